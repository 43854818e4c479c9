package tech.selretra.action.delta.storage.room.chat

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class ActionChatDatabase_Impl : ActionChatDatabase() {
  private val _messageDao: Lazy<MessageDao> = lazy {
    MessageDao_Impl(this)
  }

  private val _unreadDao: Lazy<UnreadDao> = lazy {
    UnreadDao_Impl(this)
  }

  private val _latestMessageDao: Lazy<LatestMessageDao> = lazy {
    LatestMessageDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The first hash identifies the current schema; it must match the value written into
    // room_master_table in createAllTables.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1,
        "7897e6d97391bdcfd1c635abdfab64b6", "4b6edf9949d309de584f469036f38440") {
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `action_chat` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `direct` INTEGER NOT NULL, `msgId` TEXT, `msgTime` INTEGER NOT NULL, `status` INTEGER NOT NULL, `fromId` TEXT, `islistened` INTEGER NOT NULL, `msgbody` TEXT, `msgtype` INTEGER NOT NULL, `toId` TEXT, `size` TEXT, `length` INTEGER NOT NULL, `playId` INTEGER NOT NULL, `ownerId` TEXT, `orignalImage` INTEGER NOT NULL, `whoSay` INTEGER NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `unread_count` (`playId` INTEGER NOT NULL, `ownerid` TEXT, `unreadCount` INTEGER NOT NULL, PRIMARY KEY(`playId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `action_last_message` (`latestTime` INTEGER NOT NULL, `latestText` TEXT, `playId` INTEGER NOT NULL, `ownerId` TEXT, PRIMARY KEY(`playId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Stores the identity hash under the fixed row id 42; Room compares it on open to detect a
        // changed schema.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7897e6d97391bdcfd1c635abdfab64b6')")
      }

      // Drops only the entity tables; room_master_table is left for Room to rewrite.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `action_chat`")
        connection.execSQL("DROP TABLE IF EXISTS `unread_count`")
        connection.execSQL("DROP TABLE IF EXISTS `action_last_message`")
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Must run on every open so that table observers receive change notifications.
        internalInitInvalidationTracker(connection)
      }

      // Removes FTS sync triggers before migrations run; with no FTS tables here this is a no-op.
      public override fun onPreMigrate(connection: SQLiteConnection): Unit {
        dropFtsSyncTriggers(connection)
      }

      // Compares each live table with the entity definition and stops at the first mismatch, so
      // only one table is reported per failure.
      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val _columnsActionChat: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The fourth argument is the primary key position: 1 marks id as the sole key column, 0
        // means not part of the key.
        _columnsActionChat.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsActionChat.put("type", TableInfo.Column("type", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsActionChat.put("direct", TableInfo.Column("direct", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsActionChat.put("msgId", TableInfo.Column("msgId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsActionChat.put("msgTime", TableInfo.Column("msgTime", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsActionChat.put("status", TableInfo.Column("status", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsActionChat.put("fromId", TableInfo.Column("fromId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsActionChat.put("islistened", TableInfo.Column("islistened", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsActionChat.put("msgbody", TableInfo.Column("msgbody", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsActionChat.put("msgtype", TableInfo.Column("msgtype", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsActionChat.put("toId", TableInfo.Column("toId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsActionChat.put("size", TableInfo.Column("size", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsActionChat.put("length", TableInfo.Column("length", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsActionChat.put("playId", TableInfo.Column("playId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsActionChat.put("ownerId", TableInfo.Column("ownerId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsActionChat.put("orignalImage", TableInfo.Column("orignalImage", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsActionChat.put("whoSay", TableInfo.Column("whoSay", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysActionChat: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesActionChat: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoActionChat: TableInfo = TableInfo("action_chat", _columnsActionChat,
            _foreignKeysActionChat, _indicesActionChat)
        // Reads the actual columns, keys and indices from the database for comparison; a table
        // copied from the legacy file must match exactly.
        val _existingActionChat: TableInfo = read(connection, "action_chat")
        // A failed check makes Room throw on open rather than run against a differing table.
        if (!_infoActionChat.equals(_existingActionChat)) {
          return ValidationResult(false, """
              |action_chat(tech.selretra.action.delta.storage.room.chat.MessageEntity).
              | Expected:
              |""".trimMargin() + _infoActionChat + """
              |
              | Found:
              |""".trimMargin() + _existingActionChat)
        }
        val _columnsUnreadCount: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsUnreadCount.put("playId", TableInfo.Column("playId", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        // This column is lowercase "ownerid", unlike "ownerId" in the other two tables; renaming
        // it changes the schema and breaks validation.
        _columnsUnreadCount.put("ownerid", TableInfo.Column("ownerid", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUnreadCount.put("unreadCount", TableInfo.Column("unreadCount", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysUnreadCount: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesUnreadCount: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoUnreadCount: TableInfo = TableInfo("unread_count", _columnsUnreadCount,
            _foreignKeysUnreadCount, _indicesUnreadCount)
        val _existingUnreadCount: TableInfo = read(connection, "unread_count")
        if (!_infoUnreadCount.equals(_existingUnreadCount)) {
          return ValidationResult(false, """
              |unread_count(tech.selretra.action.delta.storage.room.chat.UnreadEntity).
              | Expected:
              |""".trimMargin() + _infoUnreadCount + """
              |
              | Found:
              |""".trimMargin() + _existingUnreadCount)
        }
        val _columnsActionLastMessage: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsActionLastMessage.put("latestTime", TableInfo.Column("latestTime", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsActionLastMessage.put("latestText", TableInfo.Column("latestText", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // Primary key is playId alone, so there is at most one latest-message row per playId
        // regardless of ownerId.
        _columnsActionLastMessage.put("playId", TableInfo.Column("playId", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsActionLastMessage.put("ownerId", TableInfo.Column("ownerId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysActionLastMessage: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesActionLastMessage: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoActionLastMessage: TableInfo = TableInfo("action_last_message",
            _columnsActionLastMessage, _foreignKeysActionLastMessage, _indicesActionLastMessage)
        val _existingActionLastMessage: TableInfo = read(connection, "action_last_message")
        if (!_infoActionLastMessage.equals(_existingActionLastMessage)) {
          return ValidationResult(false, """
              |action_last_message(tech.selretra.action.delta.storage.room.chat.LatestMessageEntity).
              | Expected:
              |""".trimMargin() + _infoActionLastMessage + """
              |
              | Found:
              |""".trimMargin() + _existingActionLastMessage)
        }
        return ValidationResult(true, null)
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }
    }
    return _openDelegate
  }

  /**
   * No shadow or view tables; only the three entity tables are tracked for invalidation.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, MutableSet<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "action_chat", "unread_count",
        "action_last_message")
  }

  public override fun clearAllTables() {
    // false means no foreign key handling is needed, since no table declares foreign keys.
    super.performClear(false, "action_chat", "unread_count", "action_last_message")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(MessageDao::class, MessageDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(UnreadDao::class, UnreadDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(LatestMessageDao::class, LatestMessageDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each DAO is created lazily once and reused for the lifetime of this database instance.
   */
  public override fun messageDao(): MessageDao = _messageDao.value

  public override fun unreadDao(): UnreadDao = _unreadDao.value

  public override fun latestMessageDao(): LatestMessageDao = _latestMessageDao.value
}
