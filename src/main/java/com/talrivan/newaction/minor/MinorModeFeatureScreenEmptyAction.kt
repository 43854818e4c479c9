/*
 * Singleton callback whose invocation does nothing, passed where a () -> Unit handler is required.
 */
package com.talrivan.newaction.minor

internal data object MinorModeFeatureScreenEmptyAction : () -> Unit {
  override fun invoke() {
  }
}
