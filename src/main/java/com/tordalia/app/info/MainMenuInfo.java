package com.tordalia.app.info;

/**
 * An entry of the side menu: an enabled entry opens its screen, a disabled one is a group
 * heading.
 */
public class MainMenuInfo {

	private boolean enable;
	private int title;
	private int iconId;
	private Class<?> cls;

	public MainMenuInfo(boolean enable, int title, int iconId, Class<?> cls) {
		this.enable = enable;
		this.title = title;
		this.iconId = iconId;
		this.cls = cls;
	}

	public boolean isenable() {
		return enable;
	}

	/** String resource of the entry's text. */
	public int getTitle() {
		return title;
	}

	public int getIconId() {
		return iconId;
	}

	public Class<?> getCls() {
		return cls;
	}
}
