/*
 * Backs the ActionDetailDatabase with two tables, action_play_hide and action_play_delete. Each
 * table has an integer id key, a nullable ownerId text and a non-null integer playId. Room asks
 * createOpenDelegate for the steps that create the tables on a new file, check the file's schema
 * on open and start invalidation tracking. The same two table names appear in the DDL, the
 * expected TableInfo, the tracker and clearAllTables, so a table added to one must be added to all
 * of them. Each DAO is built on its first accessor call and holds this database.
 */
package tech.selretra.action.delta.storage.room.detail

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

public class ActionDetailDatabase_Impl : ActionDetailDatabase() {
  /**
   * Kotlin's default lazy is synchronized, so concurrent first calls to acplayHideDao still get
   * one shared instance; acPlayDeleteDao below works the same way.
   */
  private val _acplayHideDao: Lazy<AcplayHideDao> = lazy {
    AcplayHideDao_Impl(this)
  }

  private val _acPlayDeleteDao: Lazy<AcPlayDeleteDao> = lazy {
    AcPlayDeleteDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The delegate gets schema version 1 and two hashes. The first hash must equal the value that
    // createAllTables writes to room_master_table, because Room compares the stored hash with it
    // when it opens an existing file.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1, "e3f82fd21d7d7acd9cc996a6b89ad5f2", "750f7b8885e9a7e459191c23e6230ef2") {
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `action_play_hide` (`id` INTEGER NOT NULL, `ownerId` TEXT, `playId` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `action_play_delete` (`id` INTEGER NOT NULL, `ownerId` TEXT, `playId` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // The master table holds a single row under a fixed id, and INSERT OR REPLACE rewrites
        // that row instead of adding another.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e3f82fd21d7d7acd9cc996a6b89ad5f2')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `action_play_hide`")
        connection.execSQL("DROP TABLE IF EXISTS `action_play_delete`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Links the invalidation tracker to this connection, so observers of the tables listed in
        // createInvalidationTracker are told about writes.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Checks the tables in order and returns at the first mismatch, so a mismatch in
      // action_play_hide means action_play_delete is never checked.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsActionPlayHide: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The Column arguments are name, SQL type, not-null flag, primary-key position (1 for the
        // key, 0 otherwise) and default value. For example, if the file's ownerId were NOT NULL,
        // its not-null flag would be true, the two TableInfo objects would differ and validation
        // would fail.
        _columnsActionPlayHide.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsActionPlayHide.put("ownerId", TableInfo.Column("ownerId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsActionPlayHide.put("playId", TableInfo.Column("playId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysActionPlayHide: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesActionPlayHide: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoActionPlayHide: TableInfo = TableInfo("action_play_hide", _columnsActionPlayHide, _foreignKeysActionPlayHide, _indicesActionPlayHide)
        // read loads the table as it exists in the file, and equals compares its columns, foreign
        // keys and indices with the ones built above.
        val _existingActionPlayHide: TableInfo = read(connection, "action_play_hide")
        if (!_infoActionPlayHide.equals(_existingActionPlayHide)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |action_play_hide(tech.selretra.action.delta.storage.room.detail.AcplayHideEntity).
              | Expected:
              |""".trimMargin() + _infoActionPlayHide + """
              |
              | Found:
              |""".trimMargin() + _existingActionPlayHide)
        }
        val _columnsActionPlayDelete: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsActionPlayDelete.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsActionPlayDelete.put("ownerId", TableInfo.Column("ownerId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsActionPlayDelete.put("playId", TableInfo.Column("playId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysActionPlayDelete: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesActionPlayDelete: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoActionPlayDelete: TableInfo = TableInfo("action_play_delete", _columnsActionPlayDelete, _foreignKeysActionPlayDelete, _indicesActionPlayDelete)
        val _existingActionPlayDelete: TableInfo = read(connection, "action_play_delete")
        if (!_infoActionPlayDelete.equals(_existingActionPlayDelete)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |action_play_delete(tech.selretra.action.delta.storage.room.detail.AcPlayDeleteEntity).
              | Expected:
              |""".trimMargin() + _infoActionPlayDelete + """
              |
              | Found:
              |""".trimMargin() + _existingActionPlayDelete)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // No shadow tables or view tables are mapped, so only the two named tables are observed.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "action_play_hide", "action_play_delete")
  }

  public override fun clearAllTables() {
    // false means no foreign-key handling is needed, which matches the empty foreign-key sets in
    // onValidateSchema.
    super.performClear(false, "action_play_hide", "action_play_delete")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Maps each DAO to the converter classes its implementation needs, so Room can check that they
    // were supplied when the database is built.
    _typeConvertersMap.put(AcplayHideDao::class, AcplayHideDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(AcPlayDeleteDao::class, AcPlayDeleteDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * This method and createAutoMigrations both return empty collections because no auto-migration
   * is declared for version 1.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun acplayHideDao(): AcplayHideDao = _acplayHideDao.value

  public override fun acPlayDeleteDao(): AcPlayDeleteDao = _acPlayDeleteDao.value
}
