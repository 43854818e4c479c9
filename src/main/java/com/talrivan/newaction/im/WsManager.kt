package com.talrivan.newaction.im

import java.lang.reflect.Modifier

/**
 * Bit mask of java.lang.reflect.Modifier flags; a method whose modifiers share any of these bits
 * can be tested against it with a bitwise and.
 */
private const val MODIFIERS_IGNORE = Modifier.ABSTRACT or
        Modifier.STATIC
