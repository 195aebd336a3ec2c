package sellerio.chart;

//to sort keys
public class KeyPair {
	Object key;
	Object name;

	public KeyPair(Object name, Object key) {
		this.name = name;
		this.key = key;
	}


    /**
     Sort an array of keypairs and return an array of the sorted names.  Object value is first converted with IOUtil2.getValue(), and then sorting
     is done on the numbers.

     @param keypairs the keypairs to sort
     @return array of sorted names
     */
	public static Object[] sortkey(KeyPair keypairs[]) {
		Object objarr[] = new Object[keypairs.length];
		for (int i = 0, outc; i < keypairs.length - 1; i++) {
			outc = i;
            double min = IOUtil2.getValue(keypairs[i].key);
			for (int j = i + 1; j < keypairs.length; j++) {
                double cmp = IOUtil2.getValue(keypairs[j].key);
				if (cmp < min) {
					min = cmp;
					outc = j;
				}
			}
			if (i != outc) {
				KeyPair tmp = keypairs[i];
				keypairs[i] = keypairs[outc];
				keypairs[outc] = tmp;
			}
		}

		for (int i = 0; i < keypairs.length; i++) {
		    objarr[i] = keypairs[i].name;
        }
		return objarr;
	}
} //end of class
