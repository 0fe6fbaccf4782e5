/*
 * Shows a message, such as a loading notice, in a rounded box centred over an anchor view's
 * parent. setAnchorView must be called first: it builds the box and its TextView and records the
 * anchor. The first show sizes the box to a sixth of the parent's width and height, or of the
 * screen while the parent has no size yet, attaches it to the parent and sets showing; later show
 * calls only swap the text, and hide detaches it. show with no argument uses the injected default
 * message. It is the default INotificationView binding and, unlike AdProgressView, carries no
 * @Singleton annotation.
 */
package elbebex.android.player.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.google.inject.name.Named;

import elbebex.android.util.CustomShapeDrawable;
import elbebex.android.util.Logger;

public class NotificationTextView extends FrameLayout implements INotificationView<String> {

	private static final String LOG_CODE = "NotificationView";
	private LinearLayout root;
	private View anchor;
	private float screenDensity;
	private TextView bufferingProgressText;
	/**
	 * Serves both as the text the TextView starts with and as the message of show() with no
	 * argument; being field-injected, it is set only once the injected constructor has returned.
	 */
	@Inject
	@Named("player.message.loading")
	private String defaultMsg;
	@Inject
	@Named("player.text.color")
	private String textColor;
	private boolean showing;
	private Context context;
	private Logger logger;
	
	
	@Inject
	private NotificationTextView(Context context, Logger logger) {
		super(context);
		this.context = context; 
		this.logger = logger;
	}

	/**
	 * These constructors leave context and logger null; only the injected constructor sets them,
	 * and setAnchorView, createView and show read both.
	 */
	private NotificationTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	private NotificationTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void setAnchorView(View view) {
		anchor = view;
		// The box fills this frame, whose size show later fixes to a sixth of the parent or
		// screen.
		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		removeAllViews();
		addView(createView(), frameParams);
		logger.debug(LOG_CODE, "Setting Achor View ");
	}
	
	
	
	protected View createView() {
		screenDensity = context.getResources().getDisplayMetrics().density;
		LinearLayout rootLinearLayout = new LinearLayout(context);
		rootLinearLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		rootLinearLayout.setOrientation(LinearLayout.VERTICAL);
		rootLinearLayout.setGravity(Gravity.CENTER);
		// Corner radius of 10 dp, which is 15 px at density 1.5, given eight times as the x and y
		// radius of each of the four corners.
		int radius = (int) (10 * screenDensity);
		RoundRectShape roundRectShape = new RoundRectShape(new float[] { radius,
				radius, radius, radius, radius, radius, radius, radius },
				null, null);
		ShapeDrawable background = new CustomShapeDrawable(roundRectShape,
				0xcc000000, 0xffffffff, (int) (2 * screenDensity));
		// View.setBackground exists only from API 16, so older releases fall back to
		// setBackgroundDrawable.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
			rootLinearLayout.setBackground(background);
		else
			rootLinearLayout.setBackgroundDrawable(background);
		bufferingProgressText = new TextView(context);
		bufferingProgressText.setText(defaultMsg);
		bufferingProgressText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		bufferingProgressText.setTextColor(Color.parseColor(textColor));
		bufferingProgressText.setBackgroundColor(Color.TRANSPARENT);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		// An 8 dp gap on every side keeps the text off the rounded border; at density 2.0 it is 16
		// px.
		int margin = (int) (8 * screenDensity);
		params.leftMargin = margin;
		params.rightMargin = margin;
		params.bottomMargin = margin;
		params.topMargin = margin;
		bufferingProgressText.setLayoutParams(params);
		bufferingProgressText.setGravity(Gravity.CENTER);
		rootLinearLayout.addView(bufferingProgressText);
		root = rootLinearLayout;
		return root;
	}

	@Override
	public void show() {
		show(defaultMsg);

	}

	@Override
	public void show(String msg) {
		// Only the first show attaches and sizes the box; while showing, or when the anchor has no
		// parent, just the text changes.
		if (!showing && anchor != null && anchor.getParent() != null) {
			bufferingProgressText.setText(msg);
			ViewGroup anchorParent = (ViewGroup) anchor.getParent();
			int width, height;
			if(anchorParent!=null && anchorParent.getWidth()>0 && anchorParent.getHeight()>0) {
				// Both sizes are already in pixels, so the box is a sixth of the parent at any
				// density: a 1080 px parent gives 180 px.
				width = anchorParent.getWidth() / 6;
				height = anchorParent.getHeight() / 6;
			} else {
				// Parent not laid out yet: size from the display instead
				WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
				Display display = windowManager.getDefaultDisplay();
				int screenWidth;
				int screenHeight;
				// Display.getSize needs API 13, so older releases read getWidth and getHeight; on
				// a 720 x 1280 screen the box becomes 120 x 213 px after integer division.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
					Point size = new Point();
					display.getSize(size);
					screenWidth = size.x;
					screenHeight = size.y;
				} else {
					screenWidth = display.getWidth();
					screenHeight = display.getHeight();
				}
				width = screenWidth / 6;
				height = screenHeight / 6;
			}
			logger.debug(LOG_CODE, "Notification View size = [{0}x{1}]", width,
					height);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
			// Together these rules centre the box both ways inside a RelativeLayout parent.
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			// Detaching first avoids the IllegalStateException addView throws for a child that
			// still has a parent.
			if (getParent() != null) {
				try {
					((ViewGroup) getParent()).removeView(this);
				} catch (IllegalArgumentException e) {
					logger.warn(LOG_CODE, "already removed");
				}
			}
			anchorParent.addView(this, layoutParams);
			showing = true;
		} else {
			bufferingProgressText.setText(msg);
		}
	}

	@Override
	public boolean isShowing() {
		return showing;
	}

	@Override
	public void hide() {
		if (anchor != null && anchor.getParent() != null) {
			try {
				((ViewGroup) anchor.getParent()).removeView(this);
			} catch (IllegalArgumentException e) {
				logger.warn(LOG_CODE, "already removed");
			}
			// Cleared only when the anchor has a parent, so a later show re-attaches the box and
			// computes its size again.
			showing = false;
		}
	}
}
