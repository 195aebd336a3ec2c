package sellerio.common.util.dtd.parser;

/**
 * Thrown by DTDParser when a DTD file is not well formed.
 */
public class ParseException extends Exception {

	public ParseException(String message) {
		super(message);
	}
}
