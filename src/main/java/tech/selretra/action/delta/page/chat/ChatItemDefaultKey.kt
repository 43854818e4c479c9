/*
 * A key function that returns null for every item, so no key is supplied.
 */
package tech.selretra.action.delta.page.chat

private object ChatItemDefaultKey : (Any) -> Nothing? {
    override fun invoke(item: Any): Nothing? = null
}
