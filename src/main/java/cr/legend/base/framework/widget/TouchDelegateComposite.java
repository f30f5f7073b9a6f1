/*
 * Lets one parent view carry several TouchDelegates. The composite is set as the parent's delegate
 * and forwards each event to every registered one. The empty bounds given to the superclass are
 * never consulted, because onTouchEvent is fully overridden.
 */
package cr.legend.base.framework.widget;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A view takes one TouchDelegate; this one hands each touch to several, so more than one child can
 * have its touch area enlarged.
 */
public class TouchDelegateComposite extends TouchDelegate {

    /**
     * Delegates are called in the order they were added, and duplicates are kept.
     */
    private final List<TouchDelegate> mDelegates = new ArrayList<>();

    public TouchDelegateComposite(View view) {
        super(new Rect(), view);
    }

    public void addDelegate(TouchDelegate delegate) {
        if (delegate != null) {
            mDelegates.add(delegate);
        }
    }

    /**
     * Every delegate gets the touch at its original place; true if any of them handled it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        float x = event.getX();
        float y = event.getY();
        for (TouchDelegate delegate : mDelegates) {
            // A delegate may move the event into its own view's coordinates, so the original
            // location is restored before every call.
            event.setLocation(x, y);
            // The call comes before ||, so every delegate receives the event even after another
            // has handled it.
            handled = delegate.onTouchEvent(event) || handled;
        }
        return handled;
    }
}
