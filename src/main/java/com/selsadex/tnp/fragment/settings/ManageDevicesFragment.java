/*
 * Shows the signed-in user's registered devices in a list and lets a tap delete one after a
 * confirmation dialog. When the view is created it fetches the list with the stored access token,
 * binds it through a DevicesAdapter and only then attaches the click handler. A confirmed delete
 * calls the server and, if that succeeds, fetches the whole list again so the screen is rebuilt
 * from the server's state. Both requests show a progress dialog from start to finish and show a
 * server-error toast on failure.
 */
package com.selsadex.tnp.fragment.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.selsadex.tnp.R;
import com.selsadex.tnp.adapters.DevicesAdapter;
import com.selsadex.tnp.apis.http.VolleyClient;
import com.selsadex.tnp.apis.http.VolleyListener;
import com.selsadex.tnp.apis.parse.JSONConvert;
import com.selsadex.tnp.fragment.base.BaseFragment;
import com.selsadex.tnp.models.ManageDevicesModel;
import com.selsadex.tnp.utils.ToastUtil;
import com.selsadex.tnp.utils.dialog.DialogUtils;

import java.util.ArrayList;

public class ManageDevicesFragment extends BaseFragment {

	/**
	 * Set only by a successful list fetch; the click handler indexes it by row position, so it
	 * must be the same list the adapter was built with.
	 */
	private ArrayList<ManageDevicesModel> mArrManageDevicesModels;
	private DevicesAdapter mDevicesAdapter;
	private ListView mListDevices;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.fragment_settings_manage_devices, container, false);
		initViews(rootView);
		return rootView;
	}

	/**
	 * Attached only after a list has loaded, so a click position refers to an entry of
	 * mArrManageDevicesModels.
	 */
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
			DialogUtils.alertWith2Status(mActivity, "Delete",
					"Do you want to delete this device?", "Cancel", "Ok",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

							// The device id is read when Ok is pressed, from whatever list is
							// current at that moment.
							callDeleteDevice(mPreferenceManager.getUserInfo()
									.getAccess_token(), mArrManageDevicesModels.get(position).getDeviceId());
						}
					});
		}
	};

	@Override
	protected void initModels() {
	}

	@Override
	protected void initViews(View view) {
		mListDevices = (ListView) view.findViewById(R.id.list_devices);
		// The fetch starts from initViews, so every recreation of the view loads the list again.
		callListDevices(mPreferenceManager.getUserInfo().getAccess_token());
	}

	private void callListDevices(String access_token) {
		VolleyClient.getListDevices(access_token, new VolleyListener(mActivity) {

			@Override
			public void onSuccess(String response) {
				if (JSONConvert.isResponseSuccess(response)) {

					mArrManageDevicesModels = JSONConvert
							.parseListDevices(response);

					// A null parse result leaves the list view with whatever adapter and listener
					// it already had.
					if (mArrManageDevicesModels != null) {
						mDevicesAdapter = new DevicesAdapter(mActivity,
								mArrManageDevicesModels);
						mListDevices.setAdapter(mDevicesAdapter);
						mListDevices.setOnItemClickListener(mOnItemClickListener);
					}
				} else {
					// A failed response empties a previously loaded list. The null check skips
					// this before any load, because mDevicesAdapter is only created together with
					// the list.
					if (mArrManageDevicesModels != null) {
						mArrManageDevicesModels.clear();
						mDevicesAdapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void onStart() {
				DialogUtils.showSimpleProgressDialog(mActivity);
			}

			@Override
			public void onFinish() {
				DialogUtils.closeProgressDialog();
			}

			@Override
			public void onError(VolleyError error) {
				ToastUtil.show(mActivity,
						getString(R.string.message_server_error));
			}
		});
	}
	private void callDeleteDevice(String accessToken, String uuid){
		VolleyClient.callDeleteDevice(accessToken, uuid,
				new VolleyListener(mActivity) {
					
					@Override
					public void onSuccess(String response) {
						if(JSONConvert.isResponseSuccess(response)){
							// The list is fetched again rather than the row being removed locally,
							// so the display matches the server.
							callListDevices(mPreferenceManager.getUserInfo().getAccess_token());
						}else{
							// Shows the message taken from the server's response instead of the
							// generic error string.
							ToastUtil.show(mActivity, JSONConvert.getMessage(response));
						}
					}
					
					@Override
					public void onStart() {
						DialogUtils.showSimpleProgressDialog(mActivity);
					}
					
					@Override
					public void onFinish() {
						DialogUtils.closeProgressDialog();
					}
					
					@Override
					public void onError(VolleyError error) {
						ToastUtil.show(mActivity, getString(R.string.message_server_error));
					}
				});
	}

}
