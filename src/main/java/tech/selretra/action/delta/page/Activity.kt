/*
 * Holds one activity's id, text, participant count and image resource.
 */
package tech.selretra.action.delta.page

import org.jetbrains.compose.resources.DrawableResource

data class Activity(
    val id: Int,
    val title: String,
    val description: String,
    val participants: Int,
    val imageRes: DrawableResource
)
