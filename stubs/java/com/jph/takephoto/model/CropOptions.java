// Stand-in for the TakePhoto library's crop settings, written from the app's calls.
package com.jph.takephoto.model;

public class CropOptions {
	private int aspectX;
	private int aspectY;
	private int outputX;
	private int outputY;

	/**
	 * The width to height ratio of the crop, or 0 and 0 for the whole picture.
	 */
	public int getAspectX() {
		return aspectX;
	}

	public int getAspectY() {
		return aspectY;
	}

	/**
	 * The size the crop is scaled to, or 0 and 0 to keep it.
	 */
	public int getOutputX() {
		return outputX;
	}

	public int getOutputY() {
		return outputY;
	}

	public static class Builder {
		private final CropOptions options = new CropOptions();

		public Builder setAspectX(int aspectX) {
			options.aspectX = aspectX;
			return this;
		}

		public Builder setAspectY(int aspectY) {
			options.aspectY = aspectY;
			return this;
		}

		public Builder setOutputX(int outputX) {
			options.outputX = outputX;
			return this;
		}

		public Builder setOutputY(int outputY) {
			options.outputY = outputY;
			return this;
		}

		public CropOptions create() {
			return options;
		}
	}
}
