package com.tordalia.app.ui.activity;

/**
 * The "real-time condition" entry of the side menu. It is the instrument panel of the default
 * car (speed, revs, coolant, voltage, fuel), whose right button opens the detail table.
 */
public class RealConditionAcitivity extends InstrumentPanelActivity {
}
