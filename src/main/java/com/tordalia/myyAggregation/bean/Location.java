/*
 * Serializable address parts, from province down to street.
 */
package com.tordalia.myyAggregation.bean;

import java.io.Serializable;

public class Location implements Serializable {
	public String province;
	public String city;
	public String district;
	public String township;
	public String street;
}
