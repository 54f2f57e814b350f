/*
 * Reports whether an active network is available, and answers false whenever it cannot check.
 */
package app.data.repository;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.content.ContextCompat;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean available = false;
        // Without ACCESS_NETWORK_STATE granted, the query is skipped and false is returned, so a
        // missing permission reads as offline.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when no network is active, which also leaves the
            // result false.
            if (networkInfo != null) {
                available = networkInfo.isAvailable();
            }
        }
        return available;
    }

}
