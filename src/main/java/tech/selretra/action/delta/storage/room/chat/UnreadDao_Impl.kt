package tech.selretra.action.delta.storage.room.chat

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("NAME_SHADOWING", "UNCHECKED_CAST", "ConvertSecondaryConstructorToPrimary", "ConvertToStringTemplate", "RemoveRedundantQualifierName", "UNREACHABLE_CODE")
public class UnreadDao_Impl(
  __db: RoomDatabase,
) : UnreadDao {
  private val __db: RoomDatabase
  init {
    this.__db = __db
  }

  /**
   * SUM over no rows gives NULL, which comes back as null rather than 0.
   */
  public override suspend fun sumAllUnread(): Int? {
    val _sql: String = "SELECT SUM(unreadCount) FROM unread_count WHERE playId > 0"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int?
        if (_stmt.step()) {
          val _tmp: Int?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(0).toInt()
          }
          _result = _tmp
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
