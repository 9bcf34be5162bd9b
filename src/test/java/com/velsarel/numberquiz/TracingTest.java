/*
 * Robolectric tests of the digit-tracing screen (EnglishActivity) and the LearnNumber list. Each
 * test builds a fresh activity through setup(), which takes it through create, start and resume,
 * so no state carries over between tests. The tests cover the prev/next buttons cycling through
 * the digits one to ten, a touch stroke being painted onto the DrawingView, and the ten rows of
 * the number list.
 */
package com.velsarel.numberquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class TracingTest {
	@Before
	public void setUp() throws Exception {
		TestSupport.registerSounds();
	}

	/**
	 * Compares constant states rather than Drawable objects, because each getDrawable call returns
	 * a new instance, while drawables loaded from the same resource share one constant state. The
	 * digit on screen is taken to be the background of the last child of mtile.
	 */
	static void assertShows(EnglishActivity tracing, int digit) {
		ViewGroup mtile = tracing.findViewById(R.id.mtile);
		assertEquals(tracing.getDrawable(digit).getConstantState(),
				mtile.getChildAt(mtile.getChildCount() - 1).getBackground().getConstantState());
	}

	@Test
	public void nextAndBackWrapAround() {
		EnglishActivity tracing = Robolectric.buildActivity(EnglishActivity.class).setup().get();
		assertShows(tracing, R.drawable.one);
		// The screen starts on one, so going back from it must wrap to ten, and going forward from
		// ten must wrap to one.
		tracing.findViewById(R.id.btn_prev).performClick();
		assertShows(tracing, R.drawable.ten);
		tracing.findViewById(R.id.btn_next).performClick();
		assertShows(tracing, R.drawable.one);
		tracing.findViewById(R.id.btn_next).performClick();
		assertShows(tracing, R.drawable.two);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void tracedStrokeIsDrawn() {
		EnglishActivity tracing = Robolectric.buildActivity(EnglishActivity.class).setup().get();
		DrawingView drawing = tracing.findViewById(R.id.drawing);
		// The arguments are downTime, eventTime, action, x, y and metaState, so this stroke runs
		// horizontally from (20,30) through (60,30) to (100,30).
		drawing.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 30, 0));
		drawing.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 30, 0));
		drawing.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 30, 0));
		Bitmap shown = Bitmap.createBitmap(drawing.getWidth(), drawing.getHeight(), Bitmap.Config.ARGB_8888);
		drawing.draw(new Canvas(shown));
		// (80,30) lies on the stroke, so it must be painted in opaque blue; (80,60) is 30 px below
		// the line and must not be.
		assertEquals(Color.BLUE, shown.getPixel(80, 30));
		assertNotEquals(Color.BLUE, shown.getPixel(80, 60));
	}

	@Test
	public void learnNumberShowsOneToTen() {
		LearnNumber learn = Robolectric.buildActivity(LearnNumber.class).setup().get();
		LinearLayout list = learn.findViewById(R.id.learn_list);
		assertEquals(10, list.getChildCount());
		// Row index 9 is the tenth row, for the number 10; its text has two spaces between the
		// numeral and the word.
		TextView ten = (TextView) list.getChildAt(9);
		assertEquals("10  ten", ten.getText().toString());
		// Index 0 of getCompoundDrawables is the left drawable, which must be the picture of ten.
		assertEquals(learn.getDrawable(R.drawable.ten).getConstantState(), ten.getCompoundDrawables()[0].getConstantState());
	}
}
