package com.jalralor.showcase;

import standin.AppHost;

/**
 * The ways into the seed's shows that the tests share.
 */
public class Shows {

    /** Launches the app, enters the demo show with its access code and starts it: the home screen. */
    public static AppHost enterDemoShow() throws Exception {
        AppHost host = AppHost.launch();
        host.click("Demo Show 2030");
        host.type(R.id.editText_access_code, "OPEN2030");
        host.click("Load");
        host.click("Start");
        return host;
    }
}
