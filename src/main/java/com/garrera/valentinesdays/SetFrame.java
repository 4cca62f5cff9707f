/*
 * Builds a shareable composite image from the two photos held in CameraActivity's static fields, a
 * background and a frame overlay, then writes a match percentage and a description onto it and
 * shows it. onCreate reads the intent extras, scales the shared photos in place, draws every layer
 * onto newb and displays it. onClick later passes that same bitmap to shareImageFrame or returns
 * home. shareImageFrame saves a JPEG to external storage under a name fixed at creation and offers
 * it through a system chooser.
 */
package com.garrera.valentinesdays;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SetFrame  extends Activity implements View.OnClickListener{
	private Button btnShareFrame;
	/**
	 * Composite built once in onCreate and reused by the share button.
	 */
	private Bitmap newb;
	/**
	 * Timestamp taken once in onCreate, so every share from one instance of this screen writes the
	 * same file.
	 */
	private long filename;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame);
		
		 Intent i=getIntent();
		 
		 // The key is spelled "persantage" and must match the sender; if it is absent, the rate
		 // shows as 0%.
		 int percantage = i.getIntExtra("persantage", 0);
		 String description = i.getStringExtra("Description");
		 
		 String s=description;
		 // Words are split on single spaces; the caller must supply "Description", because a null
		 // value would fail here.
		 String[] desc=s.split(" ");
		
		 ImageView imageViewFrame=(ImageView) findViewById(R.id.imageViewFrame);
		 Button homebutton = (Button) findViewById(R.id.btnhome);
		
	     Bitmap bitmapf=BitmapFactory.decodeResource(getResources(), R.drawable.frame2);
	     Bitmap bitmapBlueBg=BitmapFactory.decodeResource(getResources(), R.drawable.frame3);
	        
	     
	     homebutton.setOnClickListener(this);
	     
		 btnShareFrame = (Button)findViewById(R.id.btnShareFrame);
		 btnShareFrame.setOnClickListener(this);
	     
		 
		 filename  = System.currentTimeMillis();
		 
	     // Each photo becomes half the frame's width and its full height, so the two fill the
	     // frame side by side. The shared static is overwritten, so later screens see the scaled
	     // copy, and both photos must already be set.
	     CameraActivity.pic1=Bitmap.createScaledBitmap(CameraActivity.pic1, (bitmapf.getWidth()/2), (bitmapf.getHeight()), true);
	     CameraActivity.pic2=Bitmap.createScaledBitmap(CameraActivity.pic2, (bitmapf.getWidth()/2), (bitmapf.getHeight()), true);
	     
	     
	     
	     newb=Bitmap.createBitmap(bitmapBlueBg.getWidth(), bitmapBlueBg.getHeight(), Bitmap.Config.ARGB_8888);
	     ByteArrayOutputStream baos=new ByteArrayOutputStream();  
	     newb.compress(Bitmap.CompressFormat.JPEG, 50, baos);
	     
	     
	     Canvas cv=new Canvas(newb);
	     
	     Log.e("....Frame....", bitmapf.getWidth()+" "+bitmapf.getHeight());
	     // Layer order matters: background first, then the photos (pic2 starts at x equal to one
	     // photo's width), then the frame on top so its border covers the photo edges. All three
	     // are shifted down by a quarter of the frame width.
	     cv.drawBitmap(bitmapBlueBg, 0,0, null);
	     cv.drawBitmap(CameraActivity.pic1, 0,(bitmapf.getWidth()/4), null);
	     Log.e("............", CameraActivity.pic1.getWidth()+" "+CameraActivity.pic1.getHeight());
	     cv.drawBitmap(CameraActivity.pic2, CameraActivity.pic2.getWidth(),(bitmapf.getWidth()/4), null);
	     cv.drawBitmap(bitmapf, 0,(bitmapf.getWidth()/4), null);
	    
	     // Text sizes are scaled by screen density; at density 2.0, a size of 20 becomes 40 px.
	     float scale = getResources().getDisplayMetrics().density;

	     Paint tPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	     tPaint.setColor(Color.WHITE);
	     tPaint.setTextSize((int)(18 * scale));
	     tPaint.setShadowLayer(1.0f, 0.0f, 1.0f, Color.WHITE);

	     Rect bounds = new Rect();
	     
	     tPaint.setTextSize((int)(20 * scale));
	     bounds = new Rect();
	     // Centering uses the width of the fixed sample text rather than the drawn string, so any
	     // percentage is placed as if it read 98%.
	     tPaint.getTextBounds("Match Rate : 98%", 0, "Match Rate : 98%".length(), bounds);
	     int x = (newb.getWidth() - bounds.width())/2;
	     int y = newb.getHeight()/6;
	     cv.drawText("Match Rate : "+percantage+"%", x, y, tPaint);
	     
	     tPaint.setTextSize((int)(18 * scale));
	     bounds = new Rect();
		 if(desc.length>8)
		 {
		     // first eight words on one line, the rest on the line below
		     tPaint.setTextSize((int)(18 * scale));
		     bounds = new Rect();
			 s = desc[0]+" "+desc[1]+" "+desc[2]+" "+desc[3]+" "+desc[4]+" "+desc[5]+" "+desc[6]+" "+desc[7];
			 tPaint.getTextBounds(s, 0, s.length(), bounds);
		     x = (newb.getWidth() - bounds.width())/2;
		     // The baseline sits at half plus a third of the height; for a 600 px image that is
		     // 300 + 200 = 500.
		     y = newb.getHeight()/2 + newb.getHeight()/3;
		     cv.drawText(s, x, y, tPaint);
		     
		      s = "";
		      // Each remaining word gets a leading space, so with ten words s becomes " w9 w10",
		      // and that space counts in its measured width.
		      for(int j=8 ; j<desc.length ; j++)
		      {
		        s+=" "+desc[j];
		      }
		     
		     tPaint.setTextSize((int)(18 * scale));
		     bounds = new Rect();
		     tPaint.getTextBounds(s, 0, s.length(), bounds);
		     x = (newb.getWidth() - bounds.width())/2;
		     y = newb.getHeight()/2 + newb.getHeight()/3;
		     // The second line is placed one text size (18 * scale) below the first.
		     cv.drawText(s, x, y+(18 * scale), tPaint);
		     
		 }
		 else
		 {
			 tPaint.getTextBounds(description, 0, description.length(), bounds);
		     x = (newb.getWidth() - bounds.width())/2;
		     y = newb.getHeight()/2 + newb.getHeight()/3;
		     cv.drawText(description, x, y, tPaint);
		 }
	     

	      
	     imageViewFrame.setImageBitmap(newb);
	}
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.btnShareFrame){
			shareImageFrame(newb);
		}
		else if(v.getId()==R.id.btnhome)
		{
			Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
			// With CLEAR_TOP, an existing HomeActivity in the task is brought forward and the
			// screens above it are finished.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}
	private void shareImageFrame(Bitmap bitmap){
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/*");
	 
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The shared copy is a full-quality JPEG.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
	 
		File f = new File(Environment.getExternalStorageDirectory() + File.separator + "wall"+filename+".jpg");
		try {
			if(!f.exists()){
				f.createNewFile();
			}
			FileOutputStream fo = new FileOutputStream(f);
			fo.write(bytes.toByteArray());
			fo.close();
		} catch (IOException e) {
		  e.printStackTrace();
		  // If the write fails, no chooser is shown.
		  return;
		}
	 
		share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
		startActivity(Intent.createChooser(share, "Share Image"));
	 }
}
