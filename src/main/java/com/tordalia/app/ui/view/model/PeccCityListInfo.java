package com.tordalia.app.ui.view.model;

import java.io.Serializable;

/**
 * One city of the traffic-violation city list, with its province, plate prefix (cityCode) and
 * what its query needs: ein/vin give how many last characters of the engine number / VIN are asked
 * for (0 none, -1 all).
 */
public class PeccCityListInfo implements Serializable {

	private static final long	serialVersionUID	= 1L;

	public int					provinceId;
	public String				provinceName;
	public String				cityName;
	public String				cityCode;
	public String				cityId;
	public int					ein;
	public int					vin;
	public String				provider;

	@Override
	public String toString() {
		return cityName;
	}
}
