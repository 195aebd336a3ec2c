/*
 * A single hook that turns one string into an encoded string.
 */
package sellerio.util;

/**
 * @visible         false
 */
public interface IStringCustomizer {

    String encodeString(String s);

}
