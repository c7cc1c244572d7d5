package com.belvodex.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Gson parsing of the server's answers into the entity classes.
 */
public class GsonUtil {

	private static final Gson gson = new Gson();

	public static <T> T parseJsonWithGson(String jsonData, Class<T> type) {
		return gson.fromJson(jsonData, type);
	}

	/**
	 * @return the items of the JSON array text; an empty list for empty text or null
	 */
	public static <T> List<T> parseJsonArrayWithGson(String jsonArray, Class<T> type) {
		List<T> list = null;
		if (!TextUtils.isEmpty(jsonArray)) {
			list = gson.fromJson(jsonArray, TypeToken.getParameterized(List.class, type).getType());
		}
		return list == null ? new ArrayList<T>() : list;
	}

	/**
	 * Parses the array under "result" of a whole answer.
	 */
	public static <T> List<T> parseJsonArrayWithGson(JSONObject result, Class<T> type) {
		return parseJsonArrayWithGson(result.optString("result"), type);
	}

	/**
	 * Parses the array under key, at the top level of the answer.
	 */
	public static <T> List<T> parseJsonArrayWithGson(JSONObject result, String key, Class<T> type) {
		return parseJsonArrayWithGson(result.optString(key), type);
	}
}
