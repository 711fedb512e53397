/*
 * Renders the vendor management area in Compose around one remembered ManagementViewModel, whose
 * uiState StateFlow every composable here except the fallback section collects. The root
 * composable loads all data once and then shows either a menu list or a single section chosen by
 * the selectedSection string: couriers, users, settings, history, password, or a fallback notice
 * for any other key. Sections change data only through view-model calls such as add, toggle,
 * delete, save, change password and export, and return to the menu through an onBack that sets the
 * section to null. Success and error messages in the state appear as timed snackbars over
 * whichever view is showing. Shared building blocks (menu rows, cards, info rows, radio rows,
 * empty states) take every size from AdaptiveDimens, so the sections look alike.
 */
package ir.rensaza.vendor.ui.management

import android.graphics.Bitmap
import android.provider.MediaStore
import android.util.Base64
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.DeliveryDining
import androidx.compose.material.icons.filled.DirectionsBike
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.material.icons.filled.TwoWheeler
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Snackbar
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import ir.rensaza.vendor.MyApplication
import ir.rensaza.vendor.data.remote.VendorTokenManager
import ir.rensaza.vendor.ui.orders.formatPrice
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.BorderLight
import ir.rensaza.vendor.ui.theme.ErrorRed
import ir.rensaza.vendor.ui.theme.PrimaryBlue
import ir.rensaza.vendor.ui.theme.PureWhite
import ir.rensaza.vendor.ui.theme.SuccessGreen
import ir.rensaza.vendor.ui.theme.TextBlack
import ir.rensaza.vendor.ui.theme.TextGray
import ir.rensaza.vendor.ui.theme.adaptiveDimens
import ir.rensaza.vendor.ui.theme.cardBorder
import ir.rensaza.vendor.ui.theme.coolGray
import ir.rensaza.vendor.ui.theme.errorRed
import ir.rensaza.vendor.ui.theme.lightGray
import ir.rensaza.vendor.ui.theme.primaryBlue
import ir.rensaza.vendor.ui.theme.primaryBlueLight
import ir.rensaza.vendor.ui.theme.pureWhite
import ir.rensaza.vendor.ui.theme.successGreen
import ir.rensaza.vendor.ui.theme.textBlack
import ir.rensaza.vendor.ui.theme.textGray
import ir.rensaza.vendor.ui.theme.warningOrange
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.delay

/**
 * Light green colour constant; internal, so other files in the same module can use it.
 */
internal val GreenLight = Color(0xFFE8F5E9)
/**
 * Neutral grey fill, used here behind the default logo placeholder and behind the avatar of an
 * inactive courier in CourierCard.
 */
internal val SurfaceGray = Color(0xFFF5F5F5)

/**
 * Entry composable for the management area. It creates the view model, starts the first load,
 * forces right-to-left layout, and picks the visible view from uiState.selectedSection. It also
 * overlays the success and error snackbars on top of that view. onLogout is not used here; it is
 * only handed to the menu content.
 */
@Composable
fun ManagementScreen(
    onLogout: () -> Unit = {}
) {
    val dimens = adaptiveDimens()
    // remember keeps this one instance across recompositions only. If the screen leaves
    // composition and comes back, a new view model is built and its data loaded again, because
    // remember does not outlive the composition.
    val viewModel = remember { ManagementViewModel() }
    // The State holder is kept as well as the delegated value so that ManagementLazyContent
    // receives the holder and can read the current value when its items compose, instead of a
    // value captured at this point.
    val uiStateHolder = viewModel.uiState.collectAsState()
    val uiState by uiStateHolder
    val context = LocalContext.current

    // Keyed on Unit, so loadAllData runs once when this composable enters composition and is not
    // repeated on recomposition.
    LaunchedEffect(Unit) { viewModel.loadAllData() }

    // The management screen is always laid out right-to-left.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        // Children are drawn in order, so the two snackbars added after the main content sit on
        // top of it within this full-size Box.
        Box(modifier = Modifier.fillMaxSize().background(pureWhite)) {
            // A null section shows the menu; every section's back action calls selectSection(null)
            // to return here.
            if (uiState.selectedSection == null) {
                // The menu items come from ManagementLazyContent, which is passed in as the
                // LazyColumn's content lambda together with the state holder, the logout callback,
                // the view model and the Android context.
                LazyColumn(
                    modifier            = Modifier.fillMaxSize(),
                    content             = ManagementLazyContent(dimens, uiStateHolder, onLogout, viewModel, context)
                )
            } else {
                // Section keys are plain strings compared exactly. Any key other than the five
                // listed, for example "reports", falls through to PlaceholderSection with that key
                // as its title. The elvis to an empty string only satisfies the nullable type,
                // because the value was non-null when the branch above checked it.
                when (uiState.selectedSection) {
                    "couriers" -> CouriersSection(viewModel, dimens) { viewModel.selectSection(null) }
                    "users" -> UsersSection(viewModel, dimens) { viewModel.selectSection(null) }
                    "settings" -> SettingsSection(viewModel, dimens) { viewModel.selectSection(null) }
                    "history" -> HistorySection(viewModel, dimens) { viewModel.selectSection(null) }
                    "password" -> ChangePasswordSection(viewModel, dimens) { viewModel.selectSection(null) }
                    else -> PlaceholderSection(uiState.selectedSection ?: "", dimens) { viewModel.selectSection(null) }
                }
            }

            // LaunchedEffect is keyed on the message text. A new text restarts the 3000 ms timer
            // before clearSuccess runs, but setting the same text again while it is showing does
            // not restart the timer.
            uiState.successMessage?.let { msg ->
                LaunchedEffect(msg) { delay(3000); viewModel.clearSuccess() }
                Snackbar(
                    modifier       = Modifier.align(Alignment.BottomCenter).padding(dimens.spacingXL),
                    shape            = RoundedCornerShape(dimens.cardCorner),
                    containerColor   = successGreen,
                    contentColor     = pureWhite
                ) { Text(text = msg, fontSize = dimens.bodyFont) }
            }

            // Same pattern with a 4000 ms timer and clearError. Both snackbars share the
            // bottom-centre slot, so if a success and an error are set together, the error, drawn
            // later, covers the success message.
            uiState.error?.let { msg ->
                LaunchedEffect(msg) { delay(4000); viewModel.clearError() }
                Snackbar(
                    modifier       = Modifier.align(Alignment.BottomCenter).padding(dimens.spacingXL),
                    shape            = RoundedCornerShape(dimens.cardCorner),
                    containerColor   = errorRed,
                    contentColor     = pureWhite
                ) { Text(text = msg, fontSize = dimens.bodyFont) }
            }
        }
    }
}

