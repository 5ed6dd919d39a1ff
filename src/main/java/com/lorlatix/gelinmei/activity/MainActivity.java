/*
 * Hosts five fragment tabs in a FragmentTabHost and shows a count badge on the second tab from
 * Constant.binSize. Each time the activity resumes, it switches tab according to
 * Constant.MAIN_PAGE. Activity results form a photo chain: a camera or gallery result goes to
 * cropping, and the cropped file is uploaded. The returned image path is then saved as the user's
 * avatar, and a broadcast announces the change. Back is taken over so that two presses within two
 * seconds exit the app.
 */
package com.lorlatix.gelinmei.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTabHost;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.gelinmei.Constant;
import com.lorlatix.gelinmei.LorlatixApplication;
import com.lorlatix.gelinmei.R;
import com.lorlatix.gelinmei.base.BaseAdapterActivity;
import com.lorlatix.gelinmei.dto.SellerUserDTO;
import com.lorlatix.gelinmei.fragment.AmbitusFragment;
import com.lorlatix.gelinmei.fragment.GarbageBinFragment;
import com.lorlatix.gelinmei.fragment.HomePageFragment;
import com.lorlatix.gelinmei.fragment.MyMessageFragment;
import com.lorlatix.gelinmei.fragment.MyOrderFragment;
import com.lorlatix.gelinmei.net.DefaultCallBackListener;
import com.lorlatix.gelinmei.net.LorlaTixNetEnginClient;
import com.lorlatix.gelinmei.net.LorlatixRequestCallBack;
import com.lorlatix.gelinmei.reponse.Response;
import com.lorlatix.gelinmei.utils.AutoUpdate;
import com.lorlatix.gelinmei.utils.DialogAdapter;
import com.lorlatix.gelinmei.utils.ImageUpload;
import com.lorlatix.gelinmei.utils.SharePreferenceUser;

import java.lang.reflect.Type;

/**
 * 首页
 */
public class MainActivity extends BaseAdapterActivity  {
	private AlertDialog alertDialog;

	@ViewInject(R.id.tabhost)
	private FragmentTabHost mTabHost;

	private LayoutInflater layoutInflater;

	/**
	 * This array, mImageViewArray and mTextviewArray are index-aligned, so tab i uses entry i of
	 * all three. Each holds 5 entries.
	 */
	private Class fragmentArray[] = { HomePageFragment.class,
			GarbageBinFragment.class, AmbitusFragment.class,
			MyOrderFragment.class, MyMessageFragment.class };

	private int mImageViewArray[] = { R.drawable.tab_one_btn,
			R.drawable.tab_two_btn, R.drawable.tab_three_btn,
			R.drawable.tab_four_btn, R.drawable.tab_five_btn };

