/*
 * An empty marker object whose hashCode always returns zero; equality stays identity-based.
 */
package sellerio.common.key;

final public class EspressKey  {

	public EspressKey() { }
	
	public int hashCode() {
		
		return 0;
	}
}
