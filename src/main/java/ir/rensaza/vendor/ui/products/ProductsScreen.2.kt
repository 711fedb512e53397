package ir.rensaza.vendor.ui.products

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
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
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Snackbar
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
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
import ir.rensaza.vendor.ui.theme.adaptiveDimens
import ir.rensaza.vendor.ui.theme.cardBorder
import ir.rensaza.vendor.ui.theme.errorRed
import ir.rensaza.vendor.ui.theme.primaryBlue
import ir.rensaza.vendor.ui.theme.pureWhite
import ir.rensaza.vendor.ui.theme.successGreen
import ir.rensaza.vendor.ui.theme.textBlack
import ir.rensaza.vendor.ui.theme.textGray
import kotlinx.coroutines.delay

@Composable
fun ProductsScreen() {
    val d = adaptiveDimens()
    // Created with remember, so the view model and all the local state below are discarded when
    // the composition is recreated, such as on Activity recreation.
    val viewModel = remember { ProductsViewModel() }
    val uiState by viewModel.uiState.collectAsState()
    val editingProduct by viewModel.editingProduct.collectAsState()

    val searchQuery = remember { mutableStateOf("") }
    val showInventorySheet = remember { mutableStateOf(false) }
    val showAddCategorySheet = remember { mutableStateOf(false) }
    val showImageEditor = remember { mutableStateOf(false) }
    val tempImageForEditor = remember { mutableStateOf<String?>(null) }
    // The callback is held in state so it survives recompositions between opening the editor and
    // receiving its result.
    val imageEditorCallback = remember { mutableStateOf<((String) -> Unit)?>(null) }
    val deleteProductTarget = remember { mutableStateOf<VendorProduct?>(null) }
    val deleteCategoryTarget = remember { mutableStateOf<VendorCategory?>(null) }

    // If the loaded main category list is empty, the built-in MAIN_CATEGORIES is used instead, so
    // the chip row is never empty.
    val mainCategories = uiState.mainCategories.ifEmpty { MAIN_CATEGORIES }

    // Main and vendor categories get prefixed ids so they can be told apart in the selection
    val displayCategories = remember(uiState.categories, uiState.mainCategories) {
        (mainCategories.map { cat ->
            cat.copy(id = "main_${cat.id}")
        } + uiState.categories.map { cat ->
            cat.copy(id = "vendor_${cat.id}")
        })
    }

    // Each effect is keyed on its own message, so a new message cancels the pending delay and
    // restarts it. Success messages stay for 3 s and errors for 4 s. A null message starts no
    // timer.
    LaunchedEffect(uiState.successMessage) {
        if (uiState.successMessage != null) {
            delay(3000)
            viewModel.clearMessages()
        }
    }
    LaunchedEffect(uiState.error) {
        if (uiState.error != null) {
            delay(4000)
            viewModel.clearMessages()
        }
    }

    // The category filter runs first, then the search. "all" skips the category step entirely. A
    // "main_" or "vendor_" prefix is stripped before comparing against the product's categoryId.
    // Any other value is compared as is, and chips pass their raw, unprefixed id.
    val filteredProducts = remember(uiState.products, uiState.selectedCategory, searchQuery.value, uiState.categories) {
        var result = uiState.products
        if (uiState.selectedCategory != "all") {
            result = if (uiState.selectedCategory == "no_category") {
                // A product counts as uncategorised when its id is blank or is the literal text
                // "0", "null" or "undefined". The count for "no_category" uses the same four
                // cases, so the two must change together.
                result.filter { it.categoryId.isBlank() || it.categoryId == "0" || it.categoryId == "null" || it.categoryId == "undefined" }
            } else if (uiState.selectedCategory.startsWith("main_")) {
                val codeValue = uiState.selectedCategory.removePrefix("main_")
                result.filter { it.categoryId == codeValue }
            } else if (uiState.selectedCategory.startsWith("vendor_")) {
                val vendorCode = uiState.selectedCategory.removePrefix("vendor_")
                // Vendor category ids may carry a "100_" prefix that product category ids do not
                val actualVendorCode = if (vendorCode.startsWith("100_")) vendorCode.removePrefix("100_") else vendorCode
                result.filter { it.categoryId == actualVendorCode }
            } else {
                result.filter { it.categoryId == uiState.selectedCategory }
            }
        }
        // A whitespace-only query leaves the list unfiltered. Otherwise the query is trimmed and
        // lowercased, and matched as a substring of the lowercased name or description, so "  Tea
        // " finds "Green tea".
        if (searchQuery.value.isNotBlank()) {
            val q = searchQuery.value.trim().lowercase()
            result = result.filter { it.name.lowercase().contains(q) || it.description.lowercase().contains(q) }
        }
        result
    }

    // Keys follow the same scheme as the selection ids: "all", "no_category", "main_<id>" and
    // "vendor_<id>". Vendor counts compare categoryId with the category id exactly as stored,
    // without removing a "100_" prefix.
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

    // Everything below is laid out right to left, including the dialogs, which inherit this
    // composition local. So Start alignments land on the right edge, and the BottomStart add
    // button sits in the bottom-right corner.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        Box(modifier = Modifier.fillMaxSize().background(pureWhite)) {
            // The full-screen spinner and the full-screen error appear only while there are no
            // products. Once products exist, a reload keeps the list on screen and errors move to
            // the snackbar further down.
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
                        // The enclosing condition has already checked that the error is non-null.
                        Text(uiState.error!!, fontSize = d.fontM, color = errorRed, textAlign = TextAlign.Center)
                        Spacer(modifier = Modifier.height(d.spacingL))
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

                    LazyRow(
                        modifier = Modifier.fillMaxWidth().background(pureWhite).padding(vertical = d.spacingM),
                        contentPadding = PaddingValues(horizontal = d.spacingL),
                        horizontalArrangement = Arrangement.spacedBy(d.spacingM)
                    ) {
                        // Only main categories get chips here, and each chip selects its
                        // category's raw id, not the "main_" form used in displayCategories.
                        items(mainCategories) { category ->
                            val isSelected = uiState.selectedCategory == category.id
                            ProductCategoryChip(
                                category = category,
                                isSelected = isSelected,
                                onClick = { viewModel.setSelectedCategory(category.id) },
                                onDeleteClick = { deleteCategoryTarget.value = category },
                                d = d
                            )
                        }
                        // The add-category entry is the last item in the row, so it always follows
                        // the chips.
                        item {
                            Surface(
                                shape = RoundedCornerShape(d.cardCorner),
                                color = primaryBlue.copy(alpha = 0.08f),
                                modifier = Modifier.clickable { showAddCategorySheet.value = true }
                            ) {
                                Row(
                                    verticalAlignment = Alignment.CenterVertically,
                                    modifier = Modifier.padding(horizontal = d.spacingM, vertical = d.spacingS)
                                ) {
                                    Icon(Icons.Filled.Add, contentDescription = null, tint = primaryBlue, modifier = Modifier.size(d.iconS))
                                    Spacer(modifier = Modifier.width(d.spacingXS))
                                    Text("افزودن دسته‌بندی جدید", fontSize = d.fontM, color = primaryBlue, fontWeight = FontWeight.SemiBold)
                                }
                            }
                        }
                    }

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

                    // weight(1f) lets the list take the height left after the inventory button,
                    // the chip row and the search field, and makes it scroll inside that space.
                    LazyColumn(
                        verticalArrangement = Arrangement.spacedBy(d.spacingM),
                        modifier = Modifier.weight(1f).padding(horizontal = d.spacingL)
                    ) {
                        // The same empty state covers both a vendor with no products and a filter
                        // or search that matches nothing.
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
                                        onClick = { viewModel.addProduct() },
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
                            items(filteredProducts) { product ->
                                ProductCard(
                                    product = product,
                                    onToggle = { viewModel.toggleProductActive(product.id) },
                                    onEdit = { viewModel.startEditingProduct(product) },
                                    onDelete = { deleteProductTarget.value = product },
                                    d = d
                                )
                            }
                        }
                    }
                }

                // This button is drawn after the Column, so it floats above the list. It only
                // exists in the content branch, not while the full-screen loader or error is
                // shown.
                Surface(
                    color = primaryBlue,
                    shadowElevation = d.elevationL,
                    modifier = Modifier.align(Alignment.BottomStart).padding(d.spacingXL)
                        .clip(RoundedCornerShape(d.cardCorner))
                        .clickable { viewModel.addProduct() }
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

            // The success and error snackbars use the same position, so if both are set they are
            // drawn one over the other, with the error on top.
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
            // Shown only when products exist; with an empty list the error uses the full-screen
            // layout instead.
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

            // The product is captured when the dialog opens, so confirming deletes that id even if
            // the list changes meanwhile. Clearing the target is what closes the dialog.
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

            // The id passed to deleteCategory is the raw id of the chip that was long-pressed or
            // tapped for deletion.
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
                                viewModel.deleteCategory(category.id)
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

            // The name field is remembered inside this branch, so its text is dropped when the
            // dialog closes and it reopens empty.
            if (showAddCategorySheet.value) {
                val newCategoryName = remember { mutableStateOf("") }
                // Confirm is disabled while the name is blank. A non-blank name is passed exactly
                // as typed, without trimming.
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
                                viewModel.addCategory(newCategoryName.value)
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

            // The sheet receives the unprefixed id of the current selection. "all" and
            // "no_category" fall back to "1". Only the "main_" or "vendor_" prefix is removed
            // here, so "vendor_100_42" is passed as "100_42".
            if (uiState.showAddProduct) {
                AddProductSheet(
                    d = d,
                    categories = displayCategories,
                    selectedCategory = if (uiState.selectedCategory != "all" && uiState.selectedCategory != "no_category") {
                        if (uiState.selectedCategory.startsWith("main_")) uiState.selectedCategory.removePrefix("main_")
                        else if (uiState.selectedCategory.startsWith("vendor_")) uiState.selectedCategory.removePrefix("vendor_")
                        else uiState.selectedCategory
                    } else "1",
                    onDismiss = { viewModel.closeAddProduct() },
                    onSave = viewModel::addProduct,
                    onAddImage = { url, onEdited ->
                        tempImageForEditor.value = url
                        imageEditorCallback.value = onEdited
                        showImageEditor.value = true
                    }
                )
            }

            // Edited images go to whichever callback was stored last. Dismissing clears the image
            // and the callback together, so a later editor session can never deliver into a stale
            // callback.
            if (showImageEditor.value) {
                ImageEditorDialog(
                    imageUrl = tempImageForEditor.value,
                    onImageEdited = { editedUrl -> imageEditorCallback.value?.invoke(editedUrl) },
                    onDismiss = {
                        showImageEditor.value = false
                        tempImageForEditor.value = null
                        imageEditorCallback.value = null
                    }
                )
            }

            // usePlatformDefaultWidth = false lets the content set its own width. The state holder
            // is passed in so the content can close the dialog itself.
            if (showInventorySheet.value) {
                Dialog(
                    onDismissRequest = { showInventorySheet.value = false },
                    properties = DialogProperties(usePlatformDefaultWidth = false)
                ) {
                    inventoryContent(showInventorySheet, d, uiState, viewModel)
                }
            }
        }

        // This dialog is placed outside the Box, so it shows regardless of the loading or error
        // branch. It appears whenever editingProduct is non-null, and dismissing it goes through
        // the view model rather than through local state.
        editingProduct?.let { product ->
            Dialog(
                onDismissRequest = { viewModel.closeEditing() },
                properties = DialogProperties(usePlatformDefaultWidth = false)
            ) {
                // The editor shares the same image state holders as the add sheet, so both route
                // edited images through the one ImageEditorDialog.
                productEditorContent(viewModel, d, product, displayCategories, tempImageForEditor, imageEditorCallback, showImageEditor)
            }
        }
    }
}
