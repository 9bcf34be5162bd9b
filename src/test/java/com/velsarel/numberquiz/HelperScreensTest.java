/*
 * Robolectric tests for the helper screens. The app-list dialog is tested with images from a local
 * HTTP server, including its list clicks, its exit and the cache clearing. The registration round
 * trip is tested from the help screen to the user table. The message dialog is tested for
 * recording a message id as seen only once.
 */
package com.velsarel.numberquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class HelperScreensTest {
	Context context = RuntimeEnvironment.getApplication();

	/**
	 * The width of the displayed bitmap tells the served image apart from the stub.
	 */
	static int shownWidth(ImageView image) {
		return ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void appListShowsServedImagesOpensLinksAndClearsCache() throws Exception {
		List<String> requests = new CopyOnWriteArrayList<>();
		HttpServer server = TestSupport.serve(Files.readAllBytes(Paths.get("src/main/res/drawable/one.png")), requests);
		try {
			Intent apps = new Intent(context, Appdialog.class).putExtra("ids", new int[] { 1, 2 }).putExtra("vc", new int[] { 1, 1 })
					.putExtra("names", new String[] { "Shapes", "Colours" })
					.putExtra("img", new String[] { "http://apps.example/a.png", "http://apps.example/b.png" })
					.putExtra("market", new String[] { "market://details?id=a", "market://details?id=b" });
			Appdialog dialog = Robolectric.buildActivity(Appdialog.class, apps).setup().get();
			ListView list = dialog.findViewById(R.id.list_simple_one);
			assertEquals(2, list.getChildCount());
			assertEquals("Colours", ((TextView) list.getChildAt(1).findViewById(R.id.label_title)).getText().toString());
			ImageView image = list.getChildAt(0).findViewById(R.id.app_item_image);
			// The image arrives through ImageLoader's background thread and a post to the main
			// looper. waitFor runs that looper until the served width shows.
			TestSupport.waitFor(() -> shownWidth(image) == 64);
			assertEquals(64, shownWidth(image));

			// Clicking the second row must start the second market link from the extras.
			shadowOf(list).performItemClick(1);
			assertEquals("market://details?id=b", shadowOf(dialog).getNextStartedActivity().getDataString());

			dialog.findViewById(R.id.btn_app_exit).performClick();
			assertEquals(HomeScreen.class.getName(), shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
			// Exit must return to HomeScreen and leave the image cache folder empty.
			assertEquals(0, new File(context.getCacheDir(), "images").list().length);
			dialog.lazyAdaptor.imageLoader.DisplayImage("http://apps.example/a.png", image, R.drawable.stub);
			// With the memory cache cleared, DisplayImage sets the stub synchronously before any
			// fetch, so the stub's width shows at once.
			assertEquals(24, shownWidth(image));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void helpRegistersTheUser() {
		DisplayHelp help = Robolectric.buildActivity(DisplayHelp.class).setup().get();
		// Two complete rounds: open the form, fill it in, save, and hand the result back to the
		// help screen.
		for (String name : new String[] { "Ann", "Ben" }) {
			help.findViewById(R.id.btn_idh_update).performClick();
			ShadowActivity.IntentForResult form = shadowOf(help).getNextStartedActivityForResult();
			UserInfo user = Robolectric.buildActivity(UserInfo.class, form.intent).setup().get();
			((EditText) user.findViewById(R.id.user_name)).setText(name);
			((EditText) user.findViewById(R.id.user_bdate)).setText("2018-12-17");
			user.findViewById(R.id.btn_save).performClick();
			assertEquals(Activity.RESULT_OK, shadowOf(user).getResultCode());
			// The help screen receives the form's result just as Android would deliver it, and it
			// stores the user from that result.
			shadowOf(help).receiveResult(form.intent, Activity.RESULT_OK, shadowOf(user).getResultIntent());
		}
		Cursor users = new dbManager(context).getReadableDatabase().rawQuery("SELECT name, bdate FROM user", null);
		assertTrue(users.moveToFirst());
		// There is only one row and it holds the second name, because updateUser always replaces
		// the row with id 1.
		assertEquals("Ben 2018-12-17 1", users.getString(0) + " " + users.getString(1) + " " + users.getCount());
	}

	@Test
	public void messageIsMarkedSeenOnce() {
		Intent message = new Intent(context, MsgDialog.class).putExtra("msg", "Hello").putExtra("msg_id", 7);
		MsgDialog shown = Robolectric.buildActivity(MsgDialog.class, message).setup().get();
		assertEquals("Hello", ((TextView) shown.findViewById(R.id.label_netmsg)).getText().toString());
		// The dialog is created a second time with the same msg_id 7.
		Robolectric.buildActivity(MsgDialog.class, message).setup();
		dbManager db = new dbManager(context).open();
		assertTrue(db.isSeenMsg(7));
		assertFalse(db.isSeenMsg(8));
		Cursor seen = db.getReadableDatabase().rawQuery("SELECT msg_id FROM seen_msg", null);
		// msg_id is the primary key of seen_msg, so the table ends with the single row for 7 and
		// no row for 8.
		assertEquals(1, seen.getCount());
		db.close();
	}
}
