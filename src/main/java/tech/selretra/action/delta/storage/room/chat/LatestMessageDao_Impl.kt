package tech.selretra.action.delta.storage.room.chat

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("NAME_SHADOWING", "UNCHECKED_CAST", "ConvertSecondaryConstructorToPrimary", "ConvertToStringTemplate", "RemoveRedundantQualifierName", "UNREACHABLE_CODE")
public class LatestMessageDao_Impl(
  __db: RoomDatabase,
) : LatestMessageDao {
  private val __db: RoomDatabase

  private val __upsertAdapterOfLatestMessageEntity: EntityUpsertAdapter<LatestMessageEntity>
  init {
    this.__db = __db
    // The upsert first tries a plain INSERT; when that hits the playId key it runs the UPDATE
    // instead, so an existing row is changed in place rather than deleted and re-inserted.
    this.__upsertAdapterOfLatestMessageEntity = EntityUpsertAdapter<LatestMessageEntity>(object : EntityInsertAdapter<LatestMessageEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `action_last_message` (`latestTime`,`latestText`,`playId`,`ownerId`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: LatestMessageEntity) {
        statement.bindLong(1, entity.latestTime)
        val _tmpLatestText: String? = entity.latestText
        if (_tmpLatestText == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpLatestText)
        }
        statement.bindLong(3, entity.playId.toLong())
        val _tmpOwnerId: String? = entity.ownerId
        if (_tmpOwnerId == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpOwnerId)
        }
      }
    }, object : EntityDeleteOrUpdateAdapter<LatestMessageEntity>() {
      protected override fun createQuery(): String = "UPDATE `action_last_message` SET `latestTime` = ?,`latestText` = ?,`playId` = ?,`ownerId` = ? WHERE `playId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: LatestMessageEntity) {
        statement.bindLong(1, entity.latestTime)
        val _tmpLatestText: String? = entity.latestText
        if (_tmpLatestText == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpLatestText)
        }
        statement.bindLong(3, entity.playId.toLong())
        val _tmpOwnerId: String? = entity.ownerId
        if (_tmpOwnerId == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpOwnerId)
        }
        statement.bindLong(5, entity.playId.toLong())
      }
    })
  }

  public override suspend fun upsert(latest: LatestMessageEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfLatestMessageEntity.upsert(_connection, latest)
  }

  /**
   * Returns null when no row matches both playId and ownerId.
   */
  public override suspend fun find(playId: Int, owner: String): LatestMessageEntity? {
    val _sql: String = "SELECT * FROM action_last_message WHERE playId = ? AND ownerId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, playId.toLong())
        _argIndex = 2
        _stmt.bindText(_argIndex, owner)
        val _columnIndexOfLatestTime: Int = getColumnIndexOrThrow(_stmt, "latestTime")
        val _columnIndexOfLatestText: Int = getColumnIndexOrThrow(_stmt, "latestText")
        val _columnIndexOfPlayId: Int = getColumnIndexOrThrow(_stmt, "playId")
        val _columnIndexOfOwnerId: Int = getColumnIndexOrThrow(_stmt, "ownerId")
        val _result: LatestMessageEntity?
        if (_stmt.step()) {
          val _tmpLatestTime: Long
          _tmpLatestTime = _stmt.getLong(_columnIndexOfLatestTime)
          val _tmpLatestText: String?
          if (_stmt.isNull(_columnIndexOfLatestText)) {
            _tmpLatestText = null
          } else {
            _tmpLatestText = _stmt.getText(_columnIndexOfLatestText)
          }
          val _tmpPlayId: Int
          _tmpPlayId = _stmt.getLong(_columnIndexOfPlayId).toInt()
          val _tmpOwnerId: String?
          if (_stmt.isNull(_columnIndexOfOwnerId)) {
            _tmpOwnerId = null
          } else {
            _tmpOwnerId = _stmt.getText(_columnIndexOfOwnerId)
          }
          _result = LatestMessageEntity(_tmpLatestTime,_tmpLatestText,_tmpPlayId,_tmpOwnerId)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
