/*
 * Builds a Jetpack Compose screen of sales tools for a vendor: a header, three tappable tool cards
 * (free delivery, discount codes, banners), a sales statistics card, a tool status card and a
 * footer, all inside one LazyColumn. SalesBoostScreen owns a SalesBoostViewModel, collects its
 * uiState and passes slices of that single state object down to the private section and dialog
 * composables. Tapping a tool card sets a local boolean that puts one of three dialogs into
 * composition. Each dialog reports user actions back only through callbacks, which the screen
 * forwards to view model methods. Loading and message display are driven entirely by fields of the
 * collected state.
 */
package ir.rensaza.vendor.ui.salesboost

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AddCircle
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.LocalShipping
import androidx.compose.material.icons.outlined.Percent
import androidx.compose.material.icons.outlined.Photo
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.CardBorder
import ir.rensaza.vendor.ui.theme.TextBlack
import ir.rensaza.vendor.ui.theme.TextGray
import ir.rensaza.vendor.ui.theme.adaptiveDimens
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.KeyboardType
import ir.rensaza.vendor.ui.theme.ErrorRed
import ir.rensaza.vendor.ui.theme.PrimaryBlue
import ir.rensaza.vendor.ui.theme.SuccessGreen
import kotlinx.coroutines.delay

/**
 * Entry composable for the screen; every other composable here receives its data and callbacks
 * from this one, and none of them reads the view model directly.
 */
