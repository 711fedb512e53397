/*
 * Shows the vendor's customer reviews: a filter and sort row, a list of review cards, a timed
 * snackbar for the view model's messages, and dialogs for details, replies and rejection.
 * ReviewsScreen reads reviews and messages from ReviewsViewModel's uiState flow. Purely visual
 * state lives in remembered MutableStates: the filter key, the sort order, the reply draft and one
 * review slot per dialog. A dialog is open exactly while its slot holds a review, so the action
 * objects it receives open or close it by writing that slot. Filtering and sorting are redone from
 * the full list on every recomposition and never stored.
 */
package ir.rensaza.vendor.ui.reviews

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Reply
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarBorder
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Snackbar
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import ir.rensaza.vendor.ui.theme.AdaptiveDimens
import ir.rensaza.vendor.ui.theme.adaptiveDimens
import ir.rensaza.vendor.ui.theme.cardBorder
import ir.rensaza.vendor.ui.theme.errorRed
import ir.rensaza.vendor.ui.theme.primaryBlue
import ir.rensaza.vendor.ui.theme.pureWhite
import ir.rensaza.vendor.ui.theme.successGreen
import ir.rensaza.vendor.ui.theme.textBlack
import ir.rensaza.vendor.ui.theme.textGray
import ir.rensaza.vendor.ui.theme.warningOrange
import kotlinx.coroutines.delay

/**
 * Takes no parameters and builds its own view model and UI state, so each time it enters the
 * composition it starts with the "all" filter and newest first.
 */
