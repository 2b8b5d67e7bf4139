/*
 * An ActiveAndroid table of vehicle rows, each holding plate, coordinates, logo path, phone,
 * vehicle id, online status and service type for a user id. Static helpers read every row, read
 * the newest rows, or delete rows by plate.
 */
package com.tordalia.app.ui.activity.shake;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "NaviLpnoModel")
public class NaviLpnoModel extends Model {
	@Column(name = "userId")
	public String userId;

	@Column(name = "idName")
	public String idName;


	@Column(name = "lpno")
	public String lpno;

	@Column(name = "longitude")
	public double longitude; // 经度

	@Column(name = "latitude")
	public double latitude; // 纬度

	@Column(name = "logoPath")
	public String logoPath;

	/**
	 * The column name differs from the field name, so queries must use "vehicleMobile".
	 */
	@Column(name = "vehicleMobile")
	public String mobile;
	
	@Column(name = "vehicleid")
	public String vehicleid;
	
	@Column(name = "onlineStatus")
	public int onlineStatus;//在不在线
	
	@Column(name = "serviceTypeId")
	public String serviceTypeId;
	
	public static List<NaviLpnoModel> getAll() {
		return new Select().from(NaviLpnoModel.class).execute();
	}
	
	public static List<NaviLpnoModel> getTopAll(int number) {
		// Sorting by Id descending puts the most recently inserted rows first, and number caps how
		// many are returned.
		return new Select().from(NaviLpnoModel.class).limit(number).orderBy("Id DESC").execute();
	}
	
	public static void deletExist(NaviLpnoModel model){
		// Removes every row with the same lpno as the given model, not only that model's own row.
		new Delete().from(NaviLpnoModel.class).where("lpno = ?", model.lpno).execute();
	}

	
	
	@Override
	public String toString() {
		return lpno;
	}

}
