/*
 * Singleton with no fields that forwards each key to defaultContentKey and returns its result.
 */
package tech.selretra.action.delta.navigation

import androidx.navigation3.runtime.defaultContentKey

public object `AppNavigationKt$AppNavigation$lambda$3$$inlined$entry$default$46` : Function1<Any, Any> {
  override fun invoke(key: Any): Any = defaultContentKey(key)
}
