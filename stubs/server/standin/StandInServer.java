// Stand-in for the event server, its messaging service and its gaming service (none can be had):
// serves the URLs the app builds over HTTPS on port 443 of this machine (the runs map the code's
// host names to 127.0.0.1, see stubs/hosts), and the gaming service over HTTP on the port of the
// gaming.server setting. Every reply is computed from the Store and the request.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {

    /** The server name that client_server gives: the app's later URLs reach this server again. */
    static final String SERVER_NAME = "https://www.events-backend.example";

    private static StandInServer running;

    private Store store;
    private final HttpsServer https;
    private final HttpServer gaming;

    /** Starts the server unless it runs already; its store then holds the seed. */
    public static synchronized StandInServer start() throws Exception {
        if (running == null) running = new StandInServer();
        return running;
    }

    public static synchronized void stop() {
        if (running == null) return;
        running.https.stop(0);
        running.gaming.stop(0);
        running = null;
    }

    public Store store() {
        return store;
    }

    /** Puts the store back to the seed. */
    public synchronized void reset() throws Exception {
        store = new Store();
    }

    private StandInServer() throws Exception {
        store = new Store();
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore keys = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "target/stub.jks"))) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", this::serve);
        https.setExecutor(Executors.newFixedThreadPool(8));
        https.start();

        String gamingServer = System.getProperty("gaming.server", "localhost:8080");
        gaming = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(gamingServer.substring(gamingServer.indexOf(':') + 1))), 10);
        gaming.createContext("/aws-web-project/rest/ScavengerService/getLeadingBoard", this::serve);
        gaming.start();
    }

    /** A request: its path, its query and form values (names in lower case), its body. */
    static class Request {
        final String path;
        final Map<String, String> values = new HashMap<>();
        final byte[] body;
        final String contentType;

        Request(HttpExchange exchange) throws IOException {
            URI uri = exchange.getRequestURI();
            path = uri.getPath();
            body = exchange.getRequestBody().readAllBytes();
            contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            parse(uri.getRawQuery());
            if (contentType.startsWith("application/x-www-form-urlencoded")) parse(new String(body, StandardCharsets.UTF_8));
        }

        private void parse(String text) {
            if (text == null) return;
            for (String pair : text.split("&")) {
                int equals = pair.indexOf('=');
                if (equals <= 0) continue;
                values.put(pair.substring(0, equals).toLowerCase(Locale.US), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }

        /** The value of the first of the names that the request has. */
        String get(String... names) {
            for (String name : names) {
                String value = values.get(name.toLowerCase(Locale.US));
                if (value != null) return value;
            }
            return null;
        }
    }

    /** A reply: its type and bytes. */
    static class Reply {
        final int status;
        final String type;
        final byte[] bytes;

        Reply(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }

        static Reply text(String text) {
            return new Reply(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        static Reply zip(Map<String, byte[]> entries) throws IOException {
            return new Reply(200, "application/zip", Store.zip(entries));
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = route(new Request(exchange));
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.bytes.length == 0 ? -1 : reply.bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.bytes);
        }
    }

    private Reply route(Request request) throws Exception {
        String path = request.path;
        if (path.endsWith("/mobile_services_ios7.cfc")) return eventService(request);
        if (path.endsWith("/mobile_render_engine.cfc")) return RenderEngine.page(this, request);
        if (path.endsWith("/show_mgt_app_services.cfc")) return showListing();
        if (path.endsWith("/getLeadingBoard")) return Messaging.leadingBoard(this, request);
        if (path.contains("/logos/")) return Images.png(path.substring(path.lastIndexOf('/') + 1), 200, 100, null);
        if (path.endsWith("/profile.cfm")) return Images.document(this, request.get("handout_key", "answer_key"));
        return Messaging.serve(this, request);
    }

    static Map<String, String> keys(String... namesAndValues) {
        Map<String, String> keys = new HashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) keys.put(namesAndValues[i], namesAndValues[i + 1]);
        return keys;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    static String newKey() {
        return UUID.randomUUID().toString().toUpperCase(Locale.US);
    }

    String clientOfShow(String showKey) throws Exception {
        return store.value("select client_id from con_parent where key_id = :S", keys("S", showKey));
    }

    /** The user's application key for the show, made with the user's names when the user has none yet. */
    String applicationKey(String userKey, String showKey) throws Exception {
        Map<String, String> keys = keys("U", userKey, "S", showKey, "K", newKey(), "C", clientOfShow(showKey), "T", now());
        String key = store.value("select key_id from con_parent where type = 669 and active = 1 and parent_key = :U and show_id = :S order by create_date", keys);
        if (key != null) return key;
        store.update("insert into con_parent (key_id, client_id, show_id, parent_key, type, active, first_name, last_name, create_date, updated) values (:K, :C, :S, :U, 669, 1,"
                + " (select first_name from con_mast where key_id = :U), (select last_name from con_mast where key_id = :U), :T, :T)", keys);
        return keys.get("K");
    }

    private Reply eventService(Request request) throws Exception {
        String method = String.valueOf(request.get("method"));
        String show = request.get("show_key", "showkey");
        String user = request.get("user_key", "userkey");
        switch (method) {
            case "client_server":
                return Reply.text(String.valueOf(store.value("select server_name from stand_in_client where client_key = :C", keys("C", request.get("client_key")))));
            case "create_account": {
                String key = newKey();
                store.update("insert into con_mast (key_id, client_id, create_date, updated) values (:K, :C, :T, :T)", keys("K", key, "C", request.get("client_key"), "T", now()));
                return Reply.text(key);
            }
            case "GET_USER_DB":
                // A planner login asks with the user's application key and keeps the file as
                // myPlannerDB; the device's own user keeps it as userDB.
                return Reply.zip(Map.of(request.get("application_key") == null ? "userDB" : "myPlannerDB", store.userFile(request.get("client_key"), user)));
            case "eshowMainDB":
                return Reply.zip(Map.of("eshowMainDBiOS7.sqlite", store.showFile(show)));
            case "sync_show_db":
                return Reply.zip(Map.of("showSync", store.showFile(show)));
            case "sync_user_db":
                return Reply.zip(Map.of("userSync", store.userFile(clientOfShow(show), user)));
            case "get_user_polls":
                return Reply.zip(Map.of("poll", store.showFile(show, "sur_detail")));
            case "get_user_messages":
                return Reply.zip(Map.of("message", store.userFile(clientOfShow(show), user, "net_itinerary")));
            case "sync_show_images":
                return Images.showImages(this, show);
            case "sync_user_images":
                return Reply.zip(Map.of("user_images", ("images of " + user + "\n").getBytes(StandardCharsets.UTF_8)));
            case "db_commit":
                return Reply.text("GOOD");
            case "show_level_images":
                return Images.splashList(this, show);
            case "get_image":
                return Images.image(this, request);
            case "get_file":
                return Images.document(this, request.get("file_key"));
            case "get_crm_photo":
                return Images.photo(this, user);
            case "user_photo":
                return Images.upload(this, request);
            case "barcode":
                return Images.barcode(this, user, show);
            case "token":
                store.update("insert or replace into stand_in_token (user_key, device_key, token, show_key) values (:U, :D, :T, :S)",
                        keys("U", user, "D", request.get("device_id"), "T", request.get("token"), "S", show));
                return Reply.text("GOOD");
            case "get_application_key":
                return Reply.text(applicationKey(user, show));
            case "user_login": {
                String account = store.value("select user_key from stand_in_account where email = :E and password = :P", keys("E", request.get("email"), "P", request.get("password")));
                return Reply.text(account == null ? "21" : "20," + account + "," + applicationKey(account, show));
            }
            case "signUp":
                return Accounts.signUp(this, request, show);
            case "forgot_password_link":
                return Accounts.forgotPassword(this, request.get("email"));
            case "forgot_password_url":
                // No reset page of its own: the app then asks forgot_password_link, which mails the link.
                return Reply.text("{\"DATA\":[null]}");
            case "email_user":
                return Accounts.mailUser(this, request);
            case "email_notes":
                return Accounts.mailNotes(this, request, user, show);
            case "sql_execute":
                store.execute(request.get("statement"));
                return Reply.text("GOOD");
            case "track_view":
                store.update("insert into stand_in_view (show_key, user_key, link_key, track_type, create_date) values (:S, :U, :L, :Y, :T)",
                        keys("S", show, "U", user, "L", request.get("link_key"), "Y", request.get("track_type"), "T", now()));
                return Reply.text("GOOD");
            case "trending_sessions":
                return Accounts.trendingSessions(this, show);
            case "trending_exhibitor_product":
                return Accounts.trendingProducts(this, show);
            case "networking_appointment_status":
                return RenderEngine.status(this, request);
            default:
                return new Reply(404, "text/plain", ("no method " + method).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The shows of every client as the container's JSON listing. */
    private Reply showListing() throws Exception {
        StringBuilder json = new StringBuilder("{\"DATA\":[");
        for (Map<String, Object> show : store.query("select con_parent.key_id, con_parent.client_id, con_parent.company_name, con_parent.custom_date1,"
                + " con_parent.custom_date2, con_detail.status from con_parent join con_detail on con_detail.inv_dtl_key = con_parent.key_id"
                + " and con_detail.type = 991 and con_detail.sub_type = 12 where con_parent.type = 601 and con_parent.active = 1", keys())) {
            if (json.charAt(json.length() - 1) == '}') json.append(',');
            json.append("{\"SERVER_NAME\":\"").append(SERVER_NAME.substring("https://".length()))
                    .append("\",\"CLIENT_ID\":\"").append(show.get("client_id"))
                    .append("\",\"SHOW_ID\":\"").append(show.get("key_id"))
                    .append("\",\"SHOW_NAME\":\"").append(show.get("company_name"))
                    .append("\",\"STATUS\":\"").append(show.get("status"))
                    .append("\",\"EVENT_START\":\"").append(show.get("custom_date1"))
                    .append("\",\"EVENT_END\":\"").append(show.get("custom_date2")).append("\"}");
        }
        return Reply.text(json.append("]}").toString());
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    static String base64(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    static List<String> column(List<Map<String, Object>> rows, String name) {
        List<String> values = new ArrayList<>();
        for (Map<String, Object> row : rows) values.add(String.valueOf(row.get(name)));
        return values;
    }

    static Map<String, byte[]> entries(Object... namesAndBytes) {
        Map<String, byte[]> entries = new LinkedHashMap<>();
        for (int i = 0; i < namesAndBytes.length; i += 2) entries.put((String) namesAndBytes[i], (byte[]) namesAndBytes[i + 1]);
        return entries;
    }
}
