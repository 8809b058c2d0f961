// Stand-in for the app's remote server logic: the in-memory state (users, sessions, SMS codes, products,
// orders, money, rewards) and one method per path the app's api2 requests post to. StubServer does the HTTP.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Handler {

    /** A business error: answered as {"code":code,"message":message}. Code 3 means not logged in. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** What StubServer writes back. */
    static final class Reply {
        int status = 200;
        String type = "application/json;charset=UTF-8";
        byte[] body;
        String setCookie;
    }

    interface Endpoint {
        Object call(Req r);
    }

    /** One request: its parameters (form body and query), its session and the cookie to set. */
    final class Req {
        final String host;
        final String path;
        final Map<String, String> p;
        final String sid;
        String setCookie;

        Req(String host, String path, Map<String, String> p, String sid) {
            this.host = host;
            this.path = path;
            this.p = p;
            this.sid = sid;
        }

        String s(String key) {
            String v = p.get(key);
            return v == null ? "" : v.trim();
        }

        String need(String key, String message) {
            String v = s(key);
            if (v.isEmpty()) throw new Fail(2, message);
            return v;
        }

        int i(String key, int def) {
            try {
                return Integer.parseInt(s(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        JSONObject userOrNull() {
            String mobile = sid == null ? null : sessions.get(sid);
            return mobile == null ? null : users.get(mobile);
        }

        JSONObject me() {
            JSONObject u = userOrNull();
            if (u == null) throw new Fail(3, "请先登录");
            return u;
        }
    }

    private static final String SEED_PATH = "stubs/server/seed.json";
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    private final String seedText;
    private final Map<String, Endpoint> api = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    JSONObject cat;
    final Map<String, JSONObject> users = new LinkedHashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    /** "purpose:mobile" -> {code, expiry millis}. */
    private final Map<String, String[]> codes = new HashMap<>();
    final Map<String, String> lastCode = new HashMap<>();
    final List<String> log = new ArrayList<>();
    private int nextId;

    Handler() {
        seedText = readSeed();
        routes();
        reset();
    }

    private static String readSeed() {
        try (java.io.InputStream in = Handler.class.getResourceAsStream("/seed.json")) {
            if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(SEED_PATH)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("seed.json not found on the class path nor at " + SEED_PATH, e);
        }
    }

    /**
     * All users, sessions, codes, orders and catalogue changes live only in this object's maps.
     * reset() drops them and re-parses the seed text, so nothing is kept between runs or resets,
     * unlike a real back end that stores its data.
     */
    void reset() {
        cat = JSON.parseObject(seedText);
        users.clear();
        sessions.clear();
        codes.clear();
        lastCode.clear();
        log.clear();
        nextId = 1000;
    }

    // ---------------------------------------------------------------- dispatch

    private void routes() {
        // accounts and security
        api.put("/mobile/mobileRegistered", this::mobileRegistered);
        api.put("/mobile/registerCode", this::registerCode);
        api.put("/mobile/registerForadAndroid", this::register);
        api.put("/mobile/login", this::login);
        api.put("/mobile/logout", this::logout);
        api.put("/mobile/resetLoginPasswordCode", this::resetLoginPasswordCode);
        api.put("/mobile/account/resetLoginPassword", this::resetLoginPassword);
        api.put("/mobile/updatePassword", this::updatePassword);
        api.put("/mobile/account/identityVerification", this::identityVerification);
        api.put("/mobile/account/addPayPassword", this::addPayPassword);
        api.put("/mobile/account/resetPayPasswordCode", this::resetPayPasswordCode);
        api.put("/mobile/account/resetPayPassword", this::resetPayPassword);
        api.put("/mobile/account/openProductAccount", this::openProductAccount);
        api.put("/mobile/account/indexNew", this::accountInfo);
        // products and buying
        api.put("/mobile/recommend", this::recommend);
        api.put("/mobile/product/list", this::productList);
        api.put("/mobile/product/productInfo", this::productInfo);
        api.put("/mobile/product/detailProduct", this::detailProduct);
        api.put("/mobile/product/productDesc", this::productDesc);
        api.put("/mobile/product/productRisk", this::productRisk);
        api.put("/mobile/product/productAgreementTemplate", this::productAgreementTemplate);
        api.put("/mobile/product/isCanBuy", this::isCanBuy);
        api.put("/mobile/product/availableAndDjqCount", this::availableAndDjqCount);
        api.put("/mobile/product/countInterest", this::countInterest);
        api.put("/mobile/product/buyWithTicket", this::buyWithTicket);
        api.put("/mobile/account/productAccountList", this::productAccountList);
        api.put("/mobile/account/productAccount", this::productAccount);
        api.put("/mobile/account/productAgreement", this::productAgreement);
        // bank cards
        api.put("/mobile/bank/listByProductChannel", this::bankList);
        api.put("/mobile/province/list", this::provinceList);
        api.put("/mobile/city/list", this::cityList);
        api.put("/mobile/userBankCard/list", this::userCardsForProduct);
        api.put("/mobile/userBankCard/listByChannelId", this::userCardsForChannel);
        api.put("/mobile/userBankCard/bindBankCard", this::bindBankCard);
        api.put("/mobile/bankCard/addWithoutPrcptcd", this::addBankCard);
        api.put("/mobile/bankCard/unbinding_bank_card", this::unbindBankCard);
        // money
        api.put("/mobile/account/available", this::available);
        api.put("/mobile/account/rechargeRequest", this::rechargeRequest);
        api.put("/mobile/account/rechargeResult", this::rechargeResult);
        api.put("/mobile/account/listRechargeRecord", this::rechargeRecords);
        api.put("/mobile/account/withdrawApply", this::withdrawApply);
        api.put("/mobile/account/listWithdrawalRecord", this::withdrawalRecords);
        api.put("/mobile/account/customerPointHistory", this::pointHistory);
        api.put("/mobile/myBankWaterList", this::bankWaterList);
        // rewards
        api.put("/mobile/customer/listMyAward", this::myAward);
        api.put("/mobile/customerScore/score", this::score);
        api.put("/mobile/customerScore/scoreRecordlist", this::scoreRecords);
        api.put("/mobile/prize/listNew", this::prizeList);
        api.put("/mobile/winners/exchangeCode", this::exchangeCode);
        api.put("/mobile/winners/exchangeMsg", this::exchangeMsg);
        api.put("/mobile/winners/exchangeObjectMsg", this::exchangeObjectMsg);
        api.put("/mobile/winners/list", this::winnersList);
        api.put("/mobile/ticket/listAllUsableDJQ", this::usableTickets);
        api.put("/mobile/ticket/listAllOverDJQ", this::overTickets);
        api.put("/mobile/ticket/usableDJQ", this::usableTicketsForProduct);
        api.put("/mobile/recommend/listrecommend", this::recommendList);
        // information
        api.put("/mobile/message/list", this::messageList);
        api.put("/mobile/more/dot", this::moreDot);
        api.put("/mobile/activity/list", this::activityList);
        api.put("/mobile/activity/listWeChat", this::activityListWeChat);
        api.put("/mobile/help/list", this::helpList);
        api.put("/mobile/rest/qianmamabout", this::about);
        api.put("/mobile/version/check", this::versionCheck);
        api.put("/mobile/agreement/registerAgreement", r -> agreement("register"));
        api.put("/mobile/agreement/privacyAgreement", r -> agreement("privacy"));
        api.put("/mobile/agreement/sequestrateAgreement", r -> agreement("sequestrate"));
    }

    synchronized Reply serve(String method, String host, String path, Map<String, String> params, String sid) {
        log.add(method + " " + host + path);
        Reply reply = new Reply();
        Endpoint endpoint = api.get(path);
        if (endpoint == null) {
            byte[] file = "GET".equals(method) ? file(path, reply) : null;
            if (file == null) {
                file = webPage(path, params, sid);
                reply.type = "text/html;charset=UTF-8";
            }
            if (file == null) {
                reply.status = 404;
                file = html("未找到", "<p>" + esc(path) + "</p>").getBytes(StandardCharsets.UTF_8);
            }
            reply.body = file;
            return reply;
        }
        Req r = new Req(host, path, params, sid);
        JSONObject out = new JSONObject(true);
        try {
            Object data = endpoint.call(r);
            out.put("code", 1);
            out.put("data", data == null ? new JSONObject() : data);
        } catch (Fail f) {
            out.put("code", f.code);
            out.put("message", f.getMessage());
        }
        reply.setCookie = r.setCookie;
        reply.body = out.toJSONString().getBytes(StandardCharsets.UTF_8);
        return reply;
    }

    // ---------------------------------------------------------------- accounts and security

    private Object mobileRegistered(Req r) {
        String mobile = mobile(r);
        boolean registered = users.containsKey(mobile);
        // An unregistered number goes on to registration, whose page says the code was sent.
        if (!registered) issue("register", mobile, "注册");
        return obj("registered", registered);
    }

    private Object registerCode(Req r) {
        String mobile = mobile(r);
        if (users.containsKey(mobile)) throw new Fail(2, "该手机号已注册");
        issue("register", mobile, "注册");
        return null;
    }

    private Object register(Req r) {
        String mobile = mobile(r);
        if (users.containsKey(mobile)) throw new Fail(2, "该手机号已注册");
        String key = checkCode("register", mobile, r.need("code", "请输入验证码"));
        String password = loginPassword(r.s("password"), r.s("passwordAgain"));
        codes.remove(key);
        JSONObject u = newUser(mobile, password);
        u.put("channelId", r.s("channelId"));
        u.put("imei", r.s("imei"));
        return obj("mobile", mobile);
    }

    private Object login(Req r) {
        String mobile = r.need("mobile", "请输入手机号码");
        JSONObject u = users.get(mobile);
        if (u == null) throw new Fail(2, "该手机号尚未注册");
        if (!u.getString("password").equals(r.s("password"))) throw new Fail(2, "登录密码错误");
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sid = new StringBuilder();
        for (byte b : bytes) sid.append(String.format("%02x", b));
        sessions.put(sid.toString(), mobile);
        // Domain=.example so that the one cookie goes to api.example and trade.example alike.
        r.setCookie = "JSESSIONID=" + sid + "; Path=/; Domain=.example";
        return obj("mobile", mobile, "realNameAuthed", u.get("realName") != null,
                "hasPayPwd", u.get("payPassword") != null);
    }

    private Object logout(Req r) {
        if (r.sid != null) sessions.remove(r.sid);
        r.setCookie = "JSESSIONID=; Path=/; Domain=.example; Expires=Thu, 01-Jan-1970 00:00:00 GMT";
        return null;
    }

    private Object resetLoginPasswordCode(Req r) {
        String mobile = mobile(r);
        if (!users.containsKey(mobile)) throw new Fail(2, "该手机号尚未注册");
        issue("loginPassword", mobile, "找回登录密码");
        return null;
    }

    private Object resetLoginPassword(Req r) {
        String mobile = mobile(r);
        JSONObject u = users.get(mobile);
        if (u == null) throw new Fail(2, "该手机号尚未注册");
        String key = checkCode("loginPassword", mobile, r.need("code", "请输入验证码"));
        u.put("password", loginPassword(r.s("password"), r.s("passwordAgain")));
        codes.remove(key);
        return null;
    }

    private Object updatePassword(Req r) {
        JSONObject u = r.me();
        if (!u.getString("password").equals(r.s("password"))) throw new Fail(2, "当前密码错误");
        String password = r.s("newPassword");
        u.put("password", loginPassword(password, password));
        return null;
    }

    private Object identityVerification(Req r) {
        JSONObject u = r.me();
        if (u.get("realName") != null) throw new Fail(2, "您已经进行了身份认证！");
        String name = r.need("realName", "请填写真实姓名");
        String id = r.need("idCardNumber", "请填写身份证号").toUpperCase();
        if (!id.matches("\\d{15}|\\d{17}[\\dX]")) throw new Fail(2, "身份证号格式不正确");
        u.put("realName", name);
        u.put("idCardNumber", id);
        return null;
    }

    private Object addPayPassword(Req r) {
        JSONObject u = r.me();
        if (u.get("payPassword") != null) throw new Fail(2, "您已设置过支付密码");
        u.put("payPassword", payPassword(r.s("password"), r.s("passwordAgain")));
        return null;
    }

    private Object resetPayPasswordCode(Req r) {
        issue("payPassword", r.me().getString("mobile"), "重置支付密码");
        return null;
    }

    private Object resetPayPassword(Req r) {
        JSONObject u = r.me();
        if (u.get("idCardNumber") == null) throw new Fail(2, "请先进行实名认证");
        if (!u.getString("idCardNumber").equalsIgnoreCase(r.s("idCardNumber"))) throw new Fail(2, "身份证号不正确");
        String key = checkCode("payPassword", u.getString("mobile"), r.need("code", "请输入验证码"));
        u.put("payPassword", payPassword(r.s("password"), r.s("passwordAgain")));
        codes.remove(key);
        return null;
    }

    private Object openProductAccount(Req r) {
        JSONObject u = r.me();
        int channel = channel(r);
        if (u.get("realName") == null) throw new Fail(2, "请先进行实名认证");
        if (!u.getJSONArray("channels").contains(channel)) u.getJSONArray("channels").add(channel);
        return null;
    }

    private Object accountInfo(Req r) {
        JSONObject u = r.me();
        BigDecimal principal = BigDecimal.ZERO, earned = BigDecimal.ZERO, today = BigDecimal.ZERO;
        for (JSONObject o : list(u, "orders")) {
            if (!matured(o)) principal = principal.add(o.getBigDecimal("amount"));
            earned = earned.add(earnings(o));
            today = today.add(todayEarnings(o));
        }
        JSONObject c = obj("isBuy", !u.getJSONArray("orders").isEmpty(), "mobile", u.get("mobile"),
                "realName", u.get("realName"), "idCardNumber", u.get("idCardNumber"),
                "hasPayPwd", u.get("payPassword") != null, "realNameAuthed", u.get("realName") != null,
                "todayTotalEarnings", money(today), "totalEarnings", money(earned),
                "available", money(u.get("balance")),
                "totalAssets", money(u.getBigDecimal("balance").add(principal).add(earned)));
        return obj("customerAccount", c);
    }

    // ---------------------------------------------------------------- products and buying

    private Object recommend(Req r) {
        JSONArray banners = new JSONArray();
        banners.addAll(cat.getJSONArray("banners"));
        JSONObject chosen = null;
        for (JSONObject p : list(cat, "products")) {
            if (p.getIntValue("productChannelId") != r.i("productChannelId", 2) || remaining(p) <= 0) continue;
            if (chosen == null || p.getBooleanValue("recommend")) chosen = p;
            if (p.getBooleanValue("recommend")) break;
        }
        return obj("bannerList", banners, "product", chosen == null ? null : productJson(chosen));
    }

    private Object productList(Req r) {
        // The app always asks with productChannelId 2 yet lays out each row by the product's own channel
        // (share or amount product), so the list holds the products of every channel.
        List<Object> all = new ArrayList<>();
        for (JSONObject p : list(cat, "products")) all.add(productJson(p));
        return obj("list", page(all, r));
    }

    private Object productInfo(Req r) {
        JSONObject p = product(r);
        String why = cannotBuy(r.userOrNull(), p);
        return obj("product", productJson(p), "canBuy", why == null, "canBuMessage", why);
    }

    private Object detailProduct(Req r) {
        JSONObject p = product(r);
        JSONObject j = productJson(p);
        String body = "<p>" + esc(p.getString("desciption")) + "</p><table>"
                + row("年化收益", j.getString("maxInterest") + "%") + row("期限", j.getString("maturityDuration"))
                + row("每份金额", j.getString("baseAmount") + "元") + row("总份数", j.getString("totalCopies"))
                + row("剩余份数", j.getString("remainingAmount")) + "</table><p>" + esc(p.getString("mortgageDesc")) + "</p>";
        return obj("productDetail", html(p.getString("productName"), body));
    }

    private Object productDesc(Req r) {
        JSONObject p = product(r);
        return obj("productInfo", obj("desciption", p.get("desciption"), "desciptionTitle", p.get("descriptionTitle"),
                "mortgageDesc", p.get("mortgageDesc")), "picUrls", picUrls(p, "desc"));
    }

    private Object productRisk(Req r) {
        JSONObject p = product(r);
        return obj("productRiskControl", obj("riskControlDescription", p.get("riskControlDescription")),
                "picUrls", picUrls(p, "risk"));
    }

    private Object productAgreementTemplate(Req r) {
        JSONObject p = product(r);
        JSONObject u = r.userOrNull();
        String content = contract(p, u == null ? null : u.getString("realName"),
                u == null ? null : u.getString("idCardNumber"), null, null);
        return obj("agreementTemplate", obj("agreementContent", content));
    }

    private Object isCanBuy(Req r) {
        JSONObject u = r.me();
        JSONObject p = product(r);
        return obj("hasPayPassword", u.get("payPassword") != null, "idCardAuth", u.get("realName") != null,
                "subAccount", u.getJSONArray("channels").contains(p.getIntValue("productChannelId")),
                "expectedRateCalValue", rate(p).divide(new BigDecimal(100)));
    }

    private Object availableAndDjqCount(Req r) {
        JSONObject u = r.me();
        JSONObject p = product(r);
        return obj("userDjqTicketCount", ticketsFor(u, p).size(), "available", money(u.get("balance")).toPlainString());
    }

    private Object countInterest(Req r) {
        JSONObject p = product(r);
        BigDecimal amount = amount(r.s("amount"));
        BigDecimal days = new BigDecimal(p.getIntValue("maturityDays"));
        BigDecimal year = new BigDecimal(36500);
        return obj("productInterest", money(amount.multiply(rate(p)).multiply(days).divide(year, 2, RoundingMode.HALF_UP)),
                "bankInterest", money(amount.multiply(cat.getBigDecimal("bankDemandRate")).multiply(days)
                        .divide(year, 2, RoundingMode.HALF_UP)));
    }

    private Object buyWithTicket(Req r) {
        JSONObject u = r.me();
        JSONObject p = product(r);
        if (u.get("realName") == null) throw new Fail(2, "请先进行实名认证");
        if (u.get("payPassword") == null) throw new Fail(2, "请先设置支付密码");
        if (!u.getJSONArray("channels").contains(p.getIntValue("productChannelId"))) throw new Fail(2, "请先开通存管账户");
        if (!u.getString("payPassword").equals(r.s("payPassword"))) throw new Fail(2, "支付密码错误");
        String why = cannotBuy(u, p);
        if (why != null) throw new Fail(2, why);
        int share = r.i("share", 0), min = p.getIntValue("minAmount"), max = p.getIntValue("maxAmount");
        if (p.getIntValue("productChannelId") == 1) {
            // An amount product: share is the amount in yuan (minAmount and maxAmount are yuan too),
            // bought as whole copies of baseAmount yuan.
            int base = p.getIntValue("baseAmount");
            if (share % base != 0) throw new Fail(2, "输入的金额必须为" + base + "的整数倍！");
            share /= base;
            min /= base;
            max /= base;
        }
        if (share < min) throw new Fail(2, "起购份数为" + min + "份");
        if (share > max) throw new Fail(2, "最多只能申购" + max + "份");
        if (share > remaining(p)) throw new Fail(2, "剩余份数不足，最多只能申购" + remaining(p) + "份");
        BigDecimal cost = money(p.getBigDecimal("baseAmount").multiply(new BigDecimal(share)));
        JSONObject ticket = null;
        if (!r.s("ticketCode").isEmpty()) {
            for (JSONObject t : ticketsFor(u, p)) {
                if (t.getString("useCode").equals(r.s("ticketCode"))) ticket = t;
            }
            if (ticket == null) throw new Fail(2, "代金券不可用");
            if (cost.compareTo(new BigDecimal(ticket.getIntValue("useLimit"))) < 0) throw new Fail(2, "购买金额必须大于代金券限额!");
        }
        BigDecimal pay = ticket == null ? cost : cost.subtract(ticket.getBigDecimal("value")).max(BigDecimal.ZERO);
        if (u.getBigDecimal("balance").compareTo(pay) < 0) throw new Fail(2, "账户余额不足");

        long now = System.currentTimeMillis();
        u.put("balance", money(u.getBigDecimal("balance").subtract(pay)));
        if (ticket != null) ticket.put("used", true);
        boolean newBuyer = true;
        for (JSONObject o : list(u, "orders")) {
            if (o.getIntValue("productId") == p.getIntValue("id")) newBuyer = false;
        }
        p.put("saleAmount", p.getIntValue("saleAmount") + share);
        if (newBuyer) p.put("totalBuyNumber", p.getIntValue("totalBuyNumber") + 1);
        JSONObject account = null;
        for (JSONObject a : list(u, "productAccounts")) {
            if (a.getIntValue("productId") == p.getIntValue("id")) account = a;
        }
        if (account == null) {
            account = obj("id", ++nextId, "productId", p.getIntValue("id"), "productName", p.get("productName"));
            u.getJSONArray("productAccounts").add(account);
        }
        JSONObject order = obj("id", ++nextId, "productAccountId", account.get("id"), "productId", p.getIntValue("id"),
                "productName", p.get("productName"), "share", share, "amount", cost, "payAmount", pay,
                "ticketCode", ticket == null ? null : ticket.get("useCode"), "rate", rate(p),
                "maturityDays", p.getIntValue("maturityDays"), "buyTime", time(now), "buyMillis", now);
        u.getJSONArray("orders").add(order);
        ledger(u, "认购" + p.getString("productName"), false, pay, 3);
        int score = cost.divide(new BigDecimal(100), 0, RoundingMode.DOWN).intValue() * cat.getIntValue("scorePerHundredYuan");
        if (score > 0) scoreRecord(u, "投资奖励", true, score);
        message(u, "您已成功认购" + p.getString("productName") + share + "份，支付" + pay.toPlainString() + "元。");
        return obj("orderId", order.get("id"), "payAmount", pay);
    }

    private Object productAccountList(Req r) {
        JSONObject u = r.me();
        List<Object> all = new ArrayList<>();
        for (JSONObject a : list(u, "productAccounts")) {
            BigDecimal[] sums = sums(u, a);
            all.add(obj("id", a.get("id"), "productId", a.get("productId"), "productName", a.get("productName"),
                    "totalBuyAmount", sums[0], "totalEarnings", sums[1]));
        }
        return obj("productAccountList", page(all, r));
    }

    private Object productAccount(Req r) {
        JSONObject u = r.me();
        String id = r.need("productAccountId", "产品账户不存在");
        JSONObject account = null;
        for (JSONObject a : list(u, "productAccounts")) {
            if (a.getString("id").equals(id)) account = a;
        }
        if (account == null) throw new Fail(2, "产品账户不存在");
        BigDecimal[] sums = sums(u, account);
        JSONObject card = firstCard(u, 2);
        JSONArray subs = new JSONArray();
        for (JSONObject o : list(u, "orders")) {
            if (!o.getString("productAccountId").equals(id)) continue;
            subs.add(obj("id", o.get("id"), "buyTime", o.get("buyTime"),
                    "bankCardNumer", card == null ? "账户余额" : mask(card.getString("cardNumber")),
                    "bankIco", card == null ? null : card.get("bankPicPath"),
                    "totalBuyAmount", o.get("amount"), "totalEarnings", earnings(o),
                    "status", matured(o) ? "已到期" : "持有中", "errorMsg", null, "success", true));
        }
        return obj("productAccount", obj("todayTotalEarnings", sums[2], "totalBuyAmount", sums[0], "totalEarnings", sums[1]),
                "productSubAccountList", subs);
    }

    private Object productAgreement(Req r) {
        JSONObject u = r.me();
        String id = r.s("productSubAccountId");
        for (JSONObject o : list(u, "orders")) {
            if (o.getString("id").equals(id)) {
                JSONObject p = productById(o.getString("productId"));
                String content = contract(p, u.getString("realName"), u.getString("idCardNumber"),
                        o.getBigDecimal("amount").toPlainString(), o.getString("buyTime"));
                return obj("agreementTemplate", obj("agreementContent", content));
            }
        }
        throw new Fail(2, "订单不存在");
    }

    // ---------------------------------------------------------------- bank cards

    private Object bankList(Req r) {
        int channel = r.i("productChannelId", 0);
        JSONArray out = new JSONArray();
        for (JSONObject b : list(cat, "banks")) {
            if (b.getJSONArray("channels").contains(channel)) out.add(bankJson(b));
        }
        return obj("list", out);
    }

    private Object provinceList(Req r) {
        JSONArray out = new JSONArray();
        for (JSONObject p : list(cat, "provinces")) out.add(obj("id", p.get("id"), "name", p.get("name"), "code", p.get("code")));
        return obj("list", out);
    }

    private Object cityList(Req r) {
        JSONArray out = new JSONArray();
        for (JSONObject p : list(cat, "provinces")) {
            if (!p.getString("code").equals(r.s("provinceCode"))) continue;
            for (JSONObject c : list(p, "cities")) {
                out.add(obj("id", c.get("id"), "name", c.get("name"), "code", c.get("code"), "provinceId", p.get("id")));
            }
        }
        return obj("list", out);
    }

    private Object userCardsForProduct(Req r) {
        JSONObject u = r.me();
        return obj("list", cardsJson(u, product(r).getIntValue("productChannelId")));
    }

    private Object userCardsForChannel(Req r) {
        return obj("list", cardsJson(r.me(), channel(r)));
    }

    private Object bindBankCard(Req r) {
        JSONObject u = r.me();
        String phone = r.need("reservePhoneNumber", "请输入开户手机号");
        if (!phone.matches("1\\d{10}")) throw new Fail(2, "开户手机号格式不正确");
        return addCard(u, r, r.need("bankCardProvince", "请选择省份"), r.need("bankCardCity", "请选择城市"),
                r.need("bankBranchName", "请输入支行信息"), phone);
    }

    private Object addBankCard(Req r) {
        JSONObject u = r.me();
        String provinceCode = r.need("branchProviceCode", "请选择省份");
        String cityCode = r.need("branchCityCode", "请选择城市");
        String province = null, city = null;
        for (JSONObject p : list(cat, "provinces")) {
            if (!p.getString("code").equals(provinceCode)) continue;
            province = p.getString("name");
            for (JSONObject c : list(p, "cities")) {
                if (c.getString("code").equals(cityCode)) city = c.getString("name");
            }
        }
        if (province == null) throw new Fail(2, "省份不存在");
        if (city == null) throw new Fail(2, "城市不存在");
        return addCard(u, r, province, city, r.s("branchName"), u.getString("mobile"));
    }

    private Object addCard(JSONObject u, Req r, String province, String city, String branch, String phone) {
        if (u.get("realName") == null) throw new Fail(2, "请先进行实名认证");
        int channel = channel(r);
        JSONObject bank = null;
        for (JSONObject b : list(cat, "banks")) {
            if (b.getString("id").equals(r.s("bankId")) && b.getJSONArray("channels").contains(channel)) bank = b;
        }
        if (bank == null) throw new Fail(2, "请选择银行");
        String number = r.need("bankCardNumber", "请输入银行卡号").replace(" ", "");
        if (!number.matches("\\d{10,19}")) throw new Fail(2, "银行卡号格式不正确");
        if (firstCard(u, channel) != null) throw new Fail(2, "您已绑定银行卡，如需更换请先解绑");
        JSONObject card = bankJson(bank);
        card.put("bankId", bank.get("id"));
        card.put("id", ++nextId);
        card.put("cardNumber", number);
        card.put("channelId", channel);
        card.put("province", province);
        card.put("city", city);
        card.put("branchName", branch);
        card.put("reservePhoneNumber", phone);
        u.getJSONArray("cards").add(card);
        return obj("id", card.get("id"));
    }

    private Object unbindBankCard(Req r) {
        JSONObject u = r.me();
        JSONObject card = card(u, r.s("bankId"));
        if (card == null) throw new Fail(2, "解绑失败！");
        u.getJSONArray("cards").remove(card);
        return null;
    }

    // ---------------------------------------------------------------- money

    private Object available(Req r) {
        return obj("available", money(r.me().get("balance")));
    }

    private Object rechargeRequest(Req r) {
        JSONObject u = r.me();
        JSONObject card = card(u, r.s("userBankCardId"));
        if (card == null) throw new Fail(2, "请先选择银行卡");
        BigDecimal amount = amount(r.s("amount"));
        // The app asks twice for one recharge (pay way, then order): an unpaid order with the same card
        // and amount is handed out again rather than doubled.
        JSONObject order = null;
        for (JSONObject o : list(u, "recharges")) {
            if ("WAIT".equals(o.get("status")) && o.getString("cardId").equals(card.getString("id"))
                    && o.getBigDecimal("amount").compareTo(amount) == 0) order = o;
        }
        long now = System.currentTimeMillis();
        if (order == null) {
            int id = ++nextId;
            order = obj("id", id, "no_order", "R" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)) + id,
                    "cardId", card.get("id"), "amount", amount, "createTime", time(now), "status", "WAIT");
            u.getJSONArray("recharges").add(order);
        }
        JSONObject param = obj("oid_partner", cat.get("payPartner"), "busi_partner", "101001",
                "no_order", order.get("no_order"), "dt_order", order.getString("createTime").replaceAll("\\D", ""),
                "name_goods", "账户充值", "info_order", "账户充值", "money_order", amount.toPlainString(),
                "user_id", u.get("mobile"), "id_type", "0", "id_no", u.get("idCardNumber"), "acct_name", u.get("realName"),
                "card_no", card.get("cardNumber"));
        // The WAP way pays on the payment company's web page: its address names the order.
        String url = "WAP".equalsIgnoreCase(cat.getString("payWay"))
                ? "http://trade.example/wap/recharge?no_order=" + order.get("no_order") : null;
        return obj("payWay", cat.get("payWay"), "param", param.toJSONString(), "url", url);
    }

    private Object rechargeResult(Req r) {
        JSONObject u = r.me();
        JSONObject res;
        try {
            res = JSON.parseObject(r.need("response", "支付结果为空"));
        } catch (RuntimeException e) {
            throw e instanceof Fail ? e : new Fail(2, "支付结果格式错误");
        }
        JSONObject order = null;
        for (JSONObject o : list(u, "recharges")) {
            if (o.getString("no_order").equals(res.getString("no_order"))) order = o;
        }
        if (order == null) throw new Fail(2, "充值订单不存在");
        if ("SUCCESS".equals(order.get("status"))) return obj("amount", order.get("amount"));
        if (!"0000".equals(res.getString("ret_code")) || !"SUCCESS".equalsIgnoreCase(res.getString("result_pay"))) {
            order.put("status", "FAIL");
            String msg = res.getString("ret_msg");
            throw new Fail(2, msg == null || msg.isEmpty() ? "充值失败" : msg);
        }
        order.put("status", "SUCCESS");
        BigDecimal amount = order.getBigDecimal("amount");
        u.put("balance", money(u.getBigDecimal("balance").add(amount)));
        ledger(u, "充值", true, amount, 1);
        message(u, "您已成功充值" + amount.toPlainString() + "元。");
        return obj("amount", amount);
    }

    private Object rechargeRecords(Req r) {
        List<Object> all = new ArrayList<>();
        for (JSONObject o : reversed(r.me(), "recharges")) {
            String status = "SUCCESS".equals(o.get("status")) ? "充值成功" : "FAIL".equals(o.get("status")) ? "充值失败" : "待支付";
            all.add(obj("id", o.get("id"), "createTime", o.get("createTime"), "amount", o.get("amount"), "statusValue", status));
        }
        return obj("list", page(all, r));
    }

    private Object withdrawApply(Req r) {
        JSONObject u = r.me();
        JSONObject card = card(u, r.s("userBankCardId"));
        if (card == null) throw new Fail(2, "请选择银行卡");
        BigDecimal amount = amount(r.s("amount"));
        if (u.get("payPassword") == null) throw new Fail(2, "请先设置支付密码");
        if (!u.getString("payPassword").equals(r.s("payPassword"))) throw new Fail(2, "交易密码错误");
        if (u.getBigDecimal("balance").compareTo(amount) < 0) throw new Fail(2, "可提现余额不足");
        u.put("balance", money(u.getBigDecimal("balance").subtract(amount)));
        // The withdrawal is only recorded with the status 处理中. No money goes to the card, and no
        // code here ever changes that status.
        u.getJSONArray("withdrawals").add(obj("id", ++nextId, "cardId", card.get("id"), "amount", amount,
                "applyTime", time(System.currentTimeMillis()), "statusValue", "处理中"));
        ledger(u, "提现", false, amount, 2);
        message(u, "您的" + amount.toPlainString() + "元提现申请已提交，将于1-2个工作日到账。");
        return null;
    }

    private Object withdrawalRecords(Req r) {
        return obj("list", page(new ArrayList<>(reversed(r.me(), "withdrawals")), r));
    }

    private Object pointHistory(Req r) {
        JSONObject u = r.me();
        return obj("list", page(new ArrayList<>(reversed(u, "ledger")), r),
                "customerAccount", obj("totalAvailable", money(u.get("balance"))));
    }

    private Object bankWaterList(Req r) {
        return obj("list", reversed(r.me(), "ledger"));
    }

    // ---------------------------------------------------------------- rewards

    private Object myAward(Req r) {
        JSONObject u = r.me();
        int redPackets = 0;
        for (JSONObject t : list(u, "tickets")) {
            if ("HB".equals(t.get("ticketType")) && usable(t)) redPackets++;
        }
        return obj("availableScore", u.getIntValue("score"), "userTicketCount", redPackets,
                "userDjqTicketCount", ticketsFor(u, null).size());
    }

    private Object score(Req r) {
        return obj("customerScore", obj("availableScore", r.me().getIntValue("score")));
    }

    private Object scoreRecords(Req r) {
        JSONObject u = r.me();
        return obj("list", page(new ArrayList<>(reversed(u, "scoreRecords")), r), "availableScore", u.getIntValue("score"));
    }

    private Object prizeList(Req r) {
        List<Object> all = new ArrayList<>();
        for (JSONObject p : list(cat, "prizes")) {
            all.add(obj("id", p.get("id"), "prizeName", p.get("prizeName"), "prizeDesc", p.get("prizeDesc"),
                    "needScore", p.get("needScore"), "types", p.get("types")));
        }
        JSONObject u = r.userOrNull();
        return obj("list", page(all, r), "availableScore", u == null ? null : u.getIntValue("score"));
    }

    private Object exchangeCode(Req r) {
        issue("exchange", r.me().getString("mobile"), "兑换奖品");
        return null;
    }

    private Object exchangeMsg(Req r) {
        JSONObject u = r.me();
        JSONObject prize = prize(r);
        if ("OBJECTS".equals(prize.get("types"))) throw new Fail(2, "实物奖品请填写收货地址");
        String mobile = r.s("mobile");
        if ("BILL".equals(prize.get("types")) && !mobile.matches("1\\d{10}")) throw new Fail(2, "请输入正确手机号码");
        return exchange(u, prize, r, obj("mobile", mobile.isEmpty() ? u.get("mobile") : mobile));
    }

    private Object exchangeObjectMsg(Req r) {
        JSONObject u = r.me();
        JSONObject prize = prize(r);
        if (!"OBJECTS".equals(prize.get("types"))) throw new Fail(2, "该奖品无需填写收货地址");
        JSONObject address = obj("addressusername", r.need("addressusername", "收货人信息为空"),
                "address", r.need("address", "地址信息为空"), "province", r.need("provinceid", "省份为空"),
                "city", r.need("cityid", "城市信息为空"), "county", r.need("countyid", "区/县为空"),
                "mobile", r.need("mobile", "请输入正确的电话号码！"));
        return exchange(u, prize, r, address);
    }

    private Object exchange(JSONObject u, JSONObject prize, Req r, JSONObject delivery) {
        String key = checkCode("exchange", u.getString("mobile"), r.need("code", "请输入短信验证码"));
        int need = prize.getIntValue("needScore");
        if (u.getIntValue("score") < need) throw new Fail(2, "金币不足");
        codes.remove(key);
        String status = "OBJECTS".equals(prize.get("types")) ? "待发货" : "BILL".equals(prize.get("types")) ? "充值中" : "已发放";
        if (prize.get("ticket") != null) addTicket(u, prize.getJSONObject("ticket"));
        scoreRecord(u, "兑换" + prize.getString("prizeName"), false, need);
        // The exchange only records a winner entry with a fixed status. Nothing is shipped or
        // topped up, and no code here moves the status on.
        u.getJSONArray("winners").add(obj("id", ++nextId, "prizeId", prize.get("id"), "prizeName", prize.get("prizeName"),
                "prizeTime", time(System.currentTimeMillis()), "status", status, "delivery", delivery));
        return obj("availableScore", u.getIntValue("score"));
    }

    private Object winnersList(Req r) {
        return obj("list", page(new ArrayList<>(reversed(r.me(), "winners")), r));
    }

    private Object usableTickets(Req r) {
        JSONArray out = new JSONArray();
        for (JSONObject t : ticketsFor(r.me(), null)) out.add(ticketJson(t));
        return obj("list", out);
    }

    private Object overTickets(Req r) {
        JSONArray out = new JSONArray();
        for (JSONObject t : list(r.me(), "tickets")) {
            if ("DJQ".equals(t.get("ticketType")) && !usable(t)) out.add(ticketJson(t));
        }
        return obj("list", out);
    }

    private Object usableTicketsForProduct(Req r) {
        JSONObject u = r.me();
        JSONArray out = new JSONArray();
        for (JSONObject t : ticketsFor(u, product(r))) out.add(ticketJson(t));
        return obj("list", out);
    }

    private Object recommendList(Req r) {
        JSONObject me = r.me();
        List<Object> all = new ArrayList<>();
        int buyers = 0;
        for (JSONObject u : users.values()) {
            if (!me.getString("mobile").equals(u.getString("inviter"))) continue;
            boolean bought = !u.getJSONArray("orders").isEmpty();
            if (bought) buyers++;
            BigDecimal invested = BigDecimal.ZERO;
            for (JSONObject o : list(u, "orders")) invested = invested.add(o.getBigDecimal("amount"));
            all.add(obj("mobile", mask(u.getString("mobile")), "regTime", u.get("regTime"), "isBuy", bought,
                    "realNameAuthed", u.get("realName") != null, "idCardAuthi", u.get("realName") != null,
                    "hasPayPwd", u.get("payPassword") != null, "amount", money(invested).toPlainString(),
                    "totalFreezen", 0, "paccount", u.getJSONArray("productAccounts").size(), "isMigration", false));
        }
        return obj("list", page(all, r), "total", String.valueOf(all.size()), "recommendnum", String.valueOf(buyers),
                "recommendamount", money(new BigDecimal(buyers * cat.getIntValue("recommendReward"))).toPlainString());
    }

    // ---------------------------------------------------------------- information

    private Object messageList(Req r) {
        return obj("list", page(new ArrayList<>(messages(r.userOrNull())), r));
    }

    private Object moreDot(Req r) {
        long lastMessage = 0, lastActivity = 0;
        for (JSONObject m : messages(r.userOrNull())) lastMessage = Math.max(lastMessage, millis(m.getString("createTime")));
        for (JSONObject a : list(cat, "activities")) lastActivity = Math.max(lastActivity, millis(a.getString("updateTime")));
        return obj("lastActivity", lastActivity, "lastMessage", lastMessage);
    }

    private Object activityList(Req r) {
        return obj("list", page(new ArrayList<>(list(cat, "activities")), r));
    }

    private Object activityListWeChat(Req r) {
        JSONArray out = new JSONArray();
        for (JSONObject a : list(cat, "activities")) {
            if (a.getBooleanValue("wechat") && "PROGREESING".equals(a.get("status"))) out.add(a);
        }
        return obj("list", out);
    }

    private Object helpList(Req r) {
        return obj("list", page(new ArrayList<>(list(cat, "helps")), r));
    }

    private Object about(Req r) {
        JSONObject about = cat.getJSONObject("about");
        return obj("jieshao", about.get("jieshao"), "tel", about.get("tel"), "email", about.get("email"), "url", about.get("url"));
    }

    private Object versionCheck(Req r) {
        JSONObject v = cat.getJSONObject("version");
        int current = r.i("versionNumber", 0);
        boolean need = current < v.getIntValue("latest");
        return obj("needUpdate", need, "forceUpdate", current < v.getIntValue("minSupported"),
                "updateURL", need ? v.getString("updateURL") : "", "latestVersion", v.getIntValue("latest"));
    }

    private Object agreement(String name) {
        return obj("agreement", obj("agreementContent", cat.getJSONObject("agreements").getString(name)));
    }

    // ---------------------------------------------------------------- web pages and files (GET)

    private byte[] file(String path, Reply reply) {
        if (path.endsWith(".png")) {
            reply.type = "image/png";
            // In this stub every path ending in .png gets the same fixed image bytes, whatever
            // picture was asked for.
            return PNG;
        }
        if (path.equals(cat.getJSONObject("version").getString("updateURL").replaceFirst("^https?://[^/]+", ""))) {
            reply.type = "application/vnd.android.package-archive";
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // The update download is a zip with only version.txt, holding the latest version
                // number. It is not an installable package.
                try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                    zip.putNextEntry(new ZipEntry("version.txt"));
                    zip.write(("version " + cat.getJSONObject("version").getIntValue("latest")).getBytes(StandardCharsets.UTF_8));
                }
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }

    private byte[] webPage(String path, Map<String, String> params, String sid) {
        Req r = new Req("", path, params, sid);
        JSONObject u = r.userOrNull();
        String title, body;
        if (path.equals("/mobile/mycurrPlan")) {
            title = "投资记录";
            StringBuilder b = new StringBuilder();
            if (u == null) b.append("<p>请先登录</p>");
            else for (JSONObject o : reversed(u, "orders")) {
                b.append(row(esc(o.getString("productName")) + " " + o.getIntValue("share") + "份",
                        o.getBigDecimal("amount").toPlainString() + "元 " + o.getString("buyTime")));
            }
            body = "<table>" + b + "</table>";
        } else if (path.equals("/mobile/myDoTicket")) {
            title = "我的红包";
            StringBuilder b = new StringBuilder();
            if (u == null) b.append("<p>请先登录</p>");
            else for (JSONObject t : list(u, "tickets")) {
                if ("HB".equals(t.get("ticketType"))) {
                    b.append(row(esc(t.getString("ticketName")), (usable(t) ? "可用" : "已失效") + " 至" + t.getString("endDate")));
                }
            }
            body = "<table>" + b + "</table>";
            // The share button: the app intercepts appshareInWebview?{json} links and shares the json's shareUrl.
            if (u != null) {
                String share = obj("shareTitle", title, "shareContent", "注册即送红包和代金券",
                        "shareUrl", "http://share.example/mobile/rest/share/target").toJSONString();
                try {
                    body += "<p><a href=\"appshareInWebview?" + java.net.URLEncoder.encode(share, "UTF-8") + "\">分享给好友</a></p>";
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        } else if (path.startsWith("/wap/activity/") || path.startsWith("/wap/banner/")) {
            JSONObject item = null;
            String id = path.substring(path.lastIndexOf('/') + 1);
            for (JSONObject a : list(cat, path.startsWith("/wap/activity/") ? "activities" : "banners")) {
                if (a.getString("id").equals(id)) item = a;
            }
            if (item == null) return null;
            title = item.getString("name");
            body = "<p>" + esc(title) + "</p>";
        } else if (path.equals("/wap/product/productDetail") || path.equals("/wap/product/productInfo")) {
            JSONObject p = productById(r.s("productId"));
            if (p == null) return null;
            title = p.getString("productName");
            body = "<p>" + esc(p.getString("desciption")) + "</p><p>" + esc(p.getString("riskControlDescription")) + "</p>";
        } else if (path.equals("/wap/recharge")) {
            // The payment web page of a WAP recharge: the stand-in moves no money, so the order stays unpaid.
            JSONObject order = null;
            if (u != null) for (JSONObject o : list(u, "recharges")) {
                if (o.getString("no_order").equals(r.s("no_order"))) order = o;
            }
            if (order == null) return null;
            title = "充值";
            body = "<p>订单号：" + esc(order.getString("no_order")) + "</p><p>充值金额："
                    + order.getBigDecimal("amount").toPlainString() + "元</p><p>待支付</p>";
        } else if (path.equals("/mobile/rest/customerservice/target")) {
            title = "在线客服";
            body = "<p>客服电话：" + esc(cat.getJSONObject("about").getString("tel")) + "</p>";
        } else if (path.equals("/mobile/rest/share/target") || path.equals("/wap/register")) {
            title = "注册有礼";
            body = "<p>" + esc(cat.getJSONObject("about").getString("jieshao")) + "</p>";
        } else if (path.equals("/mobile") || path.equals("/mobile/")) {
            title = "首页";
            body = "<p>" + esc(cat.getJSONObject("about").getString("jieshao")) + "</p>";
        } else {
            return null;
        }
        return html(title, body).getBytes(StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- helpers: users, codes, records

    JSONObject newUser(String mobile, String password) {
        long now = System.currentTimeMillis();
        JSONObject u = obj("mobile", mobile, "password", password, "payPassword", null, "realName", null,
                "idCardNumber", null, "balance", money(0), "score", 0, "regTime", time(now), "inviter", null);
        for (String key : new String[]{"channels", "cards", "tickets", "orders", "productAccounts", "recharges",
                "withdrawals", "ledger", "scoreRecords", "winners", "messages"}) {
            u.put(key, new JSONArray());
        }
        users.put(mobile, u);
        for (JSONObject t : list(cat, "newUserTickets")) addTicket(u, t);
        if (cat.getIntValue("registerScore") > 0) scoreRecord(u, "注册奖励", true, cat.getIntValue("registerScore"));
        return u;
    }

    private String mobile(Req r) {
        String mobile = r.need("mobile", "请输入手机号码");
        if (!mobile.matches("1\\d{10}")) throw new Fail(2, "请输入正确的手机号码");
        return mobile;
    }

    private static String loginPassword(String password, String again) {
        if (password.isEmpty()) throw new Fail(2, "请输入登录密码");
        if (password.length() < 6 || password.length() > 12) throw new Fail(2, "密码长度应在6-12位之间！");
        if (!password.equals(again)) throw new Fail(2, "两次输入的密码不一致！");
        return password;
    }

    private static String payPassword(String password, String again) {
        if (!password.matches("\\d{6}")) throw new Fail(2, "支付密码为6位数字！");
        if (!password.equals(again)) throw new Fail(2, "两次输入的支付密码不一致！");
        return password;
    }

    private void issue(String purpose, String mobile, String what) {
        String code = String.format("%06d", random.nextInt(1000000));
        long expiry = System.currentTimeMillis() + cat.getIntValue("smsValidMinutes") * 60000L;
        codes.put(purpose + ":" + mobile, new String[]{code, String.valueOf(expiry)});
        lastCode.put(mobile, code);
        // No SMS is sent in this stub. The code is printed to the server's console and kept in
        // lastCode by mobile, so a test can read it from there.
        System.out.println("[stub-server] SMS to " + mobile + " (" + what + "): " + code);
    }

    /** Checks a code without using it up; the caller removes the returned key once the request succeeds. */
    private String checkCode(String purpose, String mobile, String code) {
        String key = purpose + ":" + mobile;
        String[] issued = codes.get(key);
        if (issued == null || !issued[0].equals(code)) throw new Fail(2, "验证码错误");
        if (System.currentTimeMillis() > Long.parseLong(issued[1])) throw new Fail(2, "验证码已过期，请重新获取");
        return key;
    }

    private void addTicket(JSONObject u, JSONObject spec) {
        long end = System.currentTimeMillis() + spec.getIntValue("validDays") * 86400000L;
        JSONObject t = obj("useCode", "T" + (++nextId), "ticketType", spec.get("ticketType"), "value", money(spec.get("value")),
                "ticketName", spec.get("ticketName"), "useLimit", spec.getIntValue("useLimit"),
                "minmaturityduration", spec.getIntValue("minmaturityduration"),
                "maxmaturityduration", spec.getIntValue("maxmaturityduration"),
                "endDate", time(end).substring(0, 10), "endMillis", end, "used", false);
        u.getJSONArray("tickets").add(t);
    }

    private static boolean usable(JSONObject t) {
        return !t.getBooleanValue("used") && t.getLongValue("endMillis") > System.currentTimeMillis();
    }

    /** Usable vouchers (DJQ) of the user, for one product's term when p is given. */
    private List<JSONObject> ticketsFor(JSONObject u, JSONObject p) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : list(u, "tickets")) {
            if (!"DJQ".equals(t.get("ticketType")) || !usable(t)) continue;
            int days = p == null ? -1 : p.getIntValue("maturityDays");
            if (p != null && (days < t.getIntValue("minmaturityduration") || days > t.getIntValue("maxmaturityduration"))) continue;
            out.add(t);
        }
        return out;
    }

    private static JSONObject ticketJson(JSONObject t) {
        return obj("ticketType", t.get("ticketType"), "value", t.get("value"), "ticketName", t.get("ticketName"),
                "endDate", t.get("endDate"), "useCode", t.get("useCode"), "useLimit", t.get("useLimit"),
                "minmaturityduration", t.get("minmaturityduration"), "maxmaturityduration", t.get("maxmaturityduration"),
                "expire", t.getLongValue("endMillis") <= System.currentTimeMillis());
    }

    private void ledger(JSONObject u, String name, boolean plus, BigDecimal amount, int color) {
        u.getJSONArray("ledger").add(obj("id", ++nextId, "customerPointTypeName", name,
                "createTime", time(System.currentTimeMillis()), "plus", plus, "amount", money(amount),
                "availableAmount", money(u.get("balance")), "pointColorType", color));
    }

    private void scoreRecord(JSONObject u, String name, boolean plus, int score) {
        u.put("score", u.getIntValue("score") + (plus ? score : -score));
        u.getJSONArray("scoreRecords").add(obj("scoreOperTypeName", name, "createTime", time(System.currentTimeMillis()),
                "plus", plus, "score", score));
    }

    private void message(JSONObject u, String text) {
        u.getJSONArray("messages").add(obj("id", ++nextId, "createTime", time(System.currentTimeMillis()),
                "messageContent", text, "messageType", "USER"));
    }

    /** The seed's notices and the user's own messages, newest first. */
    private List<JSONObject> messages(JSONObject u) {
        List<JSONObject> all = new ArrayList<>(list(cat, "messages"));
        if (u != null) all.addAll(list(u, "messages"));
        all.sort((a, b) -> b.getString("createTime").compareTo(a.getString("createTime")));
        return all;
    }

    // ---------------------------------------------------------------- helpers: products, cards, earnings

    private JSONObject product(Req r) {
        JSONObject p = productById(r.need("productId", "产品Id为空！"));
        if (p == null) throw new Fail(2, "产品不存在");
        return p;
    }

    private JSONObject productById(String id) {
        for (JSONObject p : list(cat, "products")) {
            if (p.getString("id").equals(id) || p.getString("idStr").equals(id)) return p;
        }
        return null;
    }

    private static int remaining(JSONObject p) {
        return p.getIntValue("totalCopies") - p.getIntValue("saleAmount");
    }

    private static BigDecimal rate(JSONObject p) {
        return p.getBigDecimal("normalInterest").add(p.getBigDecimal("awardInterest"));
    }

    private static String cannotBuy(JSONObject u, JSONObject p) {
        if (remaining(p) <= 0) return "该产品已售罄";
        if ("TASTE".equals(p.get("cornerType")) && u != null && !u.getJSONArray("orders").isEmpty()) {
            return "新手体验标仅限首次投资的用户认购";
        }
        return null;
    }

    private static JSONObject productJson(JSONObject p) {
        int total = p.getIntValue("totalCopies"), sold = p.getIntValue("saleAmount");
        BigDecimal base = money(p.get("baseAmount"));
        return obj("id", p.get("id"), "idStr", p.get("idStr"), "productName", p.get("productName"),
                "productChannelId", p.get("productChannelId"), "cornerType", p.get("cornerType"),
                "normalInterest", p.get("normalInterest"), "awardInterest", p.get("awardInterest"),
                "maxInterest", rate(p).toPlainString(), "maturityDuration", p.getIntValue("maturityDays") + "天",
                "baseAmount", base, "totalCopies", total, "minAmount", p.get("minAmount"), "maxAmount", p.get("maxAmount"),
                "saleAmount", sold, "remainingAmount", total - sold, "totalAmount", money(base.multiply(new BigDecimal(total))),
                "totalBuyNumber", p.get("totalBuyNumber"), "finishRatio", Math.round(sold * 1000.0 / total) / 10.0,
                "descriptionTitle", p.get("descriptionTitle"), "activityDescription", p.get("activityDescription"));
    }

    private static JSONArray picUrls(JSONObject p, String kind) {
        JSONArray urls = new JSONArray();
        urls.add("http://api.example/static/product/" + p.get("id") + "-" + kind + ".png");
        return urls;
    }

    private String contract(JSONObject p, String name, String idCard, String amount, String buyTime) {
        return cat.getString("productAgreement").replace("{productName}", esc(p.getString("productName")))
                .replace("{realName}", name == null ? "______" : esc(name))
                .replace("{idCardNumber}", idCard == null ? "______" : esc(idCard))
                .replace("{amount}", amount == null ? "______" : amount)
                .replace("{buyTime}", buyTime == null ? "______" : buyTime);
    }

    private int channel(Req r) {
        int channel = r.i("productChannelId", -1);
        for (JSONObject p : list(cat, "products")) {
            if (p.getIntValue("productChannelId") == channel) return channel;
        }
        throw new Fail(2, "渠道不存在");
    }

    private static JSONObject bankJson(JSONObject b) {
        return obj("id", b.get("id"), "bankCode", b.get("bankCode"), "bankName", b.get("bankName"),
                "bankPicPath", "http://api.example/static/bank/" + b.get("bankCode") + ".png",
                "bankTimeLimit", b.get("bankTimeLimit"), "bankDayLimit", b.get("bankDayLimit"));
    }

    private static JSONArray cardsJson(JSONObject u, int channel) {
        JSONArray out = new JSONArray();
        for (JSONObject c : list(u, "cards")) {
            if (c.getIntValue("channelId") != channel) continue;
            out.add(obj("id", c.get("id"), "bankId", c.get("bankId"), "bankCode", c.get("bankCode"), "bankName", c.get("bankName"),
                    "bankPicPath", c.get("bankPicPath"), "bankTimeLimit", c.get("bankTimeLimit"),
                    "bankDayLimit", c.get("bankDayLimit"), "bankCardNumber", mask(c.getString("cardNumber"))));
        }
        return out;
    }

    private static JSONObject card(JSONObject u, String id) {
        for (JSONObject c : list(u, "cards")) {
            if (c.getString("id").equals(id)) return c;
        }
        return null;
    }

    private static JSONObject firstCard(JSONObject u, int channel) {
        for (JSONObject c : list(u, "cards")) {
            if (c.getIntValue("channelId") == channel) return c;
        }
        return null;
    }

    private static long daysHeld(JSONObject o) {
        return Math.min(o.getIntValue("maturityDays"), (System.currentTimeMillis() - o.getLongValue("buyMillis")) / 86400000L);
    }

    private static boolean matured(JSONObject o) {
        return daysHeld(o) >= o.getIntValue("maturityDays");
    }

    /** Simple interest from the day after buying up to the term: amount * rate% * days / 365. */
    private static BigDecimal earnings(JSONObject o) {
        return money(o.getBigDecimal("amount").multiply(o.getBigDecimal("rate")).multiply(new BigDecimal(daysHeld(o)))
                .divide(new BigDecimal(36500), 2, RoundingMode.HALF_UP));
    }

    private static BigDecimal todayEarnings(JSONObject o) {
        if (daysHeld(o) < 1 || matured(o)) return money(0);
        return o.getBigDecimal("amount").multiply(o.getBigDecimal("rate")).divide(new BigDecimal(36500), 4, RoundingMode.HALF_UP);
    }

    /** {principal, earnings, today's earnings} of one product account. */
    private static BigDecimal[] sums(JSONObject u, JSONObject account) {
        BigDecimal[] s = {money(0), money(0), money(0)};
        for (JSONObject o : list(u, "orders")) {
            if (!o.getString("productAccountId").equals(account.getString("id"))) continue;
            s[0] = s[0].add(o.getBigDecimal("amount"));
            s[1] = s[1].add(earnings(o));
            s[2] = s[2].add(todayEarnings(o));
        }
        return s;
    }

    private JSONObject prize(Req r) {
        String id = r.need("prizeId", "奖品不存在");
        for (JSONObject p : list(cat, "prizes")) {
            if (p.getString("id").equals(id)) return p;
        }
        throw new Fail(2, "奖品不存在");
    }

    // ---------------------------------------------------------------- helpers: JSON, money, time, HTML

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    @SuppressWarnings("unchecked")
    private static List<JSONObject> list(JSONObject owner, String key) {
        JSONArray a = owner.getJSONArray(key);
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.size(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    private static List<JSONObject> reversed(JSONObject owner, String key) {
        List<JSONObject> out = list(owner, key);
        java.util.Collections.reverse(out);
        return out;
    }

    /** Page pageNow (from 1) of pageSize items; absent or bad values mean the first page of 10. */
    private static JSONArray page(List<Object> all, Req r) {
        int size = Math.max(1, r.i("pageSize", 10));
        int from = (Math.max(1, r.i("pageNow", 1)) - 1) * size;
        JSONArray out = new JSONArray();
        for (int i = from; i >= 0 && i < all.size() && i < from + size; i++) out.add(all.get(i));
        return out;
    }

    static BigDecimal money(Object value) {
        return new BigDecimal(String.valueOf(value)).setScale(2, RoundingMode.HALF_UP);
    }

    /** A positive amount in yuan with at most two decimals ("100", "100.0", "1.0E7"). */
    private static BigDecimal amount(String text) {
        try {
            BigDecimal a = new BigDecimal(text);
            if (a.signum() > 0 && a.stripTrailingZeros().scale() <= 2) return a.setScale(2, RoundingMode.UNNECESSARY);
        } catch (NumberFormatException ignored) {
        }
        throw new Fail(2, "请输入正确的金额");
    }

    private static String mask(String s) {
        return s == null || s.length() < 8 ? s : s.substring(0, s.length() == 11 ? 3 : 4) + "****" + s.substring(s.length() - 4);
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    private static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String row(String k, String v) {
        return "<tr><td>" + k + "</td><td>" + esc(v) + "</td></tr>";
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + esc(title) + "</title></head><body><h3>"
                + esc(title) + "</h3>" + body + "</body></html>";
    }
}
