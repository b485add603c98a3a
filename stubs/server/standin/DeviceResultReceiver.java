// Part of the device stand-in (see README): a result sent to a ResultReceiver runs the platform's
// own send, which hands it to the Handler the receiver was made with, as on a device (Robolectric's
// own shadow calls the receiver on the sender's thread). Named in robolectric.properties.
package standin;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.os.Bundle;
import android.os.ResultReceiver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(ResultReceiver.class)
public class DeviceResultReceiver {

    @RealObject private ResultReceiver receiver;

    @Implementation
    protected void send(int resultCode, Bundle resultData) {
        reflector(Platform.class, receiver).send(resultCode, resultData);
    }

    @ForType(ResultReceiver.class)
    interface Platform {
        @Direct
        void send(int resultCode, Bundle resultData);
    }
}
