package cr.legend.base.framework;

/**
 * This interface represents a base view that has common behaviours across all views.
 *
 * In general, we are using MVP architecture so: View(Hide/minimal Logic) < - > Presenter (Most of the logic and decisions are handled here) < - > Model (Data handling but no logic)
 *
 */
public interface BaseView extends OnSessionListener, OnServerUnderMaintenanceListener
{
    void showLoading();

    void showContent();

    void showEmptyView();

    void showGenericErrorView(String message);

    void showConnectionError();

}