@Composable
fun ReviewsScreen() {
    val dimen = adaptiveDimens()
    // remember keeps one ReviewsViewModel across recompositions, but it is a plain object: leaving
    // the composition or recreating the activity builds a new one.
    val viewModel = remember { ReviewsViewModel() }
    // collectAsState turns the flow into a State. Every read of uiState.value below subscribes
    // this composable, so each emission recomposes it.
    val uiState = viewModel.uiState.collectAsState()

    // "all", "pending" or "rating_N"; the filter-click classes compute the next value.
    val selectedFilter = remember { mutableStateOf("all") }
    // Only the last chip of the filter row flips this.
    val newestFirst = remember { mutableStateOf(true) }

    // Each dialog slot holds the review it shows, or null when closed. The three slots are
    // independent, and every non-null one is drawn.
    val showReplyDialog = remember { mutableStateOf<VendorReview?>(null) }
    // The reply draft is held by the screen rather than the dialog, so closing the dialog alone
    // does not empty it. The text listener and SubmitReplyAction receive this same state.
    val replyText = remember { mutableStateOf("") }
    val showDetailDialog = remember { mutableStateOf<VendorReview?>(null) }
    val showRejectDialog = remember { mutableStateOf<VendorReview?>(null) }

    // Keyed on both messages, so any change cancels the running effect and starts a new one. A
    // message set at 0 s and another at 2 s lead to a single clearMessages call at 5 s. When both
    // are null the effect starts but does nothing.
    LaunchedEffect(uiState.value.successMessage, uiState.value.errorMessage) {
        if (uiState.value.successMessage != null || uiState.value.errorMessage != null) {
            delay(3000)
            viewModel.clearMessages()
        }
    }

    val filter = selectedFilter.value
    // "pending" keeps reviews not yet approved. "rating_N" keeps those whose rating, truncated to
    // an integer, equals N, so 4.7 counts under the 4 ★ chip. "all" or any other key keeps every
    // review.
    val filteredReviews = when {
        filter == "pending" -> uiState.value.reviews.filter { !it.isApproved }
        filter.startsWith("rating_") -> uiState.value.reviews.filter { it.rating.toInt() == filter.removePrefix("rating_").toInt() }
        else -> uiState.value.reviews
    }
    // sortedWith returns a new stable-sorted list, so uiState's list is never reordered. Sorting
    // runs after filtering, on the smaller list.
    val sortedReviews = filteredReviews.sortedWith(if (newestFirst.value) DateDescending() else DateAscending())

    // Forces right-to-left layout for the Persian text. The dialogs are declared inside the
    // provider, so they are laid out the same way.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        // A Box lets the snackbar be drawn over the bottom of the list instead of pushing the list
        // up.
        Box(modifier = Modifier.fillMaxSize().background(Color.White)) {
            Column(modifier = Modifier.fillMaxSize()) {
                // The count covers all loaded reviews, whatever the filter shows.
                Text(
                    text = "نظرات مشتریان (${uiState.value.reviews.size})",
                    modifier = Modifier.padding(dimen.spacingL),
                    color = textBlack,
                    fontSize = dimen.fontXL,
                    fontWeight = FontWeight.Bold
                )
                // Scrolls sideways when the chips are wider than the screen.
                Row(
                    modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(horizontal = dimen.spacingM),
                    horizontalArrangement = Arrangement.spacedBy(dimen.spacingS)
                ) {
                    FilterChipItem("همه", filter == "all", dimen, RatingAllFilterClick { selectedFilter.value = it })
                    // Rating chips run from 5 down to 1, so in the right-to-left row the 5 ★ chip
                    // sits next to the "all" chip.
                    for (star in 5 downTo 1) {
                        FilterChipItem("$star ★", filter == "rating_$star", dimen, RatingToggleFilterClick({ selectedFilter.value = it }, filter, star))
                    }
                    FilterChipItem("در انتظار", filter == "pending", dimen, PendingToggleFilterClick({ selectedFilter.value = it }, filter))
                    // The sort chip is never drawn as selected. Its label names the current order,
                    // and a tap flips it.
                    FilterChipItem(if (newestFirst.value) "جدیدترین" else "قدیمی‌ترین", false, dimen) { newestFirst.value = !newestFirst.value }
                }
                Spacer(Modifier.height(dimen.spacingM))
                when {
                    // The spinner shows only while loading with nothing loaded yet. A reload over
                    // existing reviews keeps the list visible.
                    uiState.value.isLoading && uiState.value.reviews.isEmpty() -> {
                        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                            CircularProgressIndicator(modifier = Modifier.size(dimen.iconXL), color = primaryBlue)
                        }
                    }
                    // Also reached when reviews exist but none pass the filter.
                    sortedReviews.isEmpty() -> {
                        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                            Text("نظری یافت نشد", color = textGray, fontSize = dimen.fontM)
                        }
                    }
                    else -> {
                        LazyColumn(
                            modifier = Modifier.fillMaxSize().padding(horizontal = dimen.spacingM),
                            verticalArrangement = Arrangement.spacedBy(dimen.spacingM),
                            content = ReviewsListContent(sortedReviews, dimen, showReplyDialog, replyText, showDetailDialog, showRejectDialog, viewModel)
                        )
                    }
                }
            }

            // The error wins when both messages are set. The colour follows the same test, so an
            // error always shows red.
            val message = uiState.value.errorMessage ?: uiState.value.successMessage
            if (message != null) {
                Snackbar(
                    modifier = Modifier.align(Alignment.BottomCenter).padding(dimen.spacingXL),
                    shape = RoundedCornerShape(dimen.cardCorner),
                    containerColor = if (uiState.value.errorMessage != null) errorRed else successGreen,
                    contentColor = pureWhite
                ) { Text(text = message, color = pureWhite) }
            }
        }

        // usePlatformDefaultWidth = false lets the card span the screen width minus its padding,
        // instead of the platform's narrower dialog width.
        showDetailDialog.value?.let { review ->
            Dialog(onDismissRequest = CloseDetailDialogAction(showDetailDialog), properties = DialogProperties(usePlatformDefaultWidth = false)) {
                Card(
                    modifier = Modifier.fillMaxWidth().padding(dimen.spacingL),
                    shape = RoundedCornerShape(dimen.cardCornerL),
                    colors = CardDefaults.cardColors(containerColor = pureWhite)
                ) {
                    DetailDialogContent(
                        dimen,
                        review,
                        CloseDetailDialogAction(showDetailDialog),
                        ShowRejectFromDetail(showDetailDialog, showRejectDialog),
                        ApproveDetailReviewAction(viewModel, showDetailDialog)
                    ).Content()
                }
            }
        }

        // replyText.value is read here, so each change to the draft recomposes this dialog with
        // the new text.
        showReplyDialog.value?.let { review ->
            Dialog(onDismissRequest = ClearReplyDialogAction(showReplyDialog), properties = DialogProperties(usePlatformDefaultWidth = false)) {
                Card(
                    modifier = Modifier.fillMaxWidth().padding(dimen.spacingL),
                    shape = RoundedCornerShape(dimen.cardCornerL),
                    colors = CardDefaults.cardColors(containerColor = pureWhite)
                ) {
                    ReplyDialogContent(
                        dimen,
                        review,
                        replyText.value,
                        ReplyTextChangeListener(replyText),
                        ClearReplyDialogAction(showReplyDialog),
                        SubmitReplyAction(viewModel, review, replyText, showReplyDialog)
                    )()
                }
            }
        }

        // AlertDialog draws the title, the question with review.userName in it, and the two
        // buttons. The button objects receive the same slot as the object given to
        // onDismissRequest.
        showRejectDialog.value?.let { review ->
            AlertDialog(
                onDismissRequest = ReviewsScreenHideRejectDialog(showRejectDialog),
                title = { Text("رد و حذف نظر", fontSize = dimen.fontL, fontWeight = FontWeight.Bold) },
                text = { Text("نظر ${review.userName} حذف می‌شود. ادامه می‌دهید؟", fontSize = dimen.fontM) },
                confirmButton = { ReviewsScreenRejectButtonContent(dimen, viewModel, review, showRejectDialog)() },
                dismissButton = { ReviewsScreenCancelButtonContent(showRejectDialog, dimen)() }
            )
        }
    }
}

