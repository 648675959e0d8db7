/*
 * Runs MainActivity under Robolectric through Launch's steps and checks its WebView shell: the
 * first URL with the stored token; the loading, page and error screens; offline handling across
 * create, restart and resume; retry; error reports; external links; file upload from a picker or
 * the camera; and back and key handling. Robolectric's WebView loads nothing, so the tests call
 * the WebViewClient and WebChromeClient callbacks themselves in place of the engine.
 */
package br.com.jalnodex.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import br.com.jalnodex.Launch;
import br.com.jalnodex.R;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The app's start URL; the first load adds a tfb parameter that holds the stored token, or
     * false when there is none.
     */
    private static final String BASE = "https://www.cardstore.example/_mobile/?tcg=3";

    /** Opens the app with a token stored, so that the first load comes at once. */
    private static MainActivity opened() throws Exception {
        Launch.deliverToken("abc");
        MainActivity activity = (MainActivity) Launch.start();
        Launch.awaitFirstLoad(activity);
        return activity;
    }

    private static WebViewClient client(MainActivity activity) {
        // Read afresh on each call, since a retry installs a new client.
        return shadowOf(activity.webView).getWebViewClient();
    }

    private static void setNetwork(NetworkInfo network) {
        // A null active network reads as no connection.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(network);
    }

    private static WebResourceRequest request(String url) {
        // A subframe GET request with a user gesture and no headers, for the callbacks that take a
        // WebResourceRequest.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void opensTheSiteWithTheStoredToken() throws Exception {
        Launch.deliverToken("abc");
        MainActivity activity = (MainActivity) Launch.start();
        // The loading screen shows before the first load.
        assertEquals("loadContainer", Launch.screen(activity));
        assertEquals(BASE + "&tfb=abc", Launch.awaitFirstLoad(activity));
        WebSettings settings = activity.webView.getSettings();
        assertTrue(settings.getJavaScriptEnabled() && settings.getDomStorageEnabled() && settings.getAllowFileAccess());
        // -1 is WebSettings.LOAD_DEFAULT while online; offline the app switches to 1,
        // LOAD_CACHE_ELSE_NETWORK.
        assertEquals(-1, settings.getCacheMode());
        assertTrue(shadowOf(activity.webView).getWebChromeClient() instanceof MainActivity.PQChromeClient);
        // Opening logs one app_opened analytics event, read here from the FirebaseAnalytics log
        // tag.
        assertEquals("event app_opened Bundle[{app_opened=JalnoDex_Android}]", ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg);
        // Start-up asks for runtime permissions, the camera among them.
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CAMERA));
    }

    @Test
    public void withoutATokenLoadsTfbFalse() throws Exception {
        Activity activity = Launch.start();
        assertEquals(BASE + "&tfb=false", Launch.awaitFirstLoad(activity));
    }

    @Test
    public void pageStartShowsTheSpinnerAndPageFinishThePage() throws Exception {
        MainActivity activity = opened();
        client(activity).onPageStarted(activity.webView, BASE, null);
        assertEquals("pg_jalnodex", Launch.screen(activity));
        client(activity).onPageFinished(activity.webView, BASE);
        assertEquals("webView", Launch.screen(activity));
        // Finishing the page injects a script that hides the page's android-app element, so that
        // javascript URL is the last one loaded.
        assertTrue(shadowOf(activity.webView).getLastLoadedUrl().contains("getElementById('android-app').style.display='none'"));
    }

    @Test
    public void offlineAtCreateRestartOrResumeShowsTheErrorScreen() throws Exception {
        Launch.deliverToken("abc");
        // Kept so the connection can be restored between the three cases.
        NetworkInfo online = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        setNetwork(null);
        // Created with no network, the activity shows the error screen and reads from the cache
        // first.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("errorContainer", Launch.screen(activity));
        assertEquals(1, activity.webView.getSettings().getCacheMode());

        setNetwork(online);
        // Stopped while online, then restarted offline: the restart runs the connection check
        // again.
        ActivityController<MainActivity> restarted = Robolectric.buildActivity(MainActivity.class).setup().stop();
        setNetwork(null);
        restarted.restart();
        assertEquals("errorContainer", Launch.screen(restarted.get()));

        setNetwork(online);
        ActivityController<MainActivity> resumed = Robolectric.buildActivity(MainActivity.class).setup().pause();
        setNetwork(null);
        resumed.resume();
        assertEquals("errorContainer", Launch.screen(resumed.get()));

        setNetwork(online);
        // Once the app is online again, a pause and resume bring back LOAD_DEFAULT.
        resumed.pause().resume();
        assertEquals(-1, resumed.get().webView.getSettings().getCacheMode());
    }

    @Test
    public void retryReloadsTheBaseUrlOncePerQuickClicks() throws Exception {
        MainActivity activity = opened();
        // From the error screen, retry loads BASE without the token parameter.
        activity.showConnectionError();
        activity.findViewById(R.id.btn_retry).performClick();
        assertEquals(BASE, shadowOf(activity.webView).getLastLoadedUrl());
        WebViewClient installed = client(activity);
        assertNotNull(installed);
        activity.findViewById(R.id.btn_retry).performClick();
        // A second click straight away changes nothing: the same client stays.
        assertSame(installed, client(activity));
        // Only after the main looper runs its queued tasks does retry act again, and then it
        // installs a new client.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_retry).performClick();
        assertFalse(installed == client(activity));
    }

    @Test
    public void webErrorsShowTheErrorScreenAndSendReports() throws Exception {
        MainActivity activity = opened();
        // The older callback, with code -2 (ERROR_HOST_LOOKUP), shows the error screen but sends
        // no report, as the count of three below shows.
        client(activity).onReceivedError(activity.webView, -2, "offline", BASE);
        assertEquals("errorContainer", Launch.screen(activity));

        // The page is shown again, so the error screen asserted at the end comes from the newer
        // callbacks.
        activity.showContent();
        client(activity).onReceivedError(activity.webView, request(BASE + "/a"), new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "net::ERR_FAILED"; }
        });
        client(activity).onReceivedHttpError(activity.webView, request(BASE + "/b"),
                new WebResourceResponse("text/html", "utf-8", 500, "Error", Collections.singletonMap("Server", "x"), null));
        SslCertificate certificate = new SslCertificate("site", "issuer", new Date(), new Date());
        // An untrusted certificate for a third URL; its report carries the handler, the URL and
        // UID_ANDROID.
        client(activity).onReceivedSslError(activity.webView, new SslErrorHandler(), new SslError(SslError.SSL_UNTRUSTED, certificate, BASE + "/c"));
        List<ShadowLog.LogItem> reports = ShadowLog.getLogsForTag("FirebaseCrashlytics");
        // One report per newer callback, in call order, under the FirebaseCrashlytics log tag.
        assertEquals(3, reports.size());
        assertTrue(reports.get(0).msg.contains("Error Description=net::ERR_FAILED") && reports.get(0).msg.contains(BASE + "/a"));
        assertTrue(reports.get(1).msg.contains("Response Header={Server=x}") && reports.get(1).msg.contains(BASE + "/b"));
        assertTrue(reports.get(2).msg.contains("Handler=") && reports.get(2).msg.contains(BASE + "/c") && reports.get(2).msg.contains("UID_ANDROID"));
        assertEquals("errorContainer", Launch.screen(activity));
    }

    @Test
    public void externalLinksOpenOutsideAndOthersStay() throws Exception {
        MainActivity activity = opened();
        ShadowActivity shadow = shadowOf(activity);
        // Drops anything started during launch, so the null check at the end sees only these
        // calls.
        shadow.clearNextStartedActivities();
        // A URL with target=_blank is handled by the app: the call returns true and sends an
        // ACTION_VIEW intent for that URL outside the app.
        assertTrue(client(activity).shouldOverrideUrlLoading(activity.webView, request(BASE + "&target=_blank")));
        Intent view = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(BASE + "&target=_blank", view.getDataString());
        // The string overload does the same for LinkExterno=1.
        assertTrue(client(activity).shouldOverrideUrlLoading(activity.webView, BASE + "&LinkExterno=1"));
        assertEquals(BASE + "&LinkExterno=1", shadow.getNextStartedActivity().getDataString());
        // Other URLs return false from both overloads and stay in the WebView.
        assertFalse(client(activity).shouldOverrideUrlLoading(activity.webView, request(BASE + "&p=2")));
        assertFalse(client(activity).shouldOverrideUrlLoading(activity.webView, BASE + "&p=2"));
        assertNull(shadow.getNextStartedActivity());
    }

    /** Opens the chooser from the page, and gives what the page is answered. */
    private static AtomicReference<Uri[]> choose(MainActivity activity) {
        AtomicReference<Uri[]> answer = new AtomicReference<>();
        // The page's callback only records what it is handed, so null means it was never answered.
        ValueCallback<Uri[]> callback = answer::set;
        // onShowFileChooser must return true, meaning the app took the request.
        assertTrue(shadowOf(activity.webView).getWebChromeClient().onShowFileChooser(activity.webView, callback, null));
        return answer;
    }

    @Test
    public void fileUploadAnswersThePageWithThePick() throws Exception {
        MainActivity activity = opened();
        ShadowActivity shadow = shadowOf(activity);
        AtomicReference<Uri[]> answer = choose(activity);
        ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
        // The chooser is started for request code 1, which onActivityResult answers.
        assertEquals(1, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Uri one = Uri.parse("content://media/1");
        shadow.receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(one));
        assertArrayEquals(new Uri[]{one}, answer.get());

        answer = choose(activity);
        Uri two = Uri.parse("content://media/2");
        // ClipData with an empty label that holds one, then two: several picks come back in clip
        // order.
        ClipData clip = ClipData.newRawUri("", one);
        clip.addItem(new ClipData.Item(two));
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        assertArrayEquals(new Uri[]{one, two}, answer.get());

        answer = choose(activity);
        // A cancel answers with an empty array rather than null.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, new Intent());
        assertArrayEquals(new Uri[0], answer.get());

        answer = choose(activity);
        // A result for another request code leaves the callback unanswered.
        activity.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(one));
        assertNull(answer.get());
    }

    @Test
    public void fileUploadAnswersWithTheCameraPhoto() throws Exception {
        MainActivity activity = opened();
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "Capture";
        // Registering a camera activity makes the chooser offer a capture intent.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent("android.media.action.IMAGE_CAPTURE"), camera);
        AtomicReference<Uri[]> answer = choose(activity);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The capture intent sits first among the initial intents of the intent that the chooser
        // wraps; its output extra names the photo file.
        Intent capture = (Intent) ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        Uri photo = capture.getParcelableExtra("output");
        // One byte is written so the file exists with content, as a camera app would leave it.
        try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
            out.write(1);
        }
        // The camera returns no data, so the answer is the photo file's Uri.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals("file:" + photo.getPath(), answer.get()[0].toString());
    }

    @Test
    public void backStepsThroughHistoryAndKeysRunHistBack() throws Exception {
        MainActivity activity = opened();
        // With no history, back neither goes back nor finishes the activity.
        activity.onBackPressed();
        assertEquals(0, shadowOf(activity.webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(activity.webView).pushEntryToHistory(BASE);
        shadowOf(activity.webView).pushEntryToHistory(BASE + "&p=2");
        // With two entries, back calls goBack once.
        activity.onBackPressed();
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        // Pressing A makes the activity evaluate hist.back() in the page.
        activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        assertEquals("javascript:hist.back();", shadowOf(activity.webView).getLastEvaluatedJavascript());
    }
}
