package com.selsadex.tnp;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ImageView;

import com.facebook.FacebookSdk;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.selsadex.tnp.apis.http.MyVolley;
import com.selsadex.tnp.models.MyTNPModel;
import com.selsadex.tnp.models.NewsModel;

import java.io.File;
import java.util.ArrayList;

/**
 * The application: sets up the request queue, the Facebook SDK and the image loader before any
 * screen starts, and holds the state that screens hand to each other.
 */
public class AppApplication extends Application {

    /** The image that MyTNPCreateNewFragment keeps for the post being written. */
    private static final String TEMP_PHOTO_DISPLAY_FILE = "temporary_display_holder.jpg";

    public enum TYPE_ADD_IMAGE {
        FOR_NEW_POST, FOR_PROFILE
    }

    private static AppApplication instance;

    // The texts of the post being written, kept while its image is chosen.
    public static String mHeadLine = "";
    public static String mSubHeadLine = "";
    public static String mComment = "";

    // The articles of the section shown last; the article pager and comments index it.
    public ArrayList<NewsModel> mArrNewsModels = new ArrayList<NewsModel>();

    private TYPE_ADD_IMAGE mTypeAddImage = TYPE_ADD_IMAGE.FOR_PROFILE;
    private ImageView mAvatarImage;
    private ImageView mNewPostImage;
    private String mAvatarUrl;
    private String mPhotoUrl;
    private MyTNPModel mCreateMyTnpModel;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        MyVolley.init(this);
        FacebookSdk.sdkInitialize(this);

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.noimage)
                .showImageOnLoading(R.drawable.noimage)
                .showImageOnFail(R.drawable.noimage)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(5)
                .memoryCacheExtraOptions(480, 800)
                .diskCacheExtraOptions(480, 800, null)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(options)
                .build();
        ImageLoader.getInstance().init(config);
    }

    public static AppApplication get() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public TYPE_ADD_IMAGE getTypeAddImage() {
        return mTypeAddImage;
    }

    public void setTypeAddImage(TYPE_ADD_IMAGE typeAddImage) {
        mTypeAddImage = typeAddImage;
    }

    public ImageView getAvatarImage() {
        return mAvatarImage;
    }

    public void setAvatarImage(ImageView avatarImage) {
        mAvatarImage = avatarImage;
    }

    public String getAvatarUrl() {
        return mAvatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        mAvatarUrl = avatarUrl;
    }

    public ImageView getNewPostImage() {
        return mNewPostImage;
    }

    public String getPhotoUrl() {
        return mPhotoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        mPhotoUrl = photoUrl;
    }

    /**
     * The path of the image kept for the post being written (on external storage, else in the
     * app's files), or "" when there is none.
     */
    public String getTemporaryUrl() {
        File file = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_DISPLAY_FILE);
        if (!file.exists()) {
            file = new File(getFilesDir(), TEMP_PHOTO_DISPLAY_FILE);
        }
        return file.exists() ? file.getAbsolutePath() : "";
    }

    public MyTNPModel getCreateMyTnpModel() {
        return mCreateMyTnpModel;
    }

    public void setCreateMyTnpModel(MyTNPModel createMyTnpModel) {
        mCreateMyTnpModel = createMyTnpModel;
    }
}
