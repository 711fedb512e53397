package ir.rensaza.vendor.ui.reviews

/**
 * File-private, so each file in the package can declare its own TAG without a name clash.
 */
private const val TAG = "ReviewsViewModel"
