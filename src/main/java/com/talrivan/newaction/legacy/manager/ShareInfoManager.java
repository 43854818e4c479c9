/*
 * Fetches share content through ActionApi.normShr when the manager initialises and keeps the
 * result as a ShareInfoModel. The JSON callback copies content, icon and title into a new model.
 * It then hands the model to setShareInfo, which keeps it in memory and saves it through
 * ActionDetailDb.
 */
package com.talrivan.newaction.legacy.manager;

import android.content.Context;

import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.legacy.models.ShareInfoModel;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareInfoManager extends BaseManager {
    public ShareInfoModel shareInfo;

    public ShareInfoManager(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        ActionApi.normShr(new ActionRequestCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(int code) {

            }

            @Override
            public void onCallBackOb(JSONObject ob) {
                ShareInfoModel shareInfoModel = new ShareInfoModel();
                // getString throws on the first missing key, so the fields after it stay unset.
                // The catch only logs, so the partly filled model is still stored below.
                try {
                    shareInfoModel.setContent(ob.getString("content"));
                    shareInfoModel.setIcon(ob.getString("icon"));
                    shareInfoModel.setTitle(ob.getString("title"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                setShareInfo(shareInfoModel);
            }
        });
    }

    public ShareInfoModel getShareInfo() {
        return this.shareInfo;
    }

    public void setShareInfo(ShareInfoModel shareInfo) {
        this.shareInfo = shareInfo;
        // A null model is kept in the field but is not written to the database.
        if (this.shareInfo != null)
            ActionDetailDb.getInstance().saveShareInfo(this.shareInfo);
    }
}