@Composable
fun SalesBoostScreen() {
    // Resolved once per composition and passed down explicitly, so every child sizes spacing,
    // fonts and corners from the same instance.
    val dimens = adaptiveDimens()
    // remember keeps one view model instance across recompositions of this screen; it is created
    // again only if the screen leaves composition and comes back.
    val viewModel = remember { SalesBoostViewModel() }
    // Each new uiState value recomposes the screen; the whole state object is what StatsSection
    // and ToolsSection receive.
    val state by viewModel.uiState.collectAsState()

    // Held as a MutableState and toggled through .value, unlike the two dialog flags below, which
    // are destructured into a value and a setter; both forms trigger recomposition when written.
    val showFreeDeliveryDialog = remember { mutableStateOf(false) }

    // Dialog states
    val (showDiscountDialog, setShowDiscountDialog) = remember { mutableStateOf(false) }
    // Destructuring reads the Boolean at composition time, so the if-checks further down see the
    // value from the latest recomposition, and the setter is what the click and dismiss callbacks
    // call.
    val (showBannerDialog, setShowBannerDialog) = remember { mutableStateOf(false) }

    // Keyed on Unit, so the effect runs once when the screen enters composition and not on later
    // recompositions; the full data load is requested before the free delivery settings.
    LaunchedEffect(Unit) {
        viewModel.loadAllData()
        viewModel.loadFreeDeliverySettings()
    }

    // Success and error messages clear themselves after three seconds.
    LaunchedEffect(state.message, state.error) {
        // Because the effect is keyed on both fields, a new message or error cancels any pending
        // delay and restarts it, giving each new text its own full three seconds. When both are
        // null nothing is scheduled.
        if (state.message != null || state.error != null) {
            delay(3000)
            viewModel.clearMessages()
        }
    }

    // Dialogs are declared after this Column, but Dialog draws in its own window, so where they
    // sit in the tree has no effect on this layout.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF8F9FA))
            .padding(dimens.spacingL)
    ) {

        // Header
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .shadow(dimens.elevationM, RoundedCornerShape(dimens.cardCornerL)),
            shape = RoundedCornerShape(dimens.cardCornerL),
            colors = CardDefaults.cardColors(containerColor = Color.White)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(dimens.spacingXL)
            ) {
                Text(
                    text = "ابزارهای افزایش فروش",
                    color = TextBlack,
                    fontSize = dimens.fontXL,
                    fontWeight = FontWeight.Bold
                )
                Spacer(Modifier.height(dimens.spacingS))
                Text(
                    text = "با استفاده از ابزارهای زیر فروش خود را افزایش دهید",
                    color = TextGray,
                    fontSize = dimens.fontM
                )
            }
        }

        Spacer(Modifier.height(dimens.spacingL))

        // The progress bar is added above the message and tool list only while isLoading is true,
        // so the list shifts down by its height plus a small spacer during loading.
        if (state.isLoading) {
            LinearProgressIndicator(modifier = Modifier.fillMaxWidth(), color = PrimaryBlue)
            Spacer(Modifier.height(dimens.spacingS))
        }
        (state.error ?: state.message)?.let {
            // An error wins over a success message: with both set, the error text is shown in
            // ErrorRed; with only a message, it is shown in SuccessGreen.
            Text(text = it, color = if (state.error != null) ErrorRed else SuccessGreen, fontSize = dimens.fontM)
            Spacer(Modifier.height(dimens.spacingS))
        }

        // Boost Tools
        LazyColumn(
            verticalArrangement = Arrangement.spacedBy(dimens.spacingL)
        ) {
            // Any threshold above zero counts as active. For example, 150000 produces a subtitle
            // containing 150000 in the active colour, while 0 or a negative value shows the
            // inactive label in grey.
            item {
                BoostToolCard(
                    icon = Icons.Outlined.LocalShipping,
                    iconColor = Color(0xFF22C55E),
                    title = "ارسال رایگان",
                    subtitle = if (state.freeDeliveryThreshold > 0) "سفارش‌های بالای ${state.freeDeliveryThreshold} تومان" else "غیرفعال",
                    subtitleColor = if (state.freeDeliveryThreshold > 0) Color(0xFF22C55E) else Color(0xFF9CA3AF),
                    actionIcon = Icons.Outlined.Edit,
                    actionIconColor = Color(0xFF22C55E),
                    dimens = dimens,
                    enabled = true
                ) {
                    // Only opens the dialog; the threshold changes only when the dialog's onSave
                    // runs.
                    showFreeDeliveryDialog.value = true
                }
            }
            item {
                BoostToolCard(
                    icon = Icons.Outlined.Percent,
                    iconColor = Color(0xFF3B82F6),
                    title = "تخفیف‌های ویژه",
                    subtitle = "ایجاد و مدیریت کدهای تخفیف",
                    subtitleColor = TextGray,
                    actionIcon = Icons.Outlined.AddCircle,
                    actionIconColor = Color(0xFF3B82F6),
                    dimens = dimens,
                    enabled = true
                ) {
                    setShowDiscountDialog(true)
                }
            }
            item {
                BoostToolCard(
                    icon = Icons.Outlined.Photo,
                    iconColor = Color(0xFFFBBF24),
                    title = "بنرهای تبلیغاتی",
                    subtitle = "مدیریت بنرهای تبلیغاتی",
                    subtitleColor = TextGray,
                    actionIcon = Icons.Outlined.AddCircle,
                    actionIconColor = Color(0xFFF59E0B),
                    dimens = dimens,
                    enabled = true
                ){
                    setShowBannerDialog(true)

                }
            }
            item {
                // StatsSection and ToolsSection get the whole state, so any state change
                // recomposes them along with the cards.
                StatsSection(dimens, state)
            }
            item {
                ToolsSection(dimens, state)
            }
            item {
                FooterSection(dimens)
            }
        }

    }
    // Dialogs
    if (showFreeDeliveryDialog.value) {
        // FreeDeliveryDialog is built only while the flag is true, so its remembered field values
        // are rebuilt from the current threshold every time it opens. Saving forwards the value to
        // the view model and closes the dialog in the same callback.
        FreeDeliveryDialog(
            currentThreshold = state.freeDeliveryThreshold,
            dimens = dimens,
            onSave = { threshold ->
                viewModel.updateFreeDeliveryThreshold(threshold)
                showFreeDeliveryDialog.value = false
            },
            onDismiss = { showFreeDeliveryDialog.value = false }
        )
    }

    // Adding a code also closes the dialog, but deleting one leaves it open so several codes can
    // be removed in a row; the list shown inside comes from state.discounts on each recomposition.
    if (showDiscountDialog) {
        DiscountDialog(
            dimens = dimens,
            onDismiss = { setShowDiscountDialog(false) },
            onAddDiscount = { code, percent, maxAmount ->
                viewModel.addDiscount(code, percent, maxAmount)
                setShowDiscountDialog(false)
            },
            discounts = state.discounts,
            onDeleteDiscount = { discountId ->
                viewModel.deleteDiscount(discountId)
            }
        )
    }

    // The banner dialog takes only a delete callback; no add path is wired from here, and deletion
    // does not close it.
    if (showBannerDialog) {
        BannerDialog(
            dimens = dimens,
            onDismiss = { setShowBannerDialog(false) },
            banners = state.banners,
            onDeleteBanner = { bannerId ->
                viewModel.deleteBanner(bannerId)
            }
        )
    }
}


