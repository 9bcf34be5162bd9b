package com.velsarel.numberquiz;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite store: the quiz questions, the registered user and the ids of seen messages.
 * Question ids start at (level - 1) * 25 + 1, ten to a level.
 */
public class dbManager extends SQLiteOpenHelper {
	static final String[] WORDS = { "one", "two", "three", "four", "five", "six", "seven", "eight", "nine", "ten" };
	static final int[] IMAGES = { R.drawable.one, R.drawable.two, R.drawable.three, R.drawable.four, R.drawable.five,
			R.drawable.six, R.drawable.seven, R.drawable.eight, R.drawable.nine, R.drawable.ten };
	private SQLiteDatabase db;

	public dbManager(Context context) {
		super(context, "numberquiz.db", null, 1);
	}

	/**
	 * Level 1 asks for numerals, level 2 for words, level 3 among the numerals next to the answer.
	 * The right option's tag (1 to 4) is column answer.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE questions (id INTEGER PRIMARY KEY, answer TEXT, option1 TEXT, option2 TEXT, option3 TEXT, option4 TEXT, image INTEGER)");
		db.execSQL("CREATE TABLE user (id INTEGER PRIMARY KEY, name TEXT, bdate TEXT)");
		db.execSQL("CREATE TABLE seen_msg (msg_id INTEGER PRIMARY KEY)");
		for (int level = 1; level <= 3; level++) {
			for (int n = 1; n <= 10; n++) {
				int right = (n + level) % 4;
				ContentValues row = new ContentValues();
				row.put("id", (level - 1) * 25 + n);
				row.put("answer", String.valueOf(right + 1));
				for (int k = 0; k < 4; k++) {
					int value = level == 3 ? n - right + k : k == right ? n : (n + 2 * k + 2) % 10 + 1;
					row.put("option" + (k + 1), level == 2 ? WORDS[value - 1] : String.valueOf(value));
				}
				row.put("image", IMAGES[n - 1]);
				db.insert("questions", null, row);
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public dbManager open() {
		db = getWritableDatabase();
		return this;
	}

	/**
	 * The rows with ids from from to to, in order.
	 */
	public Cursor getQuestionSet(int to, int from) {
		return db.rawQuery("SELECT * FROM questions WHERE id BETWEEN ? AND ? ORDER BY id",
				new String[] { String.valueOf(from), String.valueOf(to) });
	}

	/**
	 * The store keeps one user, replaced by each update.
	 */
	public void updateUser(String name, String bdate) {
		ContentValues user = new ContentValues();
		user.put("id", 1);
		user.put("name", name);
		user.put("bdate", bdate);
		db.replace("user", null, user);
	}

	public boolean isSeenMsg(int msgId) {
		Cursor c = db.rawQuery("SELECT msg_id FROM seen_msg WHERE msg_id = ?", new String[] { String.valueOf(msgId) });
		boolean seen = c.moveToFirst();
		c.close();
		return seen;
	}

	public void markAsSeenMsg(int msgId) {
		ContentValues msg = new ContentValues();
		msg.put("msg_id", msgId);
		db.insert("seen_msg", null, msg);
	}
}
