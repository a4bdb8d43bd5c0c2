/*
 * Draws a one-pixel rectangle around the text view after its normal drawing, in the current text
 * colour.
 */
package selderio.android.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView with a one-pixel border in its text colour.
 */
public class TextView_Bordered extends TextView {

	private final Paint borderPaint = new Paint();

	public TextView_Bordered(Context context, AttributeSet attrs) {
		super(context, attrs);
		borderPaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		borderPaint.setColor(getCurrentTextColor());
		// Putting the right and bottom edges at width-1 and height-1 keeps the stroke inside the
		// view: a 100 by 40 view gets a rectangle from 0,0 to 99,39.
		canvas.drawRect(0, 0, getWidth() - 1, getHeight() - 1, borderPaint);
	}
}
