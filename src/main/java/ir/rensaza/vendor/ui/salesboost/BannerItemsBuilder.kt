/*
 * Adds one lazy-list row per banner, drawing each as a full-width, rounded, bordered light
 * surface. The banner's inner layout is handed to SalesBoostBannerContent along with the delete
 * callback. Because the class implements Function1 over LazyListScope, an instance can be passed
 * directly as LazyColumn content.
 */
package ir.rensaza.vendor.ui.salesboost

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import ir.rensaza.vendor.ui.theme.AdaptiveDimens

class BannerItemsBuilder(
    private val banners: List<BannerItem>,
    private val dimen: AdaptiveDimens,
    private val onDeleteBanner: (Int) -> Unit,
) : Function1<LazyListScope, Unit> {
    override operator fun invoke(scope: LazyListScope) {
        // The count overload reads from the list captured at construction, so an empty list adds
        // no rows, and two banners give indices 0 and 1.
        scope.items(banners.size) { index ->
            val banner = banners[index]
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(dimen.cardCorner),
                color = Color(0xFFF8F9FA),
                border = BorderStroke(dimen.borderThickness, Color(0xFFEEEEEE)),
            ) {
                SalesBoostBannerContent(dimen, onDeleteBanner, banner)
            }
        }
    }

}
