package tech.selretra.action.delta.storage.room.info

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Suppress(
    "NAME_SHADOWING",
    "ktlint:standard:max-line-length",
    "ktlint:standard:function-naming",
)
@Generated(value = ["androidx.room.RoomProcessor"])
public class InfoDao_Impl(
    __db: RoomDatabase,
) : InfoDao {
    private val __db: RoomDatabase

    private val __insertAdapterOfMineEntity: EntityInsertAdapter<MineEntity>
    init {
        this.__db = __db
        this.__insertAdapterOfMineEntity = object : EntityInsertAdapter<MineEntity>() {
            protected override fun createQuery(): String = "INSERT OR REPLACE INTO `action_info` (`id`,`ownerId`,`gender`,`imUsername`,`userId`,`avatar`,`nickname`,`birthday`,`userno`,`playwordcount`,`current_zone`,`personDesc`,`openInvisible`,`isVip`,`newAdmin`,`spaceOpen`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

            protected override fun bind(statement: SQLiteStatement, entity: MineEntity) {
                statement.bindLong(1, entity.id.toLong())
                val _tmpOwnerId: String? = entity.ownerId
                if (_tmpOwnerId == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindText(2, _tmpOwnerId)
                }
                statement.bindLong(3, entity.gender.toLong())
                val _tmpImUsername: String? = entity.imUsername
                if (_tmpImUsername == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindText(4, _tmpImUsername)
                }
                statement.bindLong(5, entity.userId.toLong())
                val _tmpAvatar: String? = entity.avatar
                if (_tmpAvatar == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindText(6, _tmpAvatar)
                }
                val _tmpNickname: String? = entity.nickname
                if (_tmpNickname == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindText(7, _tmpNickname)
                }
                val _tmpBirthday: String? = entity.birthday
                if (_tmpBirthday == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindText(8, _tmpBirthday)
                }
                val _tmpUserno: String? = entity.userno
                if (_tmpUserno == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindText(9, _tmpUserno)
                }
                statement.bindLong(10, entity.playwordcount.toLong())
                statement.bindLong(11, entity.current_zone.toLong())
                val _tmpPersonDesc: String? = entity.personDesc
                if (_tmpPersonDesc == null) {
                    statement.bindNull(12)
                } else {
                    statement.bindText(12, _tmpPersonDesc)
                }
                val _tmp: Int = if (entity.openInvisible) 1 else 0
                statement.bindLong(13, _tmp.toLong())
                val _tmp_1: Int = if (entity.isVip) 1 else 0
                statement.bindLong(14, _tmp_1.toLong())
                statement.bindLong(15, entity.newAdmin.toLong())
                statement.bindLong(16, entity.spaceOpen.toLong())
            }
        }
    }

    public override suspend fun upsertMine(model: MineEntity): Unit = performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfMineEntity.insert(_connection, model)
    }

    public override suspend fun getMine(owner: String): MineEntity? {
        val _sql: String = "SELECT * FROM action_info WHERE ownerId = ? LIMIT 1"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, owner)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfOwnerId: Int = getColumnIndexOrThrow(_stmt, "ownerId")
                val _columnIndexOfGender: Int = getColumnIndexOrThrow(_stmt, "gender")
                val _columnIndexOfImUsername: Int = getColumnIndexOrThrow(_stmt, "imUsername")
                val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
                val _columnIndexOfAvatar: Int = getColumnIndexOrThrow(_stmt, "avatar")
                val _columnIndexOfNickname: Int = getColumnIndexOrThrow(_stmt, "nickname")
                val _columnIndexOfBirthday: Int = getColumnIndexOrThrow(_stmt, "birthday")
                val _columnIndexOfUserno: Int = getColumnIndexOrThrow(_stmt, "userno")
                val _columnIndexOfPlaywordcount: Int = getColumnIndexOrThrow(_stmt, "playwordcount")
                val _columnIndexOfCurrentZone: Int = getColumnIndexOrThrow(_stmt, "current_zone")
                val _columnIndexOfPersonDesc: Int = getColumnIndexOrThrow(_stmt, "personDesc")
                val _columnIndexOfOpenInvisible: Int = getColumnIndexOrThrow(_stmt, "openInvisible")
                val _columnIndexOfIsVip: Int = getColumnIndexOrThrow(_stmt, "isVip")
                val _columnIndexOfNewAdmin: Int = getColumnIndexOrThrow(_stmt, "newAdmin")
                val _columnIndexOfSpaceOpen: Int = getColumnIndexOrThrow(_stmt, "spaceOpen")
                val _result: MineEntity?
                if (_stmt.step()) {
                    val _tmpId: Int
                    _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
                    val _tmpOwnerId: String?
                    if (_stmt.isNull(_columnIndexOfOwnerId)) {
                        _tmpOwnerId = null
                    } else {
                        _tmpOwnerId = _stmt.getText(_columnIndexOfOwnerId)
                    }
                    val _tmpGender: Int
                    _tmpGender = _stmt.getLong(_columnIndexOfGender).toInt()
                    val _tmpImUsername: String?
                    if (_stmt.isNull(_columnIndexOfImUsername)) {
                        _tmpImUsername = null
                    } else {
                        _tmpImUsername = _stmt.getText(_columnIndexOfImUsername)
                    }
                    val _tmpUserId: Int
                    _tmpUserId = _stmt.getLong(_columnIndexOfUserId).toInt()
                    val _tmpAvatar: String?
                    if (_stmt.isNull(_columnIndexOfAvatar)) {
                        _tmpAvatar = null
                    } else {
                        _tmpAvatar = _stmt.getText(_columnIndexOfAvatar)
                    }
                    val _tmpNickname: String?
                    if (_stmt.isNull(_columnIndexOfNickname)) {
                        _tmpNickname = null
                    } else {
                        _tmpNickname = _stmt.getText(_columnIndexOfNickname)
                    }
                    val _tmpBirthday: String?
                    if (_stmt.isNull(_columnIndexOfBirthday)) {
                        _tmpBirthday = null
                    } else {
                        _tmpBirthday = _stmt.getText(_columnIndexOfBirthday)
                    }
                    val _tmpUserno: String?
                    if (_stmt.isNull(_columnIndexOfUserno)) {
                        _tmpUserno = null
                    } else {
                        _tmpUserno = _stmt.getText(_columnIndexOfUserno)
                    }
                    val _tmpPlaywordcount: Int
                    _tmpPlaywordcount = _stmt.getLong(_columnIndexOfPlaywordcount).toInt()
                    val _tmpCurrentZone: Int
                    _tmpCurrentZone = _stmt.getLong(_columnIndexOfCurrentZone).toInt()
                    val _tmpPersonDesc: String?
                    if (_stmt.isNull(_columnIndexOfPersonDesc)) {
                        _tmpPersonDesc = null
                    } else {
                        _tmpPersonDesc = _stmt.getText(_columnIndexOfPersonDesc)
                    }
                    val _tmpOpenInvisible: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfOpenInvisible).toInt()
                    _tmpOpenInvisible = _tmp != 0
                    val _tmpIsVip: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfIsVip).toInt()
                    _tmpIsVip = _tmp_1 != 0
                    val _tmpNewAdmin: Int
                    _tmpNewAdmin = _stmt.getLong(_columnIndexOfNewAdmin).toInt()
                    val _tmpSpaceOpen: Int
                    _tmpSpaceOpen = _stmt.getLong(_columnIndexOfSpaceOpen).toInt()
                    _result = MineEntity(_tmpId, _tmpOwnerId, _tmpGender, _tmpImUsername, _tmpUserId,
                        _tmpAvatar, _tmpNickname, _tmpBirthday, _tmpUserno, _tmpPlaywordcount,
                        _tmpCurrentZone, _tmpPersonDesc, _tmpOpenInvisible, _tmpIsVip, _tmpNewAdmin,
                        _tmpSpaceOpen)
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    public override suspend fun deleteAllMine() {
        val _sql: String = "DELETE FROM action_info"
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
