/*
 * Tints drawables, sets view backgrounds across API levels and recolours an EditText's text
 * cursor. The resource-based tint resolves the drawable and colour through ContextCompat, then
 * delegates to the Drawable-based tint. The cursor method reaches TextView's private cursor fields
 * through reflection.
 */
package cr.legend.base.framework.utils;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import java.lang.reflect.Field;

public class DrawableUtils
{

    public static Drawable tintDrawable(final Drawable drawable, final int color)
    {
        final Drawable wrapped = DrawableCompat.wrap(drawable);
        // mutate() gives the wrapper its own state, so the tint does not spread to other drawables
        // loaded from the same resource.
        wrapped.mutate();
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }

    public static Drawable tintDrawable(final Context context,
                                        final int drawableRes,
                                        final int colorRes)
    {
        final Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        final int color = ContextCompat.getColor(context, colorRes);

        return tintDrawable(drawable, color);
    }

    public static void setBackground(final Drawable drawable, final View view)
    {
        // When BuildUtils.hasJellyBean() is false, the older setBackgroundDrawable call is used
        // instead.
        if (BuildUtils.hasJellyBean()) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    public static void setCursorDrawableColor(final EditText editText, final int color) {
        // Any failure, such as a field that does not exist on the running platform, is caught and
        // swallowed, leaving the editor's cursor field as it was.
        try {
            Field fCursorDrawableRes =
                    TextView.class.getDeclaredField("mCursorDrawableRes");
            fCursorDrawableRes.setAccessible(true);
            // Reusing the EditText's own cursor resource keeps the cursor's shape and changes only
            // its colour.
            int mCursorDrawableRes = fCursorDrawableRes.getInt(editText);
            Field fEditor = TextView.class.getDeclaredField("mEditor");
            fEditor.setAccessible(true);
            Object editor = fEditor.get(editText);
            // The cursor drawable array is held by the editor object, so its class is resolved at
            // runtime.
            Field fCursorDrawable = editor.getClass().getDeclaredField("mCursorDrawable");
            fCursorDrawable.setAccessible(true);
            // Both slots get the same drawable instance, so a single SRC_IN filter colours both
            // entries.
            Drawable[] drawables = new Drawable[2];
            Drawable cursorDrawable = ContextCompat.getDrawable(editText.getContext(), mCursorDrawableRes);
            drawables[0] = cursorDrawable;
            drawables[1] = cursorDrawable;
            cursorDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            drawables[1].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            fCursorDrawable.set(editor, drawables);
        } catch (final Throwable ignored) {
        }
    }

}
