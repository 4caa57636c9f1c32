// Stand-in helper shared by the ad stand-ins in stubs/ (no SDK has it): they serve an ad only when
// the device has an active network connection, and report a load error when it has none.
package adstandin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class AdNetwork {
    private AdNetwork() {
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
