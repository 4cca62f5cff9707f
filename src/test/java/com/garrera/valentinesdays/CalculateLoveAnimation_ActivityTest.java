/*
 * Robolectric tests for CalculateLoveAnimation_Activity. Each test works on static state that the
 * activity's screens share: calculate writes both photos into CameraActivity and both eye
 * distances into StaticVariables, then builds the activity. The tests check four things: the
 * description and rate that follow from the eye distance difference, the ten-second wait before
 * the frame button opens SetFrame, the bar counting up, and home and back stopping the music.
 * Because these values are static, each setup overwrites whatever an earlier test left behind.
 */
package com.garrera.valentinesdays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CalculateLoveAnimation_ActivityTest {

	private CalculateLoveAnimation_Activity activity;

	@Before
	public void calculate() {
		// Every media source reports a length of 1000 ms and no preparation delay, so the players
		// the activity creates can prepare and play; ShadowMediaPlayer rejects sources it has no
		// info for.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// The statics are set before setupActivity because that call already runs onCreate through
		// onResume.
		CameraActivity.pic1 = Bitmap.createBitmap(400, 400, Bitmap.Config.RGB_565);
		CameraActivity.pic2 = Bitmap.createBitmap(400, 400, Bitmap.Config.RGB_565);
		// 40 pixels apart: a 20 % match, whose bar climbs without the dip
		StaticVariables.eyeDistanceP1 = 120;
		StaticVariables.eyeDistanceP2 = 80;
		// Frames run only as the test moves the clock, so the animations do not run it past 10 s.
		ShadowChoreographer.setPaused(true);
		activity = Robolectric.setupActivity(CalculateLoveAnimation_Activity.class);
	}

	@Test
	public void afterTenSecondsTheFrameButtonOpensSetFrame() {
		String description = "Dont even attempt to match again! absoultely not made for each other!";
		// A difference of 40 is above 35, which lies in the 20 % band of the table in
		// eyeDistanceDifferencesGiveTheirMatchRates, so this is that band's text.
		assertEquals(description, ((TextView) activity.findViewById(R.id.calcutext2)).getText().toString());
		Button frameButton = (Button) activity.findViewById(R.id.calculatetexttextView1);
		frameButton.performClick();
		// Before the ten seconds have passed, the click starts nothing.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());

		// Advances the paused main looper's clock by 10 s, running every delayed task and frame
		// due in that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.linearlayout).getVisibility());
		assertEquals("Click here to view frame", frameButton.getText().toString());
		assertTrue(activity.mp1.isPlaying());
		frameButton.performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SetFrame.class.getName(), next.getComponent().getClassName());
		// The key keeps its spelling "persantage"; SetFrameTest passes the same key to SetFrame.
		assertEquals(20, next.getIntExtra("persantage", 0));
		assertEquals(description, next.getStringExtra("Description"));
	}

	@Test
	public void eyeDistanceDifferencesGiveTheirMatchRates() {
		// Each pair is {difference, rate}, and both edges of every band are listed: 36 gives 20
		// and 35 gives 40, so the 20 % band starts above 35; a difference of 2 gives 95.
		int[][] differenceAndRate = { { 36, 20 }, { 35, 40 }, { 26, 40 }, { 25, 60 }, { 21, 60 },
				{ 20, 70 }, { 16, 70 }, { 15, 80 }, { 8, 80 }, { 7, 90 }, { 3, 90 }, { 2, 95 } };
		for (int[] pair : differenceAndRate) {
			StaticVariables.eyeDistanceP1 = 100;
			StaticVariables.eyeDistanceP2 = 100 - pair[0];
			// getLovePercentage reads the statics at each call, so the activity is not rebuilt;
			// each pair is checked with the persons in both orders, so only the size of the
			// difference counts.
			assertEquals("difference " + pair[0], pair[1], activity.getLovePercentage());
			StaticVariables.eyeDistanceP1 = 100 - pair[0];
			StaticVariables.eyeDistanceP2 = 100;
			assertEquals("difference -" + pair[0], pair[1], activity.getLovePercentage());
		}
		// The last call had a difference of 2 (95 %), and the text view shows that call's
		// description rather than the one from setup, so getLovePercentage also rewrites it.
		assertEquals("How many kids do you have together ? really amazing, one in a million couple!",
				((TextView) activity.findViewById(R.id.calcutext2)).getText().toString());
	}

	@Test
	public void theBarCountsUpToTheMatchRate() throws InterruptedException {
		TextView rate = (TextView) activity.findViewById(R.id.textMatchRate);
		long end = System.currentTimeMillis() + 10000;
		// Stops once the text reads 20 %, or after ten seconds of real time, so a bar that never
		// arrives fails on the assertion below instead of hanging.
		while (!rate.getText().toString().equals("Match Rate : 20 %") && System.currentTimeMillis() < end) {
			// each step draws a frame, which lifts the layout's barrier in front of the bar's updates
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(5);
		}
		assertEquals("Match Rate : 20 %", rate.getText().toString());
		assertEquals(20, activity.bar.getProgress());
	}

	@Test
	public void homeAndBackStopTheMusicAndGoHome() {
		assertTrue(activity.mp.isPlaying());
		activity.findViewById(R.id.btnhome).performClick();
		assertFalse(activity.mp.isPlaying());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

		// Builds a fresh activity, because the first one has already started HomeActivity.
		calculate();
		activity.onBackPressed();
		assertFalse(activity.mp.isPlaying());
		next = shadowOf(activity).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
	}
}
