/*
 * Static helpers for views and the device: network connectivity, fading a view in or hiding it,
 * and reading the local IPv4 address.
 */
package core.device.base.app.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.animation.AlphaAnimation;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class DeviceUtil {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both read as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Shows the view with a short fade in. */
    public static void animateView(View view) {
        // The view becomes visible before the animation starts, so the fade is drawn; alpha goes
        // from 0 to 1 over 300 ms.
        view.setVisibility(View.VISIBLE);
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(300);
        view.startAnimation(fadeIn);
    }

    public static void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    /** The device's first IPv4 address that is not the loopback, "" when there is none. */
    public static String getIpAddress() {
        try {
            // Interfaces and their addresses are walked in the order the system lists them, and
            // the first match wins.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including a null interface list reaching Collections.list, ends in the
            // "" fallback.
            e.printStackTrace();
        }
        return "";
    }
}
