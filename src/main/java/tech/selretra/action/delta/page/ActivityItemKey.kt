/*
 * Builds a list key from a position and the activity at it.
 */
package tech.selretra.action.delta.page

private class ActivityItemKey(
    private val key: (Int, Activity) -> Any,
    private val items: List<Activity>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
