/*
 * Builds the body of an inventory sheet: a drag handle, a title with today's Persian date, a hint
 * line, a scrolling list of the products in the current UI state, and a confirm button. Each row
 * is drawn by InventoryProductItem, which passes the product and the view model to ItemContent, so
 * any change made on a row goes through the view model rather than this function. The caller owns
 * showInventorySheet, and the confirm button only sets it to false.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.primaryBlue
import ir.rensaza.vendor.ui.theme.textBlack
import ir.rensaza.vendor.ui.theme.textGray
import ir.rensaza.vendor.utils.DateUtils

@Composable
fun ProductsScreenContent(
    dimen: AdaptiveDimens,
    showInventorySheet: MutableState<Boolean>,
    uiState: State<ProductsUiState>,
    viewModel: ProductsViewModel
) {
    Column(
        modifier = Modifier.padding(dimen.spacingXL),
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        // نوار کشیدن
        Box(
            Modifier
                .fillMaxWidth()
                .padding(bottom = dimen.spacingL), contentAlignment = Alignment.Center
        ) {
            // A short, gray, rounded bar whose width and thickness come from the adaptive
            // dimensions, so it scales with them.
            Box(
                Modifier
                    .width(dimen.iconXL)
                    .height(dimen.spacingS)
                    .clip(RoundedCornerShape(dimen.spacingXS))
                    .background(Color(0xFFDDDDDD))
            )
        }

        // The date is read from DateUtils on every recomposition, so the title follows the current
        // date while the sheet is shown.
        Text(
            "تعیین موجودی ${DateUtils.getCurrentPersianDate()}",
            fontSize = dimen.fontL,
            fontWeight = FontWeight.Bold,
            color = textBlack
        )
        Spacer(Modifier.height(dimen.spacingS))
        // Explains the row toggles: active means the product is in stock, inactive means it is
        // not.
        Text(
            "فعال = موجود است | غیرفعال = موجود نیست",
            fontSize = dimen.fontS,
            color = textGray
        )

        Spacer(Modifier.height(dimen.spacingL))
        // weight(1f, false) lets the list take at most the space left in the column without
        // forcing it to fill that space. A long list scrolls and keeps the button on screen, and a
        // short list stays compact.
        LazyColumn(
            verticalArrangement = Arrangement.spacedBy(dimen.spacingM),
            modifier = Modifier.weight(1f, false)
        ) {
            // Reading uiState.value here re-runs the list content whenever the state holds a new
            // product list.
            val products = uiState.value.products
            // Keying by id keeps each row's state with its product when the list changes, and
            // duplicate ids make LazyColumn throw.
            items(products, key = { it.id }) { product ->
                InventoryProductItem(product, dimen, viewModel)
            }
        }

        Spacer(Modifier.height(dimen.spacingL))

        // Tapping confirm only closes the sheet and saves nothing here.
        Button(
            onClick = { showInventorySheet.value = false },
            shape = RoundedCornerShape(dimen.cardCorner),
            colors = ButtonDefaults.buttonColors(containerColor = primaryBlue),
            modifier = Modifier
                .fillMaxWidth()
                .height(dimen.buttonHeight)
        ) {
            Text("تأیید", fontSize = dimen.fontM, fontWeight = FontWeight.Bold)
        }
    }
}

// One inventory row: the product card body of ItemContent for this product.
@Composable
private fun LazyItemScope.InventoryProductItem(product: VendorProduct, dimen: AdaptiveDimens, viewModel: ProductsViewModel) =
    ItemContent(listOf(product), dimen, viewModel)(this, 0)
