/*
 * Hosts the registration flow: it draws the saved background image and picks the first fragment
 * from the launch extras. With no extras it shows RegisterFragment; with a true purchase extra it
 * shows InAppPurchaseFragment; with extras but no true purchase flag, no fragment is switched in.
 * Back navigation pops fragments until one entry is left, then returns to StartActivity.
 */
package com.selsadex.tnp.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selsadex.tnp.R;
import com.selsadex.tnp.activities.base.BaseFragmentActivity;
import com.selsadex.tnp.fragment.register.InAppPurchaseFragment;
import com.selsadex.tnp.fragment.register.RegisterFragment;
import com.selsadex.tnp.utils.intent.LaunchIntent;

public class RegisterActivity extends BaseFragmentActivity {
    private ImageView mRegisterBackground;
    private DisplayImageOptions mRegisterOptions;
    boolean mPurchase = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // initViews must run after setContentView because it looks up views in that layout.
        initModels(savedInstanceState);
        initViews();
        clearCurrentSession();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected void initModels(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {
        mRegisterBackground = (ImageView) findViewById(R.id.register_background);
        mRegisterOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.login_background)
                .showImageOnFail(R.drawable.login_background)
                .showImageOnLoading(R.drawable.login_background)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // Falls back to the bundled login background while loading, on failure or for an empty
        // URL.
        mImageLoader.displayImage(mPreferenceManager.getBackgroundModel().getBackground(), mRegisterBackground, mRegisterOptions);

        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            switchContent(R.id.frame_conent, new RegisterFragment());
        } else {
            boolean purchase = extras.getBoolean("purchase", false);
            if (purchase) {
                switchContent(R.id.frame_conent, new InAppPurchaseFragment());
            }
        }
    }

    private void clearCurrentSession() {
    }

    @Override
    public void onBackPressed() {
        // With one entry or none left, back leaves for StartActivity; a count of 2, for example,
        // pops to 1 and removes the current fragment, staying on this screen.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            LaunchIntent.start(this, StartActivity.class);
            finish();
        } else {
            getSupportFragmentManager().popBackStack();
            removeCurrentFragment();
        }
    }

}
