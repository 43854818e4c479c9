/*
 * Renders one entry of a OneByOneListVO list as a OneByOneCard at the given position, with clicks
 * routed to an action that does nothing.
 */
package tech.selretra.action.delta.page

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import tech.selretra.action.delta.network.dto.OneByOneListVO

internal class JielongItemContent(
    private val items: List<OneByOneListVO>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) = with(scope) {
        val vo = items[index]
        OneByOneCard(vo = vo, onClick = NoOpClickAction)
    }
}
