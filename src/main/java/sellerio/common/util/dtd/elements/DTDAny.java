package sellerio.common.util.dtd.elements;

/**
 * The content model ANY: any content.
 */
public class DTDAny extends DTDItem {
}
