/*
 * Part of the park server's stand-in (see ParkServer), registered by ImPayApi: the host's
 * payservice. The park card of a user in a park (balance, welfare, the pay ways of its offline QR
 * code), the merchants' pay methods, cashier orders (every pre-pay call makes or reuses the order
 * of its merchant and order number) and red packets. This is billing: an order or red packet stays
 * unpaid; only a test's call of ImPayApi.markPaid marks one paid. The pay pages that the app opens
 * in its web view are served under /payservice/h5/.
 */
package parkserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.mockwebserver.MockResponse;

final class PayApi {

    /** Red packets left unopened this long expire. */
    private static final long RED_PACKET_LIFE = 24 * 3600_000L;
    private static final String ERROR_ORDER_DISABLE_PAY = "401202";
    private static final String ERROR_NO_OPEN_CARD_PERMISSION = "420004";
    private static final String ERROR_RED_PACKET_FINISHED = "432001";

    private static final Random LUCK = new Random();

    private PayApi() {
    }

    static void register(ParkServer server) {
        Store store = server.store;
        parkCard(server, store);
        cashier(server, store);
        redPackets(server, store);
        pages(server, store);
    }

    private static MockResponse fail(String msg) {
        return ImPayApi.fail(msg);
    }

    private static BigDecimal money(Object value) {
        try {
            return value == null || value.toString().isEmpty() ? null
                    : new BigDecimal(value.toString()).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String text(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    // ---- park card

    /** The caller's card in the park; without a park, the card of the park last chosen, else any. */
    private static JSONObject card(Store store, JSONObject me, String parkId) {
        String park = parkId;
        if (park == null || park.isEmpty()) {
            JSONObject last = store.find("last_select_park", "userId", me.getString("id"));
            park = last != null ? last.getString("parkId") : me.getString("parkId");
        }
        JSONObject any = null;
        for (JSONObject card : store.where("park_cards", c -> me.getString("id").equals(c.getString("userId")))) {
            if (card.getString("parkId").equals(park)) {
                return card;
            }
            any = any == null ? card : any;
        }
        return parkId == null || parkId.isEmpty() ? any : null;
    }

    private static boolean valid(JSONObject card) {
        return card != null && "VALID".equals(card.getString("status"));
    }

    /** ParkCardInfo: the card as the app shows it; UNOPENED when there is none. */
    private static JSONObject cardInfo(Req req, JSONObject card) {
        JSONObject info = new JSONObject(true);
        if (card == null) {
            info.put("status", "UNOPENED");
            return info;
        }
        info.put("status", card.getString("status"));
        info.put("balance", card.getString("balance"));
        info.put("welfareId", card.getString("welfareId"));
        info.put("welfareAvailableAmount", card.getString("welfareAvailableAmount"));
        info.put("rechargeUrl", req.origin() + "/payservice/h5/parkCard/recharge?cardNo=" + card.getString("cardNo"));
        info.put("homepageUrl", req.origin() + "/payservice/h5/parkCard/home?cardNo=" + card.getString("cardNo"));
        return info;
    }

    private static void parkCard(ParkServer server, Store store) {
        ImPayApi.on(server, "/payservice/pkcard/queryBalance", (req, me) -> {
            if (req.str("merchantNo") != null && store.find("pay_merchants", "merchantNo", req.str("merchantNo")) == null) {
                return fail("商户不存在");
            }
            return Reply.ok(cardInfo(req, card(store, me, req.str("parkId"))));
        });
        ImPayApi.on(server, "/payservice/pkcard/queryMine", (req, me) -> Reply.ok(cardInfo(req, card(store, me, req.str("parkId")))));
        // opening a card happens on the card's register page; only staff of a company may open one
        ImPayApi.on(server, "/payservice/pkcard/initParkCard", (req, me) -> {
            String parkId = req.str("parkId", me.getString("parkId"));
            if (store.find("parks", "id", parkId) == null) {
                return fail("园区不存在");
            }
            JSONObject card = card(store, me, parkId);
            if (valid(card)) {
                return fail("园区卡已开通");
            }
            if (me.getString("companyId") == null || me.getString("companyId").isEmpty()) {
                return Reply.fail(-1, "企业认证后才能开通园区卡", ERROR_NO_OPEN_CARD_PERMISSION);
            }
            JSONObject opening = null;
            for (JSONObject row : store.where("park_card_openings", o -> me.getString("id").equals(o.getString("userId"))
                    && parkId.equals(o.getString("parkId")))) {
                opening = row;
            }
            if (opening == null) {
                opening = new JSONObject(true);
                opening.put("userId", me.getString("id"));
                opening.put("parkId", parkId);
                opening.put("accessToken", store.newId("pko-"));
                opening.put("status", "WAITING");
                store.add("park_card_openings", opening);
            }
            JSONObject data = new JSONObject(true);
            data.put("accessToken", opening.getString("accessToken"));
            data.put("registerPageUrl", req.origin() + "/payservice/h5/parkCard/register?token=" + opening.getString("accessToken"));
            data.put("homePageUrl", req.origin() + "/payservice/h5/parkCard/home");
            return Reply.ok(data);
        });
        // the card's token for the card's own web pages
        ImPayApi.on(server, "/payservice/pkcard/queryToken", (req, me) -> {
            JSONObject card = card(store, me, req.str("parkId"));
            if (!valid(card)) {
                return fail("未开通园区卡");
            }
            JSONObject data = new JSONObject(true);
            data.put("accessToken", card.getString("accessToken"));
            data.put("cardNo", card.getString("cardNo"));
            data.put("parkId", card.getString("parkId"));
            return Reply.ok(data);
        });
        ImPayApi.on(server, "/payservice/pkcard/queryQRCodePaymentWay", (req, me) -> {
            JSONObject card = card(store, me, req.str("parkId"));
            JSONObject data = new JSONObject(true);
            List<JSONObject> ways = new ArrayList<>();
            if (valid(card)) {
                for (Object w : card.getJSONArray("payWays")) {
                    ways.add(payWay(req, card, (JSONObject) w));
                }
            }
            data.put("showPaymentWay", valid(card) && card.getBooleanValue("showPaymentWay"));
            data.put("paymentWays", ways);
            return Reply.ok(data);
        });
        // choosing the pay way of the offline QR code gives a new code for it
        ImPayApi.on(server, "/payservice/pkcard/updateQRCodePaymentWay", (req, me) -> {
            JSONObject card = card(store, me, req.str("parkId"));
            if (!valid(card)) {
                return fail("未开通园区卡");
            }
            JSONObject chosen = null;
            for (Object w : card.getJSONArray("payWays")) {
                if (((JSONObject) w).getString("id").equals(req.str("id"))) {
                    chosen = (JSONObject) w;
                }
            }
            if (chosen == null || !chosen.getBooleanValue("valid") || !chosen.getBooleanValue("bind")) {
                return fail("该支付方式不可用");
            }
            for (Object w : card.getJSONArray("payWays")) {
                ((JSONObject) w).put("selected", w == chosen);
            }
            long validUntil = System.currentTimeMillis() + 60_000L;
            JSONObject data = new JSONObject(true);
            // The code is readable text built from the card number, the chosen pay way's id and
            // the expiry time, with nothing signed or encrypted in it, so only this server's own
            // checks could make sense of it.
            data.put("qrcode", "PKC" + card.getString("cardNo") + chosen.getString("id").toUpperCase() + validUntil);
            data.put("validate", String.valueOf(validUntil));
            return Reply.ok(data);
        });
    }

    /** PayWayItemModel: a pay way with the balance behind it (a bind page kept as a path is on this server). */
    private static JSONObject payWay(Req req, JSONObject card, JSONObject way) {
        JSONObject item = Store.copy(way);
        String bindUrl = way.getString("bindUrl");
        if (bindUrl != null && bindUrl.startsWith("/")) {
            item.put("bindUrl", req.origin() + bindUrl);
        }
        if ("PKCARDPAY".equals(way.getString("type"))) {
            item.put("balance", card.getString("balance"));
        } else if ("WELFARE".equals(way.getString("type"))) {
            item.put("balance", card.getString("welfareAvailableAmount"));
        }
        return item;
    }

    // ---- cashier

    private static JSONObject method(JSONObject merchant, String payMethod) {
        for (Object m : merchant.getJSONArray("methods")) {
            if (((JSONObject) m).getString("payMethod").equals(payMethod)) {
                return (JSONObject) m;
            }
        }
        return null;
    }

    /** ServerHuiyuInfo for paying {@code amount} from the caller's HuiYu account. */
    private static JSONObject huiyu(Store store, JSONObject me, JSONObject method, BigDecimal amount) {
        JSONObject account = store.find("huiyu_accounts", "userId", me.getString("id"));
        BigDecimal balance = account == null ? BigDecimal.ZERO : money(account.getString("balance"));
        BigDecimal rate = money(method.getString("rate"));
        BigDecimal charge = rate == null ? BigDecimal.ZERO
                : amount.multiply(rate).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
        BigDecimal total = amount.add(charge);
        JSONObject info = new JSONObject(true);
        info.put("ablePay", account != null && balance.compareTo(total) >= 0);
        info.put("displayServiceCharge", charge.signum() > 0);
        info.put("huiyuBalance", text(balance));
        info.put("originalPayAmount", text(amount));
        info.put("huiyuRate", rate == null ? null : rate.stripTrailingZeros().toPlainString());
        info.put("huiyuPayServiceCharge", text(charge));
        info.put("huiyuPayAmount", text(total));
        return info;
    }

    /**
     * The order of the request (merchantNo, orderNo, orderAmount), made on its first pre-pay
     * call, for {@code payMethod}; a String when refused (a paid or expired order: 401202).
     */
    private static Object order(Store store, Req req, JSONObject me, String payMethod) {
        JSONObject merchant = store.find("pay_merchants", "merchantNo", req.str("merchantNo"));
        if (merchant == null) {
            return "商户不存在";
        }
        if (method(merchant, payMethod) == null) {
            return "商户未开通该支付方式";
        }
        String orderNo = req.str("orderNo", "");
        BigDecimal amount = money(req.str("orderAmount"));
        if (orderNo.isEmpty() || amount == null || amount.signum() <= 0) {
            return "订单信息不正确";
        }
        JSONObject order = null;
        for (JSONObject row : store.where("pay_orders", o -> merchant.getString("merchantNo").equals(o.getString("merchantNo"))
                && orderNo.equals(o.getString("orderNo")))) {
            order = row;
        }
        if (order == null) {
            order = new JSONObject(true);
            order.put("merchantNo", merchant.getString("merchantNo"));
            order.put("orderNo", orderNo);
            order.put("orderAmount", text(amount));
            order.put("orderSubject", req.str("orderSubject"));
            order.put("userId", me.getString("id"));
            order.put("tradeStatus", "NOTPAY");
            order.put("createTime", System.currentTimeMillis());
            store.add("pay_orders", order);
        } else if (amount.compareTo(money(order.getString("orderAmount"))) != 0) {
            return "订单金额与原订单不一致";
        }
        if (!"NOTPAY".equals(order.getString("tradeStatus"))) {
            return ERROR_ORDER_DISABLE_PAY;
        }
        order.put("payMethod", payMethod);
        order.put("paymentNo", store.newId("PAY"));
        return order;
    }

    /** The refusal for a String that {@link #order} gave. */
    private static MockResponse refused(String why) {
        return ERROR_ORDER_DISABLE_PAY.equals(why) ? Reply.fail(-1, "订单已支付或已关闭", ERROR_ORDER_DISABLE_PAY) : fail(why);
    }

    private static String payPage(Req req, JSONObject order) {
        return req.origin() + "/payservice/h5/cashier?paymentNo=" + order.getString("paymentNo");
    }

    /** PreH5PayResult of an order. */
    private static JSONObject h5Result(Req req, JSONObject order, String payMethod, String amount) {
        JSONObject result = new JSONObject(true);
        result.put("merchantNo", order.getString("merchantNo"));
        result.put("orderNo", order.getString("orderNo"));
        result.put("orderAmount", amount);
        result.put("paymentNo", order.getString("paymentNo"));
        result.put("payMethod", payMethod);
        if ("PKCARDPAY".equals(payMethod)) {
            result.put("pkcardPayInfo", payPage(req, order));
        } else if ("ALIPAY".equals(payMethod)) {
            // Alipay's H5 pay is a form that posts itself to the pay page
            result.put("h5PayInfo", "<form id=\"pay\" method=\"get\" action=\"" + req.origin() + "/payservice/h5/cashier\">"
                    + "<input type=\"hidden\" name=\"paymentNo\" value=\"" + order.getString("paymentNo") + "\"/></form>"
                    + "<script>document.getElementById('pay').submit();</script>");
        } else {
            result.put("h5PayInfo", payPage(req, order));
        }
        return result;
    }

    /** WXPayInfo: what the WeChat app is handed to pay the order. */
    private static JSONObject wxPayInfo(JSONObject order) {
        JSONObject info = new JSONObject(true);
        // The appId and partnerId are the same fixed values for every merchant and order, so the
        // WeChat app is never handed a merchant's real identifiers.
        info.put("appId", "wx-park-app");
        info.put("partnerId", "1900000109");
        info.put("prepayId", "wx" + order.getString("paymentNo"));
        info.put("nonceStr", Long.toHexString(order.getString("paymentNo").hashCode() & 0xffffffffL));
        info.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        info.put("packageValue", "Sign=WXPay");
        // The sign is the hex of a Java string hash of orderNo plus paymentNo, and nonceStr is
        // likewise a hash, so neither is a signature that the WeChat app could verify.
        info.put("sign", Integer.toHexString((order.getString("orderNo") + order.getString("paymentNo")).hashCode()).toUpperCase());
        return info;
    }

    private static void cashier(ParkServer server, Store store) {
        ImPayApi.on(server, "/payservice/payment/adapt/listPayMethod", (req, me) -> {
            JSONObject merchant = store.find("pay_merchants", "merchantNo", req.str("merchantNo"));
            if (merchant == null) {
                return fail("商户不存在");
            }
            String parkId = req.str("parkId");
            if (merchant.getString("parkId") != null && parkId != null && !merchant.getString("parkId").equals(parkId)) {
                return fail("该商户不在当前园区");
            }
            BigDecimal amount = money(req.str("paymentAmount"));
            List<JSONObject> list = new ArrayList<>();
            for (Object m : merchant.getJSONArray("methods")) {
                JSONObject method = (JSONObject) m;
                boolean huiyu = "HUIYUPAY".equals(method.getString("payMethod"));
                if (huiyu && "true".equals(req.str("hyCloseSwitch"))) {
                    continue;
                }
                JSONObject channel = new JSONObject(true);
                channel.put("payMethod", method.getString("payMethod"));
                channel.put("payType", method.getString("payType"));
                channel.put("remark", method.getString("remark"));
                channel.put("payDetail", huiyu && amount != null ? huiyu(store, me, method, amount) : null);
                list.add(channel);
            }
            return Reply.ok(list);
        });
        ImPayApi.on(server, "/payservice/payment/adapt/appPay", (req, me) -> {
            Object order = order(store, req, me, req.str("payMethod", "WXPAY"));
            if (order instanceof String) {
                return refused((String) order);
            }
            JSONObject data = new JSONObject(true);
            data.put("tradeOrderNo", ((JSONObject) order).getString("orderNo"));
            data.put("paymentOrderNo", ((JSONObject) order).getString("paymentNo"));
            data.put("appPayInfo", wxPayInfo((JSONObject) order));
            return Reply.ok(data);
        });
        ImPayApi.on(server, "/payservice/payment/adapt/h5Pay", (req, me) -> {
            String payMethod = req.str("payMethod", "");
            Object order = order(store, req, me, payMethod);
            return order instanceof String ? refused((String) order)
                    : Reply.ok(h5Result(req, (JSONObject) order, payMethod, ((JSONObject) order).getString("orderAmount")));
        });
        ImPayApi.on(server, "/payservice/payment/adapt/pkcardPay", (req, me) -> {
            Object order = order(store, req, me, "PKCARDPAY");
            if (order instanceof String) {
                return refused((String) order);
            }
            JSONObject merchant = store.find("pay_merchants", "merchantNo", req.str("merchantNo"));
            if (!valid(card(store, me, merchant.getString("parkId")))) {
                return fail("未开通园区卡");
            }
            return Reply.ok(h5Result(req, (JSONObject) order, "PKCARDPAY", ((JSONObject) order).getString("orderAmount")));
        });
        ImPayApi.on(server, "/payservice/payment/adapt/huiYuPay", (req, me) -> {
            Object order = order(store, req, me, "HUIYUPAY");
            if (order instanceof String) {
                return refused((String) order);
            }
            JSONObject merchant = store.find("pay_merchants", "merchantNo", req.str("merchantNo"));
            JSONObject info = huiyu(store, me, method(merchant, "HUIYUPAY"), money(((JSONObject) order).getString("orderAmount")));
            if (!info.getBooleanValue("ablePay")) {
                return fail("汇友账户余额不足");
            }
            return Reply.ok(h5Result(req, (JSONObject) order, "HUIYUPAY", info.getString("huiyuPayAmount")));
        });
        ImPayApi.on(server, "/payservice/wechat/unifiedOrder", (req, me) -> {
            Object order = order(store, req, me, "WECHAT_DIRECT_APP");
            return order instanceof String ? refused((String) order) : Reply.ok(wxPayInfo((JSONObject) order));
        });
        ImPayApi.on(server, "/payservice/aliPay/unifiedOrder", (req, me) -> {
            Object order = order(store, req, me, "ALI_DIRECT_APP");
            if (order instanceof String) {
                return refused((String) order);
            }
            JSONObject o = (JSONObject) order;
            JSONObject data = new JSONObject(true);
            // The order string has no sign or sign_type field, and biz_content is neither
            // URL-encoded nor escaped, so the Alipay SDK on the device could not take it as a
            // signed order; a subject containing a quote also breaks its JSON.
            data.put("aliPayStr", "app_id=park-app&biz_content={\"out_trade_no\":\"" + o.getString("paymentNo")
                    + "\",\"total_amount\":\"" + o.getString("orderAmount") + "\",\"subject\":\""
                    + (o.getString("orderSubject") == null ? "" : o.getString("orderSubject")) + "\"}&method=alipay.trade.app.pay");
            return Reply.ok(data);
        });
        ImPayApi.on(server, "/payservice/payment/adapt/order/query", (req, me) -> {
            JSONObject order = null;
            for (JSONObject row : store.where("pay_orders", o -> o.getString("merchantNo").equals(req.str("merchantNo"))
                    && o.getString("orderNo").equals(req.str("orderNo")))) {
                order = row;
            }
            if (order == null) {
                return fail("订单不存在");
            }
            JSONObject data = new JSONObject(true);
            data.put("merchantNo", order.getString("merchantNo"));
            data.put("tradeOrderNo", order.getString("orderNo"));
            data.put("tradeStatus", order.getString("tradeStatus"));
            return Reply.ok(data);
        });
    }

    // ---- red packets

    /** VALID, FINISHED, EXPIRED, or UNPAID before its order is paid. */
    private static String status(JSONObject packet) {
        if (!packet.getBooleanValue("paid")) {
            return "UNPAID";
        }
        if (packet.getJSONArray("receives").size() >= packet.getIntValue("quantity")) {
            return "FINISHED";
        }
        return packet.getLongValue("createTime") + RED_PACKET_LIFE < System.currentTimeMillis() ? "EXPIRED" : "VALID";
    }

    private static JSONObject received(JSONObject packet, String userId) {
        for (Object r : packet.getJSONArray("receives")) {
            if (userId.equals(((JSONObject) r).getString("userId"))) {
                return (JSONObject) r;
            }
        }
        return null;
    }

    /** Whether the caller may open the packet: the friend it was sent to, or a member of its group. */
    private static boolean mayReceive(Store store, JSONObject packet, JSONObject me) {
        String target = packet.getString("scopeAuthId");
        if ("GROUP".equals(packet.getString("scope"))) {
            return ImPayApi.isMember(store.find("im_groups", "groupId", target), me.getString("imIdentity"));
        }
        return target.equals(me.getString("imIdentity"));
    }

    /** The next share: the rest for the last one; a lucky packet draws between 0.01 and twice the mean. */
    private static BigDecimal share(JSONObject packet) {
        int left = packet.getIntValue("quantity") - packet.getJSONArray("receives").size();
        BigDecimal rest = money(packet.getString("amountTotal"));
        for (Object r : packet.getJSONArray("receives")) {
            rest = rest.subtract(money(((JSONObject) r).getString("amount")));
        }
        if (left == 1) {
            return rest;
        }
        if (!"LUCK".equals(packet.getString("type"))) {
            return money(packet.getString("amount"));
        }
        long cents = rest.movePointRight(2).longValue();
        long most = Math.max(1, cents / left * 2 - 1);
        long draw = 1 + (long) (LUCK.nextDouble() * Math.min(most, cents - (left - 1)));
        return new BigDecimal(draw).movePointLeft(2);
    }

    private static void redPackets(ParkServer server, Store store) {
        ImPayApi.on(server, "/payservice/pkcard/sendRedEnvelope", (req, me) -> {
            String scope = req.str("scope", "");
            String target = req.str("scopeAuthId", "");
            BigDecimal amount = money(req.str("amount"));
            int quantity = req.integer("quantity", 0);
            String type = req.str("type", "GENERAL");
            if (amount == null || amount.compareTo(new BigDecimal("0.01")) < 0 || quantity < 1) {
                return fail("红包金额或个数不正确");
            }
            if ("GROUP".equals(scope)) {
                if (!ImPayApi.isMember(store.find("im_groups", "groupId", target), me.getString("imIdentity"))) {
                    return fail("你不在该群聊中");
                }
            } else if (!"FRIEND".equals(scope) || ImPayApi.personByIdentity(store, target) == null || quantity != 1) {
                return fail("红包接收人不正确");
            }
            BigDecimal total = "LUCK".equals(type) ? amount : amount.multiply(new BigDecimal(quantity));
            if ("LUCK".equals(type) && total.movePointRight(2).longValue() < quantity) {
                return fail("单个红包金额不能少于0.01元");
            }
            JSONObject packet = new JSONObject(true);
            packet.put("redEnvelopeNo", store.newId("RP"));
            packet.put("senderUserId", me.getString("id"));
            packet.put("scope", scope);
            packet.put("scopeAuthId", target);
            packet.put("type", "LUCK".equals(type) ? "LUCK" : "NORMAL");
            packet.put("amount", text(amount));
            packet.put("amountTotal", text(total));
            packet.put("quantity", quantity);
            packet.put("title", req.str("title"));
            packet.put("extraInfo", req.str("extraInfo"));
            packet.put("paid", false);
            packet.put("createTime", System.currentTimeMillis());
            packet.put("receives", new JSONArray());
            store.add("red_envelopes", packet);
            // its order, paid on the pay page (never here)
            JSONObject order = new JSONObject(true);
            order.put("merchantNo", "RED_ENVELOPE");
            order.put("orderNo", packet.getString("redEnvelopeNo"));
            order.put("orderAmount", text(total));
            order.put("orderSubject", req.str("title"));
            order.put("userId", me.getString("id"));
            order.put("tradeStatus", "NOTPAY");
            order.put("paymentNo", store.newId("PAY"));
            order.put("createTime", System.currentTimeMillis());
            store.add("pay_orders", order);
            JSONObject data = new JSONObject(true);
            data.put("redEnvelopeNo", packet.getString("redEnvelopeNo"));
            data.put("payUrl", payPage(req, order));
            return Reply.ok(data);
        });
        ImPayApi.on(server, "/payservice/pkcard/queryRedEnvelopeStatus", (req, me) -> {
            JSONObject packet = store.find("red_envelopes", "redEnvelopeNo", req.str("redEnvelopeNo"));
            if (packet == null) {
                return fail("红包不存在");
            }
            JSONObject data = new JSONObject(true);
            data.put("status", status(packet));
            data.put("received", received(packet, me.getString("id")) != null);
            return Reply.ok(data);
        });
        ImPayApi.on(server, "/payservice/pkcard/receiveRedEnvelope", (req, me) -> {
            JSONObject packet = store.find("red_envelopes", "redEnvelopeNo", req.str("redEnvelopeNo"));
            if (packet == null || !mayReceive(store, packet, me)) {
                return fail("红包不存在");
            }
            if (received(packet, me.getString("id")) != null) {
                return fail("你已领取过该红包");
            }
            switch (status(packet)) {
                case "UNPAID":
                    return fail("红包尚未支付");
                case "FINISHED":
                    return Reply.fail(-1, "手慢了，红包派完了", ERROR_RED_PACKET_FINISHED);
                case "EXPIRED":
                    return fail("红包已过期");
                default:
                    break;
            }
            BigDecimal amount = share(packet);
            JSONObject receive = new JSONObject(true);
            receive.put("userId", me.getString("id"));
            receive.put("amount", text(amount));
            receive.put("receiveTime", System.currentTimeMillis());
            packet.getJSONArray("receives").add(receive);
            // it goes to the receiver's park card
            JSONObject card = card(store, me, null);
            if (valid(card)) {
                card.put("balance", text(money(card.getString("balance")).add(amount)));
            }
            JSONObject data = new JSONObject(true);
            data.put("amount", amount.doubleValue());
            data.put("last", "FINISHED".equals(status(packet)));
            return Reply.ok(data);
        });
        ImPayApi.on(server, "/payservice/pkcard/queryRedEnvelope", (req, me) -> {
            JSONObject packet = store.find("red_envelopes", "redEnvelopeNo", req.str("redEnvelopeNo"));
            if (packet == null || !mayReceive(store, packet, me) && !me.getString("id").equals(packet.getString("senderUserId"))) {
                return fail("红包不存在");
            }
            JSONArray receives = packet.getJSONArray("receives");
            BigDecimal taken = BigDecimal.ZERO;
            BigDecimal best = null;
            for (Object r : receives) {
                BigDecimal amount = money(((JSONObject) r).getString("amount"));
                taken = taken.add(amount);
                best = best == null || amount.compareTo(best) > 0 ? amount : best;
            }
            boolean finished = receives.size() >= packet.getIntValue("quantity");
            List<JSONObject> users = new ArrayList<>();
            for (Object r : receives) {
                JSONObject receive = (JSONObject) r;
                JSONObject person = ImPayApi.person(store, receive.getString("userId"));
                JSONObject user = new JSONObject(true);
                user.put("receiveUserHeadUrl", person == null ? "" : person.getString("headIconUrl"));
                user.put("receiveUserName", person == null ? "" : person.getString("aliasName"));
                BigDecimal amount = money(receive.getString("amount"));
                user.put("bestLuck", finished && "LUCK".equals(packet.getString("type")) && amount.compareTo(best) == 0);
                user.put("receiveAmount", amount.floatValue());
                user.put("receiveTime", receive.getLongValue("receiveTime"));
                users.add(user);
            }
            JSONObject mine = received(packet, me.getString("id"));
            JSONObject data = new JSONObject(true);
            data.put("redEnvelopeNo", packet.getString("redEnvelopeNo"));
            data.put("type", packet.getString("type"));
            data.put("title", packet.getString("title"));
            data.put("quantityTotal", packet.getIntValue("quantity"));
            data.put("quantityRemain", packet.getIntValue("quantity") - receives.size());
            data.put("amountTotal", money(packet.getString("amountTotal")).floatValue());
            data.put("receiveAmountTotal", taken.floatValue());
            data.put("receiveAmount", mine == null ? 0f : money(mine.getString("amount")).floatValue());
            long last = receives.isEmpty() ? packet.getLongValue("paidTime")
                    : ((JSONObject) receives.get(receives.size() - 1)).getLongValue("receiveTime");
            data.put("receiveTimeConsuming", finished ? (int) Math.max(0, (last - packet.getLongValue("paidTime")) / 1000) : 0);
            data.put("receiveUsers", users);
            return Reply.ok(data);
        });
    }

    // ---- the pay pages the app opens in its web view

    /** The merchant callback address the app's pay page waits for (YCPayUtil.FUXUN_WX_PAY_CALLBACK_URL). */
    private static final String PAY_CALLBACK = "https://fuxunpay.com";

    private static void pages(ParkServer server, Store store) {
        // These pages only show the order or the card and have no control that pays, recharges or
        // opens anything; an order changes state only through ImPayApi.markPaid.
        server.on("/payservice/h5/*", req -> {
            String title;
            String body;
            if (req.path.equals("/payservice/h5/cashier")) {
                JSONObject order = store.find("pay_orders", "paymentNo", req.str("paymentNo"));
                if (order == null) {
                    return Reply.status(404);
                }
                title = "收银台";
                boolean paid = "SUCCESS".equals(order.getString("tradeStatus"));
                body = "<p>订单 " + order.getString("orderNo") + "</p><p>¥" + order.getString("orderAmount") + "</p><p>"
                        + (paid ? "已支付" : "待支付") + "</p>";
                if (paid) {
                    // a paid order sends the page back to the merchant's callback with the result
                    body += "<meta http-equiv=\"refresh\" content=\"0;url=" + PAY_CALLBACK + "?payStatus=1&payMsg="
                            + java.net.URLEncoder.encode("支付成功", "UTF-8") + "\">";
                }
            } else if (req.path.startsWith("/payservice/h5/parkCard/")) {
                JSONObject card = store.find("park_cards", "cardNo", req.str("cardNo"));
                title = "园区卡";
                body = card == null ? "<p>开通园区卡</p>" : "<p>园区卡 " + card.getString("cardNo") + "</p><p>余额 ¥"
                        + card.getString("balance") + "</p>";
            } else {
                return Reply.status(404);
            }
            return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                    .setBody("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                            + body + "</body></html>");
        });
    }
}
