/*
 * Renders the vendor dashboard: a right-to-left screen that reads a single state flow from its
 * view model and shows either a spinner, an error with a retry button, or a row of report tabs
 * above the selected report. Tab keys, period choices and a custom date range flow back into the
 * view model, and the next emitted state recomposes the screen. The sales and overview tabs
 * receive the state with its daily stats narrowed to the chosen period, while the other tabs
 * receive the full state. The rest of the file holds the cards, rows and charts those tabs are
 * built from, plus the price formatters they share, which print non-positive amounts as a Persian
 * zero.
 */
package ir.rensaza.vendor.ui.dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.filled.LocalShipping
import androidx.compose.material.icons.filled.Restaurant
import androidx.compose.ui.unit.TextUnit
import ir.rensaza.vendor.ui.components.DateRangePickerDialog
import ir.rensaza.vendor.ui.components.DateRangeSelector
import ir.rensaza.vendor.ui.theme.successGreen
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import ir.rensaza.vendor.ui.theme.adaptiveDimens
import ir.rensaza.vendor.ui.theme.errorRed
import ir.rensaza.vendor.ui.theme.primaryBlue
import ir.rensaza.vendor.ui.theme.pureWhite
import ir.rensaza.vendor.ui.theme.textGray
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.IranSansFontFamily
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Surface
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.Divider
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ir.rensaza.vendor.ui.theme.cardBorder
import ir.rensaza.vendor.ui.theme.primaryBlueLight
import ir.rensaza.vendor.ui.theme.textBlack
import androidx.compose.foundation.Image
import androidx.compose.material3.Card as MaterialCard
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedButton
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import ir.rensaza.vendor.utils.ImageUtils
import androidx.compose.foundation.layout.fillMaxHeight
import ir.rensaza.vendor.ui.theme.CardBorder
import ir.rensaza.vendor.ui.theme.PrimaryBlue
import ir.rensaza.vendor.ui.theme.PrimaryBlueLight
import ir.rensaza.vendor.ui.theme.PureWhite
import ir.rensaza.vendor.ui.theme.TextBlack
import ir.rensaza.vendor.ui.theme.TextGray
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material3.IconButton
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Remove
import ir.rensaza.vendor.ui.theme.ErrorRed
import ir.rensaza.vendor.ui.theme.SuccessGreen
import java.text.NumberFormat
import java.util.Locale

// Dashboard entry: creates the view model, starts the first load, lays the content out right to
// left and shows a loading, error or report view.
@Composable
fun DashboardScreen() {
    // Every size, spacing and font below comes from this dimens object, so resizing is done there
    // rather than in the layouts.
    val dimens = adaptiveDimens()
    // The view model is kept with remember, so it survives recomposition but is created again
    // whenever this composable leaves the composition and comes back.
    val viewModel = remember { DashboardViewModel() }
    // Each new value from the flow triggers a recomposition, and the branches below are chosen
    // only from this snapshot.
    val uiState by viewModel.uiState.collectAsState()
    // This is UI-only state for the dialog. It lives outside the loading and error branches, so it
    // keeps its value while those branches are shown.
    var showDatePicker by remember { mutableStateOf(false) }

    // The key never changes, so the first load starts once when the screen enters the composition,
    // not on every recomposition. The retry button is the other caller.
    LaunchedEffect(Unit) {
        viewModel.loadAllData()
    }

    // Everything inside is forced right to left, so Start means the right edge, and rows and lazy
    // rows place their first child on the right.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(pureWhite),
            contentAlignment = Alignment.TopStart
        ) {
            // Loading is checked first, so while isLoading is true an error already present in the
            // state stays hidden until loading ends.
            if (uiState.isLoading) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(dimens.iconXL),
                            color = primaryBlue
                        )
                        Spacer(Modifier.height(dimens.spacingS))
                        Text("در حال بارگذاری...", color = textGray, fontSize = dimens.fontS)
                    }
                }
            } else if (uiState.error != null) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Column(
                        modifier = Modifier.padding(dimens.spacingXXL),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Icon(
                            imageVector = Icons.Default.ErrorOutline,
                            contentDescription = null,
                            modifier = Modifier.size(dimens.iconXL * 1.5f),
                            tint = errorRed
                        )
                        Spacer(Modifier.height(dimens.spacingM))
                        // The branch condition has already checked that error is non-null here, so
                        // the assertion only converts the type.
                        Text(
                            uiState.error!!,
                            color = errorRed,
                            fontSize = dimens.fontM,
                            textAlign = TextAlign.Center
                        )
                        Spacer(Modifier.height(dimens.spacingL))
                        // Retry runs the same full load as the first launch. The screen falls back
                        // to the spinner only if that call sets isLoading in the state.
                        Button(
                            onClick = { viewModel.loadAllData() },
                            modifier = Modifier.height(dimens.buttonHeight),
                            shape = RoundedCornerShape(dimens.cardCornerS),
                            colors = ButtonDefaults.buttonColors(containerColor = primaryBlue)
                        ) { Text("تلاش مجدد") }
                    }
                }
            } else {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The highlighted tab follows uiState.selectedReport, not a local variable, so
                    // a click changes the highlight only after the view model emits the new key.
                    ReportTabs(uiState.selectedReport, dimens) { viewModel.selectReport(it) }
                    // A period chip goes straight to the view model, and the calendar icon only
                    // opens the dialog. The range text is filled in only while the period is
                    // "custom".
                    DateRangeSelector(
                        selectedPeriod = uiState.selectedPeriod,
                        onPeriodClick = { viewModel.selectPeriod(it) },
                        onCalendarClick = { showDatePicker = true },
                        dateRange = if (uiState.selectedPeriod == "custom") "${uiState.startDate} - ${uiState.endDate}" else ""
                    )
                    // The charts and day lists show the daily stats of the chosen period.
                    val shownState = uiState.copy(dailyStats = viewModel.getFilteredDailyStats())

                    // These keys must match the ones in ReportTabs. A key with no branch here
                    // leaves only the tabs and the date selector on screen. Only sales and
                    // overview use the period-filtered copy.
                    when (uiState.selectedReport) {
                        "performance" -> PerformanceTab(uiState, dimens)
                        "sales" -> SalesReportTab(shownState, dimens)
                        "products_report" -> ProductsReportTab(uiState, dimens)
                        "overview" -> OverviewTab(shownState, dimens)
                        "dine_in" -> DineInReportTab(uiState, dimens)
                        "deposit" -> DepositReportTab(uiState, dimens)
                    }
                    // The dialog is composed inside the report branch, so it disappears while
                    // loading or an error is shown. Because the flag persists, it reappears when
                    // the report view returns.
                    if (showDatePicker) {
                        // Picking a range only forwards both dates. In this code the dialog is
                        // closed only through onDismiss, which clears the flag.
                        DateRangePickerDialog(
                            onDismiss = { showDatePicker = false },
                            onSelect = { start, end -> viewModel.setDateRange(start, end) }
                        )
                    }
                }
            }
        }
    }
}

