/*
 * When its broadcast arrives, alerts the user according to the ringer mode, writes an SMS into the
 * inbox from stored values, and posts a notification. The sender number, message text and title
 * name come from the janFakeCall preferences under the keys number, smsContent and name. onReceive
 * does these steps in that order on every broadcast.
 */
package com.beldenix.fake.call.and.sms;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

public class SMS_Alarm_Receiver extends BroadcastReceiver {
	
	AudioManager am;
	Intent service_intent;
	
	/**
	 * Reopened on each broadcast, so values saved between alarms are picked up.
	 */
	private SharedPreferences sharedPref;

	@Override
	public void onReceive(Context context, Intent intent) {

		AudioManager am = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		// Silent and vibrate modes both vibrate for 500 ms. Normal mode plays the default
		// notification sound and also vibrates. Any other mode gives no alert. Each alert catches
		// its own exceptions, so a failed sound or vibration does not stop the insert and the
		// notification.
		switch (am.getRingerMode()) {
		case AudioManager.RINGER_MODE_SILENT:

			Vibrator v = (Vibrator) context
					.getSystemService(Context.VIBRATOR_SERVICE);
			try {
				v.vibrate(500);
			} catch (Exception e) {

			}
			break;

		case AudioManager.RINGER_MODE_VIBRATE:
			Vibrator r = (Vibrator) context
					.getSystemService(Context.VIBRATOR_SERVICE);
			try {
				r.vibrate(500);
			} catch (Exception e) {

			}
			break;

		case AudioManager.RINGER_MODE_NORMAL:

			Uri notification = RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			Ringtone rt = RingtoneManager.getRingtone(context, notification);
			try {

				rt.play();

			} catch (Exception e) {

			}
			Vibrator r1 = (Vibrator) context
					.getSystemService(Context.VIBRATOR_SERVICE);
			try {
				r1.vibrate(500);
			} catch (Exception e) {

			}
			break;
		}
		
		// A missing key reads as an empty string, so the message and notification still get
		// created, just with blank fields.
		sharedPref = context.getSharedPreferences("janFakeCall", Context.MODE_PRIVATE);
		ContentValues values = new ContentValues();
		
		values.put("address", sharedPref.getString("number", ""));
		values.put("body", sharedPref.getString("smsContent", ""));
		
		// Put the fake message into the SMS inbox
		context.getContentResolver().insert(
				Uri.parse("content://sms/inbox"), values);
		
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context)
				.setSmallIcon(R.drawable.smsicon,1)
				.setContentTitle(sharedPref.getString("name",""))
				.setContentText(sharedPref.getString("smsContent",""));
		// Tapping the notification opens the platform messaging app's conversation list, so the
		// inserted message can be seen there.
		Intent resultIntent = new Intent(Intent.ACTION_MAIN);
		resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		resultIntent.setClassName("com.android.mms",
				"com.android.mms.ui.ConversationList");

		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

		stackBuilder.addNextIntent(resultIntent);
		// Request code 0 with FLAG_UPDATE_CURRENT means later alarms reuse and update this same
		// PendingIntent.
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,
				PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(resultPendingIntent);
		// The notification dismisses itself when tapped.
		mBuilder.setAutoCancel(true);
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification id 0 is fixed, so a later alarm replaces the earlier notification instead
		// of adding another.
		mNotificationManager.notify(0, mBuilder.build());
	}
}
