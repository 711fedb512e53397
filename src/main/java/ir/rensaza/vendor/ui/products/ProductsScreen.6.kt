package ir.rensaza.vendor.ui.products

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import ir.rensaza.vendor.ui.components.ImageEditorDialog
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.pureWhite
import ir.rensaza.vendor.utils.ImageUtils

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
        imageUrl: String,
        items: List<ProductSize>,
        categoryId: String,
        quantity: Int
    ) -> Unit,
    onOpenImageEditor: (String, (String) -> Unit) -> Unit
) {
    var name by remember { mutableStateOf("") }
    var desc by remember { mutableStateOf("") }
    var priceStr by remember { mutableStateOf("") }
    var oldPriceStr by remember { mutableStateOf("") }
    var quantityStr by remember { mutableStateOf("") }
    var selectedCatId by remember { mutableStateOf(selectedCategoryId) }
    var hasItems by remember { mutableStateOf(false) }
    var dropdownExpanded by remember { mutableStateOf(false) }

    // Dynamic variations - initialized with one empty group
    var itemsList by remember { mutableStateOf(listOf(Triple("", "", ""))) }

    // Image handling
    var selectedImageBase64 by remember { mutableStateOf<String?>(null) }
    var showImageEditor by remember { mutableStateOf(false) }
    var tempImageForEditor by remember { mutableStateOf<String?>(null) }
    val context = LocalContext.current

    val galleryLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent()
    ) { uri ->
        uri?.let {
            ImageUtils.uriToCompressedBase64(context, it).let { base64 ->
                if (base64 != null) {
                    tempImageForEditor = base64
                    showImageEditor = true
                }
            }
        }
    }

    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickable { onDismiss() },
            contentAlignment = Alignment.BottomCenter
        ) {
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = 650.dp)
                    .clickable(enabled = false) { },
                shape = RoundedCornerShape(topStart = dimens.cardCornerL, topEnd = dimens.cardCornerL),
                color = pureWhite,
                shadowElevation = dimens.elevationL
            ) {
                addProductSheetContent(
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

    if (showImageEditor) {
        ImageEditorDialog(
            imageBase64 = tempImageForEditor,
            onSave = { newImg ->
                selectedImageBase64 = newImg
                tempImageForEditor = newImg
            },
            onClose = {
                showImageEditor = false
                tempImageForEditor = null
            }
        )
    }
}
