/*
 * An EditText with a clear button in the right compound-drawable slot; the button fades in while
 * the field is focused, error-free and non-empty, and tapping it empties the text. While attached,
 * the view acts as its own touch, focus and text listener, and it forwards events to listeners set
 * from outside, which are kept in fields. An error set with an icon takes the clear button's slot
 * and is stored here instead of shown as a popup. Tapping that icon calls the error click
 * listener.
 */
package cr.legend.base.framework.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import cr.legend.base.framework.R;
import cr.legend.base.framework.utils.DrawableUtils;

import pt.thingpink.viewsminimal.TPFontableEditText;

public class CleanableEditText extends TPFontableEditText implements View.OnTouchListener, View.OnFocusChangeListener,
    TextWatcher {

  private static final int ALPHA_MAX_VALUE = 255;
  private static final int ALPHA_MIN_VALUE = 0;

  private Drawable mClearTextIcon;
  private View.OnTouchListener mOnTouchListener;
  private View.OnFocusChangeListener mOnFocusChangeListener;
  private OnErrorClickListener mOnErrorClickListener;
  /**
   * Holds the error shown through the icon path; getError returns only this field.
   */
  private CharSequence mError;
  /**
   * Read from ce_clear_error_on_text; when it is true, any text change clears a current error.
   */
  private boolean isToCleanError;

  public interface OnErrorClickListener {
    void onErrorClickListener(CharSequence errorMessage);
  }

  public CleanableEditText(Context context) {
    this(context, null);
  }

  public CleanableEditText(final Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CleanableEditText(final Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs);
    TypedArray ta =
        context.getTheme().obtainStyledAttributes(attrs, R.styleable.CleanableEditText, defStyleAttr, 0);
    init(context, ta);
    ta.recycle();
  }

  private void init(Context context, TypedArray ta) {
    isToCleanError = ta.getBoolean(R.styleable.CleanableEditText_ce_clear_error_on_text, false);

    Drawable drawable = ContextCompat.getDrawable(context, ta.getResourceId(
        R.styleable.CleanableEditText_ce_icon_resource, android.R.drawable.ic_menu_close_clear_cancel));
    // -1 is the default that means no tint, so the drawable is used as given.
    int tintColor = ta.getColor(R.styleable.CleanableEditText_ce_tint_color, -1);
    if (tintColor != -1) {
      mClearTextIcon = DrawableUtils.tintDrawable(drawable, tintColor);
    } else {
      mClearTextIcon = drawable;
    }

    // Drawables passed to setCompoundDrawables need bounds, and onTouch sizes its hit zone from
    // this same intrinsic width.
    mClearTextIcon.setBounds(0, 0, mClearTextIcon.getIntrinsicWidth(), mClearTextIcon.getIntrinsicHeight());
    setCompoundDrawablePadding(ta.getDimensionPixelSize(R.styleable.CleanableEditText_ce_compound_padding, 0));
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // The field starts hidden: if the icon reports visible, it fades out, and the slot is emptied
    // when the fade ends.
    setClearIconVisible(false);
    // These calls go to super because this class's own setters only store outside listeners and do
    // not register them.
    super.setOnTouchListener(this);
    super.setOnFocusChangeListener(this);
    this.addTextChangedListener(this);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    super.setOnTouchListener(null);
    super.setOnFocusChangeListener(null);
    // The watcher is removed here and added again on attach, so it is never registered twice
    // across re-attaches.
    this.removeTextChangedListener(this);
  }

  @Override
  public void setError(CharSequence error, Drawable icon) {
    // An error with both text and an icon skips the platform popup and takes the right slot.
    // TextView's one-argument setError(null) ends up in the else branch.
    if (!TextUtils.isEmpty(error) && icon != null) {
      // Marks the clear icon hidden without animating, so onTouch stops treating the slot as a
      // clear button.
      mClearTextIcon.setVisible(false, false);
      setCompoundDrawableRight(null);

      icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
      setCompoundDrawableRight(icon);

      this.mError = error;
    } else {
      this.mError = null;
      super.setError(error, icon);
    }
  }

  @Override
  public CharSequence getError() {
    return mError;
  }

  private void setClearIconVisible(final boolean visible) {
    setAnimatedClearIconVisibility(visible);
    // The animator compares against this flag, so the flag must change only after the animator is
    // set up.
    mClearTextIcon.setVisible(visible, false);
  }

  private void updateClearIcon(final boolean visible) {
    setCompoundDrawableRight(visible ? mClearTextIcon : null);
  }

  private void setCompoundDrawableRight(Drawable right) {
    Drawable[] drawables = getCompoundDrawables();

    // A null drawable removes the current right drawable.
    setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
  }

  /**
   * The animation runs only on a real change. A fade-in puts the icon in the slot at its start so
   * the fade can be seen, and a fade-out removes it only at its end. Alpha runs from 0 to 255 or
   * back over the platform's short animation time.
   */
  private void setAnimatedClearIconVisibility(final boolean visible) {
    if (mClearTextIcon != null && visible != mClearTextIcon.isVisible()) {
      ObjectAnimator objectAnimator = new ObjectAnimator();
      objectAnimator.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
      objectAnimator.setPropertyName("alpha");
      objectAnimator.setTarget(mClearTextIcon);
      objectAnimator.addListener(new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
          if (visible) {
            updateClearIcon(true);
          }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
          if (!visible) {
            updateClearIcon(false);
          }

          animation.removeListener(this);
          animation.removeAllListeners();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
      });

      if (visible) {
        objectAnimator.setIntValues(ALPHA_MIN_VALUE, ALPHA_MAX_VALUE);
      } else {
        objectAnimator.setIntValues(ALPHA_MAX_VALUE, ALPHA_MIN_VALUE);
      }

      objectAnimator.start();
    }
  }

  private boolean hasError() {
    return !TextUtils.isEmpty(getError());
  }

  @Override
  public void setOnFocusChangeListener(final View.OnFocusChangeListener onFocusChangeListener) {
    this.mOnFocusChangeListener = onFocusChangeListener;
  }

  @Override
  public void setOnTouchListener(final View.OnTouchListener onTouchListener) {
    this.mOnTouchListener = onTouchListener;
  }

  @Override
  public void onFocusChange(final View view, final boolean hasFocus) {
    // Focused with text "a" and no error shows the icon; losing focus, an error or empty text
    // hides it. The outside listener still receives the real hasFocus.
    final boolean actualHasFocus = hasFocus && TextUtils.isEmpty(getError()) && getText().length() > 0;
    setClearIconVisible(actualHasFocus);
    if (mOnFocusChangeListener != null) {
      mOnFocusChangeListener.onFocusChange(view, hasFocus);
    }
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    // The hit zone is a strip as wide as the icon, just left of the right padding: with width 400,
    // padding 16 and icon 48, an ACTION_UP at x above 336 hits.
    if ((int) event.getX() > getWidth() - getPaddingRight() - mClearTextIcon.getIntrinsicWidth()
        && event.getAction() == MotionEvent.ACTION_UP) {

      if (TextUtils.isEmpty(getError()) && mClearTextIcon.isVisible()) {
        setText(null);
      } else if (!TextUtils.isEmpty(getError()) && mOnErrorClickListener != null) {
        mOnErrorClickListener.onErrorClickListener(getError());
      }

      // Any ACTION_UP in the zone is consumed, even when neither branch acts.
      return true;
    } else return mOnTouchListener != null && mOnTouchListener.onTouch(view, event);
  }

  @Override
  public final void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
    // The error is cleared first, so the check below sees no error and can show the clear icon for
    // the new text.
    if (isToCleanError && hasError()) {
      setError(null);
    }
    if (isFocused() && !hasError()) {
      setClearIconVisible(text.length() > 0);
    }
  }

  public void setOnErrorClickListener(OnErrorClickListener onErrorClickListener) {
    this.mOnErrorClickListener = onErrorClickListener;
  }

  @Override
  public void afterTextChanged(Editable s) {

  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
}