/**
 * Reusable clickable card with a round tinted icon, a title with an optional pill badge, a
 * subtitle and a round action icon at the end. The callers here always pass enabled as true and
 * never pass a badge, so those branches stay dormant unless a caller supplies them.
 */
@Composable
private fun BoostToolCard(
    icon: ImageVector,
    iconColor: Color,
    title: String,
    subtitle: String,
    subtitleColor: Color,
    actionIcon: ImageVector,
    actionIconColor: Color,
    dimens: AdaptiveDimens,
    badge: String? = null,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    // The shadow uses the same rounded shape as the card so its outline matches the corners. The
    // alpha step goes before clickable, and clickable is last in the chain, so the whole card
    // surface takes taps; when disabled the card fades to 70% opacity and ignores clicks.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(dimens.elevationM, RoundedCornerShape(dimens.cardCornerL))
            .then(if (!enabled) Modifier.alpha(0.7f) else Modifier)
            .clickable(enabled = enabled, onClick = onClick),
        shape = RoundedCornerShape(dimens.cardCornerL),
        colors = CardDefaults.cardColors(containerColor = Color.White)
    ) {
        // The middle column takes weight 1f, so it absorbs all width left between the fixed-size
        // icon circle and the action circle, which keeps the action circle pinned to the end of
        // the row.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(dimens.spacingXL),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Icon
            Surface(
                modifier = Modifier.size(dimens.avatarL),
                shape = CircleShape,
                color = iconColor.copy(alpha = 0.1f)
            ) {
                Box(contentAlignment = Alignment.Center) {
                    Icon(
                        icon,
                        contentDescription = null,
                        modifier = Modifier.size(dimens.iconM),
                        tint = iconColor
                    )
                }
            }

            Spacer(Modifier.width(dimens.spacingL))

            // Content
            Column(modifier = Modifier.weight(1f)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = title,
                        color = TextBlack,
                        fontSize = dimens.fontXL,
                        fontWeight = FontWeight.Bold
                    )
                    // With a null badge the spacer and pill are skipped entirely.
                    // RoundedCornerShape(50) takes a percentage, which rounds the ends fully into
                    // a pill.
                    badge?.let {
                        Spacer(Modifier.width(dimens.spacingS))
                        Surface(
                            shape = RoundedCornerShape(50),
                            color = Color(0xFFFF9800).copy(alpha = 0.15f)
                        ) {
                            Text(
                                text = it,
                                color = Color(0xFFFF9800),
                                fontSize = dimens.fontXS,
                                fontWeight = FontWeight.Bold,
                                modifier = Modifier.padding(
                                    horizontal = dimens.spacingS,
                                    vertical = dimens.spacingXS
                                )
                            )
                        }
                    }
                }
                Text(
                    text = subtitle,
                    color = subtitleColor,
                    fontSize = dimens.fontM
                )
            }

            // Action
            Surface(
                modifier = Modifier.size(dimens.avatarS),
                shape = CircleShape,
                color = actionIconColor.copy(alpha = 0.1f)
            ) {
                Box(contentAlignment = Alignment.Center) {
                    Icon(
                        actionIcon,
                        contentDescription = null,
                        modifier = Modifier.size(dimens.iconM),
                        tint = actionIconColor
                    )
                }
            }
        }
    }
}

/**
 * Value line is capped at one line with an ellipsis so long numbers don't wrap, while the label
 * beneath may wrap freely.
 */
