/*
 * Runs the wallet screens as a user would, chaining one activity to the next through the intents
 * each click starts, while the logged-in seller's data lives on the test server. Each step waits
 * for the server's reply with idleUntil before checking views, and reads server state back through
 * profile() to confirm what the screens sent. Pausing the opening screen before taking the next
 * one and resuming it afterwards mirrors the real lifecycle, so the list's refresh on returning
 * can be seen. The helpers at the end build screens, fill forms and change server state directly,
 * as another device would.
 */
package com.lorlatix.gelinmei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorlatix.gelinmei.activity.BandleBankActivity;
import com.lorlatix.gelinmei.activity.MyAdressActivity;
import com.lorlatix.gelinmei.activity.MyWalletActivity;
import com.lorlatix.gelinmei.activity.TransactionListActivity;
import com.lorlatix.gelinmei.activity.UpadateAddressActivity;
import com.lorlatix.gelinmei.activity.WithdrawDepositActivity;
import com.lorlatix.gelinmei.activity.WithdrawDepositOneActivity;
import com.lorlatix.gelinmei.bean.BankIbean;
import com.lorlatix.gelinmei.dto.SellerUserDTO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * Addresses, wallet, bank cards, withdrawal and transactions, run as a user would against
 * the backend replacement.
 */
public class WalletJobTest extends AppTestBase {

	@Test
	public void addThenEditAnAddress() throws Exception {
		loggedInUser();
		ActivityController<MyAdressActivity> list = Robolectric.buildActivity(MyAdressActivity.class).setup();
		ListView rows = (ListView) list.get().findViewById(R.id.lv_adress);
		// The adapter counts the add footer as an item, so one is taken off every count.
		assertEquals(0, rows.getAdapter().getCount() - 1); // only the "add" footer

		list.get().findViewById(R.id.tv_add_address).performClick();
		// Pauses the list as the system would when another screen covers it; the matching resume
		// below is what makes it show the saved address.
		list.pause();
		UpadateAddressActivity add = (UpadateAddressActivity) next(list.get());
		type(add, R.id.et_goots_person, "李四");
		type(add, R.id.et_goots_phone, "13800000000");
		add.findViewById(R.id.rl_goots_province).performClick();
		// Province, city and district are chosen in that order, each from the list the previous
		// pick loaded.
		pick("北京市");
		pick("市辖区");
		pick("朝阳区");
		add.findViewById(R.id.btn_address_save).performClick();
		// With the street left empty, saving is refused before anything is sent.
		assertEquals("请完善个人资料", ShadowToast.getTextOfLatestToast());
		type(add, R.id.et_goots_address, "建国路88号");
		add.findViewById(R.id.btn_address_save).performClick();
		// Saving waits for the server, which closes the screen on success.
		idleUntil(() -> add.isFinishing());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		list.resume();
		assertEquals(1, rows.getAdapter().getCount() - 1);
		// Name and phone are joined with two spaces; the address line below joins its parts with
		// no separator.
		assertEquals("李四  13800000000", text(row(rows, 0), R.id.tv_Goots_personal));
		assertEquals("北京市市辖区朝阳区建国路88号", text(row(rows, 0), R.id.tv_Goots_address));

		// Tapping a saved row opens the same screen in edit mode, filled from that address.
		rows.performItemClick(row(rows, 0), 0, 0);
		list.pause();
		UpadateAddressActivity edit = (UpadateAddressActivity) next(list.get());
		assertEquals("朝阳区", text(edit, R.id.tv_goots_area));
		// another province drops the old district
		edit.findViewById(R.id.rl_goots_province).performClick();
		pick("上海市");
		// The old district is cleared as soon as a new province is picked, before any city is
		// chosen.
		assertEquals("", text(edit, R.id.tv_goots_area));
		pick("市辖区");
		pick("浦东新区");
		type(edit, R.id.et_goots_address, "世纪大道99号");
		edit.findViewById(R.id.btn_address_save).performClick();
		idleUntil(() -> edit.isFinishing());
		list.resume();
		// Still one row: editing changed the saved address instead of adding a second one.
		assertEquals(1, rows.getAdapter().getCount() - 1);
		assertEquals("上海市市辖区浦东新区世纪大道99号", text(row(rows, 0), R.id.tv_Goots_address));
	}

