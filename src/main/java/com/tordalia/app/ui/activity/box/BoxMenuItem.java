package com.tordalia.app.ui.activity.box;

/**
 * One entry of the tool-box / 4S side menu: its text, its icon and the screen it opens.
 */
public class BoxMenuItem {

	private final int		stringId;
	private final int		drawId;
	private final Class<?>	cls;

	public BoxMenuItem(int stringId, int drawId, Class<?> cls) {
		this.stringId = stringId;
		this.drawId = drawId;
		this.cls = cls;
	}

	public int getStringId() {
		return stringId;
	}

	public int getDrawId() {
		return drawId;
	}

	public Class<?> getCls() {
		return cls;
	}
}
