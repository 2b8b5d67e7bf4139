/*
 * Opens the basic edit screen of the driver's car (my cars, then details, then edit) and replaces
 * the whole name with a 12-character name, expecting the field to keep only its first 7
 * characters.
 */
package com.tordalia.vehicle;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.tordalia.app.ui.activity.MyCarInfoActivity;
import com.tordalia.app.ui.activity.MyVehcileBasicEdit;
import com.tordalia.app.ui.activity.MyVehicleDetailActivity;
import com.tordalia.app.ui.widget.MyEditText;

/** The car's name keeps at most 7 characters, also when the whole name is replaced by a longer one. */
public class CarNameEditTest extends SignedIn {

	@Test
	public void longerNameReplacingTheWholeNameIsCutToSevenCharacters() throws Exception {
		signIn();
		MyCarInfoActivity a = Robolectric.buildActivity(MyCarInfoActivity.class).setup().get();
		settle(1000);
		view(a, "car_base_relative").performClick();
		MyVehicleDetailActivity detail = Robolectric.buildActivity(MyVehicleDetailActivity.class, started(a)).setup().get();
		settle(1500);
		view(detail, "actionbar_rigth_btn").performClick();
		Intent editIntent = started(detail);
		MyVehcileBasicEdit edit = Robolectric.buildActivity(MyVehcileBasicEdit.class, editIntent).setup().get();
		settle(1500);
		MyEditText name = view(edit, "edit_basic_idName");
		android.widget.EditText field = name.getEditText();
		// Select-all followed by a replace on the Editable is the whole-name replacement the class
		// comment speaks of; "Family wagon" has 12 characters and "Family " is its first 7.
		field.selectAll();
		field.getText().replace(0, field.length(), "Family wagon");
		settle(300);
		assertEquals("Family ", name.getText());
	}
}
