/*
 * Robolectric tests for CameraActivity. ShadowCameraDevice supplies the JPEG that each shot
 * returns, and ShadowFaceDetector counts faces as pairs of dark spots. openCamera builds the
 * activity and calls surfaceCreated on every callback registered on the preview's fake holder,
 * because the fake holder does not call them by itself. The take-picture button toggles between
 * shooting and using: its text is "." when ready to shoot and "USE" after a good shot. Using the
 * first photo fills pic1, using the second fills pic2 and starts ShowimageActivity.
 */
package com.garrera.valentinesdays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

	private CameraActivity activity;

	@Before
	public void openCamera() {
		// ShadowCamera keeps camera info statically, so entries from an earlier test are cleared
		// first.
		ShadowCamera.clearCameraInfo();
		activity = Robolectric.setupActivity(CameraActivity.class);
		SurfaceView preview = (SurfaceView) activity.findViewById(R.id.camerapreview);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
	}

	/** A 200x200 JPEG of a plain face colour with a 10x10 dark spot at each (x, y). */
	static byte[] scene(int... spots) {
		Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(230, 180, 150));
		Paint dark = new Paint();
		dark.setColor(Color.BLACK);
		for (int i = 0; i < spots.length; i += 2) {
			canvas.drawRect(spots[i], spots[i + 1], spots[i] + 10, spots[i + 1] + 10, dark);
		}
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		return jpeg.toByteArray();
	}

	private Button button(int id) {
		return (Button) activity.findViewById(id);
	}

	private void shoot(byte[] scene) {
		// The shadow hands over whatever scene is current when takePicture runs, so the scene is
		// set before the click.
		ShadowCameraDevice.setScene(scene);
		button(R.id.takepicture).performClick();
	}

	@Test
	public void twoOneFaceShotsKeepBothPhotosAndOpenTheShowScreen() {
		// The first click shoots, and because the shot holds one face the button turns to "USE";
		// the next click keeps the photo as pic1.
		shoot(scene(50, 80, 130, 80));
		assertEquals("USE", button(R.id.takepicture).getText().toString());
		button(R.id.takepicture).performClick();
		assertSame(StaticVariables.pictureBitmap, CameraActivity.pic1);
		assertEquals(".", button(R.id.takepicture).getText().toString());
		assertEquals("CANCEL", button(R.id.cancelbutton).getText().toString());

		shoot(scene(70, 80, 110, 80));
		button(R.id.takepicture).performClick();
		assertSame(StaticVariables.pictureBitmap, CameraActivity.pic2);
		assertEquals(400, CameraActivity.pic2.getWidth());
		// The kept photo is rescaled to 400x400 in RGB_565, the only format the platform
		// FaceDetector accepts.
		assertEquals(Bitmap.Config.RGB_565, CameraActivity.pic2.getConfig());
		// 80 and 40 pixels apart, doubled by the scaling to 400x400
		assertEquals(160, StaticVariables.eyeDistanceP1, 3);
		assertEquals(80, StaticVariables.eyeDistanceP2, 3);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShowimageActivity.class.getName(), next.getComponent().getClassName());
		// Coming back from the show screen starts with a new shot for the first person
		assertEquals(".", button(R.id.takepicture).getText().toString());
	}

	@Test
	public void shotsWithoutExactlyOneFaceAskForARetake() {
		// No spots means no face, so using the shot raises the retake dialog.
		shoot(scene());
		button(R.id.takepicture).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Info:", shadowOf(dialog).getTitle().toString());
		assertEquals("No Face Detected please retake", shadowOf(dialog).getMessage().toString());

		// Cancel during a retake resets the button to "." and leaves cancel in lowercase, unlike
		// the "CANCEL" shown once a first photo is kept.
		button(R.id.cancelbutton).performClick();
		assertEquals(".", button(R.id.takepicture).getText().toString());
		assertEquals("cancel", button(R.id.cancelbutton).getText().toString());

		// Scanned row by row, the two spots at y 40 pair into one face and the two at y 140 into a
		// second; the toast comes at shooting time and the dialog on use.
		shoot(scene(20, 40, 70, 40, 120, 140, 170, 140));
		assertEquals("Please select image with only one face", ShadowToast.getTextOfLatestToast());
		button(R.id.takepicture).performClick();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("multiple Face Detected please retake", shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void cancelClosesTheScreenBeforeAndAfterTheFirstPhoto() {
		// Cancel finishes the screen with no photo kept; openCamera then builds a fresh activity
		// for the second half.
		button(R.id.cancelbutton).performClick();
		assertTrue(activity.isFinishing());

		openCamera();
		shoot(scene(50, 80, 130, 80));
		button(R.id.takepicture).performClick();
		button(R.id.cancelbutton).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void switchOpensTheFrontCameraThenTheBackOne() {
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(0, back);
		ShadowCamera.addCameraInfo(1, front);

		activity.findViewById(R.id.btnFrontCamera).performClick();
		// cameraCheck 2 goes with the front camera (id 1), and 1 with the back camera (id 0).
		assertEquals(2, StaticVariables.cameraCheck);
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());

		activity.findViewById(R.id.btnFrontCamera).performClick();
		assertEquals(1, StaticVariables.cameraCheck);
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());

		// Leaving the screen with the front camera on reopens the back one on return
		activity.findViewById(R.id.btnFrontCamera).performClick();
		SurfaceHolder holder = shadowOf((SurfaceView) activity.findViewById(R.id.camerapreview))
				.getFakeSurfaceHolder();
		// Destroying and recreating the surface with the front camera on reopens the back one.
		activity.surfaceDestroyed(holder);
		activity.surfaceCreated(holder);
		assertEquals(1, StaticVariables.cameraCheck);
	}

	@Test
	public void switchWithOneCameraToastsNoFrontCamera() {
		// A default CameraInfo has facing 0, which is CAMERA_FACING_BACK, so there is no front
		// camera to switch to.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		activity.findViewById(R.id.btnFrontCamera).performClick();
		assertEquals("No Front Camera", ShadowToast.getTextOfLatestToast());
		assertEquals(1, StaticVariables.cameraCheck);
	}
}
