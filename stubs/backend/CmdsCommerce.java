// Stand-in for the rescue partner's case interface (cancelRescue; addRescue is sent by nothing), which the app's
// tempsdk.CaseHandler posts to under the app's server setting (APP_URL + "/rescue/NAME", a plain
// JSON body without "cmd"; answers {"retCode": 0 on success, "retMsg"}); and the goods-mall
// merchant list with each merchant's goods and distance, as the mall screens read it; goods orders
// with the order status codes of the app's goods.order.status dictionary (100 unpaid, 101 paid and
// awaiting use, 102 refund requested, 200 completed, 201 cancelled, 300/301 shipping, ...).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.Cmds.H;
import backend.StandInServer.Fail;

import static backend.Cmds.s;
import static backend.StandInServer.store;

public final class CmdsCommerce {

	private CmdsCommerce() {
	}

	/** A partner answer: retCode 0 with a message, or retCode 1 with the reason. */
	static JsonObject partner(int retCode, String retMsg) {
		JsonObject o = new JsonObject();
		o.addProperty("retCode", retCode);
		o.addProperty("retMsg", retMsg);
		return o;
	}

	/** Great-circle distance in km, one decimal. */
	static String km(double lat1, double lng1, double lat2, double lng2) {
		double r = 6371.0, dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return String.format(java.util.Locale.ROOT, "%.1f", 2 * r * Math.asin(Math.sqrt(a)));
	}

	/** Moves one of the user's goods orders from one of the given statuses to another. */
	static H orderMove(String to, String... from) {
		return r -> {
			JsonObject u = r.needUser();
			JsonObject ord = store.find("orders", "orderId", r.any("orderId", "recId")); // confirmReceipt sends the order as recId
			if (ord == null || !s(ord, "userId").equals(s(u, "userId"))) throw new Fail(1, "no such order");
			if (!Arrays.asList(from).contains(s(ord, "status"))) throw new Fail(3, "not allowed in order status " + s(ord, "status"));
			if (to != null) {
				Cmds.merge(ord, r.p, "orderId", "status");
				ord.addProperty("status", to);
			}
			return StandInServer.ok(ord);
		};
	}

	/** The unpaid or running rescue order of a plate (or VIN), or null. */
	static JsonObject open(String lpo, String vin) {
		for (JsonObject x : store.t("rescueOrders")) {
			if (!"100".equals(s(x, "orderStatus")) && !"101".equals(s(x, "orderStatus"))) continue;
			if ((!lpo.isEmpty() && lpo.equals(s(x, "lpo"))) || (!vin.isEmpty() && vin.equals(s(x, "vin")))) return x;
		}
		return null;
	}

	/** Test hook: the billing service or the merchant moved the user's latest goods order (table "orders") or
	 * rescue order ("rescueOrders") to a status; answers its id. */
	public static String moveLatest(String table, String status) {
		synchronized (store) {
			List<JsonObject> l = store.t(table);
			JsonObject x = l.get(l.size() - 1);
			x.addProperty("orders".equals(table) ? "status" : "orderStatus", status);
			return s(x, "orders".equals(table) ? "orderId" : "recId");
		}
	}

	/** Test hook: the payment statuses of a vehicle's service orders (table "payOrders"), by order id, oldest first. */
	public static Map<String, String> payOrders(String vehicleId) {
		synchronized (store) {
			Map<String, String> m = new LinkedHashMap<>();
			for (JsonObject x : store.where("payOrders", "vehicleId", vehicleId)) m.put(s(x, "orderId"), s(x, "paymentStatus"));
			return m;
		}
	}

