/*
 * Runs the match result screen after both photos are taken. onCreate turns the two eye distances
 * held in StaticVariables into a fixed percentage and description, plays a random background
 * track, and starts a worker thread that counts the progress bar up to that percentage. Meanwhile
 * the two photos from CameraActivity fall across the screen. A single delayed runnable then hides
 * the photos, plays a second sound and arms the frame button. Only after that does onClick pass
 * the percentage and description on to SetFrame.
 */
package com.garrera.valentinesdays;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Random;

public class CalculateLoveAnimation_Activity extends Activity implements
		View.OnClickListener {

	ProgressBar bar;
	/**
	 * Set once in onCreate by getLovePercentage and read afterwards by the progress thread and by
	 * onClick; it is one of 10, 20, 40, 60, 70, 80, 90 or 95.
	 */
	int matchRate;
	TextView textMatchRate, textMatchDesc;
	int mProgressStatus = 0;
	MediaPlayer mp, mp1;
	/**
	 * once makes the downward dip in barAnimation happen a single time; checkForFrameButton is 1
	 * only between the delayed runnable arming the frame button and its first click.
	 */
	int once = 0, checkForFrameButton = 0;
	/**
	 * Indexed by matchDesc with 0 for the largest eye-distance gap up to 6 for the smallest, so
	 * the order must match the branches in getLovePercentage.
	 */
	String description[] = {
			"Dont even attempt to match again! absoultely not made for each other!",
			"You should not even see each other again!",
			"You can be good friends!", "U have time to know each other",
			"Congratulations! you have found your valentine!",
			"Forget valentine's day! go get married NOW !",
			"How many kids do you have together ? really amazing, one in a million couple!" };

	private Button homebutton;
	private AlphaAnimation mAnimation;
	private final Handler handler = new Handler();

	/**
	 * Raw audio resources from which BackgroundMusic picks one at random.
	 */
	int[] Music = { R.raw.pehlanasa, R.raw.ek_pyar_ka_nagma_hai,
			R.raw.dil_to_pagal_whistle, R.raw.o_hansani,
			R.raw.ishq_bina__instrmntl, R.raw.chura_liya_hai_tumne };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calculate);
		bar = (ProgressBar) findViewById(R.id.progressBar1);
		textMatchRate = (TextView) findViewById(R.id.textMatchRate);
		textMatchDesc = (TextView) findViewById(R.id.calcutext2);
		homebutton = (Button) findViewById(R.id.btnhome);
		homebutton.setOnClickListener(this);
		// getLovePercentage writes textMatchDesc through matchDesc, so the view lookups above must
		// come first, and matchRate must be set before barAnimation starts the thread that reads
		// it.
		matchRate = getLovePercentage();
		BackgroundMusic();

		barAnimation();
		
		// The partner photo is turned upside down before being shown in the second floating image.
		Matrix matrix=new Matrix();
		matrix.setRotate(180);
		Bitmap pic2Rotated=Bitmap.createBitmap(CameraActivity.pic2,0,0,CameraActivity.pic2.getWidth(),CameraActivity.pic2.getHeight(),matrix,false);

		final ImageView floatingImage = (ImageView) findViewById(R.id.floatingimage);
		floatingImage.setImageBitmap(CameraActivity.pic1);
		final ImageView floatingImage1 = (ImageView) findViewById(R.id.floatingimage1);
		floatingImage1.setImageBitmap(pic2Rotated);
		// Alpha here is on a 0 to 255 scale, so 150 leaves the rotated photo partly see-through.
		floatingImage1.setAlpha(150);
		final LinearLayout layout = (LinearLayout) findViewById(R.id.linearlayout);
		AnimationUtils.loadAnimation(this, R.anim.text);
		final Button btnShowFrame = (Button) findViewById(R.id.calculatetexttextView1);
		btnShowFrame.setOnClickListener(this);

		final Animation animationFalling = AnimationUtils.loadAnimation(this,
				R.anim.animation1);

		floatingImage.startAnimation(animationFalling);

		final Animation animationFalling1 = AnimationUtils.loadAnimation(this,
				R.anim.animation1);

		floatingImage1.startAnimation(animationFalling1);
		final Animation animationFalling2 = AnimationUtils.loadAnimation(this,
				R.anim.animation2);
		// Fades from opaque to invisible over one second and then back, repeating without end, so
		// the frame button blinks once it is armed.
		mAnimation = new AlphaAnimation(1, 0);
		mAnimation.setDuration(1000);
		mAnimation.setInterpolator(new LinearInterpolator());
		mAnimation.setRepeatCount(Animation.INFINITE);
		mAnimation.setRepeatMode(Animation.REVERSE);

		// Fires once, 10 000 ms after onCreate, and moves the screen from the animation phase to
		// the result phase.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				floatingImage.setVisibility(View.GONE);
				floatingImage1.setVisibility(View.GONE);
				textMatchDesc.startAnimation(animationFalling2);
				mp1 = MediaPlayer.create(CalculateLoveAnimation_Activity.this,
						R.raw.iloveu);
				mp1.start();
				layout.setVisibility(View.VISIBLE);
				// mp was created and started in BackgroundMusic during onCreate, so it exists
				// here.
				mp.stop();

				btnShowFrame.setText("Click here to view frame");
				layout.setVisibility(View.VISIBLE);
				btnShowFrame.startAnimation(mAnimation);
				
				// Unlocks the frame button; onClick ignores it until this runs.
				checkForFrameButton = 1;
			}
		}, 10000);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the pending 10-second runnable, so it cannot touch views or create a player after
		// the activity is gone.
		handler.removeCallbacksAndMessages(null);
		mp.release();
		// mp1 is only created inside the delayed runnable, so it is still null if the screen is
		// left within the first 10 seconds.
		if (mp1 != null) {
			mp1.release();
		}
	}

	public void RandomMatchType() {

	}

	public void BackgroundMusic() {

		Random r = new Random();
		// nextInt(Music.length) yields 0 to 5, so every track index is valid.
		int musicIndex = r.nextInt(Music.length);

		mp = MediaPlayer.create(this, Music[musicIndex]);
		mp.start();
	}

	public void matchDesc(int description_position) {

		textMatchDesc
				.setText(description[description_position]);
	}

	/*
	 * This function animates the percent bar
	 */
	private void barAnimation() {
		// i (50 to 99) is only logged; the bar's target comes from matchRate.
		int count = new Random().nextInt(50);
		final int i = 50 + count;
		Log.e("........", "" + i);

		final Handler mHandler = new Handler();
		// The counting and sleeping run off the main thread, and each UI update is posted back
		// through mHandler, which was created on the main thread.
		new Thread(new Runnable() {
			public void run() {
				mProgressStatus = 0;

				while (mProgressStatus <= matchRate) {
					// Update the progress bar
					final int progress = mProgressStatus;
					mHandler.post(new Runnable() {
						public void run() {
							bar.setProgress(progress);
							textMatchRate.setText("Match Rate : "
									+ progress + " %");

							if (progress == matchRate) {
								textMatchRate.setText("Match Rate : "
										+ matchRate + " %");
							}

						}
					});
					try {
						// Sleep for 80 milliseconds.
						// Just to display the progress slowly
						Thread.sleep(80);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// The first time the count passes 30, which happens at 31, the bar jumps to 50
					// and counts down to 10 showing a negative rate. The counter then ends at 9
					// and the increment below makes it 10, so with matchRate 40 the bar shows
					// 0..31, then 50..10, then 10..40. For a matchRate of 20 or less this branch
					// is never reached.
					if (mProgressStatus > 30 && once == 0) {

						mProgressStatus = 50;
						while (mProgressStatus >= 10) {
							final int dip = mProgressStatus;
							mHandler.post(new Runnable() {
								public void run() {
									bar.setProgress(dip);
									textMatchRate.setText("Match Rate : -"
											+ dip + " %");
								}
							});
							try {
								Thread.sleep(100);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							mProgressStatus--;
						}
						once = 1;
					}
					mProgressStatus++;
				}
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		
		if(v.getId()== R.id.calculatetexttextView1){
			// Resetting the flag before starting SetFrame means a second quick tap cannot launch
			// it twice.
			if(checkForFrameButton==1){
			checkForFrameButton=0;
			Intent intent = new Intent(this, SetFrame.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("persantage", matchRate);
			intent.putExtra("Description", textMatchDesc.getText().toString());
			startActivity(intent);
			}
		}else if (v.getId() == R.id.btnhome) {
		
			Intent intent = new Intent(this, HomeActivity.class);
			if (mp.isPlaying()) {
				mp.stop();

			}
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	
	}

	public int getLovePercentage() {
		// The absolute gap between the two eye distances chooses the band; for example 60 and 50
		// give a gap of 10, which selects description 4 and 80 percent. A gap above 35 keeps the
		// starting 20.
		int eye_dif = 0;
		int lovePersentage = 20;
		if (StaticVariables.eyeDistanceP1 > StaticVariables.eyeDistanceP2) {
			eye_dif = StaticVariables.eyeDistanceP1
					- StaticVariables.eyeDistanceP2;
		} else {
			eye_dif = StaticVariables.eyeDistanceP2
					- StaticVariables.eyeDistanceP1;
		}

		if (eye_dif > 35) {
			this.matchDesc(0);
		} else if (eye_dif > 25 && eye_dif <= 35) {
			this.matchDesc(1);
			lovePersentage = 40;
		} else if (eye_dif > 20 && eye_dif <= 25) {
			this.matchDesc(2);
			lovePersentage = 60;
		} else if (eye_dif > 15 && eye_dif <= 20) {
			this.matchDesc(3);
			lovePersentage = 70;
		} else if (eye_dif > 7 && eye_dif <= 15) {
			this.matchDesc(4);
			lovePersentage = 80;

		} else if (eye_dif > 2 && eye_dif <= 7) {
			this.matchDesc(5);
			lovePersentage = 90;

		} else if (eye_dif >= 0 && eye_dif <= 2) {
			this.matchDesc(6);
			lovePersentage = 95;

		} else {
			lovePersentage = 10;
		}
		return lovePersentage;

	}
	
	@Override
	public void onBackPressed(){
		// Back does not simply close the screen: it stops the music and returns to HomeActivity
		// with CLEAR_TOP.
		if (mp.isPlaying()) {
			mp.stop();
		}
		Intent intent=new Intent(getApplicationContext(),HomeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
}
