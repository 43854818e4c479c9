package com.talrivan.newaction.im

import android.content.Context

/**
 * Resolved on first access, so ContextUtils must be ready before anything reads appContext.
 */
val appContext: Context by lazy {
    ContextUtils.getContext()
}