/**
 * Selected chips get a blue fill, a blue border and white text; others get a white fill, a
 * cardBorder outline and black text. Every chip keeps the same border width and size.
 */
@Composable
private fun FilterChipItem(label: String, isSelected: Boolean, dimen: AdaptiveDimens, onClick: () -> Unit) {
    Surface(
        modifier = Modifier.clickable(onClick = onClick),
        shape = RoundedCornerShape(dimen.cardCorner),
        color = if (isSelected) primaryBlue else pureWhite,
        border = BorderStroke(dimen.borderThickness, if (isSelected) primaryBlue else cardBorder)
    ) {
        Text(
            text = label,
            modifier = Modifier.padding(horizontal = dimen.chipPaddingH, vertical = dimen.chipPaddingV),
            color = if (isSelected) pureWhite else textBlack,
            fontSize = dimen.fontS
        )
    }
}

/**
 * Draws one review. It only raises the four callbacks and changes no state itself, so the caller
 * decides what reply, details, approve and reject do.
 */
@Composable
internal fun ReviewCard(
    review: VendorReview,
    dimen: AdaptiveDimens,
    onReplyClick: () -> Unit,
    onDetailClick: () -> Unit,
    onApproveClick: () -> Unit,
    onRejectClick: () -> Unit
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(dimen.cardCorner),
        colors = CardDefaults.cardColors(containerColor = pureWhite),
        border = BorderStroke(dimen.borderThickness, cardBorder)
    ) {
        Column(modifier = Modifier.padding(dimen.spacingL)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A circle filled with review.avatarColor, showing userInitial in white.
                Box(
                    modifier = Modifier.size(dimen.avatarM).background(Color(review.avatarColor), CircleShape),
                    contentAlignment = Alignment.Center
                ) { Text(review.userInitial, color = Color.White, fontSize = dimen.fontL, fontWeight = FontWeight.Bold) }
                Spacer(Modifier.width(dimen.spacingM))
                Column(modifier = Modifier.weight(1f)) {
                    Text(review.userName, color = textBlack, fontSize = dimen.fontM, fontWeight = FontWeight.Bold)
                    Text(review.date, color = textGray, fontSize = dimen.fontXS)
                }
                // The status text sits at the row's end, because weight(1f) on the name column
                // takes the remaining width.
                Text(
                    text = if (review.isApproved) "تأیید شده" else "در انتظار تأیید",
                    color = if (review.isApproved) successGreen else warningOrange,
                    fontSize = dimen.fontS,
                    fontWeight = FontWeight.Bold
                )
            }
            Spacer(Modifier.height(dimen.spacingS))
            RatingStars(review.rating, dimen)
            // The product name line is left out when productName is null.
            review.productName?.let { Text(it, color = primaryBlue, fontSize = dimen.fontS) }
            Spacer(Modifier.height(dimen.spacingS))
            Text(review.comment, color = textBlack, fontSize = dimen.fontM)
            // Both null and empty replies hide the reply line.
            if (!review.reply.isNullOrEmpty()) {
                Spacer(Modifier.height(dimen.spacingS))
                Text("پاسخ شما: ${review.reply}", color = successGreen, fontSize = dimen.fontS)
            }
            Spacer(Modifier.height(dimen.spacingM))
            // weight(1f) on both buttons splits the row into equal halves.
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(dimen.spacingS)) {
                Button(
                    onClick = onReplyClick,
                    modifier = Modifier.weight(1f).height(dimen.buttonHeightS),
                    shape = RoundedCornerShape(dimen.cardCornerS),
                    colors = ButtonDefaults.buttonColors(containerColor = primaryBlue)
                ) {
                    Icon(Icons.Default.Reply, contentDescription = null, modifier = Modifier.size(dimen.iconS), tint = Color.White)
                    Spacer(Modifier.width(dimen.spacingS))
                    Text("پاسخ", color = Color.White, fontSize = dimen.fontS, fontWeight = FontWeight.Bold)
                }
                Button(
                    onClick = onDetailClick,
                    modifier = Modifier.weight(1f).height(dimen.buttonHeightS),
                    shape = RoundedCornerShape(dimen.cardCornerS),
                    colors = ButtonDefaults.buttonColors(containerColor = textGray)
                ) { with(ReviewCardDetailsButtonContent(dimen)) { invoke() } }
            }
            // Approve and reject only while the review is not approved, as in the detail dialog.
            if (!review.isApproved) {
                Spacer(Modifier.height(dimen.spacingS))
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(dimen.spacingS)) {
                    Button(
                        onClick = onApproveClick,
                        modifier = Modifier.weight(1f).height(dimen.buttonHeightS),
                        shape = RoundedCornerShape(dimen.cardCornerS),
                        colors = ButtonDefaults.buttonColors(containerColor = successGreen)
                    ) { with(ReviewCardApproveButtonContent(dimen)) { invoke() } }
                    OutlinedButton(
                        onClick = onRejectClick,
                        modifier = Modifier.weight(1f).height(dimen.buttonHeightS),
                        shape = RoundedCornerShape(dimen.cardCornerS),
                        border = BorderStroke(dimen.borderThickness, errorRed),
                        colors = ButtonDefaults.outlinedButtonColors(contentColor = errorRed)
                    ) { with(ReviewCardRejectButtonContent(dimen)) { invoke() } }
                }
            }
        }
    }
}

