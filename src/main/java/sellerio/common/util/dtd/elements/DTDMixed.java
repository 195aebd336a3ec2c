package sellerio.common.util.dtd.elements;

/**
 * Mixed content: (#PCDATA | a | b)*, or (#PCDATA) alone. An element
 * with mixed content holds text and so is a field itself (see
 * DTDElement.isMixedLeaf).
 */
public class DTDMixed extends DTDContainer {
}