	private String mTextviewArray[] = new String[5];
	/**
	 * Armed by the first back press; the handler below clears it when the delayed message arrives
	 * 2000 ms later.
	 */
	private boolean isExit = false;
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_main);
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The badge is refreshed on every resume, so a bin count changed on another screen shows
		// up on return.
		setNumber();
		// Codes 1, 6 and 7 select tabs 0, 1 and 3; any other value keeps the current tab.
		// Resetting to 0 makes each request switch tabs only once.
		if (Constant.MAIN_PAGE == 1) {
			setFragment(0);
		}
		if (Constant.MAIN_PAGE == 6) {
			setFragment(1);
		}
		if (Constant.MAIN_PAGE == 7) {
			setFragment(3);
		}
		Constant.MAIN_PAGE = 0;
	}

	@Override
	public void findViewByID() {
		ViewUtils.inject(this);

	}

	@Override
	public void initData() {
		alertDialog = new AlertDialog.Builder(this).create();
		mTextviewArray[0] = getResources().getString(R.string.home_page);
		mTextviewArray[1] = getResources().getString(R.string.back_car);
		mTextviewArray[2] = getResources().getString(R.string.ambitus);
		mTextviewArray[3] = getResources().getString(R.string.my_order);
		mTextviewArray[4] = getResources().getString(R.string.my_message);

		layoutInflater = LayoutInflater.from(this);

		// setup must come before addTab; realtabcontent is the container the tab fragments are
		// shown in.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

		int count = fragmentArray.length;

		for (int i = 0; i < count; i++) {
			// The localized label is used both as the tab tag and as the text in the tab's view.
			TabSpec tabSpec = mTabHost.newTabSpec(mTextviewArray[i])
					.setIndicator(getTabItemView(i));
			mTabHost.addTab(tabSpec, fragmentArray[i], null);
			// The background is set after addTab, because only then does child i exist in the tab
			// widget.
			mTabHost.getTabWidget().getChildAt(i)
					.setBackgroundResource(R.drawable.selector_tab_background);
		}

		mTabHost.setCurrentTab(0);

		new AutoUpdate(this);
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	public void setFragment(int i) {
		mTabHost.setCurrentTab(i);
	}

	private View getTabItemView(int index) {
		View view = layoutInflater.inflate(R.layout.tab_item_view, null);

		ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
		imageView.setImageResource(mImageViewArray[index]);

		TextView textView = (TextView) view.findViewById(R.id.textview);
		textView.setText(mTextviewArray[index]);

		return view;
	}

	@Override
	public void setListener() {
	}

	/**
	 * Returns the display's density scale from DisplayMetrics, e.g. 2.0 on an xhdpi screen.
	 */
	public float getDensity() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.density;
	}

	public void setNumber() {
		// Child 1 is the GarbageBinFragment tab; the null check covers the case where that tab
		// view does not exist.
		View view = mTabHost.getTabWidget().getChildAt(1);
		if (view != null) {
			if (Constant.binSize > 0) {
				((TextView) view.findViewById(R.id.tv_bin_size))
						.setVisibility(View.VISIBLE);
				((TextView) view.findViewById(R.id.tv_bin_size))
						.setText(Constant.binSize + "");
			} else {
				((TextView) view.findViewById(R.id.tv_bin_size))
						.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// photo taken with the camera
		case 1:
			// Only a photo the camera saved is cropped; a cancelled camera wrote nothing.
			if (resultCode == RESULT_OK)
				ImageUpload.startPhotoZoom(Uri.fromFile(ImageUpload.tempFile), 150,
						this);
			break;

		// photo picked from the gallery
		case 2:
			// A gallery result is checked only for data; a cancelled pick returns no data, and
			// nothing happens.
			if (data != null)
				ImageUpload.startPhotoZoom(data.getData(), 150, this);
			break;

		// cropped photo
		case 3:
			// Setting the cropped image and uploading it happen only when the crop returned data.
			if (data != null) {
				String file = ImageUpload.setPicToView(data);
				uploadImage(file);
			}
			break;

		default:
			break;
		}

		// Passing the result to the support FragmentActivity lets results requested by fragments
		// still reach them.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * First step of the avatar chain. The dialog opened in onStart stays open on success, because
	 * upload closes it. A non-200 reply or a failure closes it here.
	 */
	private void uploadImage(String file) {
		final LorlaTixNetEnginClient netEnginClient = new LorlaTixNetEnginClient();

		Type type = new TypeToken<Response<String>>() {
		}.getType();

		netEnginClient.uploadImage(file, null, new LorlatixRequestCallBack(
				new DefaultCallBackListener<String>() {
					@Override
					public void onStart() {
						DialogAdapter.createDialog(alertDialog,
								MainActivity.this, netEnginClient,
								R.string.load_text, true);
					}

					@Override
					public void onSuccess(Response<String> t) {
						// The response body is used as the avatar value sent by upload.
						if (t.getStatus() == 200) {
							upload(t.getResponse());
						} else {
							alertDialog.cancel();
						}
					}

					@Override
					public void onCancelled() {
						super.onCancelled();
					}

					@Override
					public void onFailure(Exception ex) {
						super.onFailure(ex);
						alertDialog.cancel();
					}
				}, type));
	}

	private void upload(String avatar) {
		LorlaTixNetEnginClient netEnginClient = new LorlaTixNetEnginClient();

		Type type = new TypeToken<Response<SellerUserDTO>>() {
		}.getType();

		// Stays null when no user is stored, and the request is then sent without a token.
		String token = null;

		SellerUserDTO dto = SharePreferenceUser.readShareMember(MainActivity.this);
		if (dto != null) {
			token = dto.getTokenKey();
		}

		// Only the avatar argument is given; the other profile fields are passed as null.
		netEnginClient.setPersonalInfo(token, null, null, null, avatar,
				new LorlatixRequestCallBack(
						new DefaultCallBackListener<SellerUserDTO>() {
							@Override
							public void onStart() {
							}

							@Override
							public void onSuccess(Response<SellerUserDTO> t) {
								// The dialog is closed whatever the status, ending the progress
								// display begun in uploadImage.
								alertDialog.cancel();
								if (t.getStatus() == 200) {
									SharePreferenceUser.saveShareMember(
											MainActivity.this, t.getResponse());

									// The saved avatar change is announced by a broadcast with
									// action com.lorlatix.photo.
									Intent intent = new Intent(
											"com.lorlatix.photo");

									sendBroadcast(intent);
								}

							}

							@Override
							public void onCancelled() {
								super.onCancelled();
							}

							@Override
							public void onFailure(Exception ex) {
								super.onFailure(ex);
								alertDialog.cancel();
							}
						}, type));
	}
	
	/**
	 * Back never reaches super.onKeyDown; exitProject alone decides what a press does.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			exitProject();
			return false;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 退出应用程序
	 */
	private void exitProject() {
		// The first press shows a toast and arms isExit for 2 seconds. A second press within that
		// time finishes the tracked activities, opens the home screen and ends the process. For
		// example, presses at 0 s and 1.5 s exit, while a press at 3 s only shows the toast again.
		if (!isExit) {
			isExit = true;
			Toast.makeText(getApplicationContext(), getText(R.string.exit_app),
					Toast.LENGTH_SHORT).show();
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			LorlatixApplication.finishActivity();

			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			System.exit(0);
		}
	}
}
