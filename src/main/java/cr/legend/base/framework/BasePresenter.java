/*
 * Holds a view for the presenter's lifetime, subscribes the presenter to the default EventBus, and
 * turns logout events, session-expiry events and response errors into calls on that view. create
 * must run before any event can arrive. A non-null view must be supplied first, through setView or
 * the two-argument constructor, because every handler and processError calls the view. destroy
 * unregisters the presenter and drops the view, and the context is only ever held through a weak
 * reference.
 */
package cr.legend.base.framework;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import cr.legend.base.framework.error.ResponseError;
import cr.legend.base.framework.event.LogoutEvent;
import cr.legend.base.framework.event.SessionTokenExpiredEvent;
import cr.legend.base.framework.utils.ApiUtils;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BasePresenter<T extends BaseView> implements IPresenter<T>
{
    private static final String TAG = "BasePresenter";

    protected T view;

    private WeakReference<Context> mWeakCtx;

    public BasePresenter(Context context)
    {
        mWeakCtx = new WeakReference<>(context);
    }

    public BasePresenter(Context context, T view)
    {
        this(context);
        this.setView(view);
    }

    @Override
    public void create()
    {
        // The guard makes a repeated create harmless, since EventBus throws when the same
        // subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
    }

    @CallSuper
    @Override
    public void destroy()
    {
        EventBus.getDefault().unregister(this);
        // Dropping the view lets it be released after destroy, so setView must be called again
        // before the presenter is reused.
        this.view = null;
    }

    @Override
    public void setView(T view)
    {
        if (view == null)
        {
            throw new IllegalArgumentException("View's presenter instance needs to be valid! Make sure it is not null.");
        }
        this.view = view;
    }

    @Override
    public void pause()
    {
        //NO-OP
    }

    @Override
    public void resume()
    {
        //No-OP
    }

    @Override
    public void restoreInstanceState(@Nullable Bundle savedInstanceState)
    {
        //NO-OP
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        //NO-OP
    }

    /**
     * Sticky delivery hands a presenter registered after the post the last event, and priority 1
     * runs this ahead of default-priority subscribers. Only the first handler to remove the sticky
     * event gets it back and calls forceLogout. For example, with two presenters registered, the
     * second receives null here and only notifies its view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 1)
    public void onEvent(LogoutEvent data)
    {
        LogoutEvent event = EventBus.getDefault().removeStickyEvent(LogoutEvent.class);
        Log.w(TAG, "Explicit Logout!" + getClass().getName());
        if (event != null)
        {
            forceLogout(getContext());
        }
        this.view.onLogout();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 1)
    public void onEvent(SessionTokenExpiredEvent event)
    {
        SessionTokenExpiredEvent sTokenExpiredEvent = EventBus.getDefault().removeStickyEvent(SessionTokenExpiredEvent.class);
        Log.w(TAG, "Session has expired!" + getClass().getName());
        if (sTokenExpiredEvent != null)
        {
            // forceLogout runs only if this handler removed the sticky copy and the delivered
            // event reports it is expired.
            if (event.isExpired())
                forceLogout(getContext());
        }
        this.view.onSessionTokenExpired();
    }

    /**
     * Returns null once the context has been garbage collected, because only a weak reference is
     * kept.
     */
    protected Context getContext()
    {
        return mWeakCtx.get();
    }

    protected void processError(ResponseError error)
    {
        // The checks run in order, so a network error wins over an empty body. Empty content shows
        // this module's string resource, and every other error shows the message ApiUtils builds
        // from it.
        if (error.isNetworkError())
        {
            this.view.showConnectionError();
        }
        else if (error.isContentEmpty())
        {
            this.view.showGenericErrorView(getContext().getString(R.string.error_message_no_content));
        }
        else if(error.isCustomError())
        {
            this.view.showGenericErrorView(ApiUtils.getResponseErrorMessage(error));
        }
        else
        {
            this.view.showGenericErrorView(ApiUtils.getResponseErrorMessage(error));
        }
    }

    /**
     * A hook for subclasses; here it does nothing.
     */
    protected void forceLogout(Context context)
    {

    }
}
