/*
 * Splits the permissions screen into a view, which shows the five preference flags and the result
 * of a change, and a presenter, which loads and submits them. Both flag-taking methods use the
 * order newsletter, music, invitations, contests, messages.
 */
package cr.legend.renascenca.ui.main.profile.user.permissions

import cr.legend.base.framework.BaseView

interface ChangePermissionsContract {

    interface View : BaseView {

        fun setPermissions(newsletterSubscribed: Boolean, musicSubscribed: Boolean, receiveInvitations: Boolean, receiveContests: Boolean, receiveMessages: Boolean)

        fun permissionsModified(success: Boolean)

        fun closeScreen()
    }

    interface Presenter {

        fun getPermissions()

        fun changePermissions(newsletterSubscribed: Boolean, musicSubscribed: Boolean, receiveInvitations: Boolean, receiveContests: Boolean, receiveMessages: Boolean)
    }
}