	@Test
	public void bindWithdrawSeeItListedThenUnbind() throws Exception {
		SellerUserDTO user = loggedInUser();
		ActivityController<MyWalletActivity> wallet = Robolectric.buildActivity(MyWalletActivity.class).setup();
		TextView balance = (TextView) wallet.get().findViewById(R.id.tv_account_value);
		ListView banks = (ListView) wallet.get().findViewById(R.id.lv_bank);
		// The balance shows in yuan with two decimals; this seller starts with 500.
		idleUntil(() -> "￥500.00".equals(balance.getText().toString()));

		// bind a card: the bank name comes from its first six digits
		wallet.get().findViewById(R.id.tv_bangle_bank).performClick();
		wallet.pause();
		BandleBankActivity bind = (BandleBankActivity) next(wallet.get());
		type(bind, R.id.et_username, "张三");
		TextView card = (TextView) bind.findViewById(R.id.et_bank_card);
		// Typed one character at a time, so the text watcher sees each length as it would from a
		// keyboard and fills in the bank name once enough digits are there.
		for (char c : "6225881234567890".toCharArray())
			card.append(String.valueOf(c));
		idleUntil(() -> "招商银行".equals(text(bind, R.id.et_bank_name)));
		type(bind, R.id.et_bank_card_again, "6225881234567890");
		// The code held before asking, so the wait below can tell when the server has issued a new
		// one.
		String used = server.lastCode(user.getUsername());
		bind.findViewById(R.id.btn_get_code).performClick();
		assertEquals("验证码已发送至手机号 " + user.getUsername(), ShadowToast.getTextOfLatestToast());
		idle();
		// The button stays disabled after a code is sent.
		assertFalse(bind.findViewById(R.id.btn_get_code).isEnabled());
		idleUntil(() -> !used.equals(server.lastCode(user.getUsername())));
		type(bind, R.id.et_verification_code, server.lastCode(user.getUsername()));
		bind.findViewById(R.id.btn_bank_config).performClick();
		idleUntil(() -> bind.isFinishing());
		assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
		wallet.resume();
		idle();
		// The bank list has one extra item ahead of the cards, so the only card sits at position
		// 1.
		assertEquals(1, banks.getAdapter().getCount() - 1);
		assertEquals("招商银行", text(row(banks, 1), R.id.tv_bank_name));
		assertEquals("6225881234567890", text(row(banks, 1), R.id.tv_finish_state));

		// withdraw 120.5 yuan to it
		row(banks, 1).findViewById(R.id.btn_wallet_amount).performClick();
		wallet.pause();
		WithdrawDepositOneActivity one = (WithdrawDepositOneActivity) next(wallet.get());
		assertEquals("招商银行", text(one, R.id.tv_bank_name));
		type(one, R.id.et_money, "120.5");
		one.findViewById(R.id.btn_withdraw_next).performClick();
		idleUntil(() -> one.isFinishing());
		WithdrawDepositActivity done = (WithdrawDepositActivity) next(one);
		assertEquals("招商银行", text(done, R.id.tv_bank));
		// The amount is shown as it was typed, with no rounding to two decimals.
		assertEquals("￥120.5元", text(done, R.id.tv_money));
		done.findViewById(R.id.bt_finish).performClick();
		assertTrue(done.isFinishing());
		wallet.resume();
		// 500.00 less 120.5 gives 379.50, read once the refreshed balance arrives.
		idleUntil(() -> "￥379.50".equals(balance.getText().toString()));

		// the transaction list shows it
		wallet.get().findViewById(R.id.ll_title_right).performClick();
		wallet.pause();
		TransactionListActivity transactions = (TransactionListActivity) next(wallet.get());
		ListView lines = (ListView) transactions.findViewById(R.id.lv_transactions_list);
		// The adapter is only set when the reply comes, so both the null check and the count are
		// waited on.
		idleUntil(() -> lines.getAdapter() != null && lines.getAdapter().getCount() == 1);
		assertEquals("提现", text(row(lines, 0), R.id.tv_transaction_tpe));
		assertEquals("120.5￥", text(row(lines, 0), R.id.tv_transaction_price));
		assertEquals("已完成", text(row(lines, 0), R.id.tv_transaction_status));
		// The description ends with the card's last four digits.
		assertEquals("提现至招商银行 尾号7890", text(row(lines, 0), R.id.tv_transaction_description));
		// Closing the list by hand and resuming the wallet returns to the state the unbind step
		// expects.
		transactions.finish();
		wallet.resume();

		// unbind: the card's name opens the dialog, its confirm button unbinds
		row(banks, 1).findViewById(R.id.tv_bank_name).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		TextView unbind = (TextView) dialog.findViewById(R.id.dialog_accounts_confirm);
		assertEquals("确定", unbind.getText().toString());
		unbind.performClick();
		// After unbinding, the wallet closes itself, so a new wallet is opened below to check its
		// list.
		idleUntil(() -> wallet.get().isFinishing());
		assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
		// An empty bankInfo string on the server means no card is bound.
		assertEquals("", profile(user).get("bankInfo").getAsString());
		MyWalletActivity reopened = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
		idle();
		assertEquals(0, ((ListView) reopened.findViewById(R.id.lv_bank)).getAdapter().getCount() - 1);
	}

