/*
 * Stores the app's action data in a SQLite database through DbUtils: action details, play lists,
 * hidden and force-exited play ids, user-made story entries and share info. Callers use the single
 * instance from the companion and must call onInit first; until then db is null and no table is
 * read or written. The per-user methods write and filter an ownerId column with the cached IM user
 * name. Database exceptions are printed and swallowed, so callers get null, an empty list or no
 * effect instead.
 */
package com.talrivan.newaction.legacy.manager

import android.content.Context
import com.lidroid.xutils.DbUtils
import com.lidroid.xutils.db.sqlite.Selector
import com.lidroid.xutils.db.sqlite.WhereBuilder
import com.lidroid.xutils.exception.DbException
import com.talrivan.newaction.legacy.cache.ActionCache
import com.talrivan.newaction.legacy.models.AcPlayDeleteModel
import com.talrivan.newaction.legacy.models.AcplayHideModel
import com.talrivan.newaction.legacy.models.AcplayModel
import com.talrivan.newaction.legacy.models.ActionDetailModel
import com.talrivan.newaction.legacy.models.ShareInfoModel
import com.talrivan.newaction.legacy.models.StoryBaseModel
import com.talrivan.newaction.legacy.models.StoryResourceModel

class ActionDetailDb {
    private var db: DbUtils? = null

    fun onInit(context: Context) {
        // Opens action_detail.db at version 5; on any upgrade (for example 4 to 5) the listener
        // drops and recreates only the AcplayModel and ActionDetailModel tables, so their rows are
        // lost while other tables are left as they are.
        db = DbUtils.create(context, "action_detail.db", 5) { dbUtils, oldVersion, newVersion ->
            if (newVersion > oldVersion) {
                try {
                    if (dbUtils.tableIsExist(AcplayModel::class.java)) {
                        dbUtils.dropTable(AcplayModel::class.java)
                    }
                    dbUtils.createTableIfNotExist(AcplayModel::class.java)

                    if (dbUtils.tableIsExist(ActionDetailModel::class.java)) {
                        dbUtils.dropTable(ActionDetailModel::class.java)
                    }
                    dbUtils.createTableIfNotExist(ActionDetailModel::class.java)
                } catch (e: DbException) {
                    e.printStackTrace()
                }

            }
        }
        // Turns on DbUtils transaction support for this database.
        db?.configAllowTransaction(true)
    }

