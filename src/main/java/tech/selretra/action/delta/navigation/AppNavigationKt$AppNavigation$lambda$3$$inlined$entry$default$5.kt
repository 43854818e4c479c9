/*
 * One shared function instance that turns a key into its content key through defaultContentKey.
 */
package tech.selretra.action.delta.navigation

import androidx.navigation3.runtime.defaultContentKey

public object `AppNavigationKt$AppNavigation$lambda$3$$inlined$entry$default$5` : Function1<Any, Any> {
  override fun invoke(key: Any): Any = defaultContentKey(key)
}