/**
 * Star i is filled when i <= rating. So 3.5 gives three filled stars and two outlines, 0 gives
 * five outlines, and anything above 5 fills all five. Half stars are never drawn.
 */
@Composable
private fun RatingStars(rating: Float, dimen: AdaptiveDimens) {
    Row {
        for (i in 1..5) {
            Icon(
                imageVector = if (i <= rating) Icons.Default.Star else Icons.Default.StarBorder,
                contentDescription = null,
                modifier = Modifier.size(dimen.iconS),
                tint = warningOrange
            )
        }
    }
}

@Composable
internal fun DetailRow(label: String, value: String, dimen: AdaptiveDimens) {
    // SpaceBetween puts the label at one edge and the value at the other. Under right-to-left
    // layout the label is on the right.
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = dimen.spacingXS),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Text(text = "$label:", color = textGray, fontSize = dimen.fontM)
        Text(text = value, color = textBlack, fontSize = dimen.fontM, fontWeight = FontWeight.Medium)
    }
}

@Composable
internal fun ReplyDialogCardContent(dimen: AdaptiveDimens, review: VendorReview) {
    // Shows the review's stars and comment only, without author or date.
    Column(modifier = Modifier.padding(dimen.spacingM)) {
        RatingStars(review.rating, dimen)
        Spacer(Modifier.height(dimen.spacingS))
        Text(text = review.comment, color = textBlack, fontSize = dimen.fontM)
    }
}

@Composable
internal fun ReplyDialogFieldPlaceholder(dimen: AdaptiveDimens) {
    Text("پاسخ خود را بنویسید...", color = textGray, fontSize = dimen.fontM)
}

@Composable
internal fun ReplyDialogFieldLabel(dimen: AdaptiveDimens) {
    Text("پاسخ شما", fontSize = dimen.fontS)
}

@Composable
internal fun ReplyDialogApprovedNote(dimen: AdaptiveDimens) {
    Text(
        text = "با ارسال پاسخ، این نظر تأیید می‌شود",
        modifier = Modifier.padding(dimen.spacingM),
        color = successGreen,
        fontSize = dimen.fontS
    )
}

@Composable
internal fun ReplyDialogCancelLabel(dimen: AdaptiveDimens) {
    Text("انصراف", color = textGray, fontSize = dimen.fontM)
}

/**
 * Moves the review shown in the detail dialog into the reject dialog and closes the detail dialog.
 */
private class ShowRejectFromDetail(
    private val showDetailDialog: MutableState<VendorReview?>,
    private val showRejectDialog: MutableState<VendorReview?>,
) : () -> Unit {
    override fun invoke() {
        // Read the review before clearing the detail state, or the reject dialog would receive
        // null instead.
        showRejectDialog.value = showDetailDialog.value
        // Clearing the detail slot closes its Dialog on the next recomposition while the reject
        // AlertDialog opens, so this path never leaves both open.
        showDetailDialog.value = null
    }
}
