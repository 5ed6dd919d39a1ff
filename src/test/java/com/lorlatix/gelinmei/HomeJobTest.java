/*
 * Drives the pricing flow end to end under Robolectric. The home tab's category list and grid lead
 * to the pricing screen, either directly or through the brand-and-model screen. The pricing
 * screen's join button puts the item in the bin and reopens MainActivity on the bin tab. A
 * logged-in user's join lands on the server, which the test reads back through post; without a
 * login the join lands in the local waste database. The AppTestBase helpers carry each step, and
 * the static Constant flags that the activities read are reset before every test.
 */
package com.lorlatix.gelinmei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lorlatix.gelinmei.activity.GoodsSelectActivity;
import com.lorlatix.gelinmei.activity.MainActivity;
import com.lorlatix.gelinmei.activity.SelectLackActivity;
import com.lorlatix.gelinmei.dto.CategoryDTO;
import com.lorlatix.gelinmei.dto.SellerUserDTO;
import com.lorlatix.gelinmei.entity.WasteEntity;
import com.lorlatix.gelinmei.reponse.Response;
import com.lorlatix.gelinmei.utils.WasteDBUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Start the app, browse the categories, price an item and put it in the bin: MainActivity,
 * HomePageFragment, GoodsSelectActivity and SelectLackActivity against the backend replacement.
 */
public class HomeJobTest extends AppTestBase {

	@Before
	public void resetFlags() {
		// Constant's fields are static, so they outlive one test's activities. Setting them back
		// here keeps a flag left by an earlier test from steering MainActivity. Starting binSize
		// at 0 is what makes a single join show a badge of 1.
		Constant.MAIN_PAGE = 0;
		Constant.UPDATE_GARBAGEBIN = false;
		Constant.binSize = 0;
	}

	@Test
	public void brandItemIntoTheServerBin() throws Exception {
		// Logging in first makes the join go to the server rather than to the local database,
		// which is why this test ends by reading the server's item list.
		SellerUserDTO user = loggedInUser();
		MainActivity main = launch();
		// the first top category (家电) is chosen and its children fill the grid
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.gv_shops);
		assertEquals("冰箱", ((CategoryDTO) grid.getAdapter().getItem(0)).getName());

		clickItem(grid, 0);
		GoodsSelectActivity goods = (GoodsSelectActivity) next(main);
		final AdapterView<?> brands = (AdapterView<?>) goods.findViewById(R.id.listview);
		final AdapterView<?> models = (AdapterView<?>) goods.findViewById(R.id.gv_shops);
		// The models arrive asynchronously after the screen opens, so the test idles until all 3
		// are in before it counts the 5 brands.
		idleUntil(() -> models.getAdapter().getCount() == 3);
		assertEquals(5, brands.getAdapter().getCount());
		clickItem(brands, 1); // 美的
		clickItem(models, 1); // 双门冰箱
		SelectLackActivity lack = (SelectLackActivity) next(goods);

		assertEquals("估价", text(lack, R.id.title_tv));
		assertEquals("冰箱", text(lack, R.id.tv_big_typename));
		assertEquals("美的", text(lack, R.id.tv_small_type_name));
		assertEquals("双门冰箱", text(lack, R.id.tv_type));
		assertEquals("容积:L", text(lack, R.id.tv_size_unit));
		// The screen starts from the base price of the chosen brand and model, and each ticked
		// damage part subtracts its amount: 90.00 − 10.00 = 80.00.
		assertEquals("￥90.00", text(lack, R.id.tv_sel_price));
		clickItem((AdapterView<?>) lack.findViewById(R.id.gv_select_lack), 1); // 门体损坏 -10.00
		assertEquals("￥80.00", text(lack, R.id.tv_sel_price));

		lack.findViewById(R.id.bt_join_garbagebin).performClick();
		// The server join answers asynchronously, so the test waits until the next activity has
		// been started before reading it.
		idleUntil(() -> shadowOf(lack).peekNextStartedActivity() != null);
		backOnTheBinTab(lack);

