package sellerio.common.util.dtd.elements;

/**
 * A choice group of content items: (a | b | c).
 */
public class DTDChoice extends DTDContainer {
}
