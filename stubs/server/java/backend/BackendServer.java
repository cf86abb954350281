/*
 * Stand-in for HotelSecretary's own backend server, which the app's code names as http://203.0.113.10:8088
 * (and, in six files, http://203.0.113.1:8088) and which can't be had. A small working replacement: the
 * JDK's HTTP server answering the app's endpoints from an in-memory Store seeded from
 * stubs/server/data/seed.json.
 *
 * The app is pointed at it by the JVM's proxy setting (http.proxyHost=127.0.0.1, http.proxyPort=<port>):
 * every request then arrives in absolute form ("POST http://203.0.113.10:8088//User/Login HTTP/1.1").
 * It is answered by its path, for both hosts alike, with doubled slashes folded; nothing is ever forwarded.
 * Parameters are read from the query string and from an urlencoded or multipart/form-data body.
 */
package backend;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    private static final Set<String> HOSTS = Set.of("203.0.113.10:8088", "203.0.113.1:8088");

    /** Runs the server on its own: the port is the first argument (18088 when none is given). */
    public static void main(String[] args) {
        startOnce(args.length > 0 ? Integer.parseInt(args[0]) : 18088);
    }

    /**
     * Starts the server on 127.0.0.1:port unless this JVM already runs it there. The mark is a system
     * property, so that a second class loader's copy of this class (another Robolectric sandbox) sees it.
     */
    public static synchronized void startOnce(int port) {
        String mark = "backend.running." + port;
        if (System.getProperty(mark) != null) {
            return;
        }
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", BackendServer::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        } catch (IOException e) {
            throw new UncheckedIOException("backend stand-in: can't listen on 127.0.0.1:" + port, e);
        }
        System.setProperty(mark, "1");
        Store.log("listening on 127.0.0.1:" + port + " for " + HOSTS);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        String type = "application/json;charset=UTF-8";
        byte[] out;
        try {
            URI uri = exchange.getRequestURI();
            // origin-form "//User/x" would parse as a host "User": take such a target as it stands
            String target = uri.isAbsolute() ? uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?"
                    + uri.getRawQuery()) : uri.toString();
            int mark = target.indexOf('?');
            String path = (mark < 0 ? target : target.substring(0, mark)).replaceAll("/{2,}", "/");
            if (uri.isAbsolute() && !HOSTS.contains(uri.getHost() + ":" + uri.getPort())) {
                code = 502;
                type = "text/plain;charset=UTF-8";
                out = ("this stand-in serves only " + HOSTS + " and forwards nothing").getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/upload/")) {
                out = path.contains("..") ? null : Store.files.containsKey(path) ? Store.files.get(path)
                        : Store.resource(path);
                code = out == null ? 404 : 200;
                type = path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg"
                        : path.endsWith(".mp3") ? "audio/mpeg" : "application/octet-stream";
                out = out == null ? new byte[0] : out;
            } else if (path.equals("/news")) {
                type = "text/html;charset=UTF-8";
                out = Store.newsPage().getBytes(StandardCharsets.UTF_8);
            } else {
                Map<String, String> params = new HashMap<>();
                Map<String, byte[]> files = new HashMap<>();
                form(mark < 0 ? null : target.substring(mark + 1), params);
                body(exchange, params, files);
                JSONObject reply = route(path.replaceFirst("\\.action$", ""), params, files);
                if (reply == null) {
                    code = 404;
                    reply = Store.fail("没有这个接口：" + path);
                    reply.put("status", 404);
                }
                out = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            code = 500;
            JSONObject reply = Store.fail("服务器错误：" + e);
            reply.put("status", 500);
            out = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
            e.printStackTrace();
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            exchange.getResponseBody().write(out);
        }
        exchange.close();
    }

    private static JSONObject route(String path, Map<String, String> p, Map<String, byte[]> files) {
        Function<String, String> q = name -> p.getOrDefault(name, "");
        switch (path) {
            case "/User/Login":
                return Store.login(q.apply("mobile"), q.apply("password"));
            case "/User/personCenter":
                return Store.personCenter(q.apply("userId"));
            case "/User/modifyUserInfo":
                return Store.modifyUserInfo(q.apply("userId"), q.apply("nikName"), q.apply("email"), q.apply("sex"),
                        q.apply("mobile"), q.apply("age"));
            case "/User/resetPassword":
                return Store.resetPassword(q.apply("mobile"), q.apply("password"));
            case "/User/sendCode":
                return Store.sendCode(q.apply("mobile"), q.apply("operateType"), q.apply("userId"));
            case "/User/checkCode":
                return Store.checkCode(q.apply("mobile"), q.apply("code"));
            case "/User/updateChat":
                return Store.updateChat(q.apply("userId"));
            case "/User/updatePushId":
                return Store.updatePushId(q.apply("uId"), q.apply("pushId"));
            case "/User/updateLocation":
                return Store.updateLocation(q.apply("userId"), q.apply("longitude"), q.apply("latitude"));
            case "/avc/findNewAppVersion":
                return Store.findNewAppVersion();
            case "/User/selectPhotos":
                return Store.selectPhotos(q.apply("userId"), q.apply("page"));
            case "/User/selectPhotosAll":
                return Store.selectPhotosAll(q.apply("userId"));
            case "/User/deletePhoto":
                return Store.deletePhoto(q.apply("photoId"));
            case "/file/uploadFile":
                return Store.uploadFile(q.apply("userId"), q.apply("uploadType"), q.apply("file"), files.get("file"));
            case "/User/addSuggest":
                return Store.addSuggest(q.apply("userId"), q.apply("suggest"));
            case "/Secretary/secretaryDetail":
                return Store.secretaryDetail(q.apply("userId"), q.apply("secretaryId"));
            case "/Secretary/collect":
                return Store.collect(q.apply("type"), q.apply("objectId"), q.apply("operationType"), q.apply("userId"));
            case "/Secretary/myCollect":
                return Store.myCollect(q.apply("userId"), q.apply("page"));
            case "/Secretary/nearbySecretarys":
                return Store.nearbySecretarys(q.apply("longitude"), q.apply("latitude"), q.apply("page"),
                        q.apply("myUserId"));
            case "/Secretary/searchBossList":
                return Store.searchBoss(q.apply("longitude"), q.apply("latitude"), q.apply("page"), q.apply("userId"));
            case "/Secretary/searchBossMap":
                return Store.searchBoss(q.apply("longitude"), q.apply("latitude"), null, q.apply("userid"));
            case "/Secretary/selectJoinInfo":
                return Store.selectJoinInfo(q.apply("userId"));
            case "/Secretary/updateSpeciality":
                return Store.updateSpeciality(q.apply("userId"), q.apply("speciality"));
            case "/Secretary/updateVerifierStatus":
                return Store.updateVerifierStatus(q.apply("userId"), q.apply("verifierStatus"));
            case "/Order/addOrder":
                return Store.addOrder(q);
            case "/Order/myOrders":
                return Store.myOrders(q.apply("userId"), q.apply("page"));
            case "/Order/getOrderInfo":
                return Store.getOrderInfo(q.apply("orderId"));
            case "/Order/cancelOrder":
                return Store.cancelOrder(q.apply("orderId"));
            case "/sc/updateScanCode":
                return Store.updateScanCode(q.apply("orderId"), q.apply("type"), q.apply("content"));
            case "/NearbyHotel/selectHotels":
                return Store.selectHotels(q.apply("page"), q.apply("latitude"), q.apply("longitude"));
            case "/NearbyHotel/selectHotelMap":
                return Store.selectHotels(null, q.apply("latitude"), q.apply("longitude"));
            case "/NearbyHotel/selectHotelDetail":
                return Store.selectHotelDetail(q.apply("hotelId"), q.apply("userId"));
            case "/NearbyHotel/selectHotelRoomStyles":
                return Store.selectHotelRoomStyles(q.apply("hotelId"));
            default:
                return null;
        }
    }

    /**
     * Adds the body's parameters: urlencoded, or multipart/form-data (a file part's name maps to its file name).
     * A name sent more than once keeps its first value, as a servlet's getParameter reads it.
     */
    private static void body(HttpExchange exchange, Map<String, String> params, Map<String, byte[]> files)
            throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!type.startsWith("multipart/form-data") || !boundary.find()) {
            form(new String(body, StandardCharsets.UTF_8), params);
            return;
        }
        byte[] delimiter = ("\r\n--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        int at = indexOf(data, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2; // past the delimiter's CRLF (or the closing "--")
            int next = indexOf(data, delimiter, start);
            int headEnd = next < 0 ? -1 : indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(data, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(data, headEnd + 4, next);
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (name.find()) {
                if (file.find()) {
                    params.put(name.group(1), file.group(1));
                    files.put(name.group(1), content);
                } else {
                    params.putIfAbsent(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
    }

    private static void form(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.putIfAbsent(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s; // a raw '%' that the app did not encode
        }
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
