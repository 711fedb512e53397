/*
 * Builds the vendor's product management screen in Compose: a filterable, searchable list of
 * product cards with per-product size rows, plus dialogs for adding, editing and deleting
 * products, sizes and vendor categories. ProductsScreen reads uiState and editingProduct from a
 * ProductsViewModel it keeps in remember, derives the category list and the visible products, and
 * turns every confirmed user action into a view-model call. The cards, rows and sheets below hold
 * only draft form state and report results through callbacks, so the view model stays the one
 * place where products change. Category ids travel in two forms: prefixed with "main_" or
 * "vendor_" in the selection and the dropdowns, and bare on a stored product, so prefixes are
 * added in ProductsScreen and removed before saving. A screen-level image editor is shared through
 * three remembered states (input image, result callback, visibility) that a caller fills before
 * showing it.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage
import ir.rensaza.vendor.ui.theme.adaptiveDimens
import ir.rensaza.vendor.ui.theme.textGray
import ir.rensaza.vendor.utils.ImageUtils
import java.text.NumberFormat
import java.util.Locale
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Snackbar
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import ir.rensaza.vendor.ui.components.ImageEditorDialog
import ir.rensaza.vendor.ui.theme.cardBorder
import ir.rensaza.vendor.ui.theme.errorRed
import ir.rensaza.vendor.ui.theme.primaryBlue
import ir.rensaza.vendor.ui.theme.pureWhite
import ir.rensaza.vendor.ui.theme.successGreen
import ir.rensaza.vendor.ui.theme.textBlack
import kotlinx.coroutines.delay
import androidx.compose.material.icons.filled.ListAlt
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.setValue
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material3.OutlinedButton
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.runtime.MutableState
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.heightIn
import androidx.compose.ui.platform.LocalContext
import android.net.Uri
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.runtime.State

/**
 * Fixed list of main categories that ProductsScreen uses whenever uiState.mainCategories is empty.
 * Ids run from "1" to "17" and every entry starts unselected. The screen turns them into "main_1"
 * through "main_17" for display and selection, while products match them by comparing categoryId
 * with the bare id, so changing an id here changes which products are filed under that entry.
 */
val MAIN_CATEGORIES = listOf(
    VendorCategory("1", "پیتزا", isSelected = false),
    VendorCategory("2", "ساندویچ", isSelected = false),
    VendorCategory("3", "برگر", isSelected = false),
    VendorCategory("4", "سوخاری", isSelected = false),
    VendorCategory("5", "سالاد", isSelected = false),
    VendorCategory("6", "نوشیدنی", isSelected = false),
    VendorCategory("7", "دسر", isSelected = false),
    VendorCategory("8", "صبحانه", isSelected = false),
    VendorCategory("9", "آبمیوه", isSelected = false),
    VendorCategory("10", "ایرانی", isSelected = false),
    VendorCategory("11", "کافه", isSelected = false),
    VendorCategory("12", "بستنی", isSelected = false),
    VendorCategory("13", "سیب زمینی", isSelected = false),
    VendorCategory("14", "سس", isSelected = false),
    VendorCategory("15", "بشقاب داغ", isSelected = false),
    VendorCategory("16", "پاستا", isSelected = false),
    VendorCategory("17", "اقتصادی", isSelected = false)
)

/**
 * Creates a new NumberFormat for the fa-IR locale on every call and formats the whole number with
 * that locale's digits and grouping separators. No currency unit is added here; each caller
 * appends its own unit text after the formatted number.
 */
fun formatPrice(price: Long): String {
    return NumberFormat.getNumberInstance(Locale("fa", "IR")).format(price)
}

/**
 * Draws a product picture inside whatever bounds the caller's modifier gives, choosing between a
 * network load, a decoded base64 bitmap and a camera-icon placeholder. The same modifier and
 * contentScale are applied to whichever branch is taken, so the caller controls size, clipping and
 * background in all three cases.
 */
@Composable
fun ProductImage(
    imageUrl: String?,
    imageBase64: String?,
    image: String?,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Crop
) {
    // The dimensions are only needed for the size of the placeholder icon.
    val dimens = adaptiveDimens()
    // The Elvis chain takes the first non-null argument, not the first non-empty one: with image =
    // "" and a long imageBase64, finalImage is "" and the placeholder branch is chosen, because an
    // empty but non-null image hides the later arguments.
    val finalImage = image ?: imageBase64 ?: imageUrl

    // Branches are tried in order. An imageUrl starting with "http" always wins, even when image
    // or imageBase64 is also set. Otherwise finalImage is treated as base64 only when it is longer
    // than 50 characters, and anything shorter, null or empty falls through to the placeholder.
    when {
        // Server URL
        !imageUrl.isNullOrEmpty() && imageUrl.startsWith("http") -> {
            // AsyncImage from Coil loads the URL in the background; no placeholder or error
            // painter is passed, so the area stays blank while loading and after a failed load.
            AsyncImage(
                model = imageUrl,
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale
            )
        }
        // Base64
        !finalImage.isNullOrEmpty() && finalImage.length > 50 -> {
            // remember keyed on the string decodes each distinct image once instead of on every
            // recomposition; a different string starts a new decode. The decode itself runs on the
            // composition thread.
            val bitmap = remember(finalImage) { ImageUtils.base64ToBitmap(finalImage) }
            // A null result from base64ToBitmap falls back to the same camera placeholder as the
            // last branch, so a string that fails to decode never leaves the area empty.
            if (bitmap != null) {
                Image(
                    bitmap = bitmap.asImageBitmap(),
                    contentDescription = null,
                    modifier = modifier,
                    contentScale = contentScale
                )
            } else {
                // The placeholder Box has no size of its own; it fills only what the caller's
                // modifier gives it, and the icon is centered inside.
                Box(modifier = modifier, contentAlignment = Alignment.Center) {
                    Icon(Icons.Default.PhotoCamera, null, modifier = Modifier.size(dimens.iconM), tint = textGray)
                }
            }
        }
        // Placeholder
        else -> {
            // Same placeholder as the failed-decode case, for a missing image, an image of 50
            // characters or fewer, or a non-http imageUrl with no other image.
            Box(modifier = modifier, contentAlignment = Alignment.Center) {
                Icon(Icons.Default.PhotoCamera, null, modifier = Modifier.size(dimens.iconM), tint = textGray)
            }
        }
    }
}

/**
 * Top-level screen: owns the view model, derives the category chips and the visible product list,
 * and shows one of three bodies (loading, full-screen error, content) plus snackbars and dialogs
 * layered on top. Every dialog is driven by a remembered flag or target that this function sets
 * and clears, so opening and closing happens only through those states.
 */
