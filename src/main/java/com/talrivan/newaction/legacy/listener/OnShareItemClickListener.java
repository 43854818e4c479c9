/*
 * Handles a tap in the share grid. It reads the tapped ShareModel and closes the dialog, then
 * either copies url to the clipboard or offers it to other apps through the system chooser. The
 * dialog may be null.
 */
package com.talrivan.newaction.legacy.listener;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.talrivan.newaction.config.ActionConstant;
import com.talrivan.newaction.legacy.models.ShareModel;

import tech.selretra.action.R;

/**
 * Share grid of ActionShareDialog / ActionShareChatDialog. The item ids are 0 QQ, 1 WeChat
 * friends, 2 WeChat moments, 3 QQ zone and 4 copy link. The social targets go through the system
 * share sheet with the link as text; copy link puts it on the clipboard. Without a link the app's
 * web page is shared.
 */
public class OnShareItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Only this id is handled specially; every other id, unknown ones included, goes to the share
     * sheet.
     */
    private static final int ID_COPY_URL = 4;

    private final Context context;
    private final AlertDialog dlg;
    private final String url;

    public OnShareItemClickListener(Context context, AlertDialog dlg) {
        // Without a given link, ActionConstant.WEBVIEW_URL is shared.
        this(context, dlg, ActionConstant.WEBVIEW_URL);
    }

    public OnShareItemClickListener(Context context, AlertDialog dlg, String url) {
        this.context = context;
        this.dlg = dlg;
        this.url = url;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ShareModel model = (ShareModel) parent.getItemAtPosition(position);
        if (dlg != null) {
            // Dismissed before anything else, so the dialog is already gone when the chooser
            // opens.
            dlg.dismiss();
        }
        if (model.getId() == ID_COPY_URL) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The tapped item's name becomes the clip's label.
            clipboard.setPrimaryClip(ClipData.newPlainText(model.getName(), url));
            Toast.makeText(context, context.getString(R.string.message_copied), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, url);
        // The chooser is titled with the tapped item's name, and the user picks the receiving app.
        context.startActivity(Intent.createChooser(intent, model.getName()));
    }
}
