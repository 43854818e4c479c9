/*
 * Opens a screen chosen by a banner's action string when the banner is clicked: "h5" starts
 * ActionWebViewActivity with the banner's URL and its description as the title, and "action"
 * starts ActionChooseActivity with the banner's id under "actionId".
 */
package com.talrivan.newaction.legacy.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talrivan.newaction.activities.ActionChooseActivity;
import com.talrivan.newaction.activities.ActionWebViewActivity;
import com.talrivan.newaction.legacy.models.BannerModel;

/**
 * 处理Banner点击事件
 */
public class OnBannerClickListener implements View.OnClickListener {
    private final BannerModel model;
    private final Context context;

    public OnBannerClickListener(Context context, BannerModel model) {
        this.model = model;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Any other action string matches neither case, so the click does nothing.
        switch (model.getBanner_action()) {
            case "h5":
                Intent intent = new Intent(context, ActionWebViewActivity.class);
                intent.putExtra("url", model.getParam_url());
                intent.putExtra("title", model.getBanner_desc());
                context.startActivity(intent);
                break;
            case "action":
                Intent action_intent = new Intent(context, ActionChooseActivity.class);
                action_intent.putExtra("actionId", model.getParam_id());
                context.startActivity(action_intent);
                break;
        }
    }
}
