/*
 * Stateless singleton that derives a content key for any key by delegating to defaultContentKey.
 */
package tech.selretra.action.delta.navigation

import androidx.navigation3.runtime.defaultContentKey

public object `AppNavigationKt$AppNavigation$lambda$3$$inlined$entry$default$40` : Function1<Any, Any> {
  /**
   * Accepts any key type and adds nothing beyond defaultContentKey.
   */
  override fun invoke(key: Any): Any = defaultContentKey(key)
}
