/*
 * Stores and queries chat message rows in the SQLite table action_chat through a RoomDatabase,
 * implementing MessageDao. Writes of whole entities go through one reusable INSERT OR REPLACE
 * adapter built in init. Every other method runs inside performSuspending, prepares a SQL string
 * on the connection it receives, binds arguments by position, steps the statement and closes it in
 * a finally block. Reads turn each row into a MessageEntity by looking up column positions by
 * name. Apart from totalCount, every query filters on ownerId, so the same msgId under two owners
 * is treated as two unrelated messages.
 */
package tech.selretra.action.delta.storage.room.chat

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("NAME_SHADOWING", "UNCHECKED_CAST", "ConvertSecondaryConstructorToPrimary", "ConvertToStringTemplate", "RemoveRedundantQualifierName", "UNREACHABLE_CODE")
public class MessageDao_Impl(
  __db: RoomDatabase,
) : MessageDao {
  /**
   * Database every method reaches its connection through; performSuspending is passed it with two
   * flags: true,false for the reads here and false,true for the writes, so writes run inside a
   * transaction.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and shared by upsert and upsertAll, so both write rows with exactly the
   * same column list and binding.
   */
  private val __insertAdapterOfMessageEntity: EntityInsertAdapter<MessageEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfMessageEntity = object : EntityInsertAdapter<MessageEntity>() {
      // nullif(?, 0) sends an id of 0 as NULL, which lets SQLite choose the key when id is an
      // auto-assigned integer key; any other id is written as given. With OR REPLACE, a row that
      // clashes on a key or unique column is deleted and the new one takes its place, rather than
      // an error being raised.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `action_chat` (`id`,`type`,`direct`,`msgId`,`msgTime`,`status`,`fromId`,`islistened`,`msgbody`,`msgtype`,`toId`,`size`,`length`,`playId`,`ownerId`,`orignalImage`,`whoSay`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Fills placeholders 1 to 17 in the same order as the column list in createQuery. Moving a
      // column in either place without the other would store values in the wrong columns with no
      // error, because most of them are plain integers.
      protected override fun bind(statement: SQLiteStatement, entity: MessageEntity) {
        // The id is bound even when it is 0; the SQL, not this code, turns 0 into NULL.
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.type.toLong())
        statement.bindLong(3, entity.direct.toLong())
        // Each nullable String field is copied to a local and bound as SQL NULL when null, so the
        // column keeps NULL rather than an empty or "null" string.
        val _tmpMsgId: String? = entity.msgId
        if (_tmpMsgId == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpMsgId)
        }
        // msgTime is already a Long and is bound without narrowing, unlike the Int fields around
        // it that are widened with toLong.
        statement.bindLong(5, entity.msgTime)
        statement.bindLong(6, entity.status.toLong())
        val _tmpFromId: String? = entity.fromId
        if (_tmpFromId == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpFromId)
        }
        statement.bindLong(8, entity.islistened.toLong())
        val _tmpMsgbody: String? = entity.msgbody
        if (_tmpMsgbody == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpMsgbody)
        }
        statement.bindLong(10, entity.msgtype.toLong())
        val _tmpToId: String? = entity.toId
        if (_tmpToId == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpToId)
        }
        val _tmpSize: String? = entity.size
        if (_tmpSize == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpSize)
        }
        // length is a Long like msgTime and is bound as it stands.
        statement.bindLong(13, entity.length)
        statement.bindLong(14, entity.playId.toLong())
        val _tmpOwnerId: String? = entity.ownerId
        if (_tmpOwnerId == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpOwnerId)
        }
        statement.bindLong(16, entity.orignalImage.toLong())
        statement.bindLong(17, entity.whoSay.toLong())
      }
    }
  }

  /**
   * Writes one message in a write transaction; an existing row that clashes is replaced rather
   * than kept.
   */
  public override suspend fun upsert(message: MessageEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfMessageEntity.insert(_connection, message)
  }

  /**
   * Writes the whole list inside a single transaction, so an exception partway through leaves none
   * of the batch committed. An empty list writes nothing. Two entries that clash with each other
   * leave the later one stored, since each insert replaces the row before it.
   */
  public override suspend fun upsertAll(messages: List<MessageEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfMessageEntity.insert(_connection, messages)
  }

  /**
   * Returns the message with this msgId for this owner, or null. LIMIT 1 with no ORDER BY means
   * that if several rows share msgId and owner, which one comes back is not fixed.
   */
  public override suspend fun findByMsgId(msgId: String, owner: String): MessageEntity? {
    val _sql: String = "SELECT * FROM action_chat WHERE msgId = ? AND ownerId = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, msgId)
        _argIndex = 2
        _stmt.bindText(_argIndex, owner)
        // Column positions are resolved by name once, before stepping. getColumnIndexOrThrow
        // throws if SELECT * does not return a column of that name, so a table missing a column
        // fails here instead of reading the wrong position.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfDirect: Int = getColumnIndexOrThrow(_stmt, "direct")
        val _columnIndexOfMsgId: Int = getColumnIndexOrThrow(_stmt, "msgId")
        val _columnIndexOfMsgTime: Int = getColumnIndexOrThrow(_stmt, "msgTime")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfFromId: Int = getColumnIndexOrThrow(_stmt, "fromId")
        val _columnIndexOfIslistened: Int = getColumnIndexOrThrow(_stmt, "islistened")
        val _columnIndexOfMsgbody: Int = getColumnIndexOrThrow(_stmt, "msgbody")
        val _columnIndexOfMsgtype: Int = getColumnIndexOrThrow(_stmt, "msgtype")
        val _columnIndexOfToId: Int = getColumnIndexOrThrow(_stmt, "toId")
        val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
        val _columnIndexOfLength: Int = getColumnIndexOrThrow(_stmt, "length")
        val _columnIndexOfPlayId: Int = getColumnIndexOrThrow(_stmt, "playId")
        val _columnIndexOfOwnerId: Int = getColumnIndexOrThrow(_stmt, "ownerId")
        val _columnIndexOfOrignalImage: Int = getColumnIndexOrThrow(_stmt, "orignalImage")
        val _columnIndexOfWhoSay: Int = getColumnIndexOrThrow(_stmt, "whoSay")
        val _result: MessageEntity?
        if (_stmt.step()) {
          val _tmpId: Int
          // Integer columns are read as Long and narrowed with toInt, keeping only the low 32
          // bits; a stored 4294967297 would come back as 1.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpType: Int
          _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
          val _tmpDirect: Int
          _tmpDirect = _stmt.getLong(_columnIndexOfDirect).toInt()
          val _tmpMsgId: String?
          if (_stmt.isNull(_columnIndexOfMsgId)) {
            _tmpMsgId = null
          } else {
            _tmpMsgId = _stmt.getText(_columnIndexOfMsgId)
          }
          val _tmpMsgTime: Long
          // msgTime is read as a full Long with no narrowing.
          _tmpMsgTime = _stmt.getLong(_columnIndexOfMsgTime)
          val _tmpStatus: Int
          _tmpStatus = _stmt.getLong(_columnIndexOfStatus).toInt()
          val _tmpFromId: String?
          if (_stmt.isNull(_columnIndexOfFromId)) {
            _tmpFromId = null
          } else {
            _tmpFromId = _stmt.getText(_columnIndexOfFromId)
          }
          val _tmpIslistened: Int
          _tmpIslistened = _stmt.getLong(_columnIndexOfIslistened).toInt()
          val _tmpMsgbody: String?
          if (_stmt.isNull(_columnIndexOfMsgbody)) {
            _tmpMsgbody = null
          } else {
            _tmpMsgbody = _stmt.getText(_columnIndexOfMsgbody)
          }
          val _tmpMsgtype: Int
          _tmpMsgtype = _stmt.getLong(_columnIndexOfMsgtype).toInt()
          val _tmpToId: String?
          if (_stmt.isNull(_columnIndexOfToId)) {
            _tmpToId = null
          } else {
            _tmpToId = _stmt.getText(_columnIndexOfToId)
          }
          val _tmpSize: String?
          if (_stmt.isNull(_columnIndexOfSize)) {
            _tmpSize = null
          } else {
            _tmpSize = _stmt.getText(_columnIndexOfSize)
          }
          val _tmpLength: Long
          _tmpLength = _stmt.getLong(_columnIndexOfLength)
          val _tmpPlayId: Int
          _tmpPlayId = _stmt.getLong(_columnIndexOfPlayId).toInt()
          val _tmpOwnerId: String?
          if (_stmt.isNull(_columnIndexOfOwnerId)) {
            _tmpOwnerId = null
          } else {
            _tmpOwnerId = _stmt.getText(_columnIndexOfOwnerId)
          }
          val _tmpOrignalImage: Int
          _tmpOrignalImage = _stmt.getLong(_columnIndexOfOrignalImage).toInt()
          val _tmpWhoSay: Int
          _tmpWhoSay = _stmt.getLong(_columnIndexOfWhoSay).toInt()
          // Arguments are passed by position, so this order must match the MessageEntity
          // constructor parameters one for one.
          _result = MessageEntity(_tmpId,_tmpType,_tmpDirect,_tmpMsgId,_tmpMsgTime,_tmpStatus,_tmpFromId,_tmpIslistened,_tmpMsgbody,_tmpMsgtype,_tmpToId,_tmpSize,_tmpLength,_tmpPlayId,_tmpOwnerId,_tmpOrignalImage,_tmpWhoSay)
        } else {
          _result = null
        }
        // The block's last expression is its return value, and the finally below still closes the
        // statement after it.
        _result
      } finally {
        // Closing in finally releases the prepared statement even when binding, a column lookup or
        // mapping throws.
        _stmt.close()
      }
    }
  }

  /**
   * Counts the messages one owner has under one playId.
   */
  public override suspend fun countByPlay(playId: Int, owner: String): Int {
    val _sql: String = "SELECT COUNT(*) FROM action_chat WHERE playId = ? AND ownerId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, playId.toLong())
        _argIndex = 2
        _stmt.bindText(_argIndex, owner)
        val _result: Int
        // COUNT(*) returns one row even when nothing matches, in which case it holds 0; the else
        // branch yields 0 too if no row comes back.
        if (_stmt.step()) {
          val _tmp: Int
          // Column 0 is the single COUNT(*) value, read as Long and narrowed to Int.
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Counts every row in the table, across all owners and playIds, unlike every other query in this
   * class.
   */
  public override suspend fun totalCount(): Int {
    val _sql: String = "SELECT COUNT(*) FROM action_chat"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns one page of a conversation, newest first. With limit 20 and offset 40, rows are sorted
   * by msgTime descending and the 41st to 60th are returned. Rows with equal msgTime have no fixed
   * order among themselves, so they can move between pages from one call to the next.
   */
  public override suspend fun listByPlayDesc(
    playId: Int,
    owner: String,
    limit: Int,
    offset: Int,
  ): List<MessageEntity> {
    val _sql: String =
        "SELECT * FROM action_chat WHERE playId = ? AND ownerId = ? ORDER BY msgTime DESC LIMIT ? OFFSET ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Arguments are bound in placeholder order: playId, owner, limit, offset.
        _stmt.bindLong(_argIndex, playId.toLong())
        _argIndex = 2
        _stmt.bindText(_argIndex, owner)
        _argIndex = 3
        _stmt.bindLong(_argIndex, limit.toLong())
        _argIndex = 4
        _stmt.bindLong(_argIndex, offset.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfDirect: Int = getColumnIndexOrThrow(_stmt, "direct")
        val _columnIndexOfMsgId: Int = getColumnIndexOrThrow(_stmt, "msgId")
        val _columnIndexOfMsgTime: Int = getColumnIndexOrThrow(_stmt, "msgTime")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfFromId: Int = getColumnIndexOrThrow(_stmt, "fromId")
        val _columnIndexOfIslistened: Int = getColumnIndexOrThrow(_stmt, "islistened")
        val _columnIndexOfMsgbody: Int = getColumnIndexOrThrow(_stmt, "msgbody")
        val _columnIndexOfMsgtype: Int = getColumnIndexOrThrow(_stmt, "msgtype")
        val _columnIndexOfToId: Int = getColumnIndexOrThrow(_stmt, "toId")
        val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
        val _columnIndexOfLength: Int = getColumnIndexOrThrow(_stmt, "length")
        val _columnIndexOfPlayId: Int = getColumnIndexOrThrow(_stmt, "playId")
        val _columnIndexOfOwnerId: Int = getColumnIndexOrThrow(_stmt, "ownerId")
        val _columnIndexOfOrignalImage: Int = getColumnIndexOrThrow(_stmt, "orignalImage")
        val _columnIndexOfWhoSay: Int = getColumnIndexOrThrow(_stmt, "whoSay")
        val _result: MutableList<MessageEntity> = mutableListOf()
        // Each step moves to the next row; when nothing matches, the loop never runs and an empty
        // list is returned.
        while (_stmt.step()) {
          val _item: MessageEntity
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpType: Int
          _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
          val _tmpDirect: Int
          _tmpDirect = _stmt.getLong(_columnIndexOfDirect).toInt()
          val _tmpMsgId: String?
          if (_stmt.isNull(_columnIndexOfMsgId)) {
            _tmpMsgId = null
          } else {
            _tmpMsgId = _stmt.getText(_columnIndexOfMsgId)
          }
          val _tmpMsgTime: Long
          _tmpMsgTime = _stmt.getLong(_columnIndexOfMsgTime)
          val _tmpStatus: Int
          _tmpStatus = _stmt.getLong(_columnIndexOfStatus).toInt()
          val _tmpFromId: String?
          if (_stmt.isNull(_columnIndexOfFromId)) {
            _tmpFromId = null
          } else {
            _tmpFromId = _stmt.getText(_columnIndexOfFromId)
          }
          val _tmpIslistened: Int
          _tmpIslistened = _stmt.getLong(_columnIndexOfIslistened).toInt()
          val _tmpMsgbody: String?
          if (_stmt.isNull(_columnIndexOfMsgbody)) {
            _tmpMsgbody = null
          } else {
            _tmpMsgbody = _stmt.getText(_columnIndexOfMsgbody)
          }
          val _tmpMsgtype: Int
          _tmpMsgtype = _stmt.getLong(_columnIndexOfMsgtype).toInt()
          val _tmpToId: String?
          if (_stmt.isNull(_columnIndexOfToId)) {
            _tmpToId = null
          } else {
            _tmpToId = _stmt.getText(_columnIndexOfToId)
          }
          val _tmpSize: String?
          if (_stmt.isNull(_columnIndexOfSize)) {
            _tmpSize = null
          } else {
            _tmpSize = _stmt.getText(_columnIndexOfSize)
          }
          val _tmpLength: Long
          _tmpLength = _stmt.getLong(_columnIndexOfLength)
          val _tmpPlayId: Int
          _tmpPlayId = _stmt.getLong(_columnIndexOfPlayId).toInt()
          val _tmpOwnerId: String?
          if (_stmt.isNull(_columnIndexOfOwnerId)) {
            _tmpOwnerId = null
          } else {
            _tmpOwnerId = _stmt.getText(_columnIndexOfOwnerId)
          }
          val _tmpOrignalImage: Int
          _tmpOrignalImage = _stmt.getLong(_columnIndexOfOrignalImage).toInt()
          val _tmpWhoSay: Int
          _tmpWhoSay = _stmt.getLong(_columnIndexOfWhoSay).toInt()
          _item = MessageEntity(_tmpId,_tmpType,_tmpDirect,_tmpMsgId,_tmpMsgTime,_tmpStatus,_tmpFromId,_tmpIslistened,_tmpMsgbody,_tmpMsgtype,_tmpToId,_tmpSize,_tmpLength,_tmpPlayId,_tmpOwnerId,_tmpOrignalImage,_tmpWhoSay)
          // Rows are appended in the order SQLite returns them, which keeps the newest-first order
          // of the query.
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Pages backwards from a cursor time. Passing the msgTime of the oldest message already loaded
   * returns up to limit older ones, newest first. The comparison is strict, so a cursor of 1000
   * returns rows with msgTime 999 or lower, and rows whose msgTime equals the cursor are left out.
   */
  public override suspend fun listByPlayBeforeTime(
    playId: Int,
    owner: String,
    msgTime: Long,
    limit: Int,
  ): List<MessageEntity> {
    val _sql: String =
        "SELECT * FROM action_chat WHERE playId = ? AND ownerId = ? AND msgTime < ? ORDER BY msgTime DESC LIMIT ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, playId.toLong())
        _argIndex = 2
        _stmt.bindText(_argIndex, owner)
        _argIndex = 3
        // The cursor is bound as the full Long, with the same units as stored msgTime values.
        _stmt.bindLong(_argIndex, msgTime)
        _argIndex = 4
        _stmt.bindLong(_argIndex, limit.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfDirect: Int = getColumnIndexOrThrow(_stmt, "direct")
        val _columnIndexOfMsgId: Int = getColumnIndexOrThrow(_stmt, "msgId")
        val _columnIndexOfMsgTime: Int = getColumnIndexOrThrow(_stmt, "msgTime")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfFromId: Int = getColumnIndexOrThrow(_stmt, "fromId")
        val _columnIndexOfIslistened: Int = getColumnIndexOrThrow(_stmt, "islistened")
        val _columnIndexOfMsgbody: Int = getColumnIndexOrThrow(_stmt, "msgbody")
        val _columnIndexOfMsgtype: Int = getColumnIndexOrThrow(_stmt, "msgtype")
        val _columnIndexOfToId: Int = getColumnIndexOrThrow(_stmt, "toId")
        val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
        val _columnIndexOfLength: Int = getColumnIndexOrThrow(_stmt, "length")
        val _columnIndexOfPlayId: Int = getColumnIndexOrThrow(_stmt, "playId")
        val _columnIndexOfOwnerId: Int = getColumnIndexOrThrow(_stmt, "ownerId")
        val _columnIndexOfOrignalImage: Int = getColumnIndexOrThrow(_stmt, "orignalImage")
        val _columnIndexOfWhoSay: Int = getColumnIndexOrThrow(_stmt, "whoSay")
        val _result: MutableList<MessageEntity> = mutableListOf()
        // Each row is mapped exactly as in listByPlayDesc, so a change to the entity shape has to
        // be made in all three read methods.
        while (_stmt.step()) {
          val _item: MessageEntity
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpType: Int
          _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
          val _tmpDirect: Int
          _tmpDirect = _stmt.getLong(_columnIndexOfDirect).toInt()
          val _tmpMsgId: String?
          if (_stmt.isNull(_columnIndexOfMsgId)) {
            _tmpMsgId = null
          } else {
            _tmpMsgId = _stmt.getText(_columnIndexOfMsgId)
          }
          val _tmpMsgTime: Long
          _tmpMsgTime = _stmt.getLong(_columnIndexOfMsgTime)
          val _tmpStatus: Int
          _tmpStatus = _stmt.getLong(_columnIndexOfStatus).toInt()
          val _tmpFromId: String?
          if (_stmt.isNull(_columnIndexOfFromId)) {
            _tmpFromId = null
          } else {
            _tmpFromId = _stmt.getText(_columnIndexOfFromId)
          }
          val _tmpIslistened: Int
          _tmpIslistened = _stmt.getLong(_columnIndexOfIslistened).toInt()
          val _tmpMsgbody: String?
          if (_stmt.isNull(_columnIndexOfMsgbody)) {
            _tmpMsgbody = null
          } else {
            _tmpMsgbody = _stmt.getText(_columnIndexOfMsgbody)
          }
          val _tmpMsgtype: Int
          _tmpMsgtype = _stmt.getLong(_columnIndexOfMsgtype).toInt()
          val _tmpToId: String?
          if (_stmt.isNull(_columnIndexOfToId)) {
            _tmpToId = null
          } else {
            _tmpToId = _stmt.getText(_columnIndexOfToId)
          }
          val _tmpSize: String?
          if (_stmt.isNull(_columnIndexOfSize)) {
            _tmpSize = null
          } else {
            _tmpSize = _stmt.getText(_columnIndexOfSize)
          }
          val _tmpLength: Long
          _tmpLength = _stmt.getLong(_columnIndexOfLength)
          val _tmpPlayId: Int
          _tmpPlayId = _stmt.getLong(_columnIndexOfPlayId).toInt()
          val _tmpOwnerId: String?
          if (_stmt.isNull(_columnIndexOfOwnerId)) {
            _tmpOwnerId = null
          } else {
            _tmpOwnerId = _stmt.getText(_columnIndexOfOwnerId)
          }
          val _tmpOrignalImage: Int
          _tmpOrignalImage = _stmt.getLong(_columnIndexOfOrignalImage).toInt()
          val _tmpWhoSay: Int
          _tmpWhoSay = _stmt.getLong(_columnIndexOfWhoSay).toInt()
          _item = MessageEntity(_tmpId,_tmpType,_tmpDirect,_tmpMsgId,_tmpMsgTime,_tmpStatus,_tmpFromId,_tmpIslistened,_tmpMsgbody,_tmpMsgtype,_tmpToId,_tmpSize,_tmpLength,_tmpPlayId,_tmpOwnerId,_tmpOrignalImage,_tmpWhoSay)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets status on every row matching msgId and owner. When no row matches, nothing changes and
   * nothing signals it, since the method returns Unit.
   */
  public override suspend fun updateStatus(
    msgId: String,
    owner: String,
    status: Int,
  ): Unit {
    val _sql: String = "UPDATE action_chat SET status = ? WHERE msgId = ? AND ownerId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, status.toLong())
        _argIndex = 2
        _stmt.bindText(_argIndex, msgId)
        _argIndex = 3
        _stmt.bindText(_argIndex, owner)
        // One step runs the UPDATE; it produces no result rows to read.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets whoSay on the rows matching msgId and owner, in a write transaction; a msgId with no row
   * is a silent no-op.
   */
  public override suspend fun updateWhoSay(
    msgId: String,
    owner: String,
    whoSay: Int,
  ): Unit {
    val _sql: String = "UPDATE action_chat SET whoSay = ? WHERE msgId = ? AND ownerId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, whoSay.toLong())
        _argIndex = 2
        _stmt.bindText(_argIndex, msgId)
        _argIndex = 3
        _stmt.bindText(_argIndex, owner)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Writes the listened flag to the islistened column for the rows matching msgId and owner.
   */
  public override suspend fun updateListened(
    msgId: String,
    owner: String,
    isListened: Int,
  ): Unit {
    val _sql: String = "UPDATE action_chat SET islistened = ? WHERE msgId = ? AND ownerId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, isListened.toLong())
        _argIndex = 2
        _stmt.bindText(_argIndex, msgId)
        _argIndex = 3
        _stmt.bindText(_argIndex, owner)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Renames a message and replaces its body in one statement. Afterwards the row is only found
   * under newMsgId, so later calls that still use oldMsgId match nothing.
   */
  public override suspend fun updateMsgIdAndBody(
    oldMsgId: String,
    newMsgId: String,
    owner: String,
    msgBody: String,
  ): Unit {
    val _sql: String =
        "UPDATE action_chat SET msgId = ?, msgbody = ? WHERE msgId = ? AND ownerId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The SET values come first in the SQL, so the new id and body take placeholders 1 and 2,
        // and the old id and owner take 3 and 4.
        _stmt.bindText(_argIndex, newMsgId)
        _argIndex = 2
        _stmt.bindText(_argIndex, msgBody)
        _argIndex = 3
        _stmt.bindText(_argIndex, oldMsgId)
        _argIndex = 4
        _stmt.bindText(_argIndex, owner)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Replaces body and msgtype together in one statement, so the stored row never holds a body with
   * the old type.
   */
  public override suspend fun updateBodyAndType(
    msgId: String,
    owner: String,
    msgBody: String,
    msgType: Int,
  ): Unit {
    val _sql: String =
        "UPDATE action_chat SET msgbody = ?, msgtype = ? WHERE msgId = ? AND ownerId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Placeholder order follows the SQL: body, type, then the msgId and owner of the WHERE
        // clause.
        _stmt.bindText(_argIndex, msgBody)
        _argIndex = 2
        _stmt.bindLong(_argIndex, msgType.toLong())
        _argIndex = 3
        _stmt.bindText(_argIndex, msgId)
        _argIndex = 4
        _stmt.bindText(_argIndex, owner)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes one owner's messages in one playId that are older than timeBefore. The test is strict,
   * so with timeBefore 1000 a row at 999 is deleted and a row at exactly 1000 is kept.
   */
  public override suspend fun deleteHistoryBefore(
    playId: Int,
    owner: String,
    timeBefore: Long,
  ): Unit {
    val _sql: String = "DELETE FROM action_chat WHERE playId = ? AND ownerId = ? AND msgTime < ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, playId.toLong())
        _argIndex = 2
        _stmt.bindText(_argIndex, owner)
        _argIndex = 3
        _stmt.bindLong(_argIndex, timeBefore)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes every row with this msgId for this owner; rows with the same msgId under other owners
   * stay.
   */
  public override suspend fun deleteByMsgId(msgId: String, owner: String): Unit {
    val _sql: String = "DELETE FROM action_chat WHERE msgId = ? AND ownerId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, msgId)
        _argIndex = 2
        _stmt.bindText(_argIndex, owner)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * No type converters are needed, because every column maps straight to an Int, Long or String
   * field.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
