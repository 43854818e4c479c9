/*
 * Binds one recruit row through the shared ViewHolder helpers: the poster's avatar and nickname,
 * role 1's avatar and name, and role 2 either from the model or, when its id is 0, the fixed
 * self-choose icon and string.
 */
package com.talrivan.newaction.legacy.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrivan.newaction.legacy.models.RecruitModel;
import com.talrivan.newaction.widget.ViewHolder;

import tech.selretra.action.R;

/**
 * Recruit list row: the poster (avatar and nickname), the role the poster plays, and the role
 * offered to the partner. A recruit with no second role (role2 id 0) lets the partner choose, shown
 * as "opponent chooses".
 */
public class RecruitAdapter extends CommonAdapter<RecruitModel> {

    public RecruitAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, RecruitModel model) {
        holder.setImageForUrlWithPandaAvatar(R.id.user_avatar_l, model.getPlayer1Avatar());
        TextView nickname = holder.getView(R.id.user_nickname_l);
        // A null or empty nickname becomes "" so a reused row does not keep the previous poster's
        // name.
        nickname.setText(TextUtils.isEmpty(model.getNicknameL()) ? "" : model.getNicknameL());

        holder.setImageForUrl(R.id.role1_avatar, model.getAvatorL());
        holder.setText(R.id.role1_name, model.getActorL(), "");

        ImageView role2Avatar = holder.getView(R.id.role2_avatar);
        TextView role2Name = holder.getView(R.id.role2_name);
        // Every view is set in both branches, so a recycled row shows nothing of its last recruit.
        if (model.getRole2Id() == 0) {
            role2Avatar.setImageResource(R.drawable.icon_self_choose);
            role2Name.setText(R.string.opp_self_choose);
        } else {
            holder.setImageForUrl(R.id.role2_avatar, model.getAvatorR());
            // Same empty-to-"" rule as the nickname, so a missing role name clears the text.
            role2Name.setText(TextUtils.isEmpty(model.getActorR()) ? "" : model.getActorR());
        }
    }
}
