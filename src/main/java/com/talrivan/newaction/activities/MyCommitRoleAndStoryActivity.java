/*
 * Shows a user's submitted dramas, roles and stories as three tabs, and each tab's fragment gets
 * the userId taken from the launching Intent. When that id is 0, which is also the default when
 * the extra is absent, the screen clears a cached commit flag and fetches unread counts that turn
 * one marker per tab on or off. setUpFragment and getContentView are overrides handed to
 * ActionBaseFragmentActivity, and onCreate then labels the tabs and selects the first one.
 */
package com.talrivan.newaction.activities;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.talrivan.newaction.base.ActionBaseFragmentActivity;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.fragments.MyCommitDramaFragment;
import com.talrivan.newaction.legacy.fragments.MyCommitRoleFragment;
import com.talrivan.newaction.legacy.fragments.MyCommitStoryFragment;
import com.talrivan.newaction.userinfo.datamodel.UgcUnreadCountVo;
import com.talrivan.newaction.userinfo.presenter.UnreadCountPresenter;

import tech.selretra.action.R;

/**
 * 我提交的剧本和角色
 */
public class MyCommitRoleAndStoryActivity extends ActionBaseFragmentActivity {

    /**
     * Read from the "userId" extra with a default of 0. The value 0 selects the mode that has
     * unread markers and resets the cache.
     */
    private int userId;

    private View unread_drama;
    private View unread_role;
    private View unread_story;

    @Override
    public Fragment[] setUpFragment() {
        // Each fragment gets the same userId. The array order (drama, role, story) must match the
        // three titles that onCreate passes to initMiddleTitle.
        userId = getIntent().getIntExtra("userId",0);
        MyCommitDramaFragment myCommitFavorateFragment = new MyCommitDramaFragment();
        myCommitFavorateFragment.userId = userId;
        MyCommitRoleFragment myCommitRoleFragment = new MyCommitRoleFragment();
        myCommitRoleFragment.userId = userId;
        MyCommitStoryFragment myCommitStoryFragment = new MyCommitStoryFragment();
        myCommitStoryFragment.userId = userId;
        return new Fragment[]{myCommitFavorateFragment, myCommitRoleFragment, myCommitStoryFragment};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read again here so that onCreate does not depend on whether setUpFragment has already
        // run.
        userId = getIntent().getIntExtra("userId",0);
        if(userId == 0){
            ActionCache.getInstance().haveCommitResult(false);
        }
        initTitlebar("");

        initMiddleTitle(new String[]{this.getString(R.string.my_drama),this.getString(R.string.my_role),this.getString(R.string.my_story)});
        changeToTab(0);

        // The marker views are looked up only in this mode, which is why loadUnreadCount returns
        // early for any other userId.
        if(userId == 0){
            unread_drama = findViewById(R.id.unread_view_drama);
            unread_role = findViewById(R.id.unread_view_role);
            unread_story = findViewById(R.id.unread_view_story);
            loadUnreadCount();
        }
    }

        public void loadUnreadCount(){
        // The method is public and may be called again. This guard keeps the listener away from
        // marker fields, which stay unassigned when userId is not 0.
        if(userId != 0){
            return;
        }
        new UnreadCountPresenter(this).loadUnreadCheckCount(new UnreadCountPresenter.OnUnreadCountLoadListener() {
            @Override
            public void onLoadSuccess(UgcUnreadCountVo unreadCountVo) {
                // INVISIBLE rather than GONE keeps each marker's space in the layout. For example,
                // an unReadRoleCount of 0 hides only the role marker. The drama marker follows
                // unReadActionCount and the story marker follows unReadPlotCount.
                unread_drama.setVisibility(unreadCountVo.unReadActionCount > 0 ? View.VISIBLE : View.INVISIBLE);
                unread_role.setVisibility(unreadCountVo.unReadRoleCount > 0 ? View.VISIBLE : View.INVISIBLE);
                unread_story.setVisibility(unreadCountVo.unReadPlotCount > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_my_commit_ugc;
    }
}