/** نوار افقی تب‌های گزارشات؛ هر تب یک کلید و یک عنوان دارد. */
@Composable
private fun ReportTabs(selectedReport: String, dimen: AdaptiveDimens, onReportClick: (String) -> Unit) {
    // The order of the pairs is the order of the tabs. Under the right-to-left layout the first
    // pair, overview, appears at the far right. Each first value is the key passed to selectReport
    // and matched in DashboardScreen.
    val reports = listOf(
        "overview" to "\u0646\u0645\u0627\u06cc \u06a9\u0644\u06cc",
        "sales" to "\u06af\u0632\u0627\u0631\u0634 \u0641\u0631\u0648\u0634",
        "dine_in" to "\u062d\u0636\u0648\u0631\u06cc",
        "deposit" to "\u0648\u0627\u0631\u06cc\u0632\u06cc",
        "performance" to "\u0639\u0645\u0644\u06a9\u0631\u062f",
        "products_report" to "\u0645\u062d\u0635\u0648\u0644\u0627\u062a"
    )

    // The lazy row scrolls sideways when the six labels do not fit, and contentPadding keeps the
    // outer tabs off the screen edges.
    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = dimen.spacingM),
        contentPadding = PaddingValues(horizontal = dimen.spacingM),
        horizontalArrangement = Arrangement.spacedBy(dimen.spacingS)
    ) {
        // Tabs are built by index, and each item gets the whole list and reads its own pair.
        items(reports.size) { index ->
            ReportTabItem(reports, index, selectedReport, onReportClick, dimen)
        }
    }
}

/** یک تب گزارش؛ تب انتخاب‌شده با پس‌زمینه و رنگ متفاوت نمایش داده می‌شود. */
@Composable
private fun ReportTabItem(reports: List<Pair<String, String>>, index: Int, selectedReport: String, onReportClick: (String) -> Unit, dimen: AdaptiveDimens) {
    val (key, label) = reports[index]
    // Selection is plain string equality, so when selectedReport matches no key, no tab is
    // highlighted.
    val selected = selectedReport == key
    // Clipping comes before the background so the highlight is rounded. Clickable comes before
    // padding so the whole padded pill responds to touch.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(dimen.cornerRadiusMedium))
            .background(if (selected) MaterialTheme.colorScheme.primaryContainer else Color.Transparent)
            .clickable { onReportClick(key) }
            .padding(horizontal = dimen.spacingM, vertical = dimen.spacingS)
    ) {
        Text(
            text = label,
            fontFamily = IranSansFontFamily,
            fontSize = 12.sp,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.SemiBold,
            color = if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}

/** تب نمای کلی */
@Composable
private fun OverviewTab(state: DashboardUiState, dimen: AdaptiveDimens) {
    val stats = state.stats

    // Six items in a fixed order. Only the weekly chart reads state.dailyStats, which the caller
    // has already narrowed to the selected period.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(dimen.spacingM),
        verticalArrangement = Arrangement.spacedBy(dimen.spacingM)
    ) {

        item {
            // The summary cards are built from dimen and stats, and their Content runs with this
            // item scope as the outer receiver.
            OverviewStatCardsItem(dimen, stats)
        }

        item {
            // The delivery card uses today's delivery sales and order count in the primary blue.
            OverviewDeliveryCard(dimen, stats)
        }

        item {
            // The dine-in card mirrors the delivery card but uses today's dine-in figures in the
            // success green.
            OverviewDineInCard(dimen, stats)
        }

        item {
            OverviewWeeklyChart(state, dimen)
        }

        item {
            // The value built from stats and dimen is called like a function, with this lazy item
            // scope as its argument.
            OverviewTopProducts(stats, dimen)
        }

        item {
            OverviewSpacer(dimen)
        }
    }
}

/**
 * The expression body returns whatever Content returns, with the built object as receiver inside
 * with.
 */
@Composable
private fun LazyItemScope.OverviewStatCardsItem(dimen: AdaptiveDimens, stats: DashboardStats) = with(OverviewStatCards(dimen, stats)) { Content() }

@Composable
private fun OverviewDeliveryCard(dimen: AdaptiveDimens, stats: DashboardStats) =
    DeliveryTypeCard(Icons.Default.LocalShipping, "ارسال با پیک", stats.todayDeliverySales, stats.todayDeliveryOrders, primaryBlue, dimen, Modifier.fillMaxWidth())

@Composable
private fun OverviewDineInCard(dimen: AdaptiveDimens, stats: DashboardStats) =
    DeliveryTypeCard(Icons.Default.Restaurant, "مراجعه حضوری", stats.todayDineInSales, stats.todayDineInOrders, successGreen, dimen, Modifier.fillMaxWidth())

