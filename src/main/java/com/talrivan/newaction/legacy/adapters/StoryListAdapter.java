/*
 * Binds StoryUIModel rows for three different screens, choosing which views to fill by the
 * concrete activity class of the Context. The story list on the drama details screen shows a title
 * and the two role names, and a placeholder text pair for the entry with id -1. The all-stories
 * screen adds content, both role avatars and an optional creator line. The user's own submissions
 * screen adds the action name and a review status badge. With any other Context, convert fills
 * nothing.
 */
package com.talrivan.newaction.legacy.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talrivan.newaction.activities.AllStoryActivity;
import com.talrivan.newaction.activities.DramasDetailsActivity;
import com.talrivan.newaction.activities.MyCommitRoleAndStoryActivity;
import com.talrivan.newaction.legacy.models.StoryUIModel;
import com.talrivan.newaction.widget.ViewHolder;

import tech.selretra.action.R;

public class StoryListAdapter extends CommonAdapter<StoryUIModel> {

    public StoryListAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final StoryUIModel m) {
        if (mContext instanceof DramasDetailsActivity) {
            // An id of -1 marks the empty-story entry, which gets fixed placeholder texts instead
            // of model data.
            if (m.getId() != -1) {
                holder.setText(R.id.story_title, m.getTitle());
                // Role names are joined as "Role1 | Role2".
                holder.setText(R.id.role_name, m.getRole1Name() + " | " + m.getRole2Name());
            } else {
                holder.setText(R.id.story_title, mContext.getString(R.string.no_current_story));
                holder.setText(R.id.role_name, mContext.getString(R.string.any_two_characters));
            }
        } else if (mContext instanceof AllStoryActivity) {
            holder.setText(R.id.story_title, m.getTitle());
            holder.setText(R.id.story_content, m.getContent());
            holder.setImageForUrlWithPandaAvatar(R.id.story_role1, m.getRole1Avatar());
            holder.setImageForUrlWithPandaAvatar(R.id.story_role2, m.getRole2Avatar());
            TextView createNameId = (TextView) holder.getView(R.id.create_name_id);
            // A creator id of 0 means no creator is shown, so the line is hidden rather than left
            // blank.
            if (m.getCreaterId() != 0) {
                createNameId.setVisibility(View.VISIBLE);
                // The id is turned into a String before it goes into the create_name_id format
                // string along with the name.
                createNameId.setText(mContext.getString(R.string.create_name_id, m.getCreaterName(), m.getCreaterId() + ""));
            } else {
                createNameId.setVisibility(View.GONE);
            }

        } else if (mContext instanceof MyCommitRoleAndStoryActivity) {
            holder.setText(R.id.story_title, m.getTitle());
            holder.setText(R.id.story_content, m.getContent());
            holder.setImageForUrlWithPandaAvatar(R.id.story_role1, m.getRole1Avatar());
            holder.setImageForUrlWithPandaAvatar(R.id.story_role2, m.getRole2Avatar());
            ((TextView) holder.getView(R.id.create_name_id)).setText(m.getActionName());
            TextView status = (TextView) holder.getView(R.id.check_status);
            status.setVisibility(View.VISIBLE);
            // Status 0 or 1 gives a disabled gray "checking" badge, 2 gives an enabled red
            // "failed" badge, and any other value gives a disabled green "success" badge; for
            // example status 3 is shown as success.
            if (m.getStatus() == 0 || m.getStatus() == 1) {
                status.setEnabled(false);
                status.setText(R.string.checking);
                status.setBackgroundResource(R.drawable.xml_btn_gray);
                // Setting minimum and maximum to the same dimension keeps the badge at exactly
                // that width.
                status.setMinimumWidth((int) mContext.getResources().getDimension(R.dimen.btn_height_m));
                status.setMaxWidth((int) mContext.getResources().getDimension(R.dimen.btn_height_m));
            } else if (m.getStatus() == 2) {
                status.setEnabled(true);
                status.setMinimumWidth((int) mContext.getResources().getDimension(R.dimen.story_success_width));
                status.setMaxWidth((int) mContext.getResources().getDimension(R.dimen.story_success_width));
                status.setText(R.string.check_failed);
                status.setBackgroundResource(R.drawable.xml_btn_red);
            } else {
                status.setEnabled(false);
                status.setMinimumWidth((int) mContext.getResources().getDimension(R.dimen.story_success_width));
                status.setMaxWidth((int) mContext.getResources().getDimension(R.dimen.story_success_width));
                status.setText(R.string.check_success);
                status.setBackgroundResource(R.drawable.xml_btn_green);
            }
        }
    }

}