@Composable
fun ProductsScreen() {
    val d = adaptiveDimens()
    // remember keeps the same ProductsViewModel while the screen stays in composition; if the
    // screen leaves composition and comes back, a new one is created and its state starts over.
    val viewModel = remember { ProductsViewModel() }
    // The State object itself is kept, besides the delegated value below, because
    // ProductsCategoryRow and ProductsScreenContent receive it and read its current value on their
    // own, seeing later updates without new parameters.
    val uiStateHolder = viewModel.uiState.collectAsState()
    val uiState by uiStateHolder
    // A non-null editingProduct opens the editor overlay at the end of this function; clearing it
    // through clearEditingProduct closes the overlay.
    val editingProduct by viewModel.editingProduct.collectAsState()

    // Search text, dialog flags and pending delete targets live in local remembered state rather
    // than in the view model, so they are lost when the screen leaves composition.
    val searchQuery = remember { mutableStateOf("") }
    val showInventorySheet = remember { mutableStateOf(false) }
    val showAddCategorySheet = remember { mutableStateOf(false) }
    val showImageEditor = remember { mutableStateOf(false) }
    // These two states form the request for the screen-level image editor: tempImageForEditor is
    // the image to edit and imageEditorCallback receives each result. onOpenImageEditor sets both
    // before raising showImageEditor, and the editor's dismiss clears all three together.
    val tempImageForEditor = remember { mutableStateOf<String?>(null) }
    val imageEditorCallback = remember { mutableStateOf<((String?) -> Unit)?>(null) }
    // A non-null target opens the matching confirmation dialog below; setting it back to null is
    // how both confirm and cancel close the dialog.
    val deleteProductTarget = remember { mutableStateOf<VendorProduct?>(null) }
    val deleteCategoryTarget = remember { mutableStateOf<VendorCategory?>(null) }

    // This local val shadows the top-level mainCategories property inside this function. An empty
    // server list falls back to MAIN_CATEGORIES, so with the fallback the entry "4" becomes
    // "main_4" in displayCategories, and a vendor category "9" becomes "vendor_9".
    val mainCategories = uiState.mainCategories.ifEmpty { MAIN_CATEGORIES }

    // Main and vendor categories get prefixed ids so they can be told apart in the selection
    val displayCategories = remember(uiState.categories, uiState.mainCategories) {
        (mainCategories.map { cat ->
            cat.copy(id = "main_${cat.id}")
        } + uiState.categories.map { cat ->
            cat.copy(id = "vendor_${cat.id}")
        })
    }

    // Keyed on the message, so a new success message cancels the running delay and starts a fresh
    // three-second wait before clearMessages; when the message turns null the effect restarts and
    // does nothing.
    LaunchedEffect(uiState.successMessage) {
        if (uiState.successMessage != null) {
            delay(3000)
            viewModel.clearMessages()
        }
    }
    // Same pattern for errors with a four-second wait. Both effects call the same clearMessages,
    // so whichever timer ends first calls it.
    LaunchedEffect(uiState.error) {
        if (uiState.error != null) {
            delay(4000)
            viewModel.clearMessages()
        }
    }

    // Recomputed only when one of the listed keys changes: the product list, the selected
    // category, the search text or the vendor categories. The category filter runs first and the
    // text search narrows its result.
    val filteredProducts = remember(uiState.products, uiState.selectedCategory, searchQuery.value, uiState.categories) {
        var result = uiState.products
        // "all" skips category filtering. Otherwise the selection is read by its prefix:
        // "no_category", then "main_", then "vendor_", and any other value is compared with
        // categoryId as it is.
        if (uiState.selectedCategory != "all") {
            result = if (uiState.selectedCategory == "no_category") {
                // A product counts as uncategorised when its categoryId is blank or is one of the
                // literal strings "0", "null" or "undefined"; the same four-way test is used for
                // the "no_category" count below.
                result.filter { it.categoryId.isBlank() || it.categoryId == "0" || it.categoryId == "null" || it.categoryId == "undefined" }
            } else if (uiState.selectedCategory.startsWith("main_")) {
                val mainCode = uiState.selectedCategory.removePrefix("main_")
                // Main selections compare the bare id: "main_3" keeps products whose categoryId is
                // exactly "3".
                result.filter { it.categoryId == mainCode }
            } else if (uiState.selectedCategory.startsWith("vendor_")) {
                val vendorCode = uiState.selectedCategory.removePrefix("vendor_")
                // Vendor category ids may carry a "100_" prefix that product category ids do not
                val actualVendorCode = if (vendorCode.startsWith("100_")) vendorCode.removePrefix("100_") else vendorCode
                // Worked cases: "vendor_100_42" strips to "100_42", then to "42", and keeps
                // products with categoryId "42"; "vendor_42" keeps products with "42" directly.
                result.filter { it.categoryId == actualVendorCode }
            } else {
                // Values without a known prefix are matched as raw category ids.
                result.filter { it.categoryId == uiState.selectedCategory }
            }
        }
        // A query of only spaces counts as blank and leaves the category result untouched.
        // Otherwise the query is trimmed and lowercased: "  Pizza " becomes "pizza".
        if (searchQuery.value.isNotBlank()) {
            val q = searchQuery.value.trim().lowercase()
            // A product stays when either its name or its description contains the query as a
            // substring, after both are lowercased with Kotlin's locale-independent lowercase().
            result = result.filter { it.name.lowercase().contains(q) || it.description.lowercase().contains(q) }
        }
        result
    }

    // Builds counts under the same keys the category chips use: "all" for every product,
    // "no_category" for the four uncategorised forms, "main_<id>" and "vendor_<id>" for each
    // category. Vendor counts compare products against the category's id exactly as stored,
    // without stripping any further prefix.
    val categoryCounts = remember(uiState.products, uiState.mainCategories) {
        val counts = mutableMapOf<String, Int>()
        counts["all"] = uiState.products.size
        counts["no_category"] = uiState.products.count { it.categoryId.isBlank() || it.categoryId == "0" || it.categoryId == "null" || it.categoryId == "undefined" }
        mainCategories.forEach { cat ->
            counts["main_${cat.id}"] = uiState.products.count { it.categoryId == cat.id }
        }
        uiState.categories.forEach { cat ->
            counts["vendor_${cat.id}"] = uiState.products.count { it.categoryId == cat.id }
        }
        counts
    }

    // Forces right-to-left layout for everything composed in this block, whatever the device
    // locale, so Start means the right edge: Alignment.BottomStart below places the add button at
    // the bottom right.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        Box(modifier = Modifier.fillMaxSize().background(pureWhite)) {
            // The full-screen loading and error states appear only while the product list is
            // empty. Once products exist, a reload keeps the list visible and an error shows as
            // the red snackbar further down instead.
            if (uiState.isLoading && uiState.products.isEmpty()) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        CircularProgressIndicator(modifier = Modifier.size(d.iconXL), color = primaryBlue)
                        Spacer(modifier = Modifier.height(d.spacingS))
                        Text("در حال بارگذاری...", fontSize = d.fontS, color = textGray)
                    }
                }
            } else if (uiState.error != null && uiState.products.isEmpty()) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Column(modifier = Modifier.padding(d.spacingXXL), horizontalAlignment = Alignment.CenterHorizontally) {
                        Text("خطا", fontSize = d.fontL, fontWeight = FontWeight.Bold, color = errorRed)
                        Spacer(modifier = Modifier.height(d.spacingS))
                        // This branch is entered only when error is non-null, so the !! here reads
                        // the value the condition just checked.
                        Text(uiState.error!!, fontSize = d.fontM, color = errorRed, textAlign = TextAlign.Center)
                        Spacer(modifier = Modifier.height(d.spacingL))
                        // Retry calls viewModel.refresh(); the full-screen error stays until the
                        // view model changes uiState.
                        Button(
                            onClick = { viewModel.refresh() },
                            shape = RoundedCornerShape(d.cardCornerS),
                            colors = ButtonDefaults.buttonColors(containerColor = primaryBlue),
                            modifier = Modifier.height(d.buttonHeightS)
                        ) {
                            Icon(Icons.Filled.Refresh, contentDescription = null, modifier = Modifier.size(d.iconS))
                            Spacer(modifier = Modifier.width(d.spacingXS))
                            Text("تلاش مجدد", fontSize = d.fontM)
                        }
                    }
                }
            } else {
                Column(
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier.fillMaxSize()
                ) {
                    // Tapping this banner only raises showInventorySheet; the full-width dialog
                    // near the end of the Box then hosts ProductsScreenContent with the same view
                    // model and uiStateHolder.
                    Surface(
                        shape = RoundedCornerShape(d.cardCorner),
                        color = primaryBlue.copy(alpha = 0.08f),
                        border = BorderStroke(d.borderThickness, primaryBlue.copy(alpha = 0.3f)),
                        modifier = Modifier.fillMaxWidth().padding(horizontal = d.spacingL, vertical = d.spacingM)
                            .clickable { showInventorySheet.value = true }
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically,
                            modifier = Modifier.padding(vertical = d.spacingM)
                        ) {
                            Icon(Icons.Filled.Inventory2, contentDescription = null, tint = primaryBlue, modifier = Modifier.size(d.iconS))
                            Spacer(modifier = Modifier.width(d.spacingXS))
                            Text("مدیریت موجودی", fontSize = d.fontM, color = primaryBlue, fontWeight = FontWeight.SemiBold)
                        }
                    }

                    // ProductsCategoryRow returns a function that is called on this LazyListScope,
                    // so its chips become items of this row. It reads the selection through
                    // uiStateHolder, opens the delete dialog by setting deleteCategoryTarget and
                    // opens the add dialog through showAddCategorySheet.
                    LazyRow(
                        modifier = Modifier.fillMaxWidth().background(pureWhite).padding(vertical = d.spacingM),
                        contentPadding = PaddingValues(horizontal = d.spacingL),
                        horizontalArrangement = Arrangement.spacedBy(d.spacingM)
                    ) {
                        // "all", the main categories, the vendor's own categories (with delete)
                        // and the add chip, in that order.
                        ProductsCategoryRow(mainCategories, d, viewModel, uiStateHolder, deleteCategoryTarget, showAddCategorySheet)(this)
                    }

                    // Every keystroke writes searchQuery, which is a key of filteredProducts, so
                    // the list refilters as the user types. The clear icon appears only while the
                    // field is non-empty.
                    OutlinedTextField(
                        value = searchQuery.value,
                        onValueChange = { searchQuery.value = it },
                        placeholder = { Text("جستجوی محصول", fontSize = d.fontM, color = textGray) },
                        leadingIcon = { Icon(Icons.Filled.Search, contentDescription = null, modifier = Modifier.size(d.iconS)) },
                        trailingIcon = {
                            if (searchQuery.value.isNotEmpty()) {
                                IconButton(onClick = { searchQuery.value = "" }) {
                                    Icon(Icons.Filled.Close, contentDescription = null, tint = textGray, modifier = Modifier.size(d.iconS))
                                }
                            }
                        },
                        singleLine = true,
                        shape = RoundedCornerShape(d.cardCorner),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedContainerColor = Color(0xFFF8F9FA),
                            unfocusedContainerColor = Color(0xFFF8F9FA),
                            focusedBorderColor = primaryBlue,
                            unfocusedBorderColor = cardBorder
                        ),
                        textStyle = TextStyle(fontSize = d.fontM),
                        modifier = Modifier.fillMaxWidth().padding(horizontal = d.spacingL, vertical = d.spacingS)
                    )

                    // weight(1f) gives the list whatever height is left in the Column after the
                    // banner, the chip row and the search field.
                    LazyColumn(
                        verticalArrangement = Arrangement.spacedBy(d.spacingM),
                        modifier = Modifier.weight(1f).padding(horizontal = d.spacingL)
                    ) {
                        // The empty state shows both when the vendor has no products and when the
                        // category or search filter removes all of them; its button opens the same
                        // add sheet as the floating button.
                        if (filteredProducts.isEmpty()) {
                            item {
                                Column(
                                    modifier = Modifier.fillMaxWidth().padding(vertical = d.spacingXXXL),
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    Icon(Icons.Filled.Inventory2, contentDescription = null, modifier = Modifier.size(d.iconHuge), tint = textGray)
                                    Spacer(modifier = Modifier.height(d.spacingS))
                                    Text("محصولی یافت نشد", fontSize = d.fontM, color = textGray)
                                    Spacer(modifier = Modifier.height(d.spacingS))
                                    Button(
                                        onClick = { viewModel.showAddProduct(true) },
                                        shape = RoundedCornerShape(d.cardCornerS),
                                        colors = ButtonDefaults.buttonColors(containerColor = primaryBlue),
                                        modifier = Modifier.height(d.buttonHeightS)
                                    ) {
                                        Icon(Icons.Filled.Add, contentDescription = null, modifier = Modifier.size(d.iconS))
                                        Spacer(modifier = Modifier.width(d.spacingXS))
                                        Text("افزودن محصول جدید", fontSize = d.fontM)
                                    }
                                }
                            }
                        } else {
                            // No item key is given, so Compose ties each card's remembered state
                            // to its position in the list; after refiltering, state such as an
                            // open add-item dialog stays with the slot rather than with the
                            // product.
                            items(filteredProducts) { product ->
                                ProductCard(
                                    product = product,
                                    onToggle = { viewModel.toggleProductActive(product.id) },
                                    onEdit = { viewModel.selectProductForEdit(product) },
                                    onDelete = { deleteProductTarget.value = product },
                                    dimens = d,
                                    onToggleSize = ToggleSizeAction(viewModel, product),
                                    onDeleteSize = DeleteSizeAction(viewModel, product),
                                    onEditSize = EditSizeAction(viewModel, product),
                                    onAddSize = AddSizeAction(viewModel, product)
                                )
                            }
                        }
                    }
                }

                // Floating add button, composed only in the content branch, so it is absent during
                // the full-screen loading and error states. clip comes before clickable, so the
                // press ripple is cut to the rounded shape.
                Surface(
                    color = primaryBlue,
                    shadowElevation = d.elevationL,
                    modifier = Modifier.align(Alignment.BottomStart).padding(d.spacingXL)
                        .clip(RoundedCornerShape(d.cardCorner))
                        .clickable { viewModel.showAddProduct(true) }
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center,
                        modifier = Modifier.padding(horizontal = d.spacingL, vertical = d.spacingS)
                    ) {
                        Icon(Icons.Filled.Add, contentDescription = null, tint = pureWhite, modifier = Modifier.size(d.iconM))
                        Spacer(modifier = Modifier.width(d.spacingXS))
                        Text("افزودن محصول جدید", fontWeight = FontWeight.Bold, fontSize = d.fontM, color = pureWhite)
                    }
                }
            }

            // Success snackbar, lifted an extra 80.dp from the bottom edge. The error snackbar
            // below uses the same position, so when both messages are set they are drawn in the
            // same place, the error one on top.
            if (uiState.successMessage != null) {
                Snackbar(
                    modifier = Modifier.align(Alignment.BottomCenter).padding(d.spacingL).padding(bottom = 80.dp),
                    shape = RoundedCornerShape(d.cardCorner),
                    containerColor = successGreen,
                    contentColor = pureWhite
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(Icons.Filled.CheckCircle, contentDescription = null, tint = pureWhite, modifier = Modifier.size(d.iconS))
                        Spacer(modifier = Modifier.width(d.spacingXS))
                        Text(uiState.successMessage!!, fontSize = d.fontS)
                    }
                }
            }
            // Shown only while products exist; with an empty list the same error appears in the
            // full-screen branch instead, so it is never shown in both places.
            if (uiState.error != null && uiState.products.isNotEmpty()) {
                Snackbar(
                    modifier = Modifier.align(Alignment.BottomCenter).padding(d.spacingL).padding(bottom = 80.dp),
                    shape = RoundedCornerShape(d.cardCorner),
                    containerColor = errorRed,
                    contentColor = pureWhite
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(Icons.Filled.Error, contentDescription = null, tint = pureWhite, modifier = Modifier.size(d.iconS))
                        Spacer(modifier = Modifier.width(d.spacingXS))
                        Text(uiState.error!!, fontSize = d.fontS)
                    }
                }
            }

            // The product is captured when the delete button is pressed. Confirm calls
            // deleteProduct with its id and clears the target at once, so the dialog closes
            // without waiting for the view model's result.
            deleteProductTarget.value?.let { product ->
                AlertDialog(
                    onDismissRequest = { deleteProductTarget.value = null },
                    shape = RoundedCornerShape(d.cardCornerL),
                    containerColor = pureWhite,
                    title = { Text("حذف محصول", fontSize = d.fontL, fontWeight = FontWeight.Bold, color = errorRed) },
                    text = { Text("آیا از حذف محصول «${product.name}» مطمئنید؟", fontSize = d.fontM, color = textBlack) },
                    confirmButton = {
                        TextButton(
                            onClick = {
                                viewModel.deleteProduct(product.id)
                                deleteProductTarget.value = null
                            }
                        ) {
                            Icon(Icons.Filled.Check, contentDescription = null, tint = errorRed, modifier = Modifier.size(d.iconS))
                            Spacer(modifier = Modifier.width(d.spacingXS))
                            Text("حذف", fontSize = d.fontM, color = errorRed, fontWeight = FontWeight.Bold)
                        }
                    },
                    dismissButton = {
                        TextButton(onClick = { deleteProductTarget.value = null }) {
                            Text("انصراف", fontSize = d.fontM, color = textGray)
                        }
                    }
                )
            }

            // The id passed to deleteVendorCategory is the raw id of the vendor category whose
            // delete button was tapped; main category chips have no delete button.
            deleteCategoryTarget.value?.let { category ->
                AlertDialog(
                    onDismissRequest = { deleteCategoryTarget.value = null },
                    shape = RoundedCornerShape(d.cardCornerL),
                    containerColor = pureWhite,
                    title = { Text("حذف دسته‌بندی", fontSize = d.fontL, fontWeight = FontWeight.Bold, color = errorRed) },
                    text = { Text("آیا از حذف دسته‌بندی «${category.name}» مطمئنید؟ این عمل قابل بازگشت نیست.", fontSize = d.fontM, color = textBlack) },
                    confirmButton = {
                        TextButton(
                            onClick = {
                                viewModel.deleteVendorCategory(category.id)
                                deleteCategoryTarget.value = null
                            }
                        ) {
                            Icon(Icons.Filled.Delete, contentDescription = null, tint = errorRed, modifier = Modifier.size(d.iconS))
                            Spacer(modifier = Modifier.width(d.spacingXS))
                            Text("حذف", fontSize = d.fontM, color = errorRed, fontWeight = FontWeight.Bold)
                        }
                    },
                    dismissButton = {
                        TextButton(onClick = { deleteCategoryTarget.value = null }) {
                            Text("انصراف", fontSize = d.fontM, color = textGray)
                        }
                    }
                )
            }

            // Add-category dialog, composed only while the flag is true.
            if (showAddCategorySheet.value) {
                // Remembered inside the if, so the typed name is discarded whenever the dialog
                // closes and a reopened dialog always starts empty.
                val newCategoryName = remember { mutableStateOf("") }
                // The confirm button is enabled only for a non-blank name, and the name is passed
                // to addVendorCategory untrimmed; confirming also closes the dialog immediately.
                AlertDialog(
                    onDismissRequest = { showAddCategorySheet.value = false },
                    shape = RoundedCornerShape(d.cardCornerL),
                    containerColor = pureWhite,
                    title = {
                        Text("افزودن دسته‌بندی جدید", fontSize = d.fontL, fontWeight = FontWeight.Bold, color = textBlack)
                    },
                    text = {
                        OutlinedTextField(
                            value = newCategoryName.value,
                            onValueChange = { newCategoryName.value = it },
                            label = { Text("نام دسته‌بندی", fontSize = d.fontS) },
                            shape = RoundedCornerShape(d.cardCorner),
                            colors = OutlinedTextFieldDefaults.colors(
                                focusedBorderColor = primaryBlue,
                                unfocusedBorderColor = cardBorder
                            ),
                            textStyle = LocalTextStyle.current.copy(fontSize = d.fontM),
                            modifier = Modifier.fillMaxWidth()
                        )
                    },
                    confirmButton = {
                        val isEnabled = newCategoryName.value.isNotBlank()
                        Button(
                            enabled = isEnabled,
                            onClick = {
                                viewModel.addVendorCategory(newCategoryName.value)
                                showAddCategorySheet.value = false
                            },
                            shape = RoundedCornerShape(d.cardCorner),
                            colors = ButtonDefaults.buttonColors(containerColor = if (isEnabled) primaryBlue else cardBorder)
                        ) {
                            Icon(Icons.Filled.Add, contentDescription = null, modifier = Modifier.size(d.iconS))
                            Spacer(modifier = Modifier.width(d.spacingXS))
                            Text("افزودن", fontSize = d.fontM, fontWeight = FontWeight.Bold)
                        }
                    },
                    dismissButton = {
                        TextButton(onClick = { showAddCategorySheet.value = false }) {
                            Text("انصراف", fontSize = d.fontS, color = textGray)
                        }
                    }
                )
            }

            // The sheet receives the current selection in the prefixed form of displayCategories.
            // "all" and "no_category" fall back to "main_1". The prefix is removed when the
            // product is created.
            if (uiState.showAddProduct) {
                // onAdd maps the sheet's result onto addProduct: a null image becomes "", and the
                // multi-size flag is true exactly when the sizes list is non-empty. The lambda
                // does not hide the sheet itself; showAddProduct(false) is called here only from
                // onDismiss.
                AddProductSheet(
                    dimens = d,
                    categories = displayCategories,
                    selectedCategoryId = if (uiState.selectedCategory != "all" && uiState.selectedCategory != "no_category") {
                        uiState.selectedCategory
                    } else "main_1",
                    onDismiss = { viewModel.showAddProduct(false) },
                    onAdd = { name, description, price, oldPrice, categoryId, sizes, image, quantity ->
                        viewModel.addProduct(name, description, price, oldPrice, image ?: "", sizes.isNotEmpty(), categoryId, sizes, stockQuantity = quantity)
                    },
                    onOpenImageEditor = { url, onEdited ->
                        tempImageForEditor.value = url
                        imageEditorCallback.value = onEdited
                        showImageEditor.value = true
                    }
                )
            }

            // Screen-level editor that serves onOpenImageEditor requests: each update is forwarded
            // to whichever callback was stored last, and dismissal clears the image, the callback
            // and the flag together so a later request starts clean.
            if (showImageEditor.value) {
                ImageEditorDialog(
                    imageBase64 = tempImageForEditor.value,
                    onImageUpdated = { editedUrl -> imageEditorCallback.value?.invoke(editedUrl) },
                    onDismiss = {
                        showImageEditor.value = false
                        tempImageForEditor.value = null
                        imageEditorCallback.value = null
                    }
                )
            }

            // usePlatformDefaultWidth = false lets the inventory content use the full screen width
            // instead of the platform's default dialog width.
            if (showInventorySheet.value) {
                Dialog(
                    onDismissRequest = { showInventorySheet.value = false },
                    properties = DialogProperties(usePlatformDefaultWidth = false)
                ) {
                    ProductsScreenContent(d, showInventorySheet, uiStateHolder, viewModel)
                }
            }
        }

        // The editor overlay lives outside the Box but inside the RTL provider. It receives the
        // shared editor states, so image edits it starts go through the same screen-level
        // ImageEditorDialog.
        editingProduct?.let { product ->
            Dialog(
                onDismissRequest = { viewModel.clearEditingProduct() },
                properties = DialogProperties(usePlatformDefaultWidth = false)
            ) {
                // displayCategories is passed in its prefixed form; EditProductSheet matches a
                // product's bare categoryId against these ids and strips the prefix again before
                // saving.
                ProductEditorOverlay(d, product, displayCategories, viewModel, tempImageForEditor, imageEditorCallback, showImageEditor)
            }
        }
    }
}

