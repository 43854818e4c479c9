/*
 * Stateless object that returns defaultContentKey for each navigation key passed to invoke.
 */
package tech.selretra.action.delta.navigation

import androidx.navigation3.runtime.defaultContentKey

public object `AppNavigationKt$AppNavigation$lambda$3$$inlined$entry$default$9` : Function1<Any, Any> {
  override fun invoke(key: Any): Any = defaultContentKey(key)
}
