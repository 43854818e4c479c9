/*
 * Stateless singleton function: each call returns defaultContentKey applied to the given key.
 */
package tech.selretra.action.delta.navigation

import androidx.navigation3.runtime.defaultContentKey

public object `AppNavigationKt$AppNavigation$lambda$3$$inlined$entry$default$42` : Function1<Any, Any> {
  override fun invoke(key: Any): Any = defaultContentKey(key)
}
