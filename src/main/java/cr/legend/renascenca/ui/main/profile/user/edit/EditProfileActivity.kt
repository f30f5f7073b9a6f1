/*
 * Lets a user edit their profile, prefilled from a UserBasicInfoModel passed in the launching
 * intent's extras under a private key. onCreate builds the view binding and fills name, email,
 * gender and birthdate from that model. It then asks the presenter for the profile, which answers
 * through setAdditionalData with phone, country, address, city and postal code. Pickers (the date
 * dialog and the gender and country bottom sheets) write back into the shared fields mCalendar,
 * mCurrentGender, mCurrentCountry and the model, while text watchers rerun validateAllFields to
 * gate the submit button. On submit the names and gender are copied into the model and, with the
 * other fields as raw strings, handed to the presenter, whose result comes back in
 * editProfileResponse as a dialog.
 */
package cr.legend.renascenca.ui.main.profile.user.edit

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import cr.legend.base.framework.IPresenter
import cr.legend.base.framework.activity.BaseViewActivity
import cr.legend.base.framework.utils.KeyboardUtils
import cr.legend.base.framework.utils.PackageUtils
import cr.legend.base.framework.utils.listeners.DebouncedOnClickListener
import cr.legend.renascenca.R
import cr.legend.renascenca.dao.models.Country
import cr.legend.renascenca.dao.models.Gender
import cr.legend.renascenca.dao.models.UserBasicInfoModel
import cr.legend.renascenca.databinding.ActivityEditProfileBinding
import cr.legend.renascenca.ui.dialog.RenascencaDialogFragment
import cr.legend.renascenca.ui.main.profile.user.CountryBottomSheetFragment
import cr.legend.renascenca.ui.main.profile.user.GenderBottomSheetFragment
import cr.legend.renascenca.utils.getDate
import cr.legend.renascenca.utils.analytics.sendBackEvent
import cr.legend.renascenca.utils.analytics.sendScreenName
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Acts as the presenter's view and as the date picker's result listener through onDateSet; every
 * model write goes through mUserData, so without a model in the intent the birthdate is not stored
 * and submit does nothing.
 */
class EditProfileActivity : BaseViewActivity(), EditProfileContract.View, DatePickerDialog.OnDateSetListener {
    /**
     * Built lazily on first access, from getPresenter or onCreate, whichever runs first.
     */
    private val editPresenter by lazy { EditProfilePresenter(this, this) }
    /**
     * One debounced listener is shared by the submit button, the birthdate field and the country
     * field; onDebouncedClick tells them apart by view id.
     */
    private val onDebounceClickListener by lazy { generateDebouncedClickListener() }

    /**
     * The gender field has no text watcher, so this listener reruns validation itself after
     * writing the chosen label.
     */
    private val genderPickerListener by lazy {
        object : GenderBottomSheetFragment.OnGenderSelectedListener {
            override fun onGenderSelected(gender: Gender?) {
                mCurrentGender = gender
                binding.editProfileGenderEdit.setText(getFormattedGender(gender))
                validateAllFields()
            }
        }
    }

    /**
     * No explicit validation here, because setting the country text fires that field's watcher,
     * which calls validateAllFields; the field shows country?.name, so a null selection clears it.
     */
    private val countryPickerListener by lazy {
        object : CountryBottomSheetFragment.OnItemSelectedListener {
            override fun itemSelected(country: Country?) {
                mCurrentCountry = country
                binding.editProfileCountryEdit.setText(country?.name)
            }
        }
    }

    /**
     * Holds the selected birthdate and seeds the date picker; mCleanCalendar is never changed and
     * keeps the creation time as the picker's upper year bound.
     */
    private val mCalendar = Calendar.getInstance()
    private val mCleanCalendar = Calendar.getInstance()
    /**
     * Null when the intent carried no profile; then prefill, birthdate storage and submit are all
     * skipped.
     */
    private var mUserData: UserBasicInfoModel? = null
    var mCurrentGender: Gender? = null
    var mCurrentCountry: Country? = null

    // Postal Code variables
    private var pattern: Pattern? = null
    /**
     * Built in setupPostalCodeInput during onCreate, so it is already set when onResume attaches
     * it.
     */
    private var textWatcher: TextWatcher? = null

