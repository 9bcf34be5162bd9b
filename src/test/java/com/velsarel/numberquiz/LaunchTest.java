/*
 * Starts the app through the package's launcher intent, as Android does. It checks that
 * LaunchActivity finishes and that the home screen it started comes up. With sound on, the looping
 * music must play; with "snd" false there must be no player. The home screen's button labels are
 * printed and compared in layout order.
 */
package com.velsarel.numberquiz;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start, as Android runs it: README's start command, which prints the home screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Before
	public void setUp() throws Exception {
		TestSupport.registerSounds();
		// mp is static, so it is cleared here so that each test sees only the player made by its
		// own launch.
		LaunchActivity.mp = null;
	}

	static HomeScreen launch() {
		Context context = RuntimeEnvironment.getApplication();
		// The launcher intent is resolved from the manifest, so this also checks that
		// LaunchActivity is the entry point.
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, launcher).setup().get();
		assertTrue(launch.isFinishing());
		// The home screen is built from the very intent that LaunchActivity started.
		return Robolectric.buildActivity(HomeScreen.class, shadowOf(launch).getNextStartedActivity()).setup().get();
	}

	@Test
	public void launcherPlaysMusicAndOpensHomeScreen() throws Exception {
		HomeScreen home = launch();
		assertTrue(LaunchActivity.mp.isPlaying() && LaunchActivity.mp.isLooping());
		// Waits for the server exchange so that labels set from the reply are in place before they
		// are read.
		TestSupport.waitFor(() -> home.res != null);
		// Only Button children of the start button's parent are read, in child order. startsWith
		// allows more buttons after Share.
		ViewGroup screen = (ViewGroup) home.findViewById(R.id.start).getParent();
		StringBuilder shown = new StringBuilder("Home screen:");
		for (int i = 0; i < screen.getChildCount(); i++) {
			View child = screen.getChildAt(i);
			if (child instanceof Button) {
				shown.append(" [").append(((Button) child).getText()).append(']');
			}
		}
		System.out.println(shown);
		assertTrue(shown.toString().startsWith("Home screen: [Number Quiz] [Trace Digits] [Learn Numbers] [Options] [Share]"));
	}

	@Test
	public void noMusicWhenSoundIsOff() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("snd", false).commit();
		launch();
		// With sound off, onCreate never creates a player, so mp stays null.
		assertNull(LaunchActivity.mp);
	}
}
