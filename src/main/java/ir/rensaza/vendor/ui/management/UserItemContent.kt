/*
 * Draws one user card per lazy list item. items maps each list position to an index in the users
 * list of the current UI state.
 */
package ir.rensaza.vendor.ui.management

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import ir.rensaza.vendor.ui.theme.AdaptiveDimens

class UserItemContent(
    private val items: List<Int>,
    private val dimen: AdaptiveDimens,
    private val uiState: State<ManagementUiState>,
    private val viewModel: ManagementViewModel
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        val userIndex = items[index]
        // The second UserCard argument is true for every user except index 0. The delete callback
        // captures userIndex, so position 2 with items [0,3,5] deletes user 5.
        UserCard(uiState.value.users[userIndex], userIndex > 0, dimen) {
            viewModel.deleteUser(userIndex)
        }
    }
}
