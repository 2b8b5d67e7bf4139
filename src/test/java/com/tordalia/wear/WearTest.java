/*
 * Drives WearListenerService directly with data events built by the test, as if the watch had
 * written data items at given paths, and reads the phone's answers from the items listed by
 * Wearable.getPutDataItems. changed makes a TYPE_CHANGED event whose item is a new PutDataRequest
 * at the path. answer looks only at items put after index from, so answers left by earlier steps
 * are skipped. The first test sends three requests in one buffer and expects four answers; the
 * second makes a new car that has no position the default before it asks.
 */
package com.tordalia.wear;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.tordalia.app.AppTest;
import com.tordalia.app.MyApplication;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.chat.ChatTest;
import com.tordalia.oxygen.bean.CarInfo;

/** The watch asks through a data item; the phone answers with the signed-in user's car as a data item. */
public class WearTest extends AppTest {

	static DataEvent changed(final String path) {
		return new DataEvent() {
			public int getType() {
				return TYPE_CHANGED;
			}

			public DataItem getDataItem() {
				return PutDataRequest.create(path);
			}
		};
	}

	/**
	 * Polls at most 100 rounds with 50 ms settles, about 5 s, taking a fresh subList each round;
	 * returns null if no item at the path turns up. from must not exceed the list's size, or
	 * subList throws.
	 */
	static PutDataRequest answer(String path, int from) throws Exception {
		for (int t = 0; t < 100; t++) {
			for (PutDataRequest p : Wearable.getPutDataItems().subList(from, Wearable.getPutDataItems().size()))
				if (path.equals(p.getUri().getPath())) return p;
			settle(50);
		}
		return null;
	}

	@Test
	public void theWatchGetsTheCarsPositionFormAndMiles() throws Exception {
		ChatTest.signIn("driver", "123456");
		Robolectric.buildActivity(com.tordalia.app.ui.activity.MainTabActivity.class).setup(); // keeps the default car
		settleUntil(() -> com.tordalia.app.MyApplication.getDefaultCar() != null);
		WearListenerService service = Robolectric.buildService(WearListenerService.class).create().get();
		// from is the number of items already put, taken just before the events are sent.
		int from = Wearable.getPutDataItems().size();
		// The three request paths are expected to bring four answers: position, fuel, behaviour
		// and miles.
		service.onDataChanged(new DataEventBuffer(Arrays.asList(changed("/carPosition"), changed("/carForm"), changed("/carMiles"))));
		PutDataRequest pos = answer("/getcarPosition", from);
		assertNotNull(pos);
		// The plate in the answer shows that the position is that of the default car.
		assertTrue(pos.getDataMap().getString("carpos"), pos.getDataMap().getString("carpos").contains("京BD0002"));
		assertNotNull(answer("/getCarFuel", from).getDataMap().getString("todaystatic"));
		assertNotNull(answer("/getCarBehavior", from).getDataMap().getString("behavior"));
		// carmiles holds JSON text, which must contain a result field of 0.
		assertTrue(answer("/getCarMiles", from).getDataMap().getString("carmiles").contains("\"result\":0"));
	}

	@Test
	public void theWatchGetsThePositionOfACarWithoutAFixYet() throws Exception {
		ChatTest.signIn("driver", "123456");
		// a car just added: the server knows no position, so no speed, for it yet
		CarInfo car = new CarInfo();
		// The car is added by posting straight to the server, and its new objId is read from the
		// detail of the reply; only objId and lpno are set on the CarInfo.
		car.objId = post(PackagePostData.addVehicle("京A11111", "1", "Blue car", "", "11", "1", "", "", "", "", "111",
				"1.6", "1", "2024-01-01", "")).getAsJsonObject("detail").get("objId").getAsString();
		car.lpno = "京A11111";
		// Made the default directly, without the main screen, so that the service answers for this
		// car.
		MyApplication.setDefaultCar(car);
		WearListenerService service = Robolectric.buildService(WearListenerService.class).create().get();
		int from = Wearable.getPutDataItems().size();
		service.onDataChanged(new DataEventBuffer(Arrays.asList(changed("/carPosition"))));
		PutDataRequest pos = answer("/getcarPosition", from);
		assertNotNull(pos);
		// The answer must still name the plate, even though the car has no fix.
		assertTrue(pos.getDataMap().getString("carpos"), pos.getDataMap().getString("carpos").contains("京A11111"));
	}
}
