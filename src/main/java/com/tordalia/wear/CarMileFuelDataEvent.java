package com.tordalia.wear;

import com.tordalia.network.OFBaseBean;

/**
 * The answer of mileOilDataStic (mileage and fuel statistics); only its result is read before
 * the answer is passed on to the watch unchanged (path /getCarMiles).
 */
public class CarMileFuelDataEvent extends OFBaseBean {
}
