/*
 * Captures two portrait photos, first the user and then the partner, and keeps each one only if
 * Android's FaceDetector finds exactly one face in it. The text of the capture and cancel buttons
 * serves as the screen's state. "." means ready to shoot, "USE" means a shot is waiting, "RETAKE"
 * discards it, and "cancel" leaves the screen. Once the JPEG callback has a picture, it rotates
 * and scales it into StaticVariables.pictureBitmap, runs face detection and records the eye
 * distance for the current person. "USE" then copies that picture into pic1 or pic2. The second
 * accepted shot opens ShowimageActivity. StaticVariables.cameraCheck records whether the back (1)
 * or front (2) camera is open, and both switching and rotation depend on it.
 */
package com.garrera.valentinesdays;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.FaceDetector;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

@SuppressLint("NewApi")
public class CameraActivity extends Activity implements SurfaceHolder.Callback,
		View.OnClickListener {

	private boolean previewing = false;
	private Camera camera;
	private SurfaceHolder surfaceHolder;
	private SurfaceView surfaceView;
	private LayoutInflater controlInflater = null;
	private TextView TitletextView;

	private Button cancelbutton;
	/**
	 * pic is the raw decoded shot; pic1 and pic2 are static so that later screens, such as the
	 * animation screen, can read the two accepted photos.
	 */
	static Bitmap pic;
	public static Bitmap pic1;
	public static Bitmap pic2;
	private Button Camerabutton;
	private ImageButton FrontCamerabutton;
	private String result = "";
	/**
	 * Asking for up to two faces lets the detector report a second face, so group shots can be
	 * rejected rather than silently taking one face.
	 */
	private int NUMBER_OF_FACES = 2;
	private FaceDetector.Face[] detectedFaces;
	private int NUMBER_OF_FACE_DETECTED;

	private FaceDetector faceDetector;
	private float eyeDistance = 0.0f;

	private int camId = 0;

	private int cameraId = 0;
	String textcancel = "CANCEL";
	/**
	 * 1 while taking the user's photo and 2 while taking the partner's; it decides which eye
	 * distance the callback writes and which static bitmap "USE" fills.
	 */
	private int selected_image = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		initViews();
	}

	private void initViews() {
		// The display rotations of 90 and 270 used below assume this fixed portrait orientation.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setFormat(PixelFormat.UNKNOWN);
		surfaceView = (SurfaceView) findViewById(R.id.camerapreview);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		controlInflater = LayoutInflater.from(getBaseContext());
		View viewControl = controlInflater.inflate(R.layout.camera, null);
		ViewGroup.LayoutParams layoutParamsControl = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		// The camera controls are inflated as an overlay on top of the full-screen preview
		// surface.
		this.addContentView(viewControl, layoutParamsControl);
		Camerabutton = (Button) findViewById(R.id.takepicture);
		Camerabutton.setOnClickListener(this);
		FrontCamerabutton = (ImageButton) findViewById(R.id.btnFrontCamera);
		FrontCamerabutton.setOnClickListener(this);
		cancelbutton = (Button) findViewById(R.id.cancelbutton);
		cancelbutton.setOnClickListener(this);
		cancelbutton.setText("cancel");
		TitletextView = (TextView) findViewById(R.id.text11);

		// Marks the back camera as current, matching what surfaceCreated opens.
		StaticVariables.cameraCheck = 1;

	}

	@Override
	public void onClick(View v) {

		// A tap on the capture button only shoots while its text is "."; the result of detection
		// arrives later in myPictureCallback_JPG.
		if (v.getId() == R.id.takepicture
				&& Camerabutton.getText().equals(".")) {
			camera.takePicture(myShutterCallback, myPictureCallback_RAW,
					myPictureCallback_JPG);
			TitletextView.setText("Click on use button");
			Camerabutton.setText("USE");
			cancelbutton.setText("RETAKE");
			this.Camerabutton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.rounded));

		} else if (v.getId() == R.id.takepicture
				&& Camerabutton.getText().equals("USE")) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);

			// result holds the verdict written by the most recent JPEG callback.
			if (result.equalsIgnoreCase("Face Detected")) {

				// Accepting the first photo restarts the preview, which is stopped after a picture
				// is taken, and resets the button to capture the partner.
				if (selected_image == 1) {

					pic1 = StaticVariables.pictureBitmap;
					selected_image = 2;

					camera.startPreview();
					TitletextView.setText("click on use button");
					Camerabutton.setText(".");
					this.Camerabutton
							.setBackgroundDrawable(getResources().getDrawable(
									android.R.drawable.ic_menu_camera));
					cancelbutton.setText("CANCEL");
					TitletextView.setText("Take your partner's image");

				} else if (selected_image == 2) {

					// The second accepted photo sets selected_image back to 1, so returning to
					// this screen starts again with the user's photo.
					pic2 = StaticVariables.pictureBitmap;
					selected_image = 1;
					Camerabutton.setText(".");
					this.Camerabutton
							.setBackgroundDrawable(getResources().getDrawable(
									android.R.drawable.ic_menu_camera));
					cancelbutton.setText("cancel");

					Intent intent = new Intent(getApplicationContext(),
							ShowimageActivity.class);

					startActivity(intent);
				}

			} else {
				builder.setTitle("Info:");
				builder.setMessage(result + " please retake");
				// The OK button only marks the builder cancelable, and the dialog closes as an
				// alert dialog button normally does.
				builder.setNegativeButton("OK",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								builder.setCancelable(true);

							}
						});

				builder.show();

			}

		}

		// In the "RETAKE" state the pending picture is dropped and the preview restarted. In the
		// "cancel" state the activity finishes; that check ignores case, so the "CANCEL" text set
		// after the first photo also matches.
		if (v.getId() == R.id.cancelbutton
				&& cancelbutton.getText().equals("RETAKE")) {
			StaticVariables.pictureBitmap = null;
			camera.startPreview();

			TitletextView.setText("click on use button");
			Camerabutton.setText(".");
			this.Camerabutton
					.setBackgroundDrawable(getResources().getDrawable(
							android.R.drawable.ic_menu_camera));
			cancelbutton.setText("cancel");

		} else if (v.getId() == R.id.cancelbutton
				&& cancelbutton.getText().toString().equalsIgnoreCase("cancel"))
			this.finish();
		else if (v.getId() == R.id.btnFrontCamera) {

			try {
				// The current camera must be released before another one can be opened.
				if (camera != null) {

					camera.stopPreview();

					camera.release();
					Animation animationRotated = AnimationUtils.loadAnimation(
							this, R.anim.rotated);

					FrontCamerabutton.startAnimation(animationRotated);
				}
				// cameraCheck 1 means the back camera is open, so this branch looks for a
				// front-facing one; the else branch looks for a back-facing one and sets
				// cameraCheck back to 1.
				if (StaticVariables.cameraCheck == 1) {
					Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
					int cameraCount = Camera.getNumberOfCameras();
					// camId stays 0 in this class, so this test amounts to the device having more
					// than one camera.
					if (cameraCount > 1 && camId < Camera.getNumberOfCameras() - 1) {

						// Every camera facing the wanted way is opened in turn, and cameraCheck is
						// updated only when an open succeeds.
						for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
							Camera.getCameraInfo(camIdx, cameraInfo);
							if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
								try {
									camera = Camera.open(camIdx);
									StaticVariables.cameraCheck = 2;
								} catch (RuntimeException e) {
									Log.e("TAG",
											"Camera failed to open: "
													+ e.getLocalizedMessage());
								}
							}
						}

						try {
							camera.setPreviewDisplay(surfaceHolder);

							camera.setDisplayOrientation(90);
							camera.startPreview();
							cameraId++;

						} catch (IOException e) {
							e.printStackTrace();
						}

					} else {

						Toast.makeText(getApplicationContext(),
								"No Front Camera", Toast.LENGTH_SHORT)
								.show();
						// With one camera the default camera is reopened without changing
						// cameraCheck or the display orientation.
						camera = Camera.open();

						try {
							camera.setPreviewDisplay(surfaceHolder);
						} catch (IOException e) {
							e.printStackTrace();
						}
						camera.startPreview();
					}

				}

				else {

					Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
					int cameraCount = Camera.getNumberOfCameras();
					if (cameraCount > 1 && camId < Camera.getNumberOfCameras() - 1) {

						for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
							Camera.getCameraInfo(camIdx, cameraInfo);
							if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
								try {
									camera = Camera.open(camIdx);
									StaticVariables.cameraCheck = 1;
								} catch (RuntimeException e) {
									Log.e("TAG",
											"Camera failed to open: "
													+ e.getLocalizedMessage());
								}
							}
						}

						try {
							camera.setPreviewDisplay(surfaceHolder);

							camera.setDisplayOrientation(90);
							camera.startPreview();
							cameraId++;

						} catch (IOException e) {
							e.printStackTrace();
						}

					} else {

						camera = Camera.open();

						try {
							camera.setPreviewDisplay(surfaceHolder);
						} catch (IOException e) {
							e.printStackTrace();
						}
						camera.startPreview();
					}

				}
			} catch (NoClassDefFoundError nodev) {
				// A NoClassDefFoundError thrown anywhere during switching ends up as this toast
				// instead of a crash.
				Toast.makeText(CameraActivity.this, "No front camera found",
						Toast.LENGTH_SHORT).show();
			}

		}

	}

	Camera.ShutterCallback myShutterCallback = new Camera.ShutterCallback() {

		@Override
		public void onShutter() {

		}
	};

	Camera.PictureCallback myPictureCallback_RAW = new Camera.PictureCallback() {

		@Override
		public void onPictureTaken(byte[] data, Camera cam) {

		}
	};

	Camera.PictureCallback myPictureCallback_JPG = new Camera.PictureCallback() {

		@Override
		public void onPictureTaken(byte[] data, Camera cam) {
			Log.e("", "inside on pic2");

			// The JPEG bytes are decoded first; if decoding or rotation fails, the catch below
			// only logs, and the detection step then uses whatever StaticVariables.pictureBitmap
			// already holds.
			pic = BitmapFactory.decodeByteArray(data, 0, data.length);
			try {

				if (pic != null) {

					// A front camera image is rotated by 270 degrees and a back camera image by 90
					// degrees to make it upright in portrait.
					if (StaticVariables.cameraCheck == 2) {
						StaticVariables.pictureBitmap = rotateAndScaleImage(
								pic, 270);

					} else {
						StaticVariables.pictureBitmap = rotateAndScaleImage(
								pic, 90);

					}

				}

			} catch (Exception e) {
				Log.e("Bimap not create", "Image bitmap is not created");
			}

			// The detector is built for the 400 by 400 bitmap that rotateAndScaleImage produces.
			detectedFaces = new FaceDetector.Face[NUMBER_OF_FACES];
			faceDetector = new FaceDetector(
					StaticVariables.pictureBitmap.getWidth(),
					StaticVariables.pictureBitmap.getHeight(), NUMBER_OF_FACES);
			// The count decides the outcome: 0 becomes "No Face Detected", 1 is checked further,
			// and 2 (the cap) is rejected as multiple faces.
			NUMBER_OF_FACE_DETECTED = faceDetector.findFaces(
					StaticVariables.pictureBitmap, detectedFaces);
			Log.e("faces", "" + NUMBER_OF_FACE_DETECTED);

			if (NUMBER_OF_FACE_DETECTED == 0) {
				result = "No Face Detected";
			} else if (NUMBER_OF_FACE_DETECTED == 1) {
				FaceDetector.Face face = detectedFaces[0];
				if (selected_image == 1) {
					StaticVariables.eyeDistanceP1 = getEyeDistance(face);
					Log.e("eyes Distance1 : ",
							"" + StaticVariables.eyeDistanceP1);
				} else if (selected_image == 2) {
					StaticVariables.eyeDistanceP2 = getEyeDistance(face);
					Log.e("eyes Distance2 : ",
							"" + StaticVariables.eyeDistanceP2);
				}

				// A single face still counts as "No Face Detected" when its confidence is 0.3 or
				// lower, although its eye distance has already been stored.
				if (face.confidence() > 0.3) {
					result = "Face Detected";
				} else {
					result = "No Face Detected";
				}

			} else {
				result = "multiple Face Detected";
				Toast.makeText(CameraActivity.this,
						"Please select image with only one face",
						Toast.LENGTH_LONG).show();
			}

		}

		// eyesDistance is a float in pixels of the 400 by 400 bitmap, and the cast truncates it,
		// so 47.8 becomes 47.
		private int getEyeDistance(FaceDetector.Face face) {
			return (int) face.eyesDistance();

		}

		/*
		 * Rotates the bitmap by the given angle and scales it to 400x400
		 */
		private Bitmap rotateAndScaleImage(Bitmap bitmap,
				int angleToRotate) {
			// Rotates the bitmap, then round-trips it through PNG bytes so it can be decoded again
			// as RGB_565, which android.media.FaceDetector requires.
			Matrix matrix = new Matrix();
			matrix.setRotate(angleToRotate);
			Bitmap pics = Bitmap.createBitmap(bitmap, 0, 0,
					bitmap.getWidth(), bitmap.getHeight(), matrix, false);
			byte[] bData = getBytes(pics);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			Bitmap decodedBitmap = BitmapFactory.decodeByteArray(bData, 0,
					bData.length, options);
			// Scaling to a fixed 400 by 400 gives both photos the same scale for eye distances and
			// an even width, which FaceDetector needs.
			Bitmap resizedBitmap = Bitmap.createScaledBitmap(decodedBitmap,
					400, 400, true);
			Log.e("............", resizedBitmap.getWidth() + " "
					+ resizedBitmap.getHeight());

			return resizedBitmap;
		}

	};

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

		// Any running preview is stopped before the preview is attached to the changed surface and
		// restarted.
		if (previewing) {
			camera.stopPreview();
			previewing = false;
		}
		if (camera != null) {
			try {
				camera.setPreviewDisplay(surfaceHolder);
				camera.startPreview();
				previewing = true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		// Every time the surface is recreated, it opens the default camera and marks it as the
		// back camera in cameraCheck.
		camera = Camera.open();
		StaticVariables.cameraCheck = 1;

		if (camera != null) {
			try {

				camera.setPreviewDisplay(holder);
				Camera.Parameters parameters = camera.getParameters();
				// In any orientation other than landscape the preview is turned 90 degrees. The
				// parameters object is changed locally but never passed back to the camera.
				if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
					parameters.set("orientation", "portrait");
					camera.setDisplayOrientation(90);

				}

			} catch (IOException exception) {
				Log.d("CAMER A", exception.getMessage());
				camera.release();
			}
		}

	}

	/**
	 * set the display orientation via reflection
	 */
	protected void setDisplayOrientation(Camera camera, int angle) {

		// Looks up the public setDisplayOrientation(int) method on the camera's class and invokes
		// it with the given angle; any exception is swallowed, so on failure the orientation is
		// left unchanged.
		Method setDisplayOrientationMethod;
		try {
			setDisplayOrientationMethod = camera.getClass().getMethod(
					"setDisplayOrientation", new Class[] { int.class });
			if (setDisplayOrientationMethod != null)
				setDisplayOrientationMethod.invoke(camera, new Object[] { angle });
		} catch (Exception e) {
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The camera is released and nulled when the surface goes away, so the next surfaceCreated
		// opens a fresh one.
		camera.stopPreview();
		camera.release();
		camera = null;
		previewing = false;
	}

	// convert from bitmap to byte array
	public static byte[] getBytes(Bitmap bitmap) {
		// PNG is lossless and ignores the quality argument, so the 0 does not reduce image
		// quality.
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
		return stream.toByteArray();
	}

}
