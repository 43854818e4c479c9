/*
 * Single instance that converts a navigation key to its content key through defaultContentKey.
 */
package tech.selretra.action.delta.navigation

import androidx.navigation3.runtime.defaultContentKey

public object `AppNavigationKt$AppNavigation$lambda$3$$inlined$entry$default$8` : Function1<Any, Any> {
  override fun invoke(key: Any): Any = defaultContentKey(key)
}
