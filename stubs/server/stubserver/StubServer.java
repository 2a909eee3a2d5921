// Stands in for the app's own server (the /R2Customer/... and /R2houtai/... paths on the app's hosts), which can't be
// had here, and for the two WeChat sign-in calls (/sns/oauth2/access_token, /sns/userinfo) and Qiniu's form upload.
// It keeps its state in memory and answers from it; what the app only reads comes from seed.json.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * The app's server on loopback. Every API answer is HTTP 200 with {"status","msg","data":{"result"}}: "200" success,
 * "801" unknown token, "301" schedule clash, "201" already chosen/added or card refused, "207" wrong card code,
 * "400"/"500" other errors. An error body carries only status, a fixed message and an empty data, so it never contains "200".
 * Fields starting with "_" are the stand-in's own bookkeeping.
 */
public class StubServer implements HttpHandler {

    interface Api {
        Object call(Req q) throws Exception;
    }

    static class Fail extends Exception {
        final String status;

        Fail(String status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    /** One API request: its parameters (query and form), the user its token names, and the message to answer. */
    class Req {
        final Map<String, String> p;
        JSONObject user;
        String msg = "操作成功";

        Req(Map<String, String> p) {
            this.p = p;
        }

        String s(String k) {
            return raw(k).trim();
        }

        String raw(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        int i(String k, int def) {
            return s(k).matches("\\d{1,9}") ? Integer.parseInt(s(k)) : def;
        }

        JSONObject user() throws Fail {
            if (user == null) throw new Fail("801", "登录已失效，请重新登录");
            return user;
        }

        int uid() throws Fail {
            return user().optInt("id");
        }

        Object ok(String message) {
            return ok(message, null);
        }

        <T> T ok(String message, T result) {
            msg = message;
            return result;
        }
    }

    private static final Charset UTF8 = Charset.forName("UTF-8"), LATIN1 = Charset.forName("ISO-8859-1");
    private static final Set<String> OPEN = new HashSet<>(Arrays.asList("userLogin", "userPhoneLogin", "userRegister",
            "verifyMobile", "userThirdLogin", "userOut", "getuptoken"));

    private final HttpServer http;
    private final Map<String, Api> apis = new HashMap<>();
    private final JSONObject seed;
    private final long today = LocalDate.now().toEpochDay();
    private final Random random = new Random();
    private int seq = 1000;
    private final List<JSONObject> users = new ArrayList<>(), selections = new ArrayList<>(), orders = new ArrayList<>(),
            packets = new ArrayList<>(), cards = new ArrayList<>(), impowers = new ArrayList<>(),
            consumes = new ArrayList<>(), feedbacks = new ArrayList<>(), orderFeedbacks = new ArrayList<>(),
            interpreters = new ArrayList<>(), sysLogs = new ArrayList<>();
    private final Map<String, JSONObject> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>(), wxTokens = new HashMap<>();
    private final Set<String> qiniuTokens = new HashSet<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private KeyPair alipayKeys;

    private StubServer(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this);
        InputStream in = StubServer.class.getResourceAsStream("/stubserver/seed.json");
        seed = new JSONObject(new String(in.readAllBytes(), UTF8).replace("\"/files/", "\"" + url() + "/files/"));
        interpreters.addAll(list(seed.getJSONArray("interpreters")));
        for (JSONObject c : list(seed.getJSONArray("cards"))) {
            cards.add(c);
            consumes.add(o("cardConsumeId", ++seq, "cardNumber", c.getString("cardNumber"), "type", "1", "cardMoney",
                    c.getString("balance"), "consumeTime", format(now(), "yyyy-MM-dd HH:mm"),
                    "orderid", "CZ" + seq));
        }
        for (JSONObject u : list(seed.getJSONArray("users")))
            newUser(u.getString("phone"), "").put("passwd", u.getString("passwd")).put("name", u.getString("name"));
        routes();
        http.start();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).url());
    }

