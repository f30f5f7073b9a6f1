/*
 * Keeps the Retrofit calls a data-access object registers so cancelRequests can cancel them
 * together. Holds the context weakly, so getContext returns null once the context is collected.
 */
package cr.legend.base.framework.dao;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public abstract class BaseDAO {
    private WeakReference<Context> mContextWeakRef;
    private List<Call> mCalls;

    public BaseDAO(Context context) {
        mCalls = new ArrayList<>();
        mContextWeakRef = new WeakReference<>(context);
    }

    public void addRequest(Call call) {
        mCalls.add(call);
    }

    public void removeRequest(Call call) {
        mCalls.remove(call);
    }

    /**
     * Cancels all pending calls.
     */
    public void cancelRequests() {
        // Cancelled calls stay listed unless removeRequest is called.
        for (Call call : mCalls) {
            call.cancel();
        }
    }

    public Context getContext() {
        return mContextWeakRef.get();
    }

}
