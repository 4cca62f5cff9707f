/*
 * Stand-in for the camera device. Under Robolectric, ShadowCamera hands the JPEG callback an
 * empty array; this shadow of android.hardware.Camera hands it the scene in front of the camera
 * instead: the JPEG bytes that a run or test puts there with setScene.
 */
package com.garrera.valentinesdays;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

@Implements(Camera.class)
public class ShadowCameraDevice extends ShadowCamera {

	private static byte[] scene = new byte[0];

	@RealObject
	private Camera camera;

	/** Puts a JPEG scene in front of the camera; every shot from then on takes it. */
	public static void setScene(byte[] jpeg) {
		scene = jpeg;
	}

	/**
	 * Calls the callbacks at once on the calling thread, unlike the platform camera, which
	 * delivers them later.
	 */
	@Implementation
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
			Camera.PictureCallback jpeg) {
		if (shutter != null) {
			shutter.onShutter();
		}
		if (raw != null) {
			raw.onPictureTaken(null, camera);
		}
		if (jpeg != null) {
			jpeg.onPictureTaken(scene, camera);
		}
	}
}
