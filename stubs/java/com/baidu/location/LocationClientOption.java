// Stand-in for the Baidu location SDK's options, written from the app's calls.
package com.baidu.location;

/**
 * Only the address flag and the scan span change what the stand-in delivers; the position comes
 * from a setting, so the other options have nothing to tune.
 */
public class LocationClientOption {
	private boolean isNeedAddress = false;
	private int scanSpan = 0;

	public enum LocationMode {
		Hight_Accuracy
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String coorType) {
	}

	/**
	 * 0 locates once; 1000 ms or more repeats while started.
	 */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	public void setOpenGps(boolean openGps) {
	}

	public void setLocationNotify(boolean locationNotify) {
	}

	public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
	}

	public void setIsNeedLocationPoiList(boolean isNeedLocationPoiList) {
	}

	public void setIgnoreKillProcess(boolean ignoreKillProcess) {
	}

	public void setEnableSimulateGps(boolean enableSimulateGps) {
	}

	public void setWifiCacheTimeOut(int wifiCacheTimeOut) {
	}

	boolean isNeedAddress() {
		return isNeedAddress;
	}

	int getScanSpan() {
		return scanSpan;
	}
}