// Draws a round blue avatar with a white storefront icon centred inside it.
@Composable
internal fun DefaultStoreIcon(dimens: AdaptiveDimens) {
    // The circle has size avatarL and the icon inside it has size iconXL, so the icon's margin
    // depends on how these two sizes compare.
    Surface(
        modifier = Modifier.size(dimens.avatarL),
        shape = CircleShape,
        color = primaryBlue
    ) {
        Box(contentAlignment = Alignment.Center) {
            Icon(Icons.Default.Storefront, null, Modifier.size(dimens.iconXL), tint = pureWhite)
        }
    }
}

/**
 * Clickable menu entry used to open a section. The icon sits on a rounded tile filled with the
 * given colour at 10% alpha and is drawn in the full colour. The title and subtitle column takes
 * all remaining width through weight. In the right-to-left layout the left-pointing chevron ends
 * up at the row's left edge.
 */
@Composable
internal fun MenuRow(
    icon: ImageVector,
    title: String,
    subtitle: String,
    color: Color,
    dimen: AdaptiveDimens,
    onClick: () -> Unit
) {
    // clickable comes before padding in the chain, so the touch and ripple area covers the padding
    // as well, not only the content.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(dimen.spacingL),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Surface(
            modifier = Modifier.size(dimen.avatarS),
            shape = RoundedCornerShape(dimen.cardCornerS),
            color = color.copy(alpha = 0.1f)
        ) {
            Box(contentAlignment = Alignment.Center) {
                Icon(icon, null, modifier = Modifier.size(dimen.iconM), tint = color)
            }
        }
        Spacer(modifier = Modifier.width(dimen.spacingM))
        // weight(1f) lets this column absorb the free space, which keeps the chevron pinned to the
        // row's far end. Long titles are not ellipsised here and wrap instead.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(text = title, color = textBlack, fontSize = dimen.fontM, fontWeight = FontWeight.Bold)
            Text(text = subtitle, color = textGray, fontSize = dimen.fontS)
        }
        Icon(
            Icons.Default.KeyboardArrowLeft,
            null,
            modifier = Modifier.size(dimen.iconM),
            tint = textGray
        )
    }
}

// Horizontal divider inset by the large spacing on both sides.
@Composable
internal fun HorizontalDivider(dimens: AdaptiveDimens) {
    Divider(
        modifier = Modifier.padding(horizontal = dimens.spacingL),
        color = cardBorder
    )
}

// Label/value row: a fixed-width grey label followed by the value.
@Composable
internal fun InfoRow(
    label: String,
    value: String,
    dimens: AdaptiveDimens
) {
    // The label is drawn as the given text followed by ": ", for example "Phone" becomes "Phone:
    // ". It is held to the width dimens.imageL, so values in stacked InfoRows start at the same
    // position. A longer label wraps inside that width instead of pushing the value.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = dimens.spacingS)
    ) {
        Text(
            text = "$label: ",
            modifier = Modifier.width(dimens.imageL),
            color = textGray,
            fontSize = dimens.fontM
        )
        Text(
            text = value,
            color = textBlack,
            fontSize = dimens.fontM,
            fontWeight = FontWeight.Medium
        )
    }
}

// ==================== Users Section ====================
@Composable
private fun UsersSection(
    model: ManagementViewModel,
    dimens: AdaptiveDimens,
    onBack: () -> Unit
) {
    // Users screen. A top bar holds back, title and an add button that sets showAddUser. Below it
    // a spinner shows while isLoading is true, otherwise the list or its empty content. The
    // add-user dialog is drawn whenever showAddUser is true.
    val state by model.uiState.collectAsState()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(pureWhite),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Surface(color = pureWhite, shadowElevation = dimens.elevationS) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(dimens.spacingL),
                verticalAlignment = Alignment.CenterVertically
            ) {
                IconButton(onClick = onBack) { BackArrowIcon(dimens) }
                Text(
                    text = "مدیریت کاربران",
                    fontSize = dimens.fontL,
                    fontWeight = FontWeight.Bold,
                    color = textBlack,
                    modifier = Modifier.weight(1f)
                )
                IconButton(onClick = { model.showAddUser(true) }) {
                    // UsersSectionAddIcon(dimens) returns a composable function, and the trailing
                    // () invokes it immediately inside the IconButton.
                    UsersSectionAddIcon(dimens)()
                }
            }
        }

        if (state.isLoading) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(
                    modifier = Modifier.size(dimens.iconXL),
                    color = primaryBlue
                )
            }
        } else {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(dimens.spacingM),
                verticalArrangement = Arrangement.spacedBy(dimens.spacingM)
            ) {
                if (state.users.isEmpty()) {
                    // EmptyUsersContent(dimens) returns a value with an invoke operator; with(...)
                    // { invoke() } calls it inside this list item.
                    item { with(EmptyUsersContent(dimens)) { invoke() } }
                } else {
                    // Rows are keyed by position because no key is given. onToggle identifies the
                    // user by the id of state.users[idx], while onDelete hands the view model the
                    // index itself, so the two calls take different kinds of key.
                    items(state.users.indices.toList()) { idx ->
                        UserItem(
                            user = state.users[idx],
                            dimens = dimens,
                            onToggle = {
                                model.toggleUserActive(state.users[idx].id)
                            },
                            onDelete = { model.deleteUser(idx) }
                        )
                    }
                }
            }
        }
    }

    // The form's remembered fields sit inside this if-block. When showAddUser turns false they
    // leave composition and are discarded, so each opening starts with empty name, phone and
    // password and the role preset to "orders_only".
    if (state.showAddUser) {
        val fullName = remember { mutableStateOf("") }
        val phone = remember { mutableStateOf("") }
        val password = remember { mutableStateOf("") }
        val selectedRole = remember { mutableStateOf("orders_only") }

        // usePlatformDefaultWidth = false lets the Surface fill the window width minus spacingL
        // padding. A tap outside or a back press calls showAddUser(false).
        Dialog(
            onDismissRequest = { model.showAddUser(false) },
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(dimens.spacingL),
                shape = RoundedCornerShape(dimens.cardCornerL),
                color = pureWhite
            ) {
                // The form receives the MutableState holders and the view model, so it both edits
                // these fields and submits them. The dialog itself holds no submit logic.
                AddUserFormContent(
                    dimen = dimens,
                    fullNameState = fullName,
                    phoneState = phone,
                    passwordState = password,
                    selectedRoleState = selectedRole,
                    viewModel = model
                )
            }
        }
    }
}

