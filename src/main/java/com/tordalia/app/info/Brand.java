package com.tordalia.app.info;

/**
 * A car brand of the brand list: name, logo address ("{0}" stands for the size) and the first
 * letter of its spelling, which groups the list.
 */
public class Brand {

	public String id;
	public String name;
	public String image;
	public String firstLetter;
}
