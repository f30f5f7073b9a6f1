/*
 * A CoordinatorLayout whose scroll coordination can be switched off. A flag, set through a
 * constructor or the setter, stops nested scrolls from starting, which keeps scroll-driven
 * behaviors still. While the view is disabled, its own touch handling is skipped.
 */
package cr.legend.base.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class BlockingCoordinatorLayout extends CoordinatorLayout {

  /**
   * Defaults to true, so the layout acts like a plain CoordinatorLayout unless a constructor or
   * the setter turns it off.
   */
  private boolean allowForScroll = true;

  public BlockingCoordinatorLayout(Context context) {
    super(context);
  }

  public BlockingCoordinatorLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public BlockingCoordinatorLayout(Context context, boolean allowForScroll) {
    super(context);
    this.allowForScroll = allowForScroll;
  }

  public BlockingCoordinatorLayout(Context context, AttributeSet attrs, boolean allowForScroll) {
    super(context, attrs);
    this.allowForScroll = allowForScroll;
  }

  public BlockingCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr, boolean allowForScroll) {
    super(context, attrs, defStyleAttr);
    this.allowForScroll = allowForScroll;
  }

  @Override
  public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes, int type) {
    // When allowForScroll is false, no nested scroll ever starts, so scroll-driven behaviors such
    // as collapsing bars stay still. AndroidX scrolling views call this form, and the platform
    // form leads here too.
    return allowForScroll && super.onStartNestedScroll(child, target, nestedScrollAxes, type);
  }

  @Override public boolean onTouchEvent(MotionEvent ev) {
    // A disabled view returns false here without passing the event to CoordinatorLayout's own
    // touch handling.
    return isEnabled() && super.onTouchEvent(ev);
  }

  public boolean isAllowForScroll() {
    return allowForScroll;
  }

  /**
   * The flag is checked only when a nested scroll starts, so a scroll already running is not
   * stopped by turning it off.
   */
  public void setAllowForScroll(boolean allowForScroll) {
    this.allowForScroll = allowForScroll;
  }

  @Override public boolean isInEditMode() {
    return true;
  }
}
