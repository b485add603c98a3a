// Stand-in for the event server's accounts, mail and statistics: planner sign-up, password
// reset and the mails the app asks for are kept in the store; trending lists are counted from
// the views that the app recorded.
package standin;

import java.util.List;
import java.util.Map;

import static standin.StandInServer.Reply;
import static standin.StandInServer.keys;
import static standin.StandInServer.newKey;
import static standin.StandInServer.now;

class Accounts {

    /** Creates the planner account: GOOD, or USED when the e-mail has one. */
    static Reply signUp(StandInServer server, StandInServer.Request request, String show) throws Exception {
        Map<String, String> account = keys("E", request.get("email"), "P", request.get("password"), "U", newKey(),
                "C", server.clientOfShow(show), "F", request.get("first_name"), "L", request.get("last_name"), "T", now());
        if (server.store().value("select user_key from stand_in_account where email = :E", account) != null) return Reply.text("USED");
        server.store().update("insert into stand_in_account (email, password, user_key, client_id) values (:E, :P, :U, :C)", account);
        server.store().update("insert into con_mast (key_id, client_id, first_name, last_name, email, create_date, updated) values (:U, :C, :F, :L, :E, :T, :T)", account);
        return Reply.text("GOOD");
    }

    /** Mails a reset link to a known e-mail: GOOD, or NOT FOUND. */
    static Reply forgotPassword(StandInServer server, String email) throws Exception {
        if (server.store().value("select user_key from stand_in_account where email = :E", keys("E", email)) == null) return Reply.text("NOT FOUND");
        mail(server, email, "Reset your password", StandInServer.SERVER_NAME + "/reset_password.cfm?email=" + email);
        return Reply.text("GOOD");
    }

    static void mail(StandInServer server, String recipient, String subject, String body) throws Exception {
        server.store().update("insert into stand_in_mail (recipient, subject, body, create_date) values (:R, :S, :B, :T)",
                keys("R", recipient, "S", subject, "B", body, "T", now()));
    }

    /** email_user: mails the message to the exhibitor or speaker whose key it names. */
    static Reply mailUser(StandInServer server, StandInServer.Request request) throws Exception {
        String recipient = server.store().value("select email from con_parent where (key_id = :K or parent_key = :K) and email is not null",
                keys("K", request.get("master_key")));
        if (recipient == null) return Reply.text("NO RECIPIENT");
        // The app sends the message as an SQL string literal.
        String message = request.get("message");
        if (message != null && message.length() > 1 && message.startsWith("'") && message.endsWith("'")) {
            message = message.substring(1, message.length() - 1).replace("''", "'");
        }
        mail(server, recipient, "Message to " + request.get("type"), message);
        return Reply.text("GOOD");
    }

    /** email_notes: mails the user the notes of the user's bookmarks at the show. */
    static Reply mailNotes(StandInServer server, StandInServer.Request request, String user, String show) throws Exception {
        List<Map<String, Object>> notes = server.store().query("select description from net_itinerary where parent_key = :A and show_id = :S"
                + " and type = 656 and active = 1 and description is not null and description <> ''", keys("A", request.get("application_key"), "S", show));
        if (notes.isEmpty()) return Reply.text("NO NOTES");
        mail(server, request.get("email"), "Your notes", String.join("\n", StandInServer.column(notes, "description")));
        return Reply.text("GOOD");
    }

    /** The five most viewed sessions, as a list of quoted keys. */
    static Reply trendingSessions(StandInServer server, String show) throws Exception {
        List<Map<String, Object>> top = server.store().query("select link_key from stand_in_view where show_key = :S and track_type = 2"
                + " group by link_key order by count(*) desc limit 5", keys("S", show));
        StringBuilder list = new StringBuilder();
        for (String key : StandInServer.column(top, "link_key")) list.append(list.length() == 0 ? "" : ",").append('\'').append(key).append('\'');
        return Reply.text(list.toString());
    }

    /**
     * The product categories of the five most viewed exhibitors, as "category^option^question"
     * items joined by '|'.
     */
    static Reply trendingProducts(StandInServer server, String show) throws Exception {
        List<Map<String, Object>> top = server.store().query("select inv_detail.title, inv_detail.key_id option_key, inv_mast.key_id question_key"
                + " from stand_in_view join con_parent directory on directory.parent_key = stand_in_view.link_key and directory.type = 635"
                + " join sur_detail on sur_detail.parent_key = directory.key_id and sur_detail.active = 1"
                + " join inv_detail on inv_detail.key_id = sur_detail.inv_dtl_key join inv_mast on inv_mast.key_id = inv_detail.parent_key and inv_mast.net_code = 1003"
                + " where stand_in_view.show_key = :S and stand_in_view.track_type = 1"
                + " group by inv_detail.key_id order by count(*) desc limit 5", keys("S", show));
        StringBuilder list = new StringBuilder();
        for (Map<String, Object> product : top) {
            list.append(list.length() == 0 ? "" : "|").append(product.get("title")).append('^').append(product.get("option_key")).append('^').append(product.get("question_key"));
        }
        return Reply.text(list.toString());
    }
}
