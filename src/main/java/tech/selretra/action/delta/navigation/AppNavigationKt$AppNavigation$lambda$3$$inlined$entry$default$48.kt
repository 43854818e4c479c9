/*
 * Content-key function object that hands each key unchanged to defaultContentKey.
 */
package tech.selretra.action.delta.navigation

import androidx.navigation3.runtime.defaultContentKey

public object `AppNavigationKt$AppNavigation$lambda$3$$inlined$entry$default$48` : Function1<Any, Any> {
  override fun invoke(key: Any): Any = defaultContentKey(key)
}
