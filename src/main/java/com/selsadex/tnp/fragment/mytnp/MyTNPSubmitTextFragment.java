/*
 * Collects a headline, sub-headline and comment for a photo submission, checks them together with
 * a temporary image path held by the application object, then asks the user whether to submit or
 * share first. validateFields copies the trimmed text into static AppApplication fields, and both
 * the share action and createMyTnp read those fields, so validation must run before either.
 * createMyTnp uploads the text and image through VolleyClient; on success it deletes the temporary
 * images, resets the image-choice flags and switches the main content to MyTNPFragment. The screen
 * also has phone and email contact links and clear and close buttons, which share one click
 * handler.
 */
package com.selsadex.tnp.fragment.mytnp;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.selsadex.tnp.AppApplication;
import com.selsadex.tnp.R;
import com.selsadex.tnp.apis.http.VolleyClient;
import com.selsadex.tnp.apis.http.VolleyListener;
import com.selsadex.tnp.apis.parse.JSONConvert;
import com.selsadex.tnp.fragment.base.BaseFragment;
import com.selsadex.tnp.listeners.AlertListener;
import com.selsadex.tnp.listeners.SimpleAlertListener;
import com.selsadex.tnp.utils.Log;
import com.selsadex.tnp.utils.ToastUtil;
import com.selsadex.tnp.utils.dialog.DialogUtils;
import com.selsadex.tnp.utils.hardware.KeyboardUtil;
import com.selsadex.tnp.utils.intent.IntentUtil;

import java.io.File;

public class MyTNPSubmitTextFragment extends BaseFragment implements View.OnClickListener{

    /**
     * clearTemp looks for a file with this name in two places: the external storage root and the
     * app's internal files directory.
     */
    private static final String TEMP_PHOTO_DISPLAY_FILE  = "temporary_display_holder.jpg";

    private EditText mHeadLineText;
    private EditText mSubHeadLineText;
    private EditText mCommentText;

    /**
     * Set by validateFields when a check fails; the submit branch of onClick shows it as a toast.
     * It is not cleared on success, but it is only read after a failure.
     */
    private String mErrorMessage;

    @Override
    protected void initModels() {

    }

