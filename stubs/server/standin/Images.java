// Stand-in for the event server's images and files: each is drawn or written from the store's
// rows (a plain coloured picture with its name, a one-page document with its title).
package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import static standin.StandInServer.Reply;
import static standin.StandInServer.keys;

class Images {

    static {
        System.setProperty("java.awt.headless", "true");
    }

    /** A picture of the given size in a colour of its name, the label written on it. */
    static byte[] draw(String name, int width, int height, String label) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.getHSBColor((name.hashCode() & 0xFFFF) / 65535f, 0.45f, 0.85f));
        graphics.fillRect(0, 0, width, height);
        if (label != null) {
            graphics.setColor(Color.BLACK);
            graphics.drawString(label, 8, height / 2);
        }
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static Reply png(String name, int width, int height, String label) throws IOException {
        return new Reply(200, "image/png", draw(name, width, height, label));
    }

    /** The show's splash pictures: their link keys and dates, in the server's JSON form. */
    static Reply splashList(StandInServer server, String show) throws Exception {
        SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        SimpleDateFormat out = new SimpleDateFormat("MMMMM, dd yyyy HH:mm:ss", Locale.US);
        StringBuilder json = new StringBuilder("{\"DATA\":[");
        for (Map<String, Object> row : server.store().query("select key_id, updated from sup_mast where show_id = :S and type = 991"
                + " and sub_type = 6 and status = 3 and active = 1 order by display_order", keys("S", show))) {
            if (json.charAt(json.length() - 1) == ']') json.append(',');
            json.append("[\"").append(row.get("key_id")).append("\",\"").append(out.format(in.parse(String.valueOf(row.get("updated"))))).append("\"]");
        }
        return Reply.text(json.append("]}").toString());
    }

    /** get_image: the picture of the kind and key the request names. */
    static Reply image(StandInServer server, StandInServer.Request request) throws Exception {
        String link = String.valueOf(request.get("link_key", "show_key"));
        switch (String.valueOf(request.get("image_type"))) {
            case "show_splash_image": {
                String title = server.store().value("select title from sup_mast where key_id = :K", keys("K", link));
                return title == null ? missing() : png(link, 360, 640, title);
            }
            case "show_icon":
                return png(link, 96, 96, server.store().value("select company_name from con_parent where key_id = :K", keys("K", link)));
            case "map_background": {
                // The plan's outline at the size of its canvas.
                List<Map<String, Object>> canvas = server.store().query("select size_x, size_y from inv_mast where type = 619 and sub_type = 9 and active = 1"
                        + " and show_id = (select show_id from inv_mast where key_id = :K)", keys("K", link));
                if (canvas.isEmpty()) return missing();
                int width = ((Number) canvas.get(0).get("size_x")).intValue(), height = ((Number) canvas.get(0).get("size_y")).intValue();
                float scale = 1000f / Math.max(width, height);
                return png(link, Math.round(width * scale), Math.round(height * scale), "Hall");
            }
            case "hotspot_icon":
                return png(link, 24, 24, null);
            case "hotspot_image_mouseover":
                return png(link, 300, 200, server.store().value("select title from inv_mast where key_id = :K", keys("K", link)));
            case "banner":
            case "menu_icon":
            case "session_sponsor_logo":
                return png(link, 200, 100, null);
            default:
                return missing();
        }
    }

    private static Reply missing() {
        return new Reply(404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
    }

    /** The menu icons and banners of the show, under the names the app looks for. */
    static Reply showImages(StandInServer server, String show) throws Exception {
        SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat stamp = new SimpleDateFormat("yy-MM-dd-HH-mm", Locale.US);
        Map<String, byte[]> entries = new LinkedHashMap<>();
        for (Map<String, Object> menu : server.store().query("select sub_type, updated from sup_mast where show_id = :S and type = 996 and active = 1", keys("S", show))) {
            String name = "m_icon" + menu.get("sub_type") + "-" + stamp.format(in.parse(String.valueOf(menu.get("updated")))) + "@2x.png";
            entries.put(name, draw(name, 48, 48, null));
        }
        for (Map<String, Object> banner : server.store().query("select key_id, title from sup_mast where show_id = :S and type = 991 and sub_type = 1 and status = 3 and active = 1", keys("S", show))) {
            String name = "BANNERLOGO_" + banner.get("key_id") + ".PNG";
            entries.put(name, draw(name, 600, 150, String.valueOf(banner.get("title"))));
        }
        // The zip's index, named after it: the app checks that it arrived.
        entries.put("show_images", String.join("\n", entries.keySet()).getBytes(StandardCharsets.UTF_8));
        return Reply.zip(entries);
    }

    /** A one-page PDF document whose text is the title of the document row. */
    static Reply document(StandInServer server, String key) throws Exception {
        String title = server.store().value("select title from sup_mast where key_id = :K union all select title from inv_detail where key_id = :K"
                + " union all select description from sur_detail where key_id = :K", keys("K", key));
        if (title == null) return missing();
        String text = "BT /F1 18 Tf 72 720 Td (" + title.replaceAll("[()\\\\]", "") + ") Tj ET";
        String pdf = "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
                + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 612 792]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>endobj\n"
                + "4 0 obj<</Length " + text.length() + ">>stream\n" + text + "\nendstream endobj\n"
                + "5 0 obj<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n";
        return new Reply(200, "application/pdf", pdf.getBytes(StandardCharsets.ISO_8859_1));
    }

    /** The user's photo: the one uploaded, or one drawn with the user's initials. */
    static Reply photo(StandInServer server, String user) throws Exception {
        List<Map<String, Object>> uploaded = server.store().query("select image from stand_in_image where key_id = :K", keys("K", user));
        if (!uploaded.isEmpty()) return new Reply(200, "image/jpeg", (byte[]) uploaded.get(0).get("image"));
        String name = server.store().value("select first_name || ' ' || last_name from con_parent where parent_key = :K union all"
                + " select first_name || ' ' || last_name from con_mast where key_id = :K", keys("K", user));
        return png(String.valueOf(user), 96, 96, name);
    }

    /** user_photo: keeps the "photo" part of the multipart form as the user's photo. */
    static Reply upload(StandInServer server, StandInServer.Request request) throws Exception {
        String boundary = "--" + request.contentType.substring(request.contentType.indexOf("boundary=") + "boundary=".length());
        String body = new String(request.body, StandardCharsets.ISO_8859_1);
        int part = body.indexOf("name=\"photo\"");
        if (part < 0) return Reply.text("NO PHOTO");
        int start = body.indexOf("\r\n\r\n", part) + 4, end = body.indexOf("\r\n" + boundary, start);
        byte[] photo = body.substring(start, end).getBytes(StandardCharsets.ISO_8859_1);
        server.store().saveImage(request.get("user_key"), photo);
        return Reply.text("GOOD");
    }

    /** The bars of the user's badge number at the show. */
    static Reply barcode(StandInServer server, String user, String show) throws Exception {
        String badge = server.store().value("select order_number from con_parent where parent_key = :U and show_id = :S and type = 605"
                + " and order_number is not null", keys("U", user, "S", show));
        if (badge == null) return missing();
        BufferedImage image = new BufferedImage(20 + badge.length() * 22, 80, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
        graphics.setColor(Color.BLACK);
        for (int i = 0; i < badge.length(); i++) {
            int digit = badge.charAt(i) % 10;
            for (int bar = 0; bar < 4; bar++) {
                if ((digit >> bar & 1) == 1) graphics.fillRect(10 + i * 22 + bar * 5, 5, 3, 70);
            }
        }
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }
}
