// Stand-in for Google Cloud Messaging (play-services-gcm is not served): the one constant the app reads.
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
