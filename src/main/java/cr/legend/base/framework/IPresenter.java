package cr.legend.base.framework;

import android.os.Bundle;

/**
 * Lifecycle contract a view drives on its presenter.
 */
public interface IPresenter<T>
{
    /**
     * This method handles the minimum setup configuration of the presenter such as setting internal data or initialize components
     */
    void create();

    /**
     * This method is called when the view is ready for interaction. In some cases users dont expect to be able to see the UI but
     * at the same time receive very important messages, so this method will enable receiving events and force refresh the view without showing it.
     */
    void resume();

    /**
     * This method is called when the view is actually being paused and hidden to users. We should do some customizable actions here.
     */
    void pause();

    /**
     * This method is called when the view is about to show up. This means these presenters have to have data stored.
     */
    void restoreInstanceState(Bundle savedInstanceState);

    /**
     * Call this method to save the whole state of a view and widgets within
     */
    void onSaveInstanceState(Bundle savedInstanceState);

    /**
     * This method handles the destroying of an object within the presenter. In most cases mobile devices get out of memory issues and
     * these can be called when the view is in the background
     */
    void destroy();

    /**
     * This sets the real implementation of the view within the presenter implementation
     *
     * @param view the implementation of the view
     */
    void setView(T view);

}
