/*
 * Holds what is needed to invoke one bean method by name: the JNDI name, the home and remote
 * names, the method name with its argument values, and an optional naming environment table. It is
 * a plain mutable holder with a getter and setter per field.
 */
package sellerio.common.util.internal;

import java.util.Hashtable;

public class EJBInfo {

	private String jndiName;
	private String homeName;
	private String remoteName;
    private String selectedMethodName;
	private Object[] selectedMethodParamVal;
	/**
	 * Null means no environment was supplied; the five-argument constructor leaves it null.
	 */
	private Hashtable environment = null;

	public static final int VERSION = 2;

	public EJBInfo(String jndiName, String homeName, String remoteName, String selectedMethodName, Object[] selectedMethodParamVal) {
		// Delegates with a null environment, so callers without naming properties get the same
		// state as passing null explicitly.
		this(jndiName, homeName, remoteName, selectedMethodName, selectedMethodParamVal, null);
	}
	public EJBInfo(String jndiName, String homeName, String remoteName, String selectedMethodName, Object[] selectedMethodParamVal, Hashtable environment) {
		this.jndiName = jndiName;
		this.homeName = homeName;
		this.remoteName = remoteName;
		this.selectedMethodName = selectedMethodName;
		this.selectedMethodParamVal = selectedMethodParamVal;
		this.environment = environment;
	}

	public String getJNDIName() {
		return jndiName;
	}
	public String getHomeName() {
		return homeName;
	}
	public String getRemoteName() {
		return remoteName;
	}
	public String getSelectedMethodName() { 
		return selectedMethodName;
	}
	/**
	 * The stored array itself is returned, not a copy, so changes made through either reference
	 * are seen by the other.
	 */
	public Object[] getSelectedMethodParamVal() { 
		return selectedMethodParamVal;
	}
	public Hashtable getEnvironment() {
		return environment;
	}
	public void setJNDIName(String jndiName) {
		this.jndiName = jndiName;
	}
	public void setHomeName(String homeName) {
		this.homeName = homeName;
	}
	public void setRemoteName(String remoteName) {
		this.remoteName = remoteName;
	}
	public void setSelectedMethodName(String selectedMethodName) {
		this.selectedMethodName = selectedMethodName;
	}
	public void setSelectedMethodParamVal(Object[] selectedMethodParamVal) {
		this.selectedMethodParamVal = selectedMethodParamVal;
	}
	public void setEnvironment(Hashtable environment) {
		this.environment = environment;
	}
}
