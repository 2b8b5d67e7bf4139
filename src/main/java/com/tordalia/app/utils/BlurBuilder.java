/*
 * Makes a blurred mutable copy by running a horizontal and then a vertical box blur on a pixel
 * array, three times over, and writes the result back to the copy.
 */
package com.tordalia.app.utils;

import android.graphics.Bitmap;

/**
 * Blurs a bitmap (the profile header background).
 */
public class BlurBuilder {

	/**
	 * A blurred copy of the bitmap: three passes of a box blur of the radius, which comes close
	 * to a Gaussian blur. Returns null for a null bitmap or a radius below 1.
	 */
	public static Bitmap FastBlur(Bitmap sentBitmap, int radius) {
		if (sentBitmap == null || radius < 1) {
			return null;
		}
		// The blur works on a mutable ARGB copy, so the caller's bitmap is left unchanged.
		Bitmap bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
		if (bitmap == null) {
			return null;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pix = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		int[] tmp = new int[w * h];
		// Each pass blurs rows from pix into tmp and then columns from tmp back into pix, so pix
		// holds the result after every pass.
		for (int pass = 0; pass < 3; pass++) {
			boxBlurHorizontal(pix, tmp, w, h, radius);
			boxBlurVertical(tmp, pix, w, h, radius);
		}
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	private static void boxBlurHorizontal(int[] in, int[] out, int w, int h, int r) {
		for (int y = 0; y < h; y++) {
			int row = y * w;
			// Channel sums are kept in longs. They hold the total of each channel over the window
			// of 2r+1 pixels.
			long a = 0, rr = 0, g = 0, b = 0;
			int count = 0;
			// This primes the window for x = 0, repeating the edge pixel through clamp. For r = 2,
			// it reads indexes 0, 0, 0, 1, 2, so count is 5.
			for (int x = -r; x <= r; x++) {
				int p = in[row + clamp(x, 0, w - 1)];
				a += (p >>> 24); rr += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
				count++;
			}
			for (int x = 0; x < w; x++) {
				// Each output is the per-channel average of the window. The window then slides by
				// dropping pixel x−r and adding pixel x+r+1, both clamped to the row.
				out[row + x] = (int) ((a / count) << 24 | (rr / count) << 16 | (g / count) << 8 | (b / count));
				int pOut = in[row + clamp(x - r, 0, w - 1)];
				int pIn = in[row + clamp(x + r + 1, 0, w - 1)];
				a += (pIn >>> 24) - (pOut >>> 24);
				rr += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
				g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
				b += (pIn & 0xff) - (pOut & 0xff);
			}
		}
	}

	private static void boxBlurVertical(int[] in, int[] out, int w, int h, int r) {
		for (int x = 0; x < w; x++) {
			long a = 0, rr = 0, g = 0, b = 0;
			int count = 0;
			for (int y = -r; y <= r; y++) {
				// This does the same as the horizontal step, but along column x, where the index
				// of row y is y*w + x.
				int p = in[clamp(y, 0, h - 1) * w + x];
				a += (p >>> 24); rr += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
				count++;
			}
			for (int y = 0; y < h; y++) {
				out[y * w + x] = (int) ((a / count) << 24 | (rr / count) << 16 | (g / count) << 8 | (b / count));
				int pOut = in[clamp(y - r, 0, h - 1) * w + x];
				int pIn = in[clamp(y + r + 1, 0, h - 1) * w + x];
				a += (pIn >>> 24) - (pOut >>> 24);
				rr += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
				g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
				b += (pIn & 0xff) - (pOut & 0xff);
			}
		}
	}

	/**
	 * Keeps the window indexes inside the image, so pixels past an edge read as the edge pixel.
	 */
	private static int clamp(int v, int min, int max) {
		return v < min ? min : (v > max ? max : v);
	}
}
