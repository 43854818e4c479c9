/*
 * Binds each ActionChooseModel row of a search list by putting only the model's name into
 * nameTextView, with the row layout chosen by the caller.
 */
package com.talrivan.newaction.legacy.adapters;

import android.content.Context;

import com.talrivan.newaction.legacy.models.ActionChooseModel;
import com.talrivan.newaction.widget.ViewHolder;

import tech.selretra.action.R;

public class SearchAdapter extends CommonAdapter<ActionChooseModel> {

    public SearchAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolder vh, ActionChooseModel item) {
        vh.setText(R.id.nameTextView, item.getName());
    }
}
