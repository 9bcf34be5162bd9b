/*
 * Robolectric tests that play ImageQuiz, started through the level screen's buttons. The answer
 * helper finds which digit is shown by comparing drawables, then clicks a matching or a
 * non-matching option. The tests cover a fully right round ending "Comp" and a wrong answer ending
 * "Fail". They also cover the stored level 2 rows, options turning off sound and vibration, and a
 * level with no rows showing an error toast.
 */
package com.velsarel.numberquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Vibrator;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {
	Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		TestSupport.registerSounds();
	}

	ImageQuiz startLevel(int button) {
		level levels = Robolectric.buildActivity(level.class).setup().get();
		levels.findViewById(button).performClick();
		// The level button's tag reaches the quiz as the "level" extra.
		return Robolectric.buildActivity(ImageQuiz.class, shadowOf(levels).getNextStartedActivity()).setup().get();
	}

	/** Answers with the option that names the digit shown, or with another one. */
	static void answer(ImageQuiz quiz, boolean right) {
		// Finds the digit by matching drawable constant states against IMAGES. The loop relies on
		// the shown image being one of them.
		int digit = 0;
		while (!quiz.getDrawable(dbManager.IMAGES[digit]).getConstantState()
				.equals(((ImageView) quiz.findViewById(R.id.imageView1)).getDrawable().getConstantState())) {
			digit++;
		}
		for (int option : new int[] { R.id.btn_option_A, R.id.btn_option_B, R.id.btn_option_C, R.id.btn_option_D }) {
			// Compares each option's text with the numeral; e.g. a shown "three" image (digit 2)
			// matches the text "3".
			if (((TextView) quiz.findViewById(option)).getText().toString().equals(String.valueOf(digit + 1)) == right) {
				quiz.findViewById(option).performClick();
				return;
			}
		}
	}

	@Test
	public void levelAnsweredRightEndsComplete() {
		ImageQuiz quiz = startLevel(R.id.btn_level1);
		for (int i = 0; i < 10; i++) {
			answer(quiz, true);
			// Vibration is checked right after the first answer, while it is still running.
			if (i == 0) {
				assertTrue(shadowOf((Vibrator) quiz.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
			}
		}
		Intent result = shadowOf(quiz).getNextStartedActivity();
		// Ten right answers at level 1 give "Comp 10 1".
		assertEquals("Comp 10 1", result.getStringExtra("status") + " " + result.getIntExtra("score", -1) + " " + result.getIntExtra("level", -1));
		Result shown = Robolectric.buildActivity(Result.class, result).setup().get();
		assertEquals("Comp\nScore: 10\nLevel: 1", ((TextView) shown.findViewById(R.id.label_result)).getText().toString());
	}

	@Test
	public void wrongAnswerEndsFailed() {
		ImageQuiz quiz = startLevel(R.id.btn_level3);
		answer(quiz, true);
		answer(quiz, false);
		Intent result = shadowOf(quiz).getNextStartedActivity();
		// One right answer and then a wrong one at level 3 give "Fail 1 3", and the quiz finishes.
		assertEquals("Fail 1 3", result.getStringExtra("status") + " " + result.getIntExtra("score", -1) + " " + result.getIntExtra("level", -1));
		assertTrue(quiz.isFinishing());
	}

	@Test
	public void levelTwoHasItsOwnRows() {
		dbManager db = new dbManager(context).open();
		// The arguments are (to, from), so this asks for ids 26 to 50. Level 2 starts at (2 - 1) *
		// 25 + 1 = 26 and has only ten rows.
		Cursor rows = db.getQuestionSet(50, 26);
		assertEquals(10, rows.getCount());
		rows.moveToFirst();
		assertEquals(26, rows.getInt(0));
		// Column 1 holds the answer tag, and 1 + tag is the index of that option's column. For id
		// 26: n = 1, right = (1 + 2) % 4 = 3, tag "4", column 5 (option4) = WORDS[0] = "one".
		assertTrue(rows.getString(1 + Integer.parseInt(rows.getString(1))).equals("one"));
		rows.moveToLast();
		assertEquals(35, rows.getInt(0));
		db.close();
	}

	@Test
	public void optionsTurnSoundAndVibrationOff() {
		OptionActivity options = Robolectric.buildActivity(OptionActivity.class).setup().get();
		// Each click flips a box from its default on state. The quiz started next reads both
		// settings as off.
		options.findViewById(R.id.chk_sound).performClick();
		options.findViewById(R.id.chk_vibrate).performClick();
		ImageQuiz quiz = startLevel(R.id.btn_level2);
		assertFalse(quiz.sound || quiz.vibrate);
		answer(quiz, true);
		assertFalse(shadowOf((Vibrator) quiz.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		options.onBackPressed();
		assertEquals(HomeScreen.class.getName(), shadowOf(options).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void levelWithoutRowsShowsError() {
		// onCreate stores only levels 1 to 3, so level "4" finds no rows and the quiz shows the
		// error toast.
		Intent quiz = new Intent(context, ImageQuiz.class).putExtra("level", "4");
		Robolectric.buildActivity(ImageQuiz.class, quiz).setup();
		assertEquals("Error in fetching questions", ShadowToast.getTextOfLatestToast());
	}
}
