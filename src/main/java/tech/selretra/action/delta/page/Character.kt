package tech.selretra.action.delta.page

/**
 * A role character as the create-character page edits it; id is a string, generated locally
 * until the server returns its own.
 */
data class Character(
    val id: String,
    val name: String,
    val age: Int,
    val gender: String,
    val description: String,
    val personality: String = "",
    val background: String = "",
    val imageUrl: String = ""
)
