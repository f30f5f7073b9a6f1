/*
 * Adds a replaceable Paging value and an in-flight request flag to the presenter contract.
 */
package cr.legend.base.framework;

import cr.legend.base.framework.dao.model.Paging;

public interface IPagingPresenter<T> extends IPresenter<T>
{
    void setPaging(Paging paging);

    Paging getPaging();

    boolean isRequesting();

    void setRequesting(boolean isRequesting);
}
