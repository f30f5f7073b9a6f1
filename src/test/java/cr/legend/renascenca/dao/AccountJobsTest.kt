/*
 * Exercises the account flows through the user DAO, with the SDK wrapper initialized before each
 * test, and awaits each call through the event it posts. All tests share one DAO singleton and one
 * SDK, so each test registers a fresh email built from System.nanoTime to avoid the accounts other
 * tests made. registered and loggedIn build on each other to reach a signed-in state. Refusals are
 * checked by the numeric codes and the ErrorType the events carry.
 */
package cr.legend.renascenca.dao

import android.app.Activity
import cr.legend.base.framework.error.ErrorType
import cr.legend.base.framework.event.LogoutEvent
import cr.legend.renascenca.dao.events.ChangePasswordEvent
import cr.legend.renascenca.dao.events.EditProfileEvent
import cr.legend.renascenca.dao.events.EditProfilePictureEvent
import cr.legend.renascenca.dao.events.LoginEvent
import cr.legend.renascenca.dao.events.RecoverPasswordEvent
import cr.legend.renascenca.dao.events.RegisterEvent
import cr.legend.renascenca.dao.events.SocialLoginEvent
import cr.legend.renascenca.dao.models.Gender
import cr.legend.renascenca.dao.models.UserBasicInfoModel
import cr.legend.renascenca.utils.gigya.GigyaSDKWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The account jobs through UserDAO (GigyaDAO and GigyaSDKWrapper) as the app calls them. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    /**
     * These are getters, not stored values, so each use reads the current test's application and
     * the DAO instance for it.
     */
    private val context get() = RuntimeEnvironment.getApplication()
    private val dao get() = UserDAO.getInstance(context)

    @Before
    fun setUp() {
        // Runs before each test, so the SDK is set up before any DAO call.
        GigyaSDKWrapper.initializeSDK(context, "test-api-key", "test.example")
    }

    /**
     * Builds a user with the names, the email, the birth date parts 3 and 4 with year 1990, the
     * password and a gender, in the order the model's constructor takes them.
     */
    private fun user(email: String, password: String = "secret1") =
        UserBasicInfoModel("Ana", "Silva", email, 3, 4, 1990, password, Gender.FEMALE)

    /**
     * The default email embeds System.nanoTime, so each call registers an address no earlier call
     * used. A fixed email can be passed instead to match a social profile.
     */
    private fun registered(email: String = "ana.${System.nanoTime()}@example.com"): String {
        assertTrue(awaitEvent<RegisterEvent> { dao.register(user(email)) }.isSuccess)
        return email
    }

    /**
     * Registers with password secret1, logs in expecting error code 0, and returns the email.
     */
    private fun loggedIn(): String = registered().also { assertEquals(0, awaitEvent<LoginEvent> { dao.login(it, "secret1") }.errorCode) }

    @Test
    fun registerThenLogin() {
        val email = "ana.${System.nanoTime()}@example.com"
        val registration = awaitEvent<RegisterEvent> { dao.register(user(email)) }
        assertEquals(email, registration.loginGSModel!!.email)
        // Registering alone does not sign the user in.
        assertFalse(dao.isUserLoggedIn)

        val login = awaitEvent<LoginEvent> { dao.login(email, "secret1") }
        assertEquals(0, login.errorCode)
        assertEquals("Ana", login.userInfo!!.firstName)
        assertTrue(dao.isUserLoggedIn)
        assertFalse(dao.isSocialLogin)
        // the stored user (kept with Gson) reads back whole
        val stored = dao.getUser()
        assertEquals(email, stored.email)
        assertEquals(Gender.FEMALE, stored.gender)
        assertEquals(1990, stored.birthYear)
        assertTrue(dao.getUserInfo()!!.uid.isNotEmpty())
    }

    @Test
    fun refusalsCarryTheCodesThePresentersMap() {
        val email = registered()
        // A wrong password and an unknown login id are refused with the same code and
        // UNAUTHORIZED.
        for ((loginId, password) in listOf(email to "wrong", "nobody.${System.nanoTime()}@example.com" to "secret1")) {
            val login = awaitEvent<LoginEvent> { dao.login(loginId, password) }
            assertEquals(403042, login.errorCode)
            assertEquals(ErrorType.UNAUTHORIZED, login.error.errorType)
        }
        assertFalse(dao.isUserLoggedIn)
        // Registering an email that is already taken is refused; here the code is read from the
        // event's errorType, not errorCode.
        assertEquals(400009, awaitEvent<RegisterEvent> { dao.register(user(email)) }.errorType)

        assertTrue(awaitEvent<RecoverPasswordEvent> { dao.recoverPassword(email) }.isSuccess)
        // Prefixing x gives an address with no account, and recovering it fails with its own code.
        assertEquals(403047, awaitEvent<RecoverPasswordEvent> { dao.recoverPassword("x$email") }.errorCode)
    }

    @Test
    fun changePasswordChecksTheCurrentOne() {
        val email = loggedIn()
        // A wrong current password is refused with the same code a bad login gets, and the
        // password stays secret1.
        assertEquals(403042, awaitEvent<ChangePasswordEvent> { dao.changePassword("wrong", "secret2") }.errorCode)
        assertTrue(awaitEvent<ChangePasswordEvent> { dao.changePassword("secret1", "secret2") }.isSuccess)
        // After the change, the old password no longer logs in and the new one does.
        assertEquals(403042, awaitEvent<LoginEvent> { dao.login(email, "secret1") }.errorCode)
        assertEquals(0, awaitEvent<LoginEvent> { dao.login(email, "secret2") }.errorCode)
    }

    @Test
    fun profileAndPhotoUpdatesAreKept() {
        val email = loggedIn()
        // The edit passes an empty password. The later login with secret1 shows the profile edit
        // leaves the password as it was.
        val edited = UserBasicInfoModel("Rita", "Sousa", email, 9, 10, 1985, "", Gender.MALE)
        // setAccountInfo refreshes the account and posts it as a LoginEvent
        val refreshed = awaitEvent<LoginEvent> { dao.setAccountInfo(edited) }
        assertEquals("Rita", refreshed.userInfo!!.firstName)
        assertEquals("Rita", dao.getUser().firstName)
        assertEquals(Gender.MALE, dao.getUser().gender)

        // The photo goes in as a string; the test only checks that the account's image URL ends
        // with that string.
        assertTrue(awaitEvent<EditProfilePictureEvent> { dao.setUserImage("AAAA") }.isSuccess)
        // getUserInfo(true) fetches the account again and answers with a LoginEvent.
        val photo = awaitEvent<LoginEvent> { dao.getUserInfo(true) }.userInfo!!.imageURL
        assertTrue(photo!!.endsWith("AAAA"))
        // A fresh login returns the edited last name, so the edit is kept in the account itself
        // and not only in the DAO's stored user.
        assertEquals("Sousa", awaitEvent<LoginEvent> { dao.login(email, "secret1") }.userInfo!!.lastName)
    }

    @Test
    fun logoutClearsTheUserAndPostsLogoutEvent() {
        loggedIn()
        // Only waits for the LogoutEvent; its content is not checked.
        awaitEvent<LogoutEvent> { dao.logout() }
        assertFalse(dao.isUserLoggedIn)
        assertNull(dao.getUserInfo())
    }

    @Test
    fun socialLoginCompletesItsRegistration() {
        // The social login methods take an activity, so a real one is built.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val social = awaitEvent<SocialLoginEvent> { dao.facebookLogin(activity) }
        // The first social login comes back as an incomplete registration, with birth year -1
        // until the user supplies it.
        assertTrue(social.isIncompleteRegistration)
        assertEquals(-1, social.userInfo!!.birthYear)

        // The same user model is completed in place and sent with the regToken from the social
        // event.
        val completed = social.userInfo!!.apply { gender = Gender.MALE; birthDay = 1; birthMonth = 2; birthYear = 2000 }
        val registration = awaitEvent<RegisterEvent> { dao.completeSocialRegistration(social.regToken!!, completed) }
        assertTrue(registration.isSocialRegistration)
        assertTrue(dao.isUserLoggedIn)
        assertEquals(2000, dao.getUser().birthYear)
        // the next social login signs the same account in at once
        assertEquals(completed.email, awaitEvent<LoginEvent> { dao.facebookLogin(activity) }.userInfo!!.email)
        assertTrue(dao.isSocialLogin)
    }

    @Test
    fun socialLoginLinksToTheSiteAccountOfItsEmail() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Registered with the email the googleLogin profile carries, so the social login finds an
        // existing site account.
        val email = registered("googleplus.user@social.example")
        val link = awaitEvent<SocialLoginEvent> { dao.googleLogin(activity) }
        assertTrue(link.existingAccountLink)
        // For an account link, regToken carries that account's email rather than a registration
        // token.
        assertEquals(email, link.regToken)

        // Logging in with the site password and isAccountLinking = true completes the link; after
        // that, googleLogin signs in to the same account.
        assertEquals(0, awaitEvent<LoginEvent> { dao.login(email, "secret1", isAccountLinking = true) }.errorCode)
        assertEquals(email, awaitEvent<LoginEvent> { dao.googleLogin(activity) }.userInfo!!.email)
    }
}
