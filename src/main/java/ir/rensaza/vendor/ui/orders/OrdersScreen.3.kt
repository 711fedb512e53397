package ir.rensaza.vendor.ui.orders

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.LocalOffer
import androidx.compose.material.icons.filled.LocalShipping
import androidx.compose.material.icons.filled.MoneyOff
import androidx.compose.material.icons.filled.Payment
import androidx.compose.material.icons.filled.Payments
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Restaurant
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.CardBorder
import ir.rensaza.vendor.ui.theme.ErrorRed
import ir.rensaza.vendor.ui.theme.PrimaryBlue
import ir.rensaza.vendor.ui.theme.SuccessGreen
import ir.rensaza.vendor.ui.theme.TextBlack
import ir.rensaza.vendor.ui.theme.TextGray
import ir.rensaza.vendor.ui.theme.WarningOrange

@Composable
private fun OrderDetailContent(
    order: VendorOrder,
    couriers: List<CourierInfo>,
    viewModel: OrdersViewModel,
    isConfirming: Boolean,
    dimens: AdaptiveDimens,
    onDismiss: () -> Unit,
    onConfirmOrder: (minutes: Int) -> Unit,
    onStatusChange: (String) -> Unit,
    onCourierSelected: (orderId: Int, courierName: String) -> Unit,
    onExternalCourier: () -> Unit
) {
    val context = LocalContext.current
    val scrollState = rememberScrollState()

    // Any status outside the six known values gets the neutral gray, so a new backend status still
    // renders, just without a dedicated colour.
    val statusColor = when(order.status) {
        "pending" -> Color(0xFFFF9800)
        "confirmed" -> Color(0xFF2196F3)
        "preparing" -> Color(0xFF9C27B0)
        "delivering" -> Color(0xFF3F51B5)
        "delivered" -> Color(0xFF4CAF50)
        "cancelled" -> Color(0xFFF44336)
        else -> TextGray
    }

    // Unknown statuses show the raw status string instead of a translated label, so the chip is
    // never blank.
    val statusText = when(order.status) {
        "pending" -> "در انتظار"
        "confirmed" -> "تأیید شده"
        "preparing" -> "در حال آماده‌سازی"
        "delivering" -> "در حال ارسال"
        "delivered" -> "تحویل شده"
        "cancelled" -> "لغو شده"
        else -> order.status
    }

    // Dine-in is detected only by the exact string "dine_in"; any other orderType, including
    // empty, is treated as courier delivery throughout this screen.
    val isDineIn = order.orderType == "dine_in"
    // Seeded only when this composable first enters composition. Later changes to
    // order.preparationTime do not reset it while the dialog stays composed.
    var preparationTime by remember {
        // A null, non-numeric or out-of-range value is normalised. "abc" or null gives 20, "3"
        // gives 5 and "120" gives 90, so the field always opens inside 5..90.
        mutableIntStateOf(
            order.preparationTime?.toIntOrNull()?.coerceIn(5, 90) ?: 20
        )
    }

    // State برای دیالوگ پیک‌ها
    var selectedCourier by remember { mutableStateOf<CourierInfo?>(null) }
    // Controls the courier picker dialog drawn after the main Column. It is separate from
    // selectedCourier, so closing the dialog keeps the last pick.
    var showCourierDialog by remember { mutableStateOf(false) }

    // Built once here and used by the confirm button inside the courier dialog.
    val buttonColors = ButtonDefaults.buttonColors(
        containerColor = PrimaryBlue,
        contentColor = Color.White
    )

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .verticalScroll(scrollState)
            .background(Color.White)
            .padding(horizontal = dimens.spacingXL)
            .padding(top = dimens.spacingL, bottom = dimens.spacingXXL),
        horizontalAlignment = Alignment.Start
    ) {
        // ========== هدر ==========
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(horizontalAlignment = Alignment.Start) {
                    Text(
                        order.customerName,
                        fontSize = dimens.fontXL,
                        fontWeight = FontWeight.Bold,
                        color = TextBlack
                    )
                    // The order id is shown for reference only. The copy button next to it copies
                    // the customer name, not this id.
                    Text(
                        "کد سفارش: ${order.orderId}",
                        fontSize = dimens.fontXS,
                        color = TextGray
                    )
                }

                Spacer(Modifier.width(dimens.spacingM))

                // Copies the customer name as plain text under the label "customer" and confirms
                // with a short toast.
                IconButton(
                    onClick = {
                        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        val clip = ClipData.newPlainText("customer", order.customerName)
                        clipboard.setPrimaryClip(clip)
                        Toast.makeText(context, "نام مشتری کپی شد", Toast.LENGTH_SHORT).show()
                    },
                    modifier = Modifier.size(dimens.iconXL)
                ) {
                    Icon(
                        Icons.Default.ContentCopy,
                        null,
                        Modifier.size(dimens.iconS),
                        tint = PrimaryBlue
                    )
                }
            }

            Row(
                horizontalArrangement = Arrangement.spacedBy(dimens.spacingS),
                verticalAlignment = Alignment.Top
            ) {
                // The green "حضوری" badge appears only for dine-in orders. The status chip beside
                // it is always shown.
                if (isDineIn) {
                    Surface(
                        shape = RoundedCornerShape(dimens.cardCornerS / 2),
                        color = Color(0xFFE8F5E9)
                    ) {
                        Row(
                            modifier = Modifier.padding(horizontal = dimens.spacingM, vertical = dimens.spacingXS),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(
                                Icons.Default.Restaurant,
                                null,
                                Modifier.size(dimens.iconXS),
                                tint = SuccessGreen
                            )
                            Spacer(Modifier.width(dimens.spacingXS))
                            Text(
                                "حضوری",
                                fontSize = dimens.fontS,
                                fontWeight = FontWeight.Bold,
                                color = SuccessGreen
                            )
                        }
                    }
                }

                // The chip background is the status colour at 15% alpha, so the text in the full
                // status colour stays readable on it.
                Surface(
                    shape = RoundedCornerShape(dimens.cardCornerS / 2),
                    color = statusColor.copy(alpha = 0.15f)
                ) {
                    Text(
                        statusText,
                        fontSize = dimens.fontS,
                        fontWeight = FontWeight.Bold,
                        color = statusColor,
                        modifier = Modifier.padding(horizontal = dimens.spacingM, vertical = dimens.spacingXS)
                    )
                }
            }
        }

        Spacer(Modifier.height(dimens.spacingL))

        // ========== بخش نوع سفارش برای پیک ==========
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .shadow(dimens.elevationS, RoundedCornerShape(dimens.cardCorner)),
            shape = RoundedCornerShape(dimens.cardCorner),
            colors = CardDefaults.cardColors(
                containerColor = if (isDineIn) Color(0xFFE8F5E9) else PrimaryBlue.copy(alpha = 0.06f)
            ),
            border = BorderStroke(dimens.borderThickness * 1.5f, if (isDineIn) SuccessGreen.copy(alpha = 0.4f) else PrimaryBlue.copy(alpha = 0.3f))
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(dimens.spacingL),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Surface(
                    modifier = Modifier.size(dimens.avatarM),
                    shape = CircleShape,
                    color = if (isDineIn) SuccessGreen else PrimaryBlue
                ) {
                    Icon(
                        if (isDineIn) Icons.Default.Restaurant else Icons.Default.LocalShipping,
                        null,
                        tint = Color.White,
                        modifier = Modifier.padding(dimens.spacingM)
                    )
                }
                Spacer(Modifier.width(dimens.spacingL))
                Column(
                    modifier = Modifier.weight(1f),
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        if (isDineIn) "مراجعه حضوری" else "ارسال با پیک",
                        fontSize = dimens.fontXL,
                        fontWeight = FontWeight.ExtraBold,
                        color = if (isDineIn) SuccessGreen else PrimaryBlue
                    )
                    Text(
                        if (isDineIn) "مشتری خودش به رستوران میاد - هزینه ارسال صفر"
                        else "تحویل در آدرس مشتری",
                        fontSize = dimens.fontS,
                        color = TextGray
                    )
                }
            }
        }

        Spacer(Modifier.height(dimens.spacingL))

        // ========== اطلاعات مشتری ==========
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .shadow(dimens.elevationS, RoundedCornerShape(dimens.cardCorner)),
            shape = RoundedCornerShape(dimens.cardCorner),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            border = BorderStroke(dimens.borderThickness, Color(0xFFEEEEEE))
        ) {
            Column(
                modifier = Modifier.padding(dimens.spacingL),
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Surface(
                        modifier = Modifier.size(dimens.avatarS),
                        shape = CircleShape,
                        color = PrimaryBlue.copy(alpha = 0.1f)
                    ) {
                        Icon(
                            Icons.Default.Person,
                            null,
                            tint = PrimaryBlue,
                            modifier = Modifier.padding(dimens.spacingS)
                        )
                    }
                    Spacer(Modifier.width(dimens.spacingM))
                    Text(
                        "اطلاعات مشتری",
                        fontSize = dimens.fontL,
                        fontWeight = FontWeight.Bold,
                        color = TextBlack
                    )
                }

                Spacer(Modifier.height(dimens.spacingL))

                CustomerDetailRow(
                    "نام مشتری",
                    order.customerName,
                    dimens = dimens
                )

                // The phone row is skipped when the number is empty, so the dial action never gets
                // a bare "tel:" URI.
                if (order.customerPhone.isNotEmpty()) {
                    // ACTION_DIAL only opens the dialer with the number filled in. The user still
                    // places the call, so no call permission is involved.
                    CustomerDetailRow(
                        "شماره تماس",
                        order.customerPhone,
                        isClickable = true,
                        dimens = dimens,
                        onClick = {
                            context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${order.customerPhone}")))
                        }
                    )
                }

                // For dine-in orders the stored address is not shown. A fixed "visit the
                // restaurant" text replaces it.
                if (!isDineIn) {
                    CustomerDetailRow(
                        "آدرس",
                        order.address,
                        isMultiline = true,
                        dimens = dimens
                    )
                } else {
                    CustomerDetailRow(
                        "آدرس",
                        "مراجعه حضوری به رستوران",
                        isMultiline = true,
                        dimens = dimens
                    )
                }

                // Date and time are joined as-is with " - " and are not parsed or reformatted
                // here.
                CustomerDetailRow(
                    "زمان ثبت",
                    "${order.date} - ${order.time}",
                    dimens = dimens
                )
            }
        }

        Spacer(Modifier.height(dimens.spacingL))

        // ========== اقلام سفارش ==========
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .shadow(dimens.elevationS, RoundedCornerShape(dimens.cardCorner)),
            shape = RoundedCornerShape(dimens.cardCorner),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            border = BorderStroke(dimens.borderThickness, Color(0xFFEEEEEE))
        ) {
            Column(
                modifier = Modifier.padding(dimens.spacingL),
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Surface(
                        modifier = Modifier.size(dimens.avatarS),
                        shape = CircleShape,
                        color = PrimaryBlue.copy(alpha = 0.1f)
                    ) {
                        Icon(
                            Icons.Default.Restaurant,
                            null,
                            tint = PrimaryBlue,
                            modifier = Modifier.padding(dimens.spacingS)
                        )
                    }
                    Spacer(Modifier.width(dimens.spacingM))
                    Text(
                        "اقلام سفارش",
                        fontSize = dimens.fontL,
                        fontWeight = FontWeight.Bold,
                        color = TextBlack
                    )
                }

                Spacer(Modifier.height(dimens.spacingM))

                // Each line shows price × quantity. For example, price 45,000 with quantity 2
                // shows 90,000 تومان.
                order.items.forEachIndexed { index, item ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = dimens.spacingM),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Column(horizontalAlignment = Alignment.Start) {
                            Text(
                                item.name,
                                fontSize = dimens.fontM,
                                fontWeight = FontWeight.Bold,
                                color = TextBlack
                            )
                            // The size line appears only when the item has a non-empty size.
                            if (item.size.isNotEmpty()) {
                                Text(
                                    "سایز: ${item.size}",
                                    fontSize = dimens.fontS,
                                    color = TextGray
                                )
                            }
                            Text(
                                "تعداد: ${item.quantity}",
                                fontSize = dimens.fontS,
                                color = TextGray
                            )
                        }
                        Text(
                            "${formatPrice(item.price * item.quantity)} تومان",
                            fontSize = dimens.fontM,
                            fontWeight = FontWeight.Bold,
                            color = PrimaryBlue
                        )
                    }
                    // Dividers go only between items, never after the last one. The divider below
                    // the loop separates the list from the total.
                    if (index < order.items.size - 1) {
                        Divider(color = Color(0xFFEEEEEE))
                    }
                }

                Divider(Modifier.padding(vertical = dimens.spacingM), color = Color(0xFFEEEEEE))

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        "جمع کل",
                        fontSize = dimens.fontL,
                        fontWeight = FontWeight.Bold,
                        color = TextBlack
                    )
                    // This is order.totalPrice as stored and is not recomputed from the item lines
                    // above.
                    Text(
                        "${formatPrice(order.totalPrice)} تومان",
                        fontSize = dimens.fontXL,
                        fontWeight = FontWeight.ExtraBold,
                        color = PrimaryBlue
                    )
                }
            }
        }

        Spacer(Modifier.height(dimens.spacingL))

        // ========== اطلاعات تکمیلی ==========
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .shadow(dimens.elevationS, RoundedCornerShape(dimens.cardCorner)),
            shape = RoundedCornerShape(dimens.cardCorner),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            border = BorderStroke(dimens.borderThickness, Color(0xFFEEEEEE))
        ) {
            Column(
                modifier = Modifier.padding(dimens.spacingL),
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Surface(
                        modifier = Modifier.size(dimens.avatarS),
                        shape = CircleShape,
                        color = PrimaryBlue.copy(alpha = 0.1f)
                    ) {
                        Icon(
                            Icons.Default.Info,
                            null,
                            tint = PrimaryBlue,
                            modifier = Modifier.padding(dimens.spacingS)
                        )
                    }
                    Spacer(Modifier.width(dimens.spacingM))
                    Text(
                        "اطلاعات تکمیلی",
                        fontSize = dimens.fontL,
                        fontWeight = FontWeight.Bold,
                        color = TextBlack
                    )
                }

                Spacer(Modifier.height(dimens.spacingM))

                // تعیین زمان آماده‌سازی
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(dimens.cardCornerS),
                    color = Color(0xFFF8F9FA)
                ) {
                    // Accepts only text that parses as an Int, and clamps it to 5..90. Typing "2"
                    // becomes 5, typing "150" becomes 90, and clearing the field is ignored, so
                    // the last valid value stays.
                    OutlinedTextField(
                        value = preparationTime.toString(),
                        onValueChange = { value ->
                            value.toIntOrNull()?.let { time ->
                                preparationTime = time.coerceIn(5, 90)
                            }
                        },
                        label = { Text("مدت زمان آماده‌سازی (دقیقه)") },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(dimens.spacingM),
                        enabled = order.status == "pending",
                        shape = RoundedCornerShape(dimens.cardCornerS),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedBorderColor = PrimaryBlue,
                            focusedContainerColor = Color.White,
                            unfocusedContainerColor = Color.White
                        ),
                        suffix = {
                            Text(
                                "دقیقه",
                                fontSize = dimens.fontS,
                                color = PrimaryBlue,
                                fontWeight = FontWeight.Bold
                            )
                        },
                        isError = preparationTime !in 5..90,
                        supportingText = {
                            if (preparationTime !in 5..90) {
                                Text("زمان باید بین ۵ تا ۹۰ دقیقه باشد", color = ErrorRed, fontSize = dimens.fontXS)
                            }
                        }
                    )
                }

                Spacer(Modifier.height(dimens.spacingM))

                InfoRow(
                    Icons.Default.LocalShipping,
                    "نوع تحویل",
                    if (isDineIn) "مراجعه حضوری" else "ارسال با پیک",
                    dimens
                )

                // Dine-in always shows free delivery, whatever order.deliveryPrice holds.
                if (isDineIn) {
                    InfoRow(
                        Icons.Default.Payments,
                        "هزینه ارسال",
                        "رایگان (حضوری)",
                        dimens,
                        true
                    )
                } else {
                    // Zero or negative deliveryPrice shows "رایگان" instead of a price.
                    InfoRow(
                        Icons.Default.Payments,
                        "هزینه ارسال",
                        if (order.deliveryPrice > 0L) "${formatPrice(order.deliveryPrice)} تومان" else "رایگان",
                        dimens
                    )
                }

                // Both discount rows depend only on a non-empty code. An amount with no code is
                // not shown here, but it is still subtracted in the payable total below.
                if (order.discountCode.isNotEmpty()) {
                    Divider(Modifier.padding(vertical = dimens.spacingM), color = Color(0xFFEEEEEE))
                    InfoRow(
                        Icons.Default.LocalOffer,
                        "کد تخفیف",
                        order.discountCode,
                        dimens,
                        true
                    )
                    InfoRow(
                        Icons.Default.MoneyOff,
                        "مبلغ تخفیف",
                        "${formatPrice(order.discountAmount)} تومان",
                        dimens,
                        true
                    )
                }

                Divider(Modifier.padding(vertical = dimens.spacingM), color = Color(0xFFEEEEEE))

                // Payable = totalPrice + deliveryPrice − discountAmount. For example, 250,000 +
                // 30,000 − 20,000 shows 260,000 تومان.
                InfoRow(
                    Icons.Default.Payment,
                    "مبلغ پرداختی",
                    "${formatPrice(order.totalPrice + order.deliveryPrice - order.discountAmount)} تومان",
                    dimens,
                    false,
                    true
                )
            }
        }

        // توضیحات
        if (order.note.isNotEmpty()) {
            // The whole note card, including its spacer, is left out when the note is empty.
            Spacer(Modifier.height(dimens.spacingL))

            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .shadow(dimens.elevationS, RoundedCornerShape(dimens.cardCorner)),
                shape = RoundedCornerShape(dimens.cardCorner),
                colors = CardDefaults.cardColors(containerColor = Color(0xFFFFF8E1)),
                border = BorderStroke(dimens.borderThickness, WarningOrange.copy(alpha = 0.3f))
            ) {
                Column(
                    modifier = Modifier.padding(dimens.spacingL),
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            Icons.Default.Description,
                            null,
                            Modifier.size(dimens.iconM),
                            tint = WarningOrange
                        )
                        Spacer(Modifier.width(dimens.spacingM))
                        Text(
                            "توضیحات مشتری",
                            fontSize = dimens.fontM,
                            fontWeight = FontWeight.Bold,
                            color = WarningOrange
                        )
                    }
                    Spacer(Modifier.height(dimens.spacingS))
                    Text(
                        order.note,
                        fontSize = dimens.fontM,
                        color = TextBlack,
                        lineHeight = dimens.fontXXL
                    )
                }
            }
        }

        // ========== اختصاص پیک ==========
        if (listOf("preparing", "delivering").contains(order.status) && !isDineIn) {
            // The courier section appears only for preparing or delivering orders that are not
            // dine-in.
            Spacer(Modifier.height(dimens.spacingL))

            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .shadow(dimens.elevationM, RoundedCornerShape(dimens.cardCorner)),
                shape = RoundedCornerShape(dimens.cardCorner),
                colors = CardDefaults.cardColors(containerColor = Color.White),
                border = BorderStroke(dimens.borderThickness * 1.5f, PrimaryBlue.copy(alpha = 0.3f))
            ) {
                Column(
                    modifier = Modifier.padding(dimens.spacingL),
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Surface(
                                modifier = Modifier.size(dimens.avatarS),
                                shape = CircleShape,
                                color = PrimaryBlue.copy(alpha = 0.1f)
                            ) {
                                Icon(
                                    Icons.Default.LocalShipping,
                                    null,
                                    tint = PrimaryBlue,
                                    modifier = Modifier.padding(dimens.spacingS)
                                )
                            }
                            Spacer(Modifier.width(dimens.spacingM))
                            Text(
                                "اختصاص پیک",
                                fontSize = dimens.fontL,
                                fontWeight = FontWeight.Bold,
                                color = TextBlack
                            )
                        }

                        // Hands the order to an external courier through the caller. The in-app
                        // selection below is not used for that path.
                        OutlinedButton(
                            onClick = { onExternalCourier() },
                            modifier = Modifier.height(dimens.buttonHeightS),
                            shape = RoundedCornerShape(dimens.cardCornerS),
                            border = BorderStroke(dimens.borderThickness * 1.5f, WarningOrange),
                            contentPadding = PaddingValues(horizontal = dimens.spacingL)
                        ) {
                            Text(
                                "پیک خارجی",
                                fontSize = dimens.fontS,
                                fontWeight = FontWeight.Bold,
                                color = WarningOrange
                            )
                        }
                    }

                    Spacer(Modifier.height(dimens.spacingL))

                    // فیلد فقط‌خواندنی؛ با لمس، دیالوگ انتخاب پیک باز می‌شود
                    OutlinedTextField(
                        value = selectedCourier?.name ?: "",
                        onValueChange = {},
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { showCourierDialog = true },
                        readOnly = true,
                        label = { Text("پیک", fontSize = dimens.fontS) },
                        placeholder = { Text("انتخاب پیک", fontSize = dimens.fontS, color = TextGray) },
                        trailingIcon = {
                            IconButton(onClick = { showCourierDialog = true }) {
                                Icon(
                                    Icons.Default.ArrowDropDown,
                                    null,
                                    Modifier.size(dimens.iconM),
                                    tint = PrimaryBlue
                                )
                            }
                        },
                        shape = RoundedCornerShape(dimens.cardCornerS),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedBorderColor = PrimaryBlue,
                            unfocusedBorderColor = CardBorder
                        )
                    )

                    // The send button exists only after a courier has been picked in the dialog.
                    if (selectedCourier != null) {
                        Spacer(Modifier.height(dimens.spacingL))

                        // selectedCourier is a delegated state property, so it cannot be
                        // smart-cast. The let reads it once and passes its id and name together.
                        Button(
                            onClick = {
                                selectedCourier?.let { courier ->
                                    onCourierSelected(courier.id, courier.name)
                                }
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(dimens.buttonHeightL),
                            shape = RoundedCornerShape(dimens.cardCornerS),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = SuccessGreen,
                                contentColor = Color.White
                            )
                        ) {
                            Text(
                                "ارسال سفارش به ${selectedCourier?.name ?: ""}",
                                fontSize = dimens.fontM,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }
            }
        }

        // سفارش حضوری نیازی به پیک ندارد
        if (isDineIn) {
            Spacer(Modifier.height(dimens.spacingL))

            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(dimens.cardCorner),
                color = Color(0xFFE8F5E9),
                border = BorderStroke(dimens.borderThickness, SuccessGreen.copy(alpha = 0.3f))
            ) {
                Row(
                    modifier = Modifier.padding(dimens.spacingL),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        Icons.Default.Restaurant,
                        null,
                        Modifier.size(dimens.iconXL),
                        tint = SuccessGreen
                    )
                    Spacer(Modifier.width(dimens.spacingL))
                    Column {
                        Text(
                            "این سفارش حضوری است",
                            fontSize = dimens.fontM,
                            fontWeight = FontWeight.Bold,
                            color = SuccessGreen
                        )
                        Text(
                            "نیازی به اختصاص پیک نیست",
                            fontSize = dimens.fontS,
                            color = TextGray
                        )
                    }
                }
            }
        }

        Spacer(Modifier.height(dimens.spacingXL))

        // ========== اقدامات سفارش ==========
        if (!listOf("delivered", "cancelled").contains(order.status)) {
            // Delivered and cancelled orders get a closing banner instead of actions. Statuses
            // other than pending, confirmed, preparing and delivering fall to the empty else
            // branch and show no action button.
            when (order.status) {
                "preparing", "confirmed" -> {
                    // One panel serves both confirmed and preparing. Its completion moves dine-in
                    // orders straight to "delivered", skipping "delivering", and sends courier
                    // orders to "delivering".
                    KitchenProgressPanel(order, isDineIn, isConfirming, dimens) {
                        onStatusChange(if (isDineIn) "delivered" else "delivering")
                    }
                }

                // دکمه تأیید سفارش
                "pending" -> {
                    // Recomputed on every recomposition from the current preparationTime. The
                    // button is disabled when this is false or a confirmation is in flight.
                    val isValid = preparationTime in 5..90
                    Button(
                        onClick = {
                            if (isValid) {
                                // Passes the clamped minutes chosen in the preparation field
                                // above, not the value stored on the order.
                                onConfirmOrder(preparationTime)
                            } else {
                                Toast.makeText(context, "زمان آماده‌سازی باید بین ۵ تا ۹۰ دقیقه باشد", Toast.LENGTH_SHORT).show()
                            }
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(dimens.buttonHeightL),
                        enabled = !isConfirming && isValid,
                        shape = RoundedCornerShape(dimens.cardCorner),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color(0xFF2196F3),
                            contentColor = Color.White,
                            disabledContainerColor = Color(0xFFBDBDBD),
                            disabledContentColor = Color.White
                        )
                    ) {
                        // While confirming, a spinner and wait text replace the icon and label.
                        // Together with enabled = false this blocks a second confirm tap.
                        if (isConfirming) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(dimens.iconL),
                                color = Color.White,
                                strokeWidth = 2.5.dp
                            )
                            Spacer(Modifier.width(dimens.spacingM))
                            Text("در حال تأیید...", fontSize = dimens.fontL, fontWeight = FontWeight.Bold, color = Color.White)
                        } else {
                            Icon(Icons.Default.CheckCircle, null, tint = Color.White, modifier = Modifier.size(dimens.iconL))
                            Spacer(Modifier.width(dimens.spacingM))
                            Text(
                                "تأیید سفارش ($preparationTime دقیقه)",
                                fontSize = dimens.fontL,
                                fontWeight = FontWeight.Bold,
                                color = Color.White
                            )
                        }
                    }
                }

                // دکمه تحویل نهایی
                "delivering" -> {
                    // The final delivery step for courier orders shares the isConfirming flag, so
                    // it is also blocked while any status request runs.
                    Button(
                        onClick = { onStatusChange("delivered") },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(dimens.buttonHeightL),
                        enabled = !isConfirming,
                        shape = RoundedCornerShape(dimens.cardCorner),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color(0xFF4CAF50),
                            contentColor = Color.White,
                            disabledContainerColor = Color(0xFFBDBDBD)
                        )
                    ) {
                        if (isConfirming) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(dimens.iconL),
                                color = Color.White,
                                strokeWidth = 2.5.dp
                            )
                            Spacer(Modifier.width(dimens.spacingM))
                            Text("لطفاً صبر کنید...", fontSize = dimens.fontL, fontWeight = FontWeight.Bold, color = Color.White)
                        } else {
                            Icon(Icons.Default.Check, null, tint = Color.White, modifier = Modifier.size(dimens.iconL))
                            Spacer(Modifier.width(dimens.spacingM))
                            Text("تحویل سفارش", fontSize = dimens.fontL, fontWeight = FontWeight.Bold, color = Color.White)
                        }
                    }
                }

                else -> {}
            }
        } else {
            // سفارش تموم شده
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(dimens.cardCornerS),
                color = if (order.status == "delivered") Color(0xFFE8F5E9) else Color(0xFFFFEBEE)
            ) {
                Text(
                    text = if (order.status == "delivered") "سفارش تحویل شده است" else "سفارش لغو شده است",
                    fontSize = dimens.fontM,
                    fontWeight = FontWeight.Bold,
                    color = if (order.status == "delivered") SuccessGreen else ErrorRed,
                    modifier = Modifier.padding(dimens.spacingL),
                    textAlign = TextAlign.Center
                )
            }
        }

        Spacer(Modifier.height(dimens.spacingL))

        // دکمه بستن
        OutlinedButton(
            onClick = onDismiss,
            modifier = Modifier
                .fillMaxWidth()
                .height(dimens.buttonHeight),
            shape = RoundedCornerShape(dimens.cardCorner),
            border = BorderStroke(dimens.borderThickness * 1.5f, CardBorder)
        ) {
            Icon(Icons.Default.Close, null, tint = TextGray, modifier = Modifier.size(dimens.iconM))
            Spacer(Modifier.width(dimens.spacingM))
            Text("بستن", fontSize = dimens.fontM, fontWeight = FontWeight.Bold, color = TextGray)
        }
    }

    // ========================================
    // دیالوگ انتخاب پیک
    // ========================================
    if (showCourierDialog) {
        // usePlatformDefaultWidth = false lets the dialog span the full screen width, and
        // decorFitsSystemWindows = false lets it draw behind the system bars. Tapping outside or
        // pressing back only hides it.
        Dialog(
            onDismissRequest = { showCourierDialog = false },
            properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false)
        ) {
            // The Surface itself is transparent. The 40% black background acts as the scrim behind
            // the white panel.
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.4f)),
                color = Color.Transparent
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxHeight()
                        .background(Color.White)
                        .padding(dimens.spacingL)
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            "انتخاب پیک",
                            fontSize = dimens.fontL,
                            fontWeight = FontWeight.Bold,
                            color = PrimaryBlue
                        )
                        IconButton(onClick = { showCourierDialog = false }) {
                            Icon(Icons.Default.Close, null, tint = TextGray)
                        }
                    }

                    Spacer(Modifier.height(dimens.spacingL))

                    // With no couriers, only the message and the close icon are shown. There is no
                    // confirm button, so nothing can be selected.
                    if (couriers.isEmpty()) {
                        Text("📋 هیچ پیکی یافت نشد", color = TextGray)
                    } else {
                        // لیست پیک‌ها
                        LazyColumn(modifier = Modifier.weight(1f)) {
                            // Selection compares with CourierInfo equality against the stored
                            // selection.
                            items(couriers) { courier ->
                                val isSelected = selectedCourier == courier
                                Card(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(vertical = dimens.spacingS)
                                        .clickable { selectedCourier = courier },
                                    shape = RoundedCornerShape(dimens.cardCorner),
                                    colors = CardDefaults.cardColors(
                                        containerColor = if (isSelected) PrimaryBlue.copy(alpha = 0.1f) else Color.White
                                    ),
                                    border = BorderStroke(
                                        dimens.borderThickness,
                                        if (isSelected) PrimaryBlue else Color(0xFFEEEEEE)
                                    )
                                ) {
                                    Text(
                                        courier.name,
                                        fontWeight = FontWeight.Bold,
                                        fontSize = dimens.fontM,
                                        color = if (isSelected) PrimaryBlue else TextBlack,
                                        modifier = Modifier.padding(dimens.spacingL)
                                    )
                                }
                            }
                        }

                        Spacer(Modifier.height(dimens.spacingL))

                        // دکمه‌های اقدام
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween
                        ) {
                            // Closes without clearing the selection. A courier tapped before
                            // closing stays selected.
                            OutlinedButton(
                                onClick = { showCourierDialog = false },
                                modifier = Modifier.weight(1f)
                            ) {
                                Text("بستن")
                            }
                            Spacer(Modifier.width(dimens.spacingM))
                            // Confirm only closes the dialog. The selection was already stored on
                            // tap, and sending happens later through the green button on the main
                            // screen.
                            Button(
                                onClick = { showCourierDialog = false },
                                modifier = Modifier.weight(1f),
                                enabled = selectedCourier != null,
                                colors = buttonColors
                            ) {
                                Text("تأیید")
                            }
                        }
                    }
                }
            }
        }
    }
}
