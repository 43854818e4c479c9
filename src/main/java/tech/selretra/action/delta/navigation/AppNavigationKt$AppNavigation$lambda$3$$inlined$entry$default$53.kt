/*
 * Maps any key object to a content key by calling defaultContentKey, keeping no state.
 */
package tech.selretra.action.delta.navigation

import androidx.navigation3.runtime.defaultContentKey

public object `AppNavigationKt$AppNavigation$lambda$3$$inlined$entry$default$53` : Function1<Any, Any> {
  override fun invoke(key: Any): Any = defaultContentKey(key)
}
