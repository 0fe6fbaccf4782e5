/*
 * Lists the file path of every image in the device's external media store, newest first, in a
 * grid, and keeps the paths the user taps in an insertion-ordered set. The adapter and the tap
 * listener share two pieces of state: mPaths, which maps each grid position to a path, and
 * mSelected, which holds the ticked paths. When the user presses OK, the set is copied into an
 * array and returned as the activity result.
 */
package com.example.mutilchoiseimge;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The multi-pick gallery (action luminous.ACTION_MULTIPLE_PICK): shows the device's pictures in a
 * grid, newest first, lets the user tick several, and on OK returns their file paths, in the order
 * ticked, as the String array extra "all_path".
 */
public class CustomGalleryActivity extends Activity {

    /**
     * Index i is grid position i. The list is filled once in onCreate, before the adapter is
     * attached, and is never changed after that.
     */
    private final List<String> mPaths = new ArrayList<String>();
    /**
     * A LinkedHashSet keeps the order in which paths were ticked and cannot hold a path twice. For
     * example, tick A, tick B, untick A, then tick A again, and the set becomes [B, A].
     */
    private final Set<String> mSelected = new LinkedHashSet<String>();
    private ImageLoader mImageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery);
        mImageLoader = ImageLoader.getInstance();

        // The query asks only for the file path column, sorted by _ID in descending order, so the
        // highest (latest) ids come first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media._ID + " DESC");
        if (cursor != null) {
            int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            while (cursor.moveToNext()) {
                mPaths.add(cursor.getString(column));
            }
            cursor.close();
        }
        // The placeholder shows when the cursor is null or has no rows.
        findViewById(R.id.imgNoMedia).setVisibility(mPaths.isEmpty() ? View.VISIBLE : View.GONE);

        GridView grid = (GridView) findViewById(R.id.gridGallery);
        grid.setAdapter(new GalleryAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = mPaths.get(position);
                // remove returns false when the path was not in the set, so this single call
                // either unticks the path or leads to ticking it.
                if (!mSelected.remove(path)) {
                    mSelected.add(path);
                }
                // Only the tapped cell is updated here. getView sets the same state again whenever
                // a cell is redrawn.
                view.findViewById(R.id.imgQueueMultiSelected).setSelected(mSelected.contains(path));
            }
        });

        findViewById(R.id.btnGalleryOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The array is sized to the set and keeps the tick order. If nothing is ticked, OK
                // still returns RESULT_OK with an empty array.
                Intent data = new Intent().putExtra("all_path", mSelected.toArray(new String[mSelected.size()]));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    private class GalleryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mPaths.size();
        }

        @Override
        public Object getItem(int position) {
            return mPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused as it is, so everything below must overwrite what its
            // previous position left in it.
            View v = convertView != null ? convertView
                    : LayoutInflater.from(CustomGalleryActivity.this).inflate(R.layout.gallery_item, parent, false);
            ImageView image = (ImageView) v.findViewById(R.id.imgQueue);
            mImageLoader.displayImage("file://" + mPaths.get(position), image);
            // This is reset on every bind; otherwise a recycled cell would show the tick of the
            // position it held before.
            v.findViewById(R.id.imgQueueMultiSelected).setSelected(mSelected.contains(mPaths.get(position)));
            return v;
        }
    }
}
