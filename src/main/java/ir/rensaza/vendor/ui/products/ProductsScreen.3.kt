package ir.rensaza.vendor.ui.products

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.ListAlt
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.cardBorder
import ir.rensaza.vendor.ui.theme.errorRed
import ir.rensaza.vendor.ui.theme.primaryBlue
import ir.rensaza.vendor.ui.theme.pureWhite
import ir.rensaza.vendor.ui.theme.successGreen
import ir.rensaza.vendor.ui.theme.textBlack
import ir.rensaza.vendor.ui.theme.textGray

// This file holds part of the products screen: the product card composable and the
// helpers that read and write its add-size dialog state. Members declared elsewhere
// in this file and used here:
//   fun formatPrice(price: Long): String
//   @Composable fun ProductImage(placeholder: String?, url: String, description: String, modifier: Modifier, scale: ContentScale)
//   @Composable private fun SizeItemRow(size: ProductSize, index: Int, dimens: AdaptiveDimens, onToggle: () -> Unit, onDelete: () -> Unit, onEdit: (String, Long, Long?) -> Unit)

@Composable
private fun ProductCard(
    product: VendorProduct,
    dimens: AdaptiveDimens,
    onToggle: () -> Unit,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
    onToggleSize: (Int, Boolean) -> Unit,
    onDeleteSize: (Int) -> Unit,
    onEditSize: (Int, String, Long) -> Unit,
    onAddSize: (String, Long) -> Unit
) {
    // This dialog state belongs to this card's place in the composition. remember keeps it across
    // recompositions but not across activity recreation, so typed input is lost on a configuration
    // change.
    var showAddSizeDialog by remember { mutableStateOf(false) }
    var newSizeName by remember { mutableStateOf("") }
    var newSizePrice by remember { mutableStateOf("") }
    var newSizeOldPrice by remember { mutableStateOf("") }

    // A tap anywhere on the card opens edit. The delete button, the switch and the add-item button
    // handle their own clicks instead of triggering onEdit.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(elevation = dimens.elevationM, shape = RoundedCornerShape(dimens.cardCornerL))
            .clickable { onEdit() },
        shape = RoundedCornerShape(dimens.cardCornerL),
        colors = CardDefaults.cardColors(containerColor = pureWhite)
    ) {
        Column(modifier = Modifier.padding(dimens.spacingL)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Product Image
                ProductImage(
                    null,
                    product.image,
                    product.image,
                    Modifier
                        .size(dimens.imageM)
                        .clip(RoundedCornerShape(dimens.cardCorner))
                        .background(Color(0xFFF5F5F5)),
                    ContentScale.Crop
                )
                
                Spacer(modifier = Modifier.width(dimens.spacingL))
                
                // weight(1f) gives the text column only the width left after the image and the
                // action column. Long names and descriptions therefore ellipsize instead of
                // pushing the buttons off the card.
                Column(modifier = Modifier.weight(1f)) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween,
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        // The name takes the remaining row width, so the status chip keeps its
                        // full size and only the name is cut with an ellipsis.
                        Text(
                            text = product.name,
                            color = textBlack,
                            fontSize = dimens.fontL,
                            fontWeight = FontWeight.Bold,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            modifier = Modifier.weight(1f)
                        )
                        // The chip tint and label both come from product.isActive, matching the
                        // switch below, so all three change together.
                        Surface(
                            color = if (product.isActive) successGreen.copy(alpha = 0.15f) else errorRed.copy(alpha = 0.15f),
                            shape = RoundedCornerShape(dimens.cardCornerS / 2)
                        ) {
                            Text(
                                text = if (product.isActive) "فعال" else "غیرفعال",
                                color = if (product.isActive) successGreen else errorRed,
                                fontSize = dimens.fontXS,
                                fontWeight = FontWeight.ExtraBold,
                                modifier = Modifier.padding(horizontal = dimens.spacingM, vertical = dimens.spacingXS)
                            )
                        }
                    }
                    
                    Spacer(modifier = Modifier.height(dimens.spacingXS))
                    
                    Text(
                        text = product.description,
                        color = textGray,
                        fontSize = dimens.fontS,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    
                    Spacer(modifier = Modifier.height(dimens.spacingS))
                    
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        val oldPrice = product.oldPrice
                        // The discount layout is used only when oldPrice is positive and below
                        // price. In that case price is struck through and oldPrice is shown as the
                        // current amount. Every other case, including a null, zero or higher
                        // oldPrice, falls to the single-price branch.
                        if (oldPrice != null && oldPrice > 0 && oldPrice < product.price) {
                            // Strikethrough original price
                            Text(
                                text = "${formatPrice(product.price)} ت",
                                color = textGray,
                                fontSize = dimens.fontS,
                                textDecoration = TextDecoration.LineThrough
                            )
                            Spacer(modifier = Modifier.width(dimens.spacingM))
                            // Current discounted price
                            Text(
                                text = "${formatPrice(oldPrice)} تومان",
                                color = Color(0xFFFF6B4A),
                                fontSize = dimens.fontL,
                                fontWeight = FontWeight.ExtraBold
                            )
                            // Discount percentage label
                            val discountPercent = (((product.price - oldPrice).toFloat() / product.price.toFloat()) * 100f).toInt()
                            Spacer(modifier = Modifier.width(dimens.spacingM))
                            Surface(
                                color = Color(0xFFFF6B4A).copy(alpha = 0.15f),
                                shape = RoundedCornerShape(dimens.cardCornerS / 2)
                            ) {
                                Text(
                                    text = "${discountPercent}٪ تخفیف",
                                    color = errorRed,
                                    fontSize = dimens.fontXS,
                                    fontWeight = FontWeight.ExtraBold,
                                    modifier = Modifier.padding(horizontal = dimens.spacingM, vertical = dimens.spacingXS)
                                )
                            }
                        } else {
                            // This plain price is shown whenever the discount condition above
                            // fails.
                            Text(
                                text = "${formatPrice(product.price)} تومان",
                                color = primaryBlue,
                                fontSize = dimens.fontL,
                                fontWeight = FontWeight.ExtraBold
                            )
                        }
                    }
                }
                
                Spacer(modifier = Modifier.width(dimens.spacingM))
                
                // Actions: delete button and toggle switch
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    // Delete goes straight to the caller with no confirmation step in this card.
                    IconButton(
                        onClick = onDelete,
                        modifier = Modifier.size(dimens.iconXL)
                    ) {
                        Icon(
                            imageVector = Icons.Default.Delete,
                            contentDescription = "حذف محصول",
                            tint = errorRed,
                            modifier = Modifier.size(dimens.iconM)
                        )
                    }
                    
                    Spacer(modifier = Modifier.height(dimens.spacingXS))

                    // The switch ignores the value it reports and calls onToggle. Its position
                    // follows product.isActive, so it only moves once the caller supplies an
                    // updated product.
                    Switch(
                        checked = product.isActive,
                        onCheckedChange = { onToggle() },
                        modifier = Modifier.height(dimens.switchHeightS).width(dimens.switchWidthS),
                        colors = SwitchDefaults.colors(
                            checkedThumbColor = pureWhite,
                            checkedTrackColor = successGreen,
                            uncheckedThumbColor = pureWhite,
                            uncheckedTrackColor = Color(0xFFDDDDDD)
                        )
                    )
                }
            }

            // Product Sizes Management Section
            if (product.sizes.isNotEmpty()) {
                // The sizes header and its add-item button exist only when the product already has
                // at least one size. A product with none shows no way to open the add dialog from
                // this card.
                Spacer(modifier = Modifier.height(dimens.spacingL))
                // The divider separates the product summary from the sizes list and appears only
                // together with that list.
                Divider(modifier = Modifier.padding(horizontal = dimens.spacingS), color = cardBorder)
                Spacer(modifier = Modifier.height(dimens.spacingL))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(
                            imageVector = Icons.Default.ListAlt,
                            contentDescription = null,
                            tint = primaryBlue,
                            modifier = Modifier.size(dimens.iconS)
                        )
                        Spacer(modifier = Modifier.width(dimens.spacingS))
                        // The count is the list size and includes both active and inactive sizes.
                        Text(
                            text = "ایتم‌ها (${product.sizes.size})",
                            color = textBlack,
                            fontSize = dimens.fontM,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    // This only opens the dialog. Nothing is sent to the caller until the confirm
                    // button succeeds.
                    TextButton(
                        onClick = { showAddSizeDialog = true },
                        modifier = Modifier.height(dimens.buttonHeightS)
                    ) {
                        Icon(
                            imageVector = Icons.Default.Add,
                            contentDescription = null,
                            tint = primaryBlue,
                            modifier = Modifier.size(dimens.iconS)
                        )
                        Spacer(modifier = Modifier.width(dimens.spacingXS))
                        Text("افزودن ایتم", color = primaryBlue, fontSize = dimens.fontS, fontWeight = FontWeight.ExtraBold)
                    }
                }

                Spacer(modifier = Modifier.height(dimens.spacingM))

                Column(
                    verticalArrangement = Arrangement.spacedBy(dimens.spacingM)
                ) {
                    // Each callback captures the position in product.sizes, not an identity. An
                    // index stays valid only while the caller keeps the list in the same order.
                    product.sizes.forEachIndexed { index, size ->
                        SizeItemRow(
                            size = size,
                            index = index,
                            dimens = dimens,
                            onToggle = { onToggleSize(index, !size.isActive) },
                            onDelete = { onDeleteSize(index) },
                            onEdit = { newName, newPrice, _ -> onEditSize(index, newName, newPrice) }
                        )
                    }
                }
            }

            // Dialog for adding a new item size
            if (showAddSizeDialog) {
                // Tapping outside the dialog or pressing back clears the fields just as cancel
                // does, so half-typed values never carry over to the next opening.
                AlertDialog(
                    onDismissRequest = { 
                        showAddSizeDialog = false
                        newSizeName = ""
                        newSizePrice = ""
                        newSizeOldPrice = ""
                    },
                    title = {
                        Text(
                            text = "افزودن ایتم جدید",
                            color = textBlack,
                            fontSize = dimens.fontXL,
                            fontWeight = FontWeight.ExtraBold
                        )
                    },
                    text = {
                        Column {
                            // singleLine keeps the name on one line.
                            OutlinedTextField(
                                value = newSizeName,
                                onValueChange = { newSizeName = it },
                                label = { Text("نام ایتم (مثلاً ۳ تکه، ۴ عددی)", color = textGray, fontSize = dimens.fontS) },
                                singleLine = true,
                                modifier = Modifier.fillMaxWidth().height(dimens.inputH),
                                shape = RoundedCornerShape(dimens.cardCornerS),
                                textStyle = androidx.compose.ui.text.TextStyle(fontSize = dimens.fontS, color = textBlack, fontWeight = FontWeight.Medium)
                            )
                            Spacer(modifier = Modifier.height(dimens.spacingM))
                            // The price field holds raw text. Its conversion to a number happens
                            // only when confirm is pressed.
                            OutlinedTextField(
                                value = newSizePrice,
                                onValueChange = { newSizePrice = it },
                                label = { Text("قیمت فروش فعلی (تومان)", color = textGray, fontSize = dimens.fontS) },
                                singleLine = true,
                                keyboardOptions = androidx.compose.foundation.text.KeyboardOptions(keyboardType = androidx.compose.ui.text.input.KeyboardType.Number),
                                modifier = Modifier.fillMaxWidth().height(dimens.inputH),
                                shape = RoundedCornerShape(dimens.cardCornerS),
                                textStyle = androidx.compose.ui.text.TextStyle(fontSize = dimens.fontS, color = textBlack, fontWeight = FontWeight.Medium)
                            )
                            Spacer(modifier = Modifier.height(dimens.spacingM))
                            // This field follows the same reset rules as the other two, but its
                            // value is not included in the onAddSize call.
                            OutlinedTextField(
                                value = newSizeOldPrice,
                                onValueChange = { newSizeOldPrice = it },
                                label = { Text("قیمت اصلی قبل از تخفیف (تومان - اختیاری)", color = textGray, fontSize = dimens.fontS) },
                                singleLine = true,
                                keyboardOptions = androidx.compose.foundation.text.KeyboardOptions(keyboardType = androidx.compose.ui.text.input.KeyboardType.Number),
                                modifier = Modifier.fillMaxWidth().height(dimens.inputH),
                                shape = RoundedCornerShape(dimens.cardCornerS),
                                textStyle = androidx.compose.ui.text.TextStyle(fontSize = dimens.fontS, color = textBlack, fontWeight = FontWeight.Medium)
                            )
                        }
                    },
                    confirmButton = {
                        Button(
                            onClick = {
                                val priceLong = newSizePrice.toLongOrNull() ?: 0L
                                if (newSizeName.isNotBlank()) {
                                    // The name is passed exactly as typed, without trimming. Only
                                    // the name and the parsed price reach onAddSize.
                                    onAddSize(newSizeName, priceLong)
                                    // Closing and clearing all three fields after a successful add
                                    // means the next opening starts empty. Dismiss and cancel
                                    // clear them the same way.
                                    showAddSizeDialog = false
                                    newSizeName = ""
                                    newSizePrice = ""
                                    newSizeOldPrice = ""
                                }
                            },
                            enabled = newSizeName.isNotBlank() && newSizePrice.isNotBlank(),
                            colors = ButtonDefaults.buttonColors(containerColor = primaryBlue),
                            shape = RoundedCornerShape(dimens.cardCornerS)
                        ) {
                            Text("افزودن", fontSize = dimens.fontS, fontWeight = FontWeight.ExtraBold)
                        }
                    },
                    dismissButton = {
                        TextButton(onClick = { 
                            showAddSizeDialog = false
                            newSizeName = ""
                            newSizePrice = ""
                            newSizeOldPrice = ""
                        }) {
                            Text("انصراف", color = textGray, fontSize = dimens.fontS, fontWeight = FontWeight.ExtraBold)
                        }
                    },
                    shape = RoundedCornerShape(dimens.cardCornerL),
                    containerColor = pureWhite
                )
            }
        }
    }
}
