/*
 * Keyless object whose invoke simply returns defaultContentKey of the key it receives.
 */
package tech.selretra.action.delta.navigation

import androidx.navigation3.runtime.defaultContentKey

public object `AppNavigationKt$AppNavigation$lambda$3$$inlined$entry$default$51` : Function1<Any, Any> {
  override fun invoke(key: Any): Any = defaultContentKey(key)
}
