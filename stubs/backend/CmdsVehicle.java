// Stand-in for the app's backend: vehicle cmds of "my vehicles" (car property sheets answered with every
// field the app's property beans read, stored ones under the names the data file uses; the device check
// with its warning text).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import backend.Cmds.H;

import static backend.Cmds.s;
import static backend.StandInServer.obj;

public final class CmdsVehicle {

	static final String[] BASIC = { "registTime", "displayDistance", "licensePlateNo", "idName", "brandName", "productName",
			"styleName", "color", "engineDisplacement=displacement", "transmissionType", "fuelType", "emissionStd", "produceTime",
			"vehicleType", "ownerName", "ownerTelephone", "registAgency", "vin", "engineNumber", "serviceType", "brandId", "productId", "styleId", "vehicleId=objId" };
	static final String[] INSUR = { "isCurrent", "policyNo", "policyDetail", "startTime", "dueTime=insuranceEndDate", "note",
			"serviceStaff", "serviceStaffPhone", "vendorPhone", "insuranceVendor", "premium" };
	static final String[] SALES = { "salerVendor=storeName", "salerPhone", "salerStaff", "salerStaffPhone", "saleTime=buyDate",
			"payByLoan", "saleContractNo" };

	/** Every field name (name or name=storedName) present as a string; missing ones are empty. */
	static void complete(JsonObject o, String[] fields) {
		for (String f : fields) {
			String[] kv = f.split("=");
			if (o.has(kv[0]) && !o.get(kv[0]).isJsonNull()) continue;
			o.addProperty(kv[0], kv.length > 1 ? s(o, kv[1]) : "");
		}
	}

	static void add(Map<String, H> m) {
		H prop = m.get("vehicleProperty");
		m.put("vehicleProperty", r -> {
			JsonObject a = prop.run(r);
			JsonObject d = obj(a.get("detail"));
			String[][] all = { BASIC, INSUR, SALES };
			String[] keys = { "basicProperty", "insurProperty", "salesProperty" };
			for (int i = 0; i < keys.length; i++) {
				JsonElement e = d.get(keys[i]);
				JsonObject o = obj(e);
				complete(o, all[i]);
				d.add(keys[i], o);
			}
			return a;
		});
		// publishing a car completes the sharing task once: the answer carries the task and its points
		H share = m.get("transformVehiclePublicState");
		m.put("transformVehiclePublicState", r -> "1".equals(r.s("shareState")) ? Cmds2.withTask(share, "transformVehiclePublicState").run(r) : share.run(r));
		// the device check answers a warning text for the user; empty when there is nothing to confirm
		H validate = m.get("validateDevice");
		m.put("validateDevice", r -> {
			JsonObject a = validate.run(r);
			JsonObject d = obj(a.get("detail"));
			if (!d.has("alertMess")) d.addProperty("alertMess", "");
			return a;
		});
	}

	/** A field of a stored car as the server keeps it, or "" (e.g. the service type chosen when it was published). */
	public static String carField(String objId, String field) {
		return s(StandInServer.store.find("vehicles", "objId", objId), field);
	}

	private CmdsVehicle() {
	}
}
