package ir.rensaza.vendor.ui.management

import android.graphics.Bitmap
import android.provider.MediaStore
import android.util.Base64
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import ir.rensaza.vendor.data.remote.VendorTokenManager
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.pureWhite
import ir.rensaza.vendor.ui.theme.textBlack
import java.io.ByteArrayOutputStream

@Composable
private fun SettingsSection(model: ManagementViewModel, dimens: AdaptiveDimens, onBack: () -> Unit) {
    val state = model.uiState.collectAsState()
    var selectedImageBase64 by remember { mutableStateOf<String?>(null) }
    // Seeded once from the first state value and kept as text so the field can hold partial input.
    // Later changes to uiState do not refresh it.
    val deliveryPrice = remember { mutableStateOf(state.value.deliveryPrice.toString()) }
    val freeDeliveryThreshold = remember { mutableStateOf(state.value.freeDeliveryThreshold.toString()) }
    val savedStoreName = VendorTokenManager.getStoreName()
    // remember keeps the first stored name; later reads of VendorTokenManager on recomposition do
    // not replace the edited value.
    val storeName = remember { mutableStateOf(savedStoreName) }
    val context = LocalContext.current

    // Encodes the picked image as a JPEG Base64 string and sends it with the vendor settings.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            // Any failure while reading, decoding or compressing is only logged. The previous
            // selection stays and nothing is sent.
            try {
                val bitmap = MediaStore.Images.Media.getBitmap(context.contentResolver, uri)
                val byteArrayOutputStream = ByteArrayOutputStream()
                // Quality 80 out of 100. JPEG drops any transparency in the picked image.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream)
                // Base64.DEFAULT wraps the output with line breaks.
                selectedImageBase64 = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT)
                // Reads the value just assigned above, so the new image is sent.
                model.updateVendorSettings(selectedImageBase64)
            } catch (e: Exception) { e.printStackTrace() }
        }
    }

    Column(modifier = Modifier.fillMaxSize().background(pureWhite), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Surface(color = pureWhite, shadowElevation = dimens.elevationS) {
            Row(modifier = Modifier.fillMaxWidth().padding(dimens.spacingL), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = onBack) { backIcon(dimens) }; Text("تنظیمات", color = textBlack, fontSize = dimens.fontL, fontWeight = FontWeight.Bold)
            }
        }
        LazyColumn(modifier = Modifier.fillMaxSize().padding(dimens.spacingM), verticalArrangement = Arrangement.spacedBy(dimens.spacingM)) {
            item { storeNameItem(dimens, storeName) }
            item { imagePickerItem(dimens, state, launcher, model) }
            item { deliveryItem(dimens, deliveryPrice, freeDeliveryThreshold, model) }
            item { hoursItem(dimens, state, model) }
        }
    }

    // Shown outside the Column and driven only by the state flag, so closing it depends on the
    // model clearing showEditHoursDialog.
    if (state.value.showEditHoursDialog) WorkingHoursDialog(model, dimens)
}
