package ir.rensaza.vendor.ui.reviews

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import ir.rensaza.vendor.ui.theme.AdaptiveDimens

class ReplyDialogSubmitLabel(private val dimen: AdaptiveDimens) {

    /**
     * A RowScope extension, so it can only be called as with(ReplyDialogSubmitLabel(dimen)) { invoke() } inside a
     * row-scoped slot such as Button content.
     */
    @Composable
    operator fun RowScope.invoke() {
        Text(text = "ارسال پاسخ", color = Color.White, fontSize = dimen.fontM, fontWeight = FontWeight.Bold)
    }
}
