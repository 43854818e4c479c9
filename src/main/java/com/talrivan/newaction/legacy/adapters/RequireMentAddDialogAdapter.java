/*
 * Binds each requirement tag's text and look from the model's checked flag, and installs a tap
 * handler that flips the flag and redraws the same tag through showChecked.
 */
package com.talrivan.newaction.legacy.adapters;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talrivan.newaction.legacy.models.RecruitRequirementModel;
import com.talrivan.newaction.widget.ViewHolder;

import tech.selretra.action.R;

/**
 * Requirement tags in the add-requirement dialog. Tapping a tag toggles its checked flag on the
 * model itself, so the dialog's list carries the choice back when "ok" is pressed.
 */
public class RequireMentAddDialogAdapter extends CommonAdapter<RecruitRequirementModel> {

    public RequireMentAddDialogAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final RecruitRequirementModel model) {
        final TextView tag = holder.getView(R.id.tv_text);
        tag.setText(model.getName());
        showChecked(tag, model.isChecked());
        // The listener is replaced on every bind, so a recycled cell toggles the model it now shows.
        tag.setOnClickListener(v -> {
            model.setChecked(!model.isChecked());
            showChecked(tag, model.isChecked());
        });
    }

    /**
     * Sets background and text colour together from one flag, so a reused tag never mixes the look
     * of one state with the other.
     */
    private void showChecked(TextView tag, boolean checked) {
        tag.setBackgroundResource(checked ? R.drawable.shape_tag_background_checked : R.drawable.shape_tag_background_normal);
        tag.setTextColor(ContextCompat.getColor(mContext, checked ? R.color.color_white : R.color.font_color_gray_dark));
    }
}