@Composable
private fun OverviewWeeklyChart(state: DashboardUiState, dimen: AdaptiveDimens) = WeeklyChartCard(state.dailyStats, dimen)

/**
 * The item scope is passed explicitly by invoking the returned value with this.
 */
@Composable
private fun LazyItemScope.OverviewTopProducts(stats: DashboardStats, dimen: AdaptiveDimens) = OverviewTopProductsItem(stats, dimen)(this)

/**
 * The trailing spacer is built the same way as the top-products item, by invoking the returned
 * value with this scope.
 */
@Composable
private fun LazyItemScope.OverviewSpacer(dimen: AdaptiveDimens) = OverviewSpacerItem(dimen)(this)

/* ===== StatCard ===== */
@Composable
internal fun StatCard(
    title: String, value: String, subtitle: String,
    icon: ImageVector, color: Color, dimens: AdaptiveDimens, modifier: Modifier = Modifier
) {
    // The shadow uses the same rounded shape as the card, so the shadow corners follow the card
    // outline.
    Card(
        modifier = modifier.shadow(dimens.elevationS, RoundedCornerShape(dimens.cardCorner)),
        shape = RoundedCornerShape(dimens.cardCorner),
        colors = CardDefaults.cardColors(containerColor = pureWhite)
    ) {
        Row(Modifier.fillMaxWidth().padding(dimens.spacingL), verticalAlignment = Alignment.CenterVertically) {
            // The avatar circle is the accent colour at 10% alpha, so the icon inside stays
            // readable in full colour.
            Surface(Modifier.size(dimens.avatarM), shape = CircleShape, color = color.copy(alpha = 0.1f)) {
                StatCardIcon(dimens, icon, color)
            }
            Spacer(Modifier.width(dimens.spacingM))
            Column {
                // Value, title and subtitle are stacked. Only the value uses the accent colour, at
                // the largest font.
                Text(value, color = color, fontSize = dimens.fontL, fontWeight = FontWeight.ExtraBold)
                Text(title, color = textGray, fontSize = dimens.fontS)
                Text(subtitle, color = textGray, fontSize = dimens.fontXS)
            }
        }
    }
}

@Composable
private fun StatCardIcon(dimens: AdaptiveDimens, icon: ImageVector, color: Color) {
    // Centres the icon in the tinted circle of StatCard.
    Box(contentAlignment = Alignment.Center) { Icon(icon, null, Modifier.size(dimens.iconM), tint = color) }
}

// Tinted card with an icon, a title, a formatted price and an order count.
@Composable
private fun DeliveryTypeCard(icon: ImageVector, title: String, sales: Long, orders: Int, color: Color, dimens: AdaptiveDimens, modifier: Modifier = Modifier) {
    // The fill is the accent colour at 8% alpha and the border at 30%, the same tinting that
    // SalesDetailRow uses.
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(dimens.cardCornerS),
        color = color.copy(alpha = 0.08f),
        border = BorderStroke(dimens.borderThickness, color.copy(alpha = 0.3f))
    ) {
        Column(Modifier.padding(dimens.spacingL)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(icon, null, Modifier.size(dimens.iconM), tint = color)
                Spacer(Modifier.width(dimens.spacingS))
                Text(title, color = color, fontSize = dimens.fontS, fontWeight = FontWeight.Bold)
            }
            Spacer(Modifier.height(dimens.spacingM))
            // The amount goes through formatPrice, so zero or negative sales show as a single
            // Persian zero.
            Text(formatPrice(sales), color = color, fontSize = dimens.fontL, fontWeight = FontWeight.ExtraBold)
            // The count is printed with Int.toString through the string template, not through the
            // locale formatter used for the amount.
            Text("$orders سفارش", color = textGray, fontSize = dimens.fontS)
        }
    }
}