/**
 * One product card: tapping the card edits, the red icon asks for deletion, the switch toggles
 * active, and a sizes section lists each size with its own controls. Product data comes only from
 * the product parameter; the card keeps local state for the add-size dialog, and all size
 * callbacks name a size by its index in product.sizes.
 */
@Composable
private fun ProductCard(
    product: VendorProduct,
    dimens: AdaptiveDimens,
    onToggle: () -> Unit,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
    onToggleSize: (Int, Boolean) -> Unit,
    onDeleteSize: (Int) -> Unit,
    onEditSize: (Int, String, Long, Long?) -> Unit,
    onAddSize: (String, Long) -> Unit
) {
    // Draft state for the add-size dialog. Confirm and both dismiss paths reset all of it, so each
    // opening starts with empty fields.
    var showAddSizeDialog by remember { mutableStateOf(false) }
    var newSizeName by remember { mutableStateOf("") }
    var newSizePrice by remember { mutableStateOf("") }
    var newSizeOldPrice by remember { mutableStateOf("") }

    // The whole card is clickable for editing; the delete button and the switch consume their own
    // taps, so pressing them does not also open the editor.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(elevation = dimens.elevationM, shape = RoundedCornerShape(dimens.cardCornerL))
            .clickable { onEdit() },
        shape = RoundedCornerShape(dimens.cardCornerL),
        colors = CardDefaults.cardColors(containerColor = pureWhite)
    ) {
        Column(modifier = Modifier.padding(dimens.spacingL)) {
            // product.image is passed as both the base64 and the image argument with a null URL,
            // so the picture is drawn through the decoded-bitmap branch of ProductImage or its
            // placeholder.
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
                
                Column(modifier = Modifier.weight(1f)) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween,
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        Text(
                            text = product.name,
                            color = textBlack,
                            fontSize = dimens.fontL,
                            fontWeight = FontWeight.Bold,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            modifier = Modifier.weight(1f)
                        )
                        // Status chip: green tint and label for active products, red for inactive
                        // ones, both read from product.isActive.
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
                        // Copying the property into a local val lets the compiler smart-cast it to
                        // non-null inside the condition and the branch below.
                        val oldPrice = product.oldPrice
                        // The discount layout is used only when oldPrice is positive and smaller
                        // than price. Then price is drawn struck through with a short unit suffix,
                        // and oldPrice follows in orange as the current price, so oldPrice here
                        // acts as the sale price.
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
                            // The percentage is ((price − oldPrice) / price × 100) truncated
                            // toward zero: price 120000 with oldPrice 90000 gives 25, and price
                            // 30000 with oldPrice 20000 gives 33. price is never zero in this
                            // branch because it must exceed a positive oldPrice.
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
                            // Covers a null oldPrice, zero or negative oldPrice, and an oldPrice
                            // equal to or above price: only price is shown, in blue.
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
                    // The icon only calls onDelete, which in ProductsScreen sets the pending
                    // delete target; nothing is removed until the confirmation dialog is accepted.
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

                    // checked always comes from product.isActive, and the new value from the
                    // switch is ignored: onToggle is called, and the switch moves only when an
                    // updated product arrives from upstream.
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
                // This whole section, including its add button, exists only when the product
                // already has at least one size, so a product with none shows no size controls on
                // the card.
                Spacer(modifier = Modifier.height(dimens.spacingL))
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
                        // The header shows the number of sizes in parentheses after the label.
                        Text(
                            text = "ایتم‌ها (${product.sizes.size})",
                            color = textBlack,
                            fontSize = dimens.fontM,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    // Opening the dialog only flips the local flag; the dialog itself is composed
                    // outside this section, at the end of the card.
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
                    // Every callback names a size by its index, so the order of product.sizes here
                    // must match the order the view model acts on. The toggle passes the inverse
                    // of the size's current isActive.
                    product.sizes.forEachIndexed { index, size ->
                        SizeItemRow(
                            size = size,
                            index = index,
                            dimens = dimens,
                            onToggle = { onToggleSize(index, !size.isActive) },
                            onDelete = { onDeleteSize(index) },
                            onEdit = { newName, newPrice, newOldPrice -> onEditSize(index, newName, newPrice, newOldPrice) }
                        )
                    }
                }
            }

            // Dialog for adding a new item size
            if (showAddSizeDialog) {
                // Any way of dismissing the dialog resets the flag and all three fields.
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
                            // Numeric keyboard only; the text is not filtered, so any characters
                            // can still be typed or pasted into this field.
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
                                    // The confirm button is enabled only when both name and price
                                    // text are non-blank. The price is parsed with toLongOrNull,
                                    // and text that does not parse, such as "1,000" or "12.5",
                                    // becomes 0 before onAddSize receives it.
                                    onAddSize(newSizeName, priceLong)
                                    // Clearing the drafts after a successful add makes the next
                                    // opening start empty.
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

// Draws one size row of a product, in either its read-only view or its inline edit mode.
@Composable
private fun SizeItemRow(
    size: ProductSize,
    index: Int,
    dimens: AdaptiveDimens,
    onToggle: () -> Unit,
    onDelete: () -> Unit,
    onEdit: (newName: String, newPrice: Long, newOldPrice: Long) -> Unit
) {
    // These states are remembered without keys, so they keep their first values when size changes
    // later. The edit button reloads all three from size before entering edit mode, which keeps
    // the form in step with the current data.
    var isEditing by remember { mutableStateOf(false) }
    var editName by remember { mutableStateOf(size.name) }
    var editPrice by remember { mutableStateOf(size.price.toString()) }
    var editOldPrice by remember { mutableStateOf(size.oldPrice?.toString() ?: "") }

    // Inactive sizes get a grey surface and border; active ones a white surface with a light blue
    // border.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(dimens.cardCorner),
        color = if (size.isActive) pureWhite else Color(0xFFF5F5F5),
        border = BorderStroke(dimens.borderThickness, if (size.isActive) Color(0xFFE8F0FE) else Color(0xFFE0E0E0))
    ) {
        if (!isEditing) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = dimens.spacingL, vertical = dimens.spacingM),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier
                        .size(dimens.iconXL)
                        .clip(CircleShape)
                        .background(if (size.isActive) primaryBlue.copy(alpha = 0.1f) else Color(0xFFEEEEEE)),
                    contentAlignment = Alignment.Center
                ) {
                    // The badge shows the 1-based position: index 0 is shown as 1.
                    Text(
                        text = (index + 1).toString(),
                        color = if (size.isActive) primaryBlue else textGray,
                        fontSize = dimens.fontS,
                        fontWeight = FontWeight.Bold
                    )
                }

                Spacer(modifier = Modifier.width(dimens.spacingM))

                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = size.name,
                        color = if (size.isActive) textBlack else textGray,
                        fontSize = dimens.fontM,
                        fontWeight = FontWeight.Bold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )

                    Spacer(modifier = Modifier.height(dimens.spacingXS))

                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // Same rule as the product card: an oldPrice above zero and below price
                        // gets price struck through and oldPrice shown as the current amount in
                        // orange; there is no percentage label here.
                        if (size.oldPrice != null && size.oldPrice!! > 0 && size.oldPrice!! < size.price) {
                            Text(
                                text = "${formatPrice(size.price)} ت",
                                color = textGray,
                                fontSize = dimens.fontS,
                                textDecoration = TextDecoration.LineThrough
                            )
                            Spacer(modifier = Modifier.width(dimens.spacingS))
                            Text(
                                text = "${formatPrice(size.oldPrice ?: 0L)} تومان",
                                color = Color(0xFFFF6B4A),
                                fontSize = dimens.fontM,
                                fontWeight = FontWeight.ExtraBold
                            )
                        } else {
                            Text(
                                text = "${formatPrice(size.price)} تومان",
                                color = if (size.isActive) primaryBlue else textGray,
                                fontSize = dimens.fontM,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }
                
                Row(horizontalArrangement = Arrangement.spacedBy(dimens.spacingS), verticalAlignment = Alignment.Top) {
                    // Entering edit mode copies name, price and oldPrice from size into the
                    // drafts, with a null oldPrice becoming an empty field.
                    Surface(
                        modifier = Modifier
                            .size(dimens.iconXL + dimens.spacingS)
                            .clickable {
                                isEditing = true
                                editName = size.name
                                editPrice = size.price.toString()
                                editOldPrice = size.oldPrice?.toString() ?: ""
                            },
                        shape = RoundedCornerShape(dimens.cardCornerS),
                        color = primaryBlue.copy(alpha = 0.08f)
                    ) {
                        Box(contentAlignment = Alignment.Center) {
                            Icon(Icons.Outlined.Edit, contentDescription = null, tint = primaryBlue, modifier = Modifier.size(dimens.iconS))
                        }
                    }

                    // The size is removed through onDelete as soon as this is tapped; unlike
                    // product deletion there is no confirmation step.
                    Surface(
                        modifier = Modifier
                            .size(dimens.iconXL + dimens.spacingS)
                            .clickable { onDelete() },
                        shape = RoundedCornerShape(dimens.cardCornerS),
                        color = errorRed.copy(alpha = 0.08f)
                    ) {
                        Box(contentAlignment = Alignment.Center) {
                            Icon(Icons.Outlined.Delete, contentDescription = null, tint = errorRed, modifier = Modifier.size(dimens.iconS))
                        }
                    }
                }
                Spacer(modifier = Modifier.width(dimens.spacingM))

                val switchColors = SwitchDefaults.colors(
                    checkedThumbColor = pureWhite,
                    checkedTrackColor = successGreen,
                    uncheckedThumbColor = pureWhite,
                    uncheckedTrackColor = Color(0xFFDDDDDD)
                )

                // As on the card, the switch ignores the new value and only calls onToggle, so its
                // position follows size.isActive from upstream.
                Switch(
                    checked = size.isActive,
                    onCheckedChange = { onToggle() },
                    modifier = Modifier
                        .height(dimens.switchHeightS)
                        .width(dimens.switchWidthS),
                    colors = switchColors
                )
            }
        } else {
            // Edit mode replaces the whole row with a form of name, price and old price plus
            // cancel and save buttons.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(dimens.spacingL),
                verticalArrangement = Arrangement.spacedBy(dimens.spacingM),
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Box(
                        modifier = Modifier
                            .size(dimens.iconXL)
                            .clip(CircleShape)
                            .background(primaryBlue.copy(alpha = 0.1f)),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = (index + 1).toString(),
                            color = primaryBlue,
                            fontSize = dimens.fontS,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    Spacer(modifier = Modifier.width(dimens.spacingM))
                    Text("ویرایش ایتم", fontSize = dimens.fontM, fontWeight = FontWeight.Bold, color = textBlack)
                }

                OutlinedTextField(
                    value = editName,
                    onValueChange = { editName = it },
                    modifier = Modifier.fillMaxWidth(),
                    textStyle = TextStyle(fontSize = dimens.fontM),
                    label = {
                        Text("مثلاً: سایز بزرگ، رنگ قرمز یا نیم‌خام", fontSize = dimens.fontXS)
                    },
                    placeholder = {
                        Text("مثلاً: سایز کوچک یا بدون فلفل", color = Color(0xFF9CA3AF), fontSize = dimens.fontM)
                    },
                    singleLine = true,
                    shape = RoundedCornerShape(dimens.cardCornerS),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedContainerColor = pureWhite,
                        unfocusedContainerColor = pureWhite,
                        focusedBorderColor = primaryBlue,
                        unfocusedBorderColor = cardBorder
                    )
                )

                Row(
                    horizontalArrangement = Arrangement.spacedBy(dimens.spacingM),
                    verticalAlignment = Alignment.Top
                ) {
                    // Input that contains any non-digit is rejected and the field keeps its old
                    // text; an empty string passes the check, so the field can be cleared.
                    OutlinedTextField(
                        value = editPrice,
                        onValueChange = { if (it.all { char -> char.isDigit() }) editPrice = it },
                        modifier = Modifier.weight(1f),
                        textStyle = TextStyle(fontSize = dimens.fontM),
                        label = {
                            Text("قیمت (تومان)", fontSize = dimens.fontXS)
                        },
                        placeholder = {
                            Text("مثلاً: ۹۸۰۰۰", color = Color(0xFF9CA3AF), fontSize = dimens.fontM)
                        },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        singleLine = true,
                        shape = RoundedCornerShape(dimens.cardCornerS),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedContainerColor = pureWhite,
                            unfocusedContainerColor = pureWhite,
                            focusedBorderColor = primaryBlue,
                            unfocusedBorderColor = cardBorder
                        )
                    )

                    // Same digit-only rule; leaving this field empty is how no old price is
                    // entered.
                    OutlinedTextField(
                        value = editOldPrice,
                        onValueChange = { if (it.all { char -> char.isDigit() }) editOldPrice = it },
                        modifier = Modifier.weight(1f),
                        textStyle = TextStyle(fontSize = dimens.fontM),
                        label = {
                            Text("قبل از تخفیف", fontSize = dimens.fontXS)
                        },
                        placeholder = {
                            Text("مثلاً: ۱۲۵۰۰۰", color = Color(0xFF9CA3AF), fontSize = dimens.fontM)
                        },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        singleLine = true,
                        shape = RoundedCornerShape(dimens.cardCornerS),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedContainerColor = pureWhite,
                            unfocusedContainerColor = pureWhite,
                            focusedBorderColor = primaryBlue,
                            unfocusedBorderColor = cardBorder
                        )
                    )
                }

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(dimens.spacingM),
                    verticalAlignment = Alignment.Top
                ) {
                    // Cancel only leaves edit mode; the drafts stay in memory until the edit
                    // button reloads them from size.
                    OutlinedButton(
                        onClick = { isEditing = false },
                        modifier = Modifier
                            .weight(1f)
                            .height(dimens.buttonHeightS),
                        shape = RoundedCornerShape(dimens.cardCornerS),
                        border = BorderStroke(dimens.borderThickness, cardBorder)
                    ) {
                        Text("انصراف", color = textBlack, fontSize = dimens.fontS, fontWeight = FontWeight.Bold)
                    }

                    // Blank fields parse to 0: an empty price saves 0, and an empty old-price
                    // field passes 0 rather than null, so onEditSize receives 0 for "no old
                    // price". Commas are removed before parsing.
                    Button(
                        onClick = {
                            val p = editPrice.replace(",", "").toLongOrNull() ?: 0L
                            val op = editOldPrice.replace(",", "").toLongOrNull() ?: 0L
                            onEdit(editName, p, op)
                            isEditing = false
                        },
                        modifier = Modifier
                            .weight(1f)
                            .height(dimens.buttonHeightS),
                        shape = RoundedCornerShape(dimens.cardCornerS),
                        colors = ButtonDefaults.buttonColors(containerColor = successGreen)
                    ) {
                        Text("ذخیره", fontSize = dimens.fontS, fontWeight = FontWeight.Bold)
                    }
                }
            }
        }
    }
}

