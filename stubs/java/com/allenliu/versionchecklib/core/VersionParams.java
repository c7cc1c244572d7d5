// Stand-in for AllenVersionChecker's VersionParams, written from the app's calls.
package com.allenliu.versionchecklib.core;

import java.io.Serializable;

/**
 * What a version check asks (requestUrl), which service reads the answer and which activity
 * offers the download.
 */
public class VersionParams implements Serializable {
	private String requestUrl;
	private Class<?> service;
	private Class<?> customDownloadActivityClass;

	public String getRequestUrl() {
		return requestUrl;
	}

	public Class<?> getService() {
		return service;
	}

	public Class<?> getCustomDownloadActivityClass() {
		return customDownloadActivityClass;
	}

	public static class Builder {
		private final VersionParams params = new VersionParams();

		public Builder setRequestUrl(String requestUrl) {
			params.requestUrl = requestUrl;
			return this;
		}

		public Builder setService(Class<?> service) {
			params.service = service;
			return this;
		}

		public Builder setCustomDownloadActivityClass(Class<?> activityClass) {
			params.customDownloadActivityClass = activityClass;
			return this;
		}

		public VersionParams build() {
			return params;
		}
	}
}
