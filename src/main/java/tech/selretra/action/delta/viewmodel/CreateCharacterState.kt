/*
 * Represents the create-character screen as idle, loading, succeeded with the created character,
 * or failed with a message.
 */
package tech.selretra.action.delta.viewmodel

import androidx.compose.runtime.Stable
import tech.selretra.action.delta.page.Character

// 页面状态定义
/**
 * 创建角色页面的状态
 */
sealed class CreateCharacterState{
    object Idle : CreateCharacterState()

    @Stable object Loading : CreateCharacterState()

    @Stable
    data class Success(val character: Character) : CreateCharacterState()

    @Stable data class Error(val message: String) : CreateCharacterState()
}