/**
 * Each helper reads or writes a State's value directly. mutableStateOf uses structural equality by
 * default, so writing a value equal to the current one does not trigger recomposition.
 */
private fun setSizeFlag(state: MutableState<Boolean>, flag: Boolean) { state.value = flag }
private fun sizeFlagValue(state: MutableState<Boolean>) = state.value
private fun sizeTextValue(state: MutableState<String>) = state.value
private fun sizeLabelValue(state: MutableState<String>) = state.value
private fun sizeInputValue(state: MutableState<String>) = state.value

/**
 * Stock editor for one product: a field of at most four digits and a save button that reports the
 * number through onSave.
 */
@Composable
internal fun InventoryQuantityControl(
    product: VendorProduct,
    dimens: AdaptiveDimens,
    onSave: (Int) -> Unit
) {
    // فقط ورودی عددی؛ بدون اسلایدر.
    val textState = remember(product.id, product.stockQuantity) {
        // Keyed on the product id and its stock, so a new stock value from upstream resets the
        // field. A stock of zero or less shows an empty field with the placeholder instead of a
        // number.
        mutableStateOf(if (product.stockQuantity > 0) product.stockQuantity.toString() else "")
    }

    Row(verticalAlignment = Alignment.CenterVertically) {
        // Non-digits are dropped and the text is cut to four characters, so the largest value is
        // 9999: pasting "12a345" leaves "1234".
        OutlinedTextField(
            value = textState.value,
            // Keep digits only, at most four of them
            onValueChange = { new -> textState.value = new.filter { it.isDigit() }.take(4) },
            modifier = Modifier
                .width(96.dp)
                .height(dimens.buttonHeightS),
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            placeholder = { Text("بی‌نهایت", fontSize = dimens.fontXS, color = textGray) },
            shape = RoundedCornerShape(dimens.cardCornerS),
            colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = primaryBlue, unfocusedBorderColor = cardBorder)
        )
        Spacer(Modifier.width(dimens.spacingS))
        // An empty field saves 0, which the field then shows as empty again because of the rule
        // above.
        Button(
            onClick = { onSave(textState.value.toIntOrNull() ?: 0) },
            modifier = Modifier.height(dimens.buttonHeightS),
            shape = RoundedCornerShape(dimens.cardCornerS),
            colors = ButtonDefaults.buttonColors(containerColor = primaryBlue),
            contentPadding = PaddingValues(horizontal = dimens.spacingM, vertical = 0.dp)
        ) { Text("ثبت", fontSize = dimens.fontXS, color = pureWhite, fontWeight = FontWeight.Bold) }
    }
}

