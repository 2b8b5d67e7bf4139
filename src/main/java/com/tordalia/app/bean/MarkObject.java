/*
 * Pairs a float direction with a title for one mark. This is a plain serializable value, not a
 * response bean.
 */
package com.tordalia.app.bean;

import java.io.Serializable;

public class MarkObject implements Serializable
{
	public float direction;
	public String title;
}
