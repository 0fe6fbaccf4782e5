/*
 * Collects a tip-off (name, email, contact number, headline, comments and up to five picked
 * images), checks it, and sends it through TipoffUtil with the stored access token. It also offers
 * a hotline call and an email intent. Picked image paths live in arrFile, which the strip adapter
 * shows directly. Submitting runs processUp, which scales copies into pathNew off the UI thread,
 * then calls createTipoff. The request's onFinish closes the progress dialog and calls processDel
 * to remove the scaled copies, so pathNew must stay untouched until that deletion has run.
 */
package com.selsadex.tnp.fragment.tipoff;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selsadex.tnp.R;
import com.selsadex.tnp.adapters.TipoffFormAdapter;
import com.selsadex.tnp.apis.parse.JSONConvert;
import com.selsadex.tnp.fragment.base.BaseFragment;
import com.selsadex.tnp.gui.listview.HorizontalListView;
import com.selsadex.tnp.listeners.AlertListener;
import com.selsadex.tnp.utils.ToastUtil;
import com.selsadex.tnp.utils.bitmap.BitmapUtil;
import com.selsadex.tnp.utils.bitmap.WriteBitmap;
import com.selsadex.tnp.utils.dialog.DialogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * {@link TipOffFormFragment} is a form for users to submit tip offs.
 */

public class TipOffFormFragment extends BaseFragment {

    /**
     * The five form inputs. checkRequire validates them in this declaration order and createTipoff
     * sends their raw text.
     */
    private EditText edtName, edtEmailAddress, edtContactNumber, edtHeadline, edtComments;

    /**
     * Strip of picked images. It is hidden whenever arrFile is empty and shown otherwise.
     */
    private HorizontalListView lvImg;     // show image for lvImg

    /**
     * Picked image paths, newest first, capped at five. The adapter holds this same list, so it is
     * only changed in place (add, subList clear) and followed by notifyDataSetChanged rather than
     * being reassigned.
     */
    private List<String> arrFile = new ArrayList<String>();  // Arraylist of path

    /**
     * Request code for the picker. onresultMutilPick ignores results that carry any other code.
     */
    public static final int activityCode = 2157;

    /**
     * Upload paths rebuilt by resizeImageUp, one per arrFile entry in the same order. Each is
     * either a scaled copy or the picked file's own path. createTipoff sends this list and
     * processDel later deletes from it.
     */
    List<String> pathNew = new ArrayList<String>();  //new path

    /**
     * Created in initViews around arrFile, so list changes reach the strip through this adapter.
     */
    private TipoffFormAdapter adapterImg = null;   // adapter of listview

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        RelativeLayout rootView = (RelativeLayout) inflater.inflate(
                R.layout.fragment_tipoff_form, container, false);

        initViews(rootView);

