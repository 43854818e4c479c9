package tech.selretra.action.delta.page

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import tech.selretra.action.delta.component.ActivityListCard
import tech.selretra.action.delta.component.ActivityListCardData

/**
 * Renders the activity at an index as a list card.
 */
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
                activityName = activity.title,
                description = activity.description,
                thumbsUpCount = activity.participants / 10,
                thumbsDownCount = activity.participants / 20,
                host = "Full Name",
                creator = "Full Name",
                imageResId = activity.imageRes,
            ),
        )
    }
}
