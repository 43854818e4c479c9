package tech.selretra.action.delta.page

/**
 * Shared click handler that does nothing.
 */
private object NoOpClickAction : () -> Unit {
    override fun invoke() = Unit
}
