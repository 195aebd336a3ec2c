package sellerio.reportdesigner.report;

import sellerio.reportdesigner.util.internal.FormatUtil;

/*
 * Stand-in for sellerio.reportdesigner.report.Parameter, a parameter of the report designer's
 * Report (another program of this product). It holds its prompt text, its value, its default
 * value and the index of the report column it maps to (-1 for none). A text typed in is made
 * into a value of the default value's type (Integer, Double, else the text itself); a text that
 * is no such number stays the text: the prompt takes every answer as the value and never fails.
 */
public class Parameter {

	String promptText;
	Object value;
	Object defaultValue;
	int mapColIdx;

	public Parameter(String promptText, Object defaultValue, int mapColIdx) {
		this.promptText = promptText;
		this.defaultValue = defaultValue;
		this.mapColIdx = mapColIdx;
	}

	public String getPromptText() {
		return promptText;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public boolean isMapToColumn() {
		return mapColIdx >= 0;
	}

	public int getMapColIdx() {
		return mapColIdx;
	}

	public String formatDefaultValue() {
		return FormatUtil.formatValue(defaultValue);
	}

	public Object makeDefaultValueFromText(String text) {
		try {
			if (defaultValue instanceof Integer)
				return Integer.valueOf(text.trim());
			if (defaultValue instanceof Double)
				return Double.valueOf(text.trim());
		} catch (NumberFormatException e) {
		}
		return text;
	}
}
