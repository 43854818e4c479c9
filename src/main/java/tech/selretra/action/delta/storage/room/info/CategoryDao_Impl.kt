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
public class CategoryDao_Impl(
    __db: RoomDatabase,
) : CategoryDao {
    private val __db: RoomDatabase

    private val __insertAdapterOfCategoryEntity: EntityInsertAdapter<CategoryEntity>
    init {
        this.__db = __db
        this.__insertAdapterOfCategoryEntity = object : EntityInsertAdapter<CategoryEntity>() {
            protected override fun createQuery(): String = "INSERT OR REPLACE INTO `action_category` (`count`,`id`,`catagoryid`,`icon`,`name`,`index`,`checked`,`remark`) VALUES (?,?,?,?,?,?,?,?)"

            protected override fun bind(statement: SQLiteStatement, entity: CategoryEntity) {
                statement.bindLong(1, entity.count.toLong())
                statement.bindLong(2, entity.id.toLong())
                statement.bindLong(3, entity.catagoryid.toLong())
                val _tmpIcon: String? = entity.icon
                if (_tmpIcon == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindText(4, _tmpIcon)
                }
                val _tmpName: String? = entity.name
                if (_tmpName == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindText(5, _tmpName)
                }
                val _tmpIndex: String? = entity.index
                if (_tmpIndex == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindText(6, _tmpIndex)
                }
                val _tmp: Int = if (entity.checked) 1 else 0
                statement.bindLong(7, _tmp.toLong())
                val _tmpRemark: String? = entity.remark
                if (_tmpRemark == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindText(8, _tmpRemark)
                }
            }
        }
    }

    public override suspend fun upsertAll(list: List<CategoryEntity>): Unit = performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfCategoryEntity.insert(_connection, list)
    }

    public override suspend fun getAll(): List<CategoryEntity> {
        val _sql: String = "SELECT * FROM action_category"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfCount: Int = getColumnIndexOrThrow(_stmt, "count")
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfCatagoryid: Int = getColumnIndexOrThrow(_stmt, "catagoryid")
                val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfIndex: Int = getColumnIndexOrThrow(_stmt, "index")
                val _columnIndexOfChecked: Int = getColumnIndexOrThrow(_stmt, "checked")
                val _columnIndexOfRemark: Int = getColumnIndexOrThrow(_stmt, "remark")
                val _result: MutableList<CategoryEntity> = mutableListOf()
                while (_stmt.step()) {
                    val _item: CategoryEntity
                    val _tmpCount: Int
                    _tmpCount = _stmt.getLong(_columnIndexOfCount).toInt()
                    val _tmpId: Int
                    _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
                    val _tmpCatagoryid: Int
                    _tmpCatagoryid = _stmt.getLong(_columnIndexOfCatagoryid).toInt()
                    val _tmpIcon: String?
                    if (_stmt.isNull(_columnIndexOfIcon)) {
                        _tmpIcon = null
                    } else {
                        _tmpIcon = _stmt.getText(_columnIndexOfIcon)
                    }
                    val _tmpName: String?
                    if (_stmt.isNull(_columnIndexOfName)) {
                        _tmpName = null
                    } else {
                        _tmpName = _stmt.getText(_columnIndexOfName)
                    }
                    val _tmpIndex: String?
                    if (_stmt.isNull(_columnIndexOfIndex)) {
                        _tmpIndex = null
                    } else {
                        _tmpIndex = _stmt.getText(_columnIndexOfIndex)
                    }
                    val _tmpChecked: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfChecked).toInt()
                    _tmpChecked = _tmp != 0
                    val _tmpRemark: String?
                    if (_stmt.isNull(_columnIndexOfRemark)) {
                        _tmpRemark = null
                    } else {
                        _tmpRemark = _stmt.getText(_columnIndexOfRemark)
                    }
                    _item = CategoryEntity(_tmpCount, _tmpId, _tmpCatagoryid, _tmpIcon, _tmpName,
                        _tmpIndex, _tmpChecked, _tmpRemark)
                    _result.add(_item)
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
