/*
 * Backs ActionInfoDatabase with two tables: action_info, keyed by id with sixteen columns, and
 * action_category, keyed by catagoryid with eight columns. Room calls createOpenDelegate to get
 * the steps that create the tables on a new file, validate the file's schema on open and start
 * invalidation tracking. The DDL strings, the expected TableInfo built in onValidateSchema, the
 * tracked-table list and clearAllTables must all name the same tables and columns, or opening
 * fails validation. The DAOs are created lazily on first access and keep a reference to this
 * database.
 */
package tech.selretra.action.delta.storage.room.info

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

public class ActionInfoDatabase_Impl : ActionInfoDatabase() {
  /**
   * Each DAO is created on the first call to its accessor and then reused. Kotlin's default lazy
   * is synchronized, so threads that race on first access get the same instance.
   */
  private val _infoDao: Lazy<InfoDao> = lazy {
    InfoDao_Impl(this)
  }

  private val _categoryDao: Lazy<CategoryDao> = lazy {
    CategoryDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The delegate gets schema version 1 and two hashes. The first is the hash that
    // createAllTables stores in room_master_table, and Room checks it when it opens an existing
    // file.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1, "c53f0d33aadc578cd4c8733f3f53c8c8", "2b7c5e3453cd81a4039da72c781dd4a3") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // Columns without NOT NULL, such as ownerId and nickname, may hold null. The others, such
        // as userId and isVip, must have a value in every inserted row.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `action_info` (`id` INTEGER NOT NULL, `ownerId` TEXT, `gender` INTEGER NOT NULL, `imUsername` TEXT, `userId` INTEGER NOT NULL, `avatar` TEXT, `nickname` TEXT, `birthday` TEXT, `userno` TEXT, `playwordcount` INTEGER NOT NULL, `current_zone` INTEGER NOT NULL, `personDesc` TEXT, `openInvisible` INTEGER NOT NULL, `isVip` INTEGER NOT NULL, `newAdmin` INTEGER NOT NULL, `spaceOpen` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // The primary key of this table is catagoryid, so two rows may share an id but not a
        // catagoryid.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `action_category` (`count` INTEGER NOT NULL, `id` INTEGER NOT NULL, `catagoryid` INTEGER NOT NULL, `icon` TEXT, `name` TEXT, `index` TEXT, `checked` INTEGER NOT NULL, `remark` TEXT, PRIMARY KEY(`catagoryid`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // The master table keeps one row under a fixed id, and INSERT OR REPLACE overwrites that
        // row when the tables are created again.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c53f0d33aadc578cd4c8733f3f53c8c8')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        // Only the two data tables are dropped; room_master_table stays.
        connection.execSQL("DROP TABLE IF EXISTS `action_info`")
        connection.execSQL("DROP TABLE IF EXISTS `action_category`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Links the invalidation tracker to this connection, so observers of action_info and
        // action_category are told about writes.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Builds the expected shape of each table and reads the real one from the file. At the first
      // difference it returns false with both shapes in the message, so action_category is checked
      // only when action_info matches.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsActionInfo: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The arguments are name, SQL type, not-null flag, primary-key position and default value.
        // For id, the not-null flag is true and the position is 1, which matches NOT NULL and
        // PRIMARY KEY(`id`) in createAllTables. A file whose id allowed null would differ here and
        // fail validation.
        _columnsActionInfo.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsActionInfo.put("ownerId", TableInfo.Column("ownerId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsActionInfo.put("gender", TableInfo.Column("gender", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsActionInfo.put("imUsername", TableInfo.Column("imUsername", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsActionInfo.put("userId", TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsActionInfo.put("avatar", TableInfo.Column("avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsActionInfo.put("nickname", TableInfo.Column("nickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsActionInfo.put("birthday", TableInfo.Column("birthday", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsActionInfo.put("userno", TableInfo.Column("userno", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsActionInfo.put("playwordcount", TableInfo.Column("playwordcount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsActionInfo.put("current_zone", TableInfo.Column("current_zone", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsActionInfo.put("personDesc", TableInfo.Column("personDesc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsActionInfo.put("openInvisible", TableInfo.Column("openInvisible", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsActionInfo.put("isVip", TableInfo.Column("isVip", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsActionInfo.put("newAdmin", TableInfo.Column("newAdmin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsActionInfo.put("spaceOpen", TableInfo.Column("spaceOpen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysActionInfo: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesActionInfo: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoActionInfo: TableInfo = TableInfo("action_info", _columnsActionInfo, _foreignKeysActionInfo, _indicesActionInfo)
        // read gets the table's real columns, foreign keys and indices from the file, and equals
        // compares them with the sets built above.
        val _existingActionInfo: TableInfo = read(connection, "action_info")
        if (!_infoActionInfo.equals(_existingActionInfo)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |action_info(tech.selretra.action.delta.storage.room.info.MineEntity).
              | Expected:
              |""".trimMargin() + _infoActionInfo + """
              |
              | Found:
              |""".trimMargin() + _existingActionInfo)
        }
        val _columnsActionCategory: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsActionCategory.put("count", TableInfo.Column("count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsActionCategory.put("id", TableInfo.Column("id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // catagoryid has primary-key position 1 and id has 0, which mirrors PRIMARY
        // KEY(`catagoryid`). If the two were swapped, every existing file would fail validation.
        _columnsActionCategory.put("catagoryid", TableInfo.Column("catagoryid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsActionCategory.put("icon", TableInfo.Column("icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsActionCategory.put("name", TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsActionCategory.put("index", TableInfo.Column("index", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsActionCategory.put("checked", TableInfo.Column("checked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsActionCategory.put("remark", TableInfo.Column("remark", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysActionCategory: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesActionCategory: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoActionCategory: TableInfo = TableInfo("action_category", _columnsActionCategory, _foreignKeysActionCategory, _indicesActionCategory)
        val _existingActionCategory: TableInfo = read(connection, "action_category")
        if (!_infoActionCategory.equals(_existingActionCategory)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |action_category(tech.selretra.action.delta.storage.room.info.CategoryEntity).
              | Expected:
              |""".trimMargin() + _infoActionCategory + """
              |
              | Found:
              |""".trimMargin() + _existingActionCategory)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // The shadow-table and view maps are empty because none of those tables are created here, so
    // only the two base tables are watched.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "action_info", "action_category")
  }

  public override fun clearAllTables() {
    // false means no foreign-key handling is needed, which fits the empty foreign-key sets in
    // onValidateSchema; both tables are emptied.
    super.performClear(false, "action_info", "action_category")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Maps each DAO to the converter classes its implementation requires, and Room checks these
    // against the converters supplied at build time.
    _typeConvertersMap.put(InfoDao::class, InfoDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CategoryDao::class, CategoryDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * This method returns an empty set, like createAutoMigrations, because no migration away from
   * version 1 is declared.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Returns the shared InfoDao, built on first call; categoryDao below works the same way.
   */
  public override fun infoDao(): InfoDao = _infoDao.value

  public override fun categoryDao(): CategoryDao = _categoryDao.value
}
