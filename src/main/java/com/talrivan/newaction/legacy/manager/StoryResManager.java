/*
 * Checks the server for a newer story resource pack and downloads it to a fixed temp path.
 * getLatestRes asks ActionApi.actionPlayResourceVerno for the server's version and link. Only when
 * that version is above the one passed in does downloadResFile fetch the pack to PACK_NAME, and it
 * hands that path to pathFile on success. copyToSD copies a bundled asset to a given path. The
 * model field is reached only through getModel and setModel.
 */
package com.talrivan.newaction.legacy.manager;

import android.content.Context;

import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.legacy.models.StoryResourceModel;
import com.talrivan.newaction.utils.ActionDiskCacheSaver;
import com.talrivan.newaction.utils.PathUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;


public class StoryResManager extends BaseManager {
    private StoryResourceModel model;
    /**
     * Both pack paths are built once, when the class loads, from the temp folder that PathUtil
     * returns.
     */
    public static String PACK_NAME_LAST = PathUtil.getFolderPathOfTemp() + "actionplays_pack_v2.lx";
    public static String PACK_NAME =PathUtil.getFolderPathOfTemp() + "actionplays_pack_v3.lx";
    int retryCount = 3;

    public StoryResManager(Context context) {
        super(context);
    }

    @Override
    public void init() {
    }

    private void pathFile(final String path) {
    }


    /**
     * Streams the bundled asset into path through a 1 KB buffer. An IOException at any step is
     * logged and not rethrown.
     */
    private void copyToSD(String path) {
        try {
            OutputStream myOutput = new FileOutputStream(path);
            InputStream myInput = context.getAssets().open("actionplays_update_v6_20160109.lx");
            byte[] buffer = new byte[1024];
            int length = myInput.read(buffer);
            // read returns -1 at the end of the stream, which stops the loop. For a 2500-byte
            // asset it writes 1024, 1024 and 452 bytes.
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


    /**
     * version is the local pack version, and a download starts only when the server's version is
     * strictly greater. With local 5, a server res_ver of 6 triggers downloadResFile, while 5 does
     * not.
     */
    private void getLatestRes(final int version) {
        ActionApi.actionPlayResourceVerno(new ActionRequestCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(int code) {

            }

            @Override
            public void onCallBackOb(JSONObject ob) {
                StoryResource storyResource = new StoryResource();
                // A missing res_link or res_ver throws before the comparison, so no download
                // starts and the error is only logged.
                try {
                    storyResource.setDownLoadUrl(ob.getString("res_link"));
                    storyResource.setRes_ver(ob.getInt("res_ver"));
                    if (storyResource.getRes_ver() > version) {
                        downloadResFile(storyResource.getDownLoadUrl());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 下载资源文件
     *
     * @param url 资源地址
     */
    private void downloadResFile(String url) {
        // Every download targets the v3 pack path, whatever the URL is.
        final String path = PACK_NAME;
        // Passes the URL, the callback, a .bak file name and the target path to the cache saver.
        // Failures are not acted on here.
        ActionDiskCacheSaver.getInstance().downloadFile(url,
                new ActionRequestCallback() {
                    @Override
                    public void onSuccess() {
                        pathFile(path);
                    }

                    @Override
                    public void onFailure(int code) {

                    }
                }, "actionplays_pack.lx.bak", path);
    }


    /**
     * 删除指定路径的文件（如果存在）
     */
    private void deleteFailedFile(final String path) {
        // A missing file is skipped, and the boolean result of delete is ignored.
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Inner holder for the server's res_link and res_ver. getLatestRes builds a new one for each
     * response.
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