@Composable
private fun StatColumn(value: String, label: String, color: Color, dimens: AdaptiveDimens) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(value, color = color, fontSize = dimens.fontXL, fontWeight = FontWeight.Bold, overflow = TextOverflow.Ellipsis, maxLines = 1)
        Spacer(Modifier.height(dimens.spacingXS))
        Text(label, color = TextGray, fontSize = dimens.fontM)
    }
}

/**
 * Wraps the free delivery editor in a full-width dialog; usePlatformDefaultWidth = false lets the
 * card's own padding, not the platform's dialog width, set its size.
 */
@Composable
private fun FreeDeliveryDialog(
    currentThreshold: Long,
    dimens: AdaptiveDimens,
    onSave: (Long) -> Unit,
    onDismiss: () -> Unit
) {
    // Seeded once from currentThreshold as text, e.g. 0 becomes "0". Because remember has no key,
    // a different currentThreshold arriving while the dialog is open does not overwrite what the
    // user typed.
    val threshold = remember { mutableStateOf(currentThreshold.toString()) }
    // Starts on only when the saved threshold is above zero, matching the active test used by the
    // tool card subtitle.
    val isActive = remember { mutableStateOf(currentThreshold > 0) }

    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(dimens.spacingL),
            shape = RoundedCornerShape(dimens.cardCornerL),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            elevation = CardDefaults.cardElevation(defaultElevation = dimens.elevationL)
        ) {
            // The Card content lambda is a ColumnScope, which is what lets the ColumnScope
            // extension below be called here.
            FreeDeliveryDialogContent(
                dimens = dimens,
                threshold = threshold,
                isActive = isActive,
                onDismiss = onDismiss,
                onSave = onSave
            )
        }
    }
}

@Composable
private fun DiscountDialog(
    dimens: AdaptiveDimens,
    onDismiss: () -> Unit,
    onAddDiscount: (String, Int, Long?) -> Unit,
    discounts: List<DiscountItem>,
    onDeleteDiscount: (Int) -> Unit
) {
    // The form fields and the add-form toggle live here rather than in the content composable, so
    // they survive recompositions of the list but reset whenever the dialog closes and reopens.
    val code = remember { mutableStateOf("") }
    val percent = remember { mutableStateOf("") }
    val maxAmount = remember { mutableStateOf("") }
    val showAddForm = remember { mutableStateOf(false) }

    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // Height is capped at 600.dp; that bound is what lets the weighted list inside scroll
        // instead of pushing the buttons off screen.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(dimens.spacingL)
                .heightIn(max = 600.dp),
            shape = RoundedCornerShape(dimens.cardCornerL),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            elevation = CardDefaults.cardElevation(defaultElevation = dimens.elevationL)
        ) {
            DiscountDialogContent(
                dimens = dimens,
                discounts = discounts,
                onDismiss = onDismiss,
                showAddForm = showAddForm,
                code = code,
                percent = percent,
                maxAmount = maxAmount,
                onAddDiscount = onAddDiscount,
                onDeleteDiscount = onDeleteDiscount
            )
        }
    }
}

@Composable
private fun BannerDialog(
    dimens: AdaptiveDimens,
    onDismiss: () -> Unit,
    banners: List<BannerItem>,
    onDeleteBanner: (Int) -> Unit
) {
    // The banner dialog keeps no local state; it only passes the list and callbacks through and
    // caps the card at 500.dp.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(dimens.spacingL)
                .heightIn(max = 500.dp),
            shape = RoundedCornerShape(dimens.cardCornerL),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            elevation = CardDefaults.cardElevation(defaultElevation = dimens.elevationL)
        ) {
            BannerDialogContent(
                dimens = dimens,
                banners = banners,
                onDismiss = onDismiss,
                onDeleteBanner = onDeleteBanner
            )
        }
    }
}

