/*
 * Stand-in for the seller app's backend server (Config.URL_ROOT …/goapi/rest/seller/,
 * Config.URL_AGENT_ROOT …/goapi/rest/agent/, Config.IMAGE_URL …/goapi/showimage?imgUrl=), which
 * cannot be had. A small working replacement built on the JDK's com.sun.net.httpserver and Gson:
 * it keeps users, tokens, codes, bin items, orders, agents, messages, transactions, pictures and
 * crash reports in memory, reads categories, agents, bank BINs and the new-user wallet from
 * stubs/server/seed.json (system property backend.seed.dir names another directory), and answers
 * every endpoint the app calls from that state and the request.
 *
 * Replies are {"status": n, "response": …} with HTTP 200; the app's own codes are in "status".
 * Money is in fen, times in epoch ms (TransactionDTO.createdOn: epoch seconds as text).
 * Rules of its own, where the app shows none:
 *  - verification-code prints the code on the console (the stand-in for the SMS); a code is used up
 *    by the call it passes.
 *  - the agent app is replaced by one POST on the agent root, order/progress with order-id, status
 *    (graped, reserved, picked, transported, received, finished, canceled), agent-id (needed until
 *    the order has an agent) and, from picked on, business-price (fen; needed until the order has
 *    one). On "finished" the business price is paid into the seller's balance (a transaction
 *    "回收收入") and price/10 credits are added, as the bin screen counts them.
 *  - an agent's star is the average of all its ratings (seed star and count included).
 *  - cash/withdraw: 201 amount not a positive whole number of fen (the app lets one type 0.015
 *    yuan), 612 no bank card, 206 the first card's first six digits are no bank of seed.json's list
 *    (no online payout to it), 611 over the balance, 610 over 100000 fen: taken from the balance
 *    and recorded as "pended" (held for the back office), otherwise 200 and recorded as "finished".
 *    (The app sends the same request after its own confirm dialog, so there is no second kind of
 *    request.)
 *
 * Run: java -cp <classes>:<gson jar> stub.backend.BackendServer (port: backend.port, default 8989;
 * check-update: backend.update.version, default "1", and backend.update.file, served for download;
 * both read on each request).
 * Tests: BackendServer.start(0), port(), lastCode(phone), crashReports(), stop().
 */
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public class BackendServer {

	// Field names are the app's DTO field names; transient fields stay on the server.
	static class User {
		String tokenKey, username, realname, email, avatar;
		Long remainingBalance;
		Integer credits;
		String bankInfo = "", addresses = "";
		transient String password;
		transient List<Message> messages = new ArrayList<Message>();
		transient List<Transaction> transactions = new ArrayList<Transaction>();
	}

	static class Item {
		Boolean state = false;
		Long id, category, createOn;
		String itemDescription;
		Float estimatedPrice;
		transient User owner;
	}

	static class Order {
		Long id, createOn, reservationOn;
		String orderSn, status, sellerAvatar, sellerUserName, sellerPhone, province, city, district, address;
		Integer businessPrice, estimatedPrice;
		List<Item> orderItems;
		Agent agentUserDTO;
		transient User owner;
	}

	static class Agent {
		Long id;
		String username, avatar, firstname, lastname, idNumber, storeAddress, latitude, longtitude;
		Float star;
		transient int ratings; // read from the seed
	}

	static class Message {
		String content;
		Long createOn;
	}

	static class Transaction {
		String createdOn, amount, description, status, type;
	}

	static class Seed {
		Map<String, Long> newUser;
		List<JsonObject> categories;
		List<Agent> agents;
		Map<String, String> banks;
	}

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	static final List<String> TOKEN_CALLS = Arrays.asList("feedback/set", "orders-history/get", "personal-info/set",
			"transaction_list", "address/set", "bank-info/set/v2", "messages/get", "item/create",
			"my-items/get", "my-items/delete", "cash/withdraw", "create-order", "profile/get", "order/update");
	static final List<String> PICKED_ON = Arrays.asList("picked", "transported", "received", "finished");
	static final List<String> DELETABLE = Arrays.asList("pended", "graped", "reserved", "canceled");

	private HttpServer http;
	private ExecutorService pool;
	private final Random random = new Random();
	private final Seed seed;
	private final List<User> users = new ArrayList<User>();
	private final Map<String, User> tokens = new HashMap<String, User>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<String, String> lastCodes = new HashMap<String, String>();
	private final List<Item> bin = new ArrayList<Item>();
	private final List<Order> orders = new ArrayList<Order>();
	private final Map<String, byte[]> pictures = new HashMap<String, byte[]>();
	private final List<String> crashes = new ArrayList<String>();
	private long nextId = 1;

	BackendServer(File dir) throws IOException {
		// Transient fields (Agent.ratings) are read from the seed, but never written to the app.
		Gson reader = new GsonBuilder().excludeFieldsWithModifiers(Modifier.STATIC).create();
		try (Reader in = Files.newBufferedReader(new File(dir, "seed.json").toPath(), StandardCharsets.UTF_8)) {
			seed = reader.fromJson(in, Seed.class);
		}
		// state is sent false, and a list a category does not give is sent empty
		for (JsonObject c : seed.categories) {
			c.addProperty("state", false);
			for (String list : new String[] { "itemPriceAsModelDTOs", "itemPriceAsAmountDTOs",
					"itemDeductionDamagePartDTOs", "itemDeductionPercentDTOs" })
				if (!c.has(list))
					c.add(list, new JsonArray());
		}
	}

	/** Starts a server on the port (0 = a free one), seed read from backend.seed.dir or stubs/server. */
	public static BackendServer start(int port) throws IOException {
		File dir = new File(System.getProperty("backend.seed.dir", "stubs/server"));
		final BackendServer s = new BackendServer(dir);
		s.http = HttpServer.create(new InetSocketAddress(port), 0);
		s.pool = Executors.newFixedThreadPool(4);
		s.http.setExecutor(s.pool);
		s.http.createContext("/goapi/", ex -> s.handle(ex));
		s.http.start();
		System.out.println("[backend] listening on http://0.0.0.0:" + s.port() + "/goapi/ (seed " + dir.getAbsolutePath() + ")");
		return s;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** The last code "sent" to a phone, or null. */
	public synchronized String lastCode(String phone) {
		return lastCodes.get(phone);
	}

	/** The crash reports received by app-exception/upload, oldest first. */
	public synchronized List<String> crashReports() {
		return new ArrayList<String>(crashes);
	}

	public static void main(String[] args) throws IOException {
		start(Integer.getInteger("backend.port", 8989));
	}

	// ---- transport ----

	private void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> p = params(ex);
			if (path.equals("/goapi/showimage")) {
				image(ex, p.get("imgUrl"));
			} else if (path.startsWith("/goapi/download/")) {
				String updateFile = System.getProperty("backend.update.file");
				File f = updateFile == null ? null : new File(updateFile);
				if (f == null || !f.isFile())
					send(ex, 404, "text/plain", "no update file".getBytes(StandardCharsets.UTF_8));
				else
					send(ex, 200, "application/vnd.android.package-archive", Files.readAllBytes(f.toPath()));
			} else {
				// the reply is made into JSON under the lock, while the state it shows holds still
				JsonObject r = null;
				synchronized (this) {
					if (path.startsWith("/goapi/rest/seller/"))
						r = seller(path.substring("/goapi/rest/seller/".length()), p);
					else if (path.startsWith("/goapi/rest/agent/"))
						r = agent(path.substring("/goapi/rest/agent/".length()), p, ex);
				}
				if (r == null)
					send(ex, 404, "text/plain", ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8));
				else
					send(ex, 200, "application/json; charset=utf-8", GSON.toJson(r).getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} catch (IOException ignored) {
			}
		} finally {
			ex.close();
		}
	}

	// Query and form body (application/x-www-form-urlencoded, UTF-8) together.
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new LinkedHashMap<String, String>();
		form(ex.getRequestURI().getRawQuery(), p);
		try (InputStream in = ex.getRequestBody()) {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;)
				b.write(buf, 0, n);
			form(new String(b.toByteArray(), StandardCharsets.UTF_8), p);
		}
		return p;
	}

	private static void form(String s, Map<String, String> p) throws IOException {
		if (s == null || s.isEmpty())
			return;
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
			p.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		}
	}

	// Uploaded pictures by their path; seed paths (category icons, agent avatars) get a small
	// generated PNG; anything else 404.
	private void image(HttpExchange ex, String path) throws IOException {
		byte[] jpeg;
		synchronized (this) {
			jpeg = path == null ? null : pictures.get(path);
		}
		if (jpeg != null) {
			send(ex, 200, "image/jpeg", jpeg);
		} else if (path != null && path.startsWith("seed/")) {
			BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.9f));
			g.fillRect(0, 0, 48, 48);
			g.setColor(Color.WHITE);
			g.fillOval(12, 12, 24, 24);
			g.dispose();
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			ImageIO.write(img, "png", b);
			send(ex, 200, "image/png", b.toByteArray());
		} else {
			send(ex, 404, "text/plain", ("no image: " + path).getBytes(StandardCharsets.UTF_8));
		}
	}

	// ---- helpers ----

	// The reply envelope: {"status": status, "response": response}.
	private static JsonObject r(int status, Object response) {
		JsonObject env = new JsonObject();
		env.addProperty("status", status);
		if (response != null)
			env.add("response", GSON.toJsonTree(response));
		return env;
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty() || s.equals("null");
	}

	// null when s is missing or no number
	private static Double number(String s) {
		try {
			return Double.valueOf(s.trim());
		} catch (Exception e) {
			return null;
		}
	}

	// A missing count means 20; a count of 0 asks for none.
	private static int count(String s) {
		Double n = number(s);
		return n == null ? 20 : Math.max(0, n.intValue());
	}

	private static String yuan(long fen) {
		return String.format("￥%.2f", fen / 100.0);
	}

	private User user(String name) {
		for (User u : users)
			if (u.username.equals(name))
				return u;
		return null;
	}

	private String login(User u) {
		u.tokenKey = Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
		tokens.put(u.tokenKey, u);
		return u.tokenKey;
	}

	// A code passes once.
	private boolean code(String phone, String code) {
		if (empty(code) || !code.trim().equals(codes.get(phone)))
			return false;
		codes.remove(phone);
		return true;
	}

	private static void message(User u, String content) {
		Message m = new Message();
		m.content = content;
		m.createOn = System.currentTimeMillis();
		u.messages.add(0, m);
	}

	private static void transaction(User u, long fen, String type, String status, String description) {
		Transaction t = new Transaction();
		t.createdOn = String.valueOf(System.currentTimeMillis() / 1000);
		t.amount = String.valueOf(fen);
		t.type = type;
		t.status = status;
		t.description = description;
		u.transactions.add(0, t);
	}

	private static JsonArray cards(User u) {
		try {
			JsonElement e = JsonParser.parseString(u.bankInfo);
			return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
		} catch (Exception e) {
			return new JsonArray();
		}
	}

	private Order order(String id) {
		Double n = number(id);
		for (Order o : orders)
			if (n != null && o.id == n.longValue())
				return o;
		return null;
	}

	private Agent agentById(String id) {
		Double n = number(id);
		for (Agent a : seed.agents)
			if (n != null && a.id == n.longValue())
				return a;
		return null;
	}

	// The seller fields follow the seller's current profile.
	private static Order view(Order o) {
		o.sellerUserName = o.owner.realname;
		o.sellerPhone = o.owner.username;
		o.sellerAvatar = o.owner.avatar;
		return o;
	}

	private static double km(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	// ---- seller root ----

	private JsonObject seller(String name, Map<String, String> p) {
		User u = tokens.get(p.get("token"));
		if (TOKEN_CALLS.contains(name) && u == null)
			return r(401, null);
		switch (name) {
		case "verification-code": {
			String phone = p.get("phone");
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(phone, code);
			lastCodes.put(phone, code);
			System.out.println("[backend] SMS to " + phone + ": 验证码 " + code);
			return r(200, "验证码已发送");
		}
		case "register": {
			String phone = p.get("username");
			if (user(phone) != null)
				return r(910, null);
			if (!code(phone, p.get("code")))
				return r(404, null);
			User n = new User();
			n.username = phone;
			n.realname = p.get("realname");
			n.password = p.get("password");
			n.remainingBalance = seed.newUser.get("remainingBalance");
			n.credits = seed.newUser.get("credits").intValue();
			users.add(n);
			message(n, "欢迎注册！您的账户已存入 " + yuan(n.remainingBalance) + "，赠送 " + n.credits + " 积分。");
			return r(200, n);
		}
		case "auth": {
			User n = user(p.get("username"));
			if (n == null || !n.password.equals(p.get("password")))
				return r(404, null);
			login(n);
			return r(200, n);
		}
		case "reset-password": {
			User n = user(p.get("username"));
			if (n == null || !code(n.username, p.get("code")))
				return r(404, null);
			n.password = p.get("new-password");
			return r(200, "密码已重置");
		}
		case "categories/get": {
			Double parent = number(p.get("parent-id"));
			if (parent == null)
				return r(404, null);
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject c : seed.categories)
				if (c.get("parent").getAsLong() == parent.longValue())
					list.add(c);
			return r(200, list);
		}
		case "feedback/set":
			System.out.println("[backend] feedback: " + u.username + " [" + p.get("title") + "] " + p.get("feedback"));
			return r(200, "反馈成功");
		case "orders-history/get": {
			int n = count(p.get("count"));
			List<Order> list = new ArrayList<Order>();
			for (int i = orders.size() - 1; i >= 0 && list.size() < n; i--)
				if (orders.get(i).owner == u)
					list.add(view(orders.get(i)));
			return r(200, list);
		}
		case "order-detail/get": {
			Order o = order(p.get("order-id"));
			return o == null ? r(404, null) : r(200, view(o));
		}
		case "personal-info/set":
			if (p.containsKey("realname"))
				u.realname = p.get("realname");
			if (p.containsKey("password"))
				u.password = p.get("password");
			if (p.containsKey("email"))
				u.email = p.get("email");
			if (p.containsKey("avatar"))
				u.avatar = p.get("avatar");
			return r(200, u);
		case "transaction_list":
			return r(200, u.transactions);
		case "address/set":
			u.addresses = empty(p.get("addresses")) ? "" : p.get("addresses");
			return r(200, u);
		case "bank-info/set/v2": {
			String json = p.get("bank-info-json");
			boolean none = empty(json) || json.trim().equals("[]");
			// An empty list with an empty code unbinds every card.
			if (!(none && empty(p.get("code"))) && !code(u.username, p.get("code")))
				return r(201, null);
			u.bankInfo = none ? "" : json;
			message(u, none ? "您的银行卡已解除绑定。" : "您的银行卡信息已更新。");
			return r(200, u);
		}
		case "image/upload": {
			// the app leaves imgStr out when it could not read the cropped picture
			if (empty(p.get("imgStr")))
				return r(201, null);
			byte[] jpeg;
			try {
				jpeg = Base64.getDecoder().decode(p.get("imgStr"));
			} catch (IllegalArgumentException e) {
				return r(201, null);
			}
			String path = "upload/" + (nextId++) + ".jpg";
			pictures.put(path, jpeg);
			return r(200, path);
		}
		case "messages/get": {
			int n = Math.min(count(p.get("count")), u.messages.size());
			return r(200, u.messages.subList(0, n));
		}
		case "item/create": {
			Double category = number(p.get("category-id"));
			Double price = number(p.get("estimated-price"));
			if (category == null || price == null || empty(p.get("item-detail-json")))
				return r(400, null);
			Item i = new Item();
			i.id = nextId++;
			i.category = category.longValue();
			i.itemDescription = p.get("item-detail-json");
			i.estimatedPrice = price.floatValue();
			i.createOn = System.currentTimeMillis();
			i.owner = u;
			bin.add(i);
			return r(200, i);
		}
		case "my-items/get": {
			List<Item> list = new ArrayList<Item>();
			for (Item i : bin)
				if (i.owner == u)
					list.add(i);
			return r(200, list);
		}
		case "my-items/delete": {
			List<String> ids = Arrays.asList(String.valueOf(p.get("my-item-ids")).replace(" ", "").split(","));
			int before = bin.size();
			bin.removeIf(i -> i.owner == u && ids.contains(String.valueOf(i.id)));
			return r(200, String.valueOf(before - bin.size()));
		}
		case "agents/get": {
			Double lng = number(p.get("lng")), lat = number(p.get("lat"));
			if (lng == null || lat == null)
				return r(400, null);
			final Map<Agent, Double> near = new HashMap<Agent, Double>();
			for (Agent a : seed.agents) {
				double d = km(lat, lng, Double.parseDouble(a.latitude), Double.parseDouble(a.longtitude));
				if (d <= 5.0)
					near.put(a, d);
			}
			List<Agent> list = new ArrayList<Agent>(near.keySet());
			Collections.sort(list, (a, b) -> Double.compare(near.get(a), near.get(b)));
			return r(200, list);
		}
		case "cash/withdraw": {
			Double amount = number(p.get("amount"));
			if (amount == null || Math.round(amount) <= 0 || Math.abs(amount - Math.round(amount)) > 1e-6)
				return r(201, null);
			long fen = Math.round(amount);
			JsonArray cards = cards(u);
			if (cards.size() == 0)
				return r(612, null);
			JsonObject card = cards.get(0).getAsJsonObject();
			String num = card.has("bank_card_num") ? card.get("bank_card_num").getAsString() : "";
			if (num.length() < 6 || !seed.banks.containsKey(num.substring(0, 6)))
				return r(206, null);
			if (fen > u.remainingBalance)
				return r(611, null);
			String to = (card.has("bank_name") ? card.get("bank_name").getAsString() : "银行卡")
					+ " 尾号" + num.substring(Math.max(0, num.length() - 4));
			u.remainingBalance -= fen;
			if (fen > 100000) {
				transaction(u, fen, "提现", "pended", "提现至" + to + "，待后台确认");
				message(u, "您申请提现 " + yuan(fen) + " 至" + to + "，后台确认之后将转账至您的银行卡。");
				return r(610, "待后台确认");
			}
			transaction(u, fen, "提现", "finished", "提现至" + to);
			message(u, "您已成功提现 " + yuan(fen) + " 至" + to + "。");
			return r(200, "提现成功");
		}
		case "create-order": {
			List<Item> items = new ArrayList<Item>();
			for (String id : String.valueOf(p.get("items-list")).replace(" ", "").split(",")) {
				Item found = null;
				for (Item i : bin)
					if (i.owner == u && String.valueOf(i.id).equals(id))
						found = i;
				if (found == null)
					return r(404, null);
				items.add(found);
			}
			Order o = new Order();
			o.id = nextId++;
			o.createOn = System.currentTimeMillis();
			o.orderSn = new SimpleDateFormat("yyyyMMdd").format(new Date(o.createOn)) + String.format("%06d", o.id);
			o.status = "pended";
			o.owner = u;
			o.orderItems = items;
			o.province = p.get("province");
			o.city = p.get("city");
			o.district = p.get("district");
			o.address = p.get("address");
			Double reservation = number(p.get("reservation-time"));
			o.reservationOn = reservation == null ? null : reservation.longValue();
			Double price = number(p.get("estimated-price"));
			if (price == null) {
				price = 0.0;
				for (Item i : items)
					price += i.estimatedPrice;
			}
			o.estimatedPrice = price.intValue();
			bin.removeAll(items);
			orders.add(o);
			message(u, "您的订单 " + o.orderSn + " 已发布，预估价 " + yuan(o.estimatedPrice) + "，等待回收哥接单。");
			return r(200, view(o));
		}
		case "feedback-to-agent/set": {
			Agent a = agentById(p.get("agent-id"));
			Double stars = number(p.get("stars"));
			if (a == null || stars == null)
				return r(404, null);
			a.star = (a.star * a.ratings + stars.floatValue()) / (a.ratings + 1);
			a.ratings++;
			return r(200, "评价成功");
		}
		case "profile/get":
			return r(200, u);
		case "order/update": {
			Order o = order(p.get("order-id"));
			if (o == null)
				return r(404, null);
			if (o.owner != u || !DELETABLE.contains(o.status) || !"deleted".equals(p.get("type")))
				return r(403, null);
			o.status = "deleted";
			message(u, "您的订单 " + o.orderSn + " 已取消。");
			return r(200, view(o));
		}
		default:
			return null;
		}
	}

	// ---- agent root ----

	private JsonObject agent(String name, Map<String, String> p, HttpExchange ex) {
		switch (name) {
		case "app-exception/upload": {
			String report = String.valueOf(p.get("ex"));
			crashes.add(report);
			System.out.println("[backend] app exception:\n" + report);
			return r(200, "ok");
		}
		case "check-update": {
			String updateFile = System.getProperty("backend.update.file");
			String file = updateFile == null ? "seller.apk" : new File(updateFile).getName();
			Map<String, String> info = new LinkedHashMap<String, String>();
			info.put("version", System.getProperty("backend.update.version", "1"));
			info.put("link", "http://" + ex.getRequestHeaders().getFirst("Host") + "/goapi/download/" + file);
			return r(200, info);
		}
		case "bank-name/get": {
			String digits = String.valueOf(p.get("bank-card-num")).trim();
			String bank = digits.length() < 6 ? null : seed.banks.get(digits.substring(0, 6));
			return bank == null ? r(404, null) : r(200, bank);
		}
		case "order/progress": {
			// The stand-in for the agent app: moves an order on.
			Order o = order(p.get("order-id"));
			String status = p.get("status");
			if (o == null)
				return r(404, null);
			List<String> known = Arrays.asList("graped", "reserved", "picked", "transported", "received", "finished", "canceled");
			if (!known.contains(status) || "deleted".equals(o.status))
				return r(403, null);
			Agent a = empty(p.get("agent-id")) ? o.agentUserDTO : agentById(p.get("agent-id"));
			if (a == null && !status.equals("canceled"))
				return r(404, null);
			Double price = number(p.get("business-price"));
			if (PICKED_ON.contains(status) && price == null && o.businessPrice == null)
				return r(400, null);
			boolean paid = "finished".equals(o.status);
			o.status = status;
			if (a != null)
				o.agentUserDTO = a;
			if (price != null)
				o.businessPrice = (int) Math.round(price);
			User u = o.owner;
			if (status.equals("graped") || status.equals("reserved"))
				message(u, "您的订单 " + o.orderSn + " 已被回收哥 " + a.firstname + "师傅（" + a.username + "）接单。");
			else if (status.equals("picked"))
				message(u, "回收哥已上门取走订单 " + o.orderSn + " 的回收物，成交价 " + yuan(o.businessPrice) + "。");
			else if (status.equals("canceled"))
				message(u, "您的订单 " + o.orderSn + " 已被取消。");
			else if (status.equals("finished") && !paid) {
				u.remainingBalance += o.businessPrice;
				u.credits += o.businessPrice / 10;
				transaction(u, o.businessPrice, "回收收入", "finished", "订单 " + o.orderSn + " 回收款");
				message(u, "您的订单 " + o.orderSn + " 已完成，" + yuan(o.businessPrice) + " 已存入您的账户，获得 "
						+ o.businessPrice / 10 + " 积分。");
			} else if (!status.equals("finished"))
				message(u, "您的订单 " + o.orderSn + (status.equals("transported") ? " 的回收物已运往回收站。" : " 的回收物已入库。"));
			return r(200, view(o));
		}
		default:
			return null;
		}
	}
}
