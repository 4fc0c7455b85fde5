/*
 * Home screen activity that loads a banner ad and one interstitial ad, pulses three promo icons,
 * and sends its buttons to the quick call, quick SMS and scheduled list screens or to store pages.
 * One InterstitialAd object serves every ad-gated action, and requestNewInterstitial reloads it
 * whenever it is not ready or after it closes. The icon listeners write store data into the shared
 * intent field, and openStorePage then launches it. The static m lets MoreAppDialogue finish this
 * activity. The static package_name feeds the rate and share links.
 */
package com.beldenix.fake.call.and.sms;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

@SuppressLint("NewApi")
public class Main extends Activity {

	ImageView iv_app1, iv_app2, iv_app3, iv_app4;
	/**
	 * Reused by all three icon listeners. Each listener sets its own data just before calling
	 * openStorePage, so the launch always uses the icon tapped last.
	 */
	Intent intent;
	Button btn_moreapps, btnQcall, btnQsms, btnQcallSMSList;
	private InterstitialAd interstitialAd;
	/**
	 * Holds the most recently created Main so MoreAppDialogue's exit button can finish it. It is
	 * set in onCreate and cleared when that Main is destroyed.
	 */
	public static Main m = null;
	/**
	 * Counts back presses for the life of this activity instance. onBackPressed reads it to choose
	 * between showing the more-apps screen and closing.
	 */
	int BackPressed = 0;
	/**
	 * Set in onCreate and used to build this app's own store and share links.
	 */
	public static String package_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Registered before anything else can start MoreAppDialogue, so its exit button can reach
		// this instance.
		m = this;
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(R.string.interst_adid));
		// The first load starts here so an ad may already be ready when the user first taps a
		// gated button.
		requestNewInterstitial();

		package_name = getApplicationContext().getPackageName();
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest banner_adRequest = new AdRequest.Builder().build();
		adView.loadAd(banner_adRequest);

		iv_app4 = (ImageView) findViewById(R.id.iv_app4);
		iv_app3 = (ImageView) findViewById(R.id.iv_app3);

		iv_app2 = (ImageView) findViewById(R.id.iv_app2);

		btnQcall = (Button) findViewById(R.id.btnQcall);
		btnQsms = (Button) findViewById(R.id.btnQsms);
		btnQcallSMSList = (Button) findViewById(R.id.btnQcallSMSList);
		btn_moreapps = (Button) findViewById(R.id.btnMoreApps);

		// Each animator grows its icon to 120% over 750 ms. Combined with REVERSE and INFINITE
		// below, it shrinks back and repeats, giving a 1.5 s pulse.
		ObjectAnimator scaleDown2 = ObjectAnimator.ofPropertyValuesHolder(iv_app2,
				PropertyValuesHolder.ofFloat("scaleX", 1.2f), PropertyValuesHolder.ofFloat("scaleY", 1.2f));

		scaleDown2.setDuration(750);

		ObjectAnimator scaleDown3 = ObjectAnimator.ofPropertyValuesHolder(iv_app3,
				PropertyValuesHolder.ofFloat("scaleX", 1.2f), PropertyValuesHolder.ofFloat("scaleY", 1.2f));

		scaleDown3.setDuration(750);

		ObjectAnimator scaleDown4 = ObjectAnimator.ofPropertyValuesHolder(iv_app4,
				PropertyValuesHolder.ofFloat("scaleX", 1.2f), PropertyValuesHolder.ofFloat("scaleY", 1.2f));

		scaleDown4.setDuration(750);

		scaleDown2.setRepeatCount(ObjectAnimator.INFINITE);
		scaleDown2.setRepeatMode(ObjectAnimator.REVERSE);

		scaleDown3.setRepeatCount(ObjectAnimator.INFINITE);
		scaleDown3.setRepeatMode(ObjectAnimator.REVERSE);

		scaleDown4.setRepeatCount(ObjectAnimator.INFINITE);
		scaleDown4.setRepeatMode(ObjectAnimator.REVERSE);

		scaleDown2.start();
		scaleDown3.start();
		scaleDown4.start();

		// A single ACTION_VIEW intent with no data yet. The icon listeners fill in the data.
		intent = new Intent(Intent.ACTION_VIEW);
		iv_app2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				intent.setData(
						Uri.parse("market://details?id=com.examplestudio.flash.on.call.sms"));
				openStorePage();

			}
		});
		iv_app3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				intent.setData(Uri
						.parse("market://details?id=com.examplestudio.caller.sms.name.announcer"));
				openStorePage();

			}
		});
		iv_app4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				intent.setData(
						Uri.parse("market://details?id=com.examplestudio.virtual.lighter"));
				openStorePage();

			}
		});

		btn_moreapps.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The market scheme needs a store app to handle it. If no app can,
				// ActivityNotFoundException switches to the web search URL.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://search?q=pub:examplestudio")));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/search?q=pub:examplestudio")));
				}
			}
		});
		btnQcall.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// If an ad is ready, the quick call screen starts and the ad shows over it.
				// Otherwise a load is requested and the screen opens with no ad.
				if (interstitialAd != null && interstitialAd.isLoaded()) {
					startActivity(new Intent(Main.this, quick_call.class));
					interstitialAd.show();
				} else {
					requestNewInterstitial();
					startActivity(new Intent(Main.this, quick_call.class));
				}
				// Replaced on every tap. After the ad closes it starts a new load, so the next
				// gated action can show an ad.
				interstitialAd.setAdListener(new AdListener() {

					@Override
					public void onAdClosed() {
						Main.this.requestNewInterstitial();
					}
				});

			}
		});

		// Same ad gating as the quick call button, but it opens quick_sms.
		btnQsms.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				if (interstitialAd != null && interstitialAd.isLoaded()) {
					startActivity(new Intent(Main.this, quick_sms.class));
					interstitialAd.show();
				} else {
					requestNewInterstitial();
					startActivity(new Intent(Main.this, quick_sms.class));
				}
				interstitialAd.setAdListener(new AdListener() {

					@Override
					public void onAdClosed() {
						Main.this.requestNewInterstitial();
					}
				});

			}
		});

		btnQcallSMSList.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the scheduled list directly, with no ad.
				startActivity(new Intent(Main.this, Scheduled_fakecall_List.class));
			}
		});

	}

	@Override
	protected void onDestroy() {
		// Clears m only while it still points to this instance, so destroying an older Main leaves
		// a newer one registered.
		if (m == this)
			m = null;
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// The first back press shows the more-apps screen, the next one closes the app
		BackPressed = BackPressed + 1;
		// Trace: the first press makes the count 1, which is below 2, so MoreAppDialogue opens.
		// The second press makes it 2, so this activity finishes.
		if (BackPressed < 2) {
			Intent i = new Intent(Main.this, MoreAppDialogue.class);
			startActivity(i);

		} else {
			this.finish();

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.actionbar_menu, menu);
		return true;

	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Opens this app's store page, with a web fallback when no store app handles market links.
		case R.id.action_like:
			try {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + package_name)));
			} catch (ActivityNotFoundException anfe) {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id="
								+ package_name)));
			}
			break;
		case R.id.action_share:
			// If an ad is ready, the share chooser opens only after the ad closes, through
			// onAdClosed below. Otherwise the chooser opens at once.
			if (interstitialAd != null && interstitialAd.isLoaded()) {
				interstitialAd.show();
			} else {
				requestNewInterstitial();
				ShareApp();
			}
			interstitialAd.setAdListener(new AdListener() {

				@Override
				public void onAdClosed() {
					Main.this.requestNewInterstitial();
					// Runs after the ad closes, so the user sees the chooser once the ad is gone.
					ShareApp();
				}
			});
			break;
		case R.id.action_more_apps:
			try {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://search?q=pub:examplestudio")));
			} catch (ActivityNotFoundException anfe) {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/search?q=pub:examplestudio")));
			}
			break;

		default:
			break;
		}
		return true;
	}

	/**
	 * Builds a plain-text send intent with the app name as subject and this app's store link as
	 * body, and wraps it in a chooser.
	 */
	private void ShareApp() {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
		sharingIntent.putExtra(Intent.EXTRA_TEXT,
				"https://play.google.com/store/apps/details?id=" + package_name);
		startActivity(Intent.createChooser(sharingIntent,
				"Share Link to this app via"));
	}

	/**
	 * Shows a three-item list dialog. Index 0 rates this app, 1 opens the publisher listing, and 2
	 * finishes the activity.
	 */
	protected void exitDialogue() {

		final CharSequence[] items = { getString(R.string.rateme5), getString(R.string.moreapps),
				getString(R.string.exitapp) };

		AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog);
		builder.setTitle(R.string.app_name);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				if (item == 0) {
					String appPackageName = getPackageName();
					try {
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id="
										+ appPackageName)));
					} catch (ActivityNotFoundException anfe) {
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id="
										+ appPackageName)));
					}

				} else if (item == 1) {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse("market://search?q=pub:examplestudio")));
					} catch (ActivityNotFoundException anfe) {
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("https://play.google.com/store/apps/developer?id=examplestudio")));
					}
				} else if (item == 2) {
					finish();
				}

			}
		});
		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * Starts the shared icon intent. Without a store app, the same id opens on the web.
	 */
	private void openStorePage() {
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
					"http://play.google.com/store/apps/details?" + intent.getData().getEncodedQuery())));
		}
	}

	/**
	 * Builds a fresh request each time and loads it into the one shared interstitial object.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		interstitialAd.loadAd(adRequest);
	}

}