	/** A one-page PDF that carries the invoice's lines as text. */
	static byte[] invoicePdf(String... lines) {
		StringBuilder t = new StringBuilder("BT /F1 12 Tf 50 780 Td 16 TL");
		for (String l : lines) t.append(" (").append(l.replaceAll("[^ -~]", "?").replace("\\", "").replace("(", "").replace(")", "")).append(") '");
		t.append(" ET");
		String[] objs = { "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
				"<< /Length " + t.length() + " >>\nstream\n" + t + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>" };
		StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
		StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
		for (int i = 0; i < objs.length; i++) {
			xref.append(String.format(java.util.Locale.ROOT, "%010d 00000 n \n", pdf.length()));
			pdf.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
		}
		int at = pdf.length();
		pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(at).append("\n%%EOF\n");
		return pdf.toString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
	}

	/** A goods order with the fields that the order screens read: its merchant's, its state's text, "" for the rest. */
	static JsonObject orderView(JsonObject ord) {
		JsonObject x = ord.deepCopy(), shop = store.find("merchants", "id", s(ord, "merchantId"));
		x.addProperty("merchantTel", s(shop, "telephone"));
		x.addProperty("merchantAddress", s(shop, "address"));
		x.addProperty("latitude", s(shop, "latitude"));
		x.addProperty("longitude", s(shop, "longitude"));
		for (JsonElement d : StandInServer.store.cfgObj("init").getAsJsonArray("sysCodeDictList")) {
			if (!"goods.order.status".equals(s(d.getAsJsonObject(), "catatoryId"))) continue;
			for (JsonElement e : d.getAsJsonObject().getAsJsonArray("dataList")) {
				if (s(ord, "status").equals(s(e.getAsJsonObject(), "value"))) x.addProperty("statusMsg", s(e.getAsJsonObject(), "desc"));
			}
		}
		for (String k : "goodsImg=listImg createdAt=createTime orderMoney=price subcpId deliveryMethod isSupportAutoRefund recipientsName recipientsPhone deliveryAddress expressCompany expressNumber buyerTel memo statusMsg".split(" ")) {
			String[] kv = k.split("=");
			if (!x.has(kv[0]) || x.get(kv[0]).isJsonNull()) x.addProperty(kv[0], kv.length > 1 ? s(ord, kv[1]) : "");
		}
		return x;
	}

	static final String[] INVOICE = { "invoiceType", "invoiceHead", "invoiceMobile", "invoiceRecipient", "invoiceAddress", "email", "electronicInvoice" };

	static void add(Map<String, H> m) {
		// a rescue invoice: saved before the order exists (the order then carries its invoiceId) or for an
		// existing order (orderId); an electronic one (type 1) is issued as a PDF file this server serves
		m.put("saveInvoice", r -> {
			JsonObject u = r.needUser();
			JsonObject inv = store.find("invoices", "recId", r.s("recId"));
			if (inv == null || !s(inv, "userId").equals(s(u, "userId"))) {
				inv = Cmds.o("recId", StandInServer.Store.id(), "userId", s(u, "userId"));
				store.t("invoices").add(inv);
			}
			inv.addProperty("invoiceType", r.need("type"));
			inv.addProperty("invoiceHead", r.need("invoiceHead"));
			inv.addProperty("invoiceMobile", r.s("mobilephone"));
			inv.addProperty("invoiceRecipient", r.s("recipient"));
			inv.addProperty("invoiceAddress", r.s("address"));
			inv.addProperty("email", r.s("email"));
			inv.addProperty("electronicInvoice", "1".equals(r.s("type")) ? StandInServer.storeBytes("invoice-" + s(inv, "recId") + ".pdf",
					invoicePdf("Invoice " + s(inv, "recId"), "Order " + r.s("orderId"), r.s("invoiceHead"), r.s("recipient"), r.s("email")), r.base) : "");
			if (!r.s("orderId").isEmpty()) {
				JsonObject ord = Cmds2.mine(r, "rescueOrders", "orderId", "recId");
				for (String k : INVOICE) ord.add(k, inv.get(k));
				ord.addProperty("invoiceId", s(inv, "recId"));
			}
			return StandInServer.ok(Cmds.o("recId", s(inv, "recId")));
		});
		m.put("mall.app.newGoodsOrder", r -> {
			JsonObject made = Cmds.goodsOrder(r).getAsJsonObject("detail");
			JsonObject ord = store.find("orders", "orderId", s(made, "orderId"));
			ord.addProperty("status", "100");
			ord.addProperty("id", s(ord, "orderId"));
			ord.addProperty("transId", "PS" + s(ord, "orderId"));
			ord.addProperty("orderMoney", String.format(java.util.Locale.ROOT, "%.2f", Cmds2.dbl(s(ord, "price"), 0)));
			JsonObject shop = store.find("merchants", "id", s(ord, "merchantId"));
			if (shop != null) ord.addProperty("merchantName", s(shop, "name"));
			return StandInServer.ok(Cmds.o("id", s(ord, "orderId"), "orderId", s(ord, "orderId"), "transId", s(ord, "transId"), "subcpId", ""));
		});
		H myOrders = r -> {
			JsonObject u = r.needUser();
			List<String> st = r.s("status").isEmpty() ? null : Arrays.asList(r.s("status").split(","));
			boolean agency = "1".equals(r.s("isAgencyGoods"));
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject x : store.where("orders", "userId", s(u, "userId"))) {
				if ((st == null || st.contains(s(x, "status"))) && agency == "1".equals(s(x, "isAgencyGoods"))) l.add(x);
			}
			Collections.reverse(l);
			return Cmds.page(r, l, "dataList");
		};
		m.put("mall.app.myGoodsOrders", r -> {
			JsonObject env = myOrders.run(r);
			JsonArray l = new JsonArray();
			for (JsonObject x : Cmds2.rows(env, "dataList")) l.add(orderView(x));
			env.getAsJsonObject("detail").add("list", l);
			return env;
		});
		m.put("mall.app.orderDetail", r -> {
			JsonObject u = r.needUser(), ord = store.find("orders", "orderId", r.need("orderId"));
			if (ord == null || !s(ord, "userId").equals(s(u, "userId"))) throw new Fail(1, "no such order");
			return StandInServer.ok(orderView(ord));
		});
		// the merchant's goods as the merchant screen reads them: the answer's detail is the list itself
		m.put("mall.app.getAllGoodsListByMerchant", r -> {
			JsonArray l = new JsonArray();
			for (JsonObject g : store.where("goods", "merchantId", r.need("merchantId"))) {
				JsonObject x = g.deepCopy();
				x.addProperty("id", s(g, "goodsId"));
				l.add(x);
			}
			return StandInServer.ok(l);
		});
		// the rescue contacts: the default one is the selected one (status "1")
		H phones = m.get("getRescueMobilePhoneList");
		m.put("getRescueMobilePhoneList", r -> {
			JsonObject env = phones.run(r);
			JsonObject d = env.getAsJsonObject("detail");
			if (d != null && d.has("list")) {
				for (JsonElement e : d.getAsJsonArray("list")) {
					e.getAsJsonObject().addProperty("status", "1".equals(s(e.getAsJsonObject(), "isDefault")) ? "1" : "0");
				}
			}
			return env;
		});
		m.put("mall.app.vaildOrder", orderMove(null, "100"));
		m.put("mall.app.cancelOrder", orderMove("201", "100"));
		// a refund is offered for a paid order not yet used (101), awaiting shipment (300) or an agency order (400)
		m.put("mall.app.applyRefund", orderMove("102", "101", "300", "400"));
		m.put("mall.app.confirmReceipt", orderMove("200", "301"));
		H merchants = m.get("mall.app.getMerchantList");
		m.put("mall.app.getMerchantList", r -> {
			JsonObject env = merchants.run(r);
			JsonObject d = env.getAsJsonObject("detail");
			JsonArray list = d == null || !d.has("list") ? new JsonArray() : d.getAsJsonArray("list");
			JsonArray out = new JsonArray();
			for (JsonElement e : list) {
				JsonObject x = e.getAsJsonObject().deepCopy();
				JsonArray goods = new JsonArray();
				for (JsonObject g : store.where("goods", "merchantId", s(x, "id"))) {
					JsonObject sv = new JsonObject();
					sv.addProperty("id", s(g, "goodsId"));
					sv.addProperty("name", s(g, "name"));
					sv.addProperty("price", s(g, "price"));
					sv.addProperty("listImg", s(g, "listImg"));
					goods.add(sv);
				}
				x.add("goodsList", goods);
				if (!r.s("centerLat").isEmpty() && x.has("latitude")) {
					x.addProperty("distance", km(Double.parseDouble(r.s("centerLat")), Double.parseDouble(r.s("centerLng")),
							x.get("latitude").getAsDouble(), x.get("longitude").getAsDouble()));
				}
				out.add(x);
			}
			if (d != null) d.add("list", out);
			return env;
		});
		m.put("rescue.cancelRescue", r -> {
			if (r.s("appId").isEmpty() || r.s("appSecret").isEmpty()) return partner(1, "missing appId/appSecret");
			JsonObject x = store.find("rescueOrders", "caseId", r.s("caseId"));
			if (x == null) return partner(1, "no such case: " + r.s("caseId"));
			if (!"101".equals(s(x, "orderStatus"))) return partner(1, "this case can no longer be cancelled");
			x.addProperty("orderStatus", "200");
			x.addProperty("cancelAt", Cmds.now());
			x.addProperty("updateAt", Cmds.now());
			return partner(0, "cancelled " + s(x, "caseId"));
		});

		// rescue orders, with the app's order status codes: 100 unpaid, 101 in progress, 102 completed,
		// 103 closed unpaid, 200/201/203 refund pending, 202 refunded
		H rescuePay = m.get("pay4callingRescue");
		m.put("pay4callingRescue", r -> {
			r.needUser();
			if (open(r.need("lpo"), "") != null) throw new Fail(775, "this vehicle has an unfinished rescue order");
			JsonObject env = rescuePay.run(r);
			JsonObject ord = store.find("rescueOrders", "recId", s(env.getAsJsonObject("detail"), "orderId"));
			ord.addProperty("orderStatus", "100");
			ord.addProperty("emptyingFee", "0");
			ord.addProperty("refundMoney", "0");
			JsonObject inv = store.find("invoices", "recId", r.s("invoiceId"));
			if (inv != null) for (String k : INVOICE) ord.add(k, inv.get(k));
			return env;
		});
		// the detail answers every field of a rescue order, "" where the order has none yet (no technician, no invoice, ...)
		m.put("queryRescueOrderDetail", r -> {
			JsonObject x = Cmds2.mine(r, "rescueOrders", "recId", "recId").deepCopy();
			for (String k : ("transId recId lpo reporterName reporterMobile rescueName brandName vehicleProduct seatNum rescueAddress destination "
					+ "simpleDestination accidentDesc insuranceCompany policyNo invoiceId accidentImg1 accidentImg2 accidentImg3 accidentImg4 orderMoney "
					+ "invoiceType email invoiceAddress invoiceHead invoiceRecipient invoiceMobile caseId createAt orderStatus completeAt cancelAt "
					+ "emptyingFee refundMoney refundAt evaluation technicianName technicianMobile electronicInvoice applyReason vin").split(" ")) {
				if (!x.has(k) || x.get(k).isJsonNull()) x.addProperty(k, "");
			}
			return StandInServer.ok(x);
		});
		m.put("isExistIncompleteOrder", r -> {
			JsonObject x = open(r.s("lpo"), r.s("vin"));
			if (x == null) return StandInServer.ok(Cmds.o("orderStatus", "", "recId", ""));
			JsonObject e = StandInServer.err(775, "this vehicle has an unfinished rescue order");
			e.add("detail", Cmds.o("orderStatus", s(x, "orderStatus"), "recId", s(x, "recId")));
			return e;
		});
		m.put("cancelRescueOrderByUser", r -> {
			JsonObject x = Cmds2.mine(r, "rescueOrders", "recId", "recId");
			if (!"100".equals(s(x, "orderStatus"))) throw new Fail(3, "this order can no longer be cancelled");
			x.addProperty("orderStatus", "103");
			x.addProperty("cancelAt", Cmds.now());
			x.addProperty("updateAt", Cmds.now());
			return StandInServer.ok(null);
		});
	}
}
