/*
 * Shows a bottom sheet with two country options and marks the one passed in as selected.
 * newInstance stores the listener in a field and the current country in the arguments. Clicking an
 * option reports its country and dismisses the sheet.
 */
package cr.legend.renascenca.ui.main.profile.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import cr.legend.renascenca.dao.models.Country
import cr.legend.renascenca.databinding.BottomSheetCountrySelectionBinding

/**
 * Bottom sheet of the countries; the one picked goes to the listener and the sheet closes. The
 * current country is shown selected.
 */
class CountryBottomSheetFragment : BottomSheetDialogFragment() {

    interface OnItemSelectedListener {
        fun itemSelected(country: Country?)
    }

    companion object {
        private const val ARG_CURRENT_COUNTRY = "current_country"

        fun newInstance(currentCountry: Country?, listener: OnItemSelectedListener): CountryBottomSheetFragment {
            return CountryBottomSheetFragment().apply {
                // The listener is kept in a field, not in the arguments. A sheet created without
                // newInstance has none, and its clicks then only dismiss.
                this.listener = listener
                arguments = Bundle().apply { putSerializable(ARG_CURRENT_COUNTRY, currentCountry) }
            }
        }
    }

    private var listener: OnItemSelectedListener? = null

    private var _binding: BottomSheetCountrySelectionBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = BottomSheetCountrySelectionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument, or one that is not a Country, gives null and leaves both options
        // unselected.
        val currentCountry = arguments?.getSerializable(ARG_CURRENT_COUNTRY) as? Country
        // Pairing each option view with its country lets one loop set the selection and the click
        // for both.
        mapOf(
            binding.dialogCountryPortugal to Country.PORTUGAL,
            binding.dialogCountryUndefined to Country.UNDEFINED
        ).forEach { (option, country) ->
            option.isSelected = country == currentCountry
            option.setOnClickListener {
                listener?.itemSelected(country)
                dismiss()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super, so once the view is destroyed any read of binding throws.
        _binding = null
    }
}
