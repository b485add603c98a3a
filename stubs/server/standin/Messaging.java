// Stand-in for the messaging service of the show feed and the direct messages, and for the
// gaming service's leading board: posts, comments, likes and messages are kept in the store's
// net_itinerary and come back on the next sync.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.StandInServer.Reply;
import static standin.StandInServer.keys;
import static standin.StandInServer.now;

class Messaging {

    private static final String INSERT = "insert into net_itinerary (key_id, client_id, show_id, parent_key, link_key, type, sub_type, status,"
            + " active, modified, description, create_date, updated) values (:K, :C, :S, :U, :L, 656, :Y, 1, 1, :M, :D, :T, :T)";

    static Reply serve(StandInServer server, StandInServer.Request request) throws Exception {
        Map<String, String> values = keys("C", request.get("clientkey"), "S", request.get("showkey"), "U", request.get("userkey"),
                "L", request.get("messagekey"), "D", request.get("message"), "M", "0", "T", now());
        switch (request.path) {
            case "/SyncMessages":
                return sync(server, request);
            case "/AddMessage": {
                values.put("K", request.get("messagekey"));
                values.put("L", request.get("showkey"));
                values.put("Y", "28");
                String image = request.get("image");
                if (image != null) {
                    values.put("M", "1");
                    server.store().saveImage(request.get("messagekey"), Base64.getDecoder().decode(image));
                }
                server.store().update(INSERT, values);
                return Reply.text("GOOD");
            }
            case "/AddLike":
                values.put("K", request.get("likekey"));
                values.put("Y", "26");
                values.put("D", null);
                server.store().update(INSERT, values);
                return Reply.text("GOOD");
            case "/RemoveLike":
                server.store().update("update net_itinerary set active = 0, updated = :T where parent_key = :U and link_key = :L and sub_type = 26", values);
                return Reply.text("GOOD");
            case "/AddComment":
                values.put("K", request.get("commentkey"));
                values.put("Y", "27");
                server.store().update(INSERT, values);
                return Reply.text("GOOD");
            case "/SendDirectMessage":
                values.put("K", request.get("messagekey"));
                values.put("L", request.get("targetuserkey"));
                values.put("Y", "29");
                server.store().update(INSERT, values);
                return Reply.text("GOOD");
            case "/GetImage": {
                List<Map<String, Object>> image = server.store().query("select image from stand_in_image where key_id = :K", keys("K", request.get("messagekey")));
                return image.isEmpty() ? new Reply(404, "text/plain", "no image".getBytes(StandardCharsets.UTF_8)) : new Reply(200, "image/jpeg", (byte[]) image.get(0).get("image"));
            }
            default:
                return new Reply(404, "text/plain", ("no path " + request.path).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The message rows of the asked sub types changed since the end date (the app's last sync):
     * the show's feed rows, or the user's direct messages.
     */
    private static Reply sync(StandInServer server, StandInServer.Request request) throws Exception {
        List<String> subTypes = List.of(request.get("sub_type").split("\\|"));
        boolean direct = subTypes.contains("29");
        Map<String, String> values = keys("S", request.get("showkey"), "U", request.get("userkey"), "E", request.get("enddate"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : server.store().query("select * from net_itinerary where show_id = :S and type = 656 and updated > :E"
                + (direct ? " and (parent_key = :U or link_key = :U)" : ""), values)) {
            if (subTypes.contains(String.valueOf(row.get("sub_type")))) rows.add(row);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("TABLE_INFO", List.of(Map.of("TABLE_NAME", "net_itinerary"), Map.of("DATABASE_NAME", direct ? "User_DB" : "Main_DB")));
        reply.put("DATA", rows);
        return Reply.text(Json.value(reply));
    }

    /** The show's scavenger hunt players with their achievements, best score first. */
    static Reply leadingBoard(StandInServer server, StandInServer.Request request) throws Exception {
        List<Map<String, Object>> players = server.store().query("select badge_id, first_name, last_name, sum(point) total, sum(possible) possible"
                + " from stand_in_achievement where show_id = :S group by badge_id order by total desc", keys("S", request.get("show_id")));
        List<Map<String, Object>> board = new ArrayList<>();
        for (Map<String, Object> player : players) {
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("rank", board.size() + 1);
            entry.put("badgeid", player.get("badge_id"));
            entry.put("firstName", player.get("first_name"));
            entry.put("lastName", player.get("last_name"));
            entry.put("show_id", request.get("show_id"));
            entry.put("active", 1);
            entry.put("totalAchievementPoints", player.get("total"));
            entry.put("totalPossiblePoints", player.get("possible"));
            List<Map<String, Object>> achievements = new ArrayList<>();
            for (Map<String, Object> done : server.store().query("select code, point, completion_time from stand_in_achievement where show_id = :S and badge_id = :B",
                    keys("S", request.get("show_id"), "B", String.valueOf(player.get("badge_id"))))) {
                Map<String, Object> achievement = new LinkedHashMap<>();
                achievement.put("code", done.get("code"));
                achievement.put("point", done.get("point"));
                achievement.put("completionTime", done.get("completion_time"));
                achievements.add(achievement);
            }
            entry.put("achievement", achievements);
            board.add(entry);
        }
        return Reply.text(Json.value(board));
    }
}
