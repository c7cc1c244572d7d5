// Stand-in for the TakePhoto library's compression settings, written from the app's calls.
package com.jph.takephoto.compress;

public class CompressConfig {
	private int maxSize = 100 * 1024;
	private int maxPixel = 1200;

	/**
	 * The largest file, in bytes, a compressed image may take.
	 */
	public int getMaxSize() {
		return maxSize;
	}

	/**
	 * The longest side, in pixels, of a compressed image.
	 */
	public int getMaxPixel() {
		return maxPixel;
	}

	public static class Builder {
		private final CompressConfig config = new CompressConfig();

		public Builder setMaxSize(int maxSize) {
			config.maxSize = maxSize;
			return this;
		}

		public Builder setMaxPixel(int maxPixel) {
			config.maxPixel = maxPixel;
			return this;
		}

		public CompressConfig create() {
			return config;
		}
	}
}
