/*
 * Shows the two photos stored in CameraActivity's static fields and offers two buttons. One
 * animates itself and opens CalculateLoveAnimation_Activity; the other returns to HomeActivity,
 * clearing the screens stacked above it.
 */
package com.garrera.valentinesdays;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

public class ShowimageActivity extends Activity implements View.OnClickListener{

	 private Button calculatebutton, homebutton;
	 /**
	  * Loaded once in onCreate and replayed on every press of the calculate button.
	  */
	 Animation animTranslate;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showimage);
		
		ImageView imageView1 = (ImageView)findViewById(R.id.imageView1);
		// The photos are read from shared static state, so they must be set before this screen
		// opens.
		imageView1.setImageBitmap(CameraActivity.pic1);
		
		ImageView imageView2 = (ImageView)findViewById(R.id.imageView2);
		imageView2.setImageBitmap(CameraActivity.pic2);
		
		calculatebutton = (Button)findViewById(R.id.calbutton);
	     calculatebutton.setOnClickListener(this);
	     
	    homebutton = (Button)findViewById(R.id.btnhome);
	    homebutton.setOnClickListener(this);
	     
	     animTranslate = AnimationUtils.loadAnimation(this, R.anim.buttonanimation);
	     
       
	}
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.calbutton){
			
			// The animation starts and the next screen launches straight away, without waiting for
			// the animation to end.
			calculatebutton.startAnimation(animTranslate);
			
			Intent intent = new Intent(this,CalculateLoveAnimation_Activity.class); 
			startActivity(intent); 
		}
		else if(v.getId()==R.id.btnhome)
		{
			Intent intent = new Intent(this,HomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}

}