@Composable
private fun StatsSection(dimens: AdaptiveDimens, state: SalesBoostUiState) {
    // Each figure is turned into a string with a plain template, with no grouping or currency
    // formatting, so large values rely on StatColumn's one-line ellipsis.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(dimens.elevationM, RoundedCornerShape(dimens.cardCornerL)),
        shape = RoundedCornerShape(dimens.cardCornerL),
        colors = CardDefaults.cardColors(containerColor = Color.White)
    ) {
        Column(modifier = Modifier.fillMaxWidth().padding(dimens.spacingXL)) {
            Text("آمار فروش", color = TextBlack, fontSize = dimens.fontXL, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(dimens.spacingL))
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
                StatColumn("${state.todaySales}", "فروش امروز", Color(0xFF22C55E), dimens)
                StatColumn("${state.todayOrders}", "سفارش‌های امروز", Color(0xFF3B82F6), dimens)
            }
            Spacer(Modifier.height(dimens.spacingL))
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
                StatColumn("${state.averageOrderValue}", "میانگین سفارش", Color(0xFFF59E0B), dimens)
                StatColumn("${state.monthlyIncome}", "درآمد این ماه", Color(0xFF8B5CF6), dimens)
            }
        }
    }
}

@Composable
private fun ToolsSection(dimens: AdaptiveDimens, state: SalesBoostUiState) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(dimens.elevationM, RoundedCornerShape(dimens.cardCornerL)),
        shape = RoundedCornerShape(dimens.cardCornerL),
        colors = CardDefaults.cardColors(containerColor = Color.White)
    ) {
        Column(modifier = Modifier.fillMaxWidth().padding(dimens.spacingXL)) {
            Text("وضعیت ابزارها", color = TextBlack, fontSize = dimens.fontXL, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(dimens.spacingL))
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(dimens.spacingM)) {
                // Each Triple is (value, label, colour) and is destructured in the lambda; every
                // tile gets weight 1f, so the three tiles split the row width equally whatever
                // their text length.
                listOf(
                    Triple(if (state.freeDeliveryThreshold > 0) "فعال" else "غیرفعال", "ارسال رایگان", Color(0xFF22C55E)),
                    Triple("${state.discounts.size}", "کد تخفیف", Color(0xFF3B82F6)),
                    Triple("${state.banners.size}", "بنر", Color(0xFFF59E0B))
                ).forEach { (value, label, color) ->
                    Surface(
                        modifier = Modifier.weight(1f),
                        shape = RoundedCornerShape(dimens.cardCorner),
                        color = color.copy(alpha = 0.1f)
                    ) {
                        Box(modifier = Modifier.padding(dimens.spacingM), contentAlignment = Alignment.Center) {
                            StatColumn(value, label, color, dimens)
                        }
                    }
                }
            }
            // Top products in the order the server sent them.
            if (state.topProducts.isNotEmpty()) {
                Spacer(Modifier.height(dimens.spacingL))
                Text("محصولات پرفروش", color = TextBlack, fontSize = dimens.fontL, fontWeight = FontWeight.Bold)
                // Rows are laid out with forEach inside the card rather than as lazy items, so
                // every product is composed at once; an empty list hides the heading as well.
                state.topProducts.forEach { product ->
                    Spacer(Modifier.height(dimens.spacingS))
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                        Text(product.name, color = TextBlack, fontSize = dimens.fontM)
                        Text("${product.count} فروش", color = TextGray, fontSize = dimens.fontM)
                    }
                }
            }
        }
    }
}

@Composable
private fun FooterSection(dimens: AdaptiveDimens) {
    Text(
        text = "ارسال رایگان، کد تخفیف و بنر، مشتریان بیشتری به فروشگاه شما می‌آورند",
        modifier = Modifier.fillMaxWidth().padding(vertical = dimens.spacingL),
        color = TextGray,
        fontSize = dimens.fontS
    )
}

/**
 * Passes the dialog's state holders and callbacks straight into FreeDeliveryColumnContent and
 * renders its Content inside the receiving ColumnScope; this function adds no layout of its own.
 */
@Composable
private fun ColumnScope.FreeDeliveryDialogContent(
    dimens: AdaptiveDimens,
    threshold: MutableState<String>,
    isActive: MutableState<Boolean>,
    onDismiss: () -> Unit,
    onSave: (Long) -> Unit
) {
    with(FreeDeliveryColumnContent(dimens, threshold, isActive, onDismiss, onSave)) { Content() }
}