// UI Components

// Card for one user: avatar, name, phone, role and, if allowed, a delete button.
@Composable
internal fun UserCard(info: UserInfo, canDelete: Boolean, dimens: AdaptiveDimens, onDelete: () -> Unit) {
    // Card for one user. The card's own elevation is 0 and its shadow comes from the shadow
    // modifier with the same corner shape. The avatar shows the first character of info.name
    // (take(1)), so an empty name leaves the circle blank. The name is cut to one line with an
    // ellipsis.
    Card(
        modifier = Modifier.fillMaxWidth().shadow(dimens.elevationS, RoundedCornerShape(dimens.cardCorner)),
        shape = RoundedCornerShape(dimens.cardCorner), colors = CardDefaults.cardColors(containerColor = PureWhite), elevation = CardDefaults.cardElevation(0.dp)
    ) {
        Row(modifier = Modifier.fillMaxWidth().padding(dimens.spacingL), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            Surface(modifier = Modifier.size(dimens.avatarS), shape = CircleShape, color = PrimaryBlue.copy(alpha = 0.1f)) { Box(contentAlignment = Alignment.Center) { Text(text = info.name.take(1), color = PrimaryBlue, fontSize = dimens.fontM, fontWeight = FontWeight.Bold) } }
            Spacer(modifier = Modifier.width(dimens.spacingM))
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Text(text = info.name, color = TextBlack, fontSize = dimens.fontM, fontWeight = FontWeight.Bold, overflow = TextOverflow.Ellipsis, maxLines = 1)
                Text(text = info.phone, color = TextGray, fontSize = dimens.fontS)
                Text(text = "دسترسی: ${info.roleDisplay}", color = PrimaryBlue, fontSize = dimens.fontS)
            }
            // The delete button exists only when canDelete is true. Otherwise the name column
            // keeps the full width.
            if (canDelete) { IconButton(onClick = onDelete) { Icon(Icons.Default.Delete, contentDescription = "حذف کاربر", tint = ErrorRed, modifier = Modifier.size(dimens.iconS)) } }
        }
    }
}

// One user row: UserCard with a switch like CourierCard's that toggles the user's active state.
@Composable
private fun UserItem(user: UserInfo, dimens: AdaptiveDimens, onToggle: () -> Unit, onDelete: () -> Unit) {
    // UserItem always passes canDelete = true, so every listed user gets a delete button next to
    // the switch.
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Box(modifier = Modifier.weight(1f)) { UserCard(user, true, dimens, onDelete) }
        Spacer(Modifier.width(dimens.spacingS))
        // The switch ignores the new checked value and just calls onToggle. Its position follows
        // user.isActive, so it moves only once the state reports the change. remember(onToggle)
        // rebuilds the adapter lambda only when a different onToggle instance arrives.
        Switch(
            checked         = user.isActive,
            onCheckedChange = remember(onToggle) { { _: Boolean -> onToggle() } },
            colors          = SwitchDefaults.colors(
                checkedThumbColor   = pureWhite,
                checkedTrackColor   = successGreen,
                uncheckedThumbColor = pureWhite,
                uncheckedTrackColor = Color(0xFFDDDDDD)
            )
        )
    }
}

// A role radio button row that selects a value, and an empty-state block
// with an icon and two captions.

