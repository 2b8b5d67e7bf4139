/*
 * Backend answer whose detail tells whether the platform holds a file.
 */
package com.tordalia.roadlens.entity;

public class DrviceResourceEntity extends SuperInfo {
	public DrviceResource detail;
}
