/*
 * Custom view that draws a grey full ring and, over it, a blue arc for the given percentage,
 * starting at twelve o'clock and running clockwise. It can also move a separate point ImageView to
 * the arc's end. setProgress stores both values and triggers a redraw, and the point is
 * repositioned during each draw.
 */
package com.zx.ptpa.phone.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 圆环进度条：按百分比画出圆环，并把圆点图片移到圆环的末端
 */
public class CircleProgressBar extends View {

	private int progress = 0;
	private ImageView point;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setProgress(int percent, ImageView point) {
		this.progress = percent;
		this.point = point;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// For example, a 150×150 view gives stroke 10 and radius (150-10)/2 = 70 around centre
		// (75,75). Subtracting the stroke keeps the thick ring inside the bounds.
		float stroke = getWidth() / 15f;
		float radius = (Math.min(getWidth(), getHeight()) - stroke) / 2;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(Color.rgb(220, 220, 220));
		canvas.drawCircle(cx, cy, radius, paint);
		paint.setColor(Color.rgb(72, 182, 245));
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		// A 25 percent value sweeps 90 degrees, from -90 (twelve o'clock) to three o'clock.
		float sweep = 360f * progress / 100;
		canvas.drawArc(oval, -90, sweep, false, paint);
		if (point != null) {
			// At 25 percent the angle is 0 radians, so the point's centre lands at x = 75+70 and y
			// = 75. Adding this view's getX/getY places the point in this view's parent
			// coordinates.
			double angle = Math.toRadians(sweep - 90);
			point.setX(getX() + cx + (float) (radius * Math.cos(angle)) - point.getWidth() / 2f);
			point.setY(getY() + cy + (float) (radius * Math.sin(angle)) - point.getHeight() / 2f);
		}
	}
}
