/*
 * Hands out view ids at runtime through the platform's View.generateViewId, for views built in
 * code.
 */
package cr.legend.base.framework.utils;

import android.view.View;

/**
 * View helpers.
 */
public class ViewUtils {

    /**
     * A view id that no other generated id and no aapt id uses.
     */
    public static int generateViewId() {
        return View.generateViewId();
    }
}
