/*
 * Holds one selectable entry in public fields: id, title, subtitle, and selected and enabled
 * flags, each set by the constructor.
 */
package com.brilalio.brilalio;

public class ItemInfo {
	public String id;
	public String title;
	public String subtitle;
	public boolean selected;
	public boolean enabled;
	
	public ItemInfo(String id, String title, String subtitle,
			boolean selected, boolean enabled) {
		super();
		this.id = id;
		this.title = title;
		this.selected = selected;
		this.enabled = enabled;
		this.subtitle = subtitle;
	}
}
