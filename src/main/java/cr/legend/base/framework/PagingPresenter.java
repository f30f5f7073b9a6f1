/*
 * Keeps a Paging instance and a requesting flag alongside BasePresenter's behaviour, through plain
 * getters and setters with no checks.
 */
package cr.legend.base.framework;

import android.content.Context;

import cr.legend.base.framework.dao.model.Paging;

public class PagingPresenter<T extends PagingBaseView> extends BasePresenter<T> implements IPagingPresenter<T>
{
    private Paging paging;

    /**
     * Starts false and changes only through setRequesting.
     */
    private boolean isRequesting;

    public PagingPresenter(Context context)
    {
        super(context);
        // Each constructor starts with a fresh Paging, so getPaging returns non-null until
        // setPaging is given null.
        this.paging = new Paging();
    }

    public PagingPresenter(Context context, T view)
    {
        super(context, view);
        this.paging = new Paging();
    }

    @Override
    public void setPaging(Paging paging)
    {
        // Replaces the held object outright, null included.
        this.paging = paging;
    }

    @Override
    public Paging getPaging()
    {
        return this.paging;
    }

    @Override
    public boolean isRequesting()
    {
        return this.isRequesting;
    }

    @Override
    public void setRequesting(boolean isRequesting)
    {
        this.isRequesting = isRequesting;
    }
}
