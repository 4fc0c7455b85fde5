/*
 * Reads a sender's name and number, a message and a delay in seconds, and stores them with the due
 * time in the prefs "janFakeCall". It then sets a wake-up alarm whose PendingIntent broadcasts to
 * SMS_Alarm_Receiver. The intent carries no extras, so everything the receiver gets travels
 * through the prefs, and the commit must come before the alarm is set.
 */
package com.beldenix.fake.call.and.sms;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Schedules one fake SMS: SMS_Alarm_Receiver delivers it after the given delay from the prefs
 * "janFakeCall".
 */
public class quick_sms extends Activity {

	EditText et_name, et_number, et_sms, et_delay;
	Button btnSchedule;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quick_sms);

		et_name = (EditText) findViewById(R.id.et_name);
		et_number = (EditText) findViewById(R.id.et_number);
		et_sms = (EditText) findViewById(R.id.et_sms);
		et_delay = (EditText) findViewById(R.id.et_delay);
		btnSchedule = (Button) findViewById(R.id.btnSchedule);

		btnSchedule.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String number = et_number.getText().toString().trim();
				// The message keeps its spaces as typed, and only the emptiness check trims it. So
				// a message of only spaces is refused, while " hi " is stored with its spaces.
				String smsContent = et_sms.getText().toString();
				String delay = et_delay.getText().toString().trim();
				// The checks run number, then message, then delay. The first empty one shows its
				// toast, and nothing is stored or scheduled.
				if (number.length() == 0) {
					Toast.makeText(quick_sms.this, "Enter the sender's number", Toast.LENGTH_SHORT).show();
					return;
				}
				if (smsContent.trim().length() == 0) {
					Toast.makeText(quick_sms.this, "Enter the message", Toast.LENGTH_SHORT).show();
					return;
				}
				if (delay.length() == 0) {
					Toast.makeText(quick_sms.this, "Enter the delay in seconds", Toast.LENGTH_SHORT).show();
					return;
				}
				// A delay of "45" puts the SMS at now + 45000 ms, stored as smsTime so the
				// scheduled list can show it.
				long smsTime = System.currentTimeMillis() + Long.parseLong(delay) * DateUtils.SECOND_IN_MILLIS;
				// The keys name, number and smsContent are the ones SMS_Alarm_Receiver reads.
				getSharedPreferences("janFakeCall", MODE_PRIVATE).edit()
						.putString("name", et_name.getText().toString().trim())
						.putString("number", number).putString("smsContent", smsContent)
						.putLong("smsTime", smsTime).commit();

				// Request code 0 with FLAG_UPDATE_CURRENT: a new fake SMS replaces the pending one.
				PendingIntent pendingIntent = PendingIntent.getBroadcast(quick_sms.this, 0,
						new Intent(quick_sms.this, SMS_Alarm_Receiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
				AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
				alarmManager.set(AlarmManager.RTC_WAKEUP, smsTime, pendingIntent);

				Toast.makeText(quick_sms.this, "Fake SMS in " + delay + " seconds", Toast.LENGTH_SHORT).show();
				finish();
			}
		});
	}
}