// Weekly sales chart card, which draws one bar per day of the week.
@Composable
private fun WeeklyChartCard(list: List<DailyStat>, dimens: AdaptiveDimens) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(elevation = dimens.elevationS, shape = RoundedCornerShape(dimens.cardCorner)),
        shape = RoundedCornerShape(dimens.cardCorner),
        colors = CardDefaults.cardColors(containerColor = pureWhite)
    ) {
        Column(modifier = Modifier.padding(dimens.spacingL), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(text = "نمودار فروش هفتگی", color = textBlack, fontSize = dimens.fontL, fontWeight = FontWeight.Bold)
            Spacer(modifier = Modifier.height(dimens.spacingS))
            Text(text = "مقایسه فروش روزهای هفته", color = textGray, fontSize = dimens.fontS)
            Spacer(modifier = Modifier.height(dimens.spacingL))

            // ✅ مقداردهی چارت + پر کردن روزهای خالی
            val days = listOf("شنبه", "یکشنبه", "دوشنبه", "سه‌شنبه", "چهارشنبه", "پنجشنبه", "جمعه")
            // The result always has exactly seven entries in the weekday order above. Each is the
            // first list entry whose date equals that day name, or a zero entry. Entries whose
            // date is not one of these names are not drawn.
            val displayList =
                if (list.isNotEmpty()) {
                    days.map { day -> list.find { it.date == day } ?: DailyStat(date = day, sales = 0L, orders = 0) }
                } else {
                    days.map { day -> DailyStat(date = day, sales = 0L, orders = 0) }
                }

            // The list is never empty here, so this is the largest of the seven sales values. It
            // may still be zero.
            val maxSales = displayList.maxOfOrNull { it.sales } ?: 1L

            // 📊 نمودار ستونی
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimens.imageXXL)
                    .padding(vertical = dimens.spacingS),
                horizontalArrangement = Arrangement.spacedBy(dimens.spacingS),
                verticalAlignment = Alignment.Bottom
            ) {
                // Each bar height is sales over the week's maximum, with a 5% floor. With a
                // maximum of 200000, a day of 50000 gives 0.25, or 20.dp of the 80.dp scale, and a
                // zero day gets 0.05, or 4.dp. If the maximum is not positive, every bar gets
                // 0.05.
                displayList.forEach { stat ->
                    val percentage =
                        if (maxSales > 0) (stat.sales.toFloat() / maxSales).coerceAtLeast(0.05f) else 0.05f

                    // Equal weights give all seven columns the same width whatever the sales. The
                    // bar then fills 60% of its column.
                    Column(
                        modifier = Modifier.weight(1f),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // مقدار فروش بالای میله
                        if (stat.sales > 0) {
                            // Only positive days get an amount above their bar, so an empty day
                            // shows just its stub and its name.
                            Text(
                                text = formatPrice(stat.sales),
                                color = textGray,
                                fontSize = dimens.fontXS,
                                fontWeight = FontWeight.Bold,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                            )
                        }

                        Spacer(modifier = Modifier.height(dimens.spacingXS))

                        // 📊 میله چارت
                        Box(
                            modifier = Modifier
                                .fillMaxWidth(0.6f)
                                .height((percentage * 80).dp)
                                .clip(
                                    RoundedCornerShape(
                                        topStart = dimens.cardCornerS,
                                        topEnd = dimens.cardCornerS,
                                        bottomStart = 0.dp,
                                        bottomEnd = 0.dp
                                    )
                                )
                                .background(
                                    brush = if (stat.sales > 0)
                                        Brush.verticalGradient(
                                            colors = listOf(primaryBlue, primaryBlueLight)
                                        )
                                    else
                                        Brush.verticalGradient(
                                            colors = listOf(Color(0xFFEEEEEE), Color(0xFFF5F5F5))
                                        )
                                )
                        )

                        Spacer(modifier = Modifier.height(dimens.spacingS))

                        // The day name is cut to one line with an ellipsis so long names do not
                        // push the bar row taller.
                        Text(
                            text = stat.date,
                            color = textGray,
                            fontSize = dimens.fontXS,
                            fontWeight = FontWeight.Medium,
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                }
            }

            // خلاصه هفته
            val totalWeekSales = displayList.sumOf { it.sales }
            // The total row and its divider appear only when the week's sum is positive. A week
            // with no sales ends at the day labels.
            if (totalWeekSales > 0) {
                Spacer(modifier = Modifier.height(dimens.spacingM))
                Divider(color = cardBorder)
                Spacer(modifier = Modifier.height(dimens.spacingS))

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(text = "مجموع فروش هفته", color = textGray, fontSize = dimens.fontS)
                    Text(
                        text = formatPrice(totalWeekSales),
                        color = primaryBlue,
                        fontSize = dimens.fontM,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
    }
}

// Titled card listing up to five best-selling products, with a placeholder
// when there are none.
@Composable
internal fun TopProductsCard(list: List<TopProduct>, dimens: AdaptiveDimens) {
    // Same shadow-and-shape pairing as StatCard, so the card corners and shadow match.
    Card(modifier = Modifier.fillMaxWidth().shadow(dimens.elevationS, RoundedCornerShape(dimens.cardCorner)), shape = RoundedCornerShape(dimens.cardCorner), colors = CardDefaults.cardColors(containerColor = pureWhite)) {
        Column(modifier = Modifier.padding(dimens.spacingL)) {
            Text("پرفروش‌ترین محصولات", fontSize = dimens.fontL, fontWeight = FontWeight.Bold, color = textBlack)
            Spacer(modifier = Modifier.height(dimens.spacingM))
            // An empty list shows a fixed-height message instead of rows, so the card keeps some
            // height.
            if (list.isEmpty()) {
                Box(modifier = Modifier.fillMaxWidth().height(60.dp), contentAlignment = Alignment.Center) {
                    Text("هنوز فروشی ثبت نشده است", fontSize = dimens.fontM, color = textGray)
                }
            } else {
                // Only the first five products are shown, in the order the list already has. No
                // sorting is done here.
                list.take(5).forEachIndexed { i, product ->
                    Row(modifier = Modifier.fillMaxWidth().padding(vertical = dimens.spacingM), verticalAlignment = Alignment.CenterVertically) {
                        // Rank badge colour: first three ranks get their own colour, the rest grey
                        Surface(modifier = Modifier.size(dimens.avatarS), shape = CircleShape, color = when(i) {
                            // The badge colour is chosen by the zero-based index.
                            // ProductDetailCard uses the same colours keyed by a one-based rank.
                            0 -> Color(0xFFFF6D00)
                            1 -> Color(0xFFFFAB00)
                            2 -> Color(0xFF4CAF50)
                            else -> Color(0xFFBDBDBD)
                        }) {
                            Box(contentAlignment = Alignment.Center) {
                                // The badge shows the index plus one, so the first row reads 1.
                                Text("${i + 1}", fontSize = dimens.fontS, fontWeight = FontWeight.Bold, color = Color.White)
                            }
                        }
                        Spacer(modifier = Modifier.width(dimens.spacingM))
                        TopProductImage(product, dimens)
                        Spacer(modifier = Modifier.width(dimens.spacingM))
                        // The weight lets the name column take the leftover width, so long names
                        // are ellipsized rather than pushing the price off the row.
                        Column(modifier = Modifier.weight(1f)) {
                            Text(
                                product.name,
                                fontSize = dimens.fontM,
                                fontWeight = FontWeight.Medium,
                                color = textBlack,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                            )
                            Text("${product.count} فروش", fontSize = dimens.fontS, color = textGray)
                        }
                        // The amount is count times 25000, computed as a Long, so 3 sales show
                        // 75000 formatted. A count of zero shows the Persian zero.
                        Text(formatPrice(product.count.toLong() * 25000), fontSize = dimens.fontM, fontWeight = FontWeight.Bold, color = primaryBlue)
                    }
                    // A divider is drawn after every row except the last one shown. With three
                    // products it comes after indices 0 and 1. With eight, after 0 to 3.
                    if (i < minOf(list.size, 5) - 1) Divider(color = cardBorder)
                }
            }
        }
    }
}

// Shows the product's decoded image when it has a usable base64 payload,
// otherwise a short emoji (or a plate fallback) on a grey rounded tile.
@Composable
private fun TopProductImage(product: TopProduct, dimens: AdaptiveDimens) {
    val avatarS = dimens.avatarS
    // Keyed on the base64 text, so decoding runs again only when that string changes, not on every
    // recomposition.
    val bitmap = remember(product.imageBase64) {
        // Null, blank or short strings of 50 characters or fewer skip decoding and go straight to
        // the text tile. The null check also lets length compile on the nullable string.
        if (product.imageBase64.isNullOrBlank() || product.imageBase64.length <= 50) return@remember null
        ImageUtils.base64ToBitmap(product.imageBase64)
    }

    // Any null result, whether decoding was skipped or returned nothing, falls through to the text
    // tile.
    if (bitmap != null) {
        Image(
            bitmap = bitmap.asImageBitmap(),
            contentDescription = product.name,
            modifier = Modifier
                .size(avatarS)
                .clip(RoundedCornerShape(dimens.cardCornerS)),
            contentScale = ContentScale.Crop,
        )
    } else {
        // Emoji text is used only if it is 1 to 10 UTF-16 units long and does not start with
        // either prefix. A single emoji often counts as two or more units. Anything else shows the
        // plate.
        val displayText = if (product.emoji.length in 1..10 &&
            !product.emoji.startsWith("/9j/") &&
            !product.emoji.startsWith("iVBOR")
        ) product.emoji else "🍽️"

        Box(
            modifier = Modifier
                .size(avatarS)
                .clip(RoundedCornerShape(dimens.cardCornerS))
                .background(Color(0xFFF5F5F5)),
            contentAlignment = Alignment.Center,
        ) {
            // The fallback glyph is drawn at the extra-large font inside the same small rounded
            // tile the image would fill.
            Text(displayText, fontSize = dimens.fontXL)
        }
    }
}

// ─── SalesReportTab ────────────────────────────────────────────────

@Composable
private fun SalesReportTab(
    state: DashboardUiState,
    dimens: AdaptiveDimens,
) {
    // The summary figures come from stats, while the day list below reads dailyStats, which the
    // caller has filtered by period.
    val stats = state.stats

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(dimens.spacingM),
        verticalArrangement = Arrangement.spacedBy(dimens.spacingM),
    ) {
        item {
            MaterialCard(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(dimens.cardCornerM),
                elevation = CardDefaults.cardElevation(dimens.elevationM),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)
            ) {
                Column(Modifier.padding(dimens.spacingM)) {
                    SectionTitle("📊 خلاصه فروش امروز", dimens)
                    Spacer(Modifier.height(dimens.spacingM))
                    Row(horizontalArrangement = Arrangement.SpaceEvenly, modifier = Modifier.fillMaxWidth()) {
                        // The income and average amounts pass through formatPrice and get a unit
                        // suffix. The invoice count is printed as is.
                        StatItem("💰 درآمد", "${stats.todaySales.formatPrice()} ت", dimens.fontL, dimens.fontXS, dimens)
                        StatItem("🧾 فاکتورها", "${stats.todayOrders}", dimens.fontL, dimens.fontXS, dimens)
                        StatItem("📊 میانگین", "${stats.averageOrderValue.formatPrice()} ت", dimens.fontL, dimens.fontXS, dimens)
                    }
                }
            }
        }
        item {
            MaterialCard(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(dimens.cardCornerM),
                elevation = CardDefaults.cardElevation(dimens.elevationM),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)
            ) {
                Column(Modifier.padding(dimens.spacingM)) {
                    // The actions card has two full-width outlined buttons separated by a small
                    // spacer.
                    SectionTitle("🔄 عملیات", dimens)
                    Spacer(Modifier.height(dimens.spacingM))
                    OutlinedButton(
                        onClick = { },
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(dimens.cardCornerS),
                    ) {
                        Text("📤 خروجی اکسل فروش", fontSize = dimens.fontS)
                    }
                    Spacer(Modifier.height(dimens.spacingS))
                    OutlinedButton(
                        onClick = { },
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(dimens.cardCornerS),
                    ) {
                        Text("📊 گزارش کامل", fontSize = dimens.fontS)
                    }
                }
            }
        }
        item {
            MaterialCard(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(dimens.cardCornerM),
                elevation = CardDefaults.cardElevation(dimens.elevationM),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
            ) {
                Column(Modifier.padding(dimens.spacingM)) {
                    SectionTitle("📋 ۷ روز گذشته", dimens)
                    Spacer(Modifier.height(dimens.spacingS))
                    // Shows at most the last 7 entries of dailyStats. With fewer entries, all of
                    // them are listed.
                    val last7 = state.dailyStats.takeLast(7)
                    // The mean is over the listed days only. Sales of 100, 200 and 300 give 200,
                    // not 600 / 7. An empty dailyStats makes Kotlin's average() return NaN.
                    val avgDaily = last7.map { it.sales }.average()
                    // Dividers frame the day list above and below, using the shared divider
                    // colour.
                    HorizontalDivider(color = DividerColor)
                    // Days are listed in the list's own order, since takeLast keeps the original
                    // order of the entries it keeps.
                    for (day in last7) {
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(vertical = dimens.spacingXS),
                            horizontalArrangement = Arrangement.SpaceBetween,
                        ) {
                            Text("📅 ${day.date}", fontSize = dimens.fontS, color = MaterialTheme.colorScheme.onSurfaceVariant)
                            Text("${day.sales.formatPrice()} ت", fontSize = dimens.fontS, fontWeight = FontWeight.SemiBold)
                        }
                    }
                    HorizontalDivider(color = DividerColor)
                    Spacer(Modifier.height(dimens.spacingS))
                    // The daily mean passes through the Double formatter, which truncates, so
                    // 1999.9 shows as 1999, and NaN shows as zero.
                    Text("🎯 میانگین روزانه: ${avgDaily.formatPrice()} ت", fontSize = dimens.fontS, color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}

/**
 * Aliases the theme border colour for the dividers in the sales tab.
 */
private val DividerColor = cardBorder

@Composable
private fun SectionTitle(text: String, dimens: AdaptiveDimens) {
    // Section headings share this size and weight. Their emoji prefixes are part of the text
    // passed in.
    Text(text, fontSize = dimens.fontM, fontWeight = FontWeight.Bold)
}

// One figure of a summary row: the value above its label.
@Composable
private fun StatItem(label: String, value: String, valueSize: TextUnit, labelSize: TextUnit, dimens: AdaptiveDimens) {
    // The value sits above its label, both centred. Sizes come from the caller, so different
    // summary rows can scale them.
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(value, fontSize = valueSize, fontWeight = FontWeight.Bold)
        Text(label, fontSize = labelSize, color = textGray)
    }
}

/*
 * One comparison entry: an icon avatar, a title with an order count, and a formatted price.
 */
@Composable
internal fun ComparisonRow(
    icon: ImageVector,
    title: String,
    sales: Long,
    orders: Int,
    color: Color,
    dimens: AdaptiveDimens
) {
    // The background takes the shape directly, so the 6% tint is rounded without a separate clip.
    Row(
        modifier = Modifier.fillMaxWidth()
            .background(color = color.copy(alpha = 0.06f), shape = RoundedCornerShape(dimens.cardCornerS))
            .padding(dimens.spacingL),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The icon circle is the same colour at 15% alpha, a little stronger than the row tint
            // behind it.
            Surface(modifier = Modifier.size(dimens.avatarS), shape = CircleShape, color = color.copy(alpha = 0.15f)) {
                Box(contentAlignment = Alignment.Center) {
                    Icon(imageVector = icon, contentDescription = null, tint = color, modifier = Modifier.size(dimens.iconS))
                }
            }
            Spacer(Modifier.width(dimens.spacingM))
            Column {
                Text(title, fontSize = dimens.fontM, fontWeight = FontWeight.Bold, color = textBlack)
                Text("$orders سفارش", fontSize = dimens.fontS, color = textGray)
            }
        }
        // The formatted price is followed by the currency word, and a non-positive amount shows as
        // the Persian zero before it.
        Text("${formatPrice(sales)} تومان", fontSize = dimens.fontM, fontWeight = FontWeight.ExtraBold, color = color)
    }
}

// Sales chart card: a title, one row per recent day with a proportional bar and
// the day's sales, and a period total when there are sales.
@Composable
private fun SalesChartCard(list: List<DailyStat>, dimens: AdaptiveDimens) {
    // An empty list is replaced by five zero days so the card keeps its shape. Otherwise only the
    // last ten entries are drawn.
    val displayData = if (list.isEmpty()) {
        listOf(
            DailyStat("شنبه", 0, 0),
            DailyStat("یکشنبه", 0, 0),
            DailyStat("دوشنبه", 0, 0),
            DailyStat("سه\u200cشنبه", 0, 0),
            DailyStat("چهارشنبه", 0, 0)
        )
    } else {
        list.takeLast(10)
    }
    // The largest sales value among the rows shown. It is the bar scale and may be zero.
    val maxSales = displayData.maxOfOrNull { it.sales } ?: 1L

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(
                elevation = dimens.elevationS,
                shape = RoundedCornerShape(dimens.cardCorner)
            ),
        shape = RoundedCornerShape(dimens.cardCorner),
        colors = CardDefaults.cardColors(containerColor = PureWhite)
    ) {
        Column(modifier = Modifier.padding(dimens.spacingL)) {
            Text(
                text = "روند فروش",
                color = TextBlack,
                fontSize = dimens.fontL,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.height(dimens.spacingM))

            // Each fill is sales over the largest value. With a maximum of 400, a day of 100 fills
            // a quarter of its track. Negative values clamp to 0, and a zero maximum gives 0 for
            // every row.
            displayData.forEach { stat ->
                val progress = if (maxSales > 0) (stat.sales.toFloat() / maxSales).coerceAtLeast(0f) else 0f
                Row(
                    modifier = Modifier.fillMaxWidth().padding(vertical = dimens.spacingS),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The fixed date width lines all tracks up on the same edge whatever the day
                    // name.
                    Text(
                        text = stat.date,
                        modifier = Modifier.width(dimens.imageM),
                        color = TextGray,
                        fontSize = dimens.fontS,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(dimens.spacingM)
                            .clip(RoundedCornerShape(dimens.spacingS))
                            .background(Color(0xFFF0F0F0))
                    ) {
                        // The coloured fill is drawn only for positive days, so a zero day shows
                        // the grey track alone.
                        if (stat.sales > 0) {
                            Box(
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .fillMaxWidth(progress)
                                    .clip(RoundedCornerShape(dimens.spacingS))
                                    .background(Brush.horizontalGradient(listOf(PrimaryBlue, PrimaryBlueLight)))
                            )
                        }
                    }
                    Spacer(modifier = Modifier.width(dimens.spacingM))
                    Text(
                        text = if (stat.sales > 0) formatPrice(stat.sales) else "۰",
                        modifier = Modifier.width(dimens.imageL),
                        color = if (stat.sales > 0) TextBlack else TextGray,
                        fontSize = dimens.fontS,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.End
                    )
                }
            }

            // The summary row appears only when the sum of the rows shown is positive, so the
            // five-day fallback never shows it.
            val totalSales = displayData.sumOf { it.sales }
            if (totalSales > 0) {
                Spacer(modifier = Modifier.height(dimens.spacingM))
                Divider(color = CardBorder)
                Spacer(modifier = Modifier.height(dimens.spacingS))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(text = "مجموع فروش دوره", color = TextGray, fontSize = dimens.fontS)
                    Text(text = formatPrice(totalSales), color = PrimaryBlue, fontSize = dimens.fontM, fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}

/**
 * One row of the products report: a rank badge, the product image or emoji tile, the name with its
 * sale count and amount, and an arrow button. The rank is one-based here.
 */
@Composable
fun ProductDetailCard(
    rank: Int, 
    product: TopProduct,
    dimens: AdaptiveDimens
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = dimens.spacingM),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // ۱. دایره شماره رتبه
        Surface(
            modifier = Modifier.size(dimens.avatarS),
            shape = CircleShape,
            color = when (rank) {
                // The ranks map 1 to 3 to the same colours TopProductsCard gives indices 0 to 2.
                // Any other rank, including zero or negatives, is grey.
                1 -> Color(0xFFFF6D00) // Orange
                2 -> Color(0xFFFFAB00) // Amber
                3 -> Color(0xFF4CAF50) // Green
                else -> Color(0xFFBDBDBD) // Gray
            }
        ) {
            Box(contentAlignment = Alignment.Center) {
                Text(
                    text = rank.toString(),
                    color = PureWhite,
                    fontSize = dimens.fontS,
                    fontWeight = FontWeight.Bold
                )
            }
        }

        Spacer(modifier = Modifier.width(dimens.spacingM))
        
        // ۲. تصویر محصول
        TopProductImage(product = product, dimens = dimens)
        
        Spacer(modifier = Modifier.width(dimens.spacingM))
        
        // ۳. اطلاعات محصول (اسم و تعداد فروش)
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The name is held to one line so the count-and-price row under it stays put.
            Text(
                text = product.name,
                color = TextBlack,
                fontSize = dimens.fontM,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Row(
                horizontalArrangement = Arrangement.spacedBy(dimens.spacingM),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "${product.count} فروش",
                    color = TextGray,
                    fontSize = dimens.fontS
                )
                Text(
                    text = "•",
                    color = TextGray,
                    fontSize = dimens.fontS
                )
                // The amount is count times 25000 as a Long, so 4 sales show 100000 formatted.
                Text(
                    text = formatPrice(product.count * 25000L),
                    color = PrimaryBlue,
                    fontSize = dimens.fontS,
                    fontWeight = FontWeight.Bold
                )
            }
        }
        
        // ۴. آیکن مشاهده جزئیات
        IconButton(
            onClick = { },
            modifier = Modifier.size(dimens.iconXL)
        ) {
            Icon(
                imageVector = Icons.Default.ArrowForward,
                contentDescription = "جزئیات",
                modifier = Modifier.size(dimens.iconS),
                tint = PrimaryBlue
            )
        }
    }
}

// Draws one transaction entry: its avatar, title, date, optional tracking code and amount.
@Composable
internal fun TransactionRow(title: String, date: String, amount: String, isDeposit: Boolean, trackingCode: String = "", dimens: AdaptiveDimens) {
    // The isDeposit flag drives the tile colour, the plus or minus icon and the amount colour
    // together.
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = dimens.spacingM),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Surface(
            modifier = Modifier.size(dimens.avatarS),
            shape = RoundedCornerShape(dimens.cardCornerS),
            color = if (isDeposit) SuccessGreen.copy(alpha = 0.1f) else ErrorRed.copy(alpha = 0.1f)
        ) {
            // Deposits get a green plus on a 10% green tile, and anything else a red minus on a
            // 10% red tile.
            Box(contentAlignment = Alignment.Center) { Icon(if (isDeposit) Icons.Default.Add else Icons.Default.Remove, null, Modifier.size(dimens.iconS), tint = if (isDeposit) SuccessGreen else ErrorRed) }
        }
        Spacer(Modifier.width(dimens.spacingM))
        // The weight lets the text column take the free width, so the amount keeps its place at
        // the end of the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(text = title, color = TextBlack, fontSize = dimens.fontM, fontWeight = FontWeight.Bold)
            Text(text = date, color = TextGray, fontSize = dimens.fontS)
            // The tracking line is added only for a non-empty code, so rows without one are a line
            // shorter.
            if (trackingCode.isNotEmpty()) {
                val persianLabel = "\u06A9\u062F \u067E\u06CC\u06AF\u06CC\u0631\u06CC" // "کد پیگیری"
                Text(
                    text = "$persianLabel: $trackingCode", 
                    color = TextGray, 
                    fontSize = dimens.fontXS
                )
            }
        }
        // The amount is shown exactly as passed in. Any formatting or sign is the caller's job.
        Text(
            text = amount,
            color = if (isDeposit) SuccessGreen else ErrorRed,
            fontSize = dimens.fontM,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * The score is drawn large inside a tinted rounded square, with the level name and description
 * stacked beside it.
 */
@Composable
internal fun PerformanceScore(level: String, score: String, color: Color, desc: String, dimens: AdaptiveDimens) {
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = dimens.spacingM), verticalAlignment = Alignment.CenterVertically) {
        Surface(modifier = Modifier.size(dimens.avatarS), shape = RoundedCornerShape(dimens.cardCornerS), color = color.copy(alpha = 0.1f)) {
            Box(contentAlignment = Alignment.Center) { Text(score, color = color, fontSize = dimens.fontM, fontWeight = FontWeight.ExtraBold) }
        }
        Spacer(modifier = Modifier.width(dimens.spacingM))
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start){
            Text(level, color = textBlack, fontSize = dimens.fontM, fontWeight = FontWeight.Bold)
            Text(desc, color = textGray, fontSize = dimens.fontS)
        }
    }
}

