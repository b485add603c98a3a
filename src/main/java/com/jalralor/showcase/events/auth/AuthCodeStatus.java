/*
 * Only names the steps; the constants carry no data or behavior.
 */
package com.jalralor.showcase.events.auth;

/**
 * The steps of AuthController.run: the access-code check, the login check, then entering the
 * show.
 */
public enum AuthCodeStatus {
    CHECK_ACCESS_CODE,
    CHECK_LOGIN,
    EXECUTE
}
