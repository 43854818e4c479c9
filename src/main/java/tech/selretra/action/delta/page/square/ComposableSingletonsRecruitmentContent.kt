/*
 * Keeps two shared lazy-grid item bodies, one showing LoadingMoreIndicator and the other
 * NoMoreDataIndicator, so a grid's last item can show either state.
 */
package tech.selretra.action.delta.page.square

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import tech.selretra.action.delta.widget.LoadingMoreIndicator

internal object `ComposableSingletons$RecruitmentContentKt` {
    val `lambda$228382675`: @Composable LazyGridItemScope.() -> Unit = {
        LoadingMoreIndicator()
    }

    val `lambda$1108739452`: @Composable LazyGridItemScope.() -> Unit = {
        NoMoreDataIndicator()
    }
}