@Composable
internal fun RoleRadioButton(
    label: String,
    value: String,
    selectedValue: String,
    dimens: AdaptiveDimens,
    onSelect: (String) -> Unit
) {
    // The whole row and the radio itself both report the same value through onSelect. A button is
    // shown selected when selectedValue equals its value; for example, with selectedValue
    // "orders_only" only the button whose value is "orders_only" is marked. Two buttons given the
    // same value would both show as selected.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onSelect(value) }
            .padding(vertical = dimens.spacingS),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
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

/**
 * Centred empty-list message with generous spacingXXL padding. The icon is drawn at twice iconXL,
 * and all three parts use the grey text colour.
 */
@Composable
internal fun EmptyState(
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

/**
 * Couriers screen. Its top bar has back, title and an add button that sets showAddCourier. The
 * body shows a spinner while loading, an empty card when there are no couriers, or inline rows
 * with name, optional phone, an active switch and a delete button. An add dialog appears while
 * showAddCourier is true. These rows are built inline here rather than with CourierCard.
 */
@Composable
private fun CouriersSection(model: ManagementViewModel, dimens: AdaptiveDimens, onBack: () -> Unit) {
    val uiState by model.uiState.collectAsState()
    Column(Modifier.fillMaxSize().background(pureWhite)) {
        Surface(color = pureWhite, shadowElevation = dimens.elevationS) {
            Row(
                Modifier.fillMaxWidth().padding(dimens.spacingL),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                IconButton(onClick = onBack) { Icon(Icons.Default.ArrowBack, null) }
                Text("پیک‌ها", fontSize = dimens.fontL, fontWeight = FontWeight.Bold, color = textBlack, modifier = Modifier.weight(1f))
                IconButton(onClick = { model.showAddCourier(true) }) { Icon(Icons.Default.Add, null) }
            }
        }
        if (uiState.isLoading) {
            Box(Modifier.fillMaxSize(), Alignment.Center) {
                CircularProgressIndicator(Modifier.size(dimens.iconXL), color = primaryBlue)
            }
        } else {
            LazyColumn(
                Modifier.fillMaxSize().padding(dimens.spacingM),
                verticalArrangement = Arrangement.spacedBy(dimens.spacingM),
            ) {
                // The empty card is the single item in the list, so it scrolls with the LazyColumn
                // and sits inside its padding.
                if (uiState.couriers.isEmpty()) {
                    item {
                        Card(Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = pureWhite)) {
                            Column(
                                Modifier.fillMaxWidth().padding(dimens.spacingXL),
                                horizontalAlignment = Alignment.CenterHorizontally,
                            ) {
                                Icon(Icons.Default.DeliveryDining, null, Modifier.size(dimens.iconXL), tint = coolGray)
                                Spacer(Modifier.height(dimens.spacingM))
                                Text("پیکی هنوز تعریف نشده", fontSize = dimens.fontM, color = coolGray)
                            }
                        }
                    }
                } else {
                    // Rows are laid out by position; each one reads its courier from the current state.
                    items(uiState.couriers.indices.toList()) { index ->
                        val courier = uiState.couriers[index]
                        Card(
                            Modifier.fillMaxWidth(),
                            shape = RoundedCornerShape(dimens.cardCornerM),
                            colors = CardDefaults.cardColors(containerColor = pureWhite),
                            border = BorderStroke(dimens.borderThin, lightGray),
                        ) {
                            Row(Modifier.fillMaxWidth().padding(dimens.spacingM), verticalAlignment = Alignment.CenterVertically) {
                                Column(Modifier.weight(1f)) {
                                    Text(courier.name, fontSize = dimens.fontM, fontWeight = FontWeight.Medium, color = textBlack)
                                    // The phone line is skipped when it is empty or whitespace, so
                                    // the row shrinks to the name alone.
                                    if (courier.phone.isNotBlank()) Text(courier.phone, fontSize = dimens.fontXS, color = coolGray)
                                }
                                // The switch toggles the courier at this row position, as CourierCard's does.
                                Switch(
                                    checked         = courier.isActive,
                                    onCheckedChange = { _: Boolean -> model.toggleCourier(index) },
                                    colors          = SwitchDefaults.colors(checkedThumbColor = pureWhite, checkedTrackColor = successGreen, uncheckedThumbColor = pureWhite, uncheckedTrackColor = Color(0xFFDDDDDD))
                                )
                                // The delete call takes the courier's row position and runs
                                // immediately with no confirmation.
                                IconButton(onClick = { model.deleteCourier(index) }) {
                                    Icon(Icons.Default.Delete, null, tint = errorRed)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // The name and phone fields are remembered inside this block, so they reset to empty each time
    // the dialog closes and reopens.
    if (uiState.showAddCourier) {
        val nameState = remember { mutableStateOf("") }
        val phoneState = remember { mutableStateOf("") }
        Dialog(onDismissRequest = { model.showAddCourier(false) }, properties = DialogProperties(usePlatformDefaultWidth = false)) {
            Surface(
                Modifier.fillMaxWidth().padding(dimens.spacingL),
                shape = RoundedCornerShape(dimens.cardCornerL),
                color = pureWhite,
            ) {
                Column(Modifier.padding(dimens.spacingXL).verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(dimens.spacingM)) {
                    Text("افزودن پیک", fontSize = dimens.fontL, fontWeight = FontWeight.Bold, color = textBlack)
                    OutlinedTextField(nameState.value, { nameState.value = it }, label = { Text("نام") }, modifier = Modifier.fillMaxWidth(), singleLine = true)
                    OutlinedTextField(phoneState.value, { phoneState.value = it }, label = { Text("تلفن (اختیاری)") }, modifier = Modifier.fillMaxWidth(), singleLine = true)
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(dimens.spacingM, Alignment.End)) {
                        TextButton(onClick = { model.showAddCourier(false) }) { Text("انصراف") }
                        // The button is enabled only for a non-blank name; the phone may stay
                        // empty. Both strings are passed exactly as typed, without trimming. The
                        // click itself only calls addCourier, and the dialog stays on screen as
                        // long as showAddCourier is true.
                        Button(
                            onClick = { model.addCourier(nameState.value, phoneState.value) },
                            enabled = nameState.value.isNotBlank(),
                            colors = ButtonDefaults.buttonColors(containerColor = primaryBlue),
                        ) { Text("ثبت") }
                    }
                }
            }
        }
    }
}

// State readers used by the settings section.

private fun settingsSectionImageBase64(state: MutableState<String>): String = state.value

/**
 * Each of these readers returns the holder's current value. When one is called during composition,
 * the read is tracked, so the calling composable recomposes when that value changes.
 */
internal fun settingsSectionDeliveryPrice(state: MutableState<String>): String = state.value

internal fun settingsSectionFreeDeliveryThreshold(state: MutableState<String>): String = state.value

internal fun settingsSectionStoreName(state: MutableState<String>): String = state.value

/**
 * SettingsCard — white card wrapper with shadow.
 */
@Composable
internal fun SettingsCard(
    title: String,
    subtitle: String? = null,
    dimen: AdaptiveDimens,
    content: @Composable ColumnScope.() -> Unit
) {
    // White card with a shadow: a bold title, an optional subtitle, a spacingM gap, then the
    // caller's content. The content runs in ColumnScope, so it can use column modifiers such as
    // weight. A null subtitle is skipped entirely, while an empty string still adds an empty Text.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(dimen.elevationS, RoundedCornerShape(dimen.cardCorner)),
        shape = RoundedCornerShape(dimen.cardCorner),
        colors = CardDefaults.cardColors(containerColor = pureWhite)
    ) {
        Column(modifier = Modifier.padding(dimen.spacingL)) {
            Text(
                title,
                color = textBlack,
                fontSize = dimen.fontL,
                fontWeight = FontWeight.Bold
            )
            if (subtitle != null) {
                Text(
                    subtitle,
                    color = textGray,
                    fontSize = dimen.fontS
                )
            }
            Spacer(Modifier.height(dimen.spacingM))
            content()
        }
    }
}

/**
 * Square grey tile of size imageXL with a centred storefront icon, drawn where there is no store
 * logo image.
 */
@Composable
internal fun DefaultLogoPlaceholder(dimen: AdaptiveDimens) {
    Surface(
        modifier = Modifier.size(dimen.imageXL),
        shape = RoundedCornerShape(dimen.cardCornerS),
        color = SurfaceGray
    ) {
        Box(contentAlignment = Alignment.Center) {
            Icon(
                imageVector = Icons.Default.Storefront,
                contentDescription = null,
                modifier = Modifier.size(dimen.iconXL),
                tint = textGray
            )
        }
    }
}

/**
 * Dialog for editing working hours. It works on a local copy of the schedule and gives that copy
 * to WorkingHoursDialogContent together with the view model. SettingsSection draws it while
 * showEditHoursDialog is true.
 */
@Composable
private fun WorkingHoursDialog(model: ManagementViewModel, dimens: AdaptiveDimens) {
	val state by model.uiState.collectAsState()
	// remember has no key, so state.workingHours is read only the first time the dialog composes.
	// Updates to uiState during editing do not replace the local copy, but closing and reopening
	// the dialog seeds it again. When the stored list is empty, the seed is seven entries for
	// dayOfWeek 1 to 7: six share the same open and close times, and the seventh has its own times
	// with isActive set.
	val workingHours = remember {
		mutableStateOf(
			// Default schedule used when no working hours are stored yet
			state.workingHours.ifEmpty {
				listOf(
					WorkingHourInfo(dayOfWeek = 1, openTime = "10:00", closeTime = "22:00"),
					WorkingHourInfo(dayOfWeek = 2, openTime = "10:00", closeTime = "22:00"),
					WorkingHourInfo(dayOfWeek = 3, openTime = "10:00", closeTime = "22:00"),
					WorkingHourInfo(dayOfWeek = 4, openTime = "10:00", closeTime = "22:00"),
					WorkingHourInfo(dayOfWeek = 5, openTime = "10:00", closeTime = "22:00"),
					WorkingHourInfo(dayOfWeek = 6, openTime = "10:00", closeTime = "22:00"),
					WorkingHourInfo(dayOfWeek = 7, openTime = "00:00", closeTime = "00:00", isActive = true)
				)
			}
		)
	}
	
	// Dismissing the dialog only calls showEditHoursDialog(false). The local edits in workingHours
	// are then discarded together with the dialog's composition.
	Dialog(
		onDismissRequest = { model.showEditHoursDialog(false) },
		properties = DialogProperties(usePlatformDefaultWidth = false)
	) {
		Surface(
			modifier = Modifier.fillMaxWidth().padding(dimens.spacingL),
			shape = RoundedCornerShape(dimens.cardCornerL),
			color = PureWhite
		) {
			// The edit rows and any save action come from WorkingHoursDialogContent, which
			// receives the MutableState list and can replace its value.
			WorkingHoursDialogContent(dimens, workingHours, model)
		}
	}
}

/**
 * Plain readers that return the current value of the given holder, like the settings readers
 * above.
 */
private fun historySectionText(state: MutableState<String>): String {
    return state.value
}

private fun historySectionOrder(state: MutableState<OrderHistoryItem>): OrderHistoryItem {
    return state.value
}

// ──────────────────────────────────────────────────────────────────────────────
// Order History Card
// ──────────────────────────────────────────────────────────────────────────────

@Composable
internal fun OrderHistoryCard(order: OrderHistoryItem, dimens: AdaptiveDimens, onClick: () -> Unit) {
    // The whole card is clickable; the Card has zero elevation and takes its shadow from the
    // modifier. Two rows sit at the top: the order id on one side and a status badge on the other.
    // Below them come the customer, the formatted price, date and time, and an optional items
    // summary.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .shadow(
                dimens.elevationS,
                RoundedCornerShape(dimens.cardCorner)
            ),
        shape = RoundedCornerShape(dimens.cardCorner),
        colors = CardDefaults.cardColors(containerColor = pureWhite),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
    ) {
        Column(modifier = Modifier.padding(dimens.spacingL)) {
            // شماره سفارش و وضعیت
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = order.orderId,
                    fontSize = dimens.fontM,
                    fontWeight = FontWeight.Bold,
                    color = primaryBlue
                )

                // The badge colour has three cases: green for "delivered", red for "cancelled",
                // and orange for every other status, including "processing" and "pending". The
                // corner radius is half of cardCornerS.
                Surface(
                    shape = RoundedCornerShape(dimens.cardCornerS / 2),
                    color = when (order.status) {
                        "delivered" -> successGreen.copy(alpha = 0.15f)
                        "cancelled" -> errorRed.copy(alpha = 0.15f)
                        else -> warningOrange.copy(alpha = 0.15f)
                    }
                ) {
                    // Four known status codes get fixed labels. Any other code is shown as the raw
                    // string; for example, a status "returned" would appear as "returned" on an
                    // orange badge.
                    val statusText = when (order.status) {
                        "delivered" -> "تحویل شده"
                        "processing" -> "در حال پردازش"
                        "pending" -> "در انتظار"
                        "cancelled" -> "لغو شده"
                        else -> order.status
                    }
                    Text(
                        text = statusText,
                        modifier = Modifier.padding(horizontal = dimens.spacingS, vertical = dimens.spacingXXS),
                        color = when (order.status) {
                            "delivered" -> successGreen
                            "cancelled" -> errorRed
                            else -> warningOrange
                        },
                        fontSize = dimens.fontS,
                        fontWeight = FontWeight.Bold
                    )
                }
            }

            Spacer(modifier = Modifier.height(dimens.spacingS))

            // اطلاعات مشتری
            Text(
                text = "مشتری: ${order.customerName}",
                fontSize = dimens.fontM,
                color = textBlack
            )

            // مبلغ و تاریخ
            Text(
                text = "مبلغ: ${formatPrice(order.totalAmount)} تومان",
                fontSize = dimens.fontM,
                fontWeight = FontWeight.Bold,
                color = primaryBlue
            )

            // Date and time are shown as stored, joined by " - ", with no parsing or reformatting
            // here.
            Text(
                text = "تاریخ: ${order.date} - ${order.time}",
                fontSize = dimens.fontS,
                color = textGray
            )

            // لیست اقلام
            if (order.items.isNotEmpty()) {
                Spacer(modifier = Modifier.height(dimens.spacingS))
                // Each item becomes quantity, "x", then name, joined by an Arabic comma. For
                // example, 2 of "Tea" and 1 of "Cake" give "2x Tea، 1x Cake". The text is capped
                // at two lines with an ellipsis, and the block is skipped when the order has no
                // items.
                val itemsText = order.items.joinToString("، ") { "${it.quantity}x ${it.name}" }
                Text(
                    text = itemsText,
                    fontSize = dimens.fontS,
                    color = textGray,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    }
}

// Change-password section: current, new and confirmation password fields,
// validation messages and a submit button.
@Composable
private fun ChangePasswordSection(model: ManagementViewModel, dimens: AdaptiveDimens, onBack: () -> Unit) {
    // The three password fields, the error text and the three visibility flags are remembered in
    // this section, so leaving to the menu and coming back starts with empty fields. Each field
    // has its own eye button that switches its text between masked and plain.
    val uiState by model.uiState.collectAsState()
    var oldPassword by remember { mutableStateOf("") }
    var newPassword by remember { mutableStateOf("") }
    var confirmPassword by remember { mutableStateOf("") }
    // One error slot serves all three checks, and it is shown only under the confirmation field,
    // even when the problem is with the current or the new password.
    var passwordError by remember { mutableStateOf<String?>(null) }
    var showOldPassword by remember { mutableStateOf(false) }
    var showNewPassword by remember { mutableStateOf(false) }
    var showConfirmPassword by remember { mutableStateOf(false) }

    Column(Modifier.fillMaxSize().background(pureWhite)) {
        Surface(color = pureWhite, shadowElevation = dimens.elevationS) {
            Row(
                Modifier.fillMaxWidth().padding(dimens.spacingL),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                IconButton(onClick = onBack) {
                    Icon(Icons.Default.ArrowBack, null, Modifier.size(dimens.iconM), tint = textBlack)
                }
                Text("تغییر رمز عبور", color = textBlack, fontSize = dimens.fontL, fontWeight = FontWeight.Bold)
            }
        }

        Column(
            Modifier.fillMaxSize().padding(dimens.spacingXL),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            OutlinedTextField(
                value = oldPassword,
                onValueChange = { oldPassword = it },
                modifier = Modifier.fillMaxWidth(),
                textStyle = TextStyle(fontSize = dimens.fontM),
                label = { Text("رمز فعلی", fontSize = dimens.fontS) },
                trailingIcon = {
                    IconButton(onClick = { showOldPassword = !showOldPassword }) {
                        val icon = if (showOldPassword) Icons.Default.VisibilityOff else Icons.Default.Visibility
                        Icon(icon, null, Modifier.size(dimens.iconM), tint = textBlack)
                    }
                },
                visualTransformation = if (showOldPassword) VisualTransformation.None else PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = primaryBlue, unfocusedBorderColor = cardBorder),
                shape = RoundedCornerShape(dimens.cardCorner)
            )

            Spacer(Modifier.height(dimens.spacingM))

            OutlinedTextField(
                value = newPassword,
                onValueChange = { newPassword = it },
                modifier = Modifier.fillMaxWidth(),
                textStyle = TextStyle(fontSize = dimens.fontM),
                label = { Text("رمز جدید", fontSize = dimens.fontS) },
                trailingIcon = {
                    IconButton(onClick = { showNewPassword = !showNewPassword }) {
                        val icon = if (showNewPassword) Icons.Default.VisibilityOff else Icons.Default.Visibility
                        Icon(icon, null, Modifier.size(dimens.iconM), tint = textBlack)
                    }
                },
                visualTransformation = if (showNewPassword) VisualTransformation.None else PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = primaryBlue, unfocusedBorderColor = cardBorder),
                shape = RoundedCornerShape(dimens.cardCorner)
            )

            Spacer(Modifier.height(dimens.spacingM))

            OutlinedTextField(
                value = confirmPassword,
                onValueChange = { confirmPassword = it },
                modifier = Modifier.fillMaxWidth(),
                textStyle = TextStyle(fontSize = dimens.fontM),
                label = { Text("تکرار رمز", fontSize = dimens.fontS) },
                trailingIcon = {
                    IconButton(onClick = { showConfirmPassword = !showConfirmPassword }) {
                        val icon = if (showConfirmPassword) Icons.Default.VisibilityOff else Icons.Default.Visibility
                        Icon(icon, null, Modifier.size(dimens.iconM), tint = textBlack)
                    }
                },
                supportingText = {
                    if (passwordError != null) Text(passwordError!!, color = errorRed, fontSize = dimens.fontXS)
                },
                isError = passwordError != null,
                visualTransformation = if (showConfirmPassword) VisualTransformation.None else PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = primaryBlue, unfocusedBorderColor = cardBorder),
                shape = RoundedCornerShape(dimens.cardCorner)
            )

            Spacer(Modifier.height(dimens.spacingXL))

            // Validation first clears the error, then runs three checks in order and stops at the
            // first failure. For example, current "x", new "abc", confirm "abd" shows the length
            // message, not the mismatch. When all checks pass, changePassword is called and all
            // three fields are emptied at once, without waiting for the outcome.
            Button(
                onClick = {
                    passwordError = null
                    if (oldPassword.isEmpty()) { passwordError = "رمز فعلی را وارد کنید"; return@Button }
                    if (newPassword.length < 4) { passwordError = "رمز عبور باید حداقل ۴ کاراکتر باشد"; return@Button }
                    if (newPassword != confirmPassword) { passwordError = "رمزهای جدید مطابقت ندارند"; return@Button }
                    model.changePassword(oldPassword, newPassword)
                    oldPassword = ""; newPassword = ""; confirmPassword = ""
                },
                modifier = Modifier.fillMaxWidth().height(dimens.buttonHeight),
                enabled = oldPassword.isNotBlank() && newPassword.isNotBlank() && confirmPassword.isNotBlank() && !uiState.isLoading,
                shape = RoundedCornerShape(dimens.cardCorner),
                colors = ButtonDefaults.buttonColors(containerColor = primaryBlue)
            ) {
                // While loading, the spinner replaces the icon and label inside the button, so the
                // button keeps its height.
                if (uiState.isLoading) {
                    CircularProgressIndicator(Modifier.size(dimens.iconM), color = pureWhite)
                } else {
                    Icon(Icons.Default.Lock, null, Modifier.size(dimens.iconM), tint = pureWhite)
                    Spacer(Modifier.width(dimens.spacingM))
                    Text("تغییر رمز عبور", color = pureWhite, fontSize = dimens.fontM, fontWeight = FontWeight.Bold)
                }
            }

            Spacer(Modifier.height(dimens.spacingM))

            // The hint states the same four-character minimum as the length check in onClick, so
            // the two must change together.
            Surface(Modifier.fillMaxWidth(), shape = RoundedCornerShape(dimens.cardCornerS), color = primaryBlueLight) {
                Row(Modifier.padding(dimens.spacingL), verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Default.Info, null, Modifier.size(dimens.iconS), tint = primaryBlue)
                    Spacer(Modifier.width(dimens.spacingM))
                    Text("رمز عبور باید حداقل ۴ کاراکتر باشد", color = primaryBlue, fontSize = dimens.fontS)
                }
            }
        }
    }
}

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
                    BackArrowIcon(dimens)
                }
                Text(
                    text = title,
                    fontSize = dimens.fontL,
                    fontWeight = FontWeight.Bold,
                    color = TextBlack
                )
            }
        }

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

