package sellerio.common.util.dtd.elements;

/**
 * A sequence group of content items: (a, b, c).
 */
public class DTDSequence extends DTDContainer {
}
