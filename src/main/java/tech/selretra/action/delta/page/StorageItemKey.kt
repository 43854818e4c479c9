/*
 * Builds a list key from a position and the storage item at it.
 */
package tech.selretra.action.delta.page

internal class StorageItemKey(
    private val key: (Int, Storage) -> Any,
    private val items: List<Storage>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
