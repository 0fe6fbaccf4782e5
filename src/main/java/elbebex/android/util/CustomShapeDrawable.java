/*
 * Overrides the shape drawing so the paint ShapeDrawable passes in is ignored; two paints built
 * once in the constructor draw each frame instead, fill first and the stroke on top.
 */
package elbebex.android.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

/**
 * A ShapeDrawable drawn twice: filled with one colour, then outlined with another.
 */
public class CustomShapeDrawable extends ShapeDrawable {

	private final Paint fillPaint;
	private final Paint strokePaint;

	public CustomShapeDrawable(Shape shape, int fillColor, int strokeColor, int strokeWidth) {
		super(shape);
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(fillColor);
		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(strokeWidth);
		strokePaint.setColor(strokeColor);
	}

	@Override
	protected void onDraw(Shape shape, Canvas canvas, Paint paint) {
		// Fill before stroke, so the fill does not cover the outline.
		shape.draw(canvas, fillPaint);
		shape.draw(canvas, strokePaint);
	}
}
