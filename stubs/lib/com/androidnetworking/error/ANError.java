// Stand-in for Fast Android Networking (not served): the error of a failed request.
package com.androidnetworking.error;

public class ANError extends Exception {
    public ANError(Throwable cause) {
        // Only the cause is kept in this stub; the library's ANError also carries an error code,
        // body and detail.
        super(cause);
    }
}
