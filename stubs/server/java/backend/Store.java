/*
 * Part of the stand-in for HotelSecretary's own backend server (see BackendServer): the backend's data,
 * kept in memory for the life of the process: seeded from seed.json (shipped in stubs/server/data), then
 * changed only by the requests. Each method answers one endpoint with the envelope the app's models read:
 * {status, detail, listData, data}; status 0 is success.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public final class Store {
    static final String BASE = "http://203.0.113.10:8088";
    static final int PAGE_SIZE = 10;
    private static final String HOTEL_WAITING = "未到店", WAITING = "未服务", SERVING = "服务中", SERVED = "已服务",
            CANCELLED = "已取消", EXPIRED = "已过期";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"),
            CLOCK = DateTimeFormatter.ofPattern("H:mm");
    private static final Random RANDOM = new Random();

    private static final Map<Integer, JSONObject> users = new LinkedHashMap<>(), hotels = new LinkedHashMap<>(),
            orders = new LinkedHashMap<>();
    private static final List<JSONObject> photos = new ArrayList<>(), collects = new ArrayList<>(),
            suggestions = new ArrayList<>();
    private static JSONArray news;
    private static JSONObject appVersion;
    /** Uploaded files and order QR images by path; the seeded pictures are read from the class path. */
    static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** mobile → operateType of the code sent to it, and of the code checked for it. */
    private static final Map<String, String> codeSentFor = new HashMap<>(), verified = new HashMap<>();
    private static int nextId;

    static {
        reset();
    }

    /** Empties the store and seeds it again from seed.json (tests start each from the seeded data). */
    public static synchronized void reset() {
        for (Map<?, ?> m : List.of(users, hotels, orders, files, codeSentFor, verified)) {
            m.clear();
        }
        photos.clear();
        collects.clear();
        suggestions.clear();
        nextId = 100;
        byte[] data = resource("/seed.json");
        if (data == null) {
            throw new IllegalStateException("backend/seed.json is not on the class path (stubs/server/data)");
        }
        JSONObject seed = JSON.parseObject(new String(data, StandardCharsets.UTF_8));
        for (JSONObject u : seed.getJSONArray("users").toJavaList(JSONObject.class)) {
            users.put(u.getInteger("id"), withDefaults(u));
        }
        photos.addAll(seed.getJSONArray("photos").toJavaList(JSONObject.class));
        for (JSONObject h : seed.getJSONArray("hotels").toJavaList(JSONObject.class)) {
            hotels.put(h.getInteger("id"), h);
        }
        LocalDate today = LocalDate.now();
        for (JSONObject o : seed.getJSONArray("orders").toJavaList(JSONObject.class)) {
            LocalDate in = today.plusDays(o.getIntValue("checkInInDays"));
            o.put("checkInTime", epoch(in.atTime(14, 0)));
            o.put("leaveTime", epoch(in.plusDays(o.getIntValue("nights")).atTime(12, 0)));
            o.put("lastReachTime", epoch(in.atTime(LocalTime.parse(o.getString("lastReach")))));
            orders.put(o.getInteger("id"), o);
        }
        news = seed.getJSONArray("news");
        appVersion = seed.getJSONObject("appVersion");
    }

    private Store() {
    }

    /** The last verification code that the SMS gateway stand-in sent to this number, or null. */
    public static String lastCode(String mobile) {
        // a system property, so that every class loader's copy of this class (Robolectric sandboxes) sees it
        return System.getProperty("backend.smsCode." + mobile);
    }

    /** For tests: the version that /avc/findNewAppVersion announces (reset() seeds it again). */
    public static synchronized void setAppVersion(String versionNum) {
        appVersion.put("versionNum", versionNum);
    }

    /** For tests: a copy of the stored user (with its password, pushId and position), or null. */
    public static synchronized JSONObject userRecord(int id) {
        JSONObject u = users.get(id);
        return u == null ? null : new JSONObject(new HashMap<>(u));
    }

    /** For tests: the user shares no position any more (no longer found nearby). */
    public static synchronized void forgetPosition(int id) {
        users.get(id).remove("latitude");
        users.get(id).remove("longitude");
    }

    /** For tests: the texts of the suggestions received, oldest first. */
    public static synchronized List<String> suggestions() {
        return suggestions.stream().map(s -> s.getString("suggest")).collect(Collectors.toList());
    }

    /** The stand-in SMS gateway: "sends" the text by writing it to the server's log. */
    private static void sendSms(String mobile, String code) {
        System.setProperty("backend.smsCode." + mobile, code);
        log("SMS to " + mobile + ": 您的验证码是 " + code);
    }

    static void log(String line) {
        System.out.println("[backend] " + line);
    }

    /** A seeded file under stubs/server/data, from the class path (the pom copies it under /backend). */
    static byte[] resource(String path) {
        try (InputStream in = Store.class.getResourceAsStream("/backend" + path)) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---- user ----

    static synchronized JSONObject login(String mobile, String password) {
        JSONObject u = byMobile(mobile);
        if (u == null || !u.getString("password").equals(password)) {
            return fail("账号或密码错误");
        }
        return ok("登录成功", List.of(userJson(u)));
    }

    static synchronized JSONObject personCenter(String userId) {
        JSONObject u = user(userId);
        return u == null ? fail("用户不存在") : ok("", List.of(userJson(u)));
    }

    static synchronized JSONObject modifyUserInfo(String userId, String nikName, String email, String sex,
                                                  String mobile, String age) {
        JSONObject u = user(userId);
        if (u == null) {
            return fail("用户不存在");
        }
        if (!isEmpty(sex) && !sex.equals("1") && !sex.equals("2")) {
            return fail("性别有误");
        }
        if (!isEmpty(age) && (number(age) < 0 || number(age) > 150)) {
            return fail("年龄有误");
        }
        if (!isEmpty(mobile)) {
            if (!mobile.matches("1\\d{10}")) {
                return fail("手机号格式不正确");
            }
            JSONObject owner = byMobile(mobile);
            if (owner != null && owner != u) {
                return fail("该手机号已被使用");
            }
            u.put("mobile", mobile);
        }
        if (!isEmpty(nikName)) {
            u.put("nikName", nikName);
        }
        if (!isEmpty(email)) {
            u.put("email", email);
        }
        if (!isEmpty(sex)) {
            u.put("sex", number(sex));
        }
        if (!isEmpty(age)) {
            u.put("age", number(age));
        }
        return ok("修改成功", List.of());
    }

    /** operateType "0": a new number (or the asker's own, when userId is given); "1": an account's number. */
    static synchronized JSONObject sendCode(String mobile, String operateType, String userId) {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return fail("手机号格式不正确");
        }
        JSONObject owner = byMobile(mobile);
        if ("0".equals(operateType)) {
            if (owner != null && owner != user(userId)) {
                return fail("该手机号已注册");
            }
        } else if ("1".equals(operateType)) {
            if (owner == null) {
                return fail("该手机号未注册");
            }
        } else {
            return fail("operateType有误");
        }
        codeSentFor.put(mobile, operateType);
        sendSms(mobile, String.format("%06d", RANDOM.nextInt(1_000_000)));
        return ok("验证码已发送", List.of());
    }

    static synchronized JSONObject checkCode(String mobile, String code) {
        String sent = lastCode(mobile);
        if (sent == null || !codeSentFor.containsKey(mobile)) {
            return fail("请先获取验证码");
        }
        if (!sent.equals(code)) {
            return fail("验证码错误");
        }
        verified.put(mobile, codeSentFor.get(mobile));
        return ok("验证成功", List.of());
    }

    /** Sets the password of a number whose code was checked; a number checked for registering gets an account. */
    static synchronized JSONObject resetPassword(String mobile, String password) {
        String operateType = verified.get(mobile);
        if (operateType == null) {
            return fail("请先验证手机号");
        }
        if (isEmpty(password)) {
            return fail("密码不能为空");
        }
        verified.remove(mobile);
        JSONObject u = byMobile(mobile);
        if (u != null) {
            u.put("password", password);
            return ok("密码修改成功", List.of());
        }
        if (!operateType.equals("0")) {
            return fail("该手机号未注册");
        }
        u = new JSONObject();
        u.put("id", nextId++);
        u.put("mobile", mobile);
        u.put("password", password);
        u.put("headIcon", "/upload/files/default/app_icon.png");
        u.put("chatToken", newToken(u.getIntValue("id")));
        users.put(u.getInteger("id"), withDefaults(u));
        return ok("注册成功", List.of());
    }

    static synchronized JSONObject updateChat(String userId) {
        JSONObject u = user(userId);
        if (u == null) {
            return fail("用户不存在");
        }
        u.put("chatToken", newToken(u.getIntValue("id")));
        return ok(u.getString("chatToken"), List.of());
    }

    static synchronized JSONObject updatePushId(String userId, String pushId) {
        JSONObject u = user(userId);
        if (u == null || isEmpty(pushId)) {
            return fail(u == null ? "用户不存在" : "pushId不能为空");
        }
        u.put("pushId", pushId);
        return ok("", List.of());
    }

    static synchronized JSONObject updateLocation(String userId, String longitude, String latitude) {
        JSONObject u = user(userId);
        Double lng = decimal(longitude), lat = decimal(latitude);
        if (u == null || lng == null || lat == null) {
            return fail(u == null ? "用户不存在" : "位置信息有误");
        }
        u.put("longitude", lng);
        u.put("latitude", lat);
        return ok("", List.of());
    }

    static synchronized JSONObject findNewAppVersion() {
        JSONObject reply = ok("", List.of());
        reply.put("data", appVersion);
        return reply;
    }

    static synchronized JSONObject addSuggest(String userId, String suggest) {
        if (user(userId) == null) {
            return fail("用户不存在");
        }
        if (isEmpty(suggest)) {
            return fail("内容不能为空");
        }
        JSONObject s = new JSONObject();
        s.put("userId", number(userId));
        s.put("suggest", suggest);
        suggestions.add(s);
        log("suggestion from user " + userId + ": " + suggest);
        return ok("提交成功", List.of());
    }

    // ---- photos and uploads ----

    static synchronized JSONObject selectPhotos(String userId, String page) {
        return user(userId) == null ? fail("用户不存在") : ok("", page(photosOf(userId), page));
    }

    static synchronized JSONObject selectPhotosAll(String userId) {
        return user(userId) == null ? fail("用户不存在") : ok("", photosOf(userId));
    }

    private static List<JSONObject> photosOf(String userId) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = photos.size() - 1; i >= 0; i--) {
            JSONObject p = photos.get(i);
            if (p.getString("userId").equals(userId)) {
                JSONObject j = new JSONObject();
                j.put("id", p.getIntValue("id"));
                j.put("user_id", userId);
                j.put("photo", url(p.getString("photo")));
                list.add(j);
            }
        }
        return list;
    }

    static synchronized JSONObject deletePhoto(String photoId) {
        return photos.removeIf(p -> p.getString("id").equals(photoId)) ? ok("删除成功", List.of()) : fail("图片不存在");
    }

    /** uploadType "1": the head icon, "2": the voice, "3": a photo on the wall; the file's URL in detail. */
    static synchronized JSONObject uploadFile(String userId, String uploadType, String fileName, byte[] data) {
        JSONObject u = user(userId);
        if (u == null) {
            return fail("用户不存在");
        }
        if (data == null || data.length == 0) {
            return fail("没有收到文件");
        }
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        int id = nextId++;
        String path = "/upload/files/" + u.getIntValue("id") + "/" + id + (dot < 0 ? "" : fileName.substring(dot));
        switch (String.valueOf(uploadType)) {
            case "1":
                u.put("headIcon", path);
                break;
            case "2":
                u.put("voice", path);
                break;
            case "3":
                JSONObject p = new JSONObject();
                p.put("id", id);
                p.put("userId", u.getIntValue("id"));
                p.put("photo", path);
                photos.add(p);
                break;
            default:
                return fail("uploadType有误");
        }
        files.put(path, data);
        return ok(url(path), List.of());
    }

    // ---- secretaries and bosses ----

    static synchronized JSONObject secretaryDetail(String userId, String secretaryId) {
        JSONObject s = user(secretaryId);
        if (s == null) {
            return fail("该秘书不存在");
        }
        JSONObject j = userJson(s);
        j.put("isCollect", collect(userId, 2, s.getIntValue("id")) == null ? 0 : 1);
        return ok("", List.of(j));
    }

    static synchronized JSONObject nearbySecretarys(String longitude, String latitude, String page, String myUserId) {
        return nearbyUsers(longitude, latitude, page, myUserId, true);
    }

    static synchronized JSONObject searchBoss(String longitude, String latitude, String page, String userId) {
        return nearbyUsers(longitude, latitude, page, userId, false);
    }

    /** Secretaries, or users who are not, that have a location, nearest first, without the asker. */
    private static JSONObject nearbyUsers(String longitude, String latitude, String page, String askerId,
                                          boolean secretaries) {
        List<JSONObject> found = nearest(users.values(), longitude, latitude,
                u -> u.getBooleanValue("secretary") == secretaries && u.get("latitude") != null
                        && !u.getString("id").equals(askerId));
        if (found == null) {
            return fail("位置信息有误");
        }
        List<JSONObject> list = found.stream().map(Store::userJson).collect(Collectors.toList());
        return ok("", page == null ? list : page(list, page));
    }

    static synchronized JSONObject selectJoinInfo(String userId) {
        JSONObject u = user(userId);
        return u == null ? fail("用户不存在") : ok("", List.of(userJson(u)));
    }

    static synchronized JSONObject updateSpeciality(String userId, String speciality) {
        JSONObject u = user(userId);
        if (u == null || isEmpty(speciality)) {
            return fail(u == null ? "用户不存在" : "特长不能为空");
        }
        u.put("speciality", speciality);
        return ok("保存成功", List.of());
    }

    /** verifierStatus 0: not applied, 1: the application is under review (2: approved, set by no request). */
    static synchronized JSONObject updateVerifierStatus(String userId, String verifierStatus) {
        JSONObject u = user(userId);
        if (u == null) {
            return fail("用户不存在");
        }
        if (u.getBooleanValue("secretary")) {
            return fail("您已经是秘书了");
        }
        if (!"0".equals(verifierStatus) && !"1".equals(verifierStatus)) {
            return fail("verifierStatus有误");
        }
        u.put("verifierStatus", number(verifierStatus));
        return ok("提交成功，正在审核中", List.of());
    }

    // ---- collections ----

    /** type 1: a hotel, 2: a secretary; operationType 1 collects, 0 removes. */
    static synchronized JSONObject collect(String type, String objectId, String operationType, String userId) {
        if (user(userId) == null) {
            return fail("用户不存在");
        }
        int t = number(type), id = number(objectId);
        JSONObject secretary = users.get(id);
        if (t == 1 ? !hotels.containsKey(id)
                : t != 2 || secretary == null || !secretary.getBooleanValue("secretary")) {
            return fail("收藏对象不存在");
        }
        JSONObject c = collect(userId, t, id);
        if ("1".equals(operationType)) {
            if (c == null) {
                c = new JSONObject();
                c.put("id", nextId++);
                c.put("userId", number(userId));
                c.put("type", t);
                c.put("objectId", id);
                collects.add(c);
            }
            return ok("收藏成功", List.of());
        }
        if ("0".equals(operationType)) {
            collects.remove(c);
            return ok("取消收藏", List.of());
        }
        return fail("operationType有误");
    }

    private static JSONObject collect(String userId, int type, int objectId) {
        for (JSONObject c : collects) {
            if (c.getString("userId").equals(userId) && c.getIntValue("type") == type
                    && c.getIntValue("objectId") == objectId) {
                return c;
            }
        }
        return null;
    }

    static synchronized JSONObject myCollect(String userId, String page) {
        if (user(userId) == null) {
            return fail("用户不存在");
        }
        List<JSONObject> list = new ArrayList<>();
        for (int i = collects.size() - 1; i >= 0; i--) {
            JSONObject c = collects.get(i);
            if (!c.getString("userId").equals(userId)) {
                continue;
            }
            JSONObject j = new JSONObject();
            j.put("id", c.getIntValue("id"));
            j.put("orderType", c.getIntValue("type"));
            j.put("objectId", c.getIntValue("objectId"));
            j.put("userId", c.getIntValue("userId"));
            if (c.getIntValue("type") == 1) {
                JSONObject h = hotels.get(c.getInteger("objectId"));
                j.put("name", h.getString("name"));
                j.put("logo", url(h.getJSONArray("photos").getString(0)));
                j.put("detail", h.getString("address"));
                j.put("star", h.getIntValue("star"));
                j.put("starName", h.getString("starName"));
                j.put("price", lowestPrice(h));
            } else {
                JSONObject s = users.get(c.getInteger("objectId"));
                j.put("name", s.getString("nikName"));
                j.put("logo", url(s.getString("headIcon")));
                j.put("detail", s.getString("speciality"));
                j.put("price", s.getIntValue("consultFee"));
                j.put("sex", s.getString("sex"));
            }
            list.add(j);
        }
        return ok("", page(list, page));
    }

    // ---- orders ----

    /** A secretary order, as Secretary_WriteOrder_Activity posts it; its QR code starts the service. */
    static synchronized JSONObject addOrder(Function<String, String> q) {
        JSONObject booker = user(q.apply("userId")), secretary = user(q.apply("secretaryId"));
        if (booker == null || secretary == null || !secretary.getBooleanValue("secretary")) {
            return fail(booker == null ? "用户不存在" : "该秘书不存在");
        }
        if (booker == secretary) {
            return fail("不能预约自己");
        }
        if (!"2".equals(q.apply("orderType"))) {
            return fail("不支持的订单类型");
        }
        if (isEmpty(q.apply("userName"))) {
            return fail("预约人姓名不能为空");
        }
        Long checkIn = parseTime(q.apply("checkInTimeStr")), leave = parseTime(q.apply("leaveTimeStr"));
        if (checkIn == null || leave == null || leave <= checkIn) {
            return fail("服务时间有误");
        }
        if (!q.apply("price").trim().matches("\\d+")) {
            return fail("价格有误");
        }
        if (!q.apply("lastReachTimeStr").matches("\\d{1,2}:\\d{2}")) {
            return fail("最晚到达时间有误");
        }
        JSONObject o = new JSONObject();
        int id = nextId++;
        o.put("id", id);
        o.put("kind", 2);
        o.put("userId", booker.getIntValue("id"));
        o.put("secretaryId", secretary.getIntValue("id"));
        o.put("userName", q.apply("userName"));
        o.put("tel", q.apply("tel"));
        o.put("idcard", q.apply("IDCard"));
        o.put("price", number(q.apply("price").trim()));
        o.put("roomNum", Math.max(1, number(q.apply("roomNum"))));
        o.put("roomTypeId", Math.max(0, number(q.apply("roomTypeId"))));
        o.put("checkInTime", checkIn);
        o.put("leaveTime", leave);
        LocalDate day = Instant.ofEpochSecond(checkIn).atZone(ZoneId.systemDefault()).toLocalDate();
        o.put("lastReachTime", epoch(day.atTime(LocalTime.parse(q.apply("lastReachTimeStr"), CLOCK))));
        o.put("state", WAITING);
        String code = "HS-" + id + "-" + Long.toHexString(RANDOM.nextLong() & 0xffffffffL);
        o.put("code", code);
        o.put("scanCode", "/upload/scanCode/" + id + ".png");
        files.put(o.getString("scanCode"), qrPng(code));
        orders.put(id, o);
        return ok("预约成功", List.of());
    }

    /** The asker's orders, newest first: hotel bookings (1), secretaries booked (2), services as secretary (3). */
    static synchronized JSONObject myOrders(String userId, String page) {
        JSONObject me = user(userId);
        if (me == null) {
            return fail("用户不存在");
        }
        List<JSONObject> list = new ArrayList<>();
        List<JSONObject> all = new ArrayList<>(orders.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject o = all.get(i);
            boolean booker = o.getString("userId").equals(userId);
            if (!booker && !userId.equals(o.getString("secretaryId"))) {
                continue;
            }
            JSONObject j = new JSONObject();
            j.put("id", o.getIntValue("id"));
            j.put("stateName", state(o));
            j.put("price", o.getIntValue("price"));
            j.put("roomTypeId", o.getIntValue("roomTypeId"));
            j.put("startTimeStr", timeText(o.getLongValue("checkInTime")));
            j.put("endTimeStr", timeText(o.getLongValue("leaveTime")));
            if (o.getIntValue("kind") == 1) {
                JSONObject h = hotels.get(o.getInteger("hotelId"));
                j.put("orderType", 1);
                j.put("name", h.getString("name"));
                j.put("logo", url(h.getJSONArray("photos").getString(0)));
                j.put("bedTypeName", roomType(o).getString("bedTypeName"));
                j.put("sex", 0);
            } else {
                JSONObject other = users.get(o.getInteger(booker ? "secretaryId" : "userId"));
                j.put("orderType", booker ? 2 : 3);
                j.put("name", other.getString("nikName") == null ? o.getString("userName") : other.getString("nikName"));
                j.put("logo", url(other.getString("headIcon")));
                j.put("sex", other.getIntValue("sex"));
            }
            list.add(j);
        }
        return ok("", page(list, page));
    }

    static synchronized JSONObject getOrderInfo(String orderId) {
        JSONObject o = orders.get(number(orderId));
        if (o == null) {
            return fail("订单不存在");
        }
        JSONObject j = new JSONObject();
        for (String key : new String[]{"id", "price", "roomNum", "roomTypeId", "userId", "secretaryId"}) {
            j.put(key, o.getIntValue(key));
        }
        for (String key : new String[]{"checkInTime", "leaveTime", "lastReachTime"}) {
            j.put(key, o.getIntValue(key));
            j.put(key + "Str", timeText(o.getLongValue(key)));
        }
        j.put("userName", o.getString("userName"));
        j.put("tel", o.getString("tel"));
        j.put("idcard", o.getString("idcard"));
        j.put("orderType", o.getIntValue("kind"));
        j.put("state", state(o));
        if (o.getIntValue("kind") == 1) {
            JSONObject h = hotels.get(o.getInteger("hotelId"));
            j.put("hotelName", h.getString("name"));
            j.put("roomStyle", roomType(o).getString("roomStyle"));
            j.put("bedTypeName", roomType(o).getString("bedTypeName"));
        } else {
            j.put("scanCode_url", WAITING.equals(state(o)) ? url(o.getString("scanCode")) : "");
        }
        return ok("", List.of(j));
    }

    static synchronized JSONObject cancelOrder(String orderId) {
        JSONObject o = orders.get(number(orderId));
        if (o == null) {
            return fail("订单不存在");
        }
        String state = state(o);
        if (!state.equals(HOTEL_WAITING) && !state.equals(WAITING)) {
            return fail("订单" + state + "，不能取消");
        }
        o.put("state", CANCELLED);
        return ok("订单已取消", List.of());
    }

    /** The secretary's scan of the booker's QR code (content = the text read) starts the service; type "1",
     *  from the booker, ends it. */
    static synchronized JSONObject updateScanCode(String orderId, String type, String content) {
        JSONObject o = orders.get(number(orderId));
        if (o == null || o.getIntValue("kind") != 2) {
            return fail("订单不存在");
        }
        String state = state(o);
        if ("1".equals(type)) {
            if (!state.equals(SERVING)) {
                return fail(state.equals(WAITING) ? "服务还没有开始" : "订单" + state);
            }
            o.put("state", SERVED);
            return ok("服务已完成", List.of());
        }
        if (!state.equals(WAITING)) {
            return fail("订单" + state);
        }
        if (!o.getString("code").equals(content)) {
            return fail("二维码与订单不符");
        }
        o.put("state", SERVING);
        return ok("服务开始", List.of());
    }

    private static String state(JSONObject o) {
        String s = o.getString("state");
        boolean waiting = s.equals(HOTEL_WAITING) || s.equals(WAITING);
        return waiting && o.getLongValue("leaveTime") < System.currentTimeMillis() / 1000 ? EXPIRED : s;
    }

    private static JSONObject roomType(JSONObject order) {
        for (JSONObject r : hotels.get(order.getInteger("hotelId")).getJSONArray("roomTypes")
                .toJavaList(JSONObject.class)) {
            if (r.getIntValue("id") == order.getIntValue("roomTypeId")) {
                return r;
            }
        }
        return new JSONObject();
    }

    private static byte[] qrPng(String text) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) {
                    image.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- hotels ----

    static synchronized JSONObject selectHotels(String page, String latitude, String longitude) {
        List<JSONObject> found = nearest(hotels.values(), longitude, latitude, h -> true);
        if (found == null) {
            return fail("位置信息有误");
        }
        List<JSONObject> list = found.stream().map(Store::hotelJson).collect(Collectors.toList());
        return ok("", page == null ? list : page(list, page));
    }

    static synchronized JSONObject selectHotelDetail(String hotelId, String userId) {
        JSONObject h = hotels.get(number(hotelId));
        if (h == null) {
            return fail("酒店不存在");
        }
        JSONObject j = hotelJson(h);
        List<JSONObject> list = new ArrayList<>();
        for (Object photo : h.getJSONArray("photos")) {
            JSONObject p = new JSONObject();
            p.put("photo", url((String) photo));
            list.add(p);
        }
        j.put("photos", list);
        j.put("isCollect", collect(userId, 1, h.getIntValue("id")) == null ? 0 : 1);
        return ok("", List.of(j));
    }

    static synchronized JSONObject selectHotelRoomStyles(String hotelId) {
        JSONObject h = hotels.get(number(hotelId));
        return h == null ? fail("酒店不存在") : ok("", h.getJSONArray("roomTypes"));
    }

    private static JSONObject hotelJson(JSONObject h) {
        JSONObject j = new JSONObject();
        for (String key : new String[]{"id", "name", "address", "tel", "intro", "star", "starName", "latitude",
                "longitude"}) {
            j.put(key, h.get(key));
        }
        j.put("logo", url(h.getJSONArray("photos").getString(0)));
        j.put("price", lowestPrice(h));
        return j;
    }

    private static int lowestPrice(JSONObject h) {
        return h.getJSONArray("roomTypes").toJavaList(JSONObject.class).stream()
                .mapToInt(r -> r.getIntValue("price")).min().orElse(0);
    }

    /** The news page that News_Web_Activity shows. */
    static synchronized String newsPage() {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>新闻资讯</title></head><body>"
                + "<h1>新闻资讯</h1>");
        for (JSONObject n : news.toJavaList(JSONObject.class)) {
            html.append("<h2>").append(escape(n.getString("title"))).append("</h2><p><small>")
                    .append(escape(n.getString("date"))).append("</small></p><p>")
                    .append(escape(n.getString("content"))).append("</p>");
        }
        return html.append("</body></html>").toString();
    }

    // ---- helpers ----

    static JSONObject ok(String detail, List<?> list) {
        JSONObject reply = new JSONObject();
        reply.put("status", 0);
        reply.put("detail", detail);
        reply.put("listData", list);
        return reply;
    }

    static JSONObject fail(String detail) {
        JSONObject reply = ok(detail, List.of());
        reply.put("status", 1);
        return reply;
    }

    private static JSONObject user(String id) {
        return id == null || !id.matches("\\d{1,9}") ? null : users.get(Integer.parseInt(id));
    }

    private static JSONObject byMobile(String mobile) {
        for (JSONObject u : users.values()) {
            if (u.getString("mobile").equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    private static JSONObject withDefaults(JSONObject u) {
        for (String key : new String[]{"age", "sex", "consultFee", "verifierStatus", "balance"}) {
            u.putIfAbsent(key, 0);
        }
        u.putIfAbsent("secretary", false);
        return u;
    }

    /** A user as the app's user-like models read it: URLs made whole, no password. */
    private static JSONObject userJson(JSONObject u) {
        JSONObject j = new JSONObject(new HashMap<>(u));
        j.remove("password");
        j.remove("pushId");
        j.put("headIcon", url(u.getString("headIcon")));
        j.put("voice", url(u.getString("voice")));
        j.put("isCollect", 0);
        return j;
    }

    private static String newToken(int userId) {
        return "hs-" + userId + "-" + Long.toHexString(RANDOM.nextLong() & 0xffffffffffL);
    }

    /** The items with a position, nearest to the given one first; null when the position is not a number. */
    private static List<JSONObject> nearest(Iterable<JSONObject> items, String longitude, String latitude,
                                            Predicate<JSONObject> filter) {
        Double lng = decimal(longitude), lat = decimal(latitude);
        if (lng == null || lat == null) {
            return null;
        }
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject item : items) {
            if (filter.test(item)) {
                list.add(item);
            }
        }
        list.sort(Comparator.comparingDouble(i -> distance(lat, lng, i.getDoubleValue("latitude"),
                i.getDoubleValue("longitude"))));
        return list;
    }

    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 12742 * Math.asin(Math.sqrt(a));
    }

    /** Page n (from 1) of a list; past the end, an empty list. */
    private static <T> List<T> page(List<T> list, String page) {
        int n = Math.max(1, number(page));
        int from = Math.min(list.size(), (n - 1) * PAGE_SIZE);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + PAGE_SIZE)));
    }

    private static String url(String path) {
        return path == null || path.startsWith("http") ? path : BASE + path;
    }

    private static long epoch(LocalDateTime time) {
        return time.atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    private static String timeText(long epochSecond) {
        return TIME.format(Instant.ofEpochSecond(epochSecond).atZone(ZoneId.systemDefault()));
    }

    /** "yyyy-MM-dd HH:mm" (as the app's time pickers write it) or with seconds, in epoch seconds. */
    private static Long parseTime(String text) {
        try {
            String t = text.trim();
            return epoch(LocalDateTime.parse(t.length() == 16 ? t + ":00" : t, TIME));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static Double decimal(String s) {
        try {
            double d = Double.parseDouble(s.trim());
            return Double.isFinite(d) ? d : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