	@Test
	public void bankCardChecks() throws Exception {
		SellerUserDTO user = loggedInUser();
		// An empty saved list, so no replace question comes between the checks and the server.
		BandleBankActivity bind = bindScreen(new ArrayList<BankIbean>());
		// each press shows the first check that fails, in order
		fillCard(bind, "张三", "622588123456789", "622588123456788", "火星银行", "");
		// The form starts with a 15-digit card, a different repeat, an unknown bank name and no
		// code, so every check would fail; each later step fixes only the one just reported.
		bind.findViewById(R.id.btn_bank_config).performClick();
		assertEquals("请完善个人资料", ShadowToast.getTextOfLatestToast());
		type(bind, R.id.et_verification_code, "1234");
		bind.findViewById(R.id.btn_bank_config).performClick();
		assertEquals("请输入16-19之间卡号!", ShadowToast.getTextOfLatestToast());
		type(bind, R.id.et_bank_card, "6225881234567890");
		bind.findViewById(R.id.btn_bank_config).performClick();
		assertEquals("卡号不匹配!", ShadowToast.getTextOfLatestToast());
		type(bind, R.id.et_bank_card_again, "6225881234567890");
		bind.findViewById(R.id.btn_bank_config).performClick();
		assertEquals("无效的银行名称!", ShadowToast.getTextOfLatestToast());
		// a wrong code is refused by the server
		type(bind, R.id.et_bank_name, "招商银行");
		bind.findViewById(R.id.btn_bank_config).performClick();
		// All four checks above now pass, so this press reaches the server, whose refusal arrives
		// as a toast.
		idleUntil(() -> "无效的代码!".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(bind.isFinishing());
		// The refused bind left the server's card list empty.
		assertEquals("", profile(user).get("bankInfo").getAsString());

		// with a card saved, a new one asks whether to replace it: keep adds the new card, replace sends only the new card
		bindCard(user, "6225881234567890", "招商银行");
		// The intent's list mirrors the card now on the server, which is what makes the screen ask
		// before binding.
		ArrayList<BankIbean> saved = new ArrayList<BankIbean>();
		saved.add(new BankIbean("张三", "招商银行", "6225881234567890"));
		BandleBankActivity other = askedToReplace(user, saved, "6222021234567890", "中国工商银行");
		TextView keep = (TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_accounts_confirm);
		// In this dialog the confirm button keeps the old card.
		assertEquals("保留原卡", keep.getText().toString());
		keep.performClick();
		idleUntil(() -> other.isFinishing());
		String cards = profile(user).get("bankInfo").getAsString();
		assertTrue(cards.contains("6225881234567890") && cards.contains("6222021234567890"));
		BandleBankActivity third = askedToReplace(user, saved, "6228481234567890", "中国农业银行");
		// The cancel button replaces it.
		TextView replace = (TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_accounts_cancel);
		assertEquals("替换原卡", replace.getText().toString());
		replace.performClick();
		idleUntil(() -> third.isFinishing());
		cards = profile(user).get("bankInfo").getAsString();
		assertTrue(cards.contains("6228481234567890"));
		assertFalse(cards.contains("6225881234567890"));
	}

	@Test
	public void withdrawalChecksAndStatuses() throws Exception {
		SellerUserDTO user = loggedInUser();
		bindCard(user, "6225881234567890", "招商银行");
		// 150000 fen is 1500 yuan, on top of the starting 500, for the 2000.00 shown below.
		earn(user, 150000);

		// the amount checks, against a balance of 2000 yuan
		WithdrawDepositOneActivity one = withdrawScreen("￥2000.00");
		String[][] checks = { { "", "请输入提现金额" }, { ".", "输入的金额有误" }, { "0", "输入的金额有误" },
				{ "2000.01", "输入的金额有误" }, { "0.001", "最小提现金额为0.01" } };
		for (String[] check : checks) {
			type(one, R.id.et_money, check[0]);
			one.findViewById(R.id.btn_withdraw_next).performClick();
			// The input is the failure message, so a failing case names itself.
			assertEquals(check[0], check[1], ShadowToast.getTextOfLatestToast());
		}

		// over 1000 yuan: a dialog first; "取消" only closes it, "确定" sends, and the server holds it (610)
		type(one, R.id.et_money, "1500");
		// 1500 yuan is above the 1000 limit, so this press opens the dialog instead of sending.
		one.findViewById(R.id.btn_withdraw_next).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您的提现金额超过1000元，后台确认之后提现金额将转账至您的银行卡.", text(dialog.getWindow().getDecorView(), R.id.tv_dialog_message));
		TextView close = (TextView) dialog.findViewById(R.id.dialog_accounts_cancel);
		assertEquals("取消", close.getText().toString());
		close.performClick();
		idle();
		assertFalse(one.isFinishing());
		// 200000 fen, still the full 2000 yuan: cancelling sent nothing.
		assertEquals(200000, profile(user).get("remainingBalance").getAsLong());
		one.findViewById(R.id.btn_withdraw_next).performClick();
		TextView send = (TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_accounts_confirm);
		assertEquals("确定", send.getText().toString());
		send.performClick();
		withdrawn(one, "您的提现金额超过1000元，后台确认之后提现金额将转账至您的银行卡.");
		// The held withdrawal is still taken off: 2000 less 1500 leaves 500 yuan, 50000 fen.
		assertEquals(50000, profile(user).get("remainingBalance").getAsLong());

		// 611: the balance went down elsewhere after the screen showed it
		one = withdrawScreen("￥500.00");
		// 400 yuan is taken straight through the server, leaving 100, so the 200 typed below is
		// more than is left, though the screen showed 500.
		post("seller/cash/withdraw", "token", user.getTokenKey(), "amount", "40000");
		type(one, R.id.et_money, "200");
		one.findViewById(R.id.btn_withdraw_next).performClick();
		withdrawn(one, "失败：总提现金额超过账户总余额！");

		// 201: the server pays no part of a fen
		one = withdrawScreen("￥100.00");
		// 0.015 yuan passes the screen's 0.01 minimum but is one and a half fen.
		type(one, R.id.et_money, "0.015");
		one.findViewById(R.id.btn_withdraw_next).performClick();
		withdrawn(one, "交易未成功！");

		// 206: a card of a bank the server cannot pay into
		bindCard(user, "6200001234567890", "华夏银行");
		one = withdrawScreen("￥100.00");
		type(one, R.id.et_money, "10");
		one.findViewById(R.id.btn_withdraw_next).performClick();
		withdrawn(one, "用户未绑定银行卡，不支持线上支付！");

		// 612: the card was unbound elsewhere after the screen showed it
		one = withdrawScreen("￥100.00");
		// An empty card list sent straight to the server unbinds every card while this screen is
		// open.
		post("seller/bank-info/set/v2", "token", user.getTokenKey(), "bank-info-json", "", "code", "");
		type(one, R.id.et_money, "10");
		one.findViewById(R.id.btn_withdraw_next).performClick();
		withdrawn(one, "用户未绑定银行卡！");
		// 10000 fen, the 100 yuan left after the 400: none of the refused withdrawals took money.
		assertEquals(10000, profile(user).get("remainingBalance").getAsLong());
	}

	// ---- helpers ----

	/** The row of a list shown at the given position (headers counted). */
	private static View row(ListView list, int position) {
		// A ListView in an unattached activity has no child views until it is measured and laid
		// out; 480 by 1600 leaves room for the first rows.
		list.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1600, MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 1600);
		// Children exist only for visible rows, so the adapter position is shifted by the first
		// visible one.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/**
	 * Opens the bind screen with the cards it should treat as already saved, passed as the data
	 * extra.
	 */
	private static BandleBankActivity bindScreen(ArrayList<BankIbean> cards) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BandleBankActivity.class);
		intent.putExtra("data", cards);
		return Robolectric.buildActivity(BandleBankActivity.class, intent).setup().get();
	}

	/** A bind screen over the saved cards, filled with a new card and a fresh code, its replace question showing. */
	private static BandleBankActivity askedToReplace(SellerUserDTO user, ArrayList<BankIbean> saved, String card, String bank)
			throws Exception {
		BandleBankActivity bind = bindScreen(saved);
		fillCard(bind, "张三", card, card, bank, "");
		// As in the main test, the previous code tells the wait when a fresh one has come.
		String used = server.lastCode(user.getUsername());
		bind.findViewById(R.id.btn_get_code).performClick();
		idleUntil(() -> !used.equals(server.lastCode(user.getUsername())));
		type(bind, R.id.et_verification_code, server.lastCode(user.getUsername()));
		// With saved cards present, this press shows the keep-or-replace dialog rather than
		// sending, and the callers then answer it.
		bind.findViewById(R.id.btn_bank_config).performClick();
		return bind;
	}

	/**
	 * Writes every field of the bind form in screen order, the code last.
	 */
	private static void fillCard(Activity bind, String holder, String card, String again, String bank, String code) {
		type(bind, R.id.et_username, holder);
		type(bind, R.id.et_bank_card, card);
		type(bind, R.id.et_bank_card_again, again);
		type(bind, R.id.et_bank_name, bank);
		type(bind, R.id.et_verification_code, code);
	}

	/** The wallet, refreshed from the server, then its card's withdraw button. */
	private static WithdrawDepositOneActivity withdrawScreen(String balance) throws Exception {
		// A fresh wallet each time, so the balance and card list come from the server's current
		// state; waiting for the expected balance also proves its reply arrived.
		MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
		TextView shown = (TextView) wallet.findViewById(R.id.tv_account_value);
		idleUntil(() -> balance.equals(shown.getText().toString()));
		ListView banks = (ListView) wallet.findViewById(R.id.lv_bank);
		// Position 1 is the first card, after the list's leading item.
		row(banks, 1).findViewById(R.id.btn_wallet_amount).performClick();
		return (WithdrawDepositOneActivity) next(wallet);
	}

	/** The reply's toast shows and the screen closes. */
	private static void withdrawn(Activity one, String toast) throws Exception {
		// Every outcome, success or refusal, ends with the screen closing, so the toast is read
		// after that.
		idleUntil(() -> one.isFinishing());
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	private static JsonObject profile(SellerUserDTO user) throws Exception {
		// Reads the seller's profile as stored on the server, with balances in fen.
		return response(post("seller/profile/get", "token", user.getTokenKey()));
	}

	/** Binds a card on the server, as the same seller on another device would. */
	private static void bindCard(SellerUserDTO user, String number, String bank) throws Exception {
		// A code must be requested first; lastCode then reads the one the server issued for this
		// phone.
		post("seller/verification-code", "phone", user.getUsername());
		// The JSON list holds just this card.
		post("seller/bank-info/set/v2", "token", user.getTokenKey(), "code", server.lastCode(user.getUsername()),
				"bank-info-json", "[{\"user_name\":\"张三\",\"bank_name\":\"" + bank + "\",\"bank_card_num\":\"" + number + "\"}]");
	}

	/** An order of the seller finished by an agent, paying the given fen into the balance. */
	private static void earn(SellerUserDTO user, int fen) throws Exception {
		// An item, then an order holding it, then the agent's finish report, whose business-price
		// is the amount paid in.
		String item = response(post("seller/item/create", "token", user.getTokenKey(), "category-id", "111",
				"estimated-price", "5000", "item-detail-json", "{}")).get("id").getAsString();
		String order = response(post("seller/create-order", "token", user.getTokenKey(), "items-list", item,
				"province", "北京市", "city", "北京市", "district", "朝阳区", "address", "建国路88号")).get("id").getAsString();
		post("agent/order/progress", "order-id", order, "status", "finished", "agent-id", "1", "business-price", String.valueOf(fen));
	}
}