/**
 * Uses the application context from MyApplication, so it can show a short toast without a
 * composable's LocalContext.
 */
private fun showToast(message: String) {
    Toast.makeText(MyApplication.appContext, message, Toast.LENGTH_SHORT).show()
}

/**
 * Card for one courier: an avatar whose background and tint follow isActive, then name, phone and
 * vehicle type, then an active switch. Like UserItem, the switch ignores the new checked value and
 * calls onToggle, and remember(onToggle) keeps the adapter lambda until onToggle changes.
 */
@Composable
private fun CourierCard(
    info: CourierInfo,
    dimens: AdaptiveDimens,
    onToggle: () -> Unit
) {
    Card(
        modifier  = Modifier
            .fillMaxWidth()
            .shadow(dimens.elevationS, RoundedCornerShape(dimens.cardCorner)),
        shape     = RoundedCornerShape(dimens.cardCorner),
        colors    = CardDefaults.cardColors(containerColor = pureWhite),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(dimens.spacingL),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Avatar
            Surface(
                modifier = Modifier.size(dimens.avatarS),
                shape    = CircleShape,
                color    = if (info.isActive) successGreen.copy(alpha = 0.1f) else SurfaceGray
            ) {
                // The icon is picked by checking whether vehicleType contains each of two words,
                // in order. The first match wins, and anything else, including an empty type, gets
                // the person icon.
                val courierIcon = when {
                    "موتور" in info.vehicleType -> Icons.Default.TwoWheeler
                    "خودرو" in info.vehicleType -> Icons.Default.DirectionsBike
                    else                        -> Icons.Default.Person
                }
                // The icon fills the avatar minus spacingS less 4.dp on each side. Compose padding
                // rejects negative values, so spacingS must be at least 4.dp.
                Icon(
                    imageVector        = courierIcon,
                    contentDescription = "پیک",
                    tint               = if (info.isActive) successGreen else Color(0xFFB0B7C3),
                    modifier           = Modifier
                        .fillMaxSize()
                        .padding(dimens.spacingS - 4.dp)
                )
            }

            Spacer(Modifier.width(dimens.spacingM))

            Column(
                modifier            = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text       = info.name,
                    color      = textBlack,
                    fontSize   = dimens.fontM,
                    fontWeight = FontWeight.Bold,
                    overflow   = TextOverflow.Ellipsis,
                    maxLines   = 1
                )
                Text(
                    text       = info.phone,
                    color      = textGray,
                    fontSize   = dimens.fontS
                )
                Text(
                    text       = "نوع: ${info.vehicleType}",
                    color      = primaryBlue,
                    fontSize   = dimens.fontS
                )
            }

            // The switch is forced to switchWidthS by switchHeightS instead of its default size.
            Switch(
                checked         = info.isActive,
                onCheckedChange = remember(onToggle) { { _: Boolean -> onToggle() } },
                colors          = SwitchDefaults.colors(
                    checkedThumbColor   = pureWhite,
                    checkedTrackColor   = successGreen,
                    uncheckedThumbColor = pureWhite,
                    uncheckedTrackColor = Color(0xFFDDDDDD)
                ),
                modifier = Modifier
                    .height(dimens.switchHeightS)
                    .width(dimens.switchWidthS)
            )
        }
    }
}

