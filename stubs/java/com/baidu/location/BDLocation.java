/* Stand-in for the Baidu location SDK's fix (not served by any registry): a plain holder of the
   values the LocationClient stand-in fills in. */
package com.baidu.location;

import java.util.List;

public class BDLocation {
	String time;
	int locType;
	double latitude;
	double longitude;
	float radius;
	String addrStr;
	String province;
	String locationDescribe;
	List<Poi> poiList;

	public String getTime() {
		return time;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	public float getSpeed() {
		return 0f;
	}

	public int getSatelliteNumber() {
		return 0;
	}

	public double getAltitude() {
		return 0d;
	}

	public float getDirection() {
		return 0f;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public int getOperators() {
		return 0;
	}

	public String getLocationDescribe() {
		return locationDescribe;
	}

	public List<Poi> getPoiList() {
		return poiList;
	}

	public String getProvince() {
		return province;
	}
}
