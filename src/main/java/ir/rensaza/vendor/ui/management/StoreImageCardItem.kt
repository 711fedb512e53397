package ir.rensaza.vendor.ui.management

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import ir.rensaza.vendor.ui.theme.AdaptiveDimens

internal class StoreImageCardItem(
    val dimen: AdaptiveDimens,
    val uiState: State<ManagementUiState>,
    val launcher: ManagedActivityResultLauncher<String, Uri?>,
    val viewModel: ManagementViewModel
) {

    @Composable
    operator fun LazyItemScope.invoke() {
        // Extension on LazyItemScope, so this can only be called from inside a lazy list item. The
        // trailing () runs the content object's invoke; without it the card body stays empty.
        SettingsCard("تصویر فروشگاه", dimen = dimen) {
            StoreImageCardContent(dimen, uiState, launcher, viewModel)()
        }
    }
}
