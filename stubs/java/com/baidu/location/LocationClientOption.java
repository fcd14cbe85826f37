/* Stand-in for the Baidu location SDK's options (not served by any registry): holds what the
   app sets; the LocationClient stand-in reads only the address flag. */
package com.baidu.location;

public class LocationClientOption {

	/**
	 * This stub defines only Hight_Accuracy, while the Baidu SDK's LocationMode also has
	 * Battery_Saving and Device_Sensors.
	 */
	public enum LocationMode {
		Hight_Accuracy
	}

	LocationMode locationMode;
	String coorType;
	int scanSpan;
	boolean needAddress;
	boolean openGps;
	boolean locationNotify;
	boolean ignoreKillProcess;
	boolean enableSimulateGps;
	boolean needLocationDescribe;
	boolean needLocationPoiList;

	public void setLocationMode(LocationMode mode) {
		locationMode = mode;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setLocationNotify(boolean locationNotify) {
		this.locationNotify = locationNotify;
	}

	public void setIgnoreKillProcess(boolean ignoreKillProcess) {
		this.ignoreKillProcess = ignoreKillProcess;
	}

	public void setEnableSimulateGps(boolean enableSimulateGps) {
		this.enableSimulateGps = enableSimulateGps;
	}

	public void setIsNeedLocationDescribe(boolean needLocationDescribe) {
		this.needLocationDescribe = needLocationDescribe;
	}

	public void setIsNeedLocationPoiList(boolean needLocationPoiList) {
		this.needLocationPoiList = needLocationPoiList;
	}
}
