/*
 * Lists the files attached to a tip-off article, each as a thumbnail with a play icon for
 * non-image files. The constructor builds display options and a loader configuration, then
 * initialises the shared ImageLoader singleton with that configuration. If the loader was not
 * initialised before, these settings become the defaults for the whole app. getView reuses rows
 * through HolderView, and initView sets the icon and image on every bind.
 */
package com.selsadex.tnp.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.selsadex.tnp.R;
import com.selsadex.tnp.models.FilePathModel;

import java.util.List;

public class TipoffArticleAdapter extends ArrayAdapter<FilePathModel>{
	private Context mContext;
	private List<FilePathModel> mList;
	private LayoutInflater mInf;
	private ImageLoader mImageLoader;
	private DisplayImageOptions options;

	
	public TipoffArticleAdapter(Context context, int resource, List<FilePathModel> objects) {
		super(context, resource, objects);
		mContext = context;
		mList = objects;
        options = new DisplayImageOptions.Builder()
        .imageScaleType(ImageScaleType.EXACTLY)
        .showImageOnLoading(R.drawable.noimage)
        .showImageForEmptyUri(R.drawable.noimage)
        .showImageOnFail(R.drawable.noimage)
        .cacheInMemory(false)
        .cacheOnDisc(true)
        .considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
        .build();
        
        // Images are resized to at most 80 by 100 pixels before memory caching and disk saving,
        // and held in a 3 MB frequency-limited memory cache. Loads run on three threads in arrival
        // order, and disk cache files are named by the hash code of the URL.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
        .memoryCacheExtraOptions(80, 100)
        .diskCacheExtraOptions(80, 100, null)
        .threadPoolSize(3)
        .defaultDisplayImageOptions(options)
        .memoryCache(new UsingFreqLimitedMemoryCache(3 * 1024 * 1024))
        .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
        .tasksProcessingOrder(QueueProcessingType.FIFO)
        .writeDebugLogs()
        .build();

        mImageLoader = ImageLoader.getInstance();
        // In Universal Image Loader, a second init on an already configured singleton is ignored
        // with a warning, so whichever init runs first sets the configuration.
        mImageLoader.init(config);
        mInf = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView h ;
		if(convertView==null){
			convertView = mInf.inflate(R.layout.item_tipoff_article, null);
			h = new HolderView();
			h.iv=(ImageView)convertView.findViewById(R.id.iv_item_tipoff_article);
			h.ivPlay=(ImageView)convertView.findViewById(R.id.iv_item_tipoff_article_play);
			convertView.setTag(h);
		}else{
			h = (HolderView)convertView.getTag();
		}
		initView(h, mList.get(position));
		return convertView;
	}
	
	private void initView(HolderView h, FilePathModel item){
		// The match ignores case, so "Image" also hides the play icon, and a null type throws.
		if(item.getType().compareToIgnoreCase("image")==0){
			h.ivPlay.setVisibility(View.GONE);
		}else
			h.ivPlay.setVisibility(View.VISIBLE);
		mImageLoader.displayImage(item.getUrl(), h.iv, options);
	}
	
	public class HolderView{
		ImageView iv;
		ImageView ivPlay;
	}

}