/**
 * A label and a coloured value pushed to opposite ends. Under right-to-left layout the label sits
 * on the right.
 */
@Composable
internal fun PerformanceRow(
    label: String,
    value: String,
    color: Color,
    dimens: AdaptiveDimens
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 0.dp, vertical = dimens.spacingM),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Text(text = label, color = textGray, fontSize = dimens.fontM)
        Text(
            text = value,
            color = color,
            fontSize = dimens.fontM,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * The same layout as PerformanceRow, but the value is always black.
 */
@Composable
internal fun SummaryRow(label: String, value: String, dimens: AdaptiveDimens) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 0.dp, vertical = dimens.spacingM),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Text(text = label, color = textGray, fontSize = dimens.fontM)
        Text(text = value, color = textBlack, fontSize = dimens.fontM, fontWeight = FontWeight.Bold)
    }
}

// Non-positive prices are shown as the Persian digit zero.
internal fun formatPrice(price: Long): String {
    // Zero and negative amounts return early, so the formatter only ever sees positive values.
    if (price <= 0) return "\u06f0"
    // A formatter for the Persian Iran locale is fetched on every call. It groups digits and uses
    // that locale's digits, so 1250000 comes out grouped and in Persian numerals.
    return NumberFormat.getInstance(Locale("fa", "IR")).format(price)
}

