/*
 * Groups one colour with its content colour and its container pair.
 */
package tech.selretra.action.delta.ui.theme

import androidx.compose.ui.graphics.Color

data class ColorFamily(
    val color: Color,
    val onColor: Color,
    val colorContainer: Color,
    val onColorContainer: Color
)
