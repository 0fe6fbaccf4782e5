/*
 * Shows a single line of ad progress text as a floating label in the top-left area of an anchor
 * view's parent. setAnchorView must run before any show call, because it builds the TextView that
 * show writes to and records the anchor whose parent receives the label. The first show measures
 * the label, attaches it to that parent and sets showing; while showing, further show calls only
 * replace the text, and hide detaches it so the next show attaches it again. Guice keeps one
 * instance per injector, so every user of it shares this label and its state.
 */
package elbebex.android.player.util;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;

import elbebex.android.util.Logger;

@Singleton
public class AdProgressView extends FrameLayout implements INotificationView<String> {

    private static final String LOG_CODE = "AdProgressView";
    private LinearLayout root;
    private View anchor;
    private float screenDensity;
    private TextView adProgressText;
    private boolean showing;
    private Context context;
    private Logger logger;

    /**
     * Field-injected only after the constructor returns, so building the views in the constructor
     * would read null here; Color.parseColor throws IllegalArgumentException unless the value is a
     * colour string it accepts, such as "#FFFFFF".
     */
    @Inject
    @Named("player.text.color")
    private String textColor;

    @Inject
    private AdProgressView(Context context, Logger logger) {
        super(context);
        this.context = context;
        this.logger = logger;
    }

    @Override
    public void setAnchorView(View view) {
        anchor = view;
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Dropping the old children lets a repeated setAnchorView replace the label instead of
        // stacking a second one, and adProgressText then points at the new TextView.
        removeAllViews();
        addView(createView(), frameParams);
        logger.debug(LOG_CODE, "Setting Achor View ");
    }

    protected View createView() {
        // Margins are given in dp and scaled to pixels: at density 2.0 the top margin of 20
        // becomes 40 px and the left margin of 8 becomes 16 px.
        screenDensity = context.getResources().getDisplayMetrics().density;
        LinearLayout rootLinearLayout = new LinearLayout(context);
        rootLinearLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        rootLinearLayout.setOrientation(LinearLayout.VERTICAL);
        rootLinearLayout.setGravity(Gravity.CENTER);
        adProgressText = new TextView(context);
        adProgressText.setText("");
        adProgressText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        adProgressText.setTextColor(Color.parseColor(textColor));
        adProgressText.setBackgroundColor(Color.TRANSPARENT);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP;
        params.topMargin = (int) (20 * screenDensity);
        params.leftMargin = (int) (8 * screenDensity);
        params.bottomMargin = 0;
        params.rightMargin = 0;
        adProgressText.setLayoutParams(params);
        adProgressText.setGravity(Gravity.TOP);
        rootLinearLayout.addView(adProgressText);
        root = rootLinearLayout;
        return root;
    }


    @Override
    public void show(String msg) {
        // The label is attached only when it is not yet showing and the anchor sits in a parent;
        // otherwise only the text changes, so with a detached anchor the text is set but nothing
        // appears.
        if (!showing && anchor != null && anchor.getParent() != null) {
            adProgressText.setText(msg);
            ViewGroup anchorParent = (ViewGroup) anchor.getParent();
            // A spec of 0 means UNSPECIFIED, so the view reports its natural wrap-content size for
            // the current message; that size is fixed into the layout params, and text set later
            // in the else branch keeps it.
            measure(0, 0);
            int width = this.getMeasuredWidth();
            int height = this.getMeasuredHeight();
            logger.debug(LOG_CODE, "Notification View size = [{0}x{1}]", width, height);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
            layoutParams.addRule(RelativeLayout.ALIGN_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_TOP);
            // addView throws IllegalStateException for a child that already has a parent, so the
            // label is first detached from wherever it was.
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
            adProgressText.setText(msg);
        }

    }

    @Override
    public void show() {
        this.show("");
    }

    @Override
    public void hide() {
        if (anchor != null && anchor.getParent() != null) {
            try {
                ((ViewGroup) anchor.getParent()).removeView(this);
            } catch (IllegalArgumentException e) {
                logger.warn(LOG_CODE, "already removed");
            }
            // Cleared only when the anchor has a parent, so the next show attaches the label
            // again.
            showing = false;
        }

    }

    @Override
    public boolean isShowing() {
        return showing;
    }
}
