/*
 * Wraps click handling so that subclasses implement onDebouncedClick and receive at most one call
 * per interval.
 */
package cr.legend.base.framework.utils.listeners;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that drops clicks coming sooner than {@link #MINIMUM_INTERVAL_MILLIS} after the
 * last one it let through, so a double tap starts its action once.
 */
public abstract class DebouncedOnClickListener implements View.OnClickListener {

    public static final long MINIMUM_INTERVAL_MILLIS = 500;

    /**
     * -1 marks that no click has passed yet, so the first click is never dropped.
     */
    private long mLastClickTime = -1;

    public abstract void onDebouncedClick(View v);

    @Override
    public final void onClick(View v) {
        // elapsedRealtime is monotonic, so changing the wall clock cannot block or release clicks.
        // Clicks at 0, 300 and 600 ms call through at 0 and 600, because the dropped click does
        // not reset the time.
        long now = SystemClock.elapsedRealtime();
        if (mLastClickTime >= 0 && now - mLastClickTime < MINIMUM_INTERVAL_MILLIS) {
            return;
        }
        mLastClickTime = now;
        onDebouncedClick(v);
    }
}