/**
 * Shows the discount list, then either a Close/New pair of buttons or the add form, depending on
 * showAddForm. All field values are read from and written to the MutableState holders owned by
 * DiscountDialog.
 */
@Composable
private fun DiscountDialogContent(
    dimens: AdaptiveDimens,
    discounts: List<DiscountItem>,
    onDismiss: () -> Unit,
    showAddForm: MutableState<Boolean>,
    code: MutableState<String>,
    percent: MutableState<String>,
    maxAmount: MutableState<String>,
    onAddDiscount: (String, Int, Long?) -> Unit,
    onDeleteDiscount: (Int) -> Unit
) {
    Column(modifier = Modifier.padding(dimens.spacingXL)) {
        Text("تخفیف‌های ویژه", color = TextBlack, fontSize = dimens.fontXL, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(dimens.spacingM))
        // The empty-state text is shown in addition to the LazyColumn, which then simply lays out
        // no rows.
        if (discounts.isEmpty()) {
            Text("هنوز کد تخفیفی ثبت نشده است", color = TextGray, fontSize = dimens.fontM)
        }
        // weight(1f, fill = false) lets the list be only as tall as its rows but never taller than
        // the space left in the height-capped card, so the buttons below stay visible with a long
        // list.
        LazyColumn(
            modifier = Modifier.weight(1f, fill = false),
            verticalArrangement = Arrangement.spacedBy(dimens.spacingS)
        ) {
            // Rows are keyed by id so a deleted row's position isn't reused for a neighbour; ids
            // must be unique within the list, because LazyColumn rejects duplicate keys.
            items(discounts, key = { it.id }) { discount ->
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(dimens.cardCorner),
                    border = BorderStroke(dimens.borderThickness, CardBorder)
                ) {
                    Row(modifier = Modifier.padding(dimens.spacingM), verticalAlignment = Alignment.CenterVertically) {
                        Column(modifier = Modifier.weight(1f)) {
                            Text(discount.code, color = TextBlack, fontSize = dimens.fontM, fontWeight = FontWeight.Bold)
                            // The maximum part is appended only when maxAmount is non-null, e.g.
                            // percent 20 with max 50000 gives the percent text followed by the
                            // 50000 cap, and percent 20 with null shows just the percent.
                            Text(
                                text = "${discount.percent}٪" + (discount.maxAmount?.let { " - حداکثر $it تومان" } ?: ""),
                                color = TextGray,
                                fontSize = dimens.fontS
                            )
                        }
                        // The click handler is built from the row's own discount, so each button
                        // deletes only its row; the icon is produced by invoking the object
                        // returned for these dimens.
                        IconButton(onClick = DiscountDeleteAction(onDeleteDiscount, discount)) { DiscountDeleteIcon(dimens)() }
                    }
                }
            }
        }
        Spacer(Modifier.height(dimens.spacingM))
        // The add form replaces the Close/New buttons rather than sitting beside them, so only one
        // set of actions is visible at a time.
        if (showAddForm.value) {
            OutlinedTextField(
                value = code.value,
                onValueChange = { code.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("کد تخفیف", fontSize = dimens.fontS) },
                singleLine = true
            )
            Spacer(Modifier.height(dimens.spacingS))
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(dimens.spacingM)) {
                // Input goes through DiscountPercentChange, which is given the percent state
                // holder; the number keyboard only suggests digits and does not stop other
                // characters from being pasted.
                OutlinedTextField(
                    value = percent.value,
                    onValueChange = DiscountPercentChange(percent),
                    modifier = Modifier.weight(1f),
                    label = { DiscountPercentLabel(dimens)() },
                    placeholder = { DiscountPercentPlaceholder(dimens)() },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true
                )
                OutlinedTextField(
                    value = maxAmount.value,
                    onValueChange = DiscountMaxAmountChange(maxAmount),
                    modifier = Modifier.weight(1f),
                    label = { DiscountMaxAmountLabel(dimens)() },
                    placeholder = { DiscountOptionalLabel(dimens)() },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true
                )
            }
            Spacer(Modifier.height(dimens.spacingM))
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(dimens.spacingM)) {
                // Cancel is handed the visibility flag and all three field holders together, so
                // leaving the form can act on every part of it at once.
                OutlinedButton(
                    onClick = DiscountFormReset(showAddForm, code, percent, maxAmount),
                    modifier = Modifier.weight(1f).height(dimens.buttonHeightS)
                ) { with(DiscountCancelButtonLabel(dimens)) { invoke() } }
                // Code and percent are required; the max amount is optional.
                Button(
                    onClick = DiscountAddAction(onAddDiscount, percent, maxAmount, code, showAddForm),
                    modifier = Modifier.weight(1f).height(dimens.buttonHeightS),
                    enabled = code.value.isNotBlank() && percent.value.isNotBlank(),
                    colors = ButtonDefaults.buttonColors(containerColor = PrimaryBlue)
                ) { with(DiscountAddButtonLabel(dimens)) { invoke() } }
            }
        } else {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(dimens.spacingM)) {
                OutlinedButton(onClick = onDismiss, modifier = Modifier.weight(1f).height(dimens.buttonHeightS)) {
                    Text("بستن", fontSize = dimens.fontS)
                }
                Button(
                    onClick = { showAddForm.value = true },
                    modifier = Modifier.weight(1f).height(dimens.buttonHeightS),
                    colors = ButtonDefaults.buttonColors(containerColor = PrimaryBlue)
                ) { Text("کد تخفیف جدید", color = Color.White, fontSize = dimens.fontS) }
            }
        }
    }
}