/**
 * Settings screen made of four list items: store name, store image, shipping prices and the hours
 * card, plus the hours dialog. The price, threshold and name fields are local copies seeded once
 * and handed to the item builders with the view model. The image is picked through a GetContent
 * launcher.
 */
@Composable
private fun SettingsSection(model: ManagementViewModel, dimens: AdaptiveDimens, onBack: () -> Unit) {
    val state = model.uiState.collectAsState()
    var selectedImageBase64 by remember { mutableStateOf<String?>(null) }
    // Both price fields are seeded from the state's numbers with toString when first composed. If
    // uiState loads new values later, these texts keep their old contents until the section is
    // left and reopened.
    val deliveryPrice = remember { mutableStateOf(state.value.deliveryPrice.toString()) }
    val freeDeliveryThreshold = remember { mutableStateOf(state.value.freeDeliveryThreshold.toString()) }
    // getStoreName is called on every recomposition, but remember below uses only the value from
    // the first composition.
    val savedStoreName = VendorTokenManager.getStoreName()
    val storeName = remember { mutableStateOf(savedStoreName) }
    val context = LocalContext.current

    // Encodes the picked image as a JPEG Base64 string and sends it with the vendor settings.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            try {
                // The picked image is decoded at full size from the content resolver, then
                // compressed to JPEG in memory. Any failure, such as an unreadable uri or a decode
                // error, is printed and ignored, leaving the settings unchanged.
                val bitmap = MediaStore.Images.Media.getBitmap(context.contentResolver, uri)
                val byteArrayOutputStream = ByteArrayOutputStream()
                // 80 is the JPEG quality on the 0 to 100 scale that compress takes.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream)
                // Base64.DEFAULT wraps the encoded output with line breaks, so the string sent on
                // contains newlines.
                selectedImageBase64 = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT)
                // The new image goes to the view model straight away; no separate save step exists
                // for it on this screen.
                model.updateVendorSettings(selectedImageBase64)
            } catch (e: Exception) { e.printStackTrace() }
        }
    }

    Column(modifier = Modifier.fillMaxSize().background(pureWhite), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Surface(color = pureWhite, shadowElevation = dimens.elevationS) {
            Row(modifier = Modifier.fillMaxWidth().padding(dimens.spacingL), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = onBack) { BackArrowIcon(dimens) }; Text("تنظیمات", color = textBlack, fontSize = dimens.fontL, fontWeight = FontWeight.Bold)
            }
        }
        LazyColumn(modifier = Modifier.fillMaxSize().padding(dimens.spacingM), verticalArrangement = Arrangement.spacedBy(dimens.spacingM)) {
            // settingsStoreItem is called directly on the LazyListScope, so it adds its own items,
            // while the three below are each wrapped in an item block.
            settingsStoreItem(dimens, storeName, model)
            // StoreImageCardItem gets the state holder and the launcher, so it can show the
            // current image and start the picker. Its result is invoked inside the item through
            // with.
            item { with(StoreImageCardItem(dimens, state, launcher, model)) { invoke() } }
            // SettingsShippingItem returns a function that takes the LazyItemScope, which is
            // passed as this.
            item { SettingsShippingItem(dimens, deliveryPrice, freeDeliveryThreshold, model)(this) }
            item { hoursItem(dimens, state, model) }
        }
    }

    // The dialog is drawn after the Column, outside the list, and only while showEditHoursDialog
    // is true in the state.
    if (state.value.showEditHoursDialog) WorkingHoursDialog(model, dimens)
}

