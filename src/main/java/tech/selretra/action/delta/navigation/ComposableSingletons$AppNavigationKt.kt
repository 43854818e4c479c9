/*
 * Holds one shared composable lambda that shows StoryInputScreen for a NavKeyMomentPublish entry,
 * created once and reused.
 */
package tech.selretra.action.delta.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import tech.selretra.action.delta.component.StoryInputScreen

internal object `ComposableSingletons$AppNavigationKt` {
  /**
   * The key argument is ignored, so every NavKeyMomentPublish value renders the same
   * StoryInputScreen with no parameters.
   */
  internal val `lambda$370987422`: @Composable (NavKeyMomentPublish) -> Unit =
      composableLambdaInstance(370987422, false, @Composable { _: NavKeyMomentPublish -> StoryInputScreen() })
          as @Composable (NavKeyMomentPublish) -> Unit
}