/**
 * Same structure as the discount dialog without an add path: a title, an empty-state line, a
 * weighted list and a single close button.
 */
@Composable
private fun BannerDialogContent(
    dimens: AdaptiveDimens,
    banners: List<BannerItem>,
    onDismiss: () -> Unit,
    onDeleteBanner: (Int) -> Unit
) {
    Column(modifier = Modifier.padding(dimens.spacingXL)) {
        Text("بنرهای تبلیغاتی", color = TextBlack, fontSize = dimens.fontXL, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(dimens.spacingM))
        if (banners.isEmpty()) {
            Text("هنوز بنری ثبت نشده است", color = TextGray, fontSize = dimens.fontM)
        }
        // The item content comes from BannerItemsBuilder, given the banners, dimens and delete
        // callback. The weight with fill = false keeps the list within the 500.dp card cap so the
        // close button stays reachable.
        LazyColumn(
            modifier = Modifier.weight(1f, fill = false),
            verticalArrangement = Arrangement.spacedBy(dimens.spacingS),
            content = BannerItemsBuilder(banners, dimens, onDeleteBanner)
        )
        Spacer(Modifier.height(dimens.spacingM))
        Button(
            onClick = onDismiss,
            modifier = Modifier.fillMaxWidth().height(dimens.buttonHeightS),
            colors = ButtonDefaults.buttonColors(containerColor = PrimaryBlue)
        ) { with(BannerButtonLabel(dimens)) { invoke() } }
    }
}

/**
 * Internal rather than private, so it can be used outside this file; it lays out one banner's text
 * and delete button.
 */
@Composable
internal fun SalesBoostBannerContent(dimen: AdaptiveDimens, onDeleteBanner: (Int) -> Unit, banner: BannerItem) {
    Row(modifier = Modifier.fillMaxWidth().padding(dimen.spacingM), verticalAlignment = Alignment.CenterVertically) {
        Column(modifier = Modifier.weight(1f)) {
            Text(banner.title, color = TextBlack, fontSize = dimen.fontM, fontWeight = FontWeight.Bold)
            // An empty link hides the second line instead of leaving a blank row; a long link is
            // cut to one line with an ellipsis.
            if (banner.link.isNotEmpty()) {
                Text(banner.link, color = TextGray, fontSize = dimen.fontS, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }
        // Only the banner id is sent back; removing the banner from the list is left to whoever
        // handles the callback.
        IconButton(onClick = { onDeleteBanner(banner.id) }) {
            Icon(Icons.Outlined.Delete, contentDescription = null, modifier = Modifier.size(dimen.iconM), tint = ErrorRed)
        }
    }
}
