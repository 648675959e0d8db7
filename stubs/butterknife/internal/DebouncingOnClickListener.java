// Stand-in for ButterKnife's DebouncingOnClickListener: one click runs doClick, repeats are
// ignored until the main thread has run what is queued on it.
package butterknife.internal;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public abstract class DebouncingOnClickListener implements View.OnClickListener {
    private boolean enabled = true;

    @Override
    public final void onClick(View view) {
        if (enabled) {
            enabled = false;
            new Handler(Looper.getMainLooper()).post(() -> enabled = true);
            doClick(view);
        }
    }

    public abstract void doClick(View view);
}
