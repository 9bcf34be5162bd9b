/*
 * A view that paints a background bitmap at its top-left corner and, over it, one Path of finger
 * strokes in a blue, 12-pixel, round-capped line. Touch events grow the path and invalidate the
 * view so onDraw repaints. setbitmap replaces only the background, so strokes already drawn stay.
 */
package com.velsarel.numberquiz;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Tracing surface: draws the bitmap it is given and, over it, the strokes a finger traces.
 */
public class DrawingView extends View {
	private Bitmap background;
	private final Path path = new Path();
	private final Paint paint = new Paint();

	public DrawingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.BLUE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(12);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
	}

	public void setbitmap(Bitmap bitmap) {
		background = bitmap;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (background != null) {
			canvas.drawBitmap(background, 0, 0, null);
		}
		canvas.drawPath(path, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each new touch starts a subpath, so separate strokes are not joined by a line.
			path.moveTo(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			path.lineTo(event.getX(), event.getY());
			break;
		default:
			// Any other action is not consumed, and the view is not redrawn.
			return false;
		}
		invalidate();
		return true;
	}
}
