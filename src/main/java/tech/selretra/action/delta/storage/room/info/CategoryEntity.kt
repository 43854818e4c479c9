/*
 * Maps one row of action_category to an immutable value, with id as the unique key.
 */
package tech.selretra.action.delta.storage.room.info

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "action_category",
)
/**
 * Null strings are stored as SQL NULL, and checked is stored as 1 or 0.
 */
data class CategoryEntity(
    @ColumnInfo("count") val count: Int,
    @PrimaryKey @ColumnInfo("id") val id: Int,
    @ColumnInfo("catagoryid") val catagoryid: Int,
    @ColumnInfo("icon") val icon: String?,
    @ColumnInfo("name") val name: String?,
    @ColumnInfo("index") val index: String?,
    @ColumnInfo("checked") val checked: Boolean,
    @ColumnInfo("remark") val remark: String?,
)
