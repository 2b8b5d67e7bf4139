package com.tordalia.roadlens.entity;

import java.io.Serializable;

/**
 * Head of every dash-cam device answer: code "0" means success, desc carries the message.
 */
public class CareyesSuperInfo implements Serializable {
	public String code;
	public String desc;
}
