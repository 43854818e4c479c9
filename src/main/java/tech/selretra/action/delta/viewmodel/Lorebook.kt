package tech.selretra.action.delta.viewmodel

import tech.selretra.action.delta.network.dto.CreateLorebookRequest

data class Lorebook(
    val id: Int = 0,
    val name: String,
    val description: String,
    val bgIcon: String = "",
    val fanCount: Int = 0,
    val playedCount: Int = 0,
    val isFocus: Int = 0,
    val original: Int = 1,
    val devoterId: Int? = null,
    val devoterName: String? = null,
    val categoryId: Int = 1,
    val isRecommend: Int = 0,
    val tags: List<String> = emptyList(),
    val characterIds: List<String> = emptyList(),
) {
    /**
     * Only the fields the create request needs are copied; id, counts, focus, original, recommend
     * flags, devoter and characterIds stay behind, so server-assigned values are never sent back on
     * creation.
     */
    fun toCreateRequest(): CreateLorebookRequest {
        return CreateLorebookRequest(
            name = name,
            description = description,
            bgIcon = bgIcon,
            categoryId = categoryId,
            tags = tags,
        )
    }
}
