/*
 * Draws the management screen's header card as a lazy list item: a white rounded card showing the
 * store logo or a fallback icon, the store name, and today's order count and income.
 * ManagementCardItem keeps the dimensions and a State of ManagementUiState, and its Content builds
 * the Card and passes it the body lambda from managementCardContent. The body reads uiState.value
 * while composing, so a new state value recomposes the card with fresh text and logo.
 */
package ir.rensaza.vendor.ui.management

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.pureWhite
import ir.rensaza.vendor.ui.theme.textBlack
import ir.rensaza.vendor.ui.theme.textGray
import ir.rensaza.vendor.utils.ImageUtils

internal class ManagementCardItem(
    private val dimen: AdaptiveDimens,
    private val uiState: State<ManagementUiState>,
) {
    @Composable
    fun LazyItemScope.Content() {
        // The shadow modifier uses the same rounded shape as the card and the card's own elevation
        // is zero, so the visible shadow comes from the modifier alone and follows the corners.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(dimen.spacingL)
                .shadow(dimen.elevationM, RoundedCornerShape(dimen.cardCornerL)),
            shape = RoundedCornerShape(dimen.cardCornerL),
            colors = CardDefaults.cardColors(containerColor = pureWhite),
            elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
            content = managementCardContent(dimen, uiState),
        )
    }
}

/**
 * The header card's body: the store logo (DefaultStoreIcon when there is none), the store name,
 * and today's orders and income from the stats.
 */
private fun managementCardContent(
    dimen: AdaptiveDimens,
    uiState: State<ManagementUiState>,
): @Composable ColumnScope.() -> Unit = {
    val state = uiState.value
    Row(
        modifier = Modifier.fillMaxWidth().padding(dimen.spacingL),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The decoded bitmap is remembered with storeLogo as its key, so the base64 decode is
        // redone when the logo string changes rather than on every recomposition.
        val logo = remember(state.storeLogo) { ImageUtils.base64ToBitmap(state.storeLogo) }
        if (logo != null) {
            // The logo is cropped to fill an avatarL square and clipped to a circle, with no
            // content description.
            Image(
                logo.asImageBitmap(),
                null,
                Modifier.size(dimen.avatarL).clip(CircleShape),
                contentScale = ContentScale.Crop
            )
        } else {
            DefaultStoreIcon(dimen)
        }
        Spacer(Modifier.width(dimen.spacingM))
        Column {
            Text(state.storeName, color = textBlack, fontSize = dimen.fontL, fontWeight = FontWeight.Bold)
            // The order count and income are inserted into the label strings as they are, with no
            // number formatting here.
            Text("سفارش‌های امروز: ${state.totalOrders}", color = textGray, fontSize = dimen.fontS)
            Text("درآمد امروز: ${state.todayIncome}", color = textGray, fontSize = dimen.fontS)
        }
    }
}
