/*
 * Manages a user-submitted story pack file in the temp folder. pathFile reads the file on a
 * background thread, parses it as UTF-8 JSON into a StoryResourceModel, and stores it with
 * setModel and ActionDetailDb.saveUgcStory. It then passes the model's version to getLatestRes. If
 * reading or parsing fails, it deletes the file and calls init again while retryCount stays above
 * zero. downloadResFile fetches a pack to PACK_NAME and hands the saved path to pathFile. copyToSD
 * copies the bundled test.ulx asset to a given path.
 */
package com.talrivan.newaction.legacy.manager;

import android.content.Context;

import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.legacy.models.StoryResourceModel;
import com.talrivan.newaction.utils.ActionDiskCacheSaver;
import com.talrivan.newaction.utils.InputStreamUtil;
import com.talrivan.newaction.utils.PathUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class StoryUserCommitResManager extends BaseManager {
    private StoryResourceModel model;
    public static String PACK_NAME_LAST =PathUtil.getFolderPathOfTemp() +  "actionplays_user_pack_v0.ulx";
    public static String PACK_NAME = PathUtil.getFolderPathOfTemp() + "actionplays_user_pack_v1.ulx";
    /**
     * Counts how many re-initialisations are left after failed parses. It is lowered only in
     * pathFile's catch block, which runs on the worker threads that pathFile starts.
     */
    int retryCount = 3;

    public StoryUserCommitResManager(Context context) {
        super(context);
    }

    @Override
    protected void init() {
    }

    /**
     * 解析文件
     *
     * @param path 文件路径
     */
    private void pathFile(final String path) {
        // Each call creates a new single-thread executor, so the file work runs off the calling
        // thread. setModel is therefore called from that worker thread.
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream is = new FileInputStream(path);
                    JSONObject jo = new JSONObject(InputStreamUtil.InputStreamTOString(is, "UTF-8"));
                    StoryResourceModel model = new StoryResourceModel();
                    model.initWithJsonObject(jo);
                    // setModel and saveUgcStory run before is.close and getLatestRes. If either of
                    // those later steps throws, the catch block below still deletes the file, even
                    // though the model is already stored.
                    setModel(model);
                    ActionDetailDb.getInstance().saveUgcStory(model);
                    is.close();
                    getLatestRes(model.getVersion());
                } catch (Exception e) {
                    e.printStackTrace();
                    //解析失败时删除文件后重新初始化
                    if (retryCount > 0) {
                        File file = new File(path);
                        if (file.exists()) {
                            file.delete();
                            StoryUserCommitResManager.this.init();
                            retryCount--;
                        }
                    }
                }
            }
        });

    }

    /**
     * Copies the bundled test.ulx asset to path in 1 KB chunks until read returns -1. An
     * IOException is logged and not rethrown.
     */
    private void copyToSD(String path) {
        try {
            OutputStream myOutput = new FileOutputStream(path);
            InputStream myInput = context.getAssets().open("test.ulx");
            byte[] buffer = new byte[1024];
            int length = myInput.read(buffer);
            while (length > 0) {
                myOutput.write(buffer, 0, length);
                length = myInput.read(buffer);
            }
            myOutput.flush();
            myInput.close();
            myOutput.close();
        } catch (IOException e) {
            e.printStackTrace();
        }


    }


    private void getLatestRes(final int version) {
    }

    /**
     * 下载资源文件
     *
     * @param url 资源地址
     */
    private void downloadResFile(String url) {
        // Downloads always land at PACK_NAME, the v1 path, and the success callback parses that
        // same path.
        final String path =PACK_NAME;
        ActionDiskCacheSaver.getInstance().downloadFile(url,
                new ActionRequestCallback() {
                    @Override
                    public void onSuccess() {
                        pathFile(path);
                    }

                    @Override
                    public void onFailure(int code) {

                    }
                }, "actionplays_ugc_pack.ulx.bak", path);
    }

    /**
     * Inner holder for a download URL and a resource version, with plain accessors.
     */
    public class StoryResource {
        private String downLoadUrl;
        private int res_ver;

        public int getRes_ver() {
            return res_ver;
        }

        public void setRes_ver(int res_ver) {
            this.res_ver = res_ver;
        }

        public String getDownLoadUrl() {
            return downLoadUrl;
        }

        public void setDownLoadUrl(String downLoadUrl) {
            this.downLoadUrl = downLoadUrl;
        }
    }

    /**
     * 获取配置文件对象
     */
    public StoryResourceModel getModel() {
        return model;
    }


    /**
     * 设置配置文件对象
     */
    public void setModel(StoryResourceModel model) {
        this.model = model;
    }


}
