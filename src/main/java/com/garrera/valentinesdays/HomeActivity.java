/*
 * Start screen: onCreate inflates the home layout and registers the activity itself as the camera
 * button's click listener, and onClick starts CameraActivity only when the clicked view's id is
 * that button's, so clicks from any other view do nothing.
 */
package com.garrera.valentinesdays;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * The start screen. Its camera button opens CameraActivity; every other screen's home button
 * comes back here.
 */
public class HomeActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);

		Button camerabutton = (Button) findViewById(R.id.Camerabutton);
		camerabutton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.Camerabutton) {
			Intent intent = new Intent(this, CameraActivity.class);
			startActivity(intent);
		}
	}

}
