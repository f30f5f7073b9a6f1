/*
 * A FrameLayout that passes the same window insets to each child, instead of stopping once one
 * child consumes them.
 */
package cr.legend.base.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.FrameLayout;

public class InsetAwareFrameLayout extends FrameLayout {

  public InsetAwareFrameLayout(Context context) {
    super(context);
  }

  public InsetAwareFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public InsetAwareFrameLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public InsetAwareFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @Override public WindowInsets onApplyWindowInsets(WindowInsets insets) {
    final int childCount = getChildCount();
    for (int i = 0; i < childCount; i++) {
      // Each child gets the insets this view received, so one child consuming them does not hide
      // them from the next one.
      getChildAt(i).dispatchApplyWindowInsets(insets);
    }
    return insets;
  }
}
