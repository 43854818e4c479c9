/*
 * Builds the rows of a share dialog list, each showing a ShareModel's name as text and its icon as
 * a drawable resource.
 */
package com.talrivan.newaction.legacy.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrivan.newaction.base.BasicAdapter;
import com.talrivan.newaction.legacy.models.ShareModel;

import java.util.List;

import tech.selretra.action.R;

/**
 * Description: 分享列表
 */
public class ShareDialogAdapter extends BasicAdapter {

    public ShareDialogAdapter(Context mContext, List<?> list) {
        super(mContext, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every list entry must be a ShareModel, or this cast throws.
        ShareModel model = (ShareModel) list.get(position);
        // A fresh row is inflated on every call, so the passed convertView is never reused.
        convertView = mInflater.inflate(R.layout.item_dialog_share, null);
        TextView text = (TextView) convertView.findViewById(R.id.text_share);
        text.setText(model.getName());
        ImageView icon = (ImageView) convertView.findViewById(R.id.icon_share);
        icon.setImageResource(model.getIcon());
        return convertView;
    }
}
