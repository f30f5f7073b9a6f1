/*
 * Shows the profile screen as a view flipper holding either a login prompt or the signed-in user's
 * details, chosen by whether UserPresenter reports a user session. The presenter is built lazily
 * with this fragment as its view, is asked for user info, and calls back into setProfileInfo and
 * showProfileScreen, which flips to the details panel. Tapping the profile image runs a chain:
 * storage permission check or request, a dialog choosing gallery or camera, a picker launched from
 * this fragment, onActivityResult handing the result back to that picker, and onImagesChosen
 * decoding the file, passing the bitmap to the presenter and showing it. The camera picker's
 * output path is carried across recreation in the saved-state bundle so a late camera result can
 * still be submitted.
 */
package cr.legend.renascenca.ui.main.profile.user

import android.Manifest
import android.app.Activity
import android.content.Context
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.snackbar.Snackbar
import com.kbeanie.multipicker.api.CameraImagePicker
import com.kbeanie.multipicker.api.ImagePicker
import com.kbeanie.multipicker.api.Picker
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback
import com.kbeanie.multipicker.api.entity.ChosenImage

import cr.legend.base.framework.IPresenter
import cr.legend.base.framework.fragment.BaseViewFragment
import cr.legend.base.framework.utils.BitmapUtils
import cr.legend.base.framework.utils.BuildUtils
import cr.legend.base.framework.utils.DisplayUtils
import cr.legend.base.framework.utils.KeyboardUtils
import cr.legend.base.framework.utils.PackageUtils
import cr.legend.base.framework.utils.files.FileUtils
import cr.legend.base.framework.utils.listeners.DebouncedOnClickListener
import cr.legend.base.framework.utils.permissions.PermissionUtils
import cr.legend.base.framework.utils.sharedpreferences.SharedPreferencesUtils
import cr.legend.base.framework.utils.text.CustomTypefaceSpan
import cr.legend.renascenca.R
import cr.legend.renascenca.dao.models.Gender
import cr.legend.renascenca.dao.models.UserBasicInfoModel
import cr.legend.renascenca.databinding.FragmentUserBinding
import cr.legend.renascenca.ui.main.profile.user.edit.EditProfileActivity
import cr.legend.renascenca.ui.main.profile.user.login.LoginActivity
import cr.legend.renascenca.ui.main.profile.user.password.ChangePasswordActivity
import cr.legend.renascenca.ui.main.profile.user.permissions.ChangePermissionsActivity
import cr.legend.renascenca.ui.main.profile.user.register.FormCallback
import cr.legend.renascenca.utils.ColorUtils
import cr.legend.renascenca.utils.DateFormatter
import cr.legend.renascenca.utils.ExifUtil
import cr.legend.renascenca.utils.awaitFont
import cr.legend.renascenca.utils.analytics.sendScreenName

import java.io.File

import jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation

import kotlinx.coroutines.launch

public class UserFragment : BaseViewFragment(), UserContract.View, ImagePickerCallback {

    companion object {

        public const val TAG: String = "UserFragment"
        private const val TAG_TARGET_FRAG = "UserFragment:TargetSwitchFragment"
        private const val ENABLE_NOTIFICATIONS_TAG = "UserFragment:enable_notifications_tag"
        private const val BUNDLE_EXTRA_AUTHORS = "bundle_extra_feed_item"
        /**
         * Target width and height, in pixels, handed to BitmapUtils.calculateInSampleSize when
         * decoding a chosen profile picture.
         */
        private const val PROFILE_IMAGE_MAX_SIZE = 500
        /**
         * Preference key holding false once the storage permission has been requested; a missing
         * value is read as true by isFirstTimeRequestingPermission.
         */
        private const val FIRST_TIME_STORAGE_PERMISSION_REQUEST = "FIRST_TIME_STORAGE_PERMISSION_REQUEST"
        private const val BUNDLE_CAMERA_PICKER_PATH = "UserFragment:camera_picker_path"
        /**
         * Request code passed to requestPermissions and matched in onRequestPermissionsResult;
         * both storage requests in this class use it.
         */
        public const val PERMISSIONS_REQUEST_STORAGE = 142

        /**
         * Child indices of binding.flipper: 0 is the login panel and 1 is the user details panel;
         * every panel switch and check in this class compares against these two.
         */
        private const val FLIPPER_POSITION_LOGIN = 0
        private const val FLIPPER_POSITION_USER_INFO = 1

        public fun newInstance(): UserFragment {
            return UserFragment()
        }
    }


