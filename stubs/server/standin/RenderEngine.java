// Stand-in for the event server's render engine: the appointment form of an exhibitor, built
// from the store (the show's first day gives the time slots), and the posting of it, which keeps
// the appointment request and hands the app the statement that stores it on the device too.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.StandInServer.Reply;
import static standin.StandInServer.keys;

class RenderEngine {

    private static final String[] SLOTS = {"10:00", "11:00", "14:00"};
    private static final int MESSAGE = 10, SUBMIT = 11, SQL = 12;

    /** networking_appointment_status: the key of the registration's appointment with the exhibitor, or new. */
    static Reply status(StandInServer server, StandInServer.Request request) throws Exception {
        Map<String, String> keys = keys("R", request.get("master_key"), "E", request.get("appoint_key"));
        if (server.store().value("select key_id from con_parent where key_id = :E and type = 623 and active = 1", keys) == null) return Reply.text("no");
        String appointment = server.store().value("select key_id from net_itinerary where parent_key = :R and link_key = :E and type = 656"
                + " and sub_type in (1, 2, 3, 6) and active = 1", keys);
        return Reply.text(appointment == null ? "new" : appointment);
    }

    static Reply page(StandInServer server, StandInServer.Request request) throws Exception {
        Map<String, String> keys = keys("R", request.get("master_key"), "E", request.get("appoint_key"), "P", request.get("planner_key"), "S", request.get("show_key"));
        String exhibitor = server.store().value("select company_name from con_parent where key_id = :E", keys);
        String day = server.store().value("select substr(custom_date1, 1, 10) from con_parent where key_id = :S", keys);
        if (exhibitor == null || day == null) return Reply.text("[]");
        if ("post_page".equals(request.get("method"))) return post(server, request.get("json"), keys, day);

        String chosen = server.store().value("select substr(start_date, 12, 5) from net_itinerary where key_id = :P", keys);
        String message = server.store().value("select description from net_itinerary where key_id = :P", keys);
        List<Object> elements = new ArrayList<>();
        elements.add(element(1, "LABEL", "Appointment with " + exhibitor + " on " + day, null, null));
        for (int i = 0; i < SLOTS.length; i++) {
            elements.add(element(2 + i, "RADIO", SLOTS[i], null, SLOTS[i].equals(chosen) ? 1 : 0));
        }
        elements.add(element(MESSAGE, "TEXTAREA", "Message to the exhibitor", message, null));
        elements.add(element(SUBMIT, "SUBMIT", "Request Appointment", null, 0));
        return Reply.text(Json.value(form(elements)));
    }

    private static Map<String, Object> element(int id, String type, String label, String value, Integer checked) {
        Map<String, Object> element = new LinkedHashMap<>();
        element.put("id", id);
        element.put("type", type);
        element.put("label", label);
        element.put("value", value);
        element.put("checked", checked);
        return element;
    }

    private static List<Object> form(List<Object> elements) {
        return List.of(Map.of("rows", List.of(Map.of("columns", List.of(Map.of("elements", elements))))));
    }

    /**
     * Keeps the request for the chosen slot (confirmed 2: asked, not yet confirmed) and answers
     * with the statement that stores it in the user's database; a form without a slot is refused.
     */
    private static Reply post(StandInServer server, String json, Map<String, String> keys, String day) throws Exception {
        String slot = null, message = null;
        for (JsonElement block : JsonParser.parseString(json).getAsJsonArray()) {
            for (JsonElement row : block.getAsJsonObject().getAsJsonArray("rows")) {
                for (JsonElement column : row.getAsJsonObject().getAsJsonArray("columns")) {
                    for (JsonElement item : column.getAsJsonObject().getAsJsonArray("elements")) {
                        JsonObject element = item.getAsJsonObject();
                        String type = element.get("type").getAsString();
                        boolean checked = element.has("checked") && !element.get("checked").isJsonNull() && element.get("checked").getAsInt() == 1;
                        if (type.equals("RADIO") && checked) slot = element.get("label").getAsString();
                        if (type.equals("TEXTAREA") && element.has("value") && !element.get("value").isJsonNull()) message = element.get("value").getAsString();
                    }
                }
            }
        }
        if (slot == null) return Reply.text("[]");
        Map<String, String> values = new LinkedHashMap<>(keys);
        values.put("K", keys.get("P") == null ? StandInServer.newKey() : keys.get("P"));
        values.put("C", server.clientOfShow(keys.get("S")));
        values.put("D", message);
        values.put("B", day + " " + slot + ":00.0");
        values.put("F", day + " " + String.format("%02d", Integer.parseInt(slot.substring(0, 2))) + ":30:00.0");
        values.put("T", StandInServer.now());
        String columns = "(key_id, client_id, show_id, parent_key, link_key, type, sub_type, status, active, confirmed, description, start_date, end_date, create_date, updated)";
        server.store().update("insert or replace into net_itinerary " + columns + " values (:K, :C, :S, :R, :E, 656, 2, 1, 1, 2, :D, :B, :F, :T, :T)", values);
        StringBuilder sql = new StringBuilder("insert or replace into net_itinerary " + columns + " values (");
        for (String name : new String[]{"K", "C", "S", "R", "E"}) sql.append(quote(values.get(name))).append(", ");
        sql.append("656, 2, 1, 1, 2, ").append(quote(message)).append(", ").append(quote(values.get("B"))).append(", ").append(quote(values.get("F")))
                .append(", ").append(quote(values.get("T"))).append(", ").append(quote(values.get("T"))).append(")");
        return Reply.text(Json.value(form(List.of(element(SQL, "SQL", null, sql.toString(), null)))));
    }

    private static String quote(String value) {
        return value == null ? "null" : "'" + value.replace("'", "''") + "'";
    }
}
