/*
 * Robolectric tests for SetFrame. Each test fills pic1 with red and pic2 with blue, passes a match
 * rate of 90 and a description as intent extras, then reads the pixels of the bitmap shown in
 * imageViewFrame. That bitmap has the size of the frame3 drawable, with the photos side by side
 * and the white text in bands at a sixth and five sixths of its height. The description's line
 * break is checked by where white pixels appear below the first line. Sharing is checked through
 * the JPEG written to disk, and home through its intent flags.
 */
package com.garrera.valentinesdays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SetFrameTest {

	private SetFrame frame(String description) {
		CameraActivity.pic1 = Bitmap.createBitmap(400, 400, Bitmap.Config.RGB_565);
		CameraActivity.pic1.eraseColor(Color.RED);
		CameraActivity.pic2 = Bitmap.createBitmap(400, 400, Bitmap.Config.RGB_565);
		CameraActivity.pic2.eraseColor(Color.BLUE);
		Intent intent = new Intent().putExtra("persantage", 90).putExtra("Description", description);
		// buildActivity with the intent makes getIntent return these extras; setup runs create
		// through resume.
		return Robolectric.buildActivity(SetFrame.class, intent).setup().get();
	}

	private static Bitmap picture(SetFrame activity) {
		ImageView view = (ImageView) activity.findViewById(R.id.imageViewFrame);
		// Assumes the view holds a BitmapDrawable; any other drawable throws ClassCastException
		// here.
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	/** Whether any pixel in rows from..to (exclusive) is white. */
	private static boolean whiteBetween(Bitmap picture, int from, int to) {
		for (int y = from; y < to; y++) {
			for (int x = 0; x < picture.getWidth(); x++) {
				if (picture.getPixel(x, y) == Color.WHITE) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void framesBothPhotosUnderTheMatchRateAndAOneLineDescription() {
		SetFrame activity = frame("one two three four five six seven eight");
		Bitmap picture = picture(activity);
		Bitmap background = BitmapFactory.decodeResource(activity.getResources(), R.drawable.frame3);
		assertEquals(background.getWidth(), picture.getWidth());
		assertEquals(background.getHeight(), picture.getHeight());
		int w = picture.getWidth(), h = picture.getHeight();
		// photos from a quarter of the frame's width down, side by side, inside frame2's border
		assertEquals(Color.RED, picture.getPixel(w / 4, w / 4 + 100));
		assertEquals(Color.BLUE, picture.getPixel(3 * w / 4, w / 4 + 100));
		// The pixel at (w/2, 5) must equal the background's corner pixel, so nothing is drawn over
		// the top strip there.
		assertEquals(background.getPixel(0, 0), picture.getPixel(w / 2, 5));
		// the match rate's baseline at a sixth of the height, the description's at five sixths
		assertTrue(whiteBetween(picture, h / 6 - 12, h / 6));
		assertTrue(whiteBetween(picture, 5 * h / 6 - 10, 5 * h / 6));
		// With eight words, nothing white lies from 8 px below the description's baseline down to
		// the bottom, so the text stays on one line.
		assertFalse(whiteBetween(picture, 5 * h / 6 + 8, h));
	}

	@Test
	public void aDescriptionOfNineWordsGoesOnTwoLines() {
		Bitmap picture = picture(frame("one two three four five six seven eight nine"));
		int h = picture.getHeight();
		// A ninth word puts white 8 to 18 px below the first baseline, so the break falls between
		// the eighth and ninth words.
		assertTrue(whiteBetween(picture, 5 * h / 6 + 8, 5 * h / 6 + 18));
	}

	@Test
	public void shareSendsTheWrittenPictureAndHomeGoesHome() throws IOException {
		SetFrame activity = frame("You can be good friends!");
		activity.findViewById(R.id.btnShareFrame).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share Image", chooser.getStringExtra(Intent.EXTRA_TITLE));
		// The chooser wraps the real ACTION_SEND intent, whose EXTRA_STREAM points at the file
		// that was written.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/*", share.getType());
		Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
		File written = new File(stream.getPath());
		assertTrue(written.getName().matches("wall\\d+\\.jpg"));
		byte[] bytes = Files.readAllBytes(written.toPath());
		Bitmap jpeg = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		assertNotNull(jpeg);
		// The JPEG is decoded from the bytes on disk and must match the displayed picture's width,
		// so the whole frame is saved, not just a part of it.
		assertEquals(picture(activity).getWidth(), jpeg.getWidth());

		activity.findViewById(R.id.btnhome).performClick();
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		// Masking with the flag lets other flags be set as well.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}
}
