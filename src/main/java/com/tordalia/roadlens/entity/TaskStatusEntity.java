/*
 * Backend answer whose detail carries the polled state of a capture request.
 */
package com.tordalia.roadlens.entity;

public class TaskStatusEntity extends SuperInfo {
	public TaskStatus detail;
}