    @Override
    protected void initViews(View view) {
        // The icon dials the number from resources, while the text view below dials whatever text
        // it shows; both go through callHotline.
        ImageView btnHotline = (ImageView) view.findViewById(R.id.btn_hotline);
        btnHotline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callHotline(getString(R.string.hotline_number));
            }
        });

        TextView tvHotLinePhone = (TextView) view.findViewById(R.id.tv_hotline_number);
        tvHotLinePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callHotline(((TextView) v).getText().toString());
            }
        });

        ImageView btnEmail = (ImageView) view.findViewById(R.id.btn_email);
        btnEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEmailHotline(getString(R.string.email_contact));
            }
        });

        TextView tvHotLineEmail = (TextView) view.findViewById(R.id.tv_email_contact);
        tvHotLineEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEmailHotline(((TextView) v).getText().toString());
            }
        });

        // These three inputs are read, trimmed and checked by validateFields and emptied by the
        // clear buttons.
        mHeadLineText       = (EditText) view.findViewById(R.id.head_line_text);
        mSubHeadLineText    = (EditText) view.findViewById(R.id.sub_head_line_text);
        mCommentText        = (EditText) view.findViewById(R.id.comment_text);

        // The close, submit and three clear buttons all use this fragment's onClick, which
        // switches on the view id.
        view.findViewById(R.id.close_image).setOnClickListener(this);
        view.findViewById(R.id.submit_image).setOnClickListener(this);

        view.findViewById(R.id.head_line_delete_image).setOnClickListener(this);
        view.findViewById(R.id.sub_head_line_delete_image).setOnClickListener(this);
        view.findViewById(R.id.comment_delete_image).setOnClickListener(this);

    }

    private void callHotline(String number) {
        // Spaces are stripped so the tel: URI holds only the digits, e.g. "1800 123 456" becomes
        // "tel:1800123456". ACTION_CALL places the call without a dialer step, and Android
        // requires the CALL_PHONE permission for it.
        String digits = number.replaceAll(" ","");
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+digits));
        mMainActivity.startActivity(intent);
    }

    private void sendEmailHotline(String email) {
        Intent i = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that handle email; the subject and
        // body are fixed text.
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL  , new String[]{email});
        i.putExtra(Intent.EXTRA_SUBJECT, "subject of email");
        i.putExtra(Intent.EXTRA_TEXT   , "body of email");
        try {
            startActivity(Intent.createChooser(i, "Send mail..."));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mMainActivity, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initModels();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_my_tnp_submit, container, false);

        initViews(viewGroup);

        return viewGroup;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private boolean validateFields(){

        boolean isValid = false;
        // The trimmed values are stored before any check, so even a failed validation overwrites
        // the shared fields.
        AppApplication.mHeadLine    = mHeadLineText.getText().toString().trim();
        AppApplication.mSubHeadLine = mSubHeadLineText.getText().toString().trim();
        AppApplication.mComment     = mCommentText.getText().toString().trim();

        // Checks run in order and stop at the first empty field, so only that field gets an error:
        // a headline of "  " trims to "" and the later fields are not checked.
        if(AppApplication.mHeadLine.length() == 0){

            mHeadLineText.setError("Headline is required.");
            mErrorMessage = "Headline is required.";

        }else if(AppApplication.mSubHeadLine.length() == 0){

            mSubHeadLineText.setError("Sub-headline is required.");
            mErrorMessage = "Sub-headline is required.";

        }else if(AppApplication.mComment.length() == 0){

            mCommentText.setError("Comment is required.");
            mErrorMessage = "Comment is required.";

        }else{
            // The image path comes from the application object. A null or empty path fails with
            // "Please choose image" and marks no input, since no text field owns the image.
            String pathName = mApplication.getTemporaryUrl();
            if(pathName == null || pathName.length() == 0){
                mErrorMessage = "Please choose image";
            }else{
                isValid = true;
            }
        }
        return isValid;
    }

    private void confirmShare(){
        // onClick has already validated before calling this, so this second run reads the same
        // text again and sets the same shared fields.
        if(validateFields()){
            KeyboardUtil.hideSoftKeyboard(getActivity());
            // The left "Submit" button uploads. The right "Share" button only hands the image to a
            // share intent and leaves the screen open, so the user can still submit afterwards.
            showAlertDialog(getActivity(), "Almost Done", "Do you want to share your photo before we submit it?", "Submit", "Share", new SimpleAlertListener(){
                @Override
                public void onLeftClick(Dialog dialog) {
                    super.onLeftClick(dialog);
                    dialog.dismiss();
                    createMyTnp();

                }

                @Override
                public void onRightClick(Dialog dialog) {
                    super.onRightClick(dialog);
                    dialog.dismiss();

                    File file = new File(mApplication.getTemporaryUrl());
                    Uri imageUri = null;
                    if (file != null) {
                        imageUri = Uri.fromFile(file);
                    }

                    // The headline stored by validateFields is passed as the shared text.
                    IntentUtil.shareTipOffMyTNPWithFilter(mActivity, imageUri, "Share MyTNP", "", AppApplication.mHeadLine);

                }
            });
        }
    }

    /**
     * Sends the user's access token, the three validated texts and the image file. An empty path
     * shows "File not found" and sends nothing.
     */
    private void createMyTnp(){

        String accessToken = mUserModel.getAccess_token();
        String headLine = AppApplication.mHeadLine;
        String subHeadLine = AppApplication.mSubHeadLine;
        String comment = AppApplication.mComment;
        if (mApplication.getTemporaryUrl().length() == 0 ){
            ToastUtil.show(getActivity(), "File not found");
        }else{
            File image = new File(mApplication.getTemporaryUrl());

            // VolleyListener callbacks: onStart opens a progress dialog, onFinish closes it,
            // onSuccess parses the reply and onError shows a server-error toast.
            VolleyClient.createMyTNP(accessToken, headLine,subHeadLine,comment, image, new VolleyListener(getActivity()) {
                @Override
                public void onSuccess(String response) {
                    Log.d(response);

                    // The parser reduces the response to a boolean. Any false result gets the
                    // generic "Fail." toast, and the temporary images are kept.
                    boolean success = JSONConvert.parseCreateMyTNP(response);
                    if (success) {

                        // The temporary images are deleted only after the server confirms, so a
                        // failed upload leaves them in place for a retry.
                        clearTemp();

                        // Only onRightClick acts: it dismisses, finishes this fragment and shows a
                        // new MyTNPFragment. onLeftClick is empty.
                        showAlertDialog(getActivity(), getString(R.string.submit_tnp_message), new AlertListener() {
                            @Override
                            public void onRightClick(Dialog dialog) {
                                dialog.dismiss();
                                finishFragment();
                                mMainActivity.switchContent(new MyTNPFragment(), "FRAGMENT_TYPE_MENU", "YOUR STUFF", new Bundle());
                            }

                            @Override
                            public void onLeftClick(Dialog dialog) {

                            }
                        });
                    } else {
                        ToastUtil.show(getActivity(), "Fail.");
                    }

                }

                @Override
                public void onStart() {
                    DialogUtils.showSimpleProgressDialog(getActivity());
                }

                @Override
                public void onFinish() {
                    DialogUtils.closeProgressDialog();
                }

                @Override
                public void onError(VolleyError error) {
                    ToastUtil.show(mActivity, mActivity.getString(R.string.message_server_error));
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.head_line_delete_image:
                // The clear buttons only empty the inputs. The static AppApplication fields keep
                // their old values until validateFields runs again.
                mHeadLineText.setText("");
                break;
            case R.id.sub_head_line_delete_image:
                mSubHeadLineText.setText("");
                break;
            case R.id.comment_delete_image:
                mCommentText.setText("");
                break;
            case R.id.close_image:
                // The right "OK" button deletes the temporary images and closes this screen. The
                // left "Cancel" button only dismisses the dialog.
                showAlertDialog(getActivity(), "Message", "Are you sure you wish to cancel and delete all fields?", "Cancel", "OK", new SimpleAlertListener(){
                    @Override
                    public void onLeftClick(Dialog dialog) {
                        super.onLeftClick(dialog);
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightClick(Dialog dialog) {
                        super.onRightClick(dialog);
                        clearTemp();
                        dialog.dismiss();
                        finishFragment();
                    }
                });
                break;
            case R.id.submit_image:
                // Failure shows the first missing field's message. Success asks to submit or share.
                if(!validateFields()){
                    ToastUtil.show(getActivity(),mErrorMessage);
                }else{
                    confirmShare();
                }
                break;
            default:
                break;
        }
    }

    public void onBackPress() {

    }

    /**
     * Deletes both temporary images and resets the image-choice flags in MyTNPCreateNewFragment.
     */
    private void clearTemp(){
        File fileExternal = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_DISPLAY_FILE);
        // Both locations are deleted whichever one holds the image. File.delete returns false for
        // a missing file instead of throwing, and the return values are not checked.
        File fileInternal = new File(getActivity().getFilesDir().getAbsolutePath(), TEMP_PHOTO_DISPLAY_FILE);

        fileExternal.delete();
        fileInternal.delete();

        MyTNPCreateNewFragment.isChooseImage = false;
        MyTNPCreateNewFragment.isTakeImage = false;
    }

}
