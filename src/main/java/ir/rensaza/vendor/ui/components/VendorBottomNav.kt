package ir.rensaza.vendor.ui.components

import android.util.Log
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import ir.rensaza.vendor.R
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.adaptiveDimens
import ir.rensaza.vendor.ui.theme.pureWhite
import ir.rensaza.vendor.ui.theme.primaryBlue

/**
 * 🎯 نوار ناوبری پایین فروشنده
 *
 * نقش‌ها و دسترسی‌ها:
 * - orders_only: فقط سفارشات
 * - orders_products: سفارشات و محصولات
 * - full: دسترسی کامل به همه چیز
 */

private const val TAG = "VendorBottomNav"

/**
 * Draws a row of six tabs. A locked tab keeps its icon and label, but its click handler is swapped
 * for one that passes the tab's label to onShowLockDialog, so the caller decides what to show.
 * currentScreen is compared against fixed keys: orders, dashboard, products, sales_boost, reviews
 * and management. Any other value leaves every tab unselected. Every click callback defaults to a
 * no-op, so an unwired tab does nothing when tapped.
 */
@Composable
fun VendorBottomNav(
    currentScreen: String,
    userRole: String,
    onOrdersClick: () -> Unit = {},
    onDashboardClick: () -> Unit = {},
    onProductsClick: () -> Unit = {},
    onReviewsClick: () -> Unit = {},
    onManagementClick: () -> Unit = {},
    onSalesBoostClick: () -> Unit = {},
    onShowLockDialog: (String) -> Unit = {}
) {
    // Read once per composition and passed down to every NavItem, so all six tabs share the same
    // sizes, spacing and font.
    val dimens = adaptiveDimens()

    // Runs on every recomposition, so this line is logged each time the bar is redrawn, not only
    // when the role changes.
    Log.d(TAG, "📊 VendorBottomNav - User Role: $userRole")

    // همه roleها به lowercase تبدیل شوند
    val normalizedRole = when (userRole.lowercase()) {
        "orders_only", "order_only" -> "orders_only"  // فقط سفارشات
        "orders_products", "order_product" -> "orders_products"  // سفارشات و محصولات
        "full" -> "full"
        else -> "orders_only"
    }

    // The role is matched case-insensitively, and any value other than full and the four listed
    // spellings normalizes to orders_only, the least access, which leaves only orders and reviews open.
    Log.d(TAG, "📊 Normalized Role: $normalizedRole")

    // White surface that holds the tab row; its shadow depth comes from dimens.elevationM.
    Surface(
        modifier = Modifier.shadow(elevation = dimens.elevationM),
        color = pureWhite,
        shadowElevation = dimens.elevationM
    ) {
        // SpaceEvenly puts equal gaps between the six tabs whatever their label widths. The row
        // does not scroll, so on narrow screens the labels depend on NavItem's one-line ellipsis
        // to fit.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = dimens.spacingXS,
                    vertical = dimens.spacingS
                ),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 1️⃣ سفارشات - همیشه باز است برای همه
            NavItem(
                icon = R.drawable.ic_orders,
                label = "سفارش\u200cگیری",
                isSelected = currentScreen == "orders",
                isLocked = false,
                dimens = dimens,
                onClick = onOrdersClick
            )

            // 2️⃣ داشبورد - فقط full دارد
            NavItem(
                icon = R.drawable.ic_dashboard,
                label = "داشبورد",
                isSelected = currentScreen == "dashboard",
                isLocked = normalizedRole != "full",
                dimens = dimens,
                onClick = if (normalizedRole == "full") onDashboardClick else {
                    // remember is keyed on userRole and onShowLockDialog, so the same lambda
                    // instance survives recompositions until one of them changes. It is called
                    // inside the else branch, so it is only in composition while the tab is
                    // locked. When the role becomes full, the remembered handler leaves
                    // composition and onDashboardClick takes its place.
                    remember(userRole, onShowLockDialog) {
                        {
                            // Logs the raw userRole rather than normalizedRole, so an unknown or
                            // misspelled role appears here exactly as it was passed in.
                            Log.d(TAG, "🔒 Dashboard locked for role: $userRole")
                            // The argument is the tab's visible label, which lets the dialog name
                            // the section that was refused.
                            onShowLockDialog("داشبورد")
                        }
                    }
                }
            )

            // 3️⃣ محصولات - full و orders_products
            NavItem(
                icon = R.drawable.ic_products,
                label = "محصولات",
                isSelected = currentScreen == "products",
                isLocked = !(normalizedRole in listOf("full", "orders_products")),
                dimens = dimens,
                onClick = if (normalizedRole in listOf("full", "orders_products")) {
                    // Reached for full and orders_products. The isLocked flag above tests the same
                    // list, so both checks must change together, or a tab could look locked yet
                    // open, or look open yet show the dialog.
                    onProductsClick
                } else {
                    // Same keyed remember as the dashboard tab. Here it is reached for
                    // orders_only, which also covers every unrecognized role after normalization.
                    remember(userRole, onShowLockDialog) {
                        {
                            Log.d(TAG, "🔒 Products locked for role: $userRole")
                            onShowLockDialog("محصولات")
                        }
                    }
                }
            )

            // 4️⃣ Sales Boost - فقط full دارد
            NavItem(
                icon = R.drawable.ic_trending_up,
                label = "افزایش فروش",
                isSelected = currentScreen == "sales_boost",
                isLocked = normalizedRole != "full",
                dimens = dimens,
                onClick = if (normalizedRole == "full") onSalesBoostClick else {
                    // Same rule as the dashboard tab: only full opens this tab, and every other
                    // role gets the lock handler.
                    remember(userRole, onShowLockDialog) {
                        {
                            Log.d(TAG, "🔒 Sales Boost locked for role: $userRole")
                            // Passes the tab's visible label, as the other locked tabs do.
                            onShowLockDialog("افزایش فروش")
                        }
                    }
                }
            )

            // 5️⃣ نظرات - همیشه باز است برای همه
            NavItem(
                icon = R.drawable.ic_reviews,
                label = "نظرات",
                isSelected = currentScreen == "reviews",
                isLocked = false,
                dimens = dimens,
                onClick = onReviewsClick
            )

            // 6️⃣ مدیریت - فقط full دارد
            NavItem(
                icon = R.drawable.ic_management,
                label = "مدیریت",
                isSelected = currentScreen == "management",
                isLocked = normalizedRole != "full",
                dimens = dimens,
                onClick = if (normalizedRole == "full") onManagementClick else {
                    // Management follows the full-only rule, so an orders_products vendor sees
                    // three of the six tabs locked.
                    remember(userRole, onShowLockDialog) {
                        {
                            Log.d(TAG, "🔒 Management locked for role: $userRole")
                            onShowLockDialog("مدیریت")
                        }
                    }
                }
            )
        }
    }
}

