/*
 * Binds story list rows: the two role avatars and names, the title, the like count, the action
 * name and the word count. One more line shows content that depends on the tab set through
 * setType.
 */
package com.talrivan.newaction.userstory.adapter;

import android.content.Context;

import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.userstory.datavo.UserStoryDataVo;
import com.talrivan.newaction.userstory.fragment.UserStoryListFragment;
import com.talrivan.newaction.utils.DateTimeUtil;
import com.talrivan.newaction.widget.ViewHolder;

import tech.selretra.action.R;

public class UserStoryListAdapter extends CommonAdapter<UserStoryDataVo> {
    private UserStoryListFragment.TabType tabType;

    public UserStoryListAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    @Override
    public void convert(ViewHolder helper, UserStoryDataVo item) {
        helper.loadImage(R.id.role1_avatar, item.getRole1_avatar());
        helper.loadImage(R.id.role2_avatar, item.getRole2_avatar());
        helper.setText(R.id.role1_name, item.role1_name);
        helper.setText(R.id.role2_name, item.role2_name);
        helper.setText(R.id.story_title, item.title);
        // On the 我的 tab this line shows a time derived from create_time. On any other tab, or
        // before setType is called, it shows the from label and the author name.
        if (tabType == UserStoryListFragment.TabType.我的) {
            helper.setText(R.id.tv_nickname, DateTimeUtil.getLatestTimeByTimeStr(item.create_time));
        } else {
            helper.setText(R.id.tv_nickname, mContext.getString(R.string.from) + "  " + item.author_name);
        }
        // Each count is concatenated onto an empty string so that a String is passed to setText.
        helper.setText(R.id.tv_love_count, "" + item.like_count);
        helper.setText(R.id.action_name, item.action_name);
        helper.setText(R.id.tv_word_count, "" + item.playword_count);
    }

    public void setType(UserStoryListFragment.TabType type) {
        this.tabType = type;
    }
}
