/*
 * Lets the user pick one of three genders in a bottom sheet. newInstance puts the current gender
 * in the arguments bundle and keeps the listener in a plain field. onViewCreated reads the gender
 * back, marks the matching option as selected, and wires every option to report its gender and
 * dismiss. The view binding exists only between onCreateView and onDestroyView.
 */
package cr.legend.renascenca.ui.main.profile.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import cr.legend.renascenca.dao.models.Gender
import cr.legend.renascenca.databinding.BottomSheetGenderSelectionBinding

/**
 * Bottom sheet of the genders; the one picked goes to the listener and the sheet closes. The
 * current gender is shown selected.
 */
class GenderBottomSheetFragment : BottomSheetDialogFragment() {

    interface OnGenderSelectedListener {
        fun onGenderSelected(gender: Gender?)
    }

    companion object {
        private const val ARG_CURRENT_GENDER = "current_gender"

        fun newInstance(currentGender: Gender?, listener: OnGenderSelectedListener): GenderBottomSheetFragment {
            return GenderBottomSheetFragment().apply {
                // The listener lives in a field, not in the arguments. When none is set, a click
                // only dismisses the sheet.
                this.listener = listener
                // A null gender is stored as well, in which case no option starts selected.
                arguments = Bundle().apply { putSerializable(ARG_CURRENT_GENDER, currentGender) }
            }
        }
    }

    private var listener: OnGenderSelectedListener? = null

    private var _binding: BottomSheetGenderSelectionBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so use it only while the view
     * exists.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = BottomSheetGenderSelectionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // as? gives null for a missing argument or a value of another type, which leaves every
        // option unselected. For example, with FEMALE current, only dialogGenderFemale gets
        // isSelected true.
        val currentGender = arguments?.getSerializable(ARG_CURRENT_GENDER) as? Gender
        mapOf(
            binding.dialogGenderMale to Gender.MALE,
            binding.dialogGenderFemale to Gender.FEMALE,
            binding.dialogGenderUndefined to Gender.UNDEFINED
        ).forEach { (option, gender) ->
            option.isSelected = gender == currentGender
            option.setOnClickListener {
                listener?.onGenderSelected(gender)
                dismiss()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding drops the references to the destroyed view hierarchy.
        _binding = null
    }
}
