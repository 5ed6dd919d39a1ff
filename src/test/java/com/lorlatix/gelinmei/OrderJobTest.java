/*
 * Follows items from the bin to a pickup order, then to its details, cancellation and rating. Bins
 * and orders are seeded through post, using helpers that create items, place orders and read an
 * agent's star. The screens are then driven: the bin tab selects, deletes and submits, and
 * GarbageBinDetailsActivity fills the order form through region popups and a date-time picker.
 * OrderDetailsActivity shows the server's order and either cancels it or leads to
 * EvaluateGeActivity. Pull-to-refresh lists are driven by calling their private listeners through
 * reflection, and rows strips their header and footer views.
 */
package com.lorlatix.gelinmei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TabWidget;
import android.widget.TimePicker;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatix.gelinmei.activity.EvaluateGeActivity;
import com.lorlatix.gelinmei.activity.GarbageBinDetailsActivity;
import com.lorlatix.gelinmei.activity.LoginActivity;
import com.lorlatix.gelinmei.activity.MainActivity;
import com.lorlatix.gelinmei.activity.OrderDetailsActivity;
import com.lorlatix.gelinmei.adapter.MyGootsAdapter;
import com.lorlatix.gelinmei.dto.OrderDTO;
import com.lorlatix.gelinmei.dto.OrderItemDTO;
import com.lorlatix.gelinmei.dto.SellerUserDTO;
import com.lorlatix.gelinmei.entity.WasteEntity;
import com.lorlatix.gelinmei.utils.LorlatixUtils;
import com.lorlatix.gelinmei.utils.SharePreferenceUser;
import com.lorlatix.gelinmei.utils.WasteDBUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The bin, placing a pickup order, and following orders: the bin tab, GarbageBinDetailsActivity,
 * the orders tab, OrderDetailsActivity and EvaluateGeActivity against the backend replacement.
 */
public class OrderJobTest extends AppTestBase {

	@Before
	public void resetFlags() {
		// The screens read these static fields, so each test starts with no pending refresh flags
		// and an empty badge count.
		Constant.MAIN_PAGE = 0;
		Constant.UPDATE_GARBAGEBIN = false;
		Constant.UPDATE_ORDER_LIST = false;
		Constant.binSize = 0;
	}

	@After
	public void clearLocation() {
		// binToOrderToDetailsToCancel sets a fix for its order form; clearing it keeps
		// binAndOrderFormChecks without one.
		System.clearProperty("baidu.location");
	}

	@Test
	public void binToOrderToDetailsToCancel() throws Exception {
		// Logged in, the bin tab lists the server's items rather than the local database.
		SellerUserDTO user = loggedInUser();
		String paper = binItem(user, "报纸", 280);
		binItem(user, "混合废纸", 60);
		// The order form refuses to submit without a location fix, so one is set before the
		// screens start.
		System.setProperty("baidu.location", "39.915,116.404");

		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = main.get();
		final PullToRefreshListView bin = (PullToRefreshListView) tab(activity, 1).findViewById(R.id.lv_my_garbage);
		// The bin loads asynchronously, so the test waits for both seeded rows.
		idleUntil(() -> rows(bin.getRefreshableView()).getCount() == 2);
		// 3 kg at 2.5 kg of carbon each
		assertEquals("7.5kg", text(rows(bin.getRefreshableView()).getView(0, null, bin.getRefreshableView()), R.id.tv_garbagebin_clet));

		// delete the cheap item on the server
		bin.getRefreshableView().performItemClick(null, 2, 0);
		// Position 2 is the second row, because the list's header takes position 0. With that row
		// selected, the title's right action deletes it.
		activity.findViewById(R.id.ll_title_right).performClick();
		idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, rows(bin.getRefreshableView()).getCount());
		// The server's own list confirms the delete, not just the screen.
		assertEquals(1, JsonParser.parseString(post("seller/my-items/get", "token", user.getTokenKey()))
				.getAsJsonObject().getAsJsonArray("response").size());

