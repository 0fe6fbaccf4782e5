/*
 * Full-screen dialog for browsing folders below the external storage root. pathParent holds the
 * current folder: it moves down when a folder row is tapped and up when the back icon is tapped,
 * and never goes above the root. Each move updates tvPath and calls load. load lists the folder on
 * an AsyncTask and inserts folders first, then files, each group sorted by name ignoring case. The
 * new list then replaces listFileFolder, which Adapter4ListFile reads directly. A static mInstance
 * is cleared in dismiss.
 */
package com.selsadex.tnp.fragment.tipoff;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selsadex.tnp.R;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

public class DialogShowFileExplorer extends Dialog {

    /**
     * Reset to null by the dismiss override.
     */
    private static DialogShowFileExplorer mInstance = null;

    private Context context;

    /**
     * Read by the adapter on the UI thread. Each listing builds a new list, and onPostExecute
     * swaps it in as a whole rather than filling this one in place.
     */
    List<ItemFile> listFileFolder = new ArrayList<ItemFile>();

    ListView mListView;

    TextView tvPath;

    /**
     * Always set to the same value as pathParent and shown in tvPath.
     */
    String folderChoise = "";

    String pathParent = "";

    /**
     * Length of the storage root path; getParentPath refuses any parent shorter than this, so
     * browsing stops at the root.
     */
    int rootPathLength = 0;

    /**
     * During a listing, counts the folders inserted so far; that count is where the file section
     * of the list begins.
     */
    int countFolder = 1;

    ProgressDialog progressDialog;

    Adapter4ListFile adapter;

    public DialogShowFileExplorer(Context context) {

        super(context, android.R.style.Theme_Light);

        this.context = context;

        // Touches outside the dialog are ignored, but the Back key still cancels it.
        setCanceledOnTouchOutside(false);

        setCancelable(true);

        // Must come before setContentView; the platform rejects window feature requests made after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(createView());
    }

    public static DialogShowFileExplorer getInstance(Context context) {

        if (mInstance == null) {

            mInstance = new DialogShowFileExplorer(context);
        } else {

            mInstance.dismiss();
        }

        return mInstance;
    }

    private View createView() {

        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_file_explorer, null);

        if (Environment.getExternalStorageDirectory() != null) {
            pathParent = Environment.getExternalStorageDirectory().toString();
        } else {
            pathParent = Environment.getExternalStorageDirectory().toString();
        }
        tvPath = (TextView) view.findViewById(R.id.tv_path);

        // For example, a root of "/sdcard" gives 7.
        rootPathLength = pathParent.length();

