package tech.selretra.action.delta.page

/**
 * Every row reports the same content type, so rows are recycled freely.
 */
internal class StorageItemContentType(
    private val items: List<Storage>,
) : (Int) -> Any? {
    // Items share a single content type; the lookup only validates the index.
    override fun invoke(index: Int): Any? {
        // Indexing throws for an out-of-range index, like the key and content lookups.
        items[index]
        return null
    }
}
