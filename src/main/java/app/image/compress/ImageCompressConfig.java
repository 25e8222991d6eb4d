/*
 * Holds the settings for compressing an image: maximum width and height, output bitmap format,
 * quality, and the destination directory and file name. All values are set once in the constructor
 * and read back through plain getters.
 */
package app.image.compress;

import android.graphics.Bitmap;

public class ImageCompressConfig {
	public int maxWidth;
	public int maxHeight;
	public Bitmap.CompressFormat format;
	public int quality;
	public String dirPath;
	public String fileName;

	public ImageCompressConfig(int maxW, int maxH, Bitmap.CompressFormat format, int quality, String outPutDir, String fileName, TripleKey mTripleKey) {
		this.maxWidth = maxW;
		this.maxHeight = maxH;
		this.format = format;
		this.quality = quality;
		this.dirPath = outPutDir;
		this.fileName = fileName;
	}

	public Bitmap.CompressFormat getFormat() {
		return format;
	}

	public int getQuality() {
		return quality;
	}

	public String getDirPath() {
		return dirPath;
	}

	public String getFileName() {
		return fileName;
	}

	public int getMaxWidth() {
		return maxWidth;
	}

	public int getMaxHeight() {
		return maxHeight;
	}
}
