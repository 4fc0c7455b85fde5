/*
 * Drives the scheduling screens end to end. Each screen is opened from Main's button with the
 * intent Main started, then filled in and submitted. The alarm it set is fired by hand through the
 * shadow AlarmManager. The tests then check that Incoming_Call rings with the stored caller, that
 * SMS_Alarm_Receiver writes to the inbox and posts a notification, that the alert follows the
 * ringer mode, that missing fields schedule nothing, and what the list shows. setUp prepares the
 * default sounds and records every MediaPlayer created.
 */
package com.beldenix.fake.call.and.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowContentResolver.InsertStatement;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** quick_call, quick_sms and Scheduled_fakecall_List, each opened from Main's button. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

	static final int[] CALL_FIELDS = { R.id.et_name, R.id.et_number, R.id.et_delay };
	static final int[] SMS_FIELDS = { R.id.et_name, R.id.et_number, R.id.et_sms, R.id.et_delay };
	Main main;
	AudioManager audioManager;
	/** Every player the app creates: the ringtone and the SMS's notification sound. */
	List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	/** Main as the launcher starts it, on a device whose default sounds can play. */
	@Before
	public void setUp() {
		main = MainTest.startMain();
		audioManager = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
		audioManager.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
		audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 5, 0);
		for (int type : new int[] { RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION }) {
			// ShadowMediaPlayer needs media info for a source before it can play it. Each default
			// URI gets a 60000 ms clip with no preparation delay.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(main, RingtoneManager.getDefaultUri(type)),
					new ShadowMediaPlayer.MediaInfo(60000, 0));
		}
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {

			@Override
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				players.add(player);
			}
		});
	}

	<T extends Activity> T openFromMain(int buttonId, Class<T> screen) {
		main.findViewById(buttonId).performClick();
		return Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/** Fills the fields by id, in order, then taps the schedule button. */
	static void schedule(Activity screen, int[] ids, String... values) {
		for (int i = 0; i < ids.length; i++) {
			((EditText) screen.findViewById(ids[i])).setText(values[i]);
		}
		screen.findViewById(R.id.btnSchedule).performClick();
	}

	ScheduledAlarm nextAlarm() {
		return shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
	}

	/** Asserts the alarm wakes the device after the delay, then fires it. */
	void fire(ScheduledAlarm alarm, long scheduledAt, long delayMillis) throws Exception {
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		// scheduledAt is read before the click and the clock again here, so the trigger time must
		// lie between the two plus the delay. Scheduled at T with 30 s, it falls in [T + 30000,
		// now + 30000].
		assertTrue(alarm.triggerAtTime >= scheduledAt + delayMillis);
		assertTrue(alarm.triggerAtTime <= System.currentTimeMillis() + delayMillis);
		// send() delivers the PendingIntent as the system would at the trigger time. Idling the
		// main looper then runs the broadcast or activity start it posted.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void quickCallRingsAtItsTimeUntilEnded() throws Exception {
		quick_call screen = openFromMain(R.id.btnQcall, quick_call.class);
		long scheduledAt = System.currentTimeMillis();
		schedule(screen, CALL_FIELDS, "Ann", "555 0101", "30");
		assertTrue(screen.isFinishing());

		fire(nextAlarm(), scheduledAt, 30000);
		// The alarm starts Incoming_Call from the application, so the intent is in the
		// application's queue, not Main's.
		Intent ring = shadowOf(main.getApplication()).getNextStartedActivity();
		assertEquals(Incoming_Call.class.getName(), ring.getComponent().getClassName());
		ActivityController<Incoming_Call> controller = Robolectric.buildActivity(Incoming_Call.class, ring).setup();
		Incoming_Call call = controller.get();
		assertEquals("Ann", ((TextView) call.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("555 0101", ((TextView) call.findViewById(R.id.tv_number)).getText().toString());
		assertTrue(call.ringtone.isPlaying());

		call.findViewById(R.id.btnEnd).performClick();
		assertTrue(call.isFinishing());
		// finish() only marks the activity as finishing. Driving the controller through destroy
		// calls onDestroy, which stops the ringtone.
		controller.pause().stop().destroy();
		assertFalse(call.ringtone.isPlaying());
	}

	@Test
	public void quickSmsArrivesInTheInboxWithItsNotification() throws Exception {
		quick_sms screen = openFromMain(R.id.btnQsms, quick_sms.class);
		long scheduledAt = System.currentTimeMillis();
		schedule(screen, SMS_FIELDS, "Bob", "555 0202", "See you at six", "45");
		assertTrue(screen.isFinishing());

		fire(nextAlarm(), scheduledAt, 45000);
		List<InsertStatement> inserts = shadowOf(main.getApplication().getContentResolver()).getInsertStatements();
		// Exactly one insert: the inbox write, with the number as address and the message as body.
		assertEquals(1, inserts.size());
		assertEquals("content://sms/inbox", inserts.get(0).getUri().toString());
		assertEquals("555 0202", inserts.get(0).getContentValues().getAsString("address"));
		assertEquals("See you at six", inserts.get(0).getContentValues().getAsString("body"));

		Notification notification = shadowOf(
				(NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
		assertEquals("Bob", shadowOf(notification).getContentTitle());
		assertEquals("See you at six", shadowOf(notification).getContentText());
		Intent[] onTap = shadowOf(notification.contentIntent).getSavedIntents();
		// The tap opens a stack of intents, and its last one is the messaging app's conversation
		// list.
		assertEquals("com.android.mms.ui.ConversationList", onTap[onTap.length - 1].getComponent().getClassName());
	}

	@Test
	public void smsAlertFollowsTheRingerMode() {
		Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
		audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		// The receiver is called directly with an empty intent, so only the ringer mode differs
		// between the two calls. Silent mode vibrates for 500 ms and creates no player.
		new SMS_Alarm_Receiver().onReceive(main.getApplication(), new Intent());
		assertEquals(500, shadowOf(vibrator).getMilliseconds());
		assertTrue(players.isEmpty());

		audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		new SMS_Alarm_Receiver().onReceive(main.getApplication(), new Intent());
		assertEquals(1, players.size());
		assertTrue(players.get(0).isPlaying());
	}

	@Test
	public void missingFieldsScheduleNothing() {
		schedule(openFromMain(R.id.btnQcall, quick_call.class), CALL_FIELDS, "Ann", "", "30");
		assertEquals("Enter the caller's number", ShadowToast.getTextOfLatestToast());
		// Each screen stops at its first empty field: the call has no number, and the SMS has a
		// message of one space.
		schedule(openFromMain(R.id.btnQsms, quick_sms.class), SMS_FIELDS, "Bob", "555 0202", " ", "45");
		assertEquals("Enter the message", ShadowToast.getTextOfLatestToast());

		assertNull(nextAlarm());
		assertTrue(main.getSharedPreferences("janFakeCall", Context.MODE_PRIVATE).getAll().isEmpty());
	}

	@Test
	public void scheduledListShowsWhatIsAhead() {
		// Delays of 600 and 900 s keep both times ahead while the list opens. Each screen writes
		// its own keys, so both rows appear, call first.
		schedule(openFromMain(R.id.btnQcall, quick_call.class), CALL_FIELDS, "Ann", "555 0101", "600");
		schedule(openFromMain(R.id.btnQsms, quick_sms.class), SMS_FIELDS, "Bob", "555 0202", "Hi", "900");

		ListView list = openFromMain(R.id.btnQcallSMSList, Scheduled_fakecall_List.class).getListView();
		assertEquals(2, list.getCount());
		// Only the start of each row is compared, since the time text follows the device's time
		// format.
		assertTrue(list.getItemAtPosition(0).toString().startsWith("Call from Ann (555 0101) at "));
		assertTrue(list.getItemAtPosition(1).toString().startsWith("SMS from Bob (555 0202) at "));
	}

	@Test
	public void scheduledListIsEmptyWithNothingAhead() {
		// A call time one second in the past is not ahead, and the missing smsTime reads as 0, so
		// no row is listed.
		main.getSharedPreferences("janFakeCall", Context.MODE_PRIVATE).edit()
				.putLong("callTime", System.currentTimeMillis() - 1000).commit();

		Scheduled_fakecall_List list = openFromMain(R.id.btnQcallSMSList, Scheduled_fakecall_List.class);
		assertEquals(0, list.getListView().getCount());
		assertEquals(View.VISIBLE, list.findViewById(android.R.id.empty).getVisibility());
	}
}
