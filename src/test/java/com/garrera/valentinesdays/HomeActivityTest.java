/*
 * Builds HomeActivity, checks the camera button's label, clicks it, and expects the intent
 * recorded by the shadow to name CameraActivity; getNextStartedActivity also removes that intent
 * from the shadow's queue.
 */
package com.garrera.valentinesdays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Test
	public void cameraButtonOpensTheCamera() {
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		Button camera = (Button) home.findViewById(R.id.Camerabutton);
		assertEquals("Camera", camera.getText().toString());

		camera.performClick();

		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(CameraActivity.class.getName(), next.getComponent().getClassName());
	}
}
