package ir.rensaza.vendor.ui.dashboard

/**
 * An empty no-op callback.
 */
internal object NoOpAction : () -> Unit {
    /**
     * Invoking it has no effect. Being an object, one instance serves every caller.
     */
    override fun invoke() {}
}