// Store-open switch and the button that opens the working hours dialog.
@Composable
private fun hoursItem(dimens: AdaptiveDimens, state: State<ManagementUiState>, model: ManagementViewModel) {
    // The label and the switch both read isStoreOpen from the state holder, so the switch moves
    // only after the state changes. ToggleStoreOpenAction and ShowEditHoursDialog build the
    // callbacks from the view model, and EditHoursButtonContent draws the button's content in its
    // RowScope.
    SettingsCard("ساعت کاری و وضعیت فروشگاه", dimen = dimens) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(
                if (state.value.isStoreOpen) "فروشگاه باز است" else "فروشگاه بسته است",
                modifier = Modifier.weight(1f),
                color = textBlack,
                fontSize = dimens.fontM
            )
            Switch(checked = state.value.isStoreOpen, onCheckedChange = ToggleStoreOpenAction(model))
        }
        Spacer(Modifier.height(dimens.spacingM))
        Button(
            onClick = ShowEditHoursDialog(model),
            modifier = Modifier.fillMaxWidth().height(dimens.buttonHeightS),
            shape = RoundedCornerShape(dimens.cardCornerS),
            colors = ButtonDefaults.buttonColors(containerColor = primaryBlue)
        ) { EditHoursButtonContent(dimens)(this) }
    }
}

