/*
 * Pairs a type string with an image string. This is a plain serializable value, not a response
 * bean.
 */
package com.tordalia.app.bean;

import java.io.Serializable;

public class SceneImgBean implements Serializable
{
	public String type;
	public String img;
}
