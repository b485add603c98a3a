/*
 * Builds the URLs of the messaging service's endpoints by joining their parameters onto one server
 * root, and supplies the OkHttp client that signs calls to it. Callers such as the upload service
 * and the image loader take a URL from here and send it with a client from
 * initializeAuthenticatedClient, so every endpoint uses the same keys. Each method puts its values
 * into the query in a fixed order, whatever order its arguments come in.
 */
package com.jalralor.showcase.aws;

import java.io.IOException;

import okhttp3.Authenticator;
import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * The messaging service of the show feed and the direct messages: its URLs and its client.
 */
public class AWS {

    private static final String SERVER = "https://mobilesync.eventhost.example/";
    /**
     * Sent together as the user name and password of HTTP Basic authentication by the
     * authenticator below.
     */
    private static final String ACCESS_KEY_ID = "YOUR_ACCESS_KEY_ID";
    private static final String SECRET_ACCESS_KEY = "YOUR_SECRET_ACCESS_KEY";

    /**
     * The sub_type of each kind of message row (net_itinerary type 656).
     */
    public static class SubTypes {
        /**
         * Values of the sub_type parameter of syncMessages; LIKE and COMMENT asked for together go
         * as "26|27".
         */
        public static final int LIKE = 26;
        public static final int COMMENT = 27;
        public static final int SHOW_MESSAGE = 28;
        public static final int USER_MESSAGE = 29;
    }

    /**
     * A client that answers the service's authentication challenge with the app's keys.
     */
    public static OkHttpClient initializeAuthenticatedClient() {
        // Each call builds a fresh client with its own connection pool and dispatcher, so callers
        // share nothing but the keys.
        return new OkHttpClient.Builder()
                .authenticator(new Authenticator() {
                    @Override
                    public Request authenticate(Route route, Response response) throws IOException {
                        // OkHttp calls this after a 401. If the failed request already carried
                        // credentials, returning null gives up and hands the 401 back instead of
                        // retrying with the same keys without end.
                        if (response.request().header("Authorization") != null) return null;
                        // Otherwise the request is sent again, once, with a Basic Authorization
                        // header built from the two keys.
                        return response.request().newBuilder().header("Authorization", Credentials.basic(ACCESS_KEY_ID, SECRET_ACCESS_KEY)).build();
                    }
                })
                .build();
    }

    /**
     * The rows of the given sub types (several joined by "|") changed between the two dates, as
     * JSON rows with their table and database.
     */
    public static String syncMessages(String startDate, String endDate, String userKey, String showKey, String subType) {
        return SERVER + "SyncMessages?userKey=" + userKey + "&startDate=" + startDate + "&endDate=" + endDate + "&showKey=" + showKey + "&sub_type=" + subType;
    }

    /** A post to the show feed; the text and image go in the form. */
    public static String addMessageURL(String clientKey, String userKey, String showKey, String messageKey) {
        return SERVER + "AddMessage?clientKey=" + clientKey + "&userKey=" + userKey + "&showKey=" + showKey + "&messageKey=" + messageKey;
    }

    /**
     * Takes the same arguments in the same order as removeLikeURL and differs from it only in the
     * endpoint.
     */
    public static String addLikeURL(String clientKey, String messageKey, String userKey, String showKey, String likeKey) {
        return SERVER + "AddLike?clientKey=" + clientKey + "&messageKey=" + messageKey + "&userKey=" + userKey + "&showKey=" + showKey + "&likeKey=" + likeKey;
    }

    /** Takes back the user's like of the message. */
    public static String removeLikeURL(String clientKey, String messageKey, String userKey, String showKey, String likeKey) {
        return SERVER + "RemoveLike?clientKey=" + clientKey + "&messageKey=" + messageKey + "&userKey=" + userKey + "&showKey=" + showKey + "&likeKey=" + likeKey;
    }

    /** A comment on the message; its text goes in the form. */
    public static String addCommentURL(String clientKey, String messageKey, String userKey, String showKey, String commentKey) {
        return SERVER + "AddComment?clientKey=" + clientKey + "&messageKey=" + messageKey + "&userKey=" + userKey + "&showKey=" + showKey + "&commentKey=" + commentKey;
    }

    /** A direct message to the target user; its text goes in the form. */
    public static String sendDirectMessage(String clientKey, String targetUserKey, String userKey, String showKey, String messageKey) {
        return SERVER + "SendDirectMessage?clientKey=" + clientKey + "&targetUserKey=" + targetUserKey + "&userKey=" + userKey + "&showKey=" + showKey + "&messageKey=" + messageKey;
    }

    /** The image posted with a feed message. */
    static String getImageURL(String messageKey) {
        // Package-private, so only classes of this package, such as AWSImageServices, can build
        // it.
        return SERVER + "GetImage?messageKey=" + messageKey;
    }
}
