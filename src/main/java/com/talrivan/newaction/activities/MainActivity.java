/*
 * Hosts the main tabs from BaseFragmentActivity and is reached by other screens through the static
 * mainActivity when they need its data refreshed. onCreate registers the instance, calls loginIM,
 * builds the pager before the bottom bar, and handles refresh extras on the launching intent;
 * onNewIntent does the same for later intents. The public refresh methods reach fragments through
 * adapter.getItem with the TAB_ constants, and incoming messages are passed to the play list on
 * the UI thread.
 */
package com.talrivan.newaction.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.talrivan.newaction.moment.MomentPostActivity;
import com.talrivan.newaction.moment.MomentPostDialog;
import com.talrivan.newaction.ActionApplication;
import com.talrivan.newaction.base.BaseFragmentActivity;
import com.talrivan.newaction.legacy.ActionHelper;
import com.talrivan.newaction.legacy.fragments.AcPlayFragment;
import com.talrivan.newaction.legacy.fragments.RecruitFragment;
import com.talrivan.newaction.legacy.message.db.ActionMessage;
import com.talrivan.newaction.update.UpdateManager;
import com.talrivan.newaction.userstory.fragment.UserFoundWorksListFragment;
import com.talrivan.newaction.userstory.fragment.UserStoryListParentFragment;

import java.util.List;

import tech.selretra.action.R;

/**
 * 主页：故事、招募、剧本、对戏、我的五个tab，tab逻辑在BaseFragmentActivity
 */
public class MainActivity extends BaseFragmentActivity {

    /**
     * 当前存活的主页，其它页面通过它刷新主页的数据
     */
    public static MainActivity mainActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_page);
        mainActivity = this;
        ActionApplication.getInstance().mainActivity.add(this);
        ActionHelper.getInstance().loginIM(this);

        // The pager must exist before initBottomBar, which switches it to currentIndex.
        initViewPagerAndFragment();
        initBottomBar();
        initRightBtn(R.drawable.icon_post_recruite);
        initAddClickListner();
        post_moment = findViewById(R.id.post_moment);
        // The dialog reports the chosen post type back through postAction.
        post_moment.setOnClickListener(v -> new MomentPostDialog(this).show());
        setTitleBar(currentIndex);
        handleRefreshExtras(getIntent());
        new UpdateManager(this).checkUpdateInfo();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the newest intent and its extras.
        setIntent(intent);
        handleRefreshExtras(intent);
    }

    /**
     * "refresh" comes back after posting a recruit, "refresh_act" after a play with a chosen user
     * was created.
     */
    private void handleRefreshExtras(Intent intent) {
        // refresh_act is checked first, so an intent that carries both flags only refreshes the
        // play tab.
        if (intent.getBooleanExtra("refresh_act", false)) {
            changeToTab(TAB_AC_PLAY);
            refreshPageData();
        } else if (intent.getBooleanExtra("refresh", false)) {
            changeToTab(TAB_RECRUITE);
            RecruitFragment recruitFragment = (RecruitFragment) adapter.getItem(TAB_RECRUITE);
            // requestData(true) runs only once the recruit fragment has a view.
            if (recruitFragment.getView() != null) {
                recruitFragment.requestData(true);
            }
            refreshPageData();
        }
    }

    @Override
    protected void refreshTab(int position) {
        if (position == TAB_AC_PLAY) {
            // Only the play tab reacts to refreshTab; other positions are ignored.
            getAcPlayFragment().refreshMessages();
        }
    }

    private AcPlayFragment getAcPlayFragment() {
        return (AcPlayFragment) adapter.getItem(TAB_AC_PLAY);
    }

    /**
     * 刷新对戏列表
     */
    public void refreshPageData() {
        getAcPlayFragment().refresh();
    }

    /**
     * 刷新故事页中的作品列表
     */
    public void refreshStoryPage() {
        UserStoryListParentFragment storyFragment = (UserStoryListParentFragment) adapter.getItem(TAB_STORY);
        // Without an inner adapter the story page has no sub-pages yet, so there is nothing to
        // reload.
        if (storyFragment.getAdapter() == null) {
            return;
        }
        for (int i = 0; i < storyFragment.getAdapter().getCount(); i++) {
            Fragment fragment = storyFragment.getAdapter().getItem(i);
            // Only works-list sub-pages that already have a view are reloaded.
            if (fragment instanceof UserFoundWorksListFragment && fragment.getView() != null) {
                ((UserFoundWorksListFragment) fragment).loadCategoryList();
            }
        }
    }

    /**
     * 退出的对戏不再显示在对戏列表中
     */
    public void addPlayIdToExitList(int playId) {
        getAcPlayFragment().removePlay(playId);
    }

    /**
     * 主页在前台时收到的消息：更新对戏列表的最新消息，新对戏则重新拉取列表
     */
    public void onMessageReceive(List<ActionMessage> messages) {
        // The fragment is touched only inside runOnUiThread, whichever thread delivers the
        // messages.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AcPlayFragment acPlayFragment = getAcPlayFragment();
                for (ActionMessage message : messages) {
                    // One message for a play missing from the list triggers a full refresh and
                    // stops the loop; for example, messages for plays 3 and 9 with 9 unknown lead
                    // to refresh(). Only when every play is known are the displayed messages
                    // updated.
                    if (!acPlayFragment.hasPlay(message.getPlayId())) {
                        acPlayFragment.refresh();
                        return;
                    }
                }
                acPlayFragment.refreshMessages();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered with ActionHelper from onResume and removed again in onStop.
        ActionHelper.getInstance().pushActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActionHelper.getInstance().popActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActionApplication.getInstance().mainActivity.remove(this);
        // Cleared only while it still points to this instance, so a newer main page created before
        // this one was destroyed stays reachable.
        if (mainActivity == this) {
            mainActivity = null;
        }
    }

    /**
     * MomentPostDialog's choice: 0 image moment, 1 voice moment (the MomentPostActivity types),
     * -1 the dialog closed without a choice.
     */
    public void postAction(int type) {
        // A negative type means the dialog closed without a choice, so nothing is started.
        if (type < 0) {
            return;
        }
        Intent intent = new Intent(this, MomentPostActivity.class);
        intent.putExtra(MomentPostActivity.POST_TYPE, type);
        startActivity(intent);
    }
}
