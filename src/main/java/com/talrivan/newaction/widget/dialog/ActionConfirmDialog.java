/*
 * Shows a user's avatar, nickname and ID with cancel and confirm buttons; confirming opens
 * DramaLibraryActivity for that user unless it is the logged-in user. The AlertDialog is built in
 * show(MineModel) rather than in the constructor, using context, dlg and SCREEN_WIDTH from
 * BaseDialog.
 */
package com.talrivan.newaction.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.ActionApplication;
import com.talrivan.newaction.activities.DramaLibraryActivity;
import com.talrivan.newaction.base.BaseDialog;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.legacy.models.MineModel;

import tech.selretra.action.R;

/**
 * 用户详情弹框
 */
public class ActionConfirmDialog  extends BaseDialog {

    private MineModel model;
    private ImageView avatar;
    private TextView cancel, ok;
    private TextView name, idText;

    public ActionConfirmDialog(Context context){
        super(context);
    }

    /**
     * Each call creates and shows a new AlertDialog and replaces dlg. The model is stored first
     * because initViews reads it.
     */
    public void show(MineModel model) {
        this.model = model;
        try {
            dlg = new AlertDialog.Builder(context, R.style.dialog).create();
            dlg.show();
            Window window = dlg.getWindow();
            window.setContentView(R.layout.dialog_confirm);
            window.setGravity(Gravity.CENTER);
            Window window1 = dlg.getWindow();
            WindowManager.LayoutParams lp = window1.getAttributes();
            lp.width = SCREEN_WIDTH * 17 / 20;//屏幕的85%
            dlg.setCanceledOnTouchOutside(true);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // A lighter dim than the 0.6 default in ActionBaseDialog.
            lp.dimAmount = 0.2f;
            window1.setAttributes(lp);
            initViews(window1);
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    private void initViews(Window window) {
        avatar = (ImageView) window.findViewById(R.id.avatar);
        name = (TextView) window.findViewById(R.id.nickname);
        idText = (TextView) window.findViewById(R.id.userid);

        // The placeholder shows until Glide finishes loading; dontAnimate drops the crossfade.
        Glide.with(context)
                .load(model.getAvatar())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.icon_default)
                        .dontAnimate())
                .into(avatar);
        name.setText(model.getNickname());
        idText.setText("ID:" +model.getUserId());
        
        cancel = (TextView) window.findViewById(R.id.cancel);
        ok = (TextView) window.findViewById(R.id.ok);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disMiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Acting with yourself is refused: a toast is shown and the dialog stays open.
                if(model.getUserId() == ActionUserInfoDb.getInstance().getUserId()){
                    ActionApplication.getInstance().showToast(context.getString(R.string.dont_act_with_yourself));
                    return;
                }
                disMiss();
                // The target activity receives the user id under "userid" and the flag "post" set
                // to true.
                Intent intent = new Intent(context, DramaLibraryActivity.class);
                intent.putExtra("userid",model.getUserId());
                intent.putExtra("post",true);
                context.startActivity(intent);
            }
        });

    }

    /**
     * Unlike ActionBaseDialog.dissMiss, this does not catch exceptions thrown by dismiss.
     */
    public void disMiss() {
        if (dlg != null) {
            dlg.dismiss();
        }
    }
}
