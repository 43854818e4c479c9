package tech.selretra.action.delta.storage.room.chat

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface MessageDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(message: MessageEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertAll(messages: List<MessageEntity>)

    @Query("SELECT * FROM action_chat WHERE msgId = :msgId AND ownerId = :owner LIMIT 1")
    suspend fun findByMsgId(msgId: String, owner: String): MessageEntity?

    @Query("SELECT COUNT(*) FROM action_chat WHERE playId = :playId AND ownerId = :owner")
    suspend fun countByPlay(playId: Int, owner: String): Int

    @Query("SELECT COUNT(*) FROM action_chat")
    suspend fun totalCount(): Int

    @Query("SELECT * FROM action_chat WHERE playId = :playId AND ownerId = :owner ORDER BY msgTime DESC LIMIT :limit OFFSET :offset")
    suspend fun listByPlayDesc(playId: Int, owner: String, limit: Int, offset: Int): List<MessageEntity>

    @Query("SELECT * FROM action_chat WHERE playId = :playId AND ownerId = :owner AND msgTime < :msgTime ORDER BY msgTime DESC LIMIT :limit")
    suspend fun listByPlayBeforeTime(playId: Int, owner: String, msgTime: Long, limit: Int): List<MessageEntity>

    @Query("UPDATE action_chat SET status = :status WHERE msgId = :msgId AND ownerId = :owner")
    suspend fun updateStatus(msgId: String, owner: String, status: Int)

    @Query("UPDATE action_chat SET whoSay = :whoSay WHERE msgId = :msgId AND ownerId = :owner")
    suspend fun updateWhoSay(msgId: String, owner: String, whoSay: Int)

    @Query("UPDATE action_chat SET islistened = :isListened WHERE msgId = :msgId AND ownerId = :owner")
    suspend fun updateListened(msgId: String, owner: String, isListened: Int)

    @Query("UPDATE action_chat SET msgId = :newMsgId, msgbody = :msgBody WHERE msgId = :oldMsgId AND ownerId = :owner")
    suspend fun updateMsgIdAndBody(oldMsgId: String, newMsgId: String, owner: String, msgBody: String)

    @Query("UPDATE action_chat SET msgbody = :msgBody, msgtype = :msgType WHERE msgId = :msgId AND ownerId = :owner")
    suspend fun updateBodyAndType(msgId: String, owner: String, msgBody: String, msgType: Int)

    @Query("DELETE FROM action_chat WHERE playId = :playId AND ownerId = :owner AND msgTime < :timeBefore")
    suspend fun deleteHistoryBefore(playId: Int, owner: String, timeBefore: Long)

    @Query("DELETE FROM action_chat WHERE msgId = :msgId AND ownerId = :owner")
    suspend fun deleteByMsgId(msgId: String, owner: String)
}
