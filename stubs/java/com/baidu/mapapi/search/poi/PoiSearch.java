// Stand-in for the Baidu place search service: it searches the place file the baidu.places setting names (default stubs/data/baidu-places.tsv).
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The place file has one place a line (# starts a comment line): name, address, city, latitude and longitude, split by
 * tabs. A city search finds the places of that city ("北京" and "北京市" are the same city) whose
 * name or address holds the keyword, and answers one page of them, posted on the main thread.
 */
public class PoiSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener = null;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	/**
	 * Returns false, and answers nothing, without a keyword.
	 */
	public boolean searchInCity(PoiCitySearchOption option) {
		if (TextUtils.isEmpty(option.keyword)) {
			return false;
		}
		final String city = cityName(option.city);
		final String keyword = option.keyword.toLowerCase();
		final int from = option.pageNum * option.pageCapacity;
		final int to = from + option.pageCapacity;
		handler.post(new Runnable() {
			@Override
			public void run() {
				List<PoiInfo> found = new ArrayList<>();
				for (PoiInfo place : places()) {
					if (city.equals(cityName(place.city)) && (place.name.toLowerCase().contains(keyword)
							|| place.address.toLowerCase().contains(keyword))) {
						found.add(place);
					}
				}
				List<PoiInfo> page = from < found.size() ? new ArrayList<>(found.subList(from, Math.min(to, found.size()))) : null;
				if (listener != null) {
					listener.onGetPoiResult(new PoiResult(page));
				}
			}
		});
		return true;
	}

	/**
	 * Releases the search: an answer still on its way no longer reaches the listener.
	 */
	public void destroy() {
		listener = null;
	}

	private static String cityName(String city) {
		return city == null ? "" : city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
	}

	/**
	 * The places of the file; none when it cannot be read.
	 */
	private static List<PoiInfo> places() {
		List<PoiInfo> places = new ArrayList<>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(
					System.getProperty("baidu.places", "stubs/data/baidu-places.tsv")), "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					String[] fields = line.split("\t");
					if (fields.length == 5 && !line.startsWith("#")) {
						PoiInfo place = new PoiInfo();
						place.name = fields[0];
						place.address = fields[1];
						place.city = fields[2];
						place.location = new LatLng(Double.parseDouble(fields[3]), Double.parseDouble(fields[4]));
						places.add(place);
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException | NumberFormatException e) {
			places.clear();
		}
		return places;
	}
}
