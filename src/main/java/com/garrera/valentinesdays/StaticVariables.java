/*
 * Holds process-wide mutable values as public static fields, set to their defaults when the class
 * loads.
 */
package com.garrera.valentinesdays;

import android.graphics.Bitmap;

public class StaticVariables {

	public static int cameraCheck = 1;
	public static int eyeDistanceP1 = 0;
	public static int eyeDistanceP2 = 0;
	public static Bitmap pictureBitmap;
	public static String currentTime;

}
