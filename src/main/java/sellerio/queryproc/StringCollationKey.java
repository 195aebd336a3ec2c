package sellerio.queryproc;

/**
 * Collation key comparing the string form of its source object
 */
public class StringCollationKey implements ICollationKey{
	Object source;
	String stringSource;
	public StringCollationKey(Object obj){
		this.source = obj;
		if(this.source instanceof String)
			this.stringSource = (String)this.source;
		else
			this.stringSource = this.source.toString();
	}
	/* (non-Javadoc)
	 * @see sellerio.queryproc.ICollationKey#compareTo(sellerio.queryproc.ICollationKey)
	 */
	public int compareTo(ICollationKey key2) {
		return this.stringSource.compareTo(((StringCollationKey)key2).stringSource);
	}

	/* (non-Javadoc)
	 * @see sellerio.queryproc.ICollationKey#equals(java.lang.Object)
	 */
	public boolean equals(Object other) {
		return (compareTo((StringCollationKey)other)==0);
	}

	/* (non-Javadoc)
	 * @see sellerio.queryproc.ICollationKey#getSourceObject()
	 */
	public Object getSourceObject() {
		return this.source;
	}

}
