/*
 * Drives the account screens through Robolectric the way a user would: it clicks views, fills
 * fields, and waits on the main looper for replies from BackendServer. It checks results through
 * toasts, started intents, SharedPreferences, the local waste database, and direct POSTs to the
 * backend. Users come either from the sign-up screens or from loggedInUser, and each gets a fresh
 * phone number, so tests never collide on accounts.
 */
package com.lorlatix.gelinmei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.CheckBox;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorlatix.gelinmei.activity.FeekBackActivity;
import com.lorlatix.gelinmei.activity.ForgetPSDActivity;
import com.lorlatix.gelinmei.activity.LoginActivity;
import com.lorlatix.gelinmei.activity.MainActivity;
import com.lorlatix.gelinmei.activity.RegisterActivity;
import com.lorlatix.gelinmei.activity.SettingActivity;
import com.lorlatix.gelinmei.dto.OrderItemDTO;
import com.lorlatix.gelinmei.dto.SellerUserDTO;
import com.lorlatix.gelinmei.entity.WasteEntity;
import com.lorlatix.gelinmei.reponse.Response;
import com.lorlatix.gelinmei.utils.SharePreferenceUser;
import com.lorlatix.gelinmei.utils.WasteDBUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

/**
 * Sign up, log in, reset the password, and the "me" tab with its account screens, run
 * as a user would against the backend replacement.
 */
public class AccountJobTest extends AppTestBase {

	/**
	 * Static fields on Constant outlive one test in the same JVM, so each test starts them at 0.
	 */
	@Before
	public void resetFlags() {
		Constant.MAIN_PAGE = 0;
		Constant.binSize = 0;
	}

