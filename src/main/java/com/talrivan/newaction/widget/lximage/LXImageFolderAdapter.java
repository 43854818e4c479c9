/*
 * List adapter for picking a folder: each row shows a folder model's name, its image count with a
 * suffix, a cover loaded by Glide from its latest path, and a check mark when that folder is
 * checked.
 */
package com.talrivan.newaction.widget.lximage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.base.BasicAdapter;

import java.util.List;

import tech.selretra.action.R;

public class LXImageFolderAdapter extends BasicAdapter {


    public LXImageFolderAdapter(Context context, List<?> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.image_folder_item, null);
        }
        TextView textView_name = CommonViewHolder.get(convertView, R.id.image_folder_name);
        ImageView imageView = CommonViewHolder.get(convertView, R.id.image_folder_image);
        TextView textView_count = CommonViewHolder.get(convertView, R.id.image_folder_count);
        ImageView imageView_check = CommonViewHolder.get(convertView, R.id.icon_choose_fork);

        // The list must hold LXImgeModel entries, or the cast throws.
        LXImgeModel model = (LXImgeModel) list.get(position);

        imageView.setImageResource(R.drawable.icon_lets_loading);

        Glide.with(cxt).load(model.getLatestPath()).apply(new RequestOptions().placeholder(R.drawable.bg_loading_big_image).dontAnimate()).into(imageView);
        textView_name.setText(model.getName());

        // e.g. a count of 12 shows as 12张.
        textView_count.setText(model.getCount() + "张");

        // A count of 0 hides the label instead of showing 0张.
        if (model.getCount() != 0) {
            textView_count.setVisibility(View.VISIBLE);
        } else {
            textView_count.setVisibility(View.GONE);
        }
        // Visibility is set on every bind so a recycled row never keeps the previous folder's
        // check mark.
        imageView_check.setVisibility(model.isChecked() ? View.VISIBLE : View.GONE);

        return convertView;
    }

}
