/*
 * Converts type names to JDBC type codes, boxed argument values and Class objects, and keeps two
 * index-aligned tables of naming property keys and their string values. Each converter checks the
 * name with equals against a fixed list, so a null type name throws NullPointerException and any
 * unlisted name falls through to a default.
 */
package sellerio.common.util.internal;

public class EJBUtil {

    /**
     * Entry i here pairs with entry i of PROP_STRINGS, so both arrays must keep the same length
     * and order; for example index 4, INITIAL_CONTEXT_FACTORY, pairs with
     * java.naming.factory.initial.
     */
    public static final String PROP_KEYS[] = {
        "APPLET",
        "AUTHORITATIVE",
        "BATCHSIZE",
        "DNS_URL",
        "INITIAL_CONTEXT_FACTORY",
        "LANGUAGE",
        "OBJECT_FACTORIES",
        "PROVIDER_URL",
        "REFERRAL",
        "SECURITY_AUTHENTICATION",
        "SECURITY_CREDENTIALS",
        "SECURITY_PRINCIPAL",
        "SECURITY_PROTOCOL",
        "STATE_FACTORIES",
        "URL_PKG_PREFIXES"
    };
	
    public static final String PROP_STRINGS[] = {
        "java.naming.applet",
        "java.naming.authoritative",
        "java.naming.batchsize",
        "java.naming.dns.url",
        "java.naming.factory.initial",
        "java.naming.language",
        "java.naming.factory.object",
        "java.naming.provider.url",
        "java.naming.referral",
        "java.naming.security.authentication",
        "java.naming.security.credentials",
        "java.naming.security.principal",
        "java.naming.security.protocol",
        "java.naming.factory.state",
        "java.naming.factory.url.pkgs"
    };

    /**
     * Only the six primitive names match; anything else, including wrapper names such as
     * java.lang.Integer, maps to VARCHAR.
     */
    public static int mapFieldType(String str) {

        if (str.equals("int")) {
            return java.sql.Types.INTEGER;
        } else if (str.equals("double")) {
            return java.sql.Types.DOUBLE;
        } else if (str.equals("long")) {
            // long maps to BIGINT and float to REAL, matching the JDBC 64-bit integer and
            // single-precision types.
            return java.sql.Types.BIGINT;
        } else if (str.equals("short")) {
            return java.sql.Types.SMALLINT;
        } else if (str.equals("float")) {
            return java.sql.Types.REAL;
        } else if (str.equals("byte")) {
            return java.sql.Types.TINYINT;
        } 

        return java.sql.Types.VARCHAR;
    }
    /**
     * A null value for a listed primitive gives that type's zero, for example ("short", null)
     * gives Short 0; otherwise the string is parsed, and text such as "abc" for "int" throws
     * NumberFormatException.
     */
    public static Object getInputValue(String str, String val) {

        if (str.equals("int")) {
            if(val==null) {
                return new Integer(0);
            }
            return new Integer(val);
        } else if (str.equals("double")) {
            if(val==null) {
                return new Double(0);
            }
            return new Double(val);
        } else if (str.equals("long")) {
            if(val==null) {
                return new Long(0);
            }
            return new Long(val);
        } else if (str.equals("short")) {
            if(val==null) {
                return new Short((short)0);
            }
            return new Short(val);
        } else if (str.equals("float")) {
            if(val==null) {
                return new Float(0);
            }
            return new Float(val);
        } else if (str.equals("byte")) {
            if(val==null) {
                return new Byte((byte)0);
            }
            return new Byte(val);
        }


        // Unlisted types pass the value through unchanged, but a null value becomes the
        // four-character string "null" rather than null.
        if(val==null) { 
			return "null";
        }
        return val;
    }
    /**
     * Same conversion as getInputValue but keyed by fully qualified wrapper class names, so
     * "java.lang.Integer" with "42" gives Integer 42 while plain "int" falls through and returns
     * the string.
     */
    public static Object getRuntimeInputValue(String str, String val) {

        if (str.equals("java.lang.Integer")) {
            if(val==null) {
                return new Integer(0);
            }
            return new Integer(val);
        } else if (str.equals("java.lang.Double")) {
            if(val==null) {
                return new Double(0);
            }
            return new Double(val);
        } else if (str.equals("java.lang.Long")) {
            if(val==null) {
                return new Long(0);
            }
            return new Long(val);
        } else if (str.equals("java.lang.Short")) {
            if(val==null) {
                return new Short((short)0);
            }
            return new Short(val);
        } else if (str.equals("java.lang.Float")) {
            if(val==null) {
                return new Float(0);
            }
            return new Float(val);
        } else if (str.equals("java.lang.Byte")) {
            if(val==null) {
                return new Byte((byte)0);
            }
            return new Byte(val);
        }


        if(val==null) { 
			return "null";
        }
        return val;
    }
    /**
     * Primitive names return the primitive class, so "long" gives long.class, not Long.class;
     * other names go to Class.forName and need to be fully qualified.
     */
    public static Class mapTypeToClass(String str) {

        try {
            if (str.equals("int")) {
                return int.class;
            } else if (str.equals("double")) {
                return double.class;
            } else if (str.equals("long")) {
                return Long.TYPE;
            } else if (str.equals("short")) {
                return Short.TYPE;
            } else if (str.equals("float")) {
                return Float.TYPE;
            } else if (str.equals("byte")) {
                return Byte.TYPE;
            } 

            return Class.forName(str);
        } catch(java.lang.ClassNotFoundException cnfe) {
            cnfe.printStackTrace();
        }
        return null;
    }
}
