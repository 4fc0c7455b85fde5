/*
 * Screen of nine pulsing app icons that open store pages, plus a rate button and an exit button.
 * The activity is itself the click listener for all nine icons, and onClick maps the tapped view's
 * id to a store id. Exit finishes this screen and also the Main held in Main.m, so leaving here
 * also closes the home screen. Main opens this screen on its first back press.
 */
package com.beldenix.fake.call.and.sms;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

@SuppressLint("NewApi")
public class MoreAppDialogue extends Activity implements View.OnClickListener {

	/**
	 * Set in onCreate from the application context and used only by the rate button's store links.
	 */
	public static String package_name;
	/**
	 * The nine promo icons. Each is bound to one view id that onClick switches on.
	 */
	ImageButton button1, button2, button3, button4, button5, button6, button7, button8, button9; 
	Button exit, rateme;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		    super.onCreate(savedInstanceState);
		    setContentView(R.layout.more_apps_dialogue);
		    
		    button1 = (ImageButton) findViewById(R.id.cna);
			button2 = (ImageButton) findViewById(R.id.catch_egg);
			button3 = (ImageButton) findViewById(R.id.foc);
			button4 = (ImageButton) findViewById(R.id.retro);
			button5 = (ImageButton) findViewById(R.id.sakura);
			button6 = (ImageButton) findViewById(R.id.lighter);
			button7 = (ImageButton) findViewById(R.id.snow);
			button8 = (ImageButton) findViewById(R.id.fire);
			button9 = (ImageButton) findViewById(R.id.gvc);
			
			// All nine icons share this activity's onClick. Because each is found by the same ids
			// the switch lists, every tap matches a case.
			button1.setOnClickListener(this);
			button2.setOnClickListener(this);
			button3.setOnClickListener(this);
			button4.setOnClickListener(this);
			button5.setOnClickListener(this);
			button6.setOnClickListener(this);
			button7.setOnClickListener(this);
			button8.setOnClickListener(this);
			button9.setOnClickListener(this);
			
			// Same pulse as on the home screen: growing to 120% over 750 ms, then reversing,
			// repeated forever once set below.
			ObjectAnimator scaleDown = ObjectAnimator.ofPropertyValuesHolder(
					button1, PropertyValuesHolder.ofFloat("scaleX", 1.2f),
					PropertyValuesHolder.ofFloat("scaleY", 1.2f));

			scaleDown.setDuration(750);

			ObjectAnimator scaleDown2 = ObjectAnimator.ofPropertyValuesHolder(
					button2, PropertyValuesHolder.ofFloat("scaleX", 1.2f),
					PropertyValuesHolder.ofFloat("scaleY", 1.2f));

			scaleDown2.setDuration(750);

			ObjectAnimator scaleDown3 = ObjectAnimator.ofPropertyValuesHolder(
					button3, PropertyValuesHolder.ofFloat("scaleX", 1.2f),
					PropertyValuesHolder.ofFloat("scaleY", 1.2f));

			scaleDown3.setDuration(750);

			ObjectAnimator scaleDown4 = ObjectAnimator.ofPropertyValuesHolder(
					button4, PropertyValuesHolder.ofFloat("scaleX", 1.2f),
					PropertyValuesHolder.ofFloat("scaleY", 1.2f));

			scaleDown4.setDuration(750);
			
			ObjectAnimator scaleDown5 = ObjectAnimator.ofPropertyValuesHolder(
					button5, PropertyValuesHolder.ofFloat("scaleX", 1.2f),
					PropertyValuesHolder.ofFloat("scaleY", 1.2f));

			scaleDown5.setDuration(750);

			ObjectAnimator scaleDown6 = ObjectAnimator.ofPropertyValuesHolder(
					button6, PropertyValuesHolder.ofFloat("scaleX", 1.2f),
					PropertyValuesHolder.ofFloat("scaleY", 1.2f));

			scaleDown6.setDuration(750);

			ObjectAnimator scaleDown7 = ObjectAnimator.ofPropertyValuesHolder(
					button7, PropertyValuesHolder.ofFloat("scaleX", 1.2f),
					PropertyValuesHolder.ofFloat("scaleY", 1.2f));

			scaleDown7.setDuration(750);

			ObjectAnimator scaleDown8 = ObjectAnimator.ofPropertyValuesHolder(
					button8, PropertyValuesHolder.ofFloat("scaleX", 1.2f),
					PropertyValuesHolder.ofFloat("scaleY", 1.2f));

			scaleDown8.setDuration(750);

			ObjectAnimator scaleDown9 = ObjectAnimator.ofPropertyValuesHolder(
					button9, PropertyValuesHolder.ofFloat("scaleX", 1.2f),
					PropertyValuesHolder.ofFloat("scaleY", 1.2f));
			
