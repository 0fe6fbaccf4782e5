/*
 * Shows tip-off entries inflated from a layout. Each row has comment, view and like counts, a
 * thumbnail of the entry's first file and a play icon. getView reuses rows through HolderView in
 * the view tag, and initView fills every field on each bind so recycled rows carry nothing over.
 * Images load through the ImageLoader passed in, with the generic placeholder for loading, empty
 * and failed states and disk-only caching.
 */
package com.selsadex.tnp.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.selsadex.tnp.R;
import com.selsadex.tnp.gui.textview.CustomTextView;
import com.selsadex.tnp.models.TipOffModel;
import com.selsadex.tnp.widget.SquareImage;

import java.util.List;

public class TipOffAdapter  extends ArrayAdapter<TipOffModel>{
	
	private List<TipOffModel> mList;
	private Context mContext;
	private LayoutInflater mInf;
	private ImageLoader mImageLoader;
	private DisplayImageOptions options;
	
	
	public TipOffAdapter(Context context,ImageLoader imageLoader, int resource, List<TipOffModel> objects) {
		super(context, resource, objects);
		mContext = context;
		options = new DisplayImageOptions.Builder()
        .imageScaleType(ImageScaleType.EXACTLY)
        .showImageOnLoading(R.drawable.noimage)
        .showImageForEmptyUri(R.drawable.noimage)
        .showImageOnFail(R.drawable.noimage)
        .cacheInMemory(false)
        .cacheOnDisk(true)
        .considerExifParams(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();
		mImageLoader = imageLoader;
		mList = objects;
		mInf = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView h ;
		if(convertView==null){
			// Inflating without a parent means the root element's layout attributes are ignored,
			// and the list supplies its own layout parameters.
			convertView = mInf.inflate(R.layout.tipoof_item, null);
			h = new HolderView();
			h.iv=(SquareImage)convertView.findViewById(R.id.iv_tipoff_item);
			h.ivPlay=(ImageView)convertView.findViewById(R.id.iv_tipoff_play_video);
			h.tvNumComment=(TextView)convertView.findViewById(R.id.tv_num_comment_tipoff_item);
			h.tvNumView=(TextView)convertView.findViewById(R.id.tv_num_view_tipoff_item);
			h.tvNumSay=(CustomTextView)convertView.findViewById(R.id.tv_people_say_tipoff_item);
			convertView.setTag(h);
		}else{
			h = (HolderView)convertView.getTag();
		}
		initView(h, mList.get(position));
		
		return convertView;
	}
	
	private void initView(HolderView h, TipOffModel item){
		// Appending an empty string makes setText receive text. A bare int would be taken as a
		// string resource id.
		h.tvNumComment.setText(item.getNum_comment()+"");
		h.tvNumView.setText(item.getNum_view()+"");
		h.tvNumSay.setText(item.getNum_like()+"");
		// The play icon marks a tip-off whose first file is not an image.
		h.ivPlay.setVisibility(item.getFiles() != null && item.getFiles().size() > 0
				&& item.getFiles().get(0).getType().compareToIgnoreCase("image") != 0 ? View.VISIBLE : View.GONE);
			// Only the first file's URL is shown. With no file the row shows the empty picture, not
			// a recycled one.
			if(item.getFiles()!=null&&item.getFiles().size()>0)
			mImageLoader.displayImage(item.getFiles().get(0).getUrl(), h.iv, options);
			else
			mImageLoader.displayImage(null, h.iv, options);
		
		
	}
	
	public class HolderView{
		SquareImage iv;
		TextView tvNumView, tvNumComment;
		CustomTextView tvNumSay;
		ImageView ivPlay;
	}
	
}
