/*
 * Drives the account screens under Robolectric, from the main screen's profile tab through
 * sign-in, registration, password recovery and change, profile editing, consents, logout, photo
 * picking, social sign-in and the data-protection rows. Most tests first create an account through
 * UserDAO with awaitEvent, and some also sign it in, so the screens start from a known server
 * state. Screens are chained by tapping a view, reading the intent the shadow recorded and
 * building the next activity from that same intent. tap advances the main looper, and idle() is
 * called after steps whose answers come from the API layer. Each test checks the outcome on screen
 * through toasts, dialog texts and the profile flipper, and some also check it again through the
 * DAO.
 */
package cr.legend.renascenca.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebView
import android.widget.ImageView
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.test.core.app.ApplicationProvider
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import cr.legend.base.framework.error.ErrorType
import cr.legend.renascenca.R
import cr.legend.renascenca.shownView
import cr.legend.renascenca.dao.ApiStandIn
import cr.legend.renascenca.dao.UserDAO
import cr.legend.renascenca.dao.awaitEvent
import cr.legend.renascenca.dao.events.LoginEvent
import cr.legend.renascenca.dao.events.RecoverPasswordEvent
import cr.legend.renascenca.dao.events.RegisterEvent
import cr.legend.renascenca.dao.models.Gender
import cr.legend.renascenca.dao.models.UserBasicInfoModel
import cr.legend.renascenca.idle
import cr.legend.renascenca.launchMain
import cr.legend.renascenca.ui.main.MainActivity
import cr.legend.renascenca.ui.main.profile.user.CountryBottomSheetFragment
import cr.legend.renascenca.ui.main.profile.user.GenderBottomSheetFragment
import cr.legend.renascenca.ui.main.profile.user.register.one.RegisterFirstStepFragment
import cr.legend.renascenca.ui.main.profile.user.register.two.RegisterSecondStepFragment
import cr.legend.renascenca.ui.main.profile.user.login.LoginActivity
import cr.legend.renascenca.ui.main.profile.user.register.RegisterActivity
import cr.legend.renascenca.ui.main.profile.user.recover.RecoverPasswordActivity
import cr.legend.renascenca.ui.main.profile.user.password.ChangePasswordActivity
import cr.legend.renascenca.ui.main.profile.user.edit.EditProfileActivity
import cr.legend.renascenca.ui.main.profile.user.permissions.ChangePermissionsActivity
import cr.legend.renascenca.ui.main.profile.user.notifications.NotificationsPreferencesActivity
import cr.legend.renascenca.ui.main.profile.user.protection.DataProtectionActivity
import cr.legend.renascenca.ui.webview.GigyaWebViewActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** The account screens, from the main screen's profile tab, against the API stand-in and the sign-in stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {
    /**
     * A getter, so the application context is looked up on every access and not captured when the
     * test instance is built.
     */
    private val context get() = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * Resolved on every access through UserDAO.getInstance, so every helper and test talks to
     * whatever instance that call returns.
     */
    private val dao get() = UserDAO.getInstance(context)
    /**
     * JUnit builds a new instance for each test, so each test gets an address built from a fresh
     * nanoTime value that earlier tests have not registered.
     */
    private val email = "rita.${System.nanoTime()}@example.com"

    @Before
    fun setUp() {
        // Runs before every test, so every DAO call and screen below reaches the API set up by
        // ApiStandIn.use for this context.
        ApiStandIn.use(context)
    }

    /**
     * Runs the register call inside awaitEvent and fails the test unless the RegisterEvent it
     * hands back reports isSuccess.
     */
    private fun registered() = assertTrue(awaitEvent<RegisterEvent> {
        // The user is registered with the password that signedIn and several tests later log in
        // with.
        dao.register(UserBasicInfoModel("Rita", "Sousa", email, 4, 5, 1991, "secret1", Gender.FEMALE))
    }.isSuccess)

    /**
     * Needs registered first, because the login uses the same address and password.
     */
    private fun signedIn() {
        registered()
        // An errorCode of 0 is what every test here takes as a successful login.
        assertEquals(0, awaitEvent<LoginEvent> { dao.login(email, "secret1") }.errorCode)
    }

    /** The main screen on its profile tab. */
    private fun profile(): MainActivity = launchMain().get().also {
        // Clicking the bottom navigation item switches MainActivity to the profile tab, and idle()
        // lets the tab's content settle before tests read the flipper.
        it.findViewById<View>(R.id.navigation_profile).performClick()
        idle()
    }

    /**
     * Child 0 of this flipper is the sign-in prompt and child 1 is the signed-in profile, as the
     * tests assert before and after login and logout.
     */
    private val Activity.flipper get() = shownView<ViewFlipper>(R.id.flipper)

    /**
     * Sets the text directly, with no key events, so any listeners see a single text change.
     */
    private fun Activity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)

    /** Taps [id] past the click debounce; the sign-in stand-in answers on the main looper, the API stand-in needs [idle]. */
    private fun Activity.tap(id: Int) {
        // performClick runs the click at once, but the screens debounce clicks, so the looper
        // clock must move past that window.
        findViewById<View>(id).performClick()
        // Advancing the main looper 600 ms lets debounced handlers and callbacks posted to the
        // main looper run, while work from the API layer still needs a separate idle().
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    }

    /** Taps [id] and builds the activity it starts. */
    private inline fun <reified A : Activity> Activity.open(id: Int): A {
        tap(id)
        // nextStartedActivity removes the intent from the shadow's queue, so each started activity
        // can be read only once.
        val intent = shadowOf(this).nextStartedActivity
        // Fails the test if the tap started a different screen, or none at all, in which case
        // intent is null and the property access throws.
        assertEquals(A::class.java.name, intent.component!!.className)
        // The new activity is built from the recorded intent so it receives the same extras, and
        // setup() takes it through create, start and resume before idle() drains its first loads.
        return Robolectric.buildActivity(A::class.java, intent).setup().get().also { idle() }
    }

    /**
     * Looks up the dialog by its fragment tag. If nothing is shown under that tag, the cast of
     * null fails and so does the test.
     */
    private fun FragmentActivity.dialogText(tag: String) =
        (supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog!!.findViewById<TextView>(R.id.dialog_top_text).text.toString()

    private inline fun <reified F : DialogFragment> FragmentManager.pick(option: Int) {
        // single() requires exactly one fragment of type F in this manager. The option view is
        // found inside that fragment's dialog and clicked.
        fragments.filterIsInstance<F>().single().dialog!!.findViewById<View>(option).performClick()
        // Idles the main looper so the sheet's choice reaches the screen that opened it before the
        // next step.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Title, e-mail and gender labels in this order, matching the lists the tests compare against.
     */
    private fun Activity.profileTexts() = listOf(R.id.profile_title, R.id.profile_email_value, R.id.profile_gender_value)
        .map { findViewById<TextView>(it).text.toString() }

    @Test
    fun theProfileTabPromotesSignInAndTheLoginShowsTheUser() {
        // Registered but not signed in, so the profile tab must still show the sign-in prompt.
        registered()
        val main = profile()
        assertEquals(0, main.flipper.displayedChild)
        val login = main.open<LoginActivity>(R.id.nonio_login)
        login.type(R.id.login_email_edit_text, email)
        login.type(R.id.login_password_edit_text, "secret1")
        // After the login the login screen finishes, and the already running main activity
        // switches its flipper to the profile without being rebuilt.
        login.tap(R.id.login_submit)
        assertTrue(login.isFinishing)
        assertEquals(1, main.flipper.displayedChild)
        // The gender is shown as its localized label, not as the enum name.
        assertEquals(listOf("Rita Sousa", email, "Feminino"), main.profileTexts())
    }

    @Test
    fun anEmptyFieldAndAWrongPasswordAreRefused() {
        registered()
        val login = profile().open<LoginActivity>(R.id.nonio_login)
        login.type(R.id.login_email_edit_text, email)
        // The password is still empty, so the first submit is refused with the missing-fields
        // toast before anything is sent.
        login.tap(R.id.login_submit)
        assertEquals("Por favor, preencha os campos em falta.", ShadowToast.getTextOfLatestToast())
        login.type(R.id.login_password_edit_text, "wrong")
        // With both fields filled but the password wrong, the refusal comes from the login
        // attempt, with the credentials toast.
        login.tap(R.id.login_submit)
        assertEquals("O e-mail e/ou palavra-passe estão incorretos, valide os campos e tente novamente.", ShadowToast.getTextOfLatestToast())
        // Both refusals leave the login screen open and the DAO signed out.
        assertTrue(!login.isFinishing && !dao.isUserLoggedIn)
    }

    /** On the first page: picks the gender option and the birth date (month from 0) and accepts the terms. */
    private fun RegisterActivity.pickGenderAndBirthDate(gender: Int, year: Int, month: Int, day: Int) {
        // Exactly one first-step fragment must be attached. Its child fragment manager holds the
        // gender sheet and the date picker.
        val stepOne = supportFragmentManager.fragments.filterIsInstance<RegisterFirstStepFragment>().single()
        tap(R.id.register_gender_edit)
        // The gender sheet is a child of the step fragment, not of the activity, so pick runs on
        // that child manager.
        stepOne.childFragmentManager.pick<GenderBottomSheetFragment>(gender)
        tap(R.id.register_birthdate_edit)
        // Calls the fragment's date listener directly with the picker instance instead of tapping
        // the calendar. The month counts from 0, so 6 is stored as birth month 7, as checked at
        // the end of the registration test.
        stepOne.onDateSet(stepOne.childFragmentManager.fragments.filterIsInstance<DatePickerDialog>().single(), year, month, day)
        // Accepting the terms is the last step before the first page can be submitted.
        tap(R.id.register_accept_terms)
    }

    @Test
    fun aRegistrationInTwoStepsCreatesTheAccount() {
        val login = profile().open<LoginActivity>(R.id.nonio_login)
        val register = login.open<RegisterActivity>(R.id.login_register_container)
        register.type(R.id.register_first_name_edit, "Rui")
        register.type(R.id.register_last_name_edit, "Lopes")
        register.pickGenderAndBirthDate(R.id.dialog_gender_male, 1988, 6, 21)
        // Tapping the terms text opens an alert dialog, and its item 0 starts the web view screen
        // checked below.
        register.tap(R.id.register_accept_terms_text)
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        val terms = shadowOf(register).nextStartedActivity
        assertEquals(GigyaWebViewActivity::class.java.name, terms.component!!.className)
        val web = Robolectric.buildActivity(GigyaWebViewActivity::class.java, terms).setup().get().findViewById<WebView>(R.id.webview_content)
        // The web view must have loaded the terms URL held in the string resource.
        assertEquals(context.getString(R.string.nonio_terms_and_conditions_url), shadowOf(web).lastLoadedUrl)
        // The first page is complete here, so this submit moves the registration to its second
        // step.
        register.tap(R.id.register_submit)

        // the first step (with its own e-mail field, for social registrations) stays underneath
        val stepTwo = register.supportFragmentManager.fragments.filterIsInstance<RegisterSecondStepFragment>().single().requireView()
        // Text is set through the second step's own view because the first step keeps a field with
        // the same id, and Activity.findViewById, which type uses, could return that one.
        stepTwo.findViewById<TextView>(R.id.register_email_edit).text = email
        stepTwo.findViewById<TextView>(R.id.register_password_edit).text = "secret9"
        stepTwo.findViewById<TextView>(R.id.register_password_confirmation_edit).text = "secret9"
        register.tap(R.id.register_submit)
        // The registration request is answered through the API layer, so idle() is needed before
        // the toast and the next screen appear.
        idle()
        assertEquals("Conta criada com sucesso", ShadowToast.getTextOfLatestToast())
        assertEquals(MainActivity::class.java.name, shadowOf(register).nextStartedActivity.component!!.className)
        // Logging in with the new password proves the account was stored. The picked month 6,
        // counted from 0, comes back as birthMonth 7.
        val account = awaitEvent<LoginEvent> { dao.login(email, "secret9") }.userInfo!!
        assertEquals(listOf("Rui", "Lopes", Gender.MALE, 21, 7, 1988),
            listOf(account.firstName, account.lastName, account.gender, account.birthDay, account.birthMonth, account.birthYear))
    }

    @Test
    fun aRegistrationTurnedOnItsSecondStepKeepsBothSteps() {
        val login = profile().open<LoginActivity>(R.id.nonio_login)
        login.tap(R.id.login_register_container)
        // The controller is kept, instead of using open, so the activity can be recreated below.
        val controller = Robolectric.buildActivity(RegisterActivity::class.java, shadowOf(login).nextStartedActivity).setup()
        controller.get().run {
            type(R.id.register_first_name_edit, "Rui")
            type(R.id.register_last_name_edit, "Lopes")
            pickGenderAndBirthDate(R.id.dialog_gender_male, 1988, 6, 21)
            tap(R.id.register_submit)
        }
        // recreate() takes the activity through a configuration change, and fragments are restored
        // from saved state.
        val turned = controller.recreate().get().also { idle() }
        // Exactly one fragment of each step, so the restore neither lost the first page nor added
        // a second copy of either page.
        assertEquals(1, turned.supportFragmentManager.fragments.filterIsInstance<RegisterFirstStepFragment>().size)
        assertEquals(1, turned.supportFragmentManager.fragments.filterIsInstance<RegisterSecondStepFragment>().size)
        // The toolbar still shows the second of two steps after the recreation.
        assertEquals("2/2", turned.findViewById<TextView>(R.id.toolbar_indicator).text.toString())
    }

    @Test
    fun recoverPassword() {
        registered()
        val login = profile().open<LoginActivity>(R.id.nonio_login)
        val recover = login.open<RecoverPasswordActivity>(R.id.login_recover_password)
        recover.type(R.id.recover_password_email_edit, email)
        // a request the sign-in service fails says so and keeps the screen
        EventBus.getDefault().post(RecoverPasswordEvent(ErrorType.SERVER_SIDE, 500001, "General Server Error", null))
        assertEquals("Não foi possível recuperar a palavra-passe.", ShadowToast.getTextOfLatestToast())
        assertFalse(recover.isFinishing)
        // This time the submit goes through the request, whose success toast is checked next, and
        // the screen finishes.
        recover.tap(R.id.recover_password_submit)
        assertEquals("Enviámos-lhe um email para recuperar a palavra-passe.", ShadowToast.getTextOfLatestToast())
        assertTrue(recover.isFinishing)
    }

    @Test
    fun changePasswordRefusesAWrongCurrentOne() {
        // The password change needs a signed-in user whose current password is the one used at
        // registration.
        signedIn()
        val change = profile().open<ChangePasswordActivity>(R.id.profile_change_password)
        change.type(R.id.change_password_current_edit, "wrong")
        change.type(R.id.change_password_new_edit, "secret2")
        change.type(R.id.change_password_new_confirmation_edit, "secret2")
        change.tap(R.id.change_password_submit)
        // Both outcomes are shown in the same dialog fragment, found by the tag
        // ChangePasswordPresenter.
        assertEquals("A palavra-passe atual está errada.", change.dialogText("ChangePasswordPresenter"))

        change.type(R.id.change_password_current_edit, "secret1")
        // Only the current password is corrected. The new password and its confirmation typed
        // earlier are still in place.
        change.tap(R.id.change_password_submit)
        assertEquals("A palavra-passe foi alterada.", change.dialogText("ChangePasswordPresenter"))
        // Logging in with the new password proves the change reached the account.
        assertEquals(0, awaitEvent<LoginEvent> { dao.login(email, "secret2") }.errorCode)
    }

    @Test
    fun editProfileSavesAndTheProfileShowsIt() {
        signedIn()
        val main = profile()
        val edit = main.open<EditProfileActivity>(R.id.profile_edit_profile)
        // with a name cleared the submit button is inactive and sends nothing
        edit.type(R.id.edit_profile_first_name_edit, "")
        edit.tap(R.id.edit_profile_submit)
        idle()
        // No dialog under this tag means the submit sent nothing while a name was empty.
        assertNull(edit.supportFragmentManager.findFragmentByTag("EditProfilePresenter"))
        edit.type(R.id.edit_profile_first_name_edit, "Inês")
        edit.tap(R.id.edit_profile_gender_edit)
        // The gender sheet here is attached to the activity's own fragment manager, not to a child
        // manager as on the registration page.
        edit.supportFragmentManager.pick<GenderBottomSheetFragment>(R.id.dialog_gender_undefined)
        edit.tap(R.id.edit_profile_country_edit)
        edit.supportFragmentManager.pick<CountryBottomSheetFragment>(R.id.dialog_country_portugal)
        // Typed as plain digits. Reopening the screen shows the value with a hyphen after the
        // fourth digit.
        edit.type(R.id.edit_profile_postcode_edit, "1000100")
        edit.tap(R.id.edit_profile_submit)
        idle()
        assertEquals("O perfil foi atualizado.", edit.dialogText("EditProfilePresenter"))
        // The still-open main activity already shows the new first name and gender after the save,
        // without being reopened.
        assertEquals(listOf("Inês Sousa", email, "Prefiro não dizer"), main.profileTexts())

        val again = main.open<EditProfileActivity>(R.id.profile_edit_profile)
        // Reopening the editor reads the saved profile, which now holds the formatted postcode.
        assertEquals("1000-100", again.findViewById<TextView>(R.id.edit_profile_postcode_edit).text.toString())
    }

    @Test
    fun changedConsentsAreKept() {
        signedIn()
        val main = profile()
        val change = main.open<ChangePermissionsActivity>(R.id.profile_change_permissions)
        // The starting state is read rather than assumed, so the test holds whichever value the
        // account has.
        val before = change.findViewById<CheckBox>(R.id.change_permissions_contests).isChecked
        change.tap(R.id.change_permissions_contests)
        change.tap(R.id.change_permissions_submit)
        idle()
        // The consents screen shows its result in a dialog tagged NotificationsPreferences.
        assertEquals("As permissões foram alteradas.", change.dialogText("NotificationsPreferences"))

        val again = main.open<ChangePermissionsActivity>(R.id.profile_change_permissions)
        // A fresh screen shows the opposite of the starting state, so the toggle was saved and not
        // only shown.
        assertEquals(!before, again.findViewById<CheckBox>(R.id.change_permissions_contests).isChecked)
    }

    @Test
    fun afterALogoutTheProfileTabPromotesSignInAgain() {
        signedIn()
        val main = profile()
        assertEquals(1, main.flipper.displayedChild)
        // Moving to another tab first means the profile tab is shown again, and rechecks the
        // sign-in state, when it is reselected.
        main.tap(R.id.navigation_news)
        // The logout goes straight through the DAO, not through any profile control.
        dao.logout()
        main.tap(R.id.navigation_profile)
        // On its return the profile tab shows the sign-in prompt again.
        assertEquals(0, main.flipper.displayedChild)
    }

    @Test
    fun aPickedPhotoIsShownAndKept() {
        signedIn()
        val main = profile()
        // Storage permissions are granted up front so that picking a photo goes on to the content
        // picker.
        shadowOf(context).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val image = main.shownView<ImageView>(R.id.profile_image)
        val before = image.drawable
        image.performClick()
        // Item 0 of the photo dialog starts a picker for a result, which is checked to be an
        // ACTION_GET_CONTENT intent.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        val pick = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        // A real 8 by 8 PNG is written to the cache directory so there is a decodable image behind
        // the returned URI.
        val photo = File(context.cacheDir, "photo.png").apply {
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // Delivers the pick to the main activity as if the picker had returned the file's URI.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        idle()
        // The image view now shows a different drawable object than before the pick.
        assertNotSame(before, image.drawable)
        // A fresh login reads the account back, and its image URL starts with data:image, so the
        // photo was stored with the account.
        assertTrue(awaitEvent<LoginEvent> { dao.login(email, "secret1") }.userInfo!!.imageURL!!.startsWith("data:image"))
    }

    @Test
    fun aSocialLoginNeedingCompletionGoesThroughTheFirstStep() {
        val login = profile().open<LoginActivity>(R.id.nonio_login)
        // The Google button opens registration directly, because this social account still needs
        // the first-step details.
        val register = login.open<RegisterActivity>(R.id.login_google)
        assertEquals("googleplus.user@social.example", register.findViewById<TextView>(R.id.register_email_edit).text.toString())
        // The toolbar indicator is empty here, unlike the 1 of 2 and 2 of 2 pages of a plain
        // registration.
        assertEquals("", register.findViewById<TextView>(R.id.toolbar_indicator).text.toString())
        // Month 0 is January, since the date picker counts months from 0.
        register.pickGenderAndBirthDate(R.id.dialog_gender_female, 1990, 0, 2)
        register.tap(R.id.register_submit)
        idle()
        assertEquals(MainActivity::class.java.name, shadowOf(register).nextStartedActivity.component!!.className)
        // After the submit the user is signed in, and the DAO marks the session as a social login.
        assertTrue(dao.isUserLoggedIn && dao.isSocialLogin)
    }

    @Test
    fun signedOutNotificationPreferencesAreLockedAndTheirButtonOpensLogin() {
        val main = launchMain().get()
        // The start helper records the intent on the main activity's shadow, and the screen is
        // built from that intent.
        NotificationsPreferencesActivity.start(main)
        val preferences = Robolectric.buildActivity(NotificationsPreferencesActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // open fails unless the locked button starts the login screen.
        preferences.open<LoginActivity>(R.id.detail_locked_button)
    }

    @Test
    fun eachDataProtectionRowAnswers() {
        val main = launchMain().get()
        DataProtectionActivity.start(main)
        val protection = Robolectric.buildActivity(DataProtectionActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        for (row in listOf(R.id.data_protection_access_container, R.id.data_protection_transfer_container, R.id.data_protection_forget_me_container)) {
            // Clearing earlier toasts makes the assertion fail if this row shows none, instead of
            // passing on the previous row's toast.
            ShadowToast.reset()
            protection.tap(row)
            assertEquals("Funcionalidade não disponível", ShadowToast.getTextOfLatestToast())
        }
    }
}
