package com.tordalia.app.map.amap;

import android.graphics.Bitmap;

/**
 * One point drawn on a map layer: where it is, how it looks (a bitmap or a drawable id), an
 * optional title, heading and id, the object it stands for, and the map marker that shows it.
 */
public class Mark {

	private double	lat;
	private double	lng;
	private Bitmap	icon;
	private int		iconRecouse;
	private String	title;
	private String	time;
	private String	id;
	private int		direction;
	private Object	data;
	private Object	holder;
	private String	imgUrl;
	private String	playUrl;
	private String	type	= "";

	public static Mark create(Bitmap icon, double lat, double lng) {
		Mark mark = new Mark();
		mark.icon = icon;
		mark.lat = lat;
		mark.lng = lng;
		return mark;
	}

	/** A point with a time label, e.g. where a trip started. */
	public static Mark create(Bitmap icon, double lat, double lng, String time) {
		Mark mark = create(icon, lat, lng);
		mark.time = time;
		return mark;
	}

	/** A point drawn from a drawable resource with a time label. */
	public static Mark create(int iconRecouse, double lat, double lng, String time) {
		Mark mark = new Mark();
		mark.iconRecouse = iconRecouse;
		mark.lat = lat;
		mark.lng = lng;
		mark.time = time;
		return mark;
	}

	/** A dash-cam picture or video: its thumbnail, the address to play it and its type ("2" is a video). */
	public static Mark create(String imgUrl, double lat, double lng, String playUrl, String type) {
		Mark mark = new Mark();
		mark.imgUrl = imgUrl;
		mark.lat = lat;
		mark.lng = lng;
		mark.playUrl = playUrl;
		mark.type = type == null ? "" : type;
		return mark;
	}

	public static Mark create(String imgUrl, double lat, double lng, String playUrl, int type) {
		return create(imgUrl, lat, lng, playUrl, String.valueOf(type));
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public Bitmap getIcon() {
		return icon;
	}

	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}

	public int getIconRecouse() {
		return iconRecouse;
	}

	public void setIconRecouse(int iconRecouse) {
		this.iconRecouse = iconRecouse;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public void setDirection(double direction) {
		this.direction = (int) direction;
	}

	public void setDirection(String direction) {
		try {
			this.direction = (int) Double.parseDouble(direction);
		} catch (Exception e) {
			this.direction = 0;
		}
	}

	/** Same as setDirection, for headings that come as angles. */
	public void setDirect(double angle) {
		setDirection(angle);
	}

	public void setDirect(String angle) {
		setDirection(angle);
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	/** The map marker that shows this point, set once it is drawn. */
	public Object getHolder() {
		return holder;
	}

	public void setHolder(Object holder) {
		this.holder = holder;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public String getType() {
		return type;
	}
}
