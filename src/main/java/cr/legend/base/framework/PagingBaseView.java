/*
 * Adds callbacks to BaseView for reaching the first and the last page.
 */
package cr.legend.base.framework;

public interface PagingBaseView extends BaseView
{
    void onFirstPageReached();

    void onLastPageReached();
}
