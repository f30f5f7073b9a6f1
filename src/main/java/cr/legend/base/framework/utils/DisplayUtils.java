/*
 * Shows short toasts and snackbars. Each Activity-based snackbar overload looks up the activity's
 * android.R.id.content view and passes it to a View-based overload. The shorter overloads fill in
 * Snackbar.LENGTH_LONG and a null action. The View-based overloads build the snackbar and add an
 * action, coloured with R.color.colorAccent, only when an action name is given. They then show the
 * snackbar and return it, so callers can keep a handle to dismiss or change it.
 */
package cr.legend.base.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import cr.legend.base.framework.R;
import cr.legend.base.framework.utils.text.StringFormatUtils;

public class DisplayUtils
{

    // Toast.
    //---------------------------------------------------------------------------------------------

    public static void showToast(Context context, String message)
    {
        // The duration is always LENGTH_SHORT; no overload here takes a different toast length.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }


    // Snackbar.
    //---------------------------------------------------------------------------------------------

    public static Snackbar showSnackbar(final Activity activity, final String message)
    {
        // With a null action name the final overload adds no action button, so passing a null
        // listener here is harmless.
        return showSnackbar(activity, message, null, Snackbar.LENGTH_LONG, null);
    }

    public static Snackbar showSnackbar(final View view, final String message)
    {
        return showSnackbar(view, message, null, Snackbar.LENGTH_LONG, null);
    }

    public static Snackbar showSnackbar(final Activity activity,
                                        final String message,
                                        final String actionName,
                                        final View.OnClickListener clickListener)
    {
        return showSnackbar(activity, message, actionName, Snackbar.LENGTH_LONG, clickListener);
    }

    public static Snackbar showSnackbar(final Activity activity,
                                        final String message,
                                        final String actionName,
                                        final int duration,
                                        final View.OnClickListener clickListener)
    {
        // The content root lets callers show a snackbar from an activity without choosing a view
        // themselves.
        final View view = activity.findViewById(android.R.id.content);
        return showSnackbar(view, message, actionName, duration, clickListener);
    }

    public static Snackbar showSnackbar(final View view,
                                        final String message,
                                        final String actionName,
                                        final int duration,
                                        final View.OnClickListener clickListener)
    {
        final Context context = view.getContext();
        Snackbar snackbar = Snackbar.make(view, message, duration);
        // A null actionName skips both the action and its colour, which leaves a message-only
        // snackbar.
        if (actionName != null)
        {
            snackbar.setAction(actionName, clickListener);
            snackbar.setActionTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        }
        snackbar.show();
        return snackbar;
    }

    public static Snackbar showSnackbar(final View view,
                                        final String message,
                                        final String actionName,
                                        final int duration,
                                        final int messageFont,
                                        final int actionFont,
                                        final View.OnClickListener clickListener)
    {
        final Context context = view.getContext();
        // The whole message is passed as both the text and the section argument, so messageFont is
        // meant to cover the full string rather than a part of it.
        Snackbar snackbar = Snackbar.make(view, StringFormatUtils.formatSectionByFont(context, messageFont, message, message), duration);
        if (actionName != null)
        {
            // The action label is formatted the same way, with actionFont applied across the
            // entire name.
            snackbar.setAction(StringFormatUtils.formatSectionByFont(context, actionFont, actionName, actionName), clickListener);
            snackbar.setActionTextColor(ContextCompat.getColor(context, R.color.colorAccent));

        }
        snackbar.show();
        return snackbar;
    }

}
