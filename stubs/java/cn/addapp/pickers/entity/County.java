// Stand-in for the AndroidPicker (cn.addapp.pickers) address entity, written from the app's calls.
package cn.addapp.pickers.entity;

public class County {
	private final String areaName;

	public County(String areaName) {
		this.areaName = areaName;
	}

	public String getAreaName() {
		return areaName;
	}
}
