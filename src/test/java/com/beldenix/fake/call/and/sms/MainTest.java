/*
 * Runs Main under Robolectric as the launcher starts it and checks what each control starts. Store
 * links are tried as market: addresses first, then as web addresses once no store app resolves
 * them. It also covers the feature buttons, the menu's like, share and more-apps items, and back,
 * which opens MoreAppDialogue once before closing. setUp starts a fresh Main for every test.
 * Started intents come off the shadow's queue one at a time, so each assertion takes the next one
 * in order.
 */
package com.beldenix.fake.call.and.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

/** Main as the launcher starts it, its links, its menu, back, MoreAppDialogue. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

	static final String PACKAGE = "com.beldenix.fake.call.and.sms";
	Main main;

	/** Main as a device's launcher starts it: through the manifest's launcher entry. */
	static Main startMain() {
		// getLaunchIntentForPackage builds the intent from the manifest's launcher entry, so Main
		// gets what a launcher would send. setup() then takes it through create, start and resume.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(PACKAGE);
		return Robolectric.buildActivity(Main.class, launch).setup().get();
	}

	@Before
	public void setUp() {
		main = startMain();
	}

	String clickAndGetData(int id) {
		// Returns the data address of the activity the click started. getNextStartedActivity
		// removes that intent from the queue, and a click that starts nothing makes this throw a
		// NullPointerException.
		main.findViewById(id).performClick();
		return shadowOf(main).getNextStartedActivity().getDataString();
	}

	/** No store app: only a browser takes the web address, so market: links are refused. */
	void withoutStore(String webAddress) {
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "browser.Browser";
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse(webAddress)), browser);
		// With checkActivities on, Robolectric throws ActivityNotFoundException for any started
		// intent that nothing resolves, as a device without a store app does for market:
		// addresses. The tests then expect the web address, which the browser entry above
		// resolves. Registrations add up, so earlier web addresses stay resolvable.
		shadowOf(main.getApplication()).checkActivities(true);
	}

	@Test
	public void mainOpensWithItsScreen() {
		// Main keeps itself in the static m and its package in package_name, and both are set by
		// the time setup() returns.
		assertSame(main, Main.m);
		assertEquals(PACKAGE, Main.package_name);
		for (int id : new int[] { R.id.adView, R.id.iv_app2, R.id.iv_app3, R.id.iv_app4, R.id.btnQcall,
				R.id.btnQsms, R.id.btnQcallSMSList, R.id.btnMoreApps }) {
			assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
		}
		assertNotNull(main.getActionBar());
		RoboMenu menu = new RoboMenu(main);
		assertTrue(main.onCreateOptionsMenu(menu));
		assertNotNull(menu.findItem(R.id.action_like));
		assertNotNull(menu.findItem(R.id.action_share));
		assertNotNull(menu.findItem(R.id.action_more_apps));
	}

	@Test
	public void appIconsOpenTheirStorePagesOrElseTheWeb() {
		int[] ids = { R.id.iv_app2, R.id.iv_app3, R.id.iv_app4 };
		String[] apps = { "flash.on.call.sms", "caller.sms.name.announcer", "virtual.lighter" };
		for (int i = 0; i < ids.length; i++) {
			assertEquals("market://details?id=com.examplestudio." + apps[i], clickAndGetData(ids[i]));
		}
		// Second pass with no store: each icon is expected to fall back to the http form of its
		// page, registered just before its click.
		for (int i = 0; i < ids.length; i++) {
			String web = "http://play.google.com/store/apps/details?id=com.examplestudio." + apps[i];
			withoutStore(web);
			assertEquals(web, clickAndGetData(ids[i]));
		}
	}

	@Test
	public void moreAppsOpensTheStoreOrElseTheWeb() {
		assertEquals("market://search?q=pub:examplestudio", clickAndGetData(R.id.btnMoreApps));
		// The menu item is expected to give the same address as the button, both with and without
		// a store.
		shadowOf(main).clickMenuItem(R.id.action_more_apps);
		assertEquals("market://search?q=pub:examplestudio", shadowOf(main).getNextStartedActivity().getDataString());

		String web = "http://play.google.com/store/search?q=pub:examplestudio";
		withoutStore(web);
		assertEquals(web, clickAndGetData(R.id.btnMoreApps));
		shadowOf(main).clickMenuItem(R.id.action_more_apps);
		assertEquals(web, shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void featureButtonsOpenTheirScreens() {
		int[] ids = { R.id.btnQcall, R.id.btnQsms, R.id.btnQcallSMSList };
		Class<?>[] screens = { quick_call.class, quick_sms.class, Scheduled_fakecall_List.class };
		for (int i = 0; i < ids.length; i++) {
			main.findViewById(ids[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void likeOpensThisAppsStorePageOrElseTheWeb() {
		shadowOf(main).clickMenuItem(R.id.action_like);
		assertEquals("market://details?id=" + PACKAGE, shadowOf(main).getNextStartedActivity().getDataString());

		String web = "http://play.google.com/store/apps/details?id=" + PACKAGE;
		withoutStore(web);
		shadowOf(main).clickMenuItem(R.id.action_like);
		assertEquals(web, shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void shareOpensTheChooserWithTheStoreLink() {
		shadowOf(main).clickMenuItem(R.id.action_share);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real share intent as EXTRA_INTENT. Its text is the https store
		// page, not the http fallback the links use.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("https://play.google.com/store/apps/details?id=" + PACKAGE,
				share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void backOpensMoreAppsOnceThenCloses() {
		main.onBackPressed();
		assertEquals(MoreAppDialogue.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// The first back only opens MoreAppDialogue and leaves Main running. Only the second back
		// finishes it.
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void moreAppDialogueLinksRateAndExit() {
		main.onBackPressed();
		MoreAppDialogue dialogue = Robolectric
				.buildActivity(MoreAppDialogue.class, shadowOf(main).getNextStartedActivity()).setup().get();
		int[] ids = { R.id.cna, R.id.catch_egg, R.id.foc, R.id.retro, R.id.sakura, R.id.lighter, R.id.snow,
				R.id.fire, R.id.gvc };
		String[] apps = { "examplestudio.caller.sms.name.announcer", "examplestudio.catchthe.eggs.chickens",
				"examplestudio.flash.on.call.sms", "otherstudio.Retro.Camera.effects",
				"examplestudio.sakura.live.wallpaper", "examplestudio.virtual.lighter",
				"examplestudio.snow.live.wallpaper", "examplestudio.fire.screen.shout",
				"examplestudio.girls.voice.changer" };
		for (int i = 0; i < ids.length; i++) {
			dialogue.findViewById(ids[i]).performClick();
			assertEquals("market://details?id=com." + apps[i],
					shadowOf(dialogue).getNextStartedActivity().getDataString());
		}
		dialogue.findViewById(R.id.rate).performClick();
		assertEquals("market://details?id=" + PACKAGE, shadowOf(dialogue).getNextStartedActivity().getDataString());

		// Index 8 is the app behind R.id.gvc, the view clicked below.
		String web = "http://play.google.com/store/apps/details?id=com." + apps[8];
		withoutStore(web);
		dialogue.findViewById(R.id.gvc).performClick();
		assertEquals(web, shadowOf(dialogue).getNextStartedActivity().getDataString());

		dialogue.findViewById(R.id.exit).performClick();
		assertTrue(dialogue.isFinishing());
		// Exit is expected to finish the Main that opened the dialogue as well as the dialogue
		// itself.
		assertTrue(main.isFinishing());

		// A restored process can show this screen before any Main exists.
		Main.m = null;
		// Built with no intent and no Main, so exit must still finish the dialogue on its own.
		MoreAppDialogue restored = Robolectric.buildActivity(MoreAppDialogue.class).setup().get();
		restored.findViewById(R.id.exit).performClick();
		assertTrue(restored.isFinishing());
	}
}
