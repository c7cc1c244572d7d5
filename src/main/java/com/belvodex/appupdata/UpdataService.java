/*
 * Version check service that parses the server answer and then either asks the library to show the
 * update dialog or stops itself.
 */
package com.belvodex.appupdata;

import android.content.pm.PackageManager;

import com.allenliu.versionchecklib.core.AVersionService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the answer of User3/up_app, {"status":1,"result":{"version_code":2,"version_name":"1.1",
 * "url":"http://...apk","content":"..."}}, and offers the update when version_code is above the
 * installed versionCode.
 */
public class UpdataService extends AVersionService {

	@Override
	public void onResponses(AVersionService service, String response) {
		try {
			JSONObject answer = new JSONObject(response);
			JSONObject result = answer.optJSONObject("result");
			int installed = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			// optInt and optJSONObject give 0 or null for missing fields, so a broken answer falls
			// through to stopSelf. For example, installed versionCode 1 and version_code 2 shows
			// the dialog, while equal codes do not.
			if (answer.optInt("status") == 1 && result != null && result.optInt("version_code") > installed) {
				service.showVersionDialog(result.optString("url"), "发现新版本 " + result.optString("version_name"),
						result.optString("content"));
				// Skips the stopSelf below, which runs for every other outcome, including a parse
				// or package lookup failure.
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		stopSelf();
	}
}