        mListView = (ListView) view.findViewById(R.id.lv_listfile);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View contentView, int position, long id) {

                // Taps on files are ignored; only folder rows open.
                if (!listFileFolder.get(position).isFile()) {

                    pathParent = pathParent + "/" + listFileFolder.get(position).getName();

                    folderChoise = pathParent;
                    tvPath.setText(folderChoise);
                    load(pathParent);
                }

            }
        });

        folderChoise = pathParent;
        tvPath.setText(folderChoise);

        Button btSave = (Button) view.findViewById(R.id.bt_choose_folder);
        Button btCancel = (Button) view.findViewById(R.id.bt_cancel_choose);
        ImageView ivBack = (ImageView) view.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // At the root getParentPath returns null, so this tap does nothing.
                String path = getParentPath(pathParent);
                if (path != null) {
                    pathParent = path;
                    folderChoise = pathParent;
                    tvPath.setText(folderChoise);
                    load(pathParent);
                }

            }
        });

        btSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        btCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Cancel drops both the list and the adapter before dismissing.
                if (listFileFolder != null) {
                    listFileFolder.clear();
                }
                listFileFolder = null;
                adapter = null;
                dismiss();
            }
        });

        load(pathParent);
        return view;
    }

    /**
     * Returns the parent of the given path, or null when it would go above the storage root.
     */
    private String getParentPath(String path) {

        // Finds the last '/'. With root "/sdcard" (length 7), "/sdcard/Music" has its last '/' at
        // 7, and 7 >= 7, so it returns "/sdcard". "/sdcard" itself has its last '/' at 0, so it
        // returns null.
        int l = path.length();

        int idx = 0;
        for (int i = l - 1; i >= 0; i--) {

            if (path.charAt(i) == '/') {

                idx = i;
                break;
            }
        }

        // idx > 0 also covers a path with no '/' or with one only at index 0.
        if (idx > 0 && idx >= rootPathLength) {

            return path.substring(0, idx);
        } else {

            return null;
        }

    }

    private void load(String path) {

        // Listing runs off the UI thread into a new list; onPostExecute, on the UI thread, puts it
        // in place of the one the adapter reads and refreshes the list. The progress dialog is
        // created once, reused, and not cancelable, so it blocks input until the listing ends.
        new AsyncTask<String, Void, List<ItemFile>>() {

            @Override
            protected void onPostExecute(List<ItemFile> result) {
                super.onPostExecute(result);
                progressDialog.dismiss();
                listFileFolder = result;
                notifyLv();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // Created lazily on the first load and reused by every later one.
                if (progressDialog == null) {

                    progressDialog = new ProgressDialog(context);
                    progressDialog.setMessage("Loading...");
                    progressDialog.setCancelable(false);
                }

                progressDialog.show();

            }

            @Override
            protected List<ItemFile> doInBackground(String... params) {

                // A fresh list, so the list the adapter is reading is never changed off the UI
                // thread.
                List<ItemFile> list = new ArrayList<ItemFile>();

                getListFile(params[0], list);
                return list;
            }
        }.execute(path);

    }

    private void getListFile(String path, List<ItemFile> listFile) {

        // A null path or list leaves the result empty.
        if (path == null || listFile == null) {
            return;
        }

        File file = new File(path);
        try {

            // Creates the folder if it is missing; a SecurityException is only logged, and the
            // exists() check below decides whether anything is listed.
            file.mkdirs();

        } catch (SecurityException e) {

            Log.d("FileExplorer", "unable to write on the sd card ");
        }

        if (file.exists()) {

            FileFilter fFilter = new FileFilter() {

                @Override
                public boolean accept(File file) {

                    // Keeps entries that are files or directories and are not hidden.
                    return (file.isFile() || file.isDirectory()) && !file.isHidden();

                }
            };

            // Reset for each listing so the folder and file sections start fresh.
            countFolder = 0;

            File[] fList = file.listFiles(fFilter);

            // fList is null when the folder cannot be read; it then lists as empty.
            for (int i = 0; fList != null && i < fList.length; i++) {

                File f = fList[i];
                ItemFile item = new ItemFile(f.getName(), f.isFile());

                // folders are kept sorted at the front, files sorted after them
                if (!item.isFile()) {

                    // Folders go into the range [0, countFolder), which keeps them sorted at the
                    // front.
                    addSortedByName(item, listFile, 0, countFolder);

                    countFolder++;
                } else {

                    // Files go into the range from countFolder to the end of the list, so they
                    // always follow every folder.
                    addSortedByName(item, listFile, countFolder, -1);
                }

            }
        }
    }

    /**
     * Inserts the item by name within the range [idx, size) of the list; a negative size means the list end.
     */
    private void addSortedByName(ItemFile item, List<ItemFile> list, int idx, int size) {

        // Example: list [A, C] with both folders and countFolder 2, inserting folder B. B sorts
        // before C, so the scan finds C at index 1 and B goes there, giving [A, B, C].
        if (size < 0) {
            size = list.size();
        }

        // An empty range puts the item at its end, which is also its start.
        if (size <= idx) {

            list.add(size, item);
            return;
        }

        // Compares with the last item in the range first; an item that does not sort before it
        // goes straight to the range's end, skipping the scan.
        if (item.getName().compareToIgnoreCase(list.get(size - 1).getName()) < 0) {

            for (int i = idx; i < size; i++) {

                ItemFile itemFile = list.get(i);

                if (item.getName().compareToIgnoreCase(itemFile.getName()) < 0) {

                    list.add(i, item);
                    return;
                }
            }
            list.add(item);
            return;

        } else {

            list.add(size, item);
            return;
        }

    }

    private void notifyLv() {

        // The first listing creates and attaches the adapter; later ones only notify it. This
        // works because the adapter reads the outer listFileFolder field, whose reference has just
        // been swapped.
        if (adapter == null) {

            adapter = new Adapter4ListFile(context);
            mListView.setAdapter(adapter);

        } else {

            adapter.notifyDataSetChanged();
        }

    }

    /**
     * One row of the listing: the entry's name and whether it is a file rather than a folder.
     */
    public class ItemFile {

        String name;

        boolean isFile;

        public ItemFile(String name, boolean isFile) {

            super();
            this.name = name;
            this.isFile = isFile;
        }

        public String getName() {

            return name;
        }

        public void setName(String name) {

            this.name = name;
        }

        public boolean isFile() {

            return isFile;
        }

        public void setFile(boolean isFile) {

            this.isFile = isFile;
        }

    }

    /**
     * Holds no list of its own; every method reads the dialog's current listFileFolder.
     */
    public class Adapter4ListFile extends BaseAdapter {

        Context mContext;

        public Adapter4ListFile(Context context) {

            mContext = context;
        }

        @Override
        public int getCount() {

            return listFileFolder.size();
        }

        @Override
        public Object getItem(int position) {

            return listFileFolder.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Reuses convertView when given one. The cast requires the dialog to be built with an
            // Activity context, or it throws ClassCastException.
            final View v = convertView == null ? ((Activity) mContext).getLayoutInflater()
                    .inflate(R.layout.item_file_explorer, parent, false) : convertView;

            ImageView iv = (ImageView) v.findViewById(R.id.iv_ic_folde_file);
            TextView tv = (TextView) v.findViewById(R.id.tv_name_folder_file);

            // Picks the file icon or the folder icon from the item's flag.
            if (listFileFolder.get(position).isFile()) {

                iv.setImageResource(R.drawable.ic_file_file_explorer);
            } else {

                iv.setImageResource(R.drawable.ic_folder_file_explorer);
            }

            tv.setText(listFileFolder.get(position).getName());

            return v;
        }

    }

    @Override
    public void dismiss() {

        super.dismiss();
        // Clearing the static reference makes the next getInstance call build a new dialog.
        mInstance = null;
    }
}