    /**
     * Does the back office's part of an order, which no app call does: a submitted booking (payflag 0) is checked and
     * goes to 待确认 (1); a published request (5) gets its sign-ups from matching free interpreters, the first ones
     * preselected, and goes to 待确认 too. Also served as /stub/backOffice?id=.
     */
    public synchronized void backOffice(String orderId) {
        try {
            JSONObject o = find(orders, "id", orderId);
            if (o == null || !is(o, "deleteflag", "0")) return;
            if (is(o, "payflag", "5")) {
                fillSignups(o);
                choose(o);
            }
            if (is(o, "payflag", "0") || is(o, "payflag", "5")) o.put("payflag", "1").put("updateTime", "" + now());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Adds count interpreters, copies of the seeded ones under the next userids (109, ...), for a list of several pages. */
    public synchronized void addInterpreters(int count) throws Exception {
        for (int k = 0, size = interpreters.size(); k < count; k++) {
            int id = 101 + interpreters.size();
            interpreters.add(new JSONObject(interpreters.get(k % size).toString()).put("id", id).put("userid", id)
                    .put("usernumber", "" + (900 + id)));
        }
    }

    private void routes() {
        String c = "/R2Customer/customer/", h = "/R2houtai/", t = h + "transnworkcompanion/", w = h + "workcompanion/";
        on(c + "sendphonecode", q -> sendCode(q, q.s("mobile")));
        on(h + "user/setphonecode", q -> sendCode(q, q.s("phonenumber")));
        on(c + "checkCode", q -> checkCode(q.s("mobile"), q.s("code"), "400"));
        on(c + "userLogin", q -> {
            JSONObject u = find(users, "phone", q.s("phonenumber"));
            if (u == null || u.optString("passwd").isEmpty() || !u.optString("passwd").equals(q.raw("passwd")))
                throw new Fail("500", "手机号或密码错误");
            return q.ok("登录成功", login(u));
        });
        on(c + "userPhoneLogin", q -> {
            String phone = q.s("phonenumber");
            checkCode(phone, q.s("phoneCode"), "400");
            JSONObject u = find(users, "phone", phone);
            return q.ok("登录成功", login(u != null ? u : newUser(phone, q.s("registerInvitationCode"))));
        });
        on(c + "verifyMobile", q -> {
            if (!q.s("mobile").matches("1\\d{10}")) throw new Fail("400", "请输入正确的手机号码");
            if (find(users, "phone", q.s("mobile")) != null) throw new Fail("500", "该手机号已注册");
            inviter(q.s("registerInvitationCode"));
            return "true";
        });
        on(c + "userRegister", q -> {
            String phone = q.s("phonenumber");
            checkCode(phone, q.s("phoneCode"), "400");
            if (find(users, "phone", phone) != null) throw new Fail("500", "该手机号已注册");
            if (!q.raw("passwd").equals(q.raw("confirmPassWord"))) throw new Fail("400", "两次密码不一致");
            return q.ok("注册成功", login(newUser(phone, q.s("registerInvitationCode")).put("passwd", q.raw("passwd"))));
        });
        on(c + "callbackpasswd", q -> {
            String phone = q.s("phonenumber");
            checkCode(phone, q.s("phonecode"), "400");
            JSONObject u = find(users, "phone", phone);
            if (u == null) throw new Fail("500", "该手机号未注册");
            if (q.p.containsKey("confirmPwd") && !q.raw("passwd").equals(q.raw("confirmPwd")))
                throw new Fail("400", "两次密码不一致");
            u.put("passwd", q.raw("passwd"));
            return q.ok("密码设置成功");
        });
        on(c + "changeMobile", q -> {
            String phone = q.s("mobile");
            checkCode(phone, q.s("phonecode"), "400");
            JSONObject other = find(users, "phone", phone);
            if (other != null && other != q.user()) throw new Fail("500", "该手机号已被其他账号绑定");
            q.user().put("phone", phone);
            return q.ok("手机号修改成功");
        });
        on(c + "userThirdLogin", this::thirdLogin);
        on(c + "userThirdSetPhone", this::thirdSetPhone);
        on(c + "userCancelThirdLogin", q -> {
            q.user().remove("1".equals(q.s("type")) ? "_wx" : "_qq");
            return q.ok("解绑成功");
        });
        on(c + "userOut", q -> {
            tokens.remove(q.s("token"));
            return q.ok("退出成功");
        });
        on(c + "addCardPasswd", q -> {
            JSONObject card = ownCard(q);
            if (!card.optBoolean("_checked")) throw new Fail("500", "请先完成手机验证");
            card.put("_paypwd", q.s("passwd"));
            return q.ok("激活成功");
        });
        on(c + "updateCardPasswd", q -> {
            JSONObject card = ownCard(q);
            checkCode(q.user().optString("phone"), q.s("phoneCode"), "400");
            card.put("_paypwd", q.s("passwd"));
            return q.ok("设置成功");
        });
        on("/R2Customer/company/saveCompanyInfo", q -> {
            JSONObject old = q.user().optJSONObject("_company");
            JSONObject co = o("id", old != null ? old.getInt("id") : ++seq, "flag", "3");
            for (String k : "companyname companynameslim username userphonenumber companyphonenumber email companyimage logo".split(" "))
                co.put(k, q.s(k));
            q.user().put("_company", co);
            return q.ok("提交成功，请等待审核", co);
        });
        on(t + "getServiceUserList", this::interpreterList);
        on(t + "getCategory", q -> o("string", seed.getJSONArray("industries")));
        on(t + "getCategoryInfo", q -> seed.getJSONArray("categories"));
        on(t + "getLanguageList", q -> o("language", seed.getJSONArray("languages")));
        on(t + "execSelectUserList " + w + "execSelectUserList", this::selection);
        on(t + "getServiceUserInfo " + w + "getServiceUserInfo", q -> {
            JSONObject i = interpreter(q.s("userid"));
            return o("userResume", i, "userexperience", i.getJSONArray("userexperience"), "pinglun", i.getJSONArray("pinglun"));
        });
        on(t + "getUserDateBetween " + w + "getUserDateBetween", q -> {
            long from = q.s("starttime").isEmpty() ? today : day(time(q.s("starttime")));
            long to = q.s("endtime").isEmpty() ? from + 35 : day(time(q.s("endtime")));
            JSONArray days = new JSONArray();
            for (Map.Entry<Long, String> e : busyDays(interpreter(q.s("userid"))).entrySet())
                if (e.getKey() >= from && e.getKey() <= to) days.put(o("userdate", dayMillis(e.getKey()), "stat", e.getValue()));
            return days;
        });
        on(t + "saveDorrariaCompanion", this::saveOrder);
        on(w + "getCompanionlist", q -> {
            List<JSONObject> mine = new ArrayList<>();
            String payflag = q.s("payflag"), deleteflag = q.s("deleteflag");
            for (int i = orders.size() - 1; i >= 0; i--) {
                JSONObject o = orders.get(i);
                if (o.optInt("_owner") != q.uid() || is(o, "isshow", "1")) continue;
                if (!payflag.isEmpty() && !(payflag.equals(o.optString("payflag")) && is(o, "deleteflag", "0"))) continue;
                if (deleteflag.isEmpty() || deleteflag.equals(o.optString("deleteflag"))) mine.add(o);
            }
            return page(mine, q);
        });
        on(t + "getDorrariaCompanionById", q -> myOrder(q, "id"));
        on(t + "deleteDorrariaCompanion", q -> {
            JSONObject o = myOrder(q, "serviceid");
            if ("1".equals(q.s("isshow"))) {
                o.put("isshow", "1");
            } else {
                if (is(o, "payflag", "3") || !is(o, "deleteflag", "0"))
                    throw new Fail("500", "该订单不能取消");
                o.put("deleteflag", "1").put("updateTime", "" + now());
                JSONObject packet = find(packets, "orderId", o.getString("id"));
                if (packet != null) packet.put("redpackState", "1").put("orderId", "");
            }
            return "true";
        });
        on(t + "updateservicepayflag", q -> {
            JSONObject o = myOrder(q, "serviceid");
            if (!is(o, "payflag", "1") || !is(o, "deleteflag", "0"))
                throw new Fail("500", "订单状态已变化，请刷新");
            o.put("payflag", "2").put("updateTime", "" + now());
            return "true";
        });
        on(t + "getOrderRecommendList", q -> {
            JSONObject o = myOrder(q, "serviceid");
            JSONArray groups = new JSONArray();
            if (!is(o, "orderType", "1")) return groups;
            for (String[] ask : asks(o)) {
                JSONArray all = new JSONArray();
                int accepted = 0, chosen = 0;
                for (JSONObject s : signups(o, ask[0])) {
                    accepted++;
                    if (s.optBoolean("selected")) chosen++;
                    if (!"1".equals(q.s("customerStatus")) || s.optBoolean("selected")) all.put(s);
                }
                groups.put(o("language", ask[0], "askNum", ask[1], "acceptedNum", "" + accepted, "choiceNum", "" + chosen,
                        "serviceid", o.getString("id"), "allResumeList", all));
            }
            return groups;
        });
        on(t + "choiceResumes", q -> {
            JSONObject o = myOrder(q, "serviceid");
            if (!is(o, "payflag", "1") || !is(o, "orderType", "1"))
                throw new Fail("201", "译员已选定");
            if (!q.s("ids").isEmpty()) {
                List<String> ids = Arrays.asList(q.s("ids").split("-"));
                for (JSONObject s : signups(o, null)) s.put("selected", ids.contains(s.getString("id")));
            }
            choose(o);
            return null;
        });
        on(t + "deleteResumes", q -> {
            JSONObject o = myOrder(q, "serviceid");
            JSONObject s = find(signups(o, null), "userid", q.s("userid"));
            if (s == null) throw new Fail("500", "该译员未报名");
            s.put("_removed", true).put("selected", false);
            choose(o);
            return null;
        });
        on(t + "updateOrderRecommend", q -> {
            JSONObject o = myOrder(q, "serviceid");
            fillSignups(o);
            choose(o);
            return null;
        });
        on(w + "payworkorder", this::pay);
        on(w + "payworkorderConfirm", q -> {
            JSONObject o = payableOrder(q);
            JSONObject card = find(cards, "cardNumber", q.s("cardNumber"));
            if (card == null || !q.s("cardNumber").equals(o.optString("_cardChecked"))) throw new Fail("500", "请先验证卡支付");
            int amount = due(o), cardPart = Math.min(amount, card.getInt("balance"));
            debit(q, card, o, cardPart);
            o.put("cardMoney", "" + (o.optInt("cardMoney") + cardPart)).put("cardNumber", card.getString("cardNumber")).remove("_cardChecked");
            return alipay(o).put("paySuccess", false).put("payMoney", "" + (amount - cardPart)).put("surplusMoney", "" + (amount - cardPart));
        });
        on(w + "phonenotify", q -> {
            JSONObject o = myOrder(q, "orderid");
            if (!is(o, "payflag", "3")) {
                if (q.s("workorderid").isEmpty() || !q.s("workorderid").equals(o.optString("_payorderid")))
                    throw new Fail("500", "支付单号不符");
                int cardMoney = o.optInt("cardMoney");
                o.put("payflag", "3").put("payType", cardMoney > 0 ? "4" : "1").put("payMoney", "" + (amount(o) - cardMoney))
                        .put("payTime", now());
            }
            return q.ok("支付成功", "true");
        });
        on(h + "redpack/getRedpackList", q -> {
            JSONArray mine = new JSONArray();
            for (JSONObject r : packets) {
                if (r.optInt("_owner") != q.uid()) continue;
                if (is(r, "redpackState", "1") && Long.parseLong(r.getString("redpackValidEndtime")) < now())
                    r.put("redpackState", "3");
                if (q.s("redpackState").isEmpty() || q.s("redpackState").equals(r.optString("redpackState"))) mine.put(r);
            }
            return mine;
        });
        on(h + "sysLog/addSysLog", q -> {
            sysLogs.add(o("type", q.s("type"), "resultTxt", q.s("resultTxt")));
            return null;
        });
        on(h + "fadeback/addfadeback", q -> {
            if (q.s("message").isEmpty()) throw new Fail("400", "反馈内容不能为空");
            feedbacks.add(o("message", q.s("message"), "username", q.s("username"), "type", q.s("type"), "source", q.s("source"),
                    "version", q.s("version"), "time", "" + now()));
            return q.ok("提交成功");
        });
        on(h + "feedbackOrder/feedbackOrderList", q -> {
            JSONObject o = myOrder(q, "orderId");
            JSONArray messages = new JSONArray();
            for (JSONObject m : orderFeedbacks) if (m.getString("orderId").equals(o.getString("id"))) messages.put(m);
            return o("list", messages, "logoimage", seed.getString("serviceLogo"));
        });
        on(h + "feedbackOrder/addFeedbackOrder", q -> {
            JSONObject o = myOrder(q, "orderId");
            if (q.s("message").isEmpty()) throw new Fail("400", "反馈内容不能为空");
            orderFeedbacks.add(o("orderId", o.getInt("id"), "mobile", q.s("mobile"), "name", q.s("name"), "meeting", q.s("meeting"),
                    "message", q.s("message"), "payflag", q.s("payflag"), "time", "" + now()));
            return q.ok("反馈成功");
        });
        on(h + "user/getAdInfo", q -> seed.getJSONObject("ad"));
        on(h + "indexImage/getIndexImageList", q -> seed.getJSONArray("banners"));
        on(h + "card/checkCardNumber", q -> {
            JSONObject card = ownCard(q);
            if (card.has("_paypwd")) throw new Fail("201", "该卡已激活");
            checkCode(q.user().optString("phone"), q.s("phoneCode"), "207");
            card.put("_checked", true);
            return null;
        });
        on(h + "card/getImpowerList", q -> {
            JSONObject card = ownCard(q);
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject m : impowers) if (m.getString("cardNumber").equals(card.getString("cardNumber"))) l.add(m);
            l.sort((a, b) -> is(a, "yn", "0") == is(b, "yn", "0") ? 0 : is(a, "yn", "0") ? 1 : -1);
            return page(l, q);
        });
        on(h + "card/addImpowerUser", q -> {
            JSONObject card = ownCard(q);
            if (!q.s("impowerNumber").matches("1\\d{10}") || q.s("impowerName").isEmpty()) throw new Fail("400", "请输入正确的姓名和手机号码");
            for (JSONObject m : impowers)
                if (m.getString("cardNumber").equals(card.getString("cardNumber")) && m.getString("impowerNumber").equals(q.s("impowerNumber")))
                    throw new Fail("500", "该手机号已授权");
            impowers.add(o("cardImpowerId", ++seq, "cardNumber", card.getString("cardNumber"), "impowerName", q.s("impowerName"),
                    "impowerNumber", q.s("impowerNumber"), "yn", "1"));
            return q.ok("添加成功");
        });
        on(h + "card/updateImpowerUser", q -> {
            JSONObject m = find(impowers, "cardImpowerId", q.s("cardImpowerId")), card = cardOf(q.user());
            if (m == null || card == null || card.optInt("_owner") != q.uid() || !m.getString("cardNumber").equals(card.getString("cardNumber")))
                throw new Fail("500", "授权记录不存在");
            m.put("yn", "0".equals(q.s("yn")) ? "0" : "1");
            return q.ok("设置成功");
        });
        on(h + "card/getConsumeList", q -> {
            JSONObject card = usableCard(q);
            List<JSONObject> l = new ArrayList<>();
            int total = 0;
            for (int i = consumes.size() - 1; i >= 0; i--) {
                JSONObject r = consumes.get(i);
                if (!r.getString("cardNumber").equals(card.getString("cardNumber"))) continue;
                l.add(r);
                if ("0".equals(r.getString("type"))) total += r.getInt("cardMoney");
            }
            return o("page", page(l, q), "totalConsume", "" + total, "endTime", format(now(), "yyyy-MM-dd HH:mm:ss"));
        });
        on(h + "card/getConsumeDetail", q -> {
            JSONObject card = cardOf(q.user()), r = find(consumes, "cardConsumeId", q.s("cardConsumeId"));
            if (r == null || card == null || !r.getString("cardNumber").equals(card.getString("cardNumber"))) throw new Fail("500", "记录不存在");
            return r;
        });
        on(h + "qiniu/getuptoken", q -> {
            String policy = o("scope", "r2-escort", "deadline", now() / 1000 + 3600).toString();
            // A real Qiniu upload token is AccessKey:signature:policy, with the middle part an
            // HMAC-SHA1 of the encoded put policy under the secret key. Here the middle part is a
            // random number in hex, and only this server can accept the token, because upload
            // checks it against the set of tokens issued here.
            String token = "stubak:" + Long.toHexString(random.nextLong()) + ":"
                    + Base64.getUrlEncoder().encodeToString(policy.getBytes(UTF8));
            qiniuTokens.add(token);
            return o("token", token);
        });
        on("/stub/backOffice", q -> {
            backOffice(q.s("id"));
            return find(orders, "id", q.s("id"));
        });
        on("/stub/feedbacks", q -> new JSONArray(feedbacks));
        on("/stub/syslogs", q -> new JSONArray(sysLogs));
    }

    private void on(String paths, Api api) {
        for (String path : paths.split(" ")) apis.put(path, api);
    }

    // ---- HTTP ----

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, String> p = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            if (type != null && type.startsWith("multipart/form-data")) {
                upload(ex, type, body);
                return;
            }
            form(new String(body, UTF8), p);
            Api api = apis.get(path);
            if (api != null) {
                send(ex, 200, "application/json;charset=UTF-8", answer(path, api, p).getBytes(UTF8));
            } else if (path.startsWith("/sns/")) {
                send(ex, 200, "application/json;charset=UTF-8", weChat(path, p).toString().getBytes(UTF8));
            } else {
                file(ex, path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private String answer(String path, Api api, Map<String, String> p) throws Exception {
        Req q = new Req(p);
        String status = "200";
        Object result = null;
        try {
            if (!q.s("token").isEmpty()) {
                q.user = tokens.get(q.s("token"));
                if (q.user == null && !OPEN.contains(path.substring(path.lastIndexOf('/') + 1)))
                    throw new Fail("801", "登录已失效，请重新登录");
            }
            result = api.call(q);
        } catch (Fail f) {
            status = f.status;
            q.msg = f.getMessage();
        } catch (Exception e) {
            e.printStackTrace();
            status = "500";
            q.msg = "请求参数有误";
        }
        JSONObject data = new JSONObject();
        if ("200".equals(status) && result != null) data.put("result", result);
        return o("status", status, "msg", q.msg, "data", data).toString();
    }

    private JSONObject weChat(String path, Map<String, String> p) throws Exception {
        // The code exchange ignores appid, secret and grant_type, and it accepts any non-empty
        // code any number of times. WeChat checks the app's credentials and lets a code be used
        // only once, shortly after it is issued.
        if (path.endsWith("/oauth2/access_token")) {
            String code = p.get("code");
            if (code == null || code.isEmpty()) return o("errcode", 40029, "errmsg", "invalid code");
            // expires_in is never enforced here, so an access token stays valid until the server
            // stops. WeChat rejects an access token after that many seconds.
            String accessToken = "wxat" + Long.toHexString(random.nextLong());
            wxTokens.put(accessToken, code);
            // openid and unionid are built from the code, so two sign-ins with different codes
            // look like two different WeChat users. WeChat gives the same person the same openid
            // in an app every time.
            return o("access_token", accessToken, "expires_in", 7200, "refresh_token", "wxrt" + Long.toHexString(random.nextLong()),
                    "openid", "wxo-" + code, "scope", "snsapi_userinfo", "unionid", "wxu-" + code);
        }
        // Every /sns/ path other than the code exchange lands in this userinfo branch. That
        // includes /sns/oauth2/refresh_token, which WeChat serves, but here it always answers
        // 40001 because it carries no access_token that was issued here. The refresh_token handed
        // out above is never accepted anywhere.
        String code = wxTokens.get(p.get("access_token"));
        if (code == null || !("wxo-" + code).equals(p.get("openid"))) return o("errcode", 40001, "errmsg", "invalid credential");
        // The nickname and the photo come from the code, and sex, province, city and country are
        // fixed. They don't reflect any real profile, as WeChat's answer would.
        return o("openid", "wxo-" + code, "nickname", "微信用户" + code, "sex", 1, "province", "", "city", "", "country", "CN",
                "headimgurl", url() + "/files/photo/wx-" + code + ".png", "privilege", new JSONArray(), "unionid", "wxu-" + code);
    }

    /** Qiniu's form upload: multipart fields token, key, file; answers {"hash","key"} with HTTP 200. */
    private void upload(HttpExchange ex, String type, byte[] body) throws Exception {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        Map<String, String> fields = new HashMap<>();
        byte[] file = null;
        if (b.find()) {
            // Only parts with a name="..." header are read; everything after the part's blank
            // line, minus the trailing CRLF, is its value. Fields other than token, key and file,
            // such as crc32 or x: variables, are kept but never looked at. Qiniu checks a given
            // crc32 against the file.
            for (String part : new String(body, LATIN1).split(Pattern.quote("--" + b.group(1)))) {
                int head = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
                if (!name.find()) continue;
                byte[] value = part.substring(head + 4, Math.max(head + 4, part.length() - 2)).getBytes(LATIN1);
                if ("file".equals(name.group(1))) file = value;
                else fields.put(name.group(1), new String(value, UTF8));
            }
        }
        ex.getResponseHeaders().set("X-Reqid", "stub" + Long.toHexString(random.nextLong()));
        // The token is checked only for having been issued by getuptoken. There is no signature
        // check, no check of the policy's deadline and no check of its scope, all of which Qiniu
        // enforces. A missing file and an unknown token both get the same 401 answer here.
        if (file == null || !qiniuTokens.contains(fields.get("token"))) {
            send(ex, 401, "application/json", o("error", "bad token or no file").toString().getBytes(UTF8));
            return;
        }
        // The hash is a plain SHA-1 in URL-safe Base64. Qiniu's etag for a file of up to 4 MB puts
        // one extra byte before the SHA-1, so the hashes here never match Qiniu's for the same
        // bytes.
        String hash = Base64.getUrlEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(file));
        String key = fields.containsKey("key") ? fields.get("key") : hash;
        // An uploaded file can be fetched back from this same server under its key, so an image
        // URL built on url() works. With Qiniu, the upload host doesn't serve files; they come
        // from the bucket's own domain.
        uploads.put(key.startsWith("/") ? key : "/" + key, file);
        send(ex, 200, "application/json", o("hash", hash, "key", key).toString().getBytes(UTF8));
    }

    /** Photos (a small solid PNG), interpreters' resumes (a one-page PDF), link pages, and uploaded files. */
    private void file(HttpExchange ex, String path) throws Exception {
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] uploaded = uploads.get(path);
        if (uploaded != null) {
            send(ex, 200, "application/octet-stream", uploaded);
        } else if (path.startsWith("/files/photo/") && name.endsWith(".png")) {
            send(ex, 200, "image/png", png(0x404040 + (name.hashCode() & 0x7f7f7f)));
        } else if (path.startsWith("/files/resume/") && name.endsWith(".pdf")) {
            // Named resume-<userid>.pdf: the app saves the file under the 5 characters before the URL's last 5.
            JSONObject i = find(interpreters, "userid", name.replaceAll("\\D", ""));
            send(ex, 200, "application/pdf", pdf("Interpreter resume", i == null ? name : "NO." + i.getString("usernumber"),
                    i == null ? "" : "Work years: " + i.getString("workyears"), i == null ? "" : "Services: " + i.getString("servicetime")));
        } else if ((path.startsWith("/files/page/") || path.startsWith("/oss/resources/files/")) && name.endsWith(".html")) {
            send(ex, 200, "text/html;charset=UTF-8", ("<html><body><h3>" + name + "</h3></body></html>").getBytes(UTF8));
        } else {
            ex.sendResponseHeaders(404, -1);
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void form(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    // ---- users, codes, sign-in ----

    private Object sendCode(Req q, String phone) throws Fail {
        if (!phone.matches("1\\d{10}")) throw new Fail("400", "请输入正确的手机号码");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.err.println("[stubserver] SMS code for " + phone + ": " + code);
        return q.ok("验证码已发送");
    }

    private Object checkCode(String phone, String code, String status) throws Fail {
        if (code.isEmpty() || !code.equals(smsCodes.get(phone))) throw new Fail(status, "验证码错误");
        return null;
    }

    private JSONObject inviter(String invitationCode) throws Fail {
        JSONObject inviter = invitationCode.isEmpty() ? null : find(users, "_invite", invitationCode);
        if (!invitationCode.isEmpty() && inviter == null) throw new Fail("500", "邀请码不存在");
        return inviter;
    }

    /** A new user; one with a phone gets the registration red packets, and whoever invited it one more. */
    private JSONObject newUser(String phone, String invitationCode) throws Exception {
        JSONObject inviter = inviter(invitationCode);
        JSONObject u = o("id", ++seq, "phone", phone, "passwd", "", "name", "", "head", "", "_invite", "YQ" + (seq + 7000));
        users.add(u);
        if (!phone.isEmpty()) issuePackets(u, inviter);
        return u;
    }

    private void issuePackets(JSONObject u, JSONObject inviter) throws Exception {
        for (JSONObject template : list(seed.getJSONArray("redpacks"))) packet(u, template, "1");
        if (inviter != null) packet(inviter, seed.getJSONObject("inviteRedpack"), "2");
    }

    private void packet(JSONObject u, JSONObject template, String fromType) throws Exception {
        long now = now();
        JSONObject r = new JSONObject(template.toString());
        r.put("redpackId", "" + ++seq).put("couponId", "C" + seq).put("redpackState", "1").put("redpackFromType", fromType)
                .put("redpackValidStarttime", "" + now).put("redpackValidEndtime", "" + (now + template.getInt("days") * 86400000L))
                .put("orderId", "").put("userId", u.getInt("id")).put("yn", "1").put("createTime", "" + now)
                .put("formatetime", format(now, "yyyy-MM-dd")).put("_owner", u.getInt("id")).remove("days");
        packets.add(r);
    }

    /** The login answer; a fresh token each time, and the red packets not yet announced to this user. */
    private JSONObject login(JSONObject u) throws Exception {
        String token = "tk" + Long.toHexString(random.nextLong());
        tokens.put(token, u);
        JSONObject card = cardOf(u), co = u.optJSONObject("_company");
        if (co == null) co = new JSONObject();
        JSONArray fresh = new JSONArray();
        for (JSONObject r : packets)
            if (r.optInt("_owner") == u.getInt("id") && !r.optBoolean("_shown")) fresh.put(r.put("_shown", true));
        JSONObject answer = o("token", token, "phonenumber", u.getString("phone"), "customerId", u.getInt("id"),
                "logoimage", u.getString("head"), "certification", co.optString("flag"),
                "cardNumber", card == null ? "" : card.getString("cardNumber"), "cardType", card == null ? "0" : card.getString("cardType"),
                "cardStatus", card == null ? "0" : card.getString("cardStatus"), "bind", card != null && card.has("_paypwd") ? "true" : "false",
                "invitationCode", u.getString("_invite"), "redpackList", fresh, "haveWx", u.has("_wx") ? "1" : "0",
                "haveQq", u.has("_qq") ? "1" : "0", "havePasswd", u.getString("passwd").isEmpty() ? "0" : "1");
        for (String k : "logo companyname companyphonenumber companynameslim".split(" ")) answer.put(k, co.optString(k));
        return answer;
    }

    /** WeChat (type 1) or QQ (type 2) sign-in; with a valid token it binds that account to the signed-in user. */
    private Object thirdLogin(Req q) throws Exception {
        String key = "1".equals(q.s("type")) ? "_wx" : "_qq", unionid = q.s("unionid");
        if (unionid.isEmpty()) throw new Fail("400", "授权信息有误");
        JSONObject owner = find(users, key, unionid);
        if (q.user != null) {
            if (owner != null && owner != q.user) throw new Fail("500", "该账号已绑定其他用户");
            q.user.put(key, unionid);
            return q.ok("绑定成功", login(q.user));
        }
        if (owner == null) owner = newUser("", "").put(key, unionid).put("name", q.s("name")).put("head", q.s("headImageurl"));
        return q.ok("登录成功", login(owner));
    }

    /** Binds a phone to a WeChat/QQ-only user; a phone that already has a user takes this user's bindings over. */
    private Object thirdSetPhone(Req q) throws Exception {
        JSONObject u = q.user(), other = find(users, "phone", q.s("mobile"));
        checkCode(q.s("mobile"), q.s("code"), "400");
        if (other != null && other != u) {
            for (String k : new String[]{"_wx", "_qq"}) if (u.has(k) && other.has(k)) throw new Fail("500", "该手机号已绑定其他第三方账号");
            for (String k : new String[]{"_wx", "_qq"}) if (u.has(k)) other.put(k, u.get(k));
            for (List<JSONObject> l : Arrays.asList(selections, orders, packets))
                for (JSONObject r : l) if (r.optInt("_owner") == u.getInt("id")) r.put("_owner", other.getInt("id"));
            final JSONObject merged = u;
            users.remove(merged);
            tokens.values().removeIf(v -> v == merged);
            u = other;
        } else {
            boolean first = u.getString("phone").isEmpty();
            JSONObject inviter = first ? inviter(q.s("registerInvitationCode")) : null;
            u.put("phone", q.s("mobile"));
            if (first) issuePackets(u, inviter);
        }
        return q.ok("绑定成功", login(u));
    }

    // ---- interpreters and the selection ----

    private JSONObject interpreter(String userid) throws Fail {
        JSONObject i = find(interpreters, "userid", userid);
        if (i == null) throw new Fail("500", "译员不存在");
        return i;
    }

    /** Days (epoch days) an interpreter is taken: "1" own engagements from the seed, "3" booked through orders. */
    private Map<Long, String> busyDays(JSONObject interpreter) throws Exception {
        Map<Long, String> days = new TreeMap<>();
        JSONArray own = interpreter.getJSONArray("busy");
        for (int i = 0; i < own.length(); i++) days.put(today + own.getLong(i), "1");
        for (JSONObject o : orders)
            if (is(o, "deleteflag", "0") && o.optString("_staff").contains("," + interpreter.getInt("userid") + ","))
                for (long d = day(o.getLong("_start")); d <= day(o.getLong("_end")); d++) days.put(d, "3");
        return days;
    }

    private boolean free(JSONObject interpreter, long start, long end) throws Exception {
        for (long d : busyDays(interpreter).keySet()) if (d >= day(start) && d <= day(end)) return false;
        return true;
    }

    private Object interpreterList(Req q) throws Exception {
        List<JSONObject> l = new ArrayList<>();
        long start = time(q.s("starttime")), end = time(q.s("endtime"));
        for (JSONObject i : interpreters) {
            String city = q.s("country"), place = i.getString("country");
            if (!i.getString("language").contains(q.s("language")) || !place.contains(city) && !city.contains(place)) continue;
            if (!q.s("sex").isEmpty() && !q.s("sex").equals(i.getString("sex"))) continue;
            if (start > 0 && end >= start && !free(i, start, end)) continue;
            boolean industry = q.s("userindestry").isEmpty();
            for (JSONObject d : list(i.getJSONArray("userindestry"))) industry |= d.getString("hangye").equals(q.s("userindestry"));
            if (industry) l.add(i);
        }
        for (String k : new String[]{"servicetime", "serviceevaluate", "workyears"})
            if ("1".equals(q.s(k))) l.sort((a, b) -> Double.compare(b.optDouble(k), a.optDouble(k)));
        return page(l, q);
    }

    private Object selection(Req q) throws Exception {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject e : selections) if (e.optInt("_owner") == q.uid()) mine.add(e);
        switch (q.s("exec")) {
            case "get":
                return new JSONArray(mine);
            case "exist":
                interpreter(q.s("id"));
                return q.ok("查询成功", find(mine, "userid", q.s("id")) == null ? "true" : "false");
            case "save":
                JSONObject i = interpreter(q.s("id"));
                if (find(mine, "userid", q.s("id")) != null) throw new Fail("201", "您已经添加过此译员");
                String language = q.s("language").isEmpty() ? "中文-" + i.getString("language") : q.s("language");
                selections.add(o("id", ++seq, "_owner", q.uid(), "userid", i.getInt("userid"), "userlogo", i.getString("logoimage"),
                        "usernumber", i.getString("usernumber"), "language", language));
                return q.ok("添加成功");
            case "delete":
                JSONObject e = find(mine, "id", q.s("id"));
                if (e == null) throw new Fail("500", "记录不存在");
                selections.remove(e);
                return q.ok("删除成功");
            default:
                throw new Fail("400", "参数有误");
        }
    }

    // ---- orders ----

    private int price(String language, boolean domestic, String category, long start, long end) throws Exception {
        JSONArray prices = seed.getJSONObject("prices").optJSONArray(language.substring(language.lastIndexOf('-') + 1));
        if (prices == null) prices = seed.getJSONObject("prices").getJSONArray("英语");
        int index = (category.contains("商务") ? 2 : category.contains("技术") ? 1 : 0) + (domestic ? 3 : 0);
        long dayCount = day(end) - day(start) + 1, minutes = minuteOfDay(end) - minuteOfDay(start);
        double factor = minutes <= 240 ? 0.6 : minutes <= 540 ? 1 : 1.6;
        return (int) Math.round(prices.getInt(index) * dayCount * factor);
    }

    /** saveDorrariaCompanion: a booking of selected interpreters (userbaominglist) or a published request (askinfo). */
    private Object saveOrder(Req q) throws Exception {
        int uid = q.uid(), id = ++seq;
        JSONArray dates = new JSONArray(q.s("datelist"));
        long start = dates.getLong(0), end = dates.getLong(1);
        if (end <= start) throw new Fail("400", "结束时间必须大于开始时间");
        boolean domestic = "1".equals(q.s("isDomestic"));
        String category = q.s("categoryType");
        int total = 0, people = 0;
        StringBuilder staff = new StringBuilder(",");
        Map<String, JSONArray> groups = new LinkedHashMap<>();
        List<JSONObject> booked = new ArrayList<>();
        JSONObject order = o("id", id, "orderType", "1", "payflag", "5", "askinfo", q.s("askinfo"));
        if (q.p.containsKey("userbaominglist")) {
            JSONArray ids = new JSONArray(q.s("userbaominglist"));
            for (int k = 0; k < ids.length(); k++) {
                JSONObject i = interpreter(ids.getString(k)), entry = null;
                if (!free(i, start, end)) throw new Fail("301", "该时间范围内已有其他日程");
                for (JSONObject e : selections) if (e.optInt("_owner") == uid && e.getInt("userid") == i.getInt("userid")) entry = e;
                String language = entry != null ? entry.getString("language") : "中文-" + i.getString("language");
                total += price(language, domestic, category, start, end);
                staff.append(i.getInt("userid")).append(',');
                if (!groups.containsKey(language)) groups.put(language, new JSONArray());
                groups.get(language).put(member(i, language, id, start, end));
                if (entry != null) booked.add(entry);
                people++;
            }
            order.put("orderType", "0").put("payflag", "0").put("language", q.s("language"));
        } else {
            StringBuilder languages = new StringBuilder();
            for (String[] ask : asks(order)) {
                total += price(ask[0], domestic, category, start, end) * Integer.parseInt(ask[1]);
                people += Integer.parseInt(ask[1]);
                languages.append(languages.length() > 0 ? "#" : "").append(ask[0]);
            }
            if (people == 0) throw new Fail("400", "请选择语种");
            order.put("language", languages.toString());
        }
        JSONObject packet = null;
        if (!q.s("redpackId").isEmpty()) {
            packet = find(packets, "redpackId", q.s("redpackId"));
            if (packet == null || packet.optInt("_owner") != uid || !is(packet, "redpackState", "1")
                    || total < packet.optInt("orderQuota") || Long.parseLong(packet.getString("redpackValidEndtime")) < now())
                throw new Fail("500", "该红包不可用");
            packet.put("redpackState", "2").put("orderId", "" + id);
        }
        selections.removeAll(booked);
        JSONArray resumes = new JSONArray();
        for (Map.Entry<String, JSONArray> g : groups.entrySet())
            resumes.put(o("language", g.getKey(), "serviceid", id, "userlist", g.getValue()));
        long now = now();
        for (String k : "serviceType categoryType categoryimage meetingcity meetinguser meetinguserphone meetingaddress nodebook isDomestic".split(" "))
            order.put(k, q.s(k));
        order.put("orderid", "PT" + format(now, "yyMMdd") + id).put("_owner", uid).put("userid", uid).put("deleteflag", "0")
                .put("isshow", "0").put("servcetimebegin", format(start, "yyyy-MM-dd HH:mm")).put("servcetimeend", format(end, "yyyy-MM-dd HH:mm"))
                .put("_start", start).put("_end", end).put("time", now).put("updateTime", "" + now).put("totalmoney", total)
                .put("servicemoney", total).put("redpackMoney", packet == null ? "0" : packet.getString("redpackAmount"))
                .put("payType", "").put("payMoney", "0").put("cardMoney", "0").put("payTime", 0L).put("cardNumber", "")
                .put("servicename", q.s("serviceType")).put("peoplenumber", "" + people).put("userResumelist", resumes)
                .put("_staff", staff.toString()).put("_signups", new JSONArray());
        orders.add(order);
        return q.ok("提交成功", o("id", "" + id, "payflag", order.getString("payflag")));
    }

    private static JSONObject member(JSONObject i, String language, int orderId, long start, long end) throws Exception {
        return o("id", i.getInt("userid"), "userid", i.getInt("userid"), "username", i.getString("username"), "usernumber",
                i.getString("usernumber"), "logoimage", i.getString("logoimage"), "language", language, "userphonenumber",
                i.getString("userphonenumber"), "serviceid", orderId, "starttime", format(start, "yyyy-MM-dd HH:mm"),
                "endtime", format(end, "yyyy-MM-dd HH:mm"), "stat", "1");
    }

    /** askinfo "英语,2/日语,1" as [language, count] pairs. */
    private static List<String[]> asks(JSONObject order) {
        List<String[]> asks = new ArrayList<>();
        for (String part : order.optString("askinfo").split("/")) {
            String[] ask = part.split(",");
            if (ask.length == 2 && ask[1].trim().matches("\\d+")) asks.add(new String[]{ask[0].trim(), ask[1].trim()});
        }
        return asks;
    }

    private JSONObject myOrder(Req q, String key) throws Exception {
        JSONObject o = find(orders, "id", q.s(key));
        if (o == null || o.optInt("_owner") != q.uid()) throw new Fail("500", "订单不存在");
        return o;
    }

    private List<JSONObject> signups(JSONObject order, String language) throws Exception {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject s : list(order.getJSONArray("_signups")))
            if (!s.optBoolean("_removed") && (language == null || language.equals(s.getString("language")))) l.add(s);
        return l;
    }

    /** Interpreters who speak the asked language and are free sign up, one more than asked; the first ones preselected. */
    private void fillSignups(JSONObject o) throws Exception {
        long start = o.getLong("_start"), end = o.getLong("_end");
        for (String[] ask : asks(o)) {
            int wanted = Integer.parseInt(ask[1]), have = signups(o, ask[0]).size(), chosen = 0;
            for (JSONObject s : signups(o, ask[0])) if (s.optBoolean("selected")) chosen++;
            for (JSONObject i : interpreters) {
                if (have > wanted || !i.getString("language").contains(ask[0]) || !free(i, start, end)) continue;
                if (find(list(o.getJSONArray("_signups")), "userid", i.getString("userid")) != null) continue;
                o.getJSONArray("_signups").put(o("id", "" + ++seq, "userid", i.getInt("userid"), "logoimage", i.getString("logoimage"),
                        "usernumber", i.getString("usernumber"), "language", ask[0], "age", i.getString("age"), "sex", i.getString("sex"),
                        "price", "" + price(ask[0], is(o, "isDomestic", "1"), o.optString("categoryType"), start, end),
                        "selected", chosen++ < wanted));
                have++;
            }
        }
    }

    /** The chosen sign-ups become the order's interpreters and price. */
    private void choose(JSONObject o) throws Exception {
        int total = 0;
        StringBuilder staff = new StringBuilder(",");
        JSONArray resumes = new JSONArray();
        for (String[] ask : asks(o)) {
            JSONArray members = new JSONArray();
            for (JSONObject s : signups(o, ask[0])) {
                if (!s.optBoolean("selected")) continue;
                total += s.getInt("price");
                staff.append(s.getInt("userid")).append(',');
                members.put(member(find(interpreters, "userid", s.getString("userid")), ask[0], o.getInt("id"), o.getLong("_start"), o.getLong("_end")));
            }
            resumes.put(o("language", ask[0], "serviceid", o.getInt("id"), "userlist", members));
        }
        o.put("totalmoney", total).put("servicemoney", total).put("_staff", staff.toString()).put("userResumelist", resumes);
    }

    // ---- payment, cards ----

    private JSONObject payableOrder(Req q) throws Exception {
        JSONObject o = myOrder(q, "orderid");
        if (!is(o, "payflag", "2") || !is(o, "deleteflag", "0")) throw new Fail("500", "订单不是待付款状态");
        return o;
    }

    private static int amount(JSONObject order) {
        return Math.max(0, order.optInt("totalmoney") - order.optInt("redpackMoney"));
    }

    /** What is still due: the amount less the card part already paid on the order (a split payment's retry). */
    private static int due(JSONObject order) {
        return amount(order) - order.optInt("cardMoney");
    }

    /** payworkorder: payType 1 Alipay (answers the signing data), 2 N card, 3 S card (debits what the card holds). */
    private Object pay(Req q) throws Exception {
        JSONObject o = payableOrder(q);
        String type = q.s("payType");
        int amount = due(o);
        if ("1".equals(type)) return alipay(o).put("paySuccess", false).put("payMoney", "" + amount).put("surplusMoney", "0");
        JSONObject card = usableCard(q);
        if (!type.equals("1".equals(card.getString("cardType")) ? "2" : "3")) throw new Fail("500", "支付方式与卡类型不符");
        if (!card.has("_paypwd")) throw new Fail("500", "该卡尚未激活");
        if (!card.getString("_paypwd").equalsIgnoreCase(q.s("passwd"))) throw new Fail("500", "支付密码错误");
        if (card.getInt("balance") < amount) {
            o.put("_cardChecked", card.getString("cardNumber"));
            int surplus = amount - card.getInt("balance");
            return alipay(o).put("paySuccess", false).put("payMoney", "" + surplus).put("surplusMoney", "" + surplus);
        }
        debit(q, card, o, amount);
        o.put("payflag", "3").put("payType", type).put("cardMoney", "" + (o.optInt("cardMoney") + amount)).put("cardNumber", card.getString("cardNumber"))
                .put("payTime", now());
        return q.ok("支付成功", alipay(o).put("paySuccess", true).put("payMoney", "0").put("surplusMoney", "0"));
    }

    /**
     * What the app needs to sign an Alipay order: a key pair made here, seller, partner, and the pay order id, one per
     * order (the pay screen keeps the first one it gets for its retries and the card's top-up).
     */
    private JSONObject alipay(JSONObject o) throws Exception {
        if (alipayKeys == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            alipayKeys = generator.generateKeyPair();
        }
        String payOrderId = o.optString("_payorderid");
        if (payOrderId.isEmpty()) {
            payOrderId = "ZF" + o.getString("id") + "x" + ++seq;
            o.put("_payorderid", payOrderId);
        }
        return o("privateKey", Base64.getEncoder().encodeToString(alipayKeys.getPrivate().getEncoded()),
                "publicKey", Base64.getEncoder().encodeToString(alipayKeys.getPublic().getEncoded()),
                "seller", "seller@stub.example", "partner", "2088000011112222", "callbackurl", url() + "/R2houtai/workcompanion/phonenotify",
                "payorderid", payOrderId);
    }

    private void debit(Req q, JSONObject card, JSONObject o, int money) throws Exception {
        JSONObject u = q.user(), m = null;
        for (JSONObject i : impowers)
            if (i.getString("cardNumber").equals(card.getString("cardNumber")) && i.getString("impowerNumber").equals(u.getString("phone"))) m = i;
        card.put("balance", card.getInt("balance") - money);
        consumes.add(o("cardConsumeId", ++seq, "cardNumber", card.getString("cardNumber"), "type", "0", "cardMoney", "" + money,
                "consumeTime", format(now(), "yyyy-MM-dd HH:mm"),
                "impowerName", m != null ? m.getString("impowerName") : u.getString("name").isEmpty() ? "本人" : u.getString("name"),
                "impowerNumber", u.getString("phone"), "serviceAddress", o.optString("meetingcity"), "serviceType", o.optString("serviceType"),
                "orderid", o.getString("orderid"), "language", o.optString("language"),
                "servcetimebegin", o.getString("servcetimebegin"), "servcetimeend", o.getString("servcetimeend")));
    }

    /** The user's card: issued to the user's phone (kept once matched), else one the owner authorised this phone for. */
    private JSONObject cardOf(JSONObject u) throws Exception {
        for (JSONObject c : cards) if (c.optInt("_owner") == u.getInt("id")) return c;
        for (JSONObject c : cards)
            if (!c.has("_owner") && !u.getString("phone").isEmpty() && c.getString("phone").equals(u.getString("phone")))
                return c.put("_owner", u.getInt("id"));
        for (JSONObject m : impowers)
            if ("1".equals(m.getString("yn")) && m.getString("impowerNumber").equals(u.getString("phone")))
                return find(cards, "cardNumber", m.getString("cardNumber"));
        return null;
    }

    private JSONObject usableCard(Req q) throws Exception {
        JSONObject card = cardOf(q.user());
        if (card == null || !card.getString("cardNumber").equals(q.s("cardNumber"))) throw new Fail("201", "卡号有误");
        return card;
    }

    private JSONObject ownCard(Req q) throws Exception {
        JSONObject card = usableCard(q);
        if (card.optInt("_owner") != q.uid()) throw new Fail("201", "仅持卡人可以操作");
        return card;
    }

    // ---- helpers ----

    static JSONObject o(Object... keysAndValues) throws Exception {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return o;
    }

    static List<JSONObject> list(JSONArray a) throws Exception {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) l.add(a.getJSONObject(i));
        return l;
    }

    /** The first record whose field, as text, equals value. */
    static JSONObject find(List<JSONObject> l, String key, Object value) {
        for (JSONObject o : l) if (o.has(key) && o.optString(key).equals(String.valueOf(value))) return o;
        return null;
    }

    /** Page n (from 1) of s records. */
    static JSONObject page(List<JSONObject> l, Req q) throws Exception {
        int n = Math.max(1, q.i("n", 1)), s = Math.max(1, q.i("s", 10));
        List<JSONObject> part = l.subList(Math.min((n - 1) * s, l.size()), Math.min(n * s, l.size()));
        return o("datas", new JSONArray(part), "totalpage", (l.size() + s - 1) / s, "total", l.size(), "limit", s, "size", part.size());
    }

    static boolean is(JSONObject o, String key, String value) {
        return value.equals(o.optString(key));
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    static long day(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate().toEpochDay();
    }

    static long minuteOfDay(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalTime().toSecondOfDay() / 60;
    }

    static long dayMillis(long epochDay) {
        return LocalDate.ofEpochDay(epochDay).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** A time the app sends: epoch seconds or milliseconds, or a date text. 0 when there is none. */
    static long time(String text) {
        if (text.matches("\\d+")) return text.length() <= 10 ? Long.parseLong(text) * 1000 : Long.parseLong(text);
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy年MM月dd日", "yyyy-M-d"}) {
            try {
                return new SimpleDateFormat(pattern).parse(text).getTime();
            } catch (Exception ignored) {
            }
        }
        return 0;
    }

    /** A 16x16 PNG of one colour. */
    static byte[] png(int rgb) throws IOException {
        int size = 16, row = size * 3 + 1;
        byte[] pixels = new byte[size * row];
        for (int i = 0; i < pixels.length; i++) {
            int x = i % row;
            if (x > 0) pixels[i] = (byte) (rgb >> (8 * (2 - (x - 1) % 3)));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(), deflated = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(deflated)) {
            z.write(pixels);
        }
        out.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", deflated.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(LATIN1));
        crc.update(data);
        d.writeInt(data.length);
        d.writeBytes(type);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    /** A one-page PDF showing the given lines (plain ASCII) in Helvetica. */
    static byte[] pdf(String... lines) {
        StringBuilder text = new StringBuilder("BT /F1 16 Tf 20 TL 72 780 Td");
        for (String line : lines) text.append(" (").append(line.replaceAll("[()\\\\]", "")).append(") '");
        text.append(" ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n"), xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(LATIN1);
    }
}
