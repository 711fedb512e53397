/*
 * Connects the vendor bottom navigation bar to shared screen state. A tab click writes that tab's
 * screen key into currentScreen, while a tap on a locked section records the section in
 * lockedSection and raises showLockDialog. The current screen is read on each composition and
 * passed down along with userRole.
 */
package ir.rensaza.vendor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import ir.rensaza.vendor.ui.components.VendorBottomNav

@Composable
internal fun MainNavBarContent(
    userRole: String,
    currentScreen: MutableState<String>,
    lockedSection: MutableState<String>,
    showLockDialog: MutableState<Boolean>
) {
    val screen = currentScreen.readScreen()
    // The keys written here must match the strings MainScreenBody switches on, because any key it
    // does not match leaves the content area empty.
    VendorBottomNav(
        currentScreen = screen,
        userRole = userRole,
        onDashboardClick = remember(currentScreen) { { currentScreen.setScreen("dashboard") } },
        onOrdersClick = remember(currentScreen) { { currentScreen.setScreen("orders") } },
        onManagementClick = remember(currentScreen) { { currentScreen.setScreen("management") } },
        onProductsClick = remember(currentScreen) { { currentScreen.setScreen("products") } },
        onReviewsClick = remember(currentScreen) { { currentScreen.setScreen("reviews") } },
        onSalesBoostClick = remember(currentScreen) { { currentScreen.setScreen("sales_boost") } },
        // Tapping a locked section remembers it and opens the lock dialog
        onShowLockDialog = remember(lockedSection, showLockDialog) {
            { section ->
                lockedSection.setLockedSection(section)
                showLockDialog.setLockDialogShown(true)
            }
        }
    )
}
