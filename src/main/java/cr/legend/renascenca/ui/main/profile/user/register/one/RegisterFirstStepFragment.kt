/*
 * Runs the first step of a registration form, where the user fills in first and last name, birth
 * date, gender and terms acceptance, plus consent checkboxes and, for social sign-up, an email.
 * The arguments built by newInstance are unpacked by readBundle, and setupUI then prefills the
 * views from userData and installs listeners. Every edit, pick or toggle re-runs
 * validateAllFields, which pushes the submit-button state to the host activity through
 * FormCallback. The shared calendar holds the chosen birth date for the picker, the label and
 * getData. The host later calls getData to copy the fields into a model, or showErrors to flag
 * blank fields.
 */
package cr.legend.renascenca.ui.main.profile.user.register.one

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import androidx.core.text.underline
import androidx.lifecycle.lifecycleScope

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog

import cr.legend.base.framework.IPresenter
import cr.legend.base.framework.fragment.BaseViewFragment
import cr.legend.base.framework.utils.KeyboardUtils
import cr.legend.base.framework.utils.text.CustomTypefaceSpan
import cr.legend.renascenca.R
import cr.legend.renascenca.dao.models.Gender
import cr.legend.renascenca.dao.models.UserBasicInfoModel
import cr.legend.renascenca.databinding.FragmentRegisterFirstStepBinding
import cr.legend.renascenca.ui.main.profile.user.GenderBottomSheetFragment
import cr.legend.renascenca.ui.main.profile.user.register.FormCallback
import cr.legend.renascenca.ui.webview.GigyaWebViewActivity
import cr.legend.renascenca.utils.awaitFont
import cr.legend.renascenca.utils.getDate
import cr.legend.renascenca.utils.analytics.sendScreenName

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.coroutines.launch

/**
 * Besides being the form view, it receives the gender choice from the bottom sheet and the date
 * from the date picker, and both callbacks feed back into validation.
 */
