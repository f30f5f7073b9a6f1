package cr.legend.base.framework.dao;

import android.content.Context;

/**
 * A DAO that exposes a service adapter of type T for making network calls.
 */
public abstract class BaseNetworkDAO<T> extends BaseDAO {

    /**
     * Standard constructor.
     *
     * @param context The requesting context.
     */
    public BaseNetworkDAO(Context context){
        super(context);
    }

    protected abstract T getServiceAdapter();
}
