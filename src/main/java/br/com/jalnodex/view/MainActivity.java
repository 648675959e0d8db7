/*
 * Hosts the app's web front end in a WebView and manages the screens around it. onCreate binds the
 * views, shows the loading container and configures the WebView. It then runs checkConnection,
 * logs an app_opened event and starts LoadPageAfetToken. That task waits on a background thread
 * for the messaging token saved by FirebaseServiceNotificacao, then loads the page with the token
 * attached. checkConnection, run again on restart and resume, chooses between the error screen and
 * showContent, whose WebViewClient callbacks move between the page spinner and the page and report
 * load failures to Crashlytics. PQChromeClient and onActivityResult together answer the page's
 * file inputs through a gallery or camera chooser.
 */
package br.com.jalnodex.view;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Keep;

import br.com.jalnodex.JalnoDexApp;
import br.com.jalnodex.R;
import br.com.jalnodex.presenter.contract.MainContract;
import br.com.jalnodex.utils.JalnoDexTracker;
import br.com.jalnodex.view.base.BaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

@Keep
public class MainActivity extends BaseActivity implements MainContract {
    /**
     * Links the chooser result in onActivityResult back to the pending file callback.
     */
    private static final int INPUT_FILE_REQUEST_CODE = 1;
    private static final String TAG = "MainActivity";
    @BindView(R.id.errorContainer)
    LinearLayout errorContainer;
    private JalnoDexTracker jalnoDexTracker;
    @BindView(R.id.loadContainer)
    LinearLayout loadContainer;
    /**
     * Callback of the file chooser in progress. It is held from onShowFileChooser until
     * onActivityResult answers it and sets it to null.
     */
    private ValueCallback<Uri[]> mUploadMessage;
    @BindView(R.id.pg_jalnodex)
    ProgressBar pgJalnoDex;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    private WebSettings webSettings;
    @BindView(R.id.webView)
    WebView webView;
    /**
     * Set to a file: URI of the camera's temp file whenever one is created; it is not reset
     * between choosers.
     */
    private String mCameraPhotoPath = null;
    /**
     * Byte length of that temp file, read in onActivityResult; a nonzero value makes the camera
     * photo the chosen result.
     */
    private long size = 0;
    /**
     * Base page address. LoadPageAfetToken appends the tfb token parameter to it, while
     * connectionRetry loads it as it is.
     */
    public String url = "https://www.cardstore.example/_mobile/?tcg=3";