	@Test
	public void signUpLogInRenameAndLogOut() throws Exception {
		// setup takes the activity through create, start and resume; fragment 4 is the tab the
		// rest of the test reads.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().setFragment(4);
		// Runs the posted fragment work so the tab's views exist before they are clicked.
		idle();
		// an item put in the bin while nobody is logged in, and one the server will refuse (no description)
		WasteDBUtils.insertWaste(new WasteEntity("111", "{\"categoryName\":\"单门冰箱\"}", "2500"));
		WasteDBUtils.insertWaste(new WasteEntity("111", "", "100"));

		// nobody is logged in: a row of the "me" tab opens the login screen
		main.get().findViewById(R.id.rl_my_account).performClick();
		// next builds the activity the click just asked Android to start.
		LoginActivity login = (LoginActivity) next(main.get());
		login.findViewById(R.id.tv_register).performClick();
		RegisterActivity register = (RegisterActivity) next(login);

		String phone = newPhone();
		type(register, R.id.et_username, phone);
		register.findViewById(R.id.btn_get_code).performClick();
		// The button goes disabled as soon as the countdown starts, which the next line checks.
		idleUntil(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(register.findViewById(R.id.btn_get_code).isEnabled());
		// lastCode reads the code the backend issued for this phone, so no message has to be
		// received.
		type(register, R.id.et_code, server.lastCode(phone));
		type(register, R.id.et_realname, "李四");
		type(register, R.id.et_password, "123456");
		register.findViewById(R.id.btn_register).performClick();
		// RegisterActivity finishes only on success, so this wait is also the success check.
		idleUntil(() -> register.isFinishing());
		assertEquals("成功!", ShadowToast.getTextOfLatestToast());

		// The returned toast is ignored; success is judged by the login screen finishing.
		logIn(login, phone, "123456", true);
		idleUntil(() -> login.isFinishing());
		SellerUserDTO user = SharePreferenceUser.readShareMember(login);
		assertEquals(phone, user.getUsername());
		// the offline item went up to the server's bin and left the device; the refused one stays
		assertEquals(1, WasteDBUtils.findAll().size());
		assertEquals("100", WasteDBUtils.findAll().get(0).getPrice());
		// Reads the seller's bin straight from the backend with the token, to prove the upload
		// reached it.
		Response<ArrayList<OrderItemDTO>> bin = new Gson().fromJson(post("seller/my-items/get", "token", user.getTokenKey()),
				new TypeToken<Response<ArrayList<OrderItemDTO>>>() {
				}.getType());
		assertEquals(1, bin.getResponse().size());
		assertEquals("{\"categoryName\":\"单门冰箱\"}", bin.getResponse().get(0).getItemDescription());

		// back on the "me" tab: the stored user, refreshed through profile/get
		main.pause().resume();
		idle();
		assertEquals("李四", text(main.get(), R.id.tv_name));
		assertEquals(phone, text(main.get(), R.id.tv_phone));
		// A new seller is expected to start with a balance of 500.0 and 100 points.
		assertEquals("￥ 500.0", text(main.get(), R.id.tv_my_moneyvalue));
		assertEquals("100 分", text(main.get(), R.id.tv_my_integralvalue));
		// a collector finishes an order of that item: the tab shows the server's new balance and credits
		String order = response(post("seller/create-order", "token", user.getTokenKey(), "items-list",
				bin.getResponse().get(0).getId() + "")).get("id").getAsString();
		post("agent/order/progress", "order-id", order, "status", "finished", "agent-id", "1", "business-price", "3210");
		main.pause().resume();
		// The refresh is asynchronous, so the test waits on the balance and then checks the
		// points.
		idleUntil(() -> "￥ 532.1".equals(text(main.get(), R.id.tv_my_moneyvalue)));
		assertEquals("421 分", text(main.get(), R.id.tv_my_integralvalue));

		main.get().findViewById(R.id.rl_my_account).performClick();
		// The controller is kept so the account screen can be resumed after the rename.
		ActivityController<Activity> account = controller(main.get());
		assertEquals("李四", text(account.get(), R.id.tv_my_name));
		account.get().findViewById(R.id.rl_realname).performClick();
		Activity realName = next(account.get());
		assertEquals("李四", text(realName, R.id.et_my_realname));
		type(realName, R.id.et_my_realname, "王五");
		realName.findViewById(R.id.btn_config).performClick();
		idleUntil(() -> realName.isFinishing());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// Resuming reloads the name, which now shows the value the server accepted.
		account.pause().resume();
		assertEquals("王五", text(account.get(), R.id.tv_my_name));

		main.get().findViewById(R.id.ll_title_right).performClick();
		Activity setting = next(main.get());
		setting.findViewById(R.id.btn_logout).performClick();
		// Logout clears the preferences before the click returns, so no idle is needed before this
		// read.
		assertNull(SharePreferenceUser.readShareMember(setting));
		// getNextStartedActivity takes the intent off the queue, so it can be read only once.
		assertEquals(LoginActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
		assertTrue(setting.isFinishing());
	}

	@Test
	public void resetThePassword() throws Exception {
		// The account exists on the server with password 123456, but clearAll forgets the stored
		// user, so the app starts logged out.
		String phone = loggedInUser().getUsername();
		SharePreferenceUser.clearAll(RuntimeEnvironment.getApplication());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tv_seek_psd).performClick();
		ForgetPSDActivity forget = (ForgetPSDActivity) next(login);

		type(forget, R.id.et_seek_phone, phone);
		forget.findViewById(R.id.btn_get_code).performClick();
		idleUntil(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
		type(forget, R.id.et_code, server.lastCode(phone));
		type(forget, R.id.et_new_pwd, "654321");
		forget.findViewById(R.id.btn_seek_pwd).performClick();
		idleUntil(() -> forget.isFinishing());

		// Only the new password is used, so a successful login proves the reset took effect.
		logIn(login, phone, "654321", true);
		idleUntil(() -> login.isFinishing());
		assertEquals(phone, SharePreferenceUser.readShareMember(login).getUsername());
	}

	@Test
	public void avatarGoesThroughCameraCropAndUpload() throws Exception {
		// The stored user lets the tab show the avatar row as logged in.
		loggedInUser();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.setFragment(4);
		idle();

		// a cancelled camera leads to no crop
		main.findViewById(R.id.iv_head_photo).performClick();
		// Item 0 is the camera, as ordered in ImageUpload.showDialog.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// Each getNextStartedActivityForResult call takes one entry, so null afterwards shows the
		// cancel started no crop.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(main).getNextStartedActivityForResult());

		main.findViewById(R.id.iv_head_photo).performClick();
		AlertDialog source = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(source).clickOnItem(0);
		IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());

		// the camera app saves its photo where it was told and returns RESULT_OK; crop returns the bitmap
		shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
		IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals("head_photo.jpg", new File(crop.intent.getData().getPath()).getName());
		Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(0xff2e9e4f);
		// The crop result carries its bitmap under "data", the extra ImageUpload.setPicToView
		// reads.
		shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

		// The stored avatar is set only after the upload reply arrives.
		idleUntil(() -> SharePreferenceUser.readShareMember(main).getAvatar() != null);
		String avatar = SharePreferenceUser.readShareMember(main).getAvatar();
		// the tab heard the broadcast and shows the new picture
		idleUntil(() -> (Config.IMAGE_URL + avatar).equals(main.findViewById(R.id.iv_head_photo).getTag()));
	}

	@Test
	public void shareHandsTheAppToTheShareSheet() throws Exception {
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.rl_shared).performClick();
		Activity shared = next(setting);
		shared.findViewById(R.id.share_weixin_rl).performClick();

		// The share row opens a chooser wrapping an ACTION_SEND intent.
		Intent chooser = shadowOf(shared).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://203.0.113.10/download_android_seller.html"));
		// The app icon is written to files/im_icon.jpg before sharing; the check is only that it
		// is not empty.
		assertTrue(new File(shared.getFilesDir(), "im_icon.jpg").length() > 0);
	}

