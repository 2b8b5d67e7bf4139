package com.tordalia.roadlens.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of roadlenUserPhoneAlarmEventList: the alarm shots of one device.
 */
public class AlarmEntity extends SuperInfo {
	public Detail detail;

	public static class Detail implements Serializable {
		public ArrayList<AlarmEvent> phoneAlarmEvents;
	}
}