		bin.getRefreshableView().performItemClick(null, 1, 0);
		// With the remaining row selected, the next button starts the order form with the chosen
		// items.
		activity.findViewById(R.id.bt_next).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(GarbageBinDetailsActivity.class.getName(), next.getComponent().getClassName());

		// the order form: the user, the region popups, the address, the picker's time
		GarbageBinDetailsActivity details = Robolectric.buildActivity(GarbageBinDetailsActivity.class, next).setup().get();
		ListView form = (ListView) details.findViewById(R.id.lv_garbagebin);
		// The form's first child is the user header; the phone shown is the login user name.
		assertEquals("张三", text(form.getChildAt(0), R.id.tv_details_name));
		assertEquals(user.getUsername(), text(details, R.id.tv_details_phone));
		assertEquals(1, rows(form).getCount());
		// The carbon figure is again 3 kg × 2.5 = 7.5kg.
		assertEquals("7.5kg", text(rows(form).getView(0, null, form), R.id.tv_details_clet));
		// One tap on the province row is followed by three picks, so choosing a province opens the
		// city list and choosing a city opens the district list.
		details.findViewById(R.id.rl_province).performClick();
		pick("上海市");
		pick("市辖区");
		pick("浦东新区");
		// another province drops the district picked under the old one
		details.findViewById(R.id.rl_province).performClick();
		pick("北京市");
		// A new province clears the district text until a district under it is picked.
		assertEquals("", text(details, R.id.tv_district));
		pick("市辖区");
		pick("朝阳区");
		assertEquals("北京市", text(details, R.id.tv_province));
		assertEquals("市辖区", text(details, R.id.tv_city));
		assertEquals("朝阳区", text(details, R.id.tv_district));
		((EditText) details.findViewById(R.id.et_detail_addr)).setText("建国路88号");
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		tomorrow.set(Calendar.HOUR_OF_DAY, 10);
		tomorrow.set(Calendar.MINUTE, 5);
		tomorrow.set(Calendar.SECOND, 0);
		tomorrow.set(Calendar.MILLISECOND, 0);
		pickTime(details, tomorrow);
		// a past time picked after it is refused and the order keeps tomorrow's
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		pickTime(details, yesterday);
		// The field shows the date without zero padding and the time as "HH : mm"; for example, 10
		// h and 5 min become "10 : 05".
		assertEquals(tomorrow.get(Calendar.YEAR) + "-" + (tomorrow.get(Calendar.MONTH) + 1) + "-"
				+ tomorrow.get(Calendar.DAY_OF_MONTH) + " 10 : 05", text(details, R.id.et_select_time));

		details.findViewById(R.id.btn_submit).performClick();
		// Submitting posts the order asynchronously, and the form finishes once the server
		// answers.
		idleUntil(() -> details.isFinishing());
		assertEquals("订单已发布", ShadowToast.getTextOfLatestToast());
		assertEquals(7, Constant.MAIN_PAGE);
		Intent shown = shadowOf(details).getNextStartedActivity();
		assertEquals(OrderDetailsActivity.class.getName(), shown.getComponent().getClassName());

		// the new order as the server keeps it
		OrderDetailsActivity order = Robolectric.buildActivity(OrderDetailsActivity.class, shown).setup().get();
		// The details load from the server after start; a non-empty order number means they have
		// arrived.
		idleUntil(() -> text(order, R.id.tv_orderdetail_number).length() > 0);
		assertEquals("已交投成功", text(order, R.id.tv_orderdetail_state));
		// Only the paper item was ordered, so the price is its 280 fen, shown as ￥2.80.
		assertEquals("￥2.80", text(order, R.id.tv_orderdetail_price));
		assertEquals("北京市市辖区朝阳区建国路88号", text(order, R.id.tv_orderdetail_address));
		// The reservation time is compared in seconds, hence millis / 1000, formatted the way the
		// screen formats it.
		assertEquals(LorlatixUtils.DataUtils.getData(tomorrow.getTimeInMillis() / 1000 + ""),
				text(order, R.id.tv_orderdetail_subscribetime));
		ListAdapter goods = rows((ListView) order.findViewById(R.id.lv_my_goots));
		assertEquals(1, goods.getCount());
		// The ordered item's id must match the id binItem returned for the paper.
		assertEquals(paper, ((OrderItemDTO) goods.getItem(0)).getId() + "");
		assertEquals("7.5kg", text(goods.getView(0, null, null), R.id.tv_goot_c_let));
		// An order not yet taken offers cancellation as the title's right action.
		assertEquals("取消订单", text(order, R.id.tv_title_right));
		assertEquals(View.VISIBLE, order.findViewById(R.id.ll_title_right).getVisibility());

