/*
 * Builds request bodies from an edited Character. Create sends every field except the id, and
 * update sends all of them.
 */
package tech.selretra.action.delta.network.dto

import tech.selretra.action.delta.page.Character

/**
 * CreateCharacterRequest has no id field, so the local id is not sent.
 */
fun Character.toCreateRequest(): CreateCharacterRequest = CreateCharacterRequest(
    name = name,
    age = age,
    gender = gender,
    description = description,
    personality = personality,
    background = background,
    imageUrl = imageUrl
)

/**
 * The id is carried over because the update body names the character to change by it.
 */
fun Character.toUpdateRequest(): UpdateCharacterRequest = UpdateCharacterRequest(
    id = id,
    name = name,
    age = age,
    gender = gender,
    description = description,
    personality = personality,
    background = background,
    imageUrl = imageUrl
)
