/*
 * Draws one row of a lazy product list for the item at a given index, which must hold a
 * VendorProduct. The product's isActive flag picks the border, background and text colours, and
 * decides whether an extra status label appears. The row keeps no state of its own. The quantity
 * control sends a new quantity to the view model's updateStockQuantity, and the switch calls
 * toggleProductActive, both keyed by the product id, so the row only ever shows what the product
 * object holds.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow

import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.cardBorder
import ir.rensaza.vendor.ui.theme.errorRed
import ir.rensaza.vendor.ui.theme.pureWhite
import ir.rensaza.vendor.ui.theme.successGreen
import ir.rensaza.vendor.ui.theme.textBlack
import ir.rensaza.vendor.ui.theme.textGray

// Renders one product card of the products list; inactive products are shown greyed out.
class ItemContent(
    private val items: List<Any?>,
    private val dimen: AdaptiveDimens,
    private val viewModel: ProductsViewModel
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws if index is outside items or the element there is not a VendorProduct, so items
        // must hold only products.
        val product: VendorProduct = items[index] as VendorProduct
        // For inactive products, fixed colour values replace the themed border and card colours.
        Surface(
            modifier = Modifier.fillMaxWidth(),
            border = BorderStroke(
                width = dimen.borderThickness,
                color = if (product.isActive) cardBorder else Color(0xFFE0E0E0)
            ),
            shape = RoundedCornerShape(dimen.cardCorner),
            color = if (product.isActive) pureWhite else Color(0xFFF5F5F5),
            content = {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = dimen.spacingL, vertical = dimen.spacingM)
                ) {
                    // The thumbnail is a fixed imageS square, clipped with the smaller card corner
                    // radius.
                    ProductImage(
                        null,
                        imageBase64 = product.image,
                        image = product.image,
                        modifier = Modifier
                            .size(dimen.imageS)
                            .clip(
                                RoundedCornerShape(dimen.cardCornerS)
                            )
                    )
                    Spacer(modifier = Modifier.width(dimen.spacingM))
                    // Weight 1 gives this column all the width left after the image and spacer,
                    // which keeps the switch at the row's end.
                    Column(modifier = Modifier.weight(1f)) {
                        // A long name is cut to one line with an ellipsis instead of wrapping.
                        Text(
                            text = product.name,
                            color = if (product.isActive) textBlack else textGray,
                            fontSize = dimen.fontM,
                            fontWeight = FontWeight.Bold,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                        // The price goes through formatPrice before it is placed inside the fixed
                        // label text.
                        Text(
                            text = "قیمت: ${product.price.formatPrice()} تومان",
                            color = if (product.isActive) textGray else Color(0xFFBDBDBD),
                            fontSize = dimen.fontS
                        )

                        // This status line is added only for inactive products, so inactive rows
                        // are one text line taller.
                        if (!product.isActive) {
                            Text(
                                "غیرفعال",
                                color = errorRed,
                                fontWeight = FontWeight.Bold,
                                fontSize = dimen.fontXS
                            )
                        }
                        Spacer(modifier = Modifier.height(dimen.spacingXS))

                        // Each new quantity from the control goes straight to the view model under
                        // this product's id, and nothing here checks or stores it.
                        InventoryQuantityControl(product = product, dimens = dimen) { newQty ->
                            viewModel.updateStockQuantity(product.id, newQty)
                        }
                    }
                    // The switch's new checked value is not used, and toggleProductActive gets
                    // only the id. The switch position follows product.isActive, so it flips only
                    // once the product in items changes.
                    Switch(
                        checked = product.isActive,
                        onCheckedChange = { viewModel.toggleProductActive(product.id) },
                        colors = SwitchDefaults.colors(
                            checkedThumbColor = pureWhite,
                            checkedTrackColor = successGreen,
                            uncheckedThumbColor = pureWhite,
                            uncheckedTrackColor = Color(0xFFDDDDDD)
                        ),
                        modifier = Modifier
                            .height(dimen.switchHeightS)
                            .width(
                                dimen.switchWidthS
                            )
                    )
                }
            }
        )
    }

}

/**
 * Extension form of the one-argument formatPrice, so the price can be formatted inline in the
 * string template.
 */
private fun Long.formatPrice() = formatPrice(this)
