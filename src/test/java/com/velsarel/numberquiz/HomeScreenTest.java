/*
 * Robolectric tests for the home screen. They cover the rate prompt driven by a create counter in
 * preferences, and the buttons with the screens or view intents they start. They also cover the
 * launch music being released, the shared image, and how the server reply labels the app link. The
 * last two cover crash reporting through the default uncaught-exception handler, and the fallbacks
 * of the Internet helpers when no server answers.
 */
package com.velsarel.numberquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.Button;

import com.sun.net.httpserver.HttpServer;
import com.velsarel.common.Internet;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
	SharedPreferences preferences;

	@Before
	public void setUp() throws Exception {
		// Gives each raw sound media info, so MediaPlayer.create succeeds under Robolectric.
		TestSupport.registerSounds();
		preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	static HomeScreen start() {
		return Robolectric.buildActivity(HomeScreen.class).setup().get();
	}

	static String clickAndFollow(HomeScreen home, int button) {
		home.findViewById(button).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		// Explicit intents give their class name; view intents, such as store or web links, give
		// their action and data.
		return next.getComponent() != null ? next.getComponent().getClassName() : next.getAction() + " " + next.getData();
	}

	@Test
	public void ratePromptOnSixteenthCreateThenLaterAndRate() {
		// Fifteen creates show no dialog and the sixteenth shows the rate prompt.
		for (int i = 0; i < 15; i++) {
			start();
		}
		assertNull(ShadowDialog.getLatestDialog());
		start();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btnlater).performClick();
		assertFalse(dialog.isShowing());
		// "Later" closes the dialog without storing false, so the prompt can come back.
		assertTrue(preferences.getBoolean("rate", true));

		// Setting the counter back to 15 makes the next start show the prompt again, as the
		// sixteenth start did.
		preferences.edit().putInt("rate_counter", 15).commit();
		HomeScreen home = start();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnrate).performClick();
		// "Rate" turns the prompt off for good and opens the store page of this package.
		assertFalse(preferences.getBoolean("rate", true));
		assertEquals(Uri.parse("market://details?id=com.velsarel.numberquiz"), shadowOf(home).getNextStartedActivity().getData());
	}

	@Test
	public void buttonsOpenTheirScreensAndStopLaunchMusic() {
		HomeScreen home = start();
		// A player is planted so the test can see the start button stop and release it.
		LaunchActivity.mp = android.media.MediaPlayer.create(home, R.raw.music_guitar);
		assertEquals(level.class.getName(), clickAndFollow(home, R.id.start));
		assertNull(LaunchActivity.mp);
		assertEquals(EnglishActivity.class.getName(), clickAndFollow(home, R.id.btn_color));
		assertTrue(clickAndFollow(home, R.id.btn_more).startsWith("android.intent.action.VIEW market://search"));
		assertTrue(clickAndFollow(home, R.id.btn_like).startsWith("android.intent.action.VIEW https://www.facebook.com/"));
		assertEquals(LearnNumber.class.getName(), clickAndFollow(home, R.id.btn_learn));
		// The learn button finishes the home screen, so the options button is tested on a fresh
		// one.
		assertTrue(home.isFinishing());
		assertEquals(OptionActivity.class.getName(), clickAndFollow(start(), R.id.btn_options));
	}

	@Test
	public void shareSendsTheFeatureImage() throws Exception {
		HomeScreen home = start();
		home.findViewById(R.id.sharebtn).performClick();
		Intent chooser = shadowOf(home).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER + " " + Intent.ACTION_SEND, chooser.getAction() + " " + send.getAction());
		Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", image.getScheme());
		assertTrue(home.getContentResolver().openInputStream(image).read() >= 0);
	}

	/** A new home screen once its server exchange has answered, and the label of its app link. */
	static HomeScreen startAndWaitForReply() throws InterruptedException {
		// res holds the raw reply of the server exchange and stays null until that exchange ends.
		HomeScreen home = start();
		TestSupport.waitFor(() -> home.res != null);
		return home;
	}

	static String appLink(HomeScreen home) {
		return ((Button) home.findViewById(R.id.btn_app_link)).getText().toString();
	}

	@Test
	public void serverReplyLabelsTheAppLink() throws Exception {
		List<String> requests = new CopyOnWriteArrayList<>();
		// The reply has a link with a name and a url, today's user name and a birthday list.
		String reply = "<r><link><btn_name>Puzzles</btn_name><btn_url>market://details?id=p</btn_url></link>"
				+ "<uday><uname>Ann</uname></uday><bdays><list>Ben</list></bdays></r>";
		HttpServer server = TestSupport.serve(reply.getBytes(), requests);
		try {
			HomeScreen home = startAndWaitForReply();
			// The label is set on the main looper after res is filled, so the test waits for it as
			// well.
			TestSupport.waitFor(() -> "Puzzles".equals(appLink(home)));
			assertEquals("Puzzles", appLink(home));
			assertEquals("Ann Ben", home.userToday() + " " + home.bdayToday());
			// The first request is a uday request that carries the app id and version code.
			assertTrue(requests.get(0).contains("code=uday") && requests.get(0).contains("app_id=1&app_vcode=1"));
		} finally {
			server.stop(0);
		}
		// A reply without a link element leaves the default label.
		server = TestSupport.serve("<r><uday><uname>Ann</uname></uday></r>".getBytes(), requests);
		try {
			assertEquals("Our Apps", appLink(startAndWaitForReply()));
		} finally {
			server.stop(0);
		}
		// With the server stopped nothing answers on port 80, so res falls back to "F" and the
		// label stays at its default.
		HomeScreen home = startAndWaitForReply();
		assertEquals("F", home.res);
		assertEquals("Our Apps", appLink(home));
	}

	@Test
	public void crashIsReportedOnceThenHandedToTheSavedHandler() throws Exception {
		List<String> requests = new CopyOnWriteArrayList<>();
		List<Throwable> handedOn = new ArrayList<>();
		Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();
		// This handler records what the app's handler passes on; the app's handler is installed
		// later, by start().
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
		HttpServer server = TestSupport.serve("OK".getBytes(), requests);
		try {
			start();
			start();
			IllegalStateException boom = new IllegalStateException("boom");
			// Even after two starts, the crash must be posted once and then handed once to the
			// handler that was in place before.
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
			assertEquals(1, requests.stream().filter(r -> r.contains("code=crash")).count());
			assertTrue(requests.stream().anyMatch(r -> r.contains("code=crash")
					&& r.contains("stack_trace=java.lang.IllegalStateException%3A+boom") && r.contains("app_detail=Kids+Learn+Numbers")));
			assertEquals(List.of(boom), handedOn);
		} finally {
			server.stop(0);
			// Restores the JVM-wide handler, which otherwise stays set for the tests that run
			// later.
			Thread.setDefaultUncaughtExceptionHandler(saved);
		}
	}

	@Test
	public void internetAnswersFWhenNothingAnswers() {
		// Both request helpers return "F" when the url cannot be reached.
		assertEquals("F", Internet.serverRequest("http://apps.example/none", new ArrayList<>()));
		assertEquals("F", Internet.justRequest("http://apps.example/none"));
		HomeScreen.interstitialID = "unit";
		// Before setCountry, serverCountry leaves interstitialID as it was; after setCountry("de")
		// it copies the country into it.
		Internet.serverCountry();
		assertEquals("unit", HomeScreen.interstitialID);
		Internet.setCountry("de");
		Internet.serverCountry();
		assertEquals("de", HomeScreen.interstitialID);
	}
}
