/*
 * Pairs a value with a display label; toString returns the label for widgets that render items as
 * text.
 */
package com.brilalio.brilalio;

public class OptionItem {
	public String label;
	public String value;
	
	public OptionItem(String value, String label) {
		this.value = value;
		this.label = label;
	}
	
	@Override
	public String toString() {
		return label;
	}
}
