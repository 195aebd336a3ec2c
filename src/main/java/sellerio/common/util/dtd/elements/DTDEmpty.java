package sellerio.common.util.dtd.elements;

/**
 * The content model EMPTY: no content.
 */
public class DTDEmpty extends DTDItem {
}
