/*
 * Builds a full-size black container that centers the player's surface view, detaching that view
 * from any earlier parent so one surface can move between layouts. The constructor builds the view
 * tree at once, so the player's surface view must already exist when this layout is created.
 */
package elbebex.android.player;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.inject.Inject;

public class ElbebexPlayerLayout extends LinearLayout
{
    private Context context;
    private ElbebexPlayer elbebexPlayer;
    @Inject
    public ElbebexPlayerLayout(Context context, ElbebexPlayer elbebexPlayer)
    {
        super(context);
        this.context = context;
        this.elbebexPlayer = elbebexPlayer;
        initView();
    }

    private void initView()
    {
        setOrientation(HORIZONTAL);
        RelativeLayout layout = new RelativeLayout(context);
        addView(layout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, 
                ViewGroup.LayoutParams.FILL_PARENT));
        layout.setBackgroundColor(Color.BLACK);
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both center rules together keep the wrap-content surface in the middle of the black
        // area, leaving black bars on any side it does not fill.
        relativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        elbebexPlayer.getPlayerSurfaceView().setLayoutParams(relativeLayoutParams);
        // A view can have only one parent and adding an attached view throws, so it is first
        // removed from its old parent.
        if (elbebexPlayer.getPlayerSurfaceView().getParent() != null)
        {
            ((ViewGroup)elbebexPlayer.getPlayerSurfaceView().getParent()).removeView(
                    elbebexPlayer.getPlayerSurfaceView());
        }
        layout.addView(elbebexPlayer.getPlayerSurfaceView());
    }
    public ElbebexPlayer getElbebexPlayer()
    {
        return elbebexPlayer;
    }
    
    
}
