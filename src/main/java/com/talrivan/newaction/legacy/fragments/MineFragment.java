/*
 * Builds the "mine" tab on top of UserStoryListFragment: a header with the user's avatar, nickname
 * and one row per entry screen sits above the list of the user's own shared stories. addHeaderView
 * inflates the header once, adds a TextView row for each LABELS entry and wires that row to open
 * with the matching TARGETS class. onResume refreshes the avatar and nickname from
 * ActionUserInfoDb. open adds the extras that some screens need and then starts them.
 */
package com.talrivan.newaction.legacy.fragments;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.activities.ActionSettingsActivity;
import com.talrivan.newaction.activities.FriendsActivity;
import com.talrivan.newaction.activities.MyCommitRoleAndStoryActivity;
import com.talrivan.newaction.activities.MyFavorateDramasActivity;
import com.talrivan.newaction.activities.UserInfoSettingActivity;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.legacy.models.MineModel;
import com.talrivan.newaction.mall.ActionMallActivity;
import com.talrivan.newaction.space.OpenActionVipActivity;
import com.talrivan.newaction.task.TaskSystemActivity;
import com.talrivan.newaction.userinfo.UserHomepageActivity;
import com.talrivan.newaction.userstory.fragment.UserStoryListFragment;
import com.talrivan.newaction.userzone.DramaRecommendListActivity;
import com.talrivan.newaction.userzone.UserPreferencesSettingActivity;
import com.talrivan.newaction.vip.activity.OpenMessageSyncActivity;
import com.talrivan.newaction.wallet.GiftMessageActivity;
import com.talrivan.newaction.wallet.MyWalletActivity;
import com.talrivan.newaction.wallet.UserPiaofangActivity;
import com.talrivan.newaction.widget.feedback.CustomFeedBackActivity;

import tech.selretra.action.R;

/**
 * 我的tab：自己的头像和昵称（点开自己的主页），各个入口，下面是自己分享过的故事
 */
public class MineFragment extends UserStoryListFragment {

    /**
     * The rows' labels; each row opens the activity at the same index of TARGETS.
     */
    private static final int[] LABELS = {R.string.my_info, R.string.settings, R.string.my_wallet,
            R.string.action_mall, R.string.action_onging, R.string.open_vip, R.string.message_sync,
            R.string.gift_message, R.string.piaofang, R.string.act_friends, R.string.my_favorite_dramas,
            R.string.recommend_dramas_for_you, R.string.preference_setting, R.string.my_commit, R.string.feedback};
    /**
     * Must stay in step with LABELS, since addHeaderView reads TARGETS[i] for each LABELS index. A
     * shorter array throws ArrayIndexOutOfBoundsException, and a reordered one opens the wrong
     * screen.
     */
    private static final Class<?>[] TARGETS = {UserInfoSettingActivity.class, ActionSettingsActivity.class,
            MyWalletActivity.class, ActionMallActivity.class, TaskSystemActivity.class, OpenActionVipActivity.class,
            OpenMessageSyncActivity.class, GiftMessageActivity.class, UserPiaofangActivity.class,
            FriendsActivity.class, MyFavorateDramasActivity.class, DramaRecommendListActivity.class,
            UserPreferencesSettingActivity.class, MyCommitRoleAndStoryActivity.class, CustomFeedBackActivity.class};

    /**
     * Set by addHeaderView and refreshed in onResume.
     */
    private ImageView avatar;
    private TextView nickname;

    public MineFragment() {
        tabType = TabType.我的;
        // The header stays in place of the empty tip while no story is shared yet.
        hasHeader = true;
    }

    @Override
    protected void addHeaderView() {
        // Inflated against mListView without attaching (false), so the layout params suit the
        // list; mListView.addHeaderView at the end does the attaching.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mine, mListView, false);
        avatar = header.findViewById(R.id.mine_avatar);
        nickname = header.findViewById(R.id.mine_nickname);
        header.findViewById(R.id.mine_user).setOnClickListener(v -> open(UserHomepageActivity.class));
        // Rows are built in code, so LABELS and TARGETS alone decide which entries appear and in
        // what order.
        LinearLayout rows = header.findViewById(R.id.mine_rows);
        for (int i = 0; i < LABELS.length; i++) {
            TextView row = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_mine_row, rows, false);
            row.setText(LABELS[i]);
            // Each iteration gets its own local copy, so each lambda keeps its own target; the
            // loop index i changes and cannot be captured.
            Class<?> target = TARGETS[i];
            row.setOnClickListener(v -> open(target));
            rows.addView(row);
        }
        mListView.addHeaderView(header);
    }

    /**
     * Read on every return, so an edited nickname or avatar shows at once.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Null when no user info is stored; the header then keeps the text and image it already
        // shows.
        MineModel mine = ActionUserInfoDb.getInstance().getMineModel();
        if (mine != null) {
            nickname.setText(mine.getNickname());
            // Glide.with(this) ties the load to the fragment's lifecycle. The placeholder shows
            // until the avatar arrives, and dontAnimate skips the fade-in.
            Glide.with(this).load(mine.getAvatar())
                    .apply(new RequestOptions().placeholder(R.drawable.icon_default).dontAnimate())
                    .into(avatar);
        }
    }

    /**
     * The homepage and the box office are the user's own; the feedback screen reads its title.
     */
    private void open(Class<?> target) {
        // Screens other than the three checked below start with no extras.
        Intent intent = new Intent(getActivity(), target);
        if (target == UserHomepageActivity.class) {
            // The homepage and the box office both get the current user's id, each under its own
            // key.
            intent.putExtra(UserHomepageActivity.PARAM_USER_ID, ActionUserInfoDb.getInstance().getUserId());
        } else if (target == UserPiaofangActivity.class) {
            intent.putExtra(UserPiaofangActivity.PARAM_USERID, ActionUserInfoDb.getInstance().getUserId());
        } else if (target == CustomFeedBackActivity.class) {
            intent.putExtra("title", getString(R.string.feedback));
        }
        startActivity(intent);
    }
}
