/*
 * A RelativeLayout that passes the same window insets to each child, instead of stopping once one
 * child consumes them.
 */
package cr.legend.base.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.RelativeLayout;

public class InsetAwareRelativeLayout extends RelativeLayout {

  public InsetAwareRelativeLayout(Context context) {
    super(context);
  }

  public InsetAwareRelativeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public InsetAwareRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public InsetAwareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @Override public WindowInsets onApplyWindowInsets(WindowInsets insets) {
    final int childCount = getChildCount();
    for (int i = 0; i < childCount; i++) {
      // Each child gets the insets this view received, so a child that consumes them does not keep
      // them from its siblings.
      getChildAt(i).dispatchApplyWindowInsets(insets);
    }
    return insets;
  }

}
