/*
 * Runs the second registration step, where the user gives an email, a password, its confirmation
 * and an optional profile photo. Text watchers report to the host's FormCallback whether all three
 * fields are non-blank, and the host later calls getData to copy the values into a
 * UserBasicInfoModel and showErrors to mark empty fields. A photo tap goes through the storage
 * permission check, then a dialog that starts the gallery or camera picker. The picker result
 * comes back through onActivityResult, reaches onImagesChosen, and is decoded, rotated,
 * base64-encoded into encodedImage and shown as a circular preview. The camera output path is kept
 * in saved state so a recreated fragment can still finish a camera pick.
 */
package cr.legend.renascenca.ui.main.profile.user.register.two

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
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
import cr.legend.base.framework.utils.permissions.PermissionUtils
import cr.legend.base.framework.utils.sharedpreferences.SharedPreferencesUtils
import cr.legend.renascenca.R
import cr.legend.renascenca.dao.models.UserBasicInfoModel
import cr.legend.renascenca.databinding.FragmentRegisterSecondStepBinding
import cr.legend.renascenca.ui.main.profile.user.register.FormCallback
import cr.legend.renascenca.utils.ExifUtil
import cr.legend.renascenca.utils.analytics.sendScreenName
import jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation
import java.io.File

/**
 * Implementing ImagePickerCallback lets both pickers report back to onImagesChosen and onError on
 * this fragment.
 */
