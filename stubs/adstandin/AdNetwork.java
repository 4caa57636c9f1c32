// Stand-in helper shared by the ad stand-ins in stubs/ (no SDK has it): they serve an ad only when
// the device has an active network connection, and report a load error when it has none.
package adstandin;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.widget.TextView;

public final class AdNetwork {
    private AdNetwork() {
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** What a stand-in ad shows: a solid box with the word "Ad". */
    public static TextView placeholder(Context context) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.LTGRAY);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight((int) (80 * context.getResources().getDisplayMetrics().density));
        return view;
    }
}