/**
 * The extension and the top-level function would share one JVM signature, so this renames the
 * extension on the JVM.
 */
@JvmName("formatPriceOf")
internal fun Long.formatPrice(): String = formatPrice(this)

// The average of an empty list is NaN, shown as zero like other non-positive prices.
internal fun Double.formatPrice(): String = formatPrice(if (isNaN()) 0L else toLong())

/**
 * A full-width tinted row with an icon and title at the start and the amount with the currency
 * word at the end. It uses the 8% fill and 30% border of DeliveryTypeCard.
 */
@Composable
private fun SalesDetailRow(vector: ImageVector, title: String, amount: Long, color: Color, dimens: AdaptiveDimens) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(dimens.cardCornerS),
        color = color.copy(alpha = 0.08f),
        border = BorderStroke(dimens.borderThickness, color.copy(alpha = 0.3f))
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(dimens.spacingL),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(vector, contentDescription = null, modifier = Modifier.size(dimens.iconM), tint = color)
                Spacer(modifier = Modifier.width(dimens.spacingM))
                Text(title, color = color, fontSize = dimens.fontM, fontWeight = FontWeight.Bold)
            }
            Text("${formatPrice(amount)} تومان", color = color, fontSize = dimens.fontM, fontWeight = FontWeight.ExtraBold)
        }
    }
}