/**
 * Bottom sheet for a new product. It owns every draft field as remembered state, hands them all to
 * AddProductSheetContent to draw and edit, and runs its own gallery picker and image editor; the
 * finished product leaves only through onAdd.
 */
@Composable
private fun AddProductSheet(
    dimens: AdaptiveDimens,
    categories: List<VendorCategory>,
    selectedCategoryId: String,
    onDismiss: () -> Unit,
    onAdd: (
        name: String,
        description: String,
        price: Long,
        oldPrice: Long,
        categoryId: String,
        items: List<ProductSize>,
        imageUrl: String?,
        quantity: Int
    ) -> Unit,
    onOpenImageEditor: (String?, (String?) -> Unit) -> Unit
) {
    // The states are passed as MutableState objects, so AddProductSheetContent reads and writes
    // them directly and its edits survive its own recompositions.
    val name = remember { mutableStateOf("") }
    val desc = remember { mutableStateOf("") }
    val priceStr = remember { mutableStateOf("") }
    val oldPriceStr = remember { mutableStateOf("") }
    val quantityStr = remember { mutableStateOf("") }
    // Initialised once from the parameter; a later change of selectedCategoryId does not reset the
    // choice already made here.
    val selectedCatId = remember { mutableStateOf(selectedCategoryId) }
    val hasItems = remember { mutableStateOf(false) }
    val dropdownExpanded = remember { mutableStateOf(false) }

    // Dynamic variations - initialized with one empty group
    val itemsList = remember { mutableStateOf(listOf(Triple("", "", ""))) }

    // Image handling
    val selectedImageBase64 = remember { mutableStateOf<String?>(null) }
    // A separate editor from the screen-level one, used for images picked from the gallery here.
    var showImageEditor by remember { mutableStateOf(false) }
    var tempImageForEditor by remember { mutableStateOf<String?>(null) }
    val context = LocalContext.current

    // GetContent returns the picked content Uri, or null when the picker is cancelled.
    val galleryLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent()
    ) { uri ->
        uri?.let {
            // Both a cancelled pick and a failed conversion end here without opening the editor;
            // only a non-null base64 string is handed to it.
            ImageUtils.uriToCompressedBase64(context, it).let { base64 ->
                if (base64 != null) {
                    tempImageForEditor = base64
                    showImageEditor = true
                }
            }
        }
    }

    // The outer Box fills the dialog and closes the sheet when tapped; the sheet sits at its
    // bottom edge.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickable { onDismiss() },
            contentAlignment = Alignment.BottomCenter
        ) {
            // The sheet is capped at 650.dp high and rounded only on its top corners.
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = 650.dp)
                    .clickable(enabled = false) { },
                shape = RoundedCornerShape(topStart = dimens.cardCornerL, topEnd = dimens.cardCornerL),
                color = pureWhite,
                shadowElevation = dimens.elevationL
            ) {
                // The arguments are positional and several share the type MutableState<String>, so
                // their order must match AddProductSheetContent's parameter list exactly; a swap
                // would still compile but wire the wrong fields together.
                AddProductSheetContent(
                    dimens,
                    name,
                    desc,
                    dropdownExpanded,
                    quantityStr,
                    hasItems,
                    itemsList,
                    priceStr,
                    oldPriceStr,
                    selectedCatId,
                    onAdd,
                    selectedImageBase64,
                    onOpenImageEditor,
                    galleryLauncher,
                    categories
                )
            }
        }
    }

    // Each update from the editor becomes the sheet's chosen image. Dismissal only hides the
    // editor and clears its input, so the last result stays in selectedImageBase64.
    if (showImageEditor) {
        ImageEditorDialog(
            imageBase64 = tempImageForEditor,
            onImageUpdated = { newImg ->
                selectedImageBase64.value = newImg
                tempImageForEditor = newImg
            },
            onDismiss = {
                showImageEditor = false
                tempImageForEditor = null
            }
        )
    }
}

