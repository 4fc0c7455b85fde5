package com.beldenix.fake.call.and.sms;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * The fake call's screen: rings with the default ringtone while it is shown, with the caller that
 * quick_call stored.
 */
public class Incoming_Call extends Activity {

	TextView tv_name, tv_number;
	Button btnEnd;
	Ringtone ringtone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.incoming_call);

		SharedPreferences sharedPref = getSharedPreferences("janFakeCall", MODE_PRIVATE);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_number = (TextView) findViewById(R.id.tv_number);
		tv_name.setText(sharedPref.getString("callName", ""));
		tv_number.setText(sharedPref.getString("callNumber", ""));

		ringtone = RingtoneManager.getRingtone(this,
				RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
		// A device without a ringtone still shows the call.
		try {
			ringtone.play();
		} catch (Exception e) {

		}

		btnEnd = (Button) findViewById(R.id.btnEnd);
		btnEnd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		if (ringtone != null) {
			ringtone.stop();
		}
		super.onDestroy();
	}
}
