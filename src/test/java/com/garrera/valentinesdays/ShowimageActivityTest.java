/*
 * Builds ShowimageActivity with two blank pictures in CameraActivity's statics and checks that
 * imageView1 and imageView2 show those exact bitmap objects (assertSame, so copies would fail). It
 * then clicks the calculate button and the home button on the same activity. The calculate click
 * must start CalculateLoveAnimation_Activity, and the home click must start HomeActivity with
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.garrera.valentinesdays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShowimageActivityTest {

	@Test
	public void showsBothPhotosThenCalculatesOrGoesHome() {
		CameraActivity.pic1 = Bitmap.createBitmap(400, 400, Bitmap.Config.RGB_565);
		CameraActivity.pic2 = Bitmap.createBitmap(400, 400, Bitmap.Config.RGB_565);
		ShowimageActivity activity = Robolectric.setupActivity(ShowimageActivity.class);
		ImageView imageView1 = (ImageView) activity.findViewById(R.id.imageView1);
		ImageView imageView2 = (ImageView) activity.findViewById(R.id.imageView2);
		assertSame(CameraActivity.pic1, ((BitmapDrawable) imageView1.getDrawable()).getBitmap());
		assertSame(CameraActivity.pic2, ((BitmapDrawable) imageView2.getDrawable()).getBitmap());

		activity.findViewById(R.id.calbutton).performClick();
		// getNextStartedActivity removes the intent it returns, so the read after the home click
		// sees only the home intent.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(CalculateLoveAnimation_Activity.class.getName(), next.getComponent().getClassName());

		activity.findViewById(R.id.btnhome).performClick();
		next = shadowOf(activity).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}
}
