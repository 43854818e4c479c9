/*
 * Shows a share sheet with three targets for a given link. It inherits the parent share dialog's
 * style, bottom gravity and full width, but its own initViews replaces the parent's. As a result,
 * grid items have no click handler until setGridViewClick supplies the url, and the parent's extra
 * two entries never appear.
 */
package com.talrivan.newaction.widget.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;

import com.talrivan.newaction.legacy.adapters.ShareDialogAdapter;
import com.talrivan.newaction.legacy.listener.OnShareItemClickListener;
import com.talrivan.newaction.legacy.models.ShareModel;

import java.util.ArrayList;
import java.util.List;

import tech.selretra.action.R;

/**
 * 分享
 */
public class ActionShareChatDialog extends ActionShareDialog {

    /**
     * Kept as a field, unlike in the parent, so that setGridViewClick can attach a listener after
     * the views are bound.
     */
    private GridView gridView;

    public ActionShareChatDialog(Context context) {
        super(context);
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_action_share;
    }

    @Override
    protected void initViews(Window window) {
        gridView = (GridView) window.findViewById(R.id.share_grid);

        List<ShareModel> models = new ArrayList<ShareModel>();

        ShareModel shareModel = new ShareModel();
        shareModel.setIcon(R.drawable.icon_share_qq);
        // Ids 0 to 2 match the ids the parent dialog gives the same three entries, and they equal
        // each entry's grid position.
        shareModel.setId(0);
        shareModel.setName(context.getString(R.string.qq));
        models.add(shareModel);

        ShareModel shareModel1 = new ShareModel();
        shareModel1.setIcon(R.drawable.icon_share_wechat);
        shareModel1.setId(1);
        shareModel1.setName(context.getString(R.string.we_chat_friends));
        models.add(shareModel1);

        ShareModel shareModel2 = new ShareModel();
        shareModel2.setIcon(R.drawable.icon_share_wechat_moment);
        shareModel2.setId(2);
        shareModel2.setName(context.getString(R.string.we_chat_moments));
        models.add(shareModel2);

        // Assigned to the adapter field inherited from ActionShareDialog.
        adapter = new ShareDialogAdapter(context, models);

        gridView.setAdapter(adapter);

        // Color 0 is fully transparent, so a pressed item shows no selector highlight.
        gridView.setSelector(new ColorDrawable(0));

        Button cancel = (Button) window.findViewById(R.id.cancel_share);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dissMiss();
            }
        });
    }

    /**
     * Call only after initViews, while gridView is non-null. This passes the context, the dialog
     * and the url to the shared item listener.
     */
    public void setGridViewClick(String url) {
        gridView.setOnItemClickListener(new OnShareItemClickListener(context, dlg, url));
    }

}
