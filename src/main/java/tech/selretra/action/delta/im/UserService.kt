/*
 * Exposes the current account from the repository's mine state, as one-time snapshots of id and
 * nickname or as mapped flows that follow each change.
 */
package tech.selretra.action.delta.im

import co.touchlab.kermit.Logger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import tech.selretra.action.delta.repo.MineRepository

class UserService : KoinComponent {
    /**
     * Resolved lazily through Koin on first use.
     */
    val mineRepository: MineRepository by inject()

    /**
     * 同步获取当前用户ID（已登录返回真实 ID，未登录返回 "null"）
     */
    fun getMyId(): String {
        val userId = mineRepository.mine.value?.userId
        Logger.i("UserService") { "getMyId userId: $userId" }
        return userId.toString()
    }

    /**
     * 同步获取当前用户昵称（已登录返回真实昵称，未登录返回"未登录"）
     */
    fun getMyName(): String {
        return mineRepository.mine.value?.nickname ?: "未登录"
    }

    /**
     * 响应式 ID 流（未登录或 ID 非正数时为 null）
     */
    fun myIdFlow(): Flow<String?> = mineRepository.mine.map {
        // Non-positive ids also map to null: userId 0 gives null here, while getMyId returns "0".
        if (it != null && it.userId > 0) it.userId.toString() else null
    }

    /**
     * 响应式昵称流
     */
    fun myNameFlow(): Flow<String?> = mineRepository.mine.map {
        it?.nickname
    }
}