    /**
     * Answers the page's file inputs by opening a chooser; the selection comes back through
     * onActivityResult.
     */
    public class PQChromeClient extends WebChromeClient {
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            Intent intent;
            // Only one chooser can be pending, so an earlier callback is completed with null to
            // keep the WebView from waiting on it.
            if (MainActivity.this.mUploadMessage != null) {
                MainActivity.this.mUploadMessage.onReceiveValue(null);
            }
            MainActivity.this.mUploadMessage = filePathCallback;
            Log.e("FileCooserParams => ", filePathCallback.toString());
            Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
            // When a camera app exists, a target file is created for it. If that fails, the camera
            // option is left out of the chooser.
            if (captureIntent.resolveActivity(MainActivity.this.getPackageManager()) != null) {
                File file = null;
                try {
                    file = MainActivity.this.createImageFile();
                    captureIntent.putExtra("PhotoPath", MainActivity.this.mCameraPhotoPath);
                } catch (IOException e) {
                    Log.e(MainActivity.TAG, "Unable to create Image File", e);
                }
                if (file != null) {
                    MainActivity.this.mCameraPhotoPath = "file:" + file.getAbsolutePath();
                    // The output extra makes the camera write the full image into the temp file.
                    captureIntent.putExtra("output", Uri.fromFile(file));
                    intent = captureIntent;
                } else {
                    intent = null;
                }
            } else {
                intent = captureIntent;
            }
            // Gallery picker for images that allows several at once. It is the chooser's main
            // intent; the camera intent, if any, is added as an extra initial option.
            Intent contentIntent = new Intent("android.intent.action.GET_CONTENT");
            contentIntent.addCategory("android.intent.category.OPENABLE");
            contentIntent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
            contentIntent.setType("image/*");
            Intent[] initialIntents = intent != null ? new Intent[]{intent} : new Intent[0];
            Intent chooserIntent = new Intent("android.intent.action.CHOOSER");
            chooserIntent.putExtra("android.intent.extra.INTENT", contentIntent);
            chooserIntent.putExtra("android.intent.extra.TITLE", "Image Chooser");
            chooserIntent.putExtra("android.intent.extra.INITIAL_INTENTS", initialIntents);
            MainActivity.this.startActivityForResult(Intent.createChooser(chooserIntent, "Select images"), MainActivity.INPUT_FILE_REQUEST_CODE);
            // Returning true tells the WebView this client owns the callback and will answer it.
            return true;
        }
    }

    /**
     * The file name is JPEG_ plus the current time as yyyyMMdd_HHmmss plus createTempFile's random
     * suffix, placed in the public Pictures directory.
     */
    private File createImageFile() throws IOException {
        return File.createTempFile("JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_", ".jpg", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
    }

    /**
     * Configures the WebView once, from onCreate. It sets the default cache mode, turns on
     * JavaScript and DOM storage, bars file URLs from universal or cross-file access, allows
     * content and file access and installs the chooser client. checkConnection later changes only
     * the cache mode.
     */
    private void enableWVCache() {
        this.webSettings = this.webView.getSettings();
        File cacheDir = getCacheDir();
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        this.webSettings.setJavaScriptEnabled(true);
        this.webSettings.setAllowContentAccess(true);
        this.webSettings.setLoadWithOverviewMode(true);
        this.webSettings.setAllowUniversalAccessFromFileURLs(false);
        this.webSettings.setAllowContentAccess(true);
        this.webSettings.setAllowFileAccessFromFileURLs(false);
        this.webSettings.setDomStorageEnabled(true);
        this.webView.setWebChromeClient(new PQChromeClient());
        this.webView.getSettings().setAllowFileAccess(true);
        this.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    /**
     * Runs on create, restart and resume. When offline it serves the cache and shows the error
     * screen. When online it sets the cache mode back, installs the page client and does not
     * reload.
     */
    @Override
    public void checkConnection() {
        if (!isConnected()) {
            this.webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            showConnectionError();
            return;
        }
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        showContent();
    }

    /**
     * Loads the base url without a token. showContent then installs the client whose onPageStarted
     * replaces the error screen with the spinner. The connection is not checked again first.
     */
    @Override
    @OnClick
    public void connectionRetry() {
        this.webView.loadUrl(this.url);
        showContent();
    }

    /**
     * doInBackground polls for the token on a worker thread; onPostExecute then loads the
     * resulting URL into the WebView.
     */
    public class LoadPageAfetToken extends AsyncTask<WebView, Integer, String> {
        private WebView web;

        @Override
        protected String doInBackground(WebView... views) {
            String pageUrl;
            int i = 0;
            // Wait for the messaging token, giving up after about ten seconds
            while (true) {
                // Checked before each read: reads happen at i = 0 through 20, so 21 tries with 500
                // ms sleeps (about 10.5 s) before the fallback URL is used.
                if (i > 20) {
                    // The fallback is a fixed address carrying tfb=false, not a URL built from
                    // url.
                    pageUrl = "https://www.cardstore.example/_mobile/?tcg=3&tfb=false";
                    break;
                }
                // Reads what onNewToken stored; "empty" is the default when nothing has been saved
                // yet.
                String token = MainActivity.this.getSharedPreferences("_", MODE_PRIVATE).getString("fb", "empty");
                if (token != "empty") {
                    // The token goes into the tfb query parameter appended to url.
                    pageUrl = MainActivity.this.url + "&tfb=" + token;
                    break;
                }
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                }
                i++;
            }
            // Kept for onPostExecute, which loads the page into this WebView.
            web = MainActivity.this.webView;
            return pageUrl;
        }

        @Override
        protected void onPostExecute(final String result) {
            MainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadPageAfetToken.this.web.loadUrl(result);
                }
            });
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }
    }

    /**
     * Completes the pending file chooser. Other request codes, or no pending callback, go to the
     * superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != INPUT_FILE_REQUEST_CODE || this.mUploadMessage == null) {
            super.onActivityResult(requestCode, resultCode, intent);
            return;
        }
        ClipData clipData = null;
        try {
            // File.length gives 0 for a missing or empty file. A null path throws here; the
            // exception is logged and size keeps its previous value.
            this.size = new File(this.mCameraPhotoPath.replace("file:", "")).length();
        } catch (Exception e) {
            Log.e("Error!", "Error while opening image file" + e.getLocalizedMessage());
        }
        if (!(intent == null && this.mCameraPhotoPath == null)) {
            try {
                clipData = intent.getClipData();
            } catch (Exception e) {
                Log.e("Error!", e.getLocalizedMessage());
            }
            Uri[] results = clipData == null && intent != null && intent.getDataString() != null ? new Uri[intent.getDataString().length()] : clipData != null ? new Uri[clipData.getItemCount()] : new Uri[1];
            // On success the choice goes in this order: a nonempty camera file wins, then the
            // single data URI, then every ClipData item from a multi-select.
            if (resultCode == RESULT_OK) {
                if (this.size != 0) {
                    if (this.mCameraPhotoPath != null) {
                        results = new Uri[]{Uri.parse(this.mCameraPhotoPath)};
                    }
                } else if (intent.getClipData() == null) {
                    results = new Uri[]{Uri.parse(intent.getDataString())};
                } else {
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        results[i] = clipData.getItemAt(i).getUri();
                    }
                }
            }
            // A null first entry covers a cancel or an empty pick; the page then gets an empty
            // array rather than null.
            if (results[0] != null) {
                this.mUploadMessage.onReceiveValue(results);
            } else {
                this.mUploadMessage.onReceiveValue(new Uri[0]);
            }
            // Cleared so the next onShowFileChooser does not complete a callback that has already
            // been answered.
            this.mUploadMessage = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back only walks the WebView history; with no history it does nothing, so Back does not
        // close the activity.
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must come before anything touches webView or the containers, because it assigns those
        // fields.
        ButterKnife.bind(this);
        setTransparency();
        showLoading();
        this.progressBar.setIndeterminate(true);
        // Must come before checkConnection, which changes the cache mode on the settings
        // configured here.
        enableWVCache();
        checkConnection();
        trackEvent();
        checkPermission();
        // The page load starts only once the token wait ends, so the loading container shown above
        // stays until then.
        new LoadPageAfetToken().execute(this.webView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press, not only Back, runs the page's hist.back() script before the default
        // key handling.
        this.webView.evaluateJavascript("javascript:hist.back();", null);
        this.webView.canGoBack();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        checkConnection();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkConnection();
    }

    @Override
    public void showConnectionError() {
        this.webView.setVisibility(View.GONE);
        this.loadContainer.setVisibility(View.GONE);
        this.pgJalnoDex.setVisibility(View.GONE);
        this.errorContainer.setVisibility(View.VISIBLE);
        this.webView.setWebViewClient(null);
    }

    @Override
    public void showContent() {
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the page element with id android-app, then reveals the WebView.
                MainActivity.this.webView.loadUrl("javascript:(function(){ document.getElementById('android-app').style.display='none';})()");
                MainActivity.this.showPage();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                MainActivity.this.showLoadingPage();
            }

            // Reads the device's ANDROID_ID for the UID_ANDROID Crashlytics key.
            public String getUID() {
                return Settings.Secure.getString(MainActivity.this.getApplicationContext().getContentResolver(), "android_id");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Called directly on older releases and, for main-frame failures, through super in
                // the request-based overload below. So only main-frame errors switch to the error
                // screen.
                super.onReceivedError(view, errorCode, description, failingUrl);
                MainActivity.this.showConnectionError();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // super forwards main-frame errors to the overload above. Every failed resource,
                // main frame or not, also gets a Crashlytics report with the device id, the
                // description, the failing URL and the base url.
                super.onReceivedError(view, request, error);
                FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                crashlytics.setCustomKey("UID_ANDROID", getUID());
                crashlytics.setCustomKey("Error Description", error.getDescription().toString());
                crashlytics.log(request.getUrl().toString());
                crashlytics.log(MainActivity.this.url);
                crashlytics.recordException(new Exception("Erro ao carregar URL"));
                crashlytics.sendUnsentReports();
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                // HTTP error statuses are only reported, and the screen state is left unchanged.
                super.onReceivedHttpError(view, request, errorResponse);
                FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                crashlytics.setCustomKey("UID_ANDROID", getUID());
                crashlytics.log(request.getUrl().toString());
                crashlytics.setCustomKey("Response Header", errorResponse.getResponseHeaders().toString());
                crashlytics.recordException(new Exception("Erro ao carregar URL"));
                crashlytics.sendUnsentReports();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The default handling cancels the request, so the load fails and the error screen
                // follows below.
                super.onReceivedSslError(view, handler, error);
                FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                crashlytics.setCustomKey("UID_ANDROID", getUID());
                crashlytics.log(error.getUrl().toString());
                crashlytics.setCustomKey("Handler", handler.toString());
                crashlytics.recordException(new Exception("Erro ao carregar URL"));
                crashlytics.sendUnsentReports();
                MainActivity.this.showConnectionError();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String uri = request.getUrl().toString();
                // URLs containing _blank open in an external app through ACTION_VIEW; returning
                // true keeps them out of the WebView. For other URLs, super passes the URL string
                // to the overload below.
                if (!uri.contains("_blank")) {
                    return super.shouldOverrideUrlLoading(view, request);
                }
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(uri));
                MainActivity.this.startActivity(intent);
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Reached for URLs that the request overload passed on, or directly on older
                // releases. The linkExterno=1 marker is matched case-insensitively by lowering
                // both sides.
                if (!url.toLowerCase().contains("linkExterno=1".toLowerCase())) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                MainActivity.this.startActivity(intent);
                return true;
            }
        });
    }

    /**
     * Like showConnectionError, showLoadingPage and showPage, this sets webView, both containers
     * and pgJalnoDex, so the screen is fully defined whatever came before. This one shows the
     * start-up loading container.
     */
    @Override
    public void showLoading() {
        this.webView.setVisibility(View.GONE);
        this.errorContainer.setVisibility(View.GONE);
        this.pgJalnoDex.setVisibility(View.GONE);
        this.loadContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadingPage() {
        this.pgJalnoDex.setVisibility(View.VISIBLE);
        this.webView.setVisibility(View.GONE);
        this.loadContainer.setVisibility(View.GONE);
        this.errorContainer.setVisibility(View.GONE);
    }

    @Override
    public void showPage() {
        this.webView.setVisibility(View.VISIBLE);
        this.pgJalnoDex.setVisibility(View.GONE);
        this.loadContainer.setVisibility(View.GONE);
        this.errorContainer.setVisibility(View.GONE);
    }

    /**
     * Creates the tracker from the application, which must be a JalnoDexApp or the cast throws. It
     * logs app_opened once per onCreate.
     */
    protected void trackEvent() {
        this.jalnoDexTracker = new JalnoDexTracker((JalnoDexApp) getApplication());
        this.jalnoDexTracker.trackEvent("app_opened", "JalnoDex_Android");
    }
}
