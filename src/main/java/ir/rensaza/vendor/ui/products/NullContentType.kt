package ir.rensaza.vendor.ui.products

// Default content type for lazy list items: none.
private object NullContentType : (Any?) -> Nothing? {
    /**
     * Returns null for every item, so all items share one content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
