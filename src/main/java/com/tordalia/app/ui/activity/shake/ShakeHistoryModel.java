/*
 * An ActiveAndroid table of vehicle rows with the same columns as NaviLpnoModel: plate,
 * coordinates, logo path, phone, vehicle id, online status and service type, tied to a user id.
 * Static helpers read every row, read the newest rows, or delete rows by vehicle id. toString
 * gives the plate.
 */
package com.tordalia.app.ui.activity.shake;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "ShakeHistoryModel")
public class ShakeHistoryModel extends Model {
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

	@Column(name = "vehicleMobile")
	public String mobile;
	
	@Column(name = "vehicleid")
	public String vehicleid;
	
	@Column(name = "onlineStatus")
	public int onlineStatus;//在不在线
	
	@Column(name = "serviceTypeId")
	public String serviceTypeId;
	
	public static List<ShakeHistoryModel> getAll() {
		return new Select().from(ShakeHistoryModel.class).execute();
	}
	
	public static List<ShakeHistoryModel> getTopAll(int number) {
		// Sorting by Id descending returns the most recently inserted rows first, limited to
		// number rows.
		return new Select().from(ShakeHistoryModel.class).limit(number).orderBy("Id DESC").execute();
	}
	
	public static void deletExist(ShakeHistoryModel model){
		try {
			// Deletes every row sharing the model's vehicleid; any exception is caught and
			// ignored, so a failed delete leaves the rows in place with no signal to the caller.
			new Delete().from(ShakeHistoryModel.class).where("vehicleid = ?", model.vehicleid).execute();
		} catch (Exception e) {
		}
	}

	
	
	@Override
	public String toString() {
		return lpno;
	}

}
