/*
 * Makes Robolectric's ConnectivityManager report a Wi-Fi and a mobile network with their type
 * names filled in. Each call replaces both entries: mobile is always disconnected, and Wi-Fi
 * follows the flag, so a later call overrides an earlier one.
 */
package solrivo.seventeen;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part that Robolectric leaves out: device networks that name their type, as a phone's do.
 */
public final class Host {

    private Host() {
    }

    /** Online: WIFI connected; offline: WIFI and MOBILE both disconnected. */
    public static void network(boolean online) {
        ShadowConnectivityManager connectivity = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class));
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, "MOBILE", false));
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, "WIFI", online));
    }

    /**
     * Detailed and coarse state both follow the flag. The subtype is 0 and the network is marked
     * available.
     */
    private static NetworkInfo network(int type, String typeName, boolean connected) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        // ShadowNetworkInfo.newInstance takes no type name, so the private field is written by
        // reflection.
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        return info;
    }
}
