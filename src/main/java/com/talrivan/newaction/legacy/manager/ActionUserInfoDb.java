/*
 * Singleton over the local xUtils database "action_info.db". It holds the signed-in user's
 * MineModel profile and the CateGoryModel list. onInit has to run before any other method, because
 * db is created there. The profile row is matched by ownerId, taken from ActionCache's IM user
 * name when saving and when reading. A DbException is printed and turned into null or 0.
 */
package com.talrivan.newaction.legacy.manager;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.models.CateGoryModel;
import com.talrivan.newaction.legacy.models.MineModel;

import java.util.List;

public class ActionUserInfoDb {

    private DbUtils db;

    /**
     * Holds the last id found by getUserId; it is not read anywhere else.
     */
    private int userId = 0;

    private static ActionUserInfoDb instance;


    public static ActionUserInfoDb getInstance() {
        if (instance == null) {
            synchronized (ActionUserInfoDb.class) {
                if (instance == null) {
                    instance = new ActionUserInfoDb();
                }
            }
        }
        return instance;
    }

    public void onInit(Context context){

        // Schema version 8. On an upgrade only the MineModel table is dropped and recreated, so
        // the stored profile is lost and other tables are left as they are.
        db = DbUtils.create(
                context, "action_info.db", 8, (dbUtils, oldVersion, newVersion) -> {
                    if (newVersion > oldVersion) {
                        try {
                            if (dbUtils.tableIsExist(MineModel.class)) {
                                dbUtils.dropTable(MineModel.class);
                            }
                            dbUtils.createTableIfNotExist(MineModel.class);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
        db.configAllowTransaction(true);
    }

    public void save(MineModel mineModel) {
        try {
            // Every profile row is deleted first, so save leaves exactly one MineModel in the
            // table.
            db.deleteAll(MineModel.class);
            mineModel.setUserId(mineModel.getUserId());
            mineModel.setId(mineModel.getId());
            // Stamping ownerId with the current IM user name ties the row to that account. After a
            // user switch, getMineModel returns null and getUserId returns 0 until save runs
            // again.
            mineModel.setOwnerId(ActionCache.getInstance().getIMUserName());
            db.save(mineModel);
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    public MineModel getMineModel(){
        try {
            String imUserName = ActionCache.getInstance().getIMUserName();
            MineModel model = db.findFirst(Selector.from(MineModel.class).where("ownerId", "=", imUserName));
            return model;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns 0 both when no row matches the current owner and when the query fails.
     */
    public int  getUserId() {
        try {
            String imUserName = ActionCache.getInstance().getIMUserName();
            MineModel model = db.findFirst(Selector.from(MineModel.class).where("ownerId", "=", imUserName));
            if (model != null){
                userId = model.getUserId();
                return userId;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * saveOrUpdate inserts new rows and updates rows with an existing id. Any exception is printed
     * and swallowed.
     */
    public synchronized void saveCategory(List<CateGoryModel> models){
        try {
            db.saveOrUpdate(models);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns null rather than an empty list when the query fails.
     */
    public List<CateGoryModel> getCategory(){
        try {
            List<CateGoryModel> all = db.findAll(CateGoryModel.class);
            return all;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }


}
