/*
 * A function that returns null for any item it is given.
 */
package tech.selretra.action.delta.page

internal object JielongItemNoKey : (Any) -> Nothing? {
    override fun invoke(item: Any): Nothing? = null
}