// Order history list with its search field, the loading state and the order details dialog.
@Composable
private fun HistorySection(
    model: ManagementViewModel,
    dimens: AdaptiveDimens,
    onBack: () -> Unit
) {
    // The holder is kept alongside the delegated value because HistoryExportIcon receives the
    // holder and reads the current state itself.
    val stateHolder = model.uiState.collectAsState()
    val state by stateHolder
    var searchQuery by remember { mutableStateOf("") }
    // The raw holder is kept so that OrderDetailsSheetContent can receive it, while the delegated
    // var serves the card clicks and the dismiss.
    val selectedOrderState = remember { mutableStateOf<OrderHistoryItem?>(null) }
    var selectedOrder by selectedOrderState

    val orderHistory = state.orderHistory
    // Orders whose id or customer name contains the query, ignoring case
    val filteredOrders = remember(orderHistory, searchQuery) {
        if (searchQuery.isBlank()) {
            orderHistory
        } else {
            orderHistory.filter { order ->
                order.orderId.contains(searchQuery, ignoreCase = true) ||
                order.customerName.contains(searchQuery, ignoreCase = true)
            }
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(pureWhite),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Surface(
            color = pureWhite,
            shadowElevation = dimens.elevationS
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(dimens.spacingL),
                verticalAlignment = Alignment.CenterVertically
            ) {
                IconButton(onClick = onBack) {
                    Icon(
                        imageVector = Icons.Default.ArrowForward,
                        contentDescription = null,
                        modifier = Modifier.size(dimens.iconM),
                        tint = textBlack
                    )
                }
                Text(
                    "تاریخچه سفارش\u200cها",
                    modifier = Modifier.weight(1f),
                    color = textBlack,
                    fontSize = dimens.fontL,
                    fontWeight = FontWeight.Bold
                )
                // Exports the orders; a spinner replaces the icon while the export runs. The button
                // stays clickable meanwhile.
                IconButton(onClick = HistorySectionExportAction(model)) {
                    HistoryExportIcon(dimens, stateHolder)()
                }
            }
        }

        // Style, shape and colours for the search field are built again on each composition of
        // this section.
        val historyTextStyle = TextStyle(fontSize = dimens.fontM)
        val historyInputShape = RoundedCornerShape(dimens.cardCorner)
        val historyInputColors = OutlinedTextFieldDefaults.colors(
            focusedContainerColor = pureWhite,
            unfocusedContainerColor = pureWhite,
            focusedBorderColor = primaryBlue,
            unfocusedBorderColor = cardBorder
        )
        // The search field stays visible and editable while the list below is replaced by the
        // spinner.
        OutlinedTextField(
            value = searchQuery,
            onValueChange = { query: String -> searchQuery = query },
            modifier = Modifier
                .fillMaxWidth()
                .padding(dimens.spacingM),
            textStyle = historyTextStyle,
            placeholder = {
                Text(
                    "جستجوی شماره فاکتور...",
                    fontSize = dimens.fontM
                )
            },
            leadingIcon = {
                Icon(
                    imageVector = Icons.Default.Search,
                    contentDescription = null,
                    modifier = Modifier.size(dimens.iconM),
                    tint = textGray
                )
            },
            shape = historyInputShape,
            colors = historyInputColors
        )

        if (state.isLoading) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(dimens.iconXL),
                    color = primaryBlue
                )
            }
        } else {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = dimens.spacingM),
                verticalArrangement = Arrangement.spacedBy(dimens.spacingM)
            ) {
                if (filteredOrders.isEmpty()) {
                    // HistoryEmptyStateItem(dimens) returns a function that is invoked with the
                    // LazyItemScope. It is shown whenever the filtered list is empty, either
                    // because there are no orders or because nothing matches.
                    item(content = { HistoryEmptyStateItem(dimens)(this) })
                } else {
                    // Rows are keyed by position in the filtered list. A tap stores that order
                    // object in selectedOrder, which opens the details dialog below.
                    items(filteredOrders.indices.toList()) { index ->
                        val order = filteredOrders[index]
                        OrderHistoryCard(
                            order = order,
                            dimens = dimens,
                            onClick = { selectedOrder = order }
                        )
                    }
                }

                // A trailing spacer item is appended in both cases, after the orders or after the
                // empty state.
                item { HistorySpacerItem(dimens)(this) }
            }
        }
    }

    // Copying to a local val gives a stable non-null value for the dialog content. Setting
    // selectedOrder to null on dismiss removes the dialog on the next composition.
    val orderSnapshot = selectedOrder
    if (orderSnapshot != null) {
        Dialog(
            onDismissRequest = { selectedOrder = null },
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            // The sheet fills the window below a spacingXXL gap, and only its top corners are
            // rounded.
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = dimens.spacingXXL),
                shape = RoundedCornerShape(
                    topStart = dimens.cardCornerL,
                    topEnd = dimens.cardCornerL
                ),
                color = pureWhite
            ) {
                // The content gets both the snapshot to display and the holder, so it can change
                // or clear the selection. Content() draws it.
                OrderDetailsSheetContent(dimens, selectedOrderState, orderSnapshot).Content()
            }
        }
    }
}
