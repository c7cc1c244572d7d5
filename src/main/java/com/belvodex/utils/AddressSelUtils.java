package com.belvodex.utils;

import android.app.Activity;

import cn.addapp.pickers.entity.City;
import cn.addapp.pickers.entity.County;
import cn.addapp.pickers.entity.Province;
import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.picker.SinglePicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Province, city and district pickers over a small built-in table of areas.
 */
public final class AddressSelUtils {

	/**
	 * One line per city: province|city|its districts, comma separated.
	 */
	private static final String[] AREAS = {
			"北京市|北京市|东城区,西城区,朝阳区,海淀区",
			"上海市|上海市|黄浦区,徐汇区,静安区,浦东新区",
			"广东省|广州市|越秀区,海珠区,天河区",
			"广东省|深圳市|罗湖区,福田区,南山区",
			"浙江省|杭州市|上城区,拱墅区,西湖区",
			"浙江省|宁波市|海曙区,江北区,鄞州区",
			"江苏省|南京市|玄武区,秦淮区,鼓楼区",
			"江苏省|苏州市|姑苏区,吴中区,虎丘区",
			"四川省|成都市|锦江区,青羊区,武侯区",
	};

	public interface OnAddressSelListener {
		void onAddressSel(Province province, City city, County county);
	}

	public static void popProvince(Activity activity, OnItemPickListener<String> listener) {
		singlePicker(activity, names(0, null, null), listener);
	}

	public static void popCity(String province, Activity activity, OnItemPickListener<String> listener) {
		singlePicker(activity, names(1, province, null), listener);
	}

	public static void popDesc(String province, String city, Activity activity, OnItemPickListener<String> listener) {
		singlePicker(activity, names(2, province, city), listener);
	}

	/**
	 * Asks for a province, then one of its cities, then one of that city's districts, and reports
	 * the three once the last is picked. Closing a picker ends the chain without a report.
	 */
	public static void selPcc(final Activity activity, final OnAddressSelListener listener) {
		popProvince(activity, new OnItemPickListener<String>() {
			@Override
			public void onItemPicked(int index, final String province) {
				popCity(province, activity, new OnItemPickListener<String>() {
					@Override
					public void onItemPicked(int index, final String city) {
						popDesc(province, city, activity, new OnItemPickListener<String>() {
							@Override
							public void onItemPicked(int index, String county) {
								listener.onAddressSel(new Province(province), new City(city), new County(county));
							}
						});
					}
				});
			}
		});
	}

	/**
	 * Lists the items by their toString().
	 */
	public static <T> void singlePicker(Activity activity, List<T> items, OnItemPickListener<T> listener) {
		SinglePicker<T> picker = new SinglePicker<>(activity, items);
		picker.setOnItemPickListener(listener);
		picker.show();
	}

	/**
	 * Level 0 gives the provinces, 1 the cities of province, 2 the districts of city in province;
	 * each name once, in table order.
	 */
	private static List<String> names(int level, String province, String city) {
		List<String> names = new ArrayList<>();
		for (String area : AREAS) {
			String[] parts = area.split("\\|");
			if ((level > 0 && !parts[0].equals(province)) || (level > 1 && !parts[1].equals(city))) {
				continue;
			}
			for (String name : level == 2 ? parts[2].split(",") : new String[]{parts[level]}) {
				if (!names.contains(name)) {
					names.add(name);
				}
			}
		}
		return names;
	}
}
