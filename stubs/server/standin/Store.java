// Stand-in for the event server's data (the real server can't be had): one SQLite store loaded
// from stubs/server/schema.sql and seed.sql, from which the app's USER_DB and SHOW_DB files are
// built per client, user and show, and on which the app's cloud statements run.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Store {

    static final Path DIR = Paths.get(System.getProperty("standin.dir", "stubs/server"));

    /** Which rows of each table go into a user file: :C client key, :U user key. */
    private static final Map<String, String> USER_ROWS = new LinkedHashMap<>();
    /** Which rows of each table go into a show file: :S show key, :C the show's client key. */
    private static final Map<String, String> SHOW_ROWS = new LinkedHashMap<>();

    static {
        String registrations = "(select key_id from con_parent where parent_key = :U and type in (605, 657) and sub_type in (3, 5))";
        USER_ROWS.put("con_parent", "(type = 601 and client_id = :C) or parent_key = :U");
        USER_ROWS.put("con_detail", "(type = 991 and sub_type = 12 and client_id = :C) or parent_key in " + registrations);
        USER_ROWS.put("con_mast", "key_id = :U");
        USER_ROWS.put("frm_mast", "client_id = :C and type = 991");
        USER_ROWS.put("frm_detail", "client_id = :C and type = 641 and sub_type = 15");
        // Direct messages, the bookmarks under the user's application keys, the appointments of
        // the user's registrations.
        USER_ROWS.put("net_itinerary", "(sub_type = 29 and (parent_key = :U or link_key = :U))"
                + " or parent_key in (select key_id from con_parent where type = 669 and parent_key = :U)"
                + " or ((parent_key in " + registrations + " or link_key in " + registrations + ") and sub_type in (1, 2, 3, 6) and start_date is not null)");
        USER_ROWS.put("scn_detail", "parent_key in " + registrations);
        USER_ROWS.put("work_queue", "0");

        String association = "(select key_id from con_parent where type = 604 and parent_key = :C)";
        SHOW_ROWS.put("con_parent", "show_id = :S or key_id = :S or (type = 604 and parent_key = :C)");
        SHOW_ROWS.put("con_detail", "show_id = :S");
        SHOW_ROWS.put("frm_mast", "show_id = :S");
        SHOW_ROWS.put("frm_detail", "show_id = :S");
        SHOW_ROWS.put("inv_mast", "show_id = :S or show_id in " + association);
        SHOW_ROWS.put("inv_detail", "show_id = :S or show_id in " + association);
        SHOW_ROWS.put("sur_detail", "show_id = :S or show_id in " + association);
        SHOW_ROWS.put("sup_mast", "show_id = :S");
        SHOW_ROWS.put("sup_pick", "1");
        SHOW_ROWS.put("alerts", "show_id = :S");
        SHOW_ROWS.put("alt_address", "1");
        // The show feed: posts, comments, likes.
        SHOW_ROWS.put("net_itinerary", "show_id = :S and sub_type in (26, 27, 28)");
    }

    private final Connection connection;
    private final Map<String, String> tableColumns = new LinkedHashMap<>();
    private int files;

    public Store() throws IOException, SQLException {
        connection = DriverManager.getConnection("jdbc:sqlite::memory:");
        String schema = new String(Files.readAllBytes(DIR.resolve("schema.sql")), StandardCharsets.UTF_8);
        Matcher table = Pattern.compile("CREATE TABLE (\\w+) \\((.*?)\\);", Pattern.DOTALL).matcher(schema);
        while (table.find()) tableColumns.put(table.group(1), table.group(2));
        run(schema);
        run(new String(Files.readAllBytes(DIR.resolve("seed.sql")), StandardCharsets.UTF_8));
    }

    private void run(String script) throws SQLException {
        try (Statement statement = connection.createStatement()) {
            for (String sql : script.replaceAll("(?m)^--.*$", "").split(";\\s*(\\n|$)")) {
                if (!sql.trim().isEmpty()) statement.executeUpdate(sql);
            }
        }
    }

    /** Runs one statement, its :NAME tokens bound to the values of the map. */
    public synchronized int update(String sql, Map<String, String> values) throws SQLException {
        try (PreparedStatement statement = prepare(sql, values)) {
            return statement.executeUpdate();
        }
    }

    /** The rows of a query, each a column name to value map. */
    public synchronized List<Map<String, Object>> query(String sql, Map<String, String> values) throws SQLException {
        List<Map<String, Object>> rows = new ArrayList<>();
        try (PreparedStatement statement = prepare(sql, values); ResultSet result = statement.executeQuery()) {
            while (result.next()) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (int i = 1; i <= result.getMetaData().getColumnCount(); i++) {
                    row.put(result.getMetaData().getColumnLabel(i), result.getObject(i));
                }
                rows.add(row);
            }
        }
        return rows;
    }

    /** The first column of the first row, or null. */
    public String value(String sql, Map<String, String> values) throws SQLException {
        List<Map<String, Object>> rows = query(sql, values);
        if (rows.isEmpty()) return null;
        Object first = rows.get(0).values().iterator().next();
        return first == null ? null : String.valueOf(first);
    }

    /** A statement the app sent as text (sql_execute): it is run as it stands. */
    public synchronized void execute(String statement) throws SQLException {
        try (Statement sql = connection.createStatement()) {
            sql.executeUpdate(statement);
        }
    }

    /** Keeps an uploaded picture under a key. */
    public synchronized void saveImage(String key, byte[] image) throws SQLException {
        try (PreparedStatement statement = connection.prepareStatement("insert or replace into stand_in_image (key_id, image) values (?, ?)")) {
            statement.setString(1, key);
            statement.setBytes(2, image);
            statement.executeUpdate();
        }
    }

    private PreparedStatement prepare(String sql, Map<String, String> values) throws SQLException {
        List<String> bound = new ArrayList<>();
        Matcher token = Pattern.compile(":([A-Za-z_]+)").matcher(sql);
        StringBuffer text = new StringBuffer();
        while (token.find()) {
            bound.add(values.get(token.group(1)));
            token.appendReplacement(text, "?");
        }
        token.appendTail(text);
        PreparedStatement statement = connection.prepareStatement(text.toString());
        for (int i = 0; i < bound.size(); i++) statement.setString(i + 1, bound.get(i));
        return statement;
    }

    /** The user database of a user of a client, as an SQLite file. */
    public byte[] userFile(String clientKey, String userKey, String... tables) throws Exception {
        return file(USER_ROWS, Map.of("C", String.valueOf(clientKey), "U", String.valueOf(userKey)), tables);
    }

    /** The show database of a show, as an SQLite file. */
    public byte[] showFile(String showKey, String... tables) throws Exception {
        String client = value("select client_id from con_parent where key_id = :S", Map.of("S", showKey));
        return file(SHOW_ROWS, Map.of("S", showKey, "C", String.valueOf(client)), tables);
    }

    /**
     * Copies the chosen rows of the tables (all the file's tables when none are named) into a new
     * SQLite file with the same columns.
     */
    private synchronized byte[] file(Map<String, String> rows, Map<String, String> keys, String... tables) throws Exception {
        Path path = Files.createTempFile("standin-" + (++files), ".sqlite");
        Files.delete(path);
        try (PreparedStatement attach = connection.prepareStatement("attach database ? as f")) {
            attach.setString(1, path.toString());
            attach.execute();
        }
        try {
            List<String> names = tables.length == 0 ? new ArrayList<>(rows.keySet()) : List.of(tables);
            try (Statement statement = connection.createStatement()) {
                for (String name : names) statement.executeUpdate("create table f." + name + " (" + tableColumns.get(name) + ")");
            }
            for (String name : names) {
                try (PreparedStatement copy = prepare("insert into f." + name + " select * from main." + name + " where " + rows.get(name), keys)) {
                    copy.executeUpdate();
                }
            }
        } finally {
            try (Statement statement = connection.createStatement()) {
                statement.execute("detach database f");
            }
        }
        byte[] bytes = Files.readAllBytes(path);
        Files.delete(path);
        return bytes;
    }

    /** A zip holding the named entries. */
    public static byte[] zip(Map<String, byte[]> entries) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
                zip.putNextEntry(new ZipEntry(entry.getKey()));
                zip.write(entry.getValue());
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }
}