    /**
     * When true, validateAllFields returns at once and the submit button keeps whatever activation
     * it had.
     */
    private var validationDisabled: Boolean = false

    private lateinit var binding: ActivityEditProfileBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEditProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // setupUI runs before the presenter call, so the field watchers already exist when
        // setAdditionalData writes the address fields.
        setupUI()
        editPresenter.getProfileInfo()
        showContent()
        sendScreenName(getString(R.string.analytics_screen_name_edit_profile))
    }

    private fun setupUI() {
        setupToolbar()
        binding.editProfileSubmit.setOnClickListener(onDebounceClickListener)
        // Hint animations are off while values are filled in programmatically, so labels settle
        // directly above the prefilled text; they are turned back on for user edits.
        binding.editProfileBirthdate.setHintAnimationEnabled(false)
        binding.editProfileEmail.setHintAnimationEnabled(false)
        binding.editProfileFirstName.setHintAnimationEnabled(false)
        binding.editProfileLastName.setHintAnimationEnabled(false)
        binding.editProfileGender.setHintAnimationEnabled(false)
        // These setText calls happen before any text watcher is added below, so prefilling does
        // not run validation and submit stays deactivated until a later change.
        if (mUserData != null) {
            if (mUserData!!.birthYear > 0) {
                // The model stores a one-based month while Calendar months are zero-based, e.g.
                // birthMonth 3 becomes Calendar month 2; a birthYear of 0 or less means no
                // birthdate and leaves mCalendar at the current date.
                mCalendar.set(mUserData!!.birthYear, mUserData!!.birthMonth - 1, mUserData!!.birthDay)
                binding.editProfileBirthdateEdit.setText(mUserData!!.getDate())
            }
            mCurrentGender = mUserData!!.gender
            binding.editProfileEmailEdit.setText(mUserData!!.email)
            binding.editProfileFirstNameEdit.setText(mUserData!!.firstName)
            binding.editProfileLastNameEdit.setText(mUserData!!.lastName)
            binding.editProfileGenderEdit.setText(getFormattedGender(mUserData!!.gender))
        }
        binding.editProfileBirthdate.setHintAnimationEnabled(true)
        binding.editProfileEmail.setHintAnimationEnabled(true)
        binding.editProfileFirstName.setHintAnimationEnabled(true)
        binding.editProfileLastName.setHintAnimationEnabled(true)
        binding.editProfileGender.setHintAnimationEnabled(true)

        setupPostalCodeInput()

        // Email is shown but cannot be edited, and it is never read back on submit.
        binding.editProfileEmailEdit.isEnabled = false
        // Removing the key listener blocks typing while keeping clicks, so gender, birthdate and
        // country can only change through their pickers.
        binding.editProfileGenderEdit.keyListener = null
        // Gender uses a plain click listener rather than the shared debounced one.
        binding.editProfileGenderEdit.setOnClickListener {
            KeyboardUtils.hideKeyboard(this)
            openGenderBottomSheet()
        }
        binding.editProfileBirthdateEdit.keyListener = null
        binding.editProfileBirthdateEdit.setOnClickListener(onDebounceClickListener)
        binding.editProfileCountryEdit.keyListener = null
        binding.editProfileCountryEdit.setOnClickListener(onDebounceClickListener)
        // Activation, not isEnabled, gates submit: the button still receives clicks, and the click
        // handler checks isActivated.
        binding.editProfileSubmit.isActivated = false

        // Each of these watchers only reruns validation after every change, although validation
        // reads just the two name fields.
        binding.editProfileFirstNameEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) = validateAllFields()
        })

        binding.editProfileLastNameEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) = validateAllFields()
        })

        binding.editProfilePhoneEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) = validateAllFields()
        })

        binding.editProfileCountryEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) = validateAllFields()
        })

        binding.editProfileAddressEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) = validateAllFields()
        })

        binding.editProfileRegionEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) = validateAllFields()
        })

        // This watcher stays attached for the screen's whole life, separately from the formatting
        // watcher added in onResume.
        binding.editProfilePostcodeEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) = validateAllFields()

        })
    }

    override fun onResume() {
        super.onResume()
        // The formatting watcher is attached while the screen is in front, again after each pause.
        binding.editProfilePostcodeEdit.addTextChangedListener(textWatcher)
    }

    override fun onPause() {
        super.onPause()
        // Paired with the add in onResume; without this removal each resume would attach the same
        // watcher again and format every change several times.
        binding.editProfilePostcodeEdit.removeTextChangedListener(textWatcher)
    }

    private fun setupPostalCodeInput() {
        // Accepts up to four digits, or exactly four digits followed by a hyphen and up to three
        // digits, e.g. "12", "1234-" and "1234-567" match while "12345" does not; matches() always
        // tests the whole text.
        pattern = Pattern.compile("^(([0-9]{4})(\\-[0-9]{0,3})?)|([0-9]{0,4})\$")

        textWatcher = object : TextWatcher {
            // Snapshot of the text before each change, used to undo insertions that would push the
            // value past eight characters.
            var previousText: String = ""
            var lastLength: Int = 0

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                lastLength = charSequence.length
                previousText = charSequence.toString()
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) = Unit

            override fun afterTextChanged(editable: Editable) {
                // Detached during its own edits so the replace, insert and delete calls below do
                // not re-enter this method; it is reattached at the end.
                binding.editProfilePostcodeEdit.removeTextChangedListener(this)
                var postCode = editable.toString()
                var length = postCode.length

                // Only text that grows beyond eight characters is undone, by restoring the
                // previous text, e.g. typing a ninth character after "1234-567"; shortening never
                // takes this path.
                if (length > 8 && lastLength < length) {
                    editable.replace(0, length, previousText)
                } else {
                    // Strip non-digit characters, re-checking the same index after each removal
                    var index = 0
                    while (index < length) {
                        if (Character.isDigit(postCode[index])) {
                            index++
                            continue
                        }
                        // This also removes any hyphen, so the value is rebuilt from digits alone
                        // and the hyphen is reinserted below.
                        postCode = editable.replace(index, index + 1, "").toString()
                        length = postCode.length
                    }

                    // After stripping no hyphen remains, so five or more digits get one at index
                    // 4: "12345" becomes "1234-5", and pasting "12345678" into an empty field
                    // gives "1234-5678".
                    if (length > 4 && !postCode.contains("-")) {
                        editable.insert(4, "-")
                        postCode = editable.toString()
                        length = postCode.length
                    }

                    var matcher: Matcher? = pattern?.matcher(postCode)

                    // Trims one character from the end until the pattern matches, e.g. "1234-5678"
                    // is cut to "1234-567"; an empty string matches the four-digit alternative, so
                    // trimming ends at the latest when nothing is left.
                    while (matcher != null && !matcher.matches()) {
                        if (length > 0) {
                            val amend = length - 1
                            editable.delete(amend, length)
                            postCode = editable.toString()
                            matcher = pattern?.matcher(postCode)
                            length--
                        }
                    }
                }

                // A cursor left just after the hyphen, at index 5, is moved back before it, to
                // index 4.
                if (binding.editProfilePostcodeEdit.selectionStart == 5) {
                    binding.editProfilePostcodeEdit.setSelection(4, 4)
                }

                binding.editProfilePostcodeEdit.addTextChangedListener(this)
            }
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.editProfileToolbar)
        // Both the framework and the support action bar titles are blanked, so no title text is
        // shown.
        actionBar?.title = ""
        supportActionBar?.title = ""
        binding.editProfileToolbar.setNavigationIcon(R.drawable.ic_back)
        // Back from the toolbar hides the keyboard and logs the back analytics event before the
        // normal back handling.
        binding.editProfileToolbar.setNavigationOnClickListener {
            KeyboardUtils.hideKeyboard(this)
            sendBackEvent()
            onBackPressed()
        }
    }

    override fun getPresenter(): IPresenter<*> {
        return editPresenter
    }

    override fun readBundle() {
        // The model is read only when the key is present; when start was called without a profile,
        // mUserData stays null.
        if (intent.extras != null && intent.extras!!.containsKey(EXTRA_USER_PROFILE)) {
            mUserData = intent.extras
                    ?.getParcelable<UserBasicInfoModel>(EXTRA_USER_PROFILE)!!
        }
    }

    /**
     * Interface =========================================================================================
     */

    override fun setupPresenter() = Unit

    /**
     * These view-state callbacks do nothing, so loading, empty and error states from the presenter
     * leave the screen unchanged; the showContent call in onCreate is likewise a no-op.
     */
    override fun showLoading() = Unit

    override fun showContent() = Unit

    override fun showConnectionError() = Unit

    override fun showEmptyView() = Unit

    override fun showGenericErrorView(errorMessage: String?) = Unit

    /**
     * Methods ===========================================================================================
     */

    private fun generateDebouncedClickListener(): DebouncedOnClickListener {
        return object : DebouncedOnClickListener() {
            override fun onDebouncedClick(v: View?) {
                when (v?.id) {
                    R.id.edit_profile_submit -> {
                        // Acts only when a model exists and validation has activated the button;
                        // otherwise the click is silently ignored.
                        if (mUserData != null && binding.editProfileSubmit.isActivated) {
                            // Names and gender are written into the shared model, and onDateSet
                            // has already stored the birthdate there; the remaining fields travel
                            // as the literal text shown, so country is sent as its displayed name.
                            mUserData!!.firstName = binding.editProfileFirstNameEdit.text.toString()
                            mUserData!!.lastName = binding.editProfileLastNameEdit.text.toString()
                            mUserData!!.gender = mCurrentGender
                            editPresenter.editProfile(
                                mUserData!!,
                                binding.editProfilePhoneEdit.text.toString(),
                                binding.editProfileCountryEdit.text.toString(),
                                binding.editProfileAddressEdit.text.toString(),
                                binding.editProfileRegionEdit.text.toString(),
                                binding.editProfilePostcodeEdit.text.toString()
                            )
                        }
                    }
                    R.id.edit_profile_birthdate_edit -> {
                        KeyboardUtils.hideKeyboard(this@EditProfileActivity)
                        showDatePicker()
                    }
                    R.id.edit_profile_country_edit -> {
                        KeyboardUtils.hideKeyboard(this@EditProfileActivity)
                        openCountryBottomSheet()
                    }
                }
            }
        }
    }

    private fun showDatePicker() {
        // Taken from the selected birthdate, or the current year if none is set, so the range
        // starts 120 years before that year and ends at the current year from mCleanCalendar.
        val maxYear = mCalendar.get(Calendar.YEAR)
        val datePickerDialog = DatePickerDialog.newInstance(
            this,
            maxYear,
            mCalendar.get(Calendar.MONTH),
            mCalendar.get(Calendar.DAY_OF_MONTH)
        )
        // Opens on the year list, with weeks starting on Monday.
        datePickerDialog.apply {
            showYearPickerFirst(true)
            this.version = DatePickerDialog.Version.VERSION_1
            setYearRange(maxYear - VALID_MAX_AGE, mCleanCalendar.get(Calendar.YEAR))
            this.firstDayOfWeek = Calendar.MONDAY
        }
        datePickerDialog.show(supportFragmentManager, DATEPICKERDIALOG)
    }

    /**
     * Fills the address fields the same way setupUI fills the basic ones, but here the watchers
     * already exist, so each setText reruns validation.
     */
    override fun setAdditionalData(
        phone: String?,
        country: String?,
        address: String?,
        city: String?,
        postalCode: String?
    ) {
        binding.editProfilePhone.setHintAnimationEnabled(false)
        binding.editProfileCountry.setHintAnimationEnabled(false)
        binding.editProfileAddress.setHintAnimationEnabled(false)
        binding.editProfileRegion.setHintAnimationEnabled(false)
        binding.editProfilePostcode.setHintAnimationEnabled(false)
        binding.editProfilePhoneEdit.setText(phone)
        binding.editProfileCountryEdit.setText(country)
        binding.editProfileAddressEdit.setText(address)
        binding.editProfileRegionEdit.setText(city)
        binding.editProfilePostcodeEdit.setText(postalCode)
        binding.editProfilePhone.setHintAnimationEnabled(true)
        binding.editProfileCountry.setHintAnimationEnabled(true)
        binding.editProfileAddress.setHintAnimationEnabled(true)
        binding.editProfileRegion.setHintAnimationEnabled(true)
        binding.editProfilePostcode.setHintAnimationEnabled(true)
    }

    /**
     * Clears the submit button's loading state, then shows a dialog whose message and id depend on
     * the outcome.
     */
    override fun editProfileResponse(success: Boolean) {
        val id = if (success) "Edit.Dialog.Success" else "Edit.Dialog.Failure"
        val message = if (success) getString(R.string.edit_profile_success)
        else getString(R.string.edit_profile_error)
        binding.editProfileSubmit.hideLoading()
        RenascencaDialogFragment.newInstance(message, false, "Ok", id, "EditProfilePresenter")
            .show(supportFragmentManager, "EditProfilePresenter")
    }

    /**
     * Lets the presenter end the screen.
     */
    override fun closeScreen() {
        finish()
    }

    private fun openGenderBottomSheet() {
        // The sheet receives the current gender and the listener that writes the new choice back.
        val bottomSheetFragment =
            GenderBottomSheetFragment.newInstance(mCurrentGender, genderPickerListener)
        bottomSheetFragment.show(supportFragmentManager, bottomSheetFragment.tag)
    }

    private fun openCountryBottomSheet() {
        val bottomSheetFragment = CountryBottomSheetFragment
            .newInstance(mCurrentCountry, countryPickerListener)
        bottomSheetFragment.show(supportFragmentManager, bottomSheetFragment.tag)
    }

    /**
     * mCalendar always takes the picked date, but the model only does when present; monthOfYear is
     * zero-based, so picking March stores birthMonth 3 (monthOfYear 2 + 1).
     */
    override fun onDateSet(view: DatePickerDialog, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        mCalendar.set(Calendar.YEAR, year)
        mCalendar.set(Calendar.MONTH, monthOfYear)
        mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        if (mUserData != null) {
            mUserData!!.birthDay = dayOfMonth
            mUserData!!.birthMonth = monthOfYear + 1
            mUserData!!.birthYear = year
        }
        updateBirthdateLabel()
        validateAllFields()
    }

    private fun updateBirthdateLabel() {
        // Fixed pt-PT pattern with the day first, e.g. day 5 of month 3 renders as "05 - 03 - "
        // followed by the four-digit year.
        val format = SimpleDateFormat("dd - MM - yyyy", Locale("pt", "PT"))
        binding.editProfileBirthdateEdit.setText(format.format(mCalendar.time))
    }

    internal fun validateAllFields() {
        if (validationDisabled) {
            return
        }

        // Only the two name fields count: the button is activated when both hold a non-whitespace
        // character, and phone, address, postcode and birthdate never affect it.
        binding.editProfileSubmit.isActivated = !binding.editProfileFirstNameEdit.text.isNullOrBlank() && !binding.editProfileLastNameEdit.text.isNullOrBlank()
    }

    /**
     * A null gender yields an empty label, which clears the field.
     */
    internal fun getFormattedGender(gender: Gender?) = when(gender) {
        Gender.MALE -> getString(R.string.gender_male)
        Gender.FEMALE -> getString(R.string.gender_female)
        Gender.UNDEFINED -> getString(R.string.gender_undefined)
        else -> ""
    }

    companion object {

        /**
         * Key shared by start and readBundle for the parcelable profile.
         */
        private val EXTRA_USER_PROFILE = "rr.edit.profile"
        private val VALID_MAX_AGE = 120
        private val DATEPICKERDIALOG = "DatePickerDialog"

        /**
         * Without a profile the extras bundle is empty, so the screen opens with no prefill and
         * submit does nothing.
         */
        fun start(activity: Activity, userBasicInfo: UserBasicInfoModel? = null) {
            val extras = Bundle()
            if (userBasicInfo != null) {
                extras.putParcelable(EXTRA_USER_PROFILE, userBasicInfo)
            }
            PackageUtils.openIntent(activity, EditProfileActivity::class.java, extras)
        }
    }
}