        return rootView;

    }

    @Override
    protected void initModels() {

    }

    @Override
    protected void initViews(View view) {

        // Action for button call hotline
        ImageView btnHotline = (ImageView)view.findViewById(R.id.btn_hotline);
        btnHotline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callHotline(getString(R.string.hotline_number));
            }
        });

        // Action for button Number Hotline.
        TextView tvHotLinePhone = (TextView)view.findViewById(R.id.tv_hotline_number);
        tvHotLinePhone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callHotline(((TextView)v).getText().toString());
            }
        });

        // Action for button send email.
        ImageView btnEmail = (ImageView)view.findViewById(R.id.btn_email);
        btnEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEmailHotline(getString(R.string.email_contact));
            }
        });

        // Action for button Number EmailContact.
        TextView tvHotLineEmail = (TextView)view.findViewById(R.id.tv_email_contact);
        tvHotLineEmail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendEmailHotline(((TextView)v).getText().toString());

            }
        });

        edtName = (EditText)view.findViewById(R.id.edt_tip_form_name);
        edtEmailAddress = (EditText)view.findViewById(R.id.edt_tip_form_email_address);
        edtContactNumber = (EditText)view.findViewById(R.id.edt_tip_form_contact_number);
        edtHeadline = (EditText)view.findViewById(R.id.edt_tip_form_headline);
        edtComments = (EditText)view.findViewById(R.id.edt_tip_form_your_comments);

        // Action for button delete name.
        ImageView ivDelName = (ImageView)view.findViewById(R.id.iv_tip_form_del_name);
        ivDelName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtName.setText("");
            }
        });

        // Action for button delete email address.
        ImageView ivDelEmail = (ImageView)view.findViewById(R.id.iv_tip_form_del_email_address);
        ivDelEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtEmailAddress.setText("");
            }
        });

        // Action for button delete contact number.
        ImageView ivDelContact = (ImageView)view.findViewById(R.id.iv_tip_form_del_contact_number);
        ivDelContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtContactNumber.setText("");
            }
        });

        // Action for button delete headline.
        ImageView ivDelHeadline = (ImageView)view.findViewById(R.id.iv_tip_form_del_headline);
        ivDelHeadline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtHeadline.setText("");
            }
        });

        // Action for Attach image.
        LinearLayout btAttach = (LinearLayout)view.findViewById(R.id.bt_tip_form_attach);
        btAttach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open Screen Select Image
                mutilPick();
            }
        });

        // Action for Cancel Tipoff.
        Button btCancel = (Button)view.findViewById(R.id.ibt_tip_form_cancle);
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogCancel();
            }
        });

        // Action for Submit Tipoff.
        Button btCreate = (Button)view.findViewById(R.id.ibt_tip_form_create);
        btCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkRequire shows its own toast for the first failing field, so the click does
                // nothing further when it returns false.
                if (checkRequire()) {
                    processUp();
                }
            }
        });

        lvImg = (HorizontalListView)view.findViewById(R.id.lv_tipoff_form_img);

        // The adapter is given arrFile itself, which is why later code mutates that list instead
        // of building a new one.
        adapterImg = new TipoffFormAdapter(mMainActivity, 0, arrFile);

        lvImg.setAdapter(adapterImg);

        // Visibility follows the list's current contents, so a rebuilt view on the same fragment
        // instance still shows earlier picks.
        if (arrFile.size() == 0) {
            lvImg.setVisibility(View.GONE);
        } else {
            lvImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @return True if all important views is valid, False otherwise.
     */
    private boolean checkRequire() {
        // Checks run top to bottom and stop at the first failure, so only one toast appears.
        // Lengths are not trimmed, so a field holding only spaces passes the empty checks.
        boolean valid = false;
        if (edtName.getText().toString().length() <= 0) {
            Toast.makeText(mMainActivity, "Field Name is empty!", Toast.LENGTH_LONG).show();
        } else if (edtEmailAddress.getText().toString().length() <= 0) {
            Toast.makeText(mMainActivity, "Field EmailAddress is empty!", Toast.LENGTH_LONG).show();
        } else if (!isEmailValid(edtEmailAddress.getText().toString())) {
            Toast.makeText(mMainActivity, "Field EmailAddress is invalid!", Toast.LENGTH_LONG).show();
        } else if (edtContactNumber.getText().toString().length() <= 0) {
            Toast.makeText(mMainActivity, "Field ContactNumber is empty!", Toast.LENGTH_LONG).show();
        }
        else if(!isContactNumberValid(edtContactNumber.getText().toString())){
            Toast.makeText(mMainActivity, "Field ContactNumber is invalid!", Toast.LENGTH_LONG).show();                 
        }
        
        else if (edtHeadline.getText().toString().length() <= 0) {
            Toast.makeText(mMainActivity, "Field Headline is empty!", Toast.LENGTH_LONG).show();
        } else if (edtComments.getText().toString().length() <= 0) {
            Toast.makeText(mMainActivity, "Field Comments is empty!", Toast.LENGTH_LONG).show();
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Check an email is valid or not.
     *
     * @return true if email is valid, false otherwise.
     */
    private boolean isEmailValid(String email) {
        boolean isValid = false;

        String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";

        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Check an contact number is valid or not.
     *
     * @return true if contactNumber is valid, false otherwise.
     */
    private boolean isContactNumberValid(String contactNumber) {
        // Spaces and line breaks are removed, then every remaining character must lie between '0'
        // and '9'. "012 345 6789" passes, while "+44 20" fails because '+' sorts below '0'. Input
        // made only of spaces or line breaks leaves nothing to check and returns true.
        boolean isValid = true;
        /* Remove empty charaters from contact number */
        String digits = contactNumber.replaceAll(" ", "")
                                 .replaceAll("\n","")
                                 .replaceAll("\r","")
                                 .replaceAll("\n\r","");
        
        /*Check if number contains separate character */
        for(int i =0;i<digits.length();i++){
            if(digits.charAt(i)  > '9' || digits.charAt(i)  < '0' ){
                isValid = false;
                break;
            }
        }
        return isValid;
    }

    /**
     * Open gallery to select an image.
     */
    private void getGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The second setAction replaces the first, so the intent asks for ACTION_PICK on image
        // content. A chooser is shown only when more than one activity can handle it.
        intent.setAction(Intent.ACTION_PICK);

        PackageManager packageManager = mMainActivity.getPackageManager();
        List< ResolveInfo > activities = packageManager.queryIntentActivities(intent, 0);

        if (activities.size() > 1) {
            startActivityForResult(Intent.createChooser(intent,
                    "Select Picture"), activityCode);
        } else {
            startActivityForResult(intent, activityCode);
        }
    }

    /**
     * Open gallery to select multiple images.
     */
    private void mutilPick() {
        // The result arrives in onActivityResult and is read by onresultMutilPick from the
        // "all_path" string-array extra.
        Intent intent = new Intent("luminous.ACTION_MULTIPLE_PICK");

        startActivityForResult(intent, activityCode);
    }

    /**
     * Send a tipoff to server include user information ,comments and captured images.
     */
    private  void createTipoff(){

        // This runs on the UI thread from processUp's onPostExecute, after resizeImageUp has
        // finished filling pathNew.
        TipoffUtil.getInstance().createTipOff(
                // Send required information including access token, name, email address,
                // contact number , headline , your comment and attached image list.                
                mPreferenceManager.getUserInfo().getAccess_token(),
                edtName.getText().toString(), edtEmailAddress.getText().toString(),
                edtContactNumber.getText().toString(), edtHeadline.getText().toString(),
                edtComments.getText().toString(), pathNew, new TipoffUtil.Listenner() {
                    
                    @Override
                    public void onSuccess(String response) {
                        // A response that reports failure produces a message and the form stays;
                        // only a sent tip-off gets the confirmation, whose button leaves the form.
                        if (!JSONConvert.isResponseSuccess(response)) {
                            ToastUtil.show(mActivity, JSONConvert.getMessage(response));
                        } else {
                            // The confirmation's right button both leaves the form and dismisses
                            // the dialog. The left button does nothing.
                            showAlertDialog(getActivity(),
                                    getString(R.string.submit_tip_off_message),
                                    new AlertListener() {

                                        @Override
                                        public void onRightClick(Dialog dialog) {
                                            // Go back.
                                            mMainActivity.onPressBack();
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onLeftClick(Dialog dialog) {
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish() {
                        // This closes the progress dialog opened in processUp and then starts
                        // deletion of the upload files. Cleanup is tied to the end of the request,
                        // not to its outcome.
                        DialogUtils.closeProgressDialog();
                        // Delete all images.
                        processDel();
                    }

                    // The failure text is parsed with the same JSONConvert helper as the response
                    // message and shown as a toast. The form stays open.
                    @Override
                    public void onFail(String error) {
                        // when get fail response.
                        ToastUtil.show(mActivity, JSONConvert.getMessage(error));
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is routed to onresultMutilPick, which applies its own request-code and
        // result-code checks.
        onresultMutilPick(requestCode, resultCode, data);
    }

    /**
     * Add the path of the picked picture to the list.
     */
    private void onresult(int requestCode, int resultCode, Intent data) {
        // Reads the single Uri from the result, resolves it to a file path with getPath, and
        // appends it unless it points inside the app's data directory.
        if (requestCode == activityCode || resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Uri selectedImageUri = data.getData();
                String selectedImagePath = getPath(selectedImageUri);

                if (!isAppPrivatePath(selectedImagePath)) {
                    arrFile.add(selectedImagePath);
                }

            }
        }
    }

    /**
     * get path of picture.
     */
    private String getPath(Uri selectedImageUri) {
        String path = null;
        if (selectedImageUri != null) {
            // MEDIA GALLERY
            String[] projection = {
                    MediaStore.Images.Media.DATA
            };

            // Asks the content provider for the file-path column of the Uri. When no cursor comes
            // back, the Uri's own path part is used instead; a null Uri yields null.
            Cursor selectedCursor = mMainActivity.managedQuery(selectedImageUri, projection, null, null,
                    null);
            if (selectedCursor != null) {
                int columnIndex = selectedCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                selectedCursor.moveToFirst();

                path = selectedCursor.getString(columnIndex);
            } else {
                path = selectedImageUri.getPath();
            }

        }
        return path;
    }

    /**
     * get list path of gallery.
     */
    private void onresultMutilPick(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            if (requestCode == activityCode) {
                if (resultCode == Activity.RESULT_OK) {
                    // Each returned path is kept only if it lies outside the app's data directory
                    // and is not already listed. Because checkExist sees paths added earlier in
                    // the same loop, duplicates within one batch are dropped too.
                    String[] allPaths = data.getStringArrayExtra("all_path");
                    for (String path : allPaths) {

                        if (!isAppPrivatePath(path) && !checkExist(path)) {
                            // Inserting at the front puts the newest picks first. With [A] listed
                            // and B, C returned, the list goes to [B, A] and then [C, B, A].
                            arrFile.add(0, path);
                        }
                    }
                }
            }
            // The strip is refreshed for any non-null result, including one with another request
            // code or a non-OK result.
            if (arrFile.size() == 0) {
                lvImg.setVisibility(View.GONE);
            } else {
                // Entries from index 5 on are cut, which drops the oldest picks. With [D, C, B, A]
                // listed and E, F, G added, the list [G, F, E, D, C, B, A] is trimmed to [G, F, E,
                // D, C].
                if(arrFile.size()>5){
                    Toast.makeText(mMainActivity, mMainActivity.getString(R.string.submit_tip_off_limit_photo_message), Toast.LENGTH_SHORT).show();
                    arrFile.subList(5, arrFile.size()).clear();
                }
                lvImg.setVisibility(View.VISIBLE);
                adapterImg.notifyDataSetChanged();
            }
        }
    }

    /**
     * @return true if the path points into this application's own data directory.
     */
    private boolean isAppPrivatePath(String path) {
        if (path == null) {
            return false;
        }
        try {
            // Canonical forms resolve ".." segments and links before comparing. Adding the
            // separator keeps a sibling such as "/data/data/app2/x.jpg" from matching the base
            // "/data/data/app".
            String base = new File(mMainActivity.getApplicationInfo().dataDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            // A path that cannot be resolved is treated as private, so the pick is skipped rather
            // than added.
            return true;
        }
    }

    /**
     * @return true if pathImage is exist, false otherwise.
     */
    private boolean checkExist(String pathImage) {
        // Matching is on exact strings, so one file reached through two different path strings
        // counts as two entries.
        boolean check = false;
        for (String path : arrFile) {
            if (path.compareTo(pathImage) == 0) {
                check = true;
                break;
            }
        }
        return check;
    }

    /**
     * Call Hotlline action
     */
    private void callHotline(String phone) {
        // Only spaces are stripped before building the tel: Uri. ACTION_CALL places the call
        // directly and needs the CALL_PHONE permission to start.
        String digits = phone.replaceAll(" ", "");
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + digits));
        mMainActivity.startActivity(intent);
    }

    /**
     * Send mail to Hotline
     */
    private void sendEmailHotline(String email) {
        Intent i = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to email-capable apps. The subject and body
        // are fixed text, with the address passed as a one-element array.
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL, new String[] {
                email
        });
        i.putExtra(Intent.EXTRA_SUBJECT, "subject of email");
        i.putExtra(Intent.EXTRA_TEXT, "body of email");
        try {
            // Starting the chooser throws ActivityNotFoundException when nothing can handle it,
            // and that case is answered with a toast.
            startActivity(Intent.createChooser(i, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(mMainActivity, "There are no email clients installed.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resize image before upload to server.
     */
    private void resizeImageUp() {
        // get path folder temp.
        String folder = getFolderTmpUp();
        // Runs inside processUp's background task. Each picked image is scaled within 400 by 400
        // and written as JPEG at quality 90 to "fileN.jpg", where N is the image's index. Those
        // names are reused on every submission.
        int i = 0;
        pathNew.clear();
        for (String path : arrFile) {

            Bitmap bm = BitmapUtil.scaleBitmap(path, 400, 400);

            // The counter advances even when the image later fails to scale or write. If the
            // second of three images fails, pathNew becomes [folder/file0.jpg, original second
            // path, folder/file2.jpg].
            String newPath = folder + "/file" + i++ + ".jpg";

            boolean isNew = false;

            if (bm != null) {
                try {
                    WriteBitmap.writeBitmap(bm, newPath, 90);
                    isNew = true;
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(isNew){
                pathNew.add(newPath);
            }else{
                // Falling back to the original path keeps pathNew the same length and order as
                // arrFile. It also lets processDel recognise the entry and keep that file.
                pathNew.add(path);
            }
        }
    }

    /**
     * Creat folder temp when not exist.
     *
     * @return path of the temp folder
     */
    private String getFolderTmpUp() {

        // Builds the path external storage/Android/data and creates each level with mkdir. The
        // path is returned whether or not the directories were created.
        String path = "";
        if (Environment.getExternalStorageDirectory() != null) {
            path = Environment.getExternalStorageDirectory().toString();
            path = path + "/Android";
        } else {
            path = Environment.getExternalStorageDirectory().toString();
            path = path + "/Android";
        }

        File androidFolder = new File(path);
        androidFolder.mkdir();

        path = path + "/data";

        File dataFolder = new File(path);
        dataFolder.mkdir();

        return path;
    }

    /**
     * Process tipoff before uploading to server.
     */
    private void processUp() {
        // The progress dialog opens on the UI thread before scaling starts and stays open through
        // the request, until createTipoff's onFinish closes it. The ordering guarantees pathNew is
        // complete before it is sent.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                createTipoff();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                DialogUtils.showSimpleProgressDialog(getActivity());
            }

            @Override
            protected Void doInBackground(Void... params) {
                resizeImageUp();
                return null;
            }
        }.execute();

    }

    /**
     * Delete all image when finish.
     */
    private void processDel() {
        // Deletion runs off the UI thread once the request has finished, while pathNew still holds
        // this submission's paths.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // Every resized copy in pathNew is deleted; an entry that fell back to the picked
                    // file's own path is kept. Any exception stops the loop silently.
                    for (String path : pathNew) {
                        File f = new File(path);
                        if (!arrFile.contains(path))
                            f.delete();
                    }

                } catch (Exception e) {

                }
                return null;
            }
        }.execute();
    }

    /**
     * Alert dialog is showned when user wants to cancel tipoff.
     */
    private void showDialogCancel() {

        // Cancel only dismisses the dialog. OK dismisses it and then calls onPressBack to leave
        // the form.
        AlertDialog.Builder builder = new AlertDialog.Builder(mMainActivity);
        builder.setMessage("Are you sure you wish to cancel and delete all fields?");
        builder.setTitle("Message");
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
            }
        });
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Back when click "Ok Button.
               dialog.dismiss();
               mMainActivity.onPressBack();
            }
        });
        builder.show();
    }

    /**
     * A host that forwards back presses here gets the same confirmation as the Cancel button
     * instead of leaving at once.
     */
    public void onBackPress() {
        showDialogCancel();
    }

}
