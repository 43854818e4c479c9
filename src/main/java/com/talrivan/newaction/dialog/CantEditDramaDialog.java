/*
 * Builds a dialog for a drama the current user may not edit, with a button that only closes it and
 * a button that opens the drama creation screen.
 */
package com.talrivan.newaction.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.talrivan.newaction.dramacreate.activity.DramaCreateActivity;
import com.talrivan.newaction.widget.dialog.ActionDialog;

import tech.selretra.action.R;

/**
 * 不能编辑剧本逻辑
 */
public class CantEditDramaDialog {
    /**
     * base both builds the dialog and starts the next screen from the ok button, so it must be a
     * live Activity.
     */
    public static void showDialog(Activity base) {
        new ActionDialog(base)
                .setBigTitle(R.string.issue)//问题
                .setContentRes("抱歉，该剧本属于「自创」类别，仅作者可添加角色/剧情哟 (´･_･`)")
                .setCancelClickListener(R.string.known, new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        // do nothing
                    }
                })
                .setOkClickListener(R.string.iwant_to_create_drama, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No PARAM_DRAMA_BEFORE extra is added, so DramaCreateActivity skips its
                        // edit setup and shows the create title.
                        Intent intent = new Intent(base, DramaCreateActivity.class);
                        base.startActivity(intent);
                    }
                });

    }
}