/**
 * 🔘 Item قفل‌شده/قابل کلیک
 */
@Composable
private fun NavItem(
    icon: Int,
    label: String,
    isSelected: Boolean,
    isLocked: Boolean,
    dimens: AdaptiveDimens,
    onClick: () -> Unit
) {
    // The whole column, icon plus label, is the tap target. Padding comes after clickable, so the
    // padded area also responds to taps. Locked tabs stay clickable on purpose, so tapping them
    // can still reach the lock dialog.
    Column(
        modifier = Modifier
            .clickable(onClick = onClick)
            .padding(
                horizontal = dimens.spacingS,
                vertical = dimens.spacingXS
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // ✅ Icon با قفل اگر لازم باشه
        Box {
            // contentDescription is the label alone, so a screen reader announces the tab name but
            // not whether it is locked or selected.
            Icon(
                painter = painterResource(id = icon),
                contentDescription = label,
                modifier = Modifier.size(dimens.iconL),
                tint = when {
                    // The lock is checked before selection, so a locked tab that is also the
                    // current screen is still drawn gray rather than blue.
                    isLocked -> Color(0xFFBDBDBD) // 🔒 خاکستری وقتی قفل‌ست
                    isSelected -> primaryBlue      // 🔵 آبی وقتی انتخاب‌شده
                    else -> Color(0xFF333333)      // ⚪ سیاه عادی
                }
            )

            // ✅ فقط آیکون قفل روی icon
            if (isLocked) {
                // The badge box is sized as iconXS plus spacingXS and pinned to the icon's top-end
                // corner. TopEnd follows layout direction, so in a right-to-left layout the badge
                // sits on the left.
                Box(
                    modifier = Modifier
                        .size(dimens.iconXS + dimens.spacingXS)
                        .align(Alignment.TopEnd)
                ) {
                    // The glyph's size follows fontXS, not the box size, and Box does not clip by
                    // default, so a large font can draw past the badge box.
                    Text(
                        text = "🔒",
                        fontSize = dimens.fontXS
                    )
                }
            }
        }

        // ✅ متن زیر آیکون
        Spacer(modifier = Modifier.height(dimens.spacingXS))

        // The label colour uses the same priority as the icon tint, with the lock first. Bold
        // depends only on isSelected, so a locked current tab is bold but gray.
        Text(
            text = label,
            color = when {
                isLocked -> Color(0xFFBDBDBD)
                isSelected -> primaryBlue
                else -> Color(0xFF333333)
            },
            fontSize = dimens.fontXS,
            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * 🔘 Item قفل‌شده/قابل کلیک (Compact version)
 */
@Composable
private fun CompactNavItem(
    icon: Int,
    label: String,
    isSelected: Boolean,
    isLocked: Boolean,
    dimens: AdaptiveDimens,
    onClick: () -> Unit
) {
    // Icon-only variant: a square tap target sized iconXL plus spacingM. Clipping comes before
    // clickable, so the press ripple stays inside the rounded corners. The label is used only as
    // the content description.
    Box(
        modifier = Modifier
            .size(dimens.iconXL + dimens.spacingM)
            .clip(RoundedCornerShape(dimens.cardCornerS))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = painterResource(id = icon),
            contentDescription = label,
            modifier = Modifier.size(dimens.iconL),
            tint = when {
                // Same priority as NavItem, so a locked tab is gray even when it is the current
                // screen.
                isLocked -> Color(0xFFBDBDBD)
                isSelected -> primaryBlue
                else -> Color(0xFF333333)
            }
        )

        // 🔒 Lock Indicator
        if (isLocked) {
            // Unlike NavItem's badge, padding is applied inside the iconS box, which shrinks the
            // space left for the glyph. The box is pinned to the top-end corner of the square.
            Box(
                modifier = Modifier
                    .size(dimens.iconS)
                    .align(Alignment.TopEnd)
                    .padding(dimens.spacingXS)
            ) {
                // Uses fontXS like the full item, so the lock glyph is the same size in both
                // variants even though the box sizes differ.
                Text(
                    text = "🔒",
                    fontSize = dimens.fontXS
                )
            }
        }
    }
}
