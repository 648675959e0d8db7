/*
 * ButterKnife binding for MainActivity. The constructor looks up each bound view by id in the
 * given root, failing if one is missing or of the wrong type, and assigns it to the activity's
 * field. It also wires btn_retry to connectionRetry through a debouncing listener. unbind reverses
 * this by nulling the fields and the listener, and it may run only once.
 */
package br.com.jalnodex.view;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import br.com.jalnodex.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
    private View btnRetryView;
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity mainActivity) {
        // The one-argument form binds against the activity window's decor view.
        this(mainActivity, mainActivity.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(final MainActivity mainActivity, View source) {
        this.target = mainActivity;
        mainActivity.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        mainActivity.pgJalnoDex = Utils.findRequiredViewAsType(source, R.id.pg_jalnodex, "field 'pgJalnoDex'", ProgressBar.class);
        mainActivity.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        mainActivity.loadContainer = Utils.findRequiredViewAsType(source, R.id.loadContainer, "field 'loadContainer'", LinearLayout.class);
        mainActivity.errorContainer = Utils.findRequiredViewAsType(source, R.id.errorContainer, "field 'errorContainer'", LinearLayout.class);
        this.btnRetryView = Utils.findRequiredView(source, R.id.btn_retry, "method 'connectionRetry'");
        // DebouncingOnClickListener collapses rapid repeat taps, so a quick double tap starts one
        // retry.
        this.btnRetryView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                mainActivity.connectionRetry();
            }
        });
    }

    public void unbind() {
        MainActivity mainActivity = this.target;
        if (mainActivity != null) {
            this.target = null;
            mainActivity.progressBar = null;
            mainActivity.pgJalnoDex = null;
            mainActivity.webView = null;
            mainActivity.loadContainer = null;
            mainActivity.errorContainer = null;
            this.btnRetryView.setOnClickListener(null);
            this.btnRetryView = null;
            return;
        }
        // A second unbind finds target already null and throws.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
