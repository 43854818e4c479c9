/*
 * Builds a bottom-anchored, full-width share sheet with five targets in a grid and a cancel
 * button. initViews fills ShareModel entries with an icon, id and label and hands them to a
 * ShareDialogAdapter. That adapter is kept in a protected field so subclasses can replace it.
 * initViews also attaches an OnShareItemClickListener built from the context and the dialog.
 * Placement comes from the style, gravity and width overrides; ActionShareChatDialog extends this
 * class and replaces initViews entirely.
 */
package com.talrivan.newaction.widget.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
public class ActionShareDialog extends ActionBaseDialog {
    /**
     * Protected so a subclass's initViews can store its own adapter here; it stays null until some
     * initViews assigns it.
     */
    protected ShareDialogAdapter adapter;

    public ActionShareDialog(Context context) {
        super(context);
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_action_share;
    }

    @Override
    protected void initViews(Window window) {
        GridView gridView = (GridView) window.findViewById(R.id.share_grid);

        // The order of the adds sets each grid position, and ids run from 0 to 4 in that same
        // order, so position and id always agree.
        List<ShareModel> models = new ArrayList<ShareModel>();

        ShareModel shareModel = new ShareModel();
        shareModel.setIcon(R.drawable.icon_share_qq);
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

        ShareModel shareModel3 = new ShareModel();
        shareModel3.setIcon(R.drawable.icon_share_qq_zone);
        shareModel3.setId(3);
        shareModel3.setName(context.getString(R.string.qq_zone));
        models.add(shareModel3);

        ShareModel shareModel4 = new ShareModel();
        shareModel4.setIcon(R.drawable.icon_share_copyurl);
        shareModel4.setId(4);
        shareModel4.setName(context.getString(R.string.copy_url));
        models.add(shareModel4);

        adapter = new ShareDialogAdapter(context, models);

        gridView.setAdapter(adapter);

        // Built without a url, unlike the listener in ActionShareChatDialog.
        gridView.setOnItemClickListener(new OnShareItemClickListener(context, dlg));

        // Color 0 is transparent, which removes the pressed-item highlight.
        gridView.setSelector(new ColorDrawable(0));

        // The cancel button only dismisses the dialog; it shares nothing.
        Button cancel = (Button) window.findViewById(R.id.cancel_share);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dissMiss();
            }
        });
    }

    @Override
    protected int setDialogStyle() {
        return R.style.action_share_style;
    }

    @Override
    protected int setDialogGravity() {
        return Gravity.BOTTOM;
    }

    /**
     * Together with bottom gravity, MATCH_PARENT width makes the sheet span the lower edge of the
     * screen.
     */
    @Override
    protected int setDialogWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