	@Test
	public void feedbackNeedsTitleAndContent() throws Exception {
		loggedInUser();
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.rl_feekback).performClick();
		FeekBackActivity feedback = (FeekBackActivity) next(setting);

		// The checks run in order: the title is checked first, and the content only once a title
		// is set.
		feedback.findViewById(R.id.bt_submit).performClick();
		assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
		type(feedback, R.id.et_title, "上门时间");
		feedback.findViewById(R.id.bt_submit).performClick();
		assertEquals("请输入意见内容", ShadowToast.getTextOfLatestToast());
		type(feedback, R.id.et_content, "希望周末也能预约");
		feedback.findViewById(R.id.bt_submit).performClick();
		idleUntil(() -> feedback.isFinishing());
		assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginAndRegisterChecks() throws Exception {
		String taken = loggedInUser().getUsername();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// An empty name and a password of only spaces both give the empty-field message.
		assertEquals("用户名或密码不能为空", logIn(login, "", "123456", true));
		assertEquals("用户名或密码不能为空", logIn(login, taken, "  ", true));
		// 5 and 13 characters fall just outside the allowed 6 to 12.
		assertEquals("密码长度应为6-12位", logIn(login, taken, "12345", true));
		assertEquals("密码长度应为6-12位", logIn(login, taken, "1234567890123", true));
		// The agreement box is checked last, after the name and password pass.
		assertEquals("请先阅读并同意用户协议", logIn(login, taken, "123456", false));
		// 12 characters pass the checks; the server refuses the wrong password
		logIn(login, taken, "123456789012", true);
		idleUntil(() -> "账号或用户名输入有误!".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());

		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		register.findViewById(R.id.btn_get_code).performClick();
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		// Each case uses a new phone so that only the field under test can fail.
		assertEquals("请完善资料", register(register, newPhone(), "", "李四", "123456"));
		assertEquals("密码长度应为6-12位", register(register, newPhone(), "123456", "李四", "12345"));
		register(register, taken, "123456", "李四", "123456");
		idleUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		String phone = newPhone();
		// The code is requested through the backend directly, so the "x" prefix makes a code that
		// is surely wrong.
		post("seller/verification-code", "phone", phone);
		register(register, phone, "x" + server.lastCode(phone), "李四", "123456");
		idleUntil(() -> "您输入的验证码有误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(register.isFinishing());
	}

	/** Fills the login form, taps log in and returns the latest toast. */
	private static String logIn(LoginActivity login, String name, String password, boolean agreed) {
		type(login, R.id.et_username, name);
		type(login, R.id.et_password, password);
		((CheckBox) login.findViewById(R.id.ck_seal)).setChecked(agreed);
		login.findViewById(R.id.bt_login).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	/** Fills the sign-up form, taps sign up and returns the latest toast. */
	private static String register(RegisterActivity register, String phone, String code, String name, String password) {
		type(register, R.id.et_username, phone);
		type(register, R.id.et_code, code);
		type(register, R.id.et_realname, name);
		type(register, R.id.et_password, password);
		register.findViewById(R.id.btn_register).performClick();
		return ShadowToast.getTextOfLatestToast();
	}
}
