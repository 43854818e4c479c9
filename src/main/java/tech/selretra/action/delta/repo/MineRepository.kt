/*
 * Keeps the current user's own profile in a StateFlow that mirrors a Room table. setOwner stores
 * the id and loads that owner's saved row, while upsertMine and refreshFromNetwork clear the
 * table, insert one entity and then publish it. All database and network calls run on the injected
 * dispatcher.
 */
package tech.selretra.action.delta.repo

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.koin.core.component.KoinComponent
import tech.selretra.action.delta.network.UserApi
import tech.selretra.action.delta.network.dto.MineModelDto
import tech.selretra.action.delta.storage.UserIdStorage
import tech.selretra.action.delta.storage.room.RoomLocator
import tech.selretra.action.delta.storage.room.info.MineEntity

class MineRepository(
    private val dispatcher: CoroutineDispatcher,
    private val userIdStorage: UserIdStorage,
    private val userApi: UserApi
) : KoinComponent {

    /**
     * Starts as null and stays null until setOwner finds a stored row or one of the write methods
     * runs.
     */
    private val _mine = MutableStateFlow<MineEntity?>(null)
    val mine: StateFlow<MineEntity?> = _mine.asStateFlow()

    /**
     * 设置当前拥有者用户 id，并从数据库加载对应的历史 Mine（若存在）。
     */
    suspend fun setOwner(ownerId: String) = withContext(dispatcher) {
        userIdStorage.setUserId(ownerId)
        val dao = RoomLocator.infoDb.infoDao()
        // This is null when no row exists for ownerId, which clears any profile that was published
        // before.
        _mine.value = dao.getMine(ownerId)
    }

    /** 直接写入一条本地 Mine（会先清表再插入）。 */
    suspend fun upsertMine(entity: MineEntity) = withContext(dispatcher) {
        val dao = RoomLocator.infoDb.infoDao()
        dao.deleteAllMine()
        dao.upsertMine(entity)
        _mine.value = entity
    }

    /** 向网络请求当前用户信息，转换为 MineEntity 写入本地并更新 StateFlow。 */
    suspend fun refreshFromNetwork(accessToken: String?) = withContext(dispatcher) {
        val resp = userApi.getPrivateInfo(accessToken)
        // A response without data returns early and leaves both the table and the flow unchanged.
        val dto = resp.data ?: return@withContext
        val ownerId = dto.userId.toString()
        val entity = dto.toEntity(ownerId)
        val dao = RoomLocator.infoDb.infoDao()
        dao.deleteAllMine()
        dao.upsertMine(entity)
        _mine.value = entity
    }
}

/**
 * A missing userId becomes 0 for both id and userId, and isVip is true when either the isVip()
 * call or the vip field is true.
 */
private fun MineModelDto.toEntity(ownerId: String): MineEntity = MineEntity(
    id = userId ?: 0,
    ownerId = ownerId,
    gender = gender,
    imUsername = imUsername,
    userId = userId ?: 0,
    avatar = avatar,
    nickname = nickname,
    birthday = birthday,
    userno = userno,
    playwordcount = playwordcount,
    current_zone = currentZone,
    personDesc = personDesc,
    openInvisible = openInvisible,
    isVip = isVip() || vip,
    newAdmin = newAdmin ?: 0,
    spaceOpen = spaceOpen
)
