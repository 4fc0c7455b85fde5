/*
 * Builds at most two text rows from the prefs "janFakeCall" and shows them in the screen's list.
 * The rows are read once in onCreate, so a time that passes while the screen is open stays listed
 * until the screen is opened again.
 */
package com.beldenix.fake.call.and.sms;

import java.util.ArrayList;
import java.util.Date;

import android.app.ListActivity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.ArrayAdapter;

/**
 * Lists the fake call and the fake SMS that quick_call and quick_sms stored, each only while its
 * time is still ahead.
 */
public class Scheduled_fakecall_List extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scheduled_list);

		SharedPreferences sharedPref = getSharedPreferences("janFakeCall", MODE_PRIVATE);
		java.text.DateFormat timeFormat = DateFormat.getTimeFormat(this);
		// One "now" serves both checks. A missing time key reads as 0, which is never ahead, so a
		// call or SMS that was never scheduled is not listed.
		long now = System.currentTimeMillis();
		ArrayList<String> rows = new ArrayList<String>();
		long callTime = sharedPref.getLong("callTime", 0);
		if (callTime > now) {
			rows.add("Call from " + sharedPref.getString("callName", "") + " ("
					+ sharedPref.getString("callNumber", "") + ") at " + timeFormat.format(new Date(callTime)));
		}
		long smsTime = sharedPref.getLong("smsTime", 0);
		if (smsTime > now) {
			rows.add("SMS from " + sharedPref.getString("name", "") + " ("
					+ sharedPref.getString("number", "") + ") at " + timeFormat.format(new Date(smsTime)));
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}
}