    /**
     * 将动作详情存入数据库
     *
     * @param model
     */
    @Synchronized
    fun save(model: ActionDetailModel) {
        try {
            // Overwrites any ownerId the caller set, so getActionDetail, which filters by ownerId,
            // finds the row under the current login.
            model.ownerId = ActionCache.getInstance().imUserName
            db?.saveOrUpdate(model)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 按 playId 查询当前用户的动作详情
     */
    fun getActionDetail(playId: Int): ActionDetailModel? {
        try {
            val imUserName = ActionCache.getInstance().imUserName
            // Both playId and ownerId must match, so a detail saved under another login is not
            // returned; the result is null when db is not set up or the query fails.
            return db?.findFirst<ActionDetailModel>(Selector.from(ActionDetailModel::class.java).where("playId", "=", playId)
              .and("ownerId", "=", imUserName))
        } catch (e: DbException) {
            e.printStackTrace()
        }

        return null
    }

    @Synchronized
    fun loadAcPlays(): List<AcplayModel>? {
        val imUserName = ActionCache.getInstance().imUserName
        var list: List<AcplayModel>? = null
        try {
            // Only rows whose ownerId is the current user come back; saveAcPlays does not set
            // ownerId, so callers must fill it in for their rows to appear here.
            list = db?.findAll(Selector.from(AcplayModel::class.java).where(WhereBuilder.b("ownerId", "=", imUserName)))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return list
    }

    @Synchronized
    fun saveAcPlays(acPlays: List<AcplayModel>?) {
        try {
            // A null list is ignored; the rows are written as given, without touching ownerId.
            acPlays?.let { db?.saveOrUpdateAll(it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    @Synchronized
    fun deleteAcPlays(playId: Int) {
        try {
            // Deletes the AcplayModel row whose id is playId, whatever its ownerId.
            db?.deleteById(AcplayModel::class.java, playId)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 得到删除列表
     */
    val playIdDeleteList: List<Int>
        get() {

            try {
                // A missing table gives an empty list without a query; with db still null the
                // check yields null rather than false, so execution falls through and the result
                // is empty as well.
                if (db?.tableIsExist(AcplayHideModel::class.java) == false) {
                    return ArrayList()
                }
            } catch (e: DbException) {
                e.printStackTrace()
                return ArrayList()
            }

            val resList = ArrayList<Int>()
            val imUserName = ActionCache.getInstance().imUserName
            try {
                val list = db?.findAll<AcplayHideModel>(Selector.from(AcplayHideModel::class.java)
                  .where(WhereBuilder.b("ownerId", "=", imUserName)))
                if (list != null) {
                    for (model in list) {
                        resList.add(model.playId)
                    }
                }
            } catch (e: DbException) {
                e.printStackTrace()
            }

            return resList
        }

    /**
     * 将播放的 id 加入删除列表
     */
    @Synchronized
    fun addPlayIdToDeleteList(playId: Int) {
        val imUserName = ActionCache.getInstance().imUserName
        // One AcplayHideModel row per call, tagged with the current user; playIdDeleteList reads
        // these rows and removePlayIdFromDeleteList removes them.
        val model = AcplayHideModel()
        model.playId = playId
        model.ownerId = imUserName
        try {
            db?.saveOrUpdate(model)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    @Synchronized
    fun removePlayIdFromDeleteList(playId: Int) {
        val imUserName = ActionCache.getInstance().imUserName
        try {
            // Removes only the current user's entry for this playId; the same id hidden under
            // another login stays in that login's list.
            db?.delete(AcplayHideModel::class.java,
              WhereBuilder.b("playId", "=", playId).and("ownerId", "=", imUserName))
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    @Synchronized
    fun saveUgcStory(storyResourceModel: StoryResourceModel) {
        // storyResourceObjectList must not be null; each resource object's stories are stamped
        // with its actionId and saved as a separate batch, and a failed batch is printed while the
        // later batches still run.
        for (storyResourceVo in storyResourceModel.storyResourceObjectList!!) {
            val storyBaseModelList = storyResourceVo.storyBaseModelList
            val sotryBaseModels = addActionId(storyBaseModelList, storyResourceVo.actionId)
            try {
                db?.saveOrUpdateAll(sotryBaseModels)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Sets actionId on the given models themselves and returns them in a new list in the same
     * order, so the caller's objects change too; for example, two models with actionId 0 and an
     * argument of 7 come back as the same two objects, both now 7.
     */
    private fun addActionId(storyBaseModels: List<StoryBaseModel>, actionId: Int): List<StoryBaseModel> {
        val result = ArrayList<StoryBaseModel>(storyBaseModels.size)
        for (model in storyBaseModels) {
            model.actionId = actionId
            result.add(model)
        }
        return result
    }

    /**
     * 查找全部剧情
     */
    fun getUgcStory(): List<StoryBaseModel>? {
        try {
            // Returns every stored story row for all actions and users, with no ownerId filter.
            return db?.findAll(StoryBaseModel::class.java)
        } catch (e: DbException) {
            e.printStackTrace()
            return null
        }

    }

    /**
     * 按 actionId 查找剧情
     * @param actionId
     */
    fun getUgcStoryByActionId(actionId: Int): List<StoryBaseModel>? {
        try {
            // Unlike the play-id list getters, a missing table gives null here, not an empty list.
            if (db?.tableIsExist(StoryBaseModel::class.java) == false) {
                return null
            }
        } catch (e: DbException) {
            e.printStackTrace()
            return null
        }

        try {
            return db?.findAll(Selector.from(StoryBaseModel::class.java)
              .where(WhereBuilder.b("actionId", "=", actionId)))
        } catch (e: DbException) {
            e.printStackTrace()
            return null
        }

    }

    fun getUgcStoryByActionIdAndRoleId(actionId: Int, role1: Int, role2: Int): List<StoryBaseModel>? {
        try {
            if (db?.tableIsExist(StoryBaseModel::class.java) == false) {
                return null
            }
        } catch (e: DbException) {
            e.printStackTrace()
            return null
        }

        try {
            // All three columns must match exactly, and role1 and role2 are compared in the order
            // given, so swapping the two roles selects different rows.
            return db?.findAll(Selector.from(StoryBaseModel::class.java).where(
              WhereBuilder.b("actionId", "=", actionId)
                .and("role1", "=", role1)
                .and("role2", "=", role2)))
        } catch (e: DbException) {
            e.printStackTrace()
            return null
        }

    }

    @Synchronized
    fun addPlayIdToExitList(playId: Int) {
        val imUserName = ActionCache.getInstance().imUserName
        // Follows the same pattern as addPlayIdToDeleteList, but writes to the AcPlayDeleteModel
        // table that playIdExitList reads.
        val model = AcPlayDeleteModel()
        model.playId = playId
        model.ownerId = imUserName
        try {
            db?.saveOrUpdate(model)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 得到强退列表
     */
    val playIdExitList: List<Int>
        get() {

            try {
                if (db?.tableIsExist(AcPlayDeleteModel::class.java) == false) {
                    return ArrayList()
                }
            } catch (e: DbException) {
                e.printStackTrace()
                return ArrayList()
            }

            val resList = ArrayList<Int>()
            val imUserName = ActionCache.getInstance().imUserName
            try {
                val list = db?.findAll<AcPlayDeleteModel>(Selector.from(AcPlayDeleteModel::class.java)
                  .where(WhereBuilder.b("ownerId", "=", imUserName)))
                if (list != null)
                    for (model in list) {
                        resList.add(model.playId)
                    }
            } catch (e: DbException) {
                e.printStackTrace()
            }

            return resList
        }

    @Synchronized
    fun saveShareInfo(shareInfo: ShareInfoModel?) {
        try {
            // A null argument is ignored.
            shareInfo?.let { db?.saveOrUpdate(it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    @Synchronized
    fun getShareInfo(): ShareInfoModel? {
        try {
            // Returns the first ShareInfoModel row found, not filtered by user or any key.
            return db?.findFirst(ShareInfoModel::class.java)
        } catch (e: DbException) {
            e.printStackTrace()
        }

        return null
    }

    companion object {
        @JvmStatic
        val instance: ActionDetailDb by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            ActionDetailDb()
        }
    }
}
