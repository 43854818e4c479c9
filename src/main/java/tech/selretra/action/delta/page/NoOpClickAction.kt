/*
 * A click handler that does nothing and returns Unit when invoked.
 */
package tech.selretra.action.delta.page

internal object NoOpClickAction : () -> Unit {
    override fun invoke() = Unit
}
