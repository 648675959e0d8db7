package br.com.jalnodex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.jalnodex.service.FirebaseServiceNotificacao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: `mvn -q test -Dtest=Launch [-Dtoken=abc]` runs the app in Robolectric as a device
 * would, plays the WebView engine's part for the first page and prints the loaded URL and the
 * screen that shows. The tests use its steps.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    /** Delivers a new token through the messaging service, as the messaging server does. */
    public static void deliverToken(String token) {
        Intent intent = new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", token);
        Robolectric.buildService(FirebaseServiceNotificacao.class, intent).create().startCommand(0, 1);
    }

    /** Starts the launcher activity that the manifest names, as a tap on its icon would. */
    public static Activity start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, launch).setup().get();
    }

    /** Runs the main thread until the first page is loaded, and gives its URL. */
    public static String awaitFirstLoad(Activity activity) throws InterruptedException {
        WebView webView = activity.findViewById(R.id.webView);
        long deadline = System.currentTimeMillis() + 20000;
        while (shadowOf(webView).getLastLoadedUrl() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** The name of the screen that shows. */
    public static String screen(Activity activity) {
        for (int id : new int[]{R.id.loadContainer, R.id.pg_jalnodex, R.id.webView, R.id.errorContainer}) {
            if (activity.findViewById(id).getVisibility() == View.VISIBLE) {
                return activity.getResources().getResourceEntryName(id);
            }
        }
        return "none";
    }

    @Test
    public void launch() throws Exception {
        String token = System.getProperty("token");
        if (token != null) {
            deliverToken(token);
        }
        Activity activity = start();
        String url = awaitFirstLoad(activity);
        WebView webView = activity.findViewById(R.id.webView);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, url, null);
        client.onPageFinished(webView, url);
        System.out.println("Loaded: " + url);
        System.out.println("Screen: " + screen(activity));
    }
}
