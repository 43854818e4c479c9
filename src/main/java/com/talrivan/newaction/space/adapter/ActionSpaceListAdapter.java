/*
 * Binds one ActionSpaceModel to each list row: the poster's nickname with its VIP styling, the
 * post text, an avatar loaded from the user's avatar URL and id, a gender icon and the creation
 * time. The CommonAdapter base calls convert once per row with a ViewHolder for that row's views.
 */
package com.talrivan.newaction.space.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.talrivan.newaction.base.BaseEnums;
import com.talrivan.newaction.commons.widgets.ClickableAvatarView;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.space.ActionSpaceChildFragment;
import com.talrivan.newaction.space.ActionSpaceModel;
import com.talrivan.newaction.widget.ViewHolder;
import com.talrivan.newaction.widget.VipTextView;

import tech.selretra.action.R;

public class ActionSpaceListAdapter extends CommonAdapter<ActionSpaceModel> {

    public ActionSpaceListAdapter(Context context, int userId, ActionSpaceChildFragment fragment, int resourceId) {
        super(context, resourceId);
    }

    /**
     * The gender check compares against the code of the 男 enum entry only, so any other value,
     * including an unknown one, shows the female icon.
     */
    @Override
    public void convert(ViewHolder holder, ActionSpaceModel item) {
        ((VipTextView) holder.getView(R.id.nickname)).setShow(item.userNickName, item.userIsVip);
        holder.setText(R.id.tv_content, item.content);
        ((ClickableAvatarView) holder.getView(R.id.avatar)).loadWithGlide(item.userAvatar, item.userId);
        ((ImageView) holder.getView(R.id.img_gender)).setImageResource(item.userGender == BaseEnums.Gender.男.gender?
                R.drawable.icon_gender_male : R.drawable.icon_gender_female);
        holder.setText(R.id.tv_time, item.createAt);
    }
}
