/*
 * Composable list item that builds an icon, a title and a subtitle from the current search text
 * and the selected category in the UI state. Both states are read during composition, so a change
 * to either one recomposes the item with new wording. The search text always takes priority: while
 * it is non-blank, the search wording is shown whatever the category is. The category wording
 * appears only once the query is blank.
 */
package ir.rensaza.vendor.ui.products

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Inventory
import androidx.compose.material.icons.filled.SearchOff
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.textGray

// Placeholder shown when the product list is empty; wording depends on the search query and selected category.
private class EmptyStateItem(
    private val dimen: AdaptiveDimens,
    private val searchQuery: MutableState<String>,
    private val uiState: State<ProductsUiState>
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(dimen.spacingXXL),
            contentAlignment = Alignment.Center
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A query of only whitespace counts as blank, so it still shows the inventory icon
                // rather than the search-off icon.
                val imageVector = if (searchQuery.value.isNotBlank()) Icons.Default.SearchOff else Icons.Default.Inventory
                // The icon has no content description. Its size scales with the theme, so an
                // iconXL of 32dp gives 48dp.
                Icon(imageVector, contentDescription = null, modifier = Modifier.size(dimen.iconXL * 1.5f), tint = textGray)
                Spacer(modifier = Modifier.height(dimen.spacingS))
                // The title has only two cases and never looks at the category. A blank query
                // inside an empty category still gets the generic title.
                val title = when {
                    searchQuery.value.isNotBlank() -> "نتیجه‌ای یافت نشد"
                    else -> "محصولی یافت نشد"
                }
                Text(title, color = textGray, fontSize = dimen.fontM, fontWeight = FontWeight.Bold)
                Spacer(modifier = Modifier.height(dimen.spacingXS))
                val subtitle = when {
                    // The raw query value, including any leading or trailing spaces, is quoted
                    // inside the subtitle.
                    searchQuery.value.isNotBlank() -> "برای «${searchQuery.value}» محصولی پیدا نشد"
                    // This is reached only when the query is blank. Any category other than the
                    // literal "all" selects the category-specific message.
                    uiState.value.selectedCategory != "all" -> "در این دسته‌بندی محصولی وجود ندارد"
                    else -> "از دکمه + برای افزودن محصول استفاده کنید"
                }
                // Only the subtitle is centred, since it is the line that can wrap when it quotes
                // a long query.
                Text(subtitle, color = textGray, fontSize = dimen.fontS, textAlign = TextAlign.Center)
            }
        }
    }
}