		// The server keeps prices in fen, so the ￥80.00 shown is stored as 8000, and the chosen
		// brand travels inside the item's description JSON.
		JsonObject item = JsonParser.parseString(post("seller/my-items/get", "token", user.getTokenKey()))
				.getAsJsonObject().getAsJsonArray("response").get(0).getAsJsonObject();
		assertEquals(112, item.get("category").getAsInt());
		assertEquals(8000, item.get("estimatedPrice").getAsInt());
		assertTrue(item.get("itemDescription").getAsString().contains("\"categoryBrand\":\"美的\""));
	}

	@Test
	public void bottomItemIntoTheOfflineBin() throws Exception {
		// No user is logged in here, so the join is expected in the local waste database rather
		// than on the server.
		MainActivity main = launch();
		final AdapterView<?> tops = (AdapterView<?>) main.findViewById(R.id.listview);
		final AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.gv_shops);
		clickItem(tops, 2); // 废纸
		// Tapping another top category reloads the grid asynchronously; waiting for the first name
		// proves the new children are shown and not the old ones.
		idleUntil(() -> "纸板箱".equals(((CategoryDTO) grid.getAdapter().getItem(0)).getName()));
		clickItem(grid, 0);
		SelectLackActivity lack = (SelectLackActivity) next(main);

		assertEquals("纸板箱", text(lack, R.id.tv_big_typename));
		assertEquals("1.20元/kg", text(lack, R.id.tv_unit_price));
		((EditText) lack.findViewById(R.id.et_number)).setText("2.5");
		// An amount-priced item multiplies the typed weight by the unit price: 2.5 × 1.20 = 3.00.
		// The 10% condition then gives 3.00 × 0.9 = 2.70.
		assertEquals("￥3.00", text(lack, R.id.tv_sel_price));
		clickItem((AdapterView<?>) lack.findViewById(R.id.gv_select_lack_code), 0); // 含水 -10%
		assertEquals("￥2.70", text(lack, R.id.tv_sel_price));

		lack.findViewById(R.id.bt_join_garbagebin).performClick();
		// The offline join starts MainActivity at once, so unlike the server join no wait is
		// needed before the started intent is checked.
		MainActivity back = backOnTheBinTab(lack);

		List<WasteEntity> saved = WasteDBUtils.findAll();
		assertEquals(1, saved.size());
		assertEquals("31", saved.get(0).getTid());
		// The saved price is in fen, so ￥2.70 is stored as "270".
		assertEquals("270", saved.get(0).getPrice());

		// back once only warns, and the two-second window for the second press closes again
		ShadowToast.reset();
		back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// Idling the main looper for two seconds lets the exit window close. The second press
		// therefore warns again instead of leaving, and the two toasts in all prove it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void modelPriceFollowsSizeBrandAndDamageParts() throws Exception {
		// The pricing screen is opened directly with categories fetched from the server, so these
		// checks do not depend on the brand screen.
		CategoryDTO fridge = category("1", 0), single = category("11", 0);
		SelectLackActivity other = priced(fridge, single, "其它");
		assertEquals("￥30.00", text(other, R.id.tv_sel_price));
		AdapterView<?> sizes = (AdapterView<?>) other.findViewById(R.id.gv_size_choice);
		AdapterView<?> parts = (AdapterView<?>) other.findViewById(R.id.gv_select_lack);
		// Size choice 1 raises the base of 30.00 to 45.00.
		clickItem(sizes, 1);
		assertEquals("￥45.00", text(other, R.id.tv_sel_price));
		clickItem(parts, 1); // -10.00
		clickItem(parts, 3); // -5.00
		// 45.00 − 10.00 − 5.00 = 30.00. Parts toggle, so tapping one again gives its amount back:
		// 30.00 + 10.00 = 40.00.
		assertEquals("￥30.00", text(other, R.id.tv_sel_price));
		clickItem(parts, 1); // chosen again: off
		assertEquals("￥40.00", text(other, R.id.tv_sel_price));
		clickItem(parts, 0); // -30.00
		clickItem(parts, 2); // -20.00
		// 40.00 − 30.00 − 20.00 would be −10.00, yet the price reads 0.00, so the screen never
		// shows a price below zero.
		assertEquals("￥0.00", text(other, R.id.tv_sel_price));

		// A named brand has its own base: 50.00 for the same model, against 30.00 for "其它".
		assertEquals("￥50.00", text(priced(fridge, single, "海尔"), R.id.tv_sel_price));
	}

	@Test
	public void amountPriceFollowsQuantityAndPercent() throws Exception {
		// Without a parent or brand extra, the screen opens the way the home grid opens it. An
		// amount-priced category then shows the percent grid.
		SelectLackActivity copper = priced(null, category("4", 1), null); // 废铜 35.00元/kg
		EditText number = (EditText) copper.findViewById(R.id.et_number);
		AdapterView<?> percents = (AdapterView<?>) copper.findViewById(R.id.gv_select_lack_code);
		assertEquals(View.VISIBLE, percents.getVisibility());
		assertEquals("成色选择", text(copper, R.id.tv_lack_model));
		number.setText("2");
		assertEquals("￥70.00", text(copper, R.id.tv_sel_price));
		// A lone "." is not a number, so the price keeps the last valid result: 2 × 35.00 = 70.00.
		number.setText(".");
		assertEquals("￥70.00", text(copper, R.id.tv_sel_price));
		number.setText("0.5");
		clickItem(percents, 1); // -20%
		// 0.5 × 35.00 = 17.50, and less 20% that is 14.00. Percents are exclusive, so choosing the
		// 10% one instead gives 17.50 × 0.9 = 15.75.
		assertEquals("￥14.00", text(copper, R.id.tv_sel_price));
		clickItem(percents, 0); // -10% instead
		assertEquals("￥15.75", text(copper, R.id.tv_sel_price));
		clickItem(percents, 0); // chosen again: off
		assertEquals("￥17.50", text(copper, R.id.tv_sel_price));
		// An empty field counts as a quantity of zero.
		number.setText("");
		assertEquals("￥0.00", text(copper, R.id.tv_sel_price));
		// a lone "." counts as no quantity when a percent is chosen and when it is joined
		number.setText(".");
		clickItem(percents, 1);
		assertEquals("￥0.00", text(copper, R.id.tv_sel_price));
		copper.findViewById(R.id.bt_join_garbagebin).performClick();
		// A missing quantity does not block the join; it still returns to MainActivity.
		assertEquals(MainActivity.class.getName(), shadowOf(copper).getNextStartedActivity().getComponent().getClassName());
	}

	/** The launcher activity, its home tab filled from the backend. */
	private static MainActivity launch() throws Exception {
		MainActivity main = launcher();
		final AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.gv_shops);
		// The home tab's categories arrive from the backend asynchronously, so the activity is
		// only returned once the grid has rows.
		idleUntil(() -> grid.getAdapter().getCount() > 0);
		return main;
	}

	/** After a join: the MainActivity started comes up on the bin tab with the badge raised. */
	private static MainActivity backOnTheBinTab(Activity lack) throws Exception {
		Intent next = shadowOf(lack).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// The started intent is rebuilt into a fresh MainActivity, as the system would do. Its
		// switch to the bin tab is not done by the time setup returns, so the test waits for it.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		final FragmentTabHost host = (FragmentTabHost) main.findViewById(R.id.tabhost);
		idleUntil(() -> host.getCurrentTab() == 1);
		assertEquals("回收车", host.getCurrentTabTag());
		TextView badge = (TextView) host.getTabWidget().getChildAt(1).findViewById(R.id.tv_bin_size);
		assertEquals(View.VISIBLE, badge.getVisibility());
		// The badge counts the bin's items; with binSize reset before each test, one join shows
		// "1".
		assertEquals("1", badge.getText().toString());
		return main;
	}

	/** SelectLackActivity started as GoodsSelectActivity (with a parent) or the home grid starts it. */
	private static SelectLackActivity priced(CategoryDTO parent, CategoryDTO dto, String brand) {
		// The extras mirror what the two launching screens pass: brandName and dtoOne only come
		// from the brand screen, while dto is always present.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectLackActivity.class);
		if (brand != null)
			intent.putExtra("brandName", brand);
		if (parent != null)
			intent.putExtra("dtoOne", parent);
		intent.putExtra("dto", dto);
		return Robolectric.buildActivity(SelectLackActivity.class, intent).setup().get();
	}

	/** Child number i of a category, as categories/get serves it. */
	private static CategoryDTO category(String parent, int i) throws Exception {
		// The categories are fetched through the same server call the app uses, so each DTO
		// carries the server's fields.
		Response<ArrayList<CategoryDTO>> r = new Gson().fromJson(post("seller/categories/get", "parent-id", parent),
				new TypeToken<Response<ArrayList<CategoryDTO>>>() {
				}.getType());
		return r.getResponse().get(i);
	}

	private static void clickItem(AdapterView<?> view, int position) {
		// A real row view is built from the adapter and passed in, with the position used as both
		// position and id, because item listeners may read the clicked view.
		view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
	}
}
