package com.talrivan.newaction.im

import android.content.Context
import com.talrivan.newaction.ActionApplication

/**
 * Resolved on first access, so ContextUtils must be ready before anything reads appContext.
 */
val appContext: Context by lazy {
    ContextUtils.getContext()
}

/**
 * Gives the IM code the application context; it is ready once ActionApplication.onCreate has run.
 */
object ContextUtils {
    fun getContext(): Context = ActionApplication.getInstance().applicationContext
}
