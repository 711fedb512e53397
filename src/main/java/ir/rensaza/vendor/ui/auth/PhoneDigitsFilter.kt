package ir.rensaza.vendor.ui.auth

import androidx.compose.runtime.MutableState

class PhoneDigitsFilter(private val phone: MutableState<String>) : (String) -> Unit {
    /**
     * isDigit also accepts non-ASCII digits, such as Arabic-Indic ones. These pass through
     * unchanged.
     */
    override fun invoke(newValue: String) {
        // Keep digits only, at most 11 of them
        phone.value = newValue.filter { it.isDigit() }.take(11)
    }
}