/**
 * Form for editing one product. Draft fields start from the product and are keyed on its id; the
 * image, category and size lists are edited locally; Save builds a copy of the product and passes
 * it to onSave, while Cancel calls onCancel and discards the drafts.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EditProductSheet(
    dimens: AdaptiveDimens,
    product: VendorProduct,
    categories: List<VendorCategory>,
    onSave: (VendorProduct) -> Unit,
    onCancel: () -> Unit,
    onOpenImageEditor: (String?, (String?) -> Unit) -> Unit,
) {
    // Keyed on product.id: switching to a different product resets every draft, but new data for
    // the same id leaves the drafts as the user left them.
    var name        by remember(product.id) { mutableStateOf(product.name) }
    var description by remember(product.id) { mutableStateOf(product.description) }
    var price       by remember(product.id) { mutableStateOf(product.price.toString()) }
    var oldPrice    by remember(product.id) { mutableStateOf(product.oldPrice?.toString() ?: "") }
    // Finds the first category whose id, after its first underscore, equals the product's
    // categoryId. A product with "3" matches "main_3" before "vendor_3" because main categories
    // come first; "vendor_100_42" matches a product categoryId of "100_42". Without a match the
    // raw id is kept and the dropdown shows its fallback label.
    var categoryId  by remember(product.id) { mutableStateOf(categories.firstOrNull { it.id.substringAfter('_') == product.categoryId }?.id ?: product.categoryId) }
    var isActive    by remember(product.id) { mutableStateOf(product.isActive) }

    var isMultiSize by remember(product.id) { mutableStateOf(product.isMultiSize) }
    var sizes       by remember(product.id) { mutableStateOf(product.sizes) }

    var tempImageBase64 by remember(product.id) { mutableStateOf<String?>(null) }
    var isRemoved by remember(product.id) { mutableStateOf(false) }
    // Not keyed on the product: these UI flags keep their values when a different product is
    // shown.
    var showCatMenu by remember { mutableStateOf(false) }
    var showImageEditor by remember { mutableStateOf(false) }
    var tempRawImage by remember { mutableStateOf<String?>(null) }
    val context = LocalContext.current

    // A picked image is converted to compressed base64 and opened in this sheet's own editor; a
    // cancelled pick or a failed conversion does nothing.
    val launcher = rememberLauncherForActivityResult(
        contract    = ActivityResultContracts.GetContent(),
        onResult    = { uri: Uri? ->
            if (uri != null) {
                val base64 = ImageUtils.uriToCompressedBase64(context, uri)
                if (base64 != null) {
                    tempRawImage = base64
                    showImageEditor = true
                }
            }
        }
    )

    // Priority: a newly edited image first, then nothing if the image was removed or the product
    // has none, and otherwise the product's stored image.
    val displayImage = when {
        tempImageBase64 != null -> tempImageBase64
        isRemoved || product.image.isEmpty() -> null
        else -> product.image
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(dimens.spacingXL)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(dimens.spacingM)
    ) {
        // دستگیره‌ی بالای شیت
        Box(
            modifier = Modifier.fillMaxWidth().padding(bottom = dimens.spacingM),
            contentAlignment = Alignment.Center
        ) {
            Box(
                modifier = Modifier
                    .width(dimens.iconXL)
                    .height(dimens.spacingS)
                    .clip(RoundedCornerShape(dimens.spacingXS))
                    .background(Color(0xFFDDDDDD))
            )
        }

        Text("ویرایش محصول", fontSize = dimens.fontL, fontWeight = FontWeight.Bold, color = textBlack)

        // بخش تصویر محصول
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape    = RoundedCornerShape(dimens.cardCorner),
            colors   = CardDefaults.cardColors(containerColor = Color(0xFFF5F5F5))
        ) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(dimens.spacingL),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Only strings longer than 50 characters are decoded as base64; shorter values and
                // failed decodes show the camera icon instead.
                if (displayImage != null && displayImage.length > 50) {
                    val bitmap = remember(displayImage) { ImageUtils.base64ToBitmap(displayImage) }
                    if (bitmap != null) {
                        Image(
                            bitmap = bitmap.asImageBitmap(),
                            contentDescription = "تصویر محصول",
                            modifier = Modifier
                                .size(dimens.imageM)
                                .clip(RoundedCornerShape(dimens.cardCornerS))
                        )
                    } else {
                        Icon(Icons.Default.PhotoCamera, null, modifier = Modifier.size(dimens.iconXL), tint = textGray)
                    }
                } else {
                    Box(modifier = Modifier.size(dimens.imageM).clip(RoundedCornerShape(dimens.cardCornerS)).background(Color(0xFFEEEEEE)), contentAlignment = Alignment.Center) {
                        Icon(Icons.Default.PhotoCamera, null, modifier = Modifier.size(dimens.iconM), tint = textGray)
                    }
                }

                Spacer(modifier = Modifier.width(dimens.spacingL))

                Column {
                    Text("تصویر محصول", fontWeight = FontWeight.Bold, fontSize = dimens.fontM, color = textBlack)
                    Spacer(modifier = Modifier.height(dimens.spacingS))
                    Row(horizontalArrangement = Arrangement.spacedBy(dimens.spacingS)) {
                        // With an image present, the button hands it to the caller's editor; with
                        // none, it opens the gallery picker, whose result goes to the local editor
                        // at the end of this function.
                        Button(
                            onClick = {
                                if (displayImage != null) {
                                    // An existing image goes to the caller's editor. A null result
                                    // means the image was removed there.
                                    onOpenImageEditor(displayImage) { edited ->
                                        if (edited != null) {
                                            tempImageBase64 = edited
                                            isRemoved = false
                                        } else {
                                            tempImageBase64 = null
                                            isRemoved = true
                                        }
                                    }
                                } else {
                                    launcher.launch("image/*")
                                }
                            },
                            modifier = Modifier.height(dimens.buttonHeightS),
                            shape = RoundedCornerShape(dimens.cardCornerS),
                            colors = ButtonDefaults.buttonColors(containerColor = primaryBlue),
                            contentPadding = PaddingValues(horizontal = dimens.spacingL)
                        ) {
                            Text(
                                if (!displayImage.isNullOrEmpty()) "ویرایش تصویر" else "انتخاب تصویر",
                                fontSize = dimens.fontS
                            )
                        }

                        if (!displayImage.isNullOrEmpty()) {
                            // Removing clears any new image and marks the stored one removed, so
                            // displayImage becomes null and Save writes an empty image.
                            OutlinedButton(
                                onClick = {
                                    tempImageBase64 = null
                                    isRemoved = true
                                },
                                modifier = Modifier.height(dimens.buttonHeightS),
                                shape = RoundedCornerShape(dimens.cardCornerS),
                                border = BorderStroke(dimens.borderThickness, errorRed),
                                colors = ButtonDefaults.outlinedButtonColors(contentColor = errorRed),
                                contentPadding = PaddingValues(horizontal = dimens.spacingM)
                            ) {
                                Text("حذف", fontSize = dimens.fontS)
                            }
                        }
                    }
                }
            }
        }

        // نام محصول
        OutlinedTextField(
            value = name, onValueChange = { name = it },
            label = { Text("نام محصول", fontSize = dimens.fontS) },
            modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(dimens.cardCorner),
            colors = OutlinedTextFieldDefaults.colors(
                focusedContainerColor = pureWhite,
                unfocusedContainerColor = pureWhite,
                focusedBorderColor = primaryBlue,
                unfocusedBorderColor = cardBorder
            ),
            textStyle = TextStyle(fontSize = dimens.fontM),
            singleLine = true
        )

        // توضیحات
        OutlinedTextField(
            value = description, onValueChange = { description = it },
            label = { Text("توضیحات", fontSize = dimens.fontS) },
            modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(dimens.cardCorner),
            colors = OutlinedTextFieldDefaults.colors(
                focusedContainerColor = pureWhite,
                unfocusedContainerColor = pureWhite,
                focusedBorderColor = primaryBlue,
                unfocusedBorderColor = cardBorder
            ),
            textStyle = TextStyle(fontSize = dimens.fontM),
            maxLines = 2
        )

        // قیمت‌ها
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(dimens.spacingM), verticalAlignment = Alignment.Top) {
            // Both price fields accept only digit strings and are disabled in multi-size mode;
            // Save ignores their text then and writes a price of 0 and no old price.
            OutlinedTextField(
                value = price, onValueChange = { if (it.all { c -> c.isDigit() }) price = it },
                label = { Text("قیمت اصلی", fontSize = dimens.fontS) },
                modifier = Modifier.weight(1f), shape = RoundedCornerShape(dimens.cardCorner),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedContainerColor = pureWhite,
                    unfocusedContainerColor = pureWhite,
                    focusedBorderColor = primaryBlue,
                    unfocusedBorderColor = cardBorder
                ),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                enabled = !isMultiSize, textStyle = TextStyle(fontSize = dimens.fontM),
                singleLine = true
            )
            OutlinedTextField(
                value = oldPrice, onValueChange = { if (it.all { c -> c.isDigit() }) oldPrice = it },
                label = { Text("قیمت تخفیفی", fontSize = dimens.fontS) },
                modifier = Modifier.weight(1f), shape = RoundedCornerShape(dimens.cardCorner),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedContainerColor = pureWhite,
                    unfocusedContainerColor = pureWhite,
                    focusedBorderColor = primaryBlue,
                    unfocusedBorderColor = cardBorder
                ),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                enabled = !isMultiSize, textStyle = TextStyle(fontSize = dimens.fontM),
                singleLine = true
            )
        }

        // انتخاب دسته‌بندی
        ExposedDropdownMenuBox(expanded = showCatMenu, onExpandedChange = { showCatMenu = !showCatMenu }) {
            // The field shows the name of the category whose prefixed id equals categoryId, or the
            // fallback label when none matches.
            OutlinedTextField(
                value = categories.firstOrNull { it.id == categoryId }?.name ?: "انتخاب کنید",
                onValueChange = {}, readOnly = true,
                label = { Text("دسته بندی", fontSize = dimens.fontS) },
                trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = showCatMenu) },
                modifier = Modifier.fillMaxWidth().menuAnchor(),
                shape = RoundedCornerShape(dimens.cardCorner),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedContainerColor = pureWhite,
                    unfocusedContainerColor = pureWhite,
                    focusedBorderColor = primaryBlue,
                    unfocusedBorderColor = cardBorder
                ),
                textStyle = TextStyle(fontSize = dimens.fontM),
                singleLine = true
            )
            // Choosing an entry stores the category's prefixed id; the prefix is removed only when
            // Save is pressed.
            ExposedDropdownMenu(expanded = showCatMenu, onDismissRequest = { showCatMenu = false }) {
                categories.forEach { cat ->
                    DropdownMenuItem(text = { Text(cat.name, fontSize = dimens.fontM) }, onClick = { categoryId = cat.id; showCatMenu = false })
                }
            }
        }

        // وضعیت محصول
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            Text(text = "وضعیت محصول", fontSize = dimens.fontM, fontWeight = FontWeight.Bold)
            Switch(
                checked = isActive,
                onCheckedChange = { isActive = it },
                colors = SwitchDefaults.colors(
                    checkedThumbColor = pureWhite,
                    checkedTrackColor = successGreen,
                    uncheckedThumbColor = pureWhite,
                    uncheckedTrackColor = Color(0xFFDDDDDD)
                )
            )
        }

        // سوییچ چند ایتم بودن
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            Text("چند ایتم دارد؟", fontSize = dimens.fontM, color = textBlack)
            // Turning multi-size off empties the size list, so turning it back on starts with no
            // sizes until the add button is used.
            Switch(
                checked = isMultiSize, onCheckedChange = { isMultiSize = it; if (!it) sizes = emptyList() },
                modifier = Modifier.height(dimens.switchHeight),
                colors = SwitchDefaults.colors(checkedThumbColor = pureWhite, checkedTrackColor = primaryBlue)
            )
        }

        // بخش تعريف ایتم ها
        if (isMultiSize) {
            Spacer(Modifier.height(dimens.spacingM))
            Text("ایتم\u200cهای محصول:", fontSize = dimens.fontS, color = textGray, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(dimens.spacingM))

            // Each edit replaces the whole list with a copy in which only entry i changes, so the
            // state receives a new list and the rows recompose.
            sizes.forEachIndexed { i, size ->
                Column(
                    modifier = Modifier.fillMaxWidth().background(Color(0xFFF8F9FA), RoundedCornerShape(dimens.cardCorner)).padding(dimens.spacingM)
                ) {
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(dimens.spacingM), verticalAlignment = Alignment.CenterVertically) {
                        // بج شماره ایتم
                        Box(
                            modifier = Modifier.size(dimens.iconM).clip(CircleShape).background(primaryBlue.copy(alpha = 0.1f)),
                            contentAlignment = Alignment.Center
                        ) {
                            Text("${i + 1}", color = primaryBlue, fontSize = dimens.fontXS, fontWeight = FontWeight.Bold)
                        }
                        Text("ایتم ${i + 1}", fontSize = dimens.fontS, fontWeight = FontWeight.Bold, color = textGray)
                        Spacer(Modifier.weight(1f))
                        // The remove icon appears only while more than one size exists, so the
                        // last size cannot be removed this way.
                        if (sizes.size > 1) {
                            IconButton(
                                onClick = { sizes = sizes.toMutableList().also { it.removeAt(i) } },
                                modifier = Modifier.size(dimens.iconM)
                            ) {
                                Icon(Icons.Default.Close, null, modifier = Modifier.size(dimens.iconS), tint = errorRed)
                            }
                        }
                    }

                    Spacer(Modifier.height(dimens.spacingS))

                    OutlinedTextField(
                        value = size.name, onValueChange = { v -> sizes = sizes.toMutableList().also { l -> l[i] = l[i].copy(name = v) } },
                        label = { Text("نام ایتم", fontSize = dimens.fontXS) },
                        modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(dimens.cardCornerS),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedContainerColor = pureWhite,
                            unfocusedContainerColor = pureWhite,
                            focusedBorderColor = primaryBlue,
                            unfocusedBorderColor = cardBorder
                        ),
                        textStyle = TextStyle(fontSize = dimens.fontM),
                        singleLine = true
                    )

                    Spacer(Modifier.height(dimens.spacingS))

                    Row(horizontalArrangement = Arrangement.spacedBy(dimens.spacingM), verticalAlignment = Alignment.Top) {
                        // Digits only, and an empty field parses to 0, which is displayed back as
                        // "0". Typing 5 after that 0 gives "05", which parses to 5 and is shown as
                        // "5".
                        OutlinedTextField(
                            value = size.price.toString(), onValueChange = { if (it.all { c -> c.isDigit() }) sizes = sizes.toMutableList().also { l -> l[i] = l[i].copy(price = it.toLongOrNull() ?: 0L) } },
                            label = { Text("قیمت اصلی", fontSize = dimens.fontXS) },
                            modifier = Modifier.weight(1f), shape = RoundedCornerShape(dimens.cardCornerS),
                            colors = OutlinedTextFieldDefaults.colors(
                                focusedContainerColor = pureWhite,
                                unfocusedContainerColor = pureWhite,
                                focusedBorderColor = primaryBlue,
                                unfocusedBorderColor = cardBorder
                            ),
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                            textStyle = TextStyle(fontSize = dimens.fontM),
                            singleLine = true
                        )
                        // An empty field is accepted and stored as a null oldPrice; any other
                        // non-digit input is ignored.
                        OutlinedTextField(
                            value = size.oldPrice?.toString() ?: "", onValueChange = { if (it.isEmpty() || it.all { c -> c.isDigit() }) sizes = sizes.toMutableList().also { l -> l[i] = l[i].copy(oldPrice = it.toLongOrNull()) } },
                            label = { Text("قیمت تخفیفی", fontSize = dimens.fontXS) },
                            modifier = Modifier.weight(1f), shape = RoundedCornerShape(dimens.cardCornerS),
                            colors = OutlinedTextFieldDefaults.colors(
                                focusedContainerColor = pureWhite,
                                unfocusedContainerColor = pureWhite,
                                focusedBorderColor = primaryBlue,
                                unfocusedBorderColor = cardBorder
                            ),
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                            textStyle = TextStyle(fontSize = dimens.fontM),
                            singleLine = true
                        )
                    }
                    Spacer(Modifier.height(dimens.spacingM))
                }
            }

            // Appends a blank size with price 0; it is saved as it is unless the user fills it in.
            TextButton(
                onClick = { sizes = sizes + ProductSize("", 0L) },
                modifier = Modifier.height(dimens.buttonHeightS)
            ) {
                Icon(Icons.Default.Add, null, modifier = Modifier.size(dimens.iconS), tint = primaryBlue)
                Spacer(modifier = Modifier.width(dimens.spacingS))
                Text("افزودن ایتم جدید", color = primaryBlue, fontWeight = FontWeight.Bold, fontSize = dimens.fontS)
            }
        }

        Spacer(Modifier.height(dimens.spacingL))

        // دکمه‌های ثبت و انصراف
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(dimens.spacingM), verticalAlignment = Alignment.Top) {
            OutlinedButton(
                onClick = onCancel,
                modifier = Modifier.weight(1f).height(dimens.buttonHeight),
                shape = RoundedCornerShape(dimens.cardCorner)
            ) {
                Text("انصراف", fontSize = dimens.fontM)
            }

            // Save stays enabled only while the name is not blank. It resolves the image, strips
            // the category prefix and copies the drafts into the product before calling onSave.
            Button(
                onClick = {
                    val finalImg = when {
                        // Resolution order: a removed image saves "", a new image saves its base64
                        // string, and otherwise the product's original image is kept.
                        isRemoved -> ""
                        tempImageBase64 != null -> tempImageBase64!!
                        else -> product.image
                    }
                    // شناسه‌ی دسته‌بندی بدون پیشوند main_ یا vendor_ ذخیره می‌شود
                    val cleanCategoryId = when {
                        // Worked cases: "main_3" saves "3", and "vendor_100_42" saves "100_42";
                        // only the first prefix is removed.
                        categoryId.startsWith("main_") -> categoryId.removePrefix("main_")
                        categoryId.startsWith("vendor_") -> categoryId.removePrefix("vendor_")
                        else -> categoryId
                    }
                    val updated = product.copy(
                        name = name,
                        description = description,
                        price = if (!isMultiSize) {
                            // Unparsable or empty text saves a price of 0; a multi-size product
                            // always saves 0 with a null oldPrice, leaving its prices to the
                            // sizes.
                            price.toLongOrNull() ?: 0L
                        } else {
                            0L
                        },
                        oldPrice = if (!isMultiSize) {
                            oldPrice.toLongOrNull()
                        } else {
                            null
                        },
                        categoryId = cleanCategoryId,
                        image = finalImg,
                        isActive = isActive,
                        isMultiSize = isMultiSize,
                        sizes = sizes
                    )
                    onSave(updated)
                },
                enabled = name.isNotBlank(),
                modifier = Modifier.weight(1f).height(dimens.buttonHeight),
                shape = RoundedCornerShape(dimens.cardCorner),
                colors = ButtonDefaults.buttonColors(containerColor = if (name.isNotBlank()) primaryBlue else Color(0xFFE0E0E0))
            ) {
                Text("ذخیره", fontSize = dimens.fontM, fontWeight = FontWeight.Bold)
            }
        }
    }

    // A null result from the editor marks the image removed; any other result becomes the new
    // image and also the editor's next input through tempRawImage.
    if (showImageEditor) {
        ImageEditorDialog(
            imageBase64 = tempRawImage,
            onImageUpdated = { finalImage ->
                if (finalImage != null) {
                    tempImageBase64 = finalImage
                    isRemoved = false
                } else {
                    tempImageBase64 = null
                    isRemoved = true
                }
                tempRawImage = finalImage
            },
            onDismiss = {
                showImageEditor = false
                tempRawImage = null
            }
        )
    }
}

// Read and write helpers for the remembered states of the product screen composables.

private fun getEditGalleryUrl(galleryUrl: MutableState<String>): String = galleryUrl.value

/**
 * Like the helpers around it, each reads or assigns the given state's value directly, with no
 * validation or conversion.
 */
