/*
 * Helpers shared by activities: a connectivity check on the active network, a transparent status
 * bar, and one request for whichever of three runtime permissions are still missing.
 */
package br.com.jalnodex.view.base;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends Activity {
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.POST_NOTIFICATIONS};

    protected boolean isConnected() {
        NetworkInfo network = getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        // No active network gives null, which reads as offline.
        return network != null && network.isConnected();
    }

    protected void setTransparency() {
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Asks for the runtime permissions that the camera, the photo file and notifications need and
     * that are not granted yet.
     */
    protected void checkPermission() {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            // Request code 0; when all three permissions are already granted, nothing is asked.
            requestPermissions(missing.toArray(new String[0]), 0);
        }
    }
}
