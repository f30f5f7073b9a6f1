// Stand-in for the InMobi consent tool (com.inmobi.cmp.ChoiceCmp), which no registry serves: a consent
// screen is not rebuilt, so showing it only logs.
package com.inmobi.cmp;

import android.app.Activity;
import android.util.Log;

public final class ChoiceCmp {
    private ChoiceCmp() {
    }

    public static void forceDisplayUI(Activity activity) {
        Log.i("ChoiceCmp", "Consent screen requested by " + activity.getClass().getSimpleName());
    }
}