    /**
     * Non-null view of _binding; reading it while no view exists (before onCreateView or after
     * onDestroyView) throws a NullPointerException.
     */
    internal val binding get() = _binding!!
    private var _binding: FragmentUserBinding? = null

    /**
     * Set to true the first time the fragment is reported not visible and never set back to false
     * here, so after one hide, every later visible hint while on the login panel with a session
     * triggers a refresh.
     */
    private var hidden: Boolean = false

    /**
     * Last profile received in setProfileInfo; stays null until then and is handed to
     * EditProfileActivity as it stands.
     */
    private var mUserInfo: UserBasicInfoModel? = null

    private var encodedImage: String? = null

    private var formCallback: FormCallback? = null

    /**
     * Built on first access, so the context it receives is whatever the fragment holds at that
     * moment; the first accesses happen in view callbacks, when the fragment is attached.
     */
    private val userPresenter: UserPresenter by lazy { UserPresenter(context, this) }
    /**
     * Both pickers are lateinit: they are assigned in chooseImage or takePicture, and
     * onActivityResult checks isInitialized before use because a recreated fragment has neither.
     */
    private lateinit var mImagePicker: ImagePicker
    private lateinit var mCameraImagePicker: CameraImagePicker
    /**
     * Output path returned by the camera picker; saved in onSaveInstanceState and restored in
     * onCreate so reinitialize can target the same file after recreation.
     */
    private var mCameraPickerPath: String? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only overwrites the field when the bundle actually holds a non-null string, so a fresh
        // start leaves it null.
        savedInstanceState?.getString(BUNDLE_CAMERA_PICKER_PATH)?.let { mCameraPickerPath = it }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A null path is stored as null and simply restores nothing in onCreate.
        outState.putString(BUNDLE_CAMERA_PICKER_PATH, mCameraPickerPath)
    }

    /**
     * The base fragment obtains its presenter through this method, so the lazy UserPresenter is
     * created here if nothing touched it earlier.
     */
    override fun getPresenter(): IPresenter<*> {
        return userPresenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout defined for this fragment and use the generated
        // Binding class as a convenience.
        _binding = FragmentUserBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view tree; any later read of binding before the next
        // onCreateView throws.
        _binding = null
    }


    /**
     * Keeps the shown panel in step with the session when a pager changes visibility. Example: on
     * the details panel with the session gone, it flips to login; on the login panel with a
     * session and hidden already true, it asks the presenter to update user info.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Only the false case is recorded; becoming visible does not clear the flag.
        if (!isVisibleToUser) {
            hidden = true
        }

        // A pager may give the hint before the view exists.
        if (isVisibleToUser && _binding != null) {
            val hasUserSession = userPresenter.hasUserSession()
            // The details panel is kept only while a session exists; the login panel is left to
            // onResume and the refresh below when a session appears.
            if (binding.flipper.displayedChild == FLIPPER_POSITION_USER_INFO) {
                if (!hasUserSession) {
                    showLoginScreen()
                }
            } else if (hasUserSession && hidden) {
                userPresenter.updateUserInfo()
            }
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Asks the framework to dispatch window insets again to the newly created view hierarchy.
        ViewCompat.requestApplyInsets(view)
        // setupUI registers the login button listener and builds the styled texts before
        // prepareContent starts any loading on that button.
        setupUI()
        prepareContent()
        // The analytics screen name is chosen once per view creation from the session state at
        // that moment.
        if (userPresenter.hasUserSession()) {
            this.activity?.sendScreenName(getString(R.string.analytics_screen_name_profile_with_login))
        } else {
            this.activity?.sendScreenName(getString(R.string.analytics_screen_name_profile_without_login))
        }

    }

    override fun onResume() {
        super.onResume()
        // A session present while the login panel is shown, for example after coming back from
        // LoginActivity, makes every resume show loading and request user info until
        // showProfileScreen flips the panel.
        if (binding.flipper.displayedChild != FLIPPER_POSITION_USER_INFO && userPresenter.hasUserSession()) {
            showLoading()
            userPresenter.getUserInfo()
        }
    }

    override fun readBundle() {
    }

    override fun setupPresenter() {
    }

    /**
     * With a session it shows the spinner on the login button and asks the presenter for info;
     * without one it calls setupLoginScreen, which has an empty body.
     */
    private fun prepareContent() {
        if (userPresenter.hasUserSession()) {
            showLoading()
            userPresenter.getUserInfo()
            userPresenter.updateUserInfo()

        } else {
            setupLoginScreen()
        }
    }

    override fun showEmptyView() {

    }

    override fun showContent() {

    }

    /**
     * Loading is drawn on the login button view itself, which is why showProfileScreen and the
     * error path both call hideLoading on it.
     */
    override fun showLoading() {
        binding.nonio.nonioLogin.showLoading()
    }

    /**
     * A null message still shows a toast; the spinner is hidden so the login button can be tapped
     * again.
     */
    override fun showGenericErrorView(errorMessage: String?) {
        Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show()
        binding.nonio.nonioLogin.hideLoading()
    }

    override fun showConnectionError() {
    }

    override fun showRegisterScreen() {
        TODO("not implemented")
    }

    override fun showRecoverPasswordScreen() {
        TODO("not implemented")
    }

    override fun loginFailed() {
        TODO("not implemented")
    }

    override fun showEditProfileScreen() {
        TODO("not implemented")
    }

    override fun showChangePasswordScreen() {
        TODO("not implemented")
    }

    /**
     * Fills the details panel from the model; the image is loaded only for a non-blank URL,
     * otherwise the current image is left untouched.
     */
    override fun setProfileInfo(userInfo: UserBasicInfoModel) {
        mUserInfo = userInfo
        binding.userInfo.profileTitle.text = getString(R.string.profile_info_full_name, userInfo.firstName, userInfo.lastName)
        binding.userInfo.profileEmailValue.text = userInfo.email
        binding.userInfo.profileGenderValue.text = getFormattedGender(userInfo.gender)
        binding.userInfo.profileBirthdateValue.text =
            DateFormatter.getBirthdate(userInfo.birthDay, userInfo.birthMonth, userInfo.birthYear)


        // takeIf turns an empty or whitespace-only URL into null, so both null and blank skip the
        // Glide load.
        val imageURL: String? = userInfo.imageURL?.takeIf { !it.isNullOrBlank() }
        imageURL?.let { url ->
            //Load and update the profile image
            this.context?.let { nonNullContext ->
                Glide.with(nonNullContext)
                    .asBitmap()
                    .load(url)
                    .centerCrop().circleCrop()
                    .into(binding.userInfo.profileImage)
            }
        }
        // The change-password row and its divider are shown only for non-social sessions, and only
        // switched when currently GONE; nothing here hides them again.
        if (!userPresenter.hasSocialSession() && binding.userInfo.profileChangePassword.visibility == View.GONE) {
            binding.userInfo.profileChangePassword.visibility = View.VISIBLE
            binding.userInfo.profileDivider2.visibility = View.VISIBLE
        }
    }

    /**
     * Maps the three known genders to localized strings; null, or any value outside those three,
     * yields an empty string.
     */
    private fun getFormattedGender(gender: Gender?): String {
        val formattedGender = when (gender) {
            Gender.MALE -> {
                getString(R.string.gender_male)
            }
            Gender.FEMALE -> {
                getString(R.string.gender_female)
            }
            Gender.UNDEFINED -> {
                getString(R.string.gender_undefined)
            }
            else -> {
                ""
            }
        }

        return formattedGender
    }

    private fun setupLoginScreen() {

    }

    private fun setupUI() {

        // The login button shares the debounced listener with the profile rows; its click starts
        // LoginActivity.
        binding.nonio.nonioLogin.setOnClickListener(onDebounceClickListener)

        // Fonts are awaited inside lifecycleScope, so the description text is set only after both
        // typefaces have loaded. The launched block is tied to the view's lifecycle.
        this.context?.let { context ->
            viewLifecycleOwner.lifecycleScope.launch {
                val regularTypeface = context.awaitFont(R.font.roboto_regular)
                val boldTypeface = context.awaitFont(R.font.roboto_bold)

                // binding is read only after both font suspensions; because the scope belongs to
                // the view lifecycle, the block is cancelled when that view is destroyed rather
                // than resuming without a view.
                val nonioDescription = binding.nonio.nonioDescription
                val spannableString = SpannableStringBuilder()
                // Each segment follows the same pattern: remember the length, append, then span
                // from that length to the new end. Example: with a 10-character start text, the
                // regular span covers 0 to 11 including the trailing space, and the bold span
                // starts at 11.
                var initialStringLength = spannableString.length
                spannableString.append(getString(R.string.nonio_login_description_start))
                spannableString.append(" ")
                // SPAN_INCLUSIVE_EXCLUSIVE makes text inserted at a span's start take its typeface
                // while text inserted at its end does not, so the next segment's append is not
                // absorbed.
                spannableString.setSpan(
                    CustomTypefaceSpan("", regularTypeface),
                    initialStringLength,
                    spannableString.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )

                initialStringLength = spannableString.length
                spannableString.append(getString(R.string.nonio_login_description_bold))
                spannableString.setSpan(
                    CustomTypefaceSpan("", boldTypeface),
                    initialStringLength,
                    spannableString.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )

                // This final regular segment starts with the separating space, so the space before
                // the end text is not bold.
                initialStringLength = spannableString.length
                spannableString.append(" ")
                spannableString.append(getString(R.string.nonio_login_description_end))
                spannableString.setSpan(
                    CustomTypefaceSpan("", regularTypeface),
                    initialStringLength,
                    spannableString.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )

                // The builder is copied into an immutable SpannedString before being set on the
                // view.
                nonioDescription.text = SpannedString(spannableString)
            }
        }

        // Builds the welcome line: the welcome text in black, one unstyled space, then the app
        // name in the theme's primary color.
        this.context?.let { context ->
            val nonioWelcome = binding.nonio.nonioWelcome
            val spannableString = SpannableStringBuilder()

            val color = ContextCompat.getColor(context, R.color.black)
            var initialStringLength = spannableString.length
            spannableString.append(getString(R.string.nonio_login_welcome))
            spannableString.setSpan(
                ForegroundColorSpan(color),
                initialStringLength,
                spannableString.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // The space is appended after the black span is set and before the next start is
            // recorded, so it belongs to neither span.
            spannableString.append(" ")

            val primaryThemeColor = ColorUtils.getPrimaryThemeColor(context)

            initialStringLength = spannableString.length
            spannableString.append(getString(R.string.app_name))
            spannableString.setSpan(
                ForegroundColorSpan(primaryThemeColor),
                initialStringLength,
                spannableString.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )

            nonioWelcome.text = SpannedString(spannableString)
        }

        // Profile image taps start the permission and picture chain through updateProfilePhoto.
        binding.userInfo.profileImage.setOnClickListener(updateProfilePhoto)
    }

    /**
     * Runs its body only on the switch from login to details: registering the Firebase update,
     * wiring the row listeners and hiding the spinner happen once per switch, and repeated calls
     * while on the details panel do nothing.
     */
    public override fun showProfileScreen() {
        if (binding.flipper.displayedChild != FLIPPER_POSITION_USER_INFO) {
            userPresenter.updateFirebaseRegistration()
            setupProfileUI()
            binding.nonio.nonioLogin.hideLoading()
            binding.flipper.displayedChild = FLIPPER_POSITION_USER_INFO
        }
    }

    /**
     * Only changes the flipper when it is not already on the login child; the profile listeners
     * stay set from earlier.
     */
    private fun showLoginScreen() {
        if (binding.flipper.displayedChild != FLIPPER_POSITION_LOGIN) {
            binding.flipper.displayedChild = FLIPPER_POSITION_LOGIN
        }
    }

    /**
     * The three profile rows are wired only when the details panel is first shown, using the same
     * shared listener as the login button.
     */
    private fun setupProfileUI() {
        binding.userInfo.profileChangePassword.setOnClickListener(onDebounceClickListener)
        binding.userInfo.profileEditProfile.setOnClickListener(onDebounceClickListener)
        binding.userInfo.profileChangePermissions.setOnClickListener(onDebounceClickListener)
    }

    /**
     * Routes clicks by view id to the matching activity; clicks on activated views are dropped,
     * and a detached fragment (null activity) starts nothing.
     */
    private fun generateDebouncedClickListener(): DebouncedOnClickListener {
        val listener = object : DebouncedOnClickListener() {
            override fun onDebouncedClick(v: View?) {
                // A null view passes this check and then yields a null id, which matches no
                // branch.
                if (v != null && v.isActivated) {
                    return
                }

                val viewId = v?.id
                when (viewId) {
                    R.id.nonio_login -> {
                        this@UserFragment.activity?.let { activity ->
                            LoginActivity.start(activity)
                        }
                    }
                    R.id.profile_change_password -> {
                        this@UserFragment.activity?.let { activity ->
                            ChangePasswordActivity.start(activity)
                        }
                    }
                    R.id.profile_edit_profile -> {
                        // mUserInfo is passed even when still null, that is before any
                        // setProfileInfo call.
                        this@UserFragment.activity?.let { activity ->
                            EditProfileActivity.start(activity, mUserInfo)
                        }
                    }
                    R.id.profile_change_permissions -> {
                        this@UserFragment.activity?.let { activity ->
                            ChangePermissionsActivity.start(activity)
                        }
                    }
                }
            }
        }

        return listener
    }

    /**
     * Lazy, so a single listener instance is created on first use and shared by the login button
     * and all three profile rows.
     */
    private val onDebounceClickListener: DebouncedOnClickListener by lazy { generateDebouncedClickListener() }

    /**
     * Only the first chosen image is used; an empty list shows the generic error snackbar instead.
     */
    override fun onImagesChosen(list: List<ChosenImage>) {
        if (list.isEmpty()) {
            DisplayUtils.showSnackbar(
                activity, getString(R.string.register_choose_picture_generic_error)
            )
        } else {
            val file = File(list[0].originalPath)

            // A missing file or an extension rejected by FileUtils shows the unsupported-extension
            // snackbar and nothing is decoded.
            if (file.exists() && FileUtils.validateImageFileExtension(file)) {
                decodeFileAndSetBitmap(file)
            } else {
                DisplayUtils.showSnackbar(
                    activity, getString(R.string.register_choose_picture_unsupported_extension)
                )
            }
        }
    }

    /**
     * Every picker error gets the same generic snackbar; the message is not shown.
     */
    override fun onError(message: String?) {
        DisplayUtils.showSnackbar(
            activity, getString(R.string.register_choose_picture_generic_error)
        )
    }

    /**
     * Decodes in two passes so the full-size image is never loaded: the first pass reads only the
     * dimensions, the second decodes a downsampled bitmap. With inSampleSize 2, a 2000x1500 photo
     * decodes to 1000x750.
     */
    private fun decodeFileAndSetBitmap(imgFile: File) {
        val options = BitmapFactory.Options()
        // Calculate inSampleSize
        options.inJustDecodeBounds = true
        // With inJustDecodeBounds set, decodeFile returns no bitmap and only fills outWidth and
        // outHeight, which calculateInSampleSize reads.
        BitmapFactory.decodeFile(imgFile.absolutePath, options)
        options.inSampleSize =
            BitmapUtils.calculateInSampleSize(options, PROFILE_IMAGE_MAX_SIZE, PROFILE_IMAGE_MAX_SIZE)
        options.inJustDecodeBounds = false
        var decodedBitmap = BitmapFactory.decodeFile(imgFile.absolutePath, options)
        // Solve bitmap rotation
        decodedBitmap = ExifUtil.rotateBitmap(imgFile.absolutePath, decodedBitmap)
        // The presenter receives the decoded bitmap before any display work starts.
        userPresenter.setUserImage(decodedBitmap)
        // The chosen file is shown only from onResourceReady, so the profile image is updated only
        // after this placeholder load with its white circular border completes.
        Glide.with(this)
            .asBitmap()
            .load(R.drawable.placeholder_author)
            .centerCrop()
            .transform(
                CropCircleWithBorderTransformation(
                    resources.getDimensionPixelSize(R.dimen.author_view_circle_border_width),
                    ContextCompat.getColor(requireContext(), R.color.white)
                )
            )
            .into(object : CustomTarget<Bitmap?>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
                    this@UserFragment.encodedImage = BitmapUtils.encodeToBase64(resource)

                    // Shows the chosen file itself, circle-cropped with a zero-width border and
                    // cross-faded in; a failed load or a null source shows the profile
                    // placeholder.
                    Glide.with(this@UserFragment)
                        .load(imgFile)
                        .error(R.drawable.profile_image_placeholder)
                        .fallback(R.drawable.profile_image_placeholder)
                        .centerCrop()
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .transform(CropCircleWithBorderTransformation(0, 0))
                        .into(binding.userInfo.profileImage)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    // this is called when imageView is cleared on lifecycle call or for
                    // some other reason.
                    // if you are referencing the bitmap somewhere else too other than this imageView
                    // clear it here as you can no longer have the bitmap
                }
            })
    }

    /**
     * Hides the keyboard, then on API 23 and above opens the picture dialog only when both storage
     * permissions are held, otherwise goes through the request flow.
     */
    private val updateProfilePhoto =
        View.OnClickListener {
            KeyboardUtils.hideKeyboard(activity)

            if (BuildUtils.hasMarshmallow()) {
                if (checkStoragePermissions()) {
                    launchImageDialog()
                } else {
                    requestStoragePermissions()
                }
            } else {
                // No need to check for permissions since security is managed at installation time
                launchImageDialog()
            }
        }
    /**
     * Index 0 of the options array starts the gallery picker and every other index starts the
     * camera, so the array's first entry must be the gallery option.
     */
    private fun launchImageDialog() {
        val dialogBuilder = AlertDialog.Builder(context)
        val stringArray = resources.getStringArray(R.array.choose_picture_options)
        dialogBuilder.setItems(stringArray) { _, which ->
            if (which == 0) {
                // gallery/drive option
                chooseImage()
            } else {
                // camera option
                takePicture()
            }
        }
        dialogBuilder.create().show()
    }

    /**
     * A new picker is made on each choice, with this fragment as its callback, so results reach
     * onImagesChosen or onError.
     */
    private fun chooseImage() {
        mImagePicker = ImagePicker(this)
        mImagePicker.setImagePickerCallback(this)
        mImagePicker.pickImage()
    }

    private fun takePicture() {
        mCameraImagePicker = CameraImagePicker(this)
        mCameraImagePicker.setDebugglable(true)
        mCameraImagePicker.setCacheLocation(200)
        mCameraImagePicker.setImagePickerCallback(this)
        mCameraImagePicker.shouldGenerateMetadata(true)
        mCameraImagePicker.shouldGenerateThumbnails(true)
        // The path returned here is what gets saved in the bundle and passed to reinitialize if
        // the fragment is recreated before the result arrives.
        mCameraPickerPath = mCameraImagePicker.pickImage()
    }

    /**
     * Check storage read and write permissions
     *
     * @return true if permission is granted and false otherwise
     */
    private fun checkStoragePermissions(): Boolean {
        // True only when both read and write storage permissions are granted; either one missing
        // sends the tap to requestStoragePermissions.
        return (
                PermissionUtils.hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) &&
                        PermissionUtils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String?>, grantResults: IntArray
    ) {
        // Other request codes are ignored. A cancelled request leaves grantResults empty and falls
        // to the explanation snackbar.
        when (requestCode) {
            PERMISSIONS_REQUEST_STORAGE -> // If request is cancelled, the result arrays are empty.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchImageDialog()
                } else {
                    DisplayUtils.showSnackbar(
                        activity, getString(R.string.register_upload_photo_explanation)
                    )
                }
        }
    }

    /**
     * The first request goes straight to the system dialog after recording that it happened. Later
     * requests show an explanation snackbar whose OK action asks again when the system suggests a
     * rationale; otherwise the permission is treated as permanently denied.
     */
    private fun requestStoragePermissions() {
        if (isFirstTimeRequestingPermission()) {
            // The flag is saved before asking, so even a dismissed first dialog moves later taps
            // onto the rationale branch.
            updateFirstTimeRequestingPermission()
            requestPermissions(
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
                ),
                PERMISSIONS_REQUEST_STORAGE
            )
        } else {
            // Should we show an explanation?
            if (shouldShowRequestPermissionRationale(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) {
                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                DisplayUtils.showSnackbar(
                    activity, getString(R.string.register_upload_photo_explanation), getString(android.R.string.ok)
                ) {
                    requestPermissions(
                        arrayOf(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
                        ), PERMISSIONS_REQUEST_STORAGE
                    )
                }
            } else {
                // Permission was denied with "Don't ask again"
                showSnackbarStoragePermissionDeniedPermanently()
            }
        }
    }

    /**
     * Reads the stored flag; a missing value, before any request was made, counts as the first
     * time.
     */
    private fun isFirstTimeRequestingPermission(): Boolean {
        val sharedPreferencesUtils = SharedPreferencesUtils()
        val firstTimeRequestingPermission = sharedPreferencesUtils.getObjectFromSettings(
            context, FIRST_TIME_STORAGE_PERMISSION_REQUEST, Boolean::class.java
        )
        return if (firstTimeRequestingPermission != null) firstTimeRequestingPermission else true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picks are ignored. mImagePicker and mCameraImagePicker are lateinit
        // and set in chooseImage and takePicture; when a result arrives after the fragment was
        // made again they are rebuilt here, the camera picker from the saved path.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                Picker.PICK_IMAGE_DEVICE -> {
                    if (!::mImagePicker.isInitialized) {
                        mImagePicker = ImagePicker(this)
                        mImagePicker.setImagePickerCallback(this)
                    }
                    mImagePicker.submit(data)
                }
                Picker.PICK_IMAGE_CAMERA -> {
                    if (!::mCameraImagePicker.isInitialized) {
                        mCameraImagePicker = CameraImagePicker(this)
                        mCameraImagePicker.setImagePickerCallback(this)
                        // Points the rebuilt camera picker at the path restored in onCreate, which
                        // is null if none was saved.
                        mCameraImagePicker.reinitialize(mCameraPickerPath)
                    }
                    mCameraImagePicker.submit(data)
                }
            }
        }
    }

    /**
     * Stores false under the first-request key, which isFirstTimeRequestingPermission then returns
     * on every later call.
     */
    private fun updateFirstTimeRequestingPermission() {
        val sharedPreferencesUtils = SharedPreferencesUtils()
        sharedPreferencesUtils.saveObjectToSettings(
            context, FIRST_TIME_STORAGE_PERMISSION_REQUEST, false
        )
    }

    /**
     * Show a snackbar when permission is denied with option 2, Do not ask again at the next time the app checks
     * for storage permissions
     */
    private fun showSnackbarStoragePermissionDeniedPermanently() {
        // The OK action opens the app's system settings page, the remaining place where a
        // permanently denied permission can be granted.
        val message = getString(R.string.register_upload_photo_permission_denied_permanently)
        DisplayUtils.showSnackbar(
            activity,
            message,
            getString(android.R.string.ok),
            Snackbar.LENGTH_LONG
        ) {
            // The click is logged under TAG with the current context before the settings page is
            // opened, and nothing opens if the fragment has no context.
            Log.d(
                TAG,
                "Snackbar onClick() permission denied permanently context($context)"
            )
            // Open app details
            context?.let { nonNullContext ->
                PackageUtils.openAppSettings(nonNullContext)
            }
        }
    }
}
