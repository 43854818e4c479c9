package tech.selretra.action.delta.storage.room.detail

import androidx.room.RoomDatabase
import kotlin.reflect.KClass

@Suppress("NAME_SHADOWING", "UNCHECKED_CAST", "ConvertSecondaryConstructorToPrimary", "ConvertToStringTemplate", "RemoveRedundantQualifierName", "UNREACHABLE_CODE")
public class AcPlayDeleteDao_Impl(
  __db: RoomDatabase,
) : AcPlayDeleteDao {
  private val __db: RoomDatabase
  init {
    this.__db = __db
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