		// cancel through the title's right action; the orders tab then shows it cancelled
		order.findViewById(R.id.ll_title_right).performClick();
		idleUntil(() -> order.isFinishing());
		// After a pause and resume, the orders list is found on MainActivity without tapping its
		// tab, so resuming brings that tab up.
		main.pause().resume();
		idle();
		final PullToRefreshListView orders = (PullToRefreshListView) activity.findViewById(R.id.lv_my_order);
		assertNotNull(orders);
		idleUntil(() -> rows(orders.getRefreshableView()).getCount() == 1);
		View row = rows(orders.getRefreshableView()).getView(0, null, orders.getRefreshableView());
		assertEquals("已取消", text(row, R.id.tv_cargo_state));
		orders.getRefreshableView().performItemClick(null, 1, 0);
		// Tapping a cancelled order starts nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void ratingTheAgentOfAPickedUpOrder() throws Exception {
		SellerUserDTO user = loggedInUser();
		// The order is moved on through the agent progress calls: graped with agent 1, then picked
		// at a business price of 300 fen. The seller then sees a picked order with an agent to
		// rate.
		String id = order(user, binItem(user, "废铁", 360));
		post("agent/order/progress", "order-id", id, "status", "graped", "agent-id", "1");
		post("agent/order/progress", "order-id", id, "status", "picked", "business-price", "300");
		// The star is read before rating so that its drop after a 2-star rating can be seen.
		float star = agentStar();

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final PullToRefreshListView orders = (PullToRefreshListView) tab(activity, 3).findViewById(R.id.lv_my_order);
		idleUntil(() -> rows(orders.getRefreshableView()).getCount() == 1);
		orders.getRefreshableView().performItemClick(null, 1, 0);
		Intent open = shadowOf(activity).getNextStartedActivity();
		// The orders tab passes the order's status to the details screen as the "state" extra.
		assertEquals("picked", open.getStringExtra("state"));

		OrderDetailsActivity order = Robolectric.buildActivity(OrderDetailsActivity.class, open).setup().get();
		idleUntil(() -> text(order, R.id.tv_ge_name).length() > 0);
		assertEquals("王师傅", text(order, R.id.tv_ge_name));
		// The business price of 300 fen, not the 360 estimate, is shown as ￥3.00.
		assertEquals("￥3.00", text(order, R.id.tv_orderdetail_price));
		assertEquals(star, ((RatingBar) order.findViewById(R.id.pv_ge_evaluate)).getRating(), 0.01);
		order.findViewById(R.id.tv_ge_phone).performClick();
		Intent call = shadowOf(order).getNextStartedActivity();
		// Tapping the phone starts a direct call to the agent's number.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13911110001", call.getDataString());
		assertEquals(View.VISIBLE, order.findViewById(R.id.tv_ge_evaluate).getVisibility());
		order.findViewById(R.id.tv_ge_evaluate).performClick();
		Intent evaluate = shadowOf(order).getNextStartedActivity();
		assertEquals(EvaluateGeActivity.class.getName(), evaluate.getComponent().getClassName());

