package ir.rensaza.vendor.ui.management

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.primaryBlue
import ir.rensaza.vendor.ui.theme.textBlack
import ir.rensaza.vendor.ui.theme.textGray

// A role radio button row that selects a value, and an empty-state block
// with an icon and two captions.

@Composable
private fun RoleRadioButton(
    label: String,
    value: String,
    selectedValue: String,
    dimens: AdaptiveDimens,
    onSelect: (String) -> Unit
) {
    // The whole row and the button both call onSelect with the same value, so tapping the label
    // selects the role too. Tapping an already selected row calls onSelect again with the same
    // value.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onSelect(value) }
            .padding(vertical = dimens.spacingS),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Shown as selected only when selectedValue equals value exactly, as a case-sensitive
        // string match. Rows sharing a value would all appear selected.
        RadioButton(
            selected = selectedValue == value,
            onClick = { onSelect(value) },
            colors = RadioButtonDefaults.colors(
                selectedColor = primaryBlue
            )
        )

        Text(
            text = label,
            fontSize = dimens.fontM,
            color = textBlack
        )
    }
}

@Composable
private fun EmptyState(
    icon: ImageVector,
    title: String,
    subtitle: String,
    dimens: AdaptiveDimens
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(dimens.spacingXXL),
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The icon is decorative, so screen readers skip it and rely on the title. Its size is
            // twice iconXL, so 48.dp gives 96.dp.
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(dimens.iconXL * 2),
                tint = textGray
            )

            Spacer(modifier = Modifier.height(dimens.spacingM))

            Text(
                text = title,
                fontSize = dimens.fontM,
                color = textGray
            )

            Text(
                text = subtitle,
                fontSize = dimens.fontS,
                color = textGray
            )
        }
    }
}