private fun getEditExtraGalleryUrls(extraGalleryUrls: MutableState<String>): String = extraGalleryUrls.value

private fun getEditLinkedProductIds(linkedProductIds: MutableState<String>): String = linkedProductIds.value

private fun getEditTags(tags: MutableState<String>): String = tags.value

private fun getEditWeight(weight: MutableState<String>): String = weight.value

/**
 * The Boolean helpers follow the same pattern: the getter returns the current value and the setter
 * replaces it.
 */
private fun getEditLowStockAlert(lowStockAlert: MutableState<Boolean>): Boolean = lowStockAlert.value

private fun setEditLowStockAlert(lowStockAlert: MutableState<Boolean>, it: Boolean) { lowStockAlert.value = it }

private fun getEditAutoRestock(autoRestock: MutableState<Boolean>): Boolean = autoRestock.value

private fun setEditAutoRestock(autoRestock: MutableState<Boolean>, it: Boolean) { autoRestock.value = it }

/**
 * Returns the list held by the state; the caller receives that same list object.
 */
private fun getEditSizes(sizes: MutableState<List<ProductSize>>): List<ProductSize> = sizes.value

private fun getEditSizeRaw(sizeRaw: MutableState<String>): String = sizeRaw.value

private fun getEditAlwaysShow(alwaysShow: MutableState<Boolean>): Boolean = alwaysShow.value

