/*
 * Pairs each image type with an upper-case extension label and finds the type for a given
 * extension.
 */
package com.welrivia.config;

public enum ImageType {
	NONE(""), GIF("GIF"), PNG("PNG"), JPEG("JPG");

	private String extension;

	private ImageType(String extension) {
		this.extension = extension;
	}

	public String getExtension() {
		return this.extension;
	}

	// The last matching type wins; NONE when nothing matches.
	public static ImageType fromExtension(String ext) {
		// Matching ignores case, so "jpg" yields JPEG while "jpeg" matches nothing and yields
		// NONE; a null argument also yields NONE.
		ImageType result = NONE;

		for (ImageType type : ImageType.values()) {
			if (type.getExtension().equalsIgnoreCase(ext)) {
				result = type;
			}
		}

		return result;
	}

}
