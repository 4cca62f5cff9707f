/*
 * Stand-in for the platform's native face detector, whose native part does nothing under
 * Robolectric. This shadow replaces FaceDetector's native fft_detect and fft_get_face, so the
 * real findFaces runs: an eye is a connected spot of dark pixels (red, green and blue each below
 * 64), a face is the next two spots in scan order, its eye distance the distance between their
 * centres, its midpoint halfway between them, and its confidence the smaller spot's size over the
 * larger's.
 */
package com.garrera.valentinesdays;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.FaceDetector;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

@Implements(FaceDetector.class)
public class ShadowFaceDetector {

	/** Each spot as {sum of x, sum of y, pixel count}, in scan order. */
	private final List<long[]> spots = new ArrayList<long[]>();

	@Implementation
	protected int fft_detect(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		boolean[] seen = new boolean[pixels.length];
		spots.clear();
		for (int start = 0; start < pixels.length; start++) {
			if (seen[start] || !isDark(pixels[start])) {
				continue;
			}
			long[] spot = new long[3];
			ArrayDeque<Integer> queue = new ArrayDeque<Integer>();
			queue.add(start);
			seen[start] = true;
			while (!queue.isEmpty()) {
				int p = queue.poll();
				int x = p % width, y = p / width;
				spot[0] += x;
				spot[1] += y;
				spot[2]++;
				int[] next = { x > 0 ? p - 1 : -1, x < width - 1 ? p + 1 : -1,
						y > 0 ? p - width : -1, y < height - 1 ? p + width : -1 };
				for (int n : next) {
					if (n >= 0 && !seen[n] && isDark(pixels[n])) {
						seen[n] = true;
						queue.add(n);
					}
				}
			}
			spots.add(spot);
		}
		// The count is the number of pairs of dark spots, not of faces found by the platform's
		// detector; a trailing unpaired spot is dropped, so three spots give one face and one spot
		// gives none.
		return spots.size() / 2;
	}

	@Implementation
	protected void fft_get_face(FaceDetector.Face face, int i) {
		// Face i is always spots 2i and 2i+1 in scan order, whereas the platform detector judges
		// each face on its own.
		long[] a = spots.get(2 * i), b = spots.get(2 * i + 1);
		float ax = (float) a[0] / a[2], ay = (float) a[1] / a[2];
		float bx = (float) b[0] / b[2], by = (float) b[1] / b[2];
		ReflectionHelpers.setField(face, "mEyesDist", (float) Math.hypot(bx - ax, by - ay));
		ReflectionHelpers.setField(face, "mMidPointX", (ax + bx) / 2);
		ReflectionHelpers.setField(face, "mMidPointY", (ay + by) / 2);
		ReflectionHelpers.setField(face, "mConfidence", (float) Math.min(a[2], b[2]) / Math.max(a[2], b[2]));
	}

	private static boolean isDark(int color) {
		return Color.red(color) < 64 && Color.green(color) < 64 && Color.blue(color) < 64;
	}
}
