// Stand-in for the TakePhoto library's picked image, written from the app's calls.
package com.jph.takephoto.model;

public class TImage {
	private final String compressPath;

	public TImage(String compressPath) {
		this.compressPath = compressPath;
	}

	/**
	 * The compressed copy, or null when compression was not enabled.
	 */
	public String getCompressPath() {
		return compressPath;
	}
}
