/*
 * Builds the content of the store management screen's lazy list: a header card, a section title, a
 * card of menu rows and a trailing spacer. ManagementLazyContent is a function object over
 * LazyListScope, so an instance can be handed to a lazy list as its content block. Its invoke adds
 * the four items in a fixed order, which is their on-screen order. Menu clicks go to the view
 * model's section selection, to an outside view intent, or to the logout callback supplied by the
 * caller.
 */
package ir.rensaza.vendor.ui.management

import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DirectionsBike
import androidx.compose.material.icons.filled.ExitToApp
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Support
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.errorRed
import ir.rensaza.vendor.ui.theme.infoBlue
import ir.rensaza.vendor.ui.theme.primaryBlue
import ir.rensaza.vendor.ui.theme.pureWhite
import ir.rensaza.vendor.ui.theme.textBlack
import ir.rensaza.vendor.ui.theme.textGray
import ir.rensaza.vendor.ui.theme.warningOrange

/**
 * The constructor holds everything the items need. Because Function1<LazyListScope, Unit> is the
 * same type as LazyListScope.() -> Unit, an instance fits where a lazy list expects its content
 * lambda. The header gets the uiState holder itself rather than a copy of its value.
 */
internal class ManagementLazyContent(
    private val dimen:       AdaptiveDimens,
    private val uiState:     State<ManagementUiState>,
    private val onLogout:    () -> Unit,
    private val viewModel:   ManagementViewModel,
    private val context:     android.content.Context
) : Function1<LazyListScope, Unit> {
    /**
     * Each call to item adds a separate list entry, so the header, title, menu card and spacer are
     * composed and scrolled as four independent items. Reordering these calls reorders the screen.
     */
    override fun invoke(listScope: LazyListScope) {
        // ─── سربرگ ───────────────────────────────────────────────────────────
                listScope.item { with(ManagementCardItem(dimen, uiState)) { Content() } }
        
                // ─── منو ─────────────────────────────────────────────────────────────
                listScope.item { sectionItem(dimen) }
                listScope.item {
                    // The same RoundedCornerShape(cardCornerL) is given to both shadow and shape,
                    // so the shadow follows the card's rounded outline. Padding comes before
                    // shadow in the modifier chain, so the shadow is drawn inside the horizontal
                    // inset rather than out to the list edges.
                    Card(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = dimen.spacingL).shadow(elevation = dimen.elevationS, shape = RoundedCornerShape(dimen.cardCornerL)),
                        shape = RoundedCornerShape(dimen.cardCornerL),
                        colors = CardDefaults.cardColors(containerColor = pureWhite)
                    ) {
                        Column {
                            // The seven rows are separated by six dividers, one between each pair
                            // and none after the last. Adding a row means adding its divider too.
                            // Each row's color only tints that row and does not affect its action.
                            MenuRow(
                                icon     = Icons.Default.People,
                                title    = "مدیریت کاربران",
                                subtitle = "افزودن و مدیریت کاربران",
                                color    = primaryBlue,
                                dimen    = dimen,
                                onClick  = SelectUsersAction(viewModel)
                            )
                            HorizontalDivider(dimen)
                            MenuRow(
                                icon     = Icons.Default.History,
                                title    = "تاریخچه سفارش‌ها",
                                subtitle = "مشاهده و خروجی سفارشات",
                                color    = warningOrange,
                                dimen    = dimen,
                                onClick  = SelectHistoryAction(viewModel)
                            )
                            HorizontalDivider(dimen)
                            MenuRow(
                                icon     = Icons.Default.DirectionsBike,
                                title    = "پیک‌ها",
                                subtitle = "مدیریت پیک‌های فروشگاه",
                                color    = Color(0xFFFF6D00),
                                dimen    = dimen,
                                onClick  = SelectCouriersAction(viewModel)
                            )
                            HorizontalDivider(dimen)
                            MenuRow(
                                icon     = Icons.Default.Settings,
                                title    = "تنظیمات",
                                subtitle = "ساعت کاری و وضعیت فروشگاه",
                                color    = textGray,
                                dimen    = dimen,
                                onClick  = SelectSettingsAction(viewModel)
                            )
                            HorizontalDivider(dimen)
                            // Unlike the first four rows, which take action objects built from the
                            // view model, this row calls selectSection directly with a string key.
                            MenuRow(
                                icon     = Icons.Default.Lock,
                                title    = "تغییر رمز عبور",
                                subtitle = "تغییر رمز ورود به پنل",
                                color    = errorRed,
                                dimen    = dimen,
                                onClick  = { viewModel.selectSection("password") }
                            )
                            HorizontalDivider(dimen)
                            // The support row does not go through the view model. It builds an
                            // ACTION_VIEW intent for a fixed address and starts it with the
                            // context passed to the constructor, so whichever app handles that
                            // intent opens it.
                            MenuRow(
                                icon     = Icons.Default.Support,
                                title    = "پشتیبانی",
                                subtitle = "تماس با پشتیبانی نمونه",
                                color    = infoBlue,
                                dimen    = dimen,
                                onClick  = { context.startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://vendor-support.example"))) }
                            )
                            HorizontalDivider(dimen)
                            // Logout is handed straight to the caller's onLogout callback. Its
                            // color is errorRed at 0.7 alpha, so it reads lighter than the
                            // password row, which uses full errorRed.
                            MenuRow(
                                icon     = Icons.Default.ExitToApp,
                                title    = "خروج از حساب",
                                subtitle = "خروج از پنل فروشنده",
                                color    = errorRed.copy(alpha = 0.7f),
                                dimen    = dimen,
                                onClick  = onLogout
                            )
                        }
                    }
                }
        
                // The trailing spacer of spacingL keeps the menu card from sitting flush against
                // the bottom of the list.
                listScope.item { Spacer(Modifier.height(dimen.spacingL)) }
    }
}

// Section title above the menu card.
@Composable
private fun sectionItem(dimen: AdaptiveDimens) {
    // The title uses the same horizontal spacingL padding as the menu card, so its text lines up
    // with the card's edges.
    Text(
        "مدیریت فروشگاه",
        modifier = Modifier.padding(horizontal = dimen.spacingL, vertical = dimen.spacingS),
        color = textBlack,
        fontSize = dimen.fontL,
        fontWeight = FontWeight.Bold
    )
}
