/*
 * A full-width, full-height dialog built from the share-image layout. initViews finds its scroll
 * view, list container, button and image view and stores them in fields; no listeners or content
 * are set here.
 */
package com.talrivan.newaction.widget.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import tech.selretra.action.R;

public class ShareImageGenerateDialog extends ActionBaseDialog {
    private ScrollView scrollview;
    private LinearLayout listView;
    private Button btn;
    private ImageView imageview;

    public ShareImageGenerateDialog(Context context) {
        super(context);
    }

    @Override
    protected int setDialogHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_share_image;
    }

    @Override
    protected void initViews(Window window) {
        scrollview = window.findViewById(R.id.scrollview);
        listView = window.findViewById(R.id.listview);
        btn = window.findViewById(R.id.btn);
        imageview = window.findViewById(R.id.imageview);
    }

    @Override
    protected int setDialogWidth() {
        return SCREEN_WIDTH;
    }
}