private fun setEditAlwaysShow(alwaysShow: MutableState<Boolean>, it: Boolean) { alwaysShow.value = it }

private fun getEditStickyPriority(stickyPriority: MutableState<Boolean>): Boolean = stickyPriority.value

private fun setEditStickyPriority(stickyPriority: MutableState<Boolean>, it: Boolean) { stickyPriority.value = it }

private fun getEditProductionDays(productionDays: MutableState<Boolean>): Boolean = productionDays.value

private fun setEditProductionDays(productionDays: MutableState<Boolean>, it: Boolean) { productionDays.value = it }

private fun getEditRequestedContent(requestedContent: MutableState<String>): String = requestedContent.value

/**
 * Reading State.value inside composition subscribes the calling composable to later changes of
 * that state.
 */
private fun getProductsUiState(uiState: State<ProductsUiState>): ProductsUiState = uiState.value

/**
 * Returns null when no product is held in the state.
 */
private fun getCategorySheetProduct(categorySheetProduct: State<VendorProduct?>): VendorProduct? = categorySheetProduct.value

/**
 * Writing the search text this way has the same effect as assigning searchQuery.value directly.
 */
private fun setSearchQuery(searchQuery: MutableState<String>, it: String) { searchQuery.value = it }

private fun setEditName(editName: MutableState<String>, it: String) { editName.value = it }

/**
 * Stores the given function itself in the state; nothing is invoked on assignment.
 */
private fun setEditFeatureOverride(onEditFeatureOverride: MutableState<(String) -> Unit>, it: (String) -> Unit) { onEditFeatureOverride.value = it }

private fun setEditFeaturePickerProduct(editFeaturePickerProduct: MutableState<VendorProduct?>, it: VendorProduct?) { editFeaturePickerProduct.value = it }

private fun setEditSubSubMain(editSubSubMain: MutableState<VendorCategory?>, it: VendorCategory?) { editSubSubMain.value = it }

/**
 * Like the other setters here, this assigns the state directly and invokes
 * nothing.
 */
private fun setCardInitialStock(initialStock: MutableState<String>, it: String) { initialStock.value = it }

/**
 * Each setter below replaces the state's whole value with the given argument.
 */
private fun setCardGalleryUrl(galleryUrl: MutableState<String>, it: String) { galleryUrl.value = it }

private fun setCardExtraGalleryUrls(extraGalleryUrls: MutableState<String>, it: String) { extraGalleryUrls.value = it }

private fun setSizeRowColor(color: MutableState<String>, it: String) { color.value = it }

private fun setSizeRowPrice(price: MutableState<String>, it: String) { price.value = it }

private fun setSizeRowWeight(weight: MutableState<String>, it: String) { weight.value = it }

private fun setInventoryStock(stock: MutableState<String>, it: String) { stock.value = it }

private fun setAddGalleryUrl(galleryUrl: MutableState<String>, it: String) { galleryUrl.value = it }

private fun setAddExtraGalleryUrls(extraGalleryUrls: MutableState<String>, it: String) { extraGalleryUrls.value = it }

private fun setAddLinkedProductIds(linkedProductIds: MutableState<String>, it: String) { linkedProductIds.value = it }

private fun setAddQuantityStep(quantityStep: MutableState<String>, it: String) { quantityStep.value = it }

private fun setAddTags(tags: MutableState<String>, it: String) { tags.value = it }

private fun setAddWeight(weight: MutableState<String>, it: String) { weight.value = it }

/**
 * The value type matches itemsList in AddProductSheet: a list of three-string triples, one per
 * size draft.
 */
private fun setAddSizes(sizes: MutableState<List<Triple<String, String, String>>>, it: List<Triple<String, String, String>>) { sizes.value = it }

private fun setAddNameError(nameError: MutableState<String>, it: String) { nameError.value = it }

private fun setAddProductState(addProductState: MutableState<String>, it: String) { addProductState.value = it }

private fun setEditGalleryUrl(galleryUrl: MutableState<String>, it: String) { galleryUrl.value = it }

private fun setEditExtraGalleryUrls(extraGalleryUrls: MutableState<String>, it: String) { extraGalleryUrls.value = it }

private fun setEditLinkedProductIds(linkedProductIds: MutableState<String>, it: String) { linkedProductIds.value = it }

private fun setEditTags(tags: MutableState<String>, it: String) { tags.value = it }

private fun setEditWeight(weight: MutableState<String>, it: String) { weight.value = it }

/**
 * Replaces the whole list; callers make changes by building a new list rather than mutating the
 * old one.
 */
private fun setEditSizes(sizes: MutableState<List<ProductSize>>, it: List<ProductSize>) { sizes.value = it }

private fun setEditSizeRaw(sizeRaw: MutableState<String>, it: String) { sizeRaw.value = it }

private fun setEditRequestedContent(requestedContent: MutableState<String>, it: String) { requestedContent.value = it }

/**
 * Each read goes through MAIN_CATEGORIES because there is no backing
 * field.
 */
val mainCategories: List<VendorCategory>
    get() = MAIN_CATEGORIES

/**
 * internal, so visible across the module, unlike the private helpers above.
 */
internal fun getSelectedCategoryId(selectedCategory: MutableState<String>): String = selectedCategory.value

/**
 * With the default structural equality policy, setting the same id again does not trigger
 * recomposition.
 */
internal fun setSelectedCategoryId(selectedCategory: MutableState<String>, it: String) { selectedCategory.value = it }

/**
 * Reads the current expanded flag of the given state.
 */
internal fun getExpandedCategory(expandedCategory: MutableState<Boolean>): Boolean = expandedCategory.value

/**
 * Writes the expanded flag; an equal value causes no recomposition.
 */
internal fun setExpandedCategory(expandedCategory: MutableState<Boolean>, it: Boolean) { expandedCategory.value = it }

/**
 * Stores the quantity as text; nothing here checks that it is numeric.
 */
internal fun setProductQuantity(productQuantity: MutableState<String>, it: String) { productQuantity.value = it }
