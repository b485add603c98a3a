/*
 * Reacts to an instance ID token refresh by starting MyGcmIntentService, which fetches, stores and
 * broadcasts the new token.
 */
package com.jalralor.showcase;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class MyGcmInstanceIDService extends InstanceIDListenerService {
    @Override
    public void onTokenRefresh() {
        Intent intent = new Intent(this, MyGcmIntentService.class);
        startService(intent);
    }
}