class RegisterFirstStepFragment : BaseViewFragment(),
    RegisterFirstStepContract.View,
    GenderBottomSheetFragment.OnGenderSelectedListener,
    DatePickerDialog.OnDateSetListener {
    /**
     * Needs readBundle to have filled isSocialLogin and userData beforehand, and must run after
     * the binding exists, because every view is reached through binding.
     */
    private fun setupUI() {

        val ctx = context
        ctx?.let { context ->


            errorColor =
                ContextCompat.getColor(context, R.color.red_form_error)
            regularColor =
                ContextCompat.getColor(context, R.color.black_5)

            // The font is loaded by a suspending call, so the terms text is built inside a
            // coroutine tied to the fragment's lifecycle and is assigned only once the font is
            // available.
            lifecycleScope.launch {

                binding.registerAcceptTermsText.text = buildSpannedString {
                    val custom = CustomTypefaceSpan(
                        "",
                        context.awaitFont(R.font.roboto_regular)
                    )

                    val sp = getString(R.string.register_accept_the)

                    // Typeface over the whole text, underline only on the terms part
                    inSpans(
                        custom

                    ) {

                        append(sp)
                        append(" ")
                        underline {
                            append(getString(R.string.register_terms_and_conditions))
                        }
                    }
                }
            }

            binding.registerAcceptTermsText.setOnClickListener {
                showTermsConditionsDialog()
            }
        }

        // The email row is shown only for social sign-up, which matches getData copying the email
        // only in that case.
        if (!isSocialLogin)
            binding.registerEmail.visibility = View.GONE

        userData?.let {
            // A birthYear of zero or less means no stored date, and the calendar then stays at
            // today. For example, stored 12/5/1990 sets calendar month 4, which is May.
            if (it.birthYear > 0) {
                // Stored month is 1-based, Calendar months are 0-based
                calendar.set(it.birthYear, it.birthMonth - 1, it.birthDay)

                binding.registerBirthdateEdit.setText(
                    it.getDate()
                )
            }

            // Kept so that the bottom sheet opens with the current gender preselected.
            currentGender = it.gender
            binding.registerEmailEdit.setText(it.email)
            binding.registerFirstNameEdit.setText(it.firstName)
            binding.registerLastNameEdit.setText(it.lastName)
            binding.registerGenderEdit.setText(getFormattedGender(it.gender))
        }

        // With no key listener the field can't be typed into, so only the bottom sheet can set its
        // text.
        binding.registerGenderEdit.keyListener = null
        binding.registerGenderEdit.setOnClickListener {
            KeyboardUtils.hideKeyboard(activity)
            openGenderBottomSheet()
        }

        // Same for the birth date: only the date picker can set it, which keeps the text and the
        // calendar in step.
        binding.registerBirthdateEdit.keyListener = null
        binding.registerBirthdateEdit.setOnClickListener {
            KeyboardUtils.hideKeyboard(activity)
            showDatePicker()
        }

        binding.registerAcceptTerms.setOnCheckedChangeListener { _, _ ->
            validateAllFields()
        }

        binding.registerFirstNameEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {

                // Once the field has text, the normal hint style replaces the error style that
                // showErrors may have applied.
                if (!s.isNullOrBlank()) {
                    binding.registerFirstName.setHintTextAppearance(R.style.HintText)
                }

                validateAllFields()
            }
        })

        binding.registerLastNameEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {

                if (!s.isNullOrBlank())
                    binding.registerLastName.setHintTextAppearance(R.style.HintText)

                validateAllFields()
            }
        })



        // Runs once at the end so the submit button matches the prefilled data before the user
        // touches anything.
        validateAllFields()
    }

    /**
     * Submit is enabled only when first name, last name, birth date and gender are non-blank and
     * the terms box is checked; email and the consent boxes are not required. Does nothing while
     * no FormCallback is attached.
     */
    private fun validateAllFields() {
        formCallback?.let {
            with(it) {
                submitButtonState(
                    // Validate first step and accept terms
                    !binding.registerFirstNameEdit.text.isNullOrBlank() &&
                            !binding.registerLastNameEdit.text.isNullOrBlank() &&
                            !binding.registerBirthdateEdit.text.isNullOrBlank() &&
                            !binding.registerGenderEdit.text.isNullOrBlank() &&
                            binding.registerAcceptTerms.isChecked
                )
            }
        }
    }

    /**
     * The picker's month is 0-based like Calendar's, so it is stored unchanged: picking 12 May
     * 1990 arrives as (1990, 4, 12).
     */
    override fun onDateSet(
        view: DatePickerDialog,
        year: Int,
        monthOfYear: Int,
        dayOfMonth: Int
    ) {
        calendar[Calendar.YEAR] = year
        calendar[Calendar.MONTH] = monthOfYear
        calendar[Calendar.DATE] = dayOfMonth



        updateBirthdateLabel()

        validateAllFields()

    }


    /**
     * Set in onCreateView and cleared in onDestroyView; reading binding outside that window
     * throws.
     */
    private var _binding: FragmentRegisterFirstStepBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentRegisterFirstStepBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        setupUI()

        if (isSocialLogin) {
            activity?.let {
                it.sendScreenName(
                    getString(
                        R.string.analytics_screen_name_social_registration
                    )
                )
            }
        } else {
            activity?.let {
                it.sendScreenName(
                    getString(
                        R.string.analytics_screen_name_registration_step_one
                    )
                )
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * calendar holds the selected birth date, while cleanCalendar keeps the date at creation time
     * and only supplies the upper bound of the picker's year range.
     */
    private val calendar = Calendar.getInstance()
    private val cleanCalendar = Calendar.getInstance()

    /**
     * Created on first use, because context is not available when the fragment is constructed.
     */
    private val stepPresenter: RegisterFirstStepPresenter by lazy {
        RegisterFirstStepPresenter(context, this)
    }

    override fun getPresenter(): IPresenter<*> {

        return stepPresenter
    }

    override fun setupPresenter() {
    }


    override fun showContent() {
    }

    override fun showLoading() {
    }

    override fun showConnectionError() {
    }

    override fun showEmptyView() {
    }

    override fun showGenericErrorView(errorMessage: String?) {
    }


    companion object {
        const val TAG = "RegisterFirstStepFragment"

        private const val EXTRA_PROFILE = "rr.register.profile"
        private const val EXTRA_IS_SOCIAL_REGISTRATION_PENDING = "rr.register.social"

        private const val DATEPICKERDIALOG = "DatePickerDialog"

        /**
         * Lower bound of the picker's year range, counted back from the currently selected year:
         * with 1990 selected the range is 1870 to the current year.
         */
        private const val VALID_MAX_AGE = 120

        fun newInstance(
            userData: UserBasicInfoModel, isSocialRegistration: Boolean = false
        ) = RegisterFirstStepFragment().apply {
            arguments = Bundle().apply {
                putBoolean(EXTRA_IS_SOCIAL_REGISTRATION_PENDING, isSocialRegistration)
                putParcelable(EXTRA_PROFILE, userData)
            }
        }
    }

    /**
     * Placeholders that setupUI overwrites with resource colors when a context is available.
     */
    private var errorColor: Int = Color.RED
    private var regularColor: Int = Color.LTGRAY
    private var isSocialLogin: Boolean = false

    /**
     * Holds the last field flagged by setErrorLayout, so showErrors can move focus to it.
     */
    private var fieldToFocus: TextInputEditText? = null
    private var currentGender: Gender? = null
    private var userData: UserBasicInfoModel? = null

    private fun openGenderBottomSheet() {
        Log.d(TAG, "Opening gender bottom sheet")
        val bottomSheet = GenderBottomSheetFragment.newInstance(currentGender, this)
        bottomSheet.show(childFragmentManager, bottomSheet.tag)
    }

    /**
     * The profile argument is required: the non-null assertion throws if it is absent.
     */
    override fun readBundle() {
        arguments?.let {
            isSocialLogin =
                it.getBoolean(EXTRA_IS_SOCIAL_REGISTRATION_PENDING)
            userData = it.getParcelable<UserBasicInfoModel>(EXTRA_PROFILE)!!
        }
    }


    /**
     * A null gender leaves the field empty, which keeps submit disabled.
     */
    override fun onGenderSelected(gender: Gender?) {
        currentGender = gender
        binding.registerGenderEdit.setText(getFormattedGender(gender))
        validateAllFields()
    }

    /**
     * Any value not matched, including null, becomes an empty string, and that counts as blank in
     * validation.
     */
    private fun getFormattedGender(gender: Gender?): String {
        return when (gender) {
            Gender.MALE -> getString(R.string.gender_male)
            Gender.FEMALE -> getString(R.string.gender_female)
            Gender.UNDEFINED -> getString(R.string.gender_undefined)
            else -> ""
        }
    }

    private var formCallback: FormCallback? = null

    /**
     * Writes into the caller's model in place. Gender and birth date are overwritten only when
     * their fields have text, so empty fields keep the model's earlier values. The month is
     * converted back to 1-based, so Calendar month 4 is stored as 5.
     */
    fun getData(userData: UserBasicInfoModel) {

        userData.apply {
            firstName = binding.registerFirstNameEdit.text.toString()
            lastName = binding.registerLastNameEdit.text.toString()
            if (!binding.registerGenderEdit.text.isNullOrBlank())
                gender = Gender.getOrdinal(binding.registerGenderEdit.text.toString())

            if (!binding.registerBirthdateEdit.text.isNullOrBlank()) {
                birthDay = calendar[Calendar.DAY_OF_MONTH]
                birthMonth = calendar[Calendar.MONTH] + 1
                birthYear = calendar[Calendar.YEAR]
            }

            acceptTerms =
                binding.registerAcceptTerms.isChecked
            newsletterConcent = binding.registerNewsletter.isChecked
            musicConcent =
                binding.registerDataUsage.isChecked
            if (isSocialLogin)
                email = binding.registerEmailEdit.text.toString()
        }
    }

    /**
     * The checks run bottom-up so that the last flagged field, which is the topmost blank one,
     * wins fieldToFocus. With birth date and first name both blank, focus goes to first name. A
     * null text counts as not blank.
     */
    fun showErrors() {

        setErrorLayout(
            binding.registerBirthdate,
            binding.registerBirthdateEdit,
            binding.registerBirthdateEdit.text?.isBlank() == true
        )

        setErrorLayout(
            binding.registerGender,
            binding.registerGenderEdit,
            binding.registerGenderEdit.text?.isBlank() == true
        )

        setErrorLayout(
            binding.registerLastName,
            binding.registerLastNameEdit,
            binding.registerLastNameEdit.text?.isBlank() == true
        )

        setErrorLayout(
            binding.registerFirstName,
            binding.registerFirstNameEdit,
            binding.registerFirstNameEdit.text?.isBlank() == true
        )

        fieldToFocus?.requestFocus()
    }


    /**
     * Uses Portuguese locale formatting, so 12 May 1990 shows as "12 - 05 - 1990".
     */
    private fun updateBirthdateLabel() {
        val myFormat = "dd - MM - yyyy"
        val sdf = SimpleDateFormat(myFormat, Locale("pt", "PT"))
        binding.registerBirthdateEdit.setText(sdf.format(calendar.time))
    }

    /**
     * The picker opens on the calendar's date, which is today unless a date was prefilled or
     * already picked.
     */
    private fun showDatePicker() {
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        val dpd =
            DatePickerDialog.newInstance(
                this@RegisterFirstStepFragment,
                year, month, day
            )
        dpd.showYearPickerFirst(true)
        dpd.version = DatePickerDialog.Version.VERSION_1
        dpd.setYearRange(
            year - VALID_MAX_AGE,
            cleanCalendar[Calendar.YEAR]
        )
        dpd.firstDayOfWeek = Calendar.MONDAY
        dpd.show(childFragmentManager, DATEPICKERDIALOG)
    }

    /**
     * When enabled is true, the hint switches to the error style and the field becomes the focus
     * target. When it is false, the normal hint style comes back.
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

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement FormCallback, or this cast throws ClassCastException.
        formCallback = context as FormCallback
    }

    override fun onDetach() {
        super.onDetach()
        formCallback = null
    }

    fun showTermsConditionsDialog() {

        val builder = AlertDialog.Builder(context)

        val items = resources.getStringArray(R.array.choose_terms_options)
        // Index 0 opens the terms and conditions, and any other index opens the privacy policy.
        builder.setItems(items) { _, which ->
            if (which == 0) {
                showConditions()
            } else {
                showPrivacyPolicy()
            }
        }

        val dialog = builder.create()
        dialog.show()
    }

    private fun showConditions() {
        // Skips starting the web view when the activity is already finishing.
        activity?.let { fragmentActivity ->
            if (!fragmentActivity.isFinishing) {
                GigyaWebViewActivity.start(fragmentActivity, getString(R.string.nonio_terms_and_conditions_url))
            }
        }
    }

    private fun showPrivacyPolicy() {
        activity?.let { fragmentActivity ->
            if (!fragmentActivity.isFinishing) {
                GigyaWebViewActivity.start(fragmentActivity, getString(R.string.nonio_privacy_policy_url))
            }
        }
    }
}
