/*
 * A serializable name and value pair; VehiclePropertyDataList keeps a list of them.
 */
package com.tordalia.vhr.bean;

import java.io.Serializable;

public class CarInfoBean implements Serializable
{
	public String name;
	public String value;
}