/**
 * The dine-in tab has four items in a fixed order: the sales card, the monthly delivery row, the
 * monthly dine-in row and a trailing spacer.
 */
@Composable
private fun DineInReportTab(state: DashboardUiState, dimens: AdaptiveDimens) {
    val stats = state.stats
    LazyColumn(
        modifier = Modifier.fillMaxSize().padding(dimens.spacingM),
        verticalArrangement = Arrangement.spacedBy(dimens.spacingM)
    ) {
        // Like the overview cards, the built object's Content runs inside this item scope through
        // with.
        item { DineInSalesCardItem(dimens, stats) }
        // Monthly delivery sales go in the primary blue, the colour the overview uses for
        // delivery.
        item { DineInMonthlyDeliveryRow(dimens, stats) }
        // Monthly dine-in sales go in the success green, the colour the overview uses for dine-in.
        item { DineInMonthlyDineInRow(dimens, stats) }
        item { DineInSpacerItem(dimens) }
    }
}

@Composable
private fun LazyItemScope.DineInSalesCardItem(dimens: AdaptiveDimens, stats: DashboardStats) = with(DineInReportSalesCard(dimens, stats)) { Content() }

@Composable
private fun DineInMonthlyDeliveryRow(dimens: AdaptiveDimens, stats: DashboardStats) =
    SalesDetailRow(Icons.Default.LocalShipping, "فروش ماهانه ارسال با پیک", stats.monthlyDeliverySales, primaryBlue, dimens)