		EvaluateGeActivity rate = Robolectric.buildActivity(EvaluateGeActivity.class, evaluate).setup().get();
		assertEquals("王师傅", text(rate, R.id.tv_gge_name));
		((RatingBar) rate.findViewById(R.id.pv_gege_e)).setRating(2);
		// Confirming posts the 2-star evaluation, after which the agent's star from the
		// nearby-agents call must be below the one read before.
		rate.findViewById(R.id.btn_gge_config).performClick();
		idleUntil(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(agentStar() < star);
	}

	@Test
	public void binAndOrderFormChecks() throws Exception {
		// the bin of a user not logged in is the local database
		WasteDBUtils.insertWaste(new WasteEntity("34", description("混合废纸", 60), "60"));
		// With no login, these two rows of 60 and 50 fen are the whole bin.
		WasteDBUtils.insertWaste(new WasteEntity("53", description("泡沫塑料", 50), "50"));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final PullToRefreshListView bin = (PullToRefreshListView) tab(activity, 1).findViewById(R.id.lv_my_garbage);
		idleUntil(() -> rows(bin.getRefreshableView()).getCount() == 2);
		activity.findViewById(R.id.bt_next).performClick();
		// With nothing selected, both next and delete refuse with a toast.
		assertEquals("请选择废品项", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.ll_title_right).performClick();
		assertEquals("请选择需要删除的废品项", ShadowToast.getTextOfLatestToast());
		bin.getRefreshableView().performItemClick(null, 1, 0);
		activity.findViewById(R.id.bt_next).performClick();
		// The first row alone is 60 fen, below the 100-fen minimum.
		assertEquals("请攒足1元后再提交，谢谢使用！", ShadowToast.getTextOfLatestToast());
		bin.getRefreshableView().performItemClick(null, 2, 0);
		// With the second row also selected, the total is 60 + 50 = 110 fen, which passes. With no
		// login, the next screen is then LoginActivity.
		activity.findViewById(R.id.bt_next).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Delete removes both selected rows from the list and from the local database.
		activity.findViewById(R.id.ll_title_right).performClick();
		idleUntil(() -> rows(bin.getRefreshableView()).getCount() == 0);
		assertEquals(0, WasteDBUtils.findAll().size());

		// the order form of a user with a saved address, and no location fix
		SellerUserDTO user = loggedInUser();
		// An address is saved on the server and the returned user is stored locally, so the form
		// has a saved address to offer.
		JsonObject reply = response(post("seller/address/set", "token", user.getTokenKey(), "addresses",
				"[{\"contacts\":\"张三\",\"userMobile\":\"" + user.getUsername() + "\",\"province\":\"上海市\","
						+ "\"city\":\"上海市\",\"area\":\"浦东新区\",\"address\":\"世纪大道100号\"}]"));
		SharePreferenceUser.saveShareMember(RuntimeEnvironment.getApplication(), new Gson().fromJson(reply, SellerUserDTO.class));
		ArrayList<OrderItemDTO> chosen = new ArrayList<OrderItemDTO>();
		// The form is opened directly with one chosen item under "data", as the bin tab passes it.
		chosen.add(new OrderItemDTO(Long.valueOf(binItem(user, "报纸", 280)), true, 32L, description("报纸", 280), 280f));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GarbageBinDetailsActivity.class);
		intent.putExtra("data", chosen);
		GarbageBinDetailsActivity details = Robolectric.buildActivity(GarbageBinDetailsActivity.class, intent).setup().get();
		details.findViewById(R.id.btn_submit).performClick();
		assertEquals("请完善资料", ShadowToast.getTextOfLatestToast());
		details.findViewById(R.id.tv_select_addr).performClick();
		// The saved-address popup's first row fills in the district and the detail address.
		latestPopupList().performItemClick(null, 0, 0);
		assertEquals("浦东新区", text(details, R.id.tv_district));
		assertEquals("世纪大道100号", text(details, R.id.et_detail_addr));
		details.findViewById(R.id.btn_submit).performClick();
		assertEquals("请完善资料", ShadowToast.getTextOfLatestToast());
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		pickTime(details, yesterday);
		assertEquals("请选择大于当前时间的时间", ShadowToast.getTextOfLatestToast());
		// A past time is refused with a toast and leaves the time field empty.
		assertEquals("", text(details, R.id.et_select_time));
		// After this tap the submit passes the form checks and reaches the location check, so the
		// tap supplies what the form lacked.
		details.findViewById(R.id.tv_select_time).performClick();
		details.findViewById(R.id.btn_submit).performClick();
		assertEquals("未定位到具体位置，请查看GPS设置", ShadowToast.getTextOfLatestToast());
		// With no fix, no order reaches the server.
		assertEquals(0, JsonParser.parseString(post("seller/orders-history/get", "token", user.getTokenKey(), "count", "20"))
				.getAsJsonObject().getAsJsonArray("response").size());
	}

	@Test
	public void aRecycledGoodsRowShowsOnlyItsOwnItem() {
		ArrayList<OrderItemDTO> items = new ArrayList<OrderItemDTO>();
		items.add(new OrderItemDTO(1L, false, 34L, description("报纸", 280), 280f));
		items.add(new OrderItemDTO(2L, false, 11L, "{\"priceType\":\"model\",\"categoryParentName\":\"冰箱\"}", 9000f));
		MyGootsAdapter goods = new MyGootsAdapter(RuntimeEnvironment.getApplication(), items);
		// Row 1 is built on row 0's view, the way a list recycles rows. The model row must
		// therefore overwrite what the amount row left: it shows the spec label and clears the
		// carbon text.
		View row = goods.getView(1, goods.getView(0, null, null), null);
		assertEquals("规格:", text(row, R.id.tv_measure));
		assertEquals("", text(row, R.id.tv_goot_c_let));
	}

	@Test
	public void restartWithStoredLoginListsTheServersBinAndOrders() throws Exception {
		SellerUserDTO user = loggedInUser();
		binItem(user, "报纸", 280);
		binItem(user, "废铁", 360);
		// Each ordered item leaves the bin, so the bin shows only the 2 unordered items, while the
		// 21 orders are one more than the first page of 20.
		for (int i = 0; i < 21; i++)
			order(user, binItem(user, "废铜", 3500));

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final PullToRefreshListView bin = (PullToRefreshListView) tab(activity, 1).findViewById(R.id.lv_my_garbage);
		idleUntil(() -> rows(bin.getRefreshableView()).getCount() == 2);
		binItem(user, "废铝", 900);
		// The item added after the first load appears only once the refresh listener runs.
		pull(bin);
		idleUntil(() -> rows(bin.getRefreshableView()).getCount() == 3);

		final PullToRefreshListView orders = (PullToRefreshListView) tab(activity, 3).findViewById(R.id.lv_my_order);
		idleUntil(() -> rows(orders.getRefreshableView()).getCount() == 20);
		// reaching the end loads more
		Field last = PullToRefreshAdapterViewBase.class.getDeclaredField("mOnLastItemVisibleListener");
		// The private last-item listener is called directly, in place of scrolling to the end, and
		// the 21st order comes in as the next page.
		last.setAccessible(true);
		((PullToRefreshBase.OnLastItemVisibleListener) last.get(orders)).onLastItemVisible();
		idleUntil(() -> rows(orders.getRefreshableView()).getCount() == 21);
		// a pull asks for the newest page again
		String newest = order(user, binItem(user, "报纸", 280));
		// A pull reloads from the first page, so the list drops back to 20 rows with the new order
		// at the top.
		pull(orders);
		idleUntil(() -> rows(orders.getRefreshableView()).getCount() == 20
				&& newest.equals(((OrderDTO) rows(orders.getRefreshableView()).getItem(0)).getId() + ""));
	}

	// ---- helpers ----

	/** Taps tab i of MainActivity and returns the activity's window, where the tab's fragment now is. */
	private static View tab(MainActivity activity, int i) {
		TabWidget tabs = (TabWidget) activity.findViewById(android.R.id.tabs);
		tabs.getChildTabViewAt(i).performClick();
		// Idling lets the tab's fragment transaction run. The decor view is returned because the
		// fragment's views live in the activity's window.
		idle();
		return activity.getWindow().getDecorView();
	}

	/** The list's own rows, without the headers and footers. */
	private static ListAdapter rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// With headers or footers added, the list's adapter is a HeaderViewListAdapter. Unwrapping
		// it gives data positions from 0, whereas performItemClick positions count the header.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** A pull gesture's effect: the refresh listener the screen set on its list. */
	private static void pull(PullToRefreshListView list) throws Exception {
		// The listener is a private field, so it is read through reflection and called as a pull
		// would call it.
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
		f.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener) f.get(list)).onRefresh(list);
	}

	/** Taps the time field and sets the date-time picker to the day, hour and minute given. */
	private static void pickTime(GarbageBinDetailsActivity details, Calendar at) {
		details.findViewById(R.id.et_select_time).performClick();
		idle();
		// Idling after the tap lets the dialog fragment be added, so it can be found by its tag.
		DialogFragment picker = (DialogFragment) details.getSupportFragmentManager().findFragmentByTag("slideDateTimePicker");
		((DatePicker) picker.getDialog().findViewById(R.id.datePicker)).updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH),
				at.get(Calendar.DAY_OF_MONTH));
		TimePicker time = (TimePicker) picker.getDialog().findViewById(R.id.timePicker);
		time.setCurrentHour(at.get(Calendar.HOUR_OF_DAY));
		time.setCurrentMinute(at.get(Calendar.MINUTE));
		// Confirming hands the date and time to the form, and idling lets the form handle it.
		picker.getDialog().findViewById(R.id.okButton).performClick();
		idle();
	}

	/** An item description as the pricing screen writes it: 3 kg of a waste paid by weight. */
	private static String description(String name, int fen) {
		// Each item is 3 kg at the given price in fen per kg, with 2.5 kg of carbon per kg, which
		// is why rows read 7.5kg.
		return "{\"number\":3.0,\"name\":\"" + name + "\",\"priceType\":\"amount\",\"categoryBrand\":\"其它\","
				+ "\"categoryName\":\"" + name + "\",\"categoryParentName\":\"" + name + "\",\"itemPriceAsAmountDTOs\":"
				+ "[{\"price\":" + fen + ",\"currency\":\"元\",\"unit\":\"kg\",\"carbonReduceValue\":2.5,\"carbonReduceUnit\":\"kg\"}]}";
	}

	/** Puts 3 kg of a waste into the user's bin on the server; returns the item's id. */
	private static String binItem(SellerUserDTO user, String name, int fen) throws Exception {
		// Every item is created under category 34, with the estimated price equal to the price per
		// kg.
		return response(post("seller/item/create", "token", user.getTokenKey(), "category-id", "34",
				"item-detail-json", description(name, fen), "estimated-price", fen + "")).get("id").getAsString();
	}

	/** Places an order of the item on the server; returns the order's id. */
	private static String order(SellerUserDTO user, String item) throws Exception {
		// The reservation is set one hour, 3,600,000 ms, after now.
		return response(post("seller/create-order", "token", user.getTokenKey(), "items-list", item,
				"province", "北京市", "city", "北京市", "district", "东城区", "address", "东单北大街1号", "longtitude", "116.404",
				"latitude", "39.915", "reservation-time", System.currentTimeMillis() + 3600000 + "")).get("id").getAsString();
	}

	/** The star of agent 1 as the nearby-agents call tells it. */
	private static float agentStar() throws Exception {
		// Agents are asked for near the same point the orders use; an AssertionError is thrown if
		// agent 1 is not in the answer.
		JsonArray agents = JsonParser.parseString(post("seller/agents/get", "lat", "39.92", "lng", "116.41"))
				.getAsJsonObject().getAsJsonArray("response");
		for (JsonElement a : agents)
			if (a.getAsJsonObject().get("id").getAsLong() == 1)
				return a.getAsJsonObject().get("star").getAsFloat();
		throw new AssertionError("agent 1 not near");
	}
}
