/*
 * Reads a caller's name, number and a delay in seconds, and stores them with the due time in the
 * prefs "janFakeCall". It then sets a wake-up alarm whose PendingIntent opens Incoming_Call, which
 * shows that name and number. The prefs are committed before the alarm is set, and the screen
 * closes once both are done.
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
 * Schedules one fake incoming call: Incoming_Call opens after the given delay and reads the
 * caller from the prefs "janFakeCall".
 */
public class quick_call extends Activity {

	EditText et_name, et_number, et_delay;
	Button btnSchedule;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quick_call);

		et_name = (EditText) findViewById(R.id.et_name);
		et_number = (EditText) findViewById(R.id.et_number);
		et_delay = (EditText) findViewById(R.id.et_delay);
		btnSchedule = (Button) findViewById(R.id.btnSchedule);

		btnSchedule.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String number = et_number.getText().toString().trim();
				String delay = et_delay.getText().toString().trim();
				// Number and delay are checked in that order, and only the first missing one is
				// reported. An empty name is allowed and is shown blank.
				if (number.length() == 0) {
					Toast.makeText(quick_call.this, "Enter the caller's number", Toast.LENGTH_SHORT).show();
					return;
				}
				if (delay.length() == 0) {
					Toast.makeText(quick_call.this, "Enter the delay in seconds", Toast.LENGTH_SHORT).show();
					return;
				}
				// Converts seconds to milliseconds on the wall clock: a delay of "30" entered at
				// time T gives T + 30 × 1000 = T + 30000. The alarm and the scheduled list both
				// use that value.
				long callTime = System.currentTimeMillis() + Long.parseLong(delay) * DateUtils.SECOND_IN_MILLIS;
				// Its own keys, so a pending fake SMS keeps its sender.
				getSharedPreferences("janFakeCall", MODE_PRIVATE).edit()
						.putString("callName", et_name.getText().toString().trim())
						.putString("callNumber", number).putLong("callTime", callTime).commit();

				// Request code 0 with FLAG_UPDATE_CURRENT: a new fake call replaces the pending one.
				PendingIntent pendingIntent = PendingIntent.getActivity(quick_call.this, 0,
						new Intent(quick_call.this, Incoming_Call.class), PendingIntent.FLAG_UPDATE_CURRENT);
				AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
				alarmManager.set(AlarmManager.RTC_WAKEUP, callTime, pendingIntent);

				Toast.makeText(quick_call.this, "Fake call in " + delay + " seconds", Toast.LENGTH_SHORT).show();
				finish();
			}
		});
	}
}
