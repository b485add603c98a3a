// The start command of the app (see README): starts the stand-in server, runs the app under
// Robolectric, its host here, from the launcher intent, and prints the screen it comes to.
package standin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppHost host = AppHost.launch();
        System.out.println("Screen: " + host.current().getClass().getSimpleName());
        for (String text : host.texts()) System.out.println("  " + text);
    }
}