class RegisterSecondStepFragment :
    BaseViewFragment(),
    RegisterSecondStepContract.View,
    ImagePickerCallback {
    /**
     * Holds a value only between onCreateView and onDestroyView; the binding getter below throws
     * IllegalStateException outside that window.
     */
    private var _binding: FragmentRegisterSecondStepBinding? = null
    /**
     * Built on the first getPresenter call, using whatever context the fragment has at that
     * moment.
     */
    private val presenterInstance: RegisterSecondStepPresenter by lazy {
        RegisterSecondStepPresenter(context, this)
    }
    /**
     * Set from the host in onAttach and cleared in onDetach; the safe call in validateAllFields
     * makes validation a no-op while detached.
     */
    private var formCallback: FormCallback? = null
    /**
     * Base64 form of the last decoded photo; it stays null until a photo is chosen, and getData
     * copies it as is.
     */
    private var encodedImage: String? = null
    /**
     * The last field that setErrorLayout flagged as empty; because showErrors checks email last,
     * email wins when several fields are empty.
     */
    private var fieldToFocus: TextInputEditText? = null

    /**
     * Assigned in chooseImage, or rebuilt in onActivityResult if the fragment was recreated before
     * the result arrived.
     */
    private lateinit var mImagePicker: ImagePicker
    private lateinit var mCameraImagePicker: CameraImagePicker
    /**
     * Output path returned by the camera picker, saved in onSaveInstanceState and restored in
     * onViewCreated so reinitialize can find the photo again.
     */
    private var mCameraPickerPath: String? = null

    private val binding: FragmentRegisterSecondStepBinding
        get() = checkNotNull(_binding)

    /**
     * When BuildUtils.hasMarshmallow() is true, both storage permissions must be held before the
     * dialog opens, otherwise they are requested first; when it is false the dialog opens
     * directly.
     */
    private val updateProfilePhoto = View.OnClickListener {
        KeyboardUtils.hideKeyboard(activity)
        if (BuildUtils.hasMarshmallow()) {
            if (checkStoragePermissions()) {
                launchImageDialog()
            } else {
                requestStoragePermissions()
            }
        } else {
            launchImageDialog()
        }
    }

    private fun launchImageDialog() {
        // Dialog items come from R.array.choose_picture_options, so their order must match the
        // index test below.
        val builder = context.let {
            AlertDialog.Builder(it).apply {
                setItems(resources.getStringArray(R.array.choose_picture_options)) { _: DialogInterface, which: Int ->
                    if (which == 0) {
                        chooseImage()
                    } else {
                        takePicture()
                    }
                }
            }
        }
        builder.create().show()
    }

    /**
     * A new picker is made per tap, and the callback is set before pickImage so its result reaches
     * this fragment.
     */
    private fun chooseImage() {
        mImagePicker = ImagePicker(this)
        mImagePicker.setImagePickerCallback(this)
        mImagePicker.pickImage()
    }

    /**
     * Metadata and thumbnail options set here are repeated in onActivityResult, so a rebuilt
     * camera picker behaves the same way.
     */
    private fun takePicture() {
        mCameraImagePicker = CameraImagePicker(this)
        mCameraImagePicker.setDebugglable(true)
        mCameraImagePicker.setCacheLocation(200)
        mCameraImagePicker.setImagePickerCallback(this)
        mCameraImagePicker.shouldGenerateMetadata(true)
        mCameraImagePicker.shouldGenerateThumbnails(true)
        // pickImage returns the file the camera will write to; keeping it is what lets a recreated
        // fragment reinitialize the picker.
        mCameraPickerPath = mCameraImagePicker.pickImage()
    }

    /**
     * True only when both read and write storage are granted; either one missing sends the tap to
     * requestStoragePermissions.
     */
    private fun checkStoragePermissions() =
        PermissionUtils.hasPermission(context, READ_EXTERNAL_STORAGE) &&
            PermissionUtils.hasPermission(context, WRITE_EXTERNAL_STORAGE)

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        // Only the storage request code is handled; grantResults follows the requested array, so
        // index 0 is WRITE_EXTERNAL_STORAGE, and an empty array (an interrupted request) counts as
        // denial.
        if (requestCode == PERMISSIONS_REQUEST_STORAGE) {
            val storagePermissionGranted =
                grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
            if (storagePermissionGranted) {
                launchImageDialog()
            } else {
                val message = getString(R.string.register_upload_photo_explanation)
                DisplayUtils.showSnackbar(activity, message)
            }
        }
    }

    private fun requestStoragePermissions() {
        // The first ever request goes straight to the system dialog; later,
        // shouldShowRequestPermissionRationale decides between a snackbar with an OK action that
        // asks again and the permanently-denied snackbar.
        if (isFirstTimeRequestingPermission()) {
            updateFirstTimeRequestingPermission()
            requestPermissions(
                arrayOf(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE),
                PERMISSIONS_REQUEST_STORAGE
            )
        } else {
            // After a prior request this is false once the user has blocked further prompts, which
            // is treated here as a permanent denial.
            val showRationale = shouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE)
            if (showRationale) {
                val message = getString(R.string.register_upload_photo_explanation)
                DisplayUtils.showSnackbar(
                    activity,
                    message,
                    getString(android.R.string.ok)
                ) {
                    requestPermissions(
                        arrayOf(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE),
                        PERMISSIONS_REQUEST_STORAGE
                    )
                }
            } else {
                showSnackbarStoragePermissionDeniedPermanently()
            }
        }
    }

    /**
     * A missing preference means nothing was stored yet, so the elvis fallback makes the first
     * call return true.
     */
    private fun isFirstTimeRequestingPermission(): Boolean {
        val firstTimeStoragePermissionRequest: Boolean? =
            SharedPreferencesUtils().getObjectFromSettings(
                context,
                FIRST_TIME_STORAGE_PERMISSION_REQUEST,
                Boolean::class.java
            )
        return firstTimeStoragePermissionRequest ?: true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed activity results are ignored, so the picker callbacks never run for
        // them.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // mImagePicker and mCameraImagePicker are lateinit and only set when chooseImage
                // or takePicture runs. If a result arrives after the fragment was recreated, they
                // are created here, and the camera picker uses the saved output path.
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
                        mCameraImagePicker.setCacheLocation(200)
                        mCameraImagePicker.setImagePickerCallback(this)
                        mCameraImagePicker.shouldGenerateMetadata(true)
                        mCameraImagePicker.shouldGenerateThumbnails(true)
                        mCameraImagePicker.reinitialize(mCameraPickerPath)
                    }
                    mCameraImagePicker.submit(data)
                }
            }
        }
    }

    /**
     * Storing false sends every later request through the rationale branch in
     * requestStoragePermissions.
     */
    private fun updateFirstTimeRequestingPermission() {
        SharedPreferencesUtils().saveObjectToSettings(
            context,
            FIRST_TIME_STORAGE_PERMISSION_REQUEST,
            false
        )
    }

    /**
     * The OK action opens this app's system settings, the only place a permanently denied
     * permission can still be granted.
     */
    private fun showSnackbarStoragePermissionDeniedPermanently() {
        val message = getString(R.string.register_upload_photo_permission_denied_permanently)
        DisplayUtils.showSnackbar(
            activity,
            message,
            getString(android.R.string.ok),
            Snackbar.LENGTH_LONG
        ) {
            Log.d(
                TAG,
                "Snackbar onClick() permission denied permanently context($context)"
            )
            // The action can run after the fragment has detached, so a null context skips opening
            // settings.
            context?.let { PackageUtils.openAppSettings(it) }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host does not implement FormCallback, so every host of
        // this fragment must.
        formCallback = context as FormCallback?
    }

    override fun onDetach() {
        super.onDetach()
        formCallback = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentRegisterSecondStepBinding.inflate(
            inflater,
            container,
            false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The camera path is restored before setupUI so a pending camera result after recreation
        // can be reinitialized.
        if (savedInstanceState != null) {
            mCameraPickerPath = savedInstanceState.getString(STATE_CAMERA_PICKER_PATH)
        }
        setupUI()
        activity?.let {
            it.sendScreenName(
                getString(R.string.analytics_screen_name_registration_step_two)
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view binding; any later binding access, such as getData or showErrors,
        // throws until the view is created again.
        _binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // May store null when no camera pick was started, which restores as null.
        outState.putString(STATE_CAMERA_PICKER_PATH, mCameraPickerPath)
    }

    /**
     * Each password field gets two watchers, one to toggle the visibility icon and one to
     * revalidate, and email gets only a validation watcher.
     */
    private fun setupUI() {
        with(binding) {
            registerImage.setOnClickListener(updateProfilePhoto)
            registerPasswordEdit.addTextChangedListener(
                object : TextWatcher {
                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                        // The visibility toggle shows only while the field has text, so an empty
                        // field hides it.
                        registerPassword.isPasswordVisibilityToggleEnabled =
                            !(s == null || s.isEmpty())
                    }

                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun afterTextChanged(s: Editable?) {}
                }
            )

            registerPasswordConfirmationEdit.addTextChangedListener(
                object : TextWatcher {
                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                        registerPasswordConfirmation.isPasswordVisibilityToggleEnabled =
                            !(s == null || s.isEmpty())
                    }

                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun afterTextChanged(s: Editable?) {}
                }
            )

            registerPasswordEdit.addTextChangedListener(
                object : TextWatcher {
                    override fun afterTextChanged(s: Editable) {
                        validateAllFields()
                    }

                    override fun beforeTextChanged(
                        s: CharSequence,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }
                }
            )

            registerPasswordConfirmationEdit.addTextChangedListener(
                object : TextWatcher {
                    override fun afterTextChanged(s: Editable) {
                        validateAllFields()
                    }

                    override fun beforeTextChanged(
                        s: CharSequence,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }
                }
            )

            registerEmailEdit.addTextChangedListener(
                object : TextWatcher {
                    override fun afterTextChanged(s: Editable) {
                        validateAllFields()
                    }

                    override fun beforeTextChanged(
                        s: CharSequence,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }
                }
            )

            // Sends an initial state right away, so with all fields empty the host receives false
            // before any typing.
            validateAllFields()
        }
    }

    /**
     * True only when email, password and confirmation are all non-blank; for example email "a@b",
     * password "x" and a confirmation of two spaces yields false.
     */
    private fun validateAllFields() {
        formCallback?.submitButtonState(
            !(binding.registerEmailEdit.text.isNullOrBlank()) &&
                !(binding.registerPasswordEdit.text.isNullOrBlank()) &&
                !(binding.registerPasswordConfirmationEdit.text.isNullOrBlank())
        )
    }

    /**
     * Returns the lazily created presenter, building it on the first call.
     */
    override fun getPresenter(): IPresenter<*> {
        return presenterInstance
    }

    override fun showLoading() {}

    override fun showEmptyView() {}

    override fun showContent() {}

    override fun showGenericErrorView(errorMessage: String?) {}

    override fun showConnectionError() {}

    override fun readBundle() {}

    override fun setupPresenter() {}

    /**
     * Only the first chosen image is used; an empty list shows the generic error instead.
     */
    override fun onImagesChosen(list: List<ChosenImage>) {
        if (list.isEmpty()) {
            val message =
                this.getString(R.string.register_choose_picture_generic_error)
            DisplayUtils.showSnackbar(activity, message)
        } else {
            val imgFile = File(list[0].originalPath)
            val validImageFileExtension = FileUtils.validateImageFileExtension(imgFile)
            // The file must exist and pass FileUtils.validateImageFileExtension, otherwise the
            // unsupported-extension message is shown and encodedImage keeps its previous value.
            if (imgFile.exists() && validImageFileExtension) {
                decodeFileAndSetBitmap(imgFile)
            } else {
                val message =
                    this.getString(R.string.register_choose_picture_unsupported_extension)
                DisplayUtils.showSnackbar(activity, message)
            }
        }
    }

    override fun onError(message: String?) {
        // The library's message is dropped and the generic error string is shown in its place.
        val error = this.getString(R.string.register_choose_picture_generic_error)
        DisplayUtils.showSnackbar(activity, error)
    }

    /**
     * Decodes in two passes, first for bounds and then at reduced scale, so a large photo is never
     * fully loaded into memory before being sized toward PROFILE_IMAGE_MAX_SIZE on each side.
     */
    private fun decodeFileAndSetBitmap(imgFile: File) {
        // Decode image size
        val options = BitmapFactory.Options()
        // With inJustDecodeBounds set, decodeFile returns no bitmap and only fills outWidth and
        // outHeight for the sample-size calculation.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(imgFile.absolutePath, options)

        // Calculate inSampleSize
        options.inSampleSize = BitmapUtils.calculateInSampleSize(
            options,
            PROFILE_IMAGE_MAX_SIZE,
            PROFILE_IMAGE_MAX_SIZE
        )

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false
        // BitmapFactory shrinks each side by inSampleSize, so a 4000x3000 file decoded with 4
        // comes out near 1000x750.
        var bitmap = BitmapFactory.decodeFile(imgFile.absolutePath, options)

        // Rotation follows the file's EXIF orientation, so the base64 image is stored upright, and
        // it is encoded from the rotated bitmap.
        bitmap = ExifUtil.rotateBitmap(imgFile.absolutePath, bitmap)

        // encode to base64 string
        encodedImage = BitmapUtils.encodeToBase64(bitmap)

        // This target ignores the bitmap handed to it and starts a second Glide load of the chosen
        // file into the same view, cropped to a circle with no border.
        val imageViewTarget: BitmapImageViewTarget =
            object : BitmapImageViewTarget(binding.registerImage) {
                override fun setResource(resource: Bitmap?) {
                    Glide.with(this@RegisterSecondStepFragment)
                        .load(imgFile)
                        .error(R.drawable.profile_image_placeholder)
                        .fallback(R.drawable.profile_image_placeholder)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .centerCrop()
                        .transform(CropCircleWithBorderTransformation(0, 0))
                        .into(this.view)
                }
            }

        // First shows placeholder_author as a white-bordered circle; once that bitmap is ready,
        // the target above swaps in the chosen photo, so the preview is loaded from the file and
        // not from the encoded bitmap.
        Glide.with(this)
            .asBitmap()
            .load(R.drawable.placeholder_author).centerCrop()
            .transform(
                CropCircleWithBorderTransformation(
                    resources.getDimensionPixelSize(R.dimen.author_view_circle_border_width),
                    ContextCompat.getColor(checkNotNull(context), R.color.white)
                )
            )
            .into(imageViewTarget)
    }

    /**
     * Copies the form into the caller's model; it reads the binding, so it must only run while the
     * view exists.
     */
    fun getData(userData: UserBasicInfoModel) {
        with(userData) {
            email = binding.registerEmailEdit.text.toString()
            password = binding.registerPasswordEdit.text.toString()
            passwordConfirmation = binding.registerPasswordConfirmationEdit.text.toString()
            encodedImage = this@RegisterSecondStepFragment.encodedImage
        }
    }

    /**
     * Set error UI on field if is empty.
     */
    fun showErrors() {
        // Email is checked last so it ends up in fieldToFocus when several fields are empty.
        setErrorLayout(
            binding.registerPasswordConfirmation,
            binding.registerPasswordConfirmationEdit,
            binding.registerPasswordConfirmationEdit.text.isNullOrBlank()
        )
        setErrorLayout(
            binding.registerPassword,
            binding.registerPasswordEdit,
            binding.registerPasswordEdit.text.isNullOrBlank()
        )
        setErrorLayout(
            binding.registerEmail,
            binding.registerEmailEdit,
            binding.registerEmailEdit.text.isNullOrBlank()
        )
        // Focuses the last flagged field; a field stays remembered after it is filled until
        // another one is flagged.
        if (fieldToFocus != null) {
            fieldToFocus?.requestFocus()
        }
    }

    /**
     * enabled true applies the error hint style and records the field for focusing; false restores
     * the normal style and leaves fieldToFocus unchanged.
     */
    fun setErrorLayout(
        inputLayout: TextInputLayout,
        editText: TextInputEditText,
        enabled: Boolean
    ) {
        if (enabled) {
            inputLayout.setHintTextAppearance(R.style.HintTextError)
            fieldToFocus = editText
        } else {
            inputLayout.setHintTextAppearance(R.style.HintText)
        }
    }

    companion object {
        const val TAG = "RegisterSecondStepFragment"
        /**
         * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
         */
        const val PERMISSIONS_REQUEST_STORAGE = 142
        private const val BUNDLE_EXTRA_AUTHORS = "bundle_extra_feed_item"
        /**
         * Bundle key under which mCameraPickerPath is saved and restored.
         */
        private const val STATE_CAMERA_PICKER_PATH = "state_camera_picker_path"
        /**
         * Preferences key for the first-request flag; its absence means storage permission has
         * never been requested.
         */
        private const val FIRST_TIME_STORAGE_PERMISSION_REQUEST =
            "FIRST_TIME_STORAGE_PERMISSION_REQUEST"
        /**
         * Used as both the target width and height when choosing inSampleSize.
         */
        private const val PROFILE_IMAGE_MAX_SIZE = 500

        /**
         * Attaches an empty arguments bundle; readBundle reads nothing from it.
         */
        fun newInstance(): RegisterSecondStepFragment {
            val args = Bundle()
            val fragment = RegisterSecondStepFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
