/*
 * Renders one entry of an activity list as a card, invoked with the lazy item scope and the
 * position of the entry.
 */
package tech.selretra.action.delta.page

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import tech.selretra.action.delta.component.ActivityListCard
import tech.selretra.action.delta.component.ActivityListCardData

private class ActivityItemContent(
    private val items: List<Activity>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) = with(scope) {
        val activity = items[index]
        ActivityListCard(
            ActivityListCardData(
                title = activity.title,
                description = activity.description,
                likeCount = activity.participants / 10,
                commentCount = activity.participants / 20,
                leftAvatarName = "Full Name",
                rightAvatarName = "Full Name",
                imageRes = activity.imageRes,
            ),
        )
    }
}
