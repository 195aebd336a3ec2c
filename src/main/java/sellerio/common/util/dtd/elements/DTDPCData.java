package sellerio.common.util.dtd.elements;

/**
 * #PCDATA: text content, an item of DTDMixed.
 */
public class DTDPCData extends DTDItem {
}
