/*
 * Draws the main content area inside the scaffold padding on a white background and picks one
 * screen composable from the string key in currentScreen. Only the management screen gets a
 * callback. Its logout handler logs the event, calls VendorTokenManager.clear() and then sets
 * isLoggedIn to false.
 */
package ir.rensaza.vendor

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import ir.rensaza.vendor.data.remote.VendorTokenManager
import ir.rensaza.vendor.ui.dashboard.DashboardScreen
import ir.rensaza.vendor.ui.management.ManagementScreen
import ir.rensaza.vendor.ui.orders.OrdersScreen
import ir.rensaza.vendor.ui.products.ProductsScreen
import ir.rensaza.vendor.ui.reviews.ReviewsScreen
import ir.rensaza.vendor.ui.salesboost.SalesBoostScreen
import ir.rensaza.vendor.ui.theme.pureWhite

@Composable
internal fun MainScreenBody(
    padding: PaddingValues,
    isLoggedIn: MutableState<Boolean>,
    currentScreen: MutableState<String>
) {
    Box(
        Modifier
            .padding(padding)
            .background(pureWhite),
        contentAlignment = Alignment.TopStart
    ) {
        // This when has no else branch, so a key outside these six renders an empty box instead of
        // failing.
        when (currentScreen.readScreen()) {
            "dashboard" -> DashboardScreen()
            "orders" -> OrdersScreen()
            "management" -> ManagementScreen(
                onLogout = remember(isLoggedIn) {
                    {
                        Log.d("RENSAZA", "👋 Logout")
                        // Tokens are cleared before isLoggedIn changes, so anything reacting to
                        // the logged-out state runs after the clear has been called.
                        VendorTokenManager.clear()
                        isLoggedIn.setLoggedIn(false)
                    }
                }
            )
            "products" -> ProductsScreen()
            "reviews" -> ReviewsScreen()
            "sales_boost" -> SalesBoostScreen()
        }
    }
}
