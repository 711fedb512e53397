package ir.rensaza.vendor.ui.products

/**
 * This tag is file-private. Other files log with the same literal string.
 */
private const val TAG = "ProductsViewModel"
