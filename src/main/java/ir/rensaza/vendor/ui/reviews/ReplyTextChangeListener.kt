package ir.rensaza.vendor.ui.reviews

import androidx.compose.runtime.MutableState

/**
 * Updates the reply dialog text state.
 */
internal class ReplyTextChangeListener(
    private val replyText: MutableState<String>,
) : (String) -> Unit by {
    /**
     * Stores each edit as it is, with no trimming or length limit.
     */
    replyText.value = it
}
