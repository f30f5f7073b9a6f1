/*
 * Two no-argument callbacks that BasePresenter calls after logout and session-expiry events.
 */
package cr.legend.base.framework;

public interface OnSessionListener
{
    void onLogout();

    void onSessionTokenExpired();
}