			scaleDown9.setDuration(750);
			
			// INFINITE with REVERSE makes each icon grow and shrink back without end, one full
			// cycle every 1.5 s.
			scaleDown.setRepeatCount(ObjectAnimator.INFINITE);
			scaleDown.setRepeatMode(ObjectAnimator.REVERSE);
			
			scaleDown2.setRepeatCount(ObjectAnimator.INFINITE);
			scaleDown2.setRepeatMode(ObjectAnimator.REVERSE);
			
			scaleDown3.setRepeatCount(ObjectAnimator.INFINITE);
			scaleDown3.setRepeatMode(ObjectAnimator.REVERSE);
			
			scaleDown4.setRepeatCount(ObjectAnimator.INFINITE);
			scaleDown4.setRepeatMode(ObjectAnimator.REVERSE);
			
			scaleDown5.setRepeatCount(ObjectAnimator.INFINITE);
			scaleDown5.setRepeatMode(ObjectAnimator.REVERSE);
			
			scaleDown6.setRepeatCount(ObjectAnimator.INFINITE);
			scaleDown6.setRepeatMode(ObjectAnimator.REVERSE);
			
			scaleDown7.setRepeatCount(ObjectAnimator.INFINITE);
			scaleDown7.setRepeatMode(ObjectAnimator.REVERSE);
			
			scaleDown8.setRepeatCount(ObjectAnimator.INFINITE);
			scaleDown8.setRepeatMode(ObjectAnimator.REVERSE);
			
			scaleDown9.setRepeatCount(ObjectAnimator.INFINITE);
			scaleDown9.setRepeatMode(ObjectAnimator.REVERSE);
			
			// Starts all nine animators together, so the icons pulse in step.
			scaleDown.start();
			scaleDown2.start();
			scaleDown3.start();
			scaleDown4.start();
			scaleDown5.start();
			scaleDown6.start();
			scaleDown7.start();
			scaleDown8.start();
			scaleDown9.start();
			
			// Read before the rate listener is attached, so the link always has the id.
			package_name = getApplicationContext().getPackageName();
			exit = (Button) findViewById(R.id.exit); 
			rateme = (Button) findViewById(R.id.rate);
		
			// Tries the market scheme first. Without a store app, the catch opens the same id on
			// the web.
			rateme.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse("market://details?id=" + package_name)));
					} catch (ActivityNotFoundException anfe) {
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id="
										+ package_name)));
					}
				}
			});
			exit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Main.m is null when no Main is alive, e.g. after the process was restored
					// with this screen on top.
					if (Main.m != null)
						Main.m.finish();
					// Runs even when Main.m is null, so this screen always closes.
					MoreAppDialogue.this.finish();
				}
			});
	}

	@Override
	public void onClick(View v) {
		// A fresh intent is built per tap, so data from one button never carries over to another.
		// Without a store app, the same id opens on the web.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The try wraps the whole switch, so a failed launch from any case reaches the single web
		// fallback below.
		try {
		    switch(v.getId())
		    {
		    
		    case R.id.cna:
		        intent.setData(Uri.parse("market://details?id=com.examplestudio.caller.sms.name.announcer"));
		        startActivity(intent);
		    break;
		    
		    case R.id.catch_egg:
		        intent.setData(Uri.parse("market://details?id=com.examplestudio.catchthe.eggs.chickens"));
		        startActivity(intent);
		    break;
		   
		    case R.id.foc:
		        intent.setData(Uri.parse("market://details?id=com.examplestudio.flash.on.call.sms"));
		        startActivity(intent);
		    break;
		    case R.id.retro:
		        intent.setData(Uri.parse("market://details?id=com.otherstudio.Retro.Camera.effects"));
		        startActivity(intent);
		    break;
		    
		    case R.id.sakura:
		        intent.setData(Uri.parse("market://details?id=com.examplestudio.sakura.live.wallpaper"));
		        startActivity(intent);
		    break;
		    
		    case R.id.lighter:
		        intent.setData(Uri.parse("market://details?id=com.examplestudio.virtual.lighter"));
		        startActivity(intent);
		    break;
		    
		    case R.id.snow:
		        intent.setData(Uri.parse("market://details?id=com.examplestudio.snow.live.wallpaper"));
		        startActivity(intent);
		    break;
		    case R.id.fire:
		        intent.setData(Uri.parse("market://details?id=com.examplestudio.fire.screen.shout"));
		        startActivity(intent);
		    break;
		    
		    case R.id.gvc:
		        intent.setData(Uri.parse("market://details?id=com.examplestudio.girls.voice.changer"));
		        startActivity(intent);
		    break;
		    }
		} catch (ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
					"http://play.google.com/store/apps/details?" + intent.getData().getEncodedQuery())));
		}
	}
}