@Composable
private fun DineInMonthlyDineInRow(dimens: AdaptiveDimens, stats: DashboardStats) =
    SalesDetailRow(Icons.Default.Restaurant, "فروش ماهانه حضوری", stats.monthlyDineInSales, successGreen, dimens)

@Composable
private fun LazyItemScope.DineInSpacerItem(dimens: AdaptiveDimens) = with(DineInReportSpacer(dimens)) { Content() }

@Composable
private fun DepositReportTab(state: DashboardUiState, dimens: AdaptiveDimens) {
    LazyColumn(modifier = Modifier.fillMaxSize().padding(dimens.spacingM)) {
        // The total is summed from the transactions at each composition and handed over together
        // with the list. An empty list gives a total of zero.
        item { DepositReportItem(dimens, state.transactions.sumOf { it.amount }, state.transactions)(this) }
    }
}

@Composable
private fun PerformanceTab(state: DashboardUiState, dimens: AdaptiveDimens) {
    val perf = state.performanceData
    LazyColumn(
        modifier = Modifier.fillMaxSize().padding(dimens.spacingM),
        verticalArrangement = Arrangement.spacedBy(dimens.spacingM)
    ) {
        // The first and third items invoke the built value with it as receiver. The middle one
        // passes the item scope as an argument.
        item { with(PerformanceOverallItem(dimens, perf)) { invoke() } }
        item { PerformanceCardItem(dimens, perf)(this) }
        item { with(PerformanceSatisfactionItem(dimens, perf)) { invoke() } }
    }
}

@Composable
private fun ProductsReportTab(state: DashboardUiState, dimens: AdaptiveDimens) {
    // Products are shown in the order stats already holds, and an empty list leaves the column
    // blank.
    val products = state.stats.topProducts
    LazyColumn(modifier = Modifier.fillMaxSize().padding(dimens.spacingM)) {
        // Ranks are the index plus one, so the badge colours line up with TopProductsCard's first
        // three.
        items(products.size) { index -> ProductDetailCard(index + 1, products[index], dimens) }
    }
}
