/*
 * Stand-in for the naming service of an EJB container (an application server), which is an
 * outside host that is not rebuilt here. Named as java.naming.factory.initial in the JNDI
 * environment, it gives an InitialContext whose lookup hands back the object bound under that
 * name, as a container hands back a bean's home. Bindings are kept for the whole JVM, as a
 * container keeps them while it runs; a missing name throws NameNotFoundException.
 */
package ejbhost;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

public class ContainerContextFactory implements InitialContextFactory
{
	static Hashtable bindings = new Hashtable();

	public Context getInitialContext(Hashtable environment) throws NamingException
	{
		return new ContainerContext();
	}

	static class ContainerContext extends InitialContext
	{
		ContainerContext() throws NamingException
		{
			super(true); // lazy: this context is the naming service, it needs no other
		}

		public Object lookup(String name) throws NamingException
		{
			Object o = bindings.get(name);
			if (o == null)
				throw new NameNotFoundException(name);
			return o;
		}

		public void bind(String name, Object obj) throws NamingException
		{
			bindings.put(name, obj);
		}
	}
}
