package stub;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part that a device plays for the app under Robolectric: it runs the stub server on
 * a loopback port, points network.Config at it through its setting, sends the sticky
 * CONNECTIVITY_ACTION that a device keeps, and runs the main looper until the app's calls to the
 * server have been answered.
 */
public class Host {
    public static StubServer server;

    /** Starts the server on the data file of the setting lyali.data (stubs/data.json if unset). */
    public static StubServer start() {
        server = StubServer.start(0, System.getProperty("lyali.data"));
        System.setProperty("lyali.server", server.url());
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        return server;
    }

    /** Runs the main looper until it and the server have been quiet for a while (10 s at most). */
    public static void settle() {
        long end = System.currentTimeMillis() + 10000, quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            if (!shadowOf(Looper.getMainLooper()).isIdle() || server.busy()) {
                shadowOf(Looper.getMainLooper()).idle();
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 300) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
