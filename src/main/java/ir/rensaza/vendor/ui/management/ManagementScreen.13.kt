package ir.rensaza.vendor.ui.management

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import ir.rensaza.vendor.MyApplication
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.PureWhite
import ir.rensaza.vendor.ui.theme.TextBlack
import ir.rensaza.vendor.ui.theme.TextGray

// Section with a top bar (back button and title) and a centred notice for features not yet available.
@Composable
private fun PlaceholderSection(
    title: String,
    dimens: AdaptiveDimens,
    onBack: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxSize().background(PureWhite),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The shadow elevation separates the bar from the content beneath it.
        Surface(
            color = PureWhite,
            shadowElevation = dimens.elevationS
        ) {
            Row(
                Modifier.fillMaxWidth().padding(dimens.spacingL),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                IconButton(onClick = onBack) {
                    BackIcon(dimens)
                }
                Text(
                    text = title,
                    fontSize = dimens.fontL,
                    fontWeight = FontWeight.Bold,
                    color = TextBlack
                )
            }
        }

        // Column measures this after the bar, so fillMaxSize takes only the height left below it,
        // and the notice centres in that area.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "در نسخه\u200cهای بعدی",
                fontSize = dimens.fontM,
                color = TextGray
            )
        }
    }
}

private fun showToast(message: String) {
    // Uses the application context so it can be called without a composable's Context. Toast needs
    // a thread with a Looper, so call it from the main thread.
    Toast.makeText(MyApplication.appContext, message, Toast.LENGTH_SHORT).show()
}
