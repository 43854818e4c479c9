/*
 * Keeps two stored composable lambdas with identical bodies; each renders only AppNavigation and
 * is the same instance for every caller.
 */
package tech.selretra.action.delta

import androidx.compose.runtime.Composable
import tech.selretra.action.delta.navigation.AppNavigation

internal object ComposableSingletonsAppKt {
    internal val `lambda$-338250107`: @Composable () -> Unit = {
        AppNavigation()
    }

    internal val `lambda$-1079770548`: @Composable () -> Unit = {
        AppNavigation()
    }
}
