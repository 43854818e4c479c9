/*
 * Shows one drama by its actionId: a header with the name, background image, fan count and like
 * button, above a four-page pager for detail, recruits, works and stories. requestData asks
 * ActionApi for the drama with mHandler. parseData turns the JSONObject into dramaDetailModel plus
 * the like, fan and recommend fields, and refreshUi pushes them into the header and the detail
 * page. As a page's list scrolls, onScrollChanged moves the header; when the page changes, the new
 * list is scrolled to match the header. Like, recommend and delete requests go to ActionApi and
 * change local state only in their success callbacks; recommend and delete are offered only to
 * admins.
 */
package com.talrivan.newaction.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.base.BaseFragment;
import com.talrivan.newaction.callback.SingleModelCallback;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.config.ActionConstant;
import com.talrivan.newaction.dialog.ReportDramaDialog;
import com.talrivan.newaction.legacy.adapters.CategoryFragmentPagerAdapter;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.fragments.DramaDetailFragment;
import com.talrivan.newaction.legacy.fragments.DramaRecruitingListFragment;
import com.talrivan.newaction.legacy.models.DramaDetailModel;
import com.talrivan.newaction.userstory.fragment.UserStoryListFragment;
import com.talrivan.newaction.userstory.fragment.UserWorksListFragment;
import com.talrivan.newaction.widget.dialog.LXMoreDialog;
import com.talrivan.newaction.widget.lximage.photoview.ImageUtils;

import org.json.JSONObject;

import tech.selretra.action.R;

/**
 * 剧本详情：顶部是剧本信息和tab，下面是详情、招募、作品、故事四页。
 * 各页列表顶部留有空白头部，滚动时通过ObservableScrollViewCallbacks带动顶部移动
 */
public class DramasDetailsActivity extends BaseActivity implements ObservableScrollViewCallbacks, View.OnClickListener {

    /**
     * Read from the intent before initPager, because the recruit, works and story fragments copy
     * it when they are created; it is 0 when the extra is missing.
     */
    public int actionId;
    /**
     * Null until parseData builds it from a JSONObject response; refreshUi checks for that.
     */
    public DramaDetailModel dramaDetailModel;

    /**
     * Changed only in the success callback of faNa, so it always matches the last confirmed like
     * state.
     */
    private boolean isFocus;
    /**
     * Adjusted locally after each like change instead of being requested again.
     */
    private int fanCount;
    private boolean isRecommend;

    private ViewPager viewPager;
    /**
     * Indexed by page position, in the same order as tabs.
     */
    private Fragment[] fragments;
    private DramaDetailFragment detailFragment;
    private DramaRecruitingListFragment recruitingListFragment;
    private TextView[] tabs;

    private View header;
    private View tabLayout;
    private ImageView bigImage;
    private TextView dramaName;
    private TextView tvFansCount;
    private Button btnFocus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dramas_details);
        initTitlebar("");

        actionId = getIntent().getIntExtra("actionId", 0);

        header = findViewById(R.id.header_layout);
        tabLayout = findViewById(R.id.tab_layout);
        bigImage = (ImageView) findViewById(R.id.big_image);
        dramaName = (TextView) findViewById(R.id.drama_name);
        tvFansCount = (TextView) findViewById(R.id.tv_fans_count);
        tvFansCount.setOnClickListener(this);
        btnFocus = (Button) findViewById(R.id.btn_focus);
        btnFocus.setOnClickListener(this);
        findViewById(R.id.btn_begin_act).setOnClickListener(this);

        // initPager runs before requestData, so detailFragment already exists when refreshUi calls
        // it.
        initPager();
        initRightTitle(R.string.more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreDialog();
            }
        });
        requestData();
    }

    private void initPager() {
        detailFragment = new DramaDetailFragment();

        recruitingListFragment = new DramaRecruitingListFragment();
        recruitingListFragment.actionId = actionId;

        UserWorksListFragment worksListFragment = new UserWorksListFragment();
        worksListFragment.tabType = UserWorksListFragment.TabType.剧本下的作品;
        worksListFragment.actionId = actionId;

        UserStoryListFragment storyListFragment = new UserStoryListFragment();
        // With an actionId the drama's own story list is loaded; the tab type only has to be set.
        storyListFragment.tabType = UserStoryListFragment.TabType.最新;
        storyListFragment.actionId = actionId;

        // The order must match tabs below: tabs[i] selects page i.
        fragments = new Fragment[]{detailFragment, recruitingListFragment, worksListFragment, storyListFragment};

        tabs = new TextView[]{
                (TextView) findViewById(R.id.tab_detail),
                (TextView) findViewById(R.id.tab_recruit),
                (TextView) findViewById(R.id.tab_works),
                (TextView) findViewById(R.id.tab_story)
        };
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switches without animation; the page listener then updates the tab states.
                    viewPager.setCurrentItem(index, false);
                }
            });
        }

        viewPager = (ViewPager) findViewById(R.id.dramas_details_viewpager);
        viewPager.setAdapter(new CategoryFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        // All four pages stay alive, so a page keeps its view once built and onPageSelected can
        // set its scroll.
        viewPager.setOffscreenPageLimit(fragments.length);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs(position);
                // The new page's list is moved to where the header currently is.
                Fragment fragment = fragments[position];
                if (fragment instanceof BaseFragment && fragment.getView() != null) {
                    ((BaseFragment) fragment).setScrollY((int) -header.getTranslationY());
                }
            }
        });
        // The selected tab is shown disabled, so starting at 0 disables the detail tab.
        updateTabs(0);
    }

    private void updateTabs(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setEnabled(i != position);
        }
    }

    @Override
    protected void requestData() {
        ActionApi.getAction(actionId, mHandler);
    }

    @Override
    protected void parseData(Object data) {
        if (!(data instanceof JSONObject)) {
            return;
        }
        JSONObject object = (JSONObject) data;
        dramaDetailModel = new DramaDetailModel();
        dramaDetailModel.initWithJsonObject(object);
        // optInt returns 0 for a missing key, so missing flags read as false and a missing count
        // as 0.
        isFocus = object.optInt("isfocus") == 1;
        fanCount = object.optInt("fan_count");
        isRecommend = object.optInt("isrecommend") == 1;
    }

    @Override
    protected void refreshUi() {
        // Nothing is shown until parseData has built the model; a response that is not a
        // JSONObject leaves it null.
        if (dramaDetailModel == null) {
            return;
        }
        dramaName.setText(dramaDetailModel.getDrama_name());
        // Skips the image load when ImageUtils reports the activity as destroyed, because
        // Glide.with does not accept a destroyed activity.
        if (!ImageUtils.isDestroy(this)) {
            Glide.with(this).load(dramaDetailModel.getBg_icon())
                    .apply(new RequestOptions().placeholder(R.drawable.bg_loading_big_image).dontAnimate())
                    .into(bigImage);
        }
        updateFocusUi();
        if (detailFragment.getView() != null) {
            detailFragment.refreshUi();
        } else {
            // The detail page reads dramaDetailModel itself once the pager has created it.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    if (detailFragment.getView() != null) {
                        detailFragment.refreshUi();
                    }
                }
            });
        }
    }

    private void updateFocusUi() {
        tvFansCount.setText(getString(R.string.fans) + " " + fanCount);
        // Both the button text and its background follow isFocus.
        btnFocus.setText(isFocus ? "已喜欢" : "我也喜欢");
        btnFocus.setBackgroundResource(isFocus ? R.drawable.xml_gray_btn_frame : R.drawable.xml_btn);
    }

    /**
     * StoryChooseActivity comes back here with "refresh" after a recruit was posted from this
     * drama.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads the header data, and also the recruit list when its view exists.
        if (intent.getBooleanExtra("refresh", false)) {
            requestData();
            if (recruitingListFragment.getView() != null) {
                recruitingListFragment.onRefresh();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_focus) {
            loveDrama();
        } else if (v.getId() == R.id.tv_fans_count) {
            Intent intent = new Intent(this, SameLovePersonActivity.class);
            intent.putExtra("actionId", actionId);
            // Sends the like state as 1 or 0.
            intent.putExtra("me_love", isFocus ? 1 : 0);
            startActivity(intent);
        } else if (v.getId() == R.id.btn_begin_act) {
            Intent intent = new Intent(this, ActionChooseActivity.class);
            intent.putExtra("actionId", actionId);
            startActivity(intent);
        }
    }

    /**
     * 喜欢 / 取消喜欢这个剧本
     */
    private void loveDrama() {
        // The state being requested; faNa receives 1 to like and -1 to unlike.
        final boolean love = !isFocus;
        ActionApi.faNa(love ? 1 : -1, actionId, new SingleModelCallback(this) {
            @Override
            public void onSuccess() {
                isFocus = love;
                // Clamped at zero, so unliking with a local count of 0 keeps 0 instead of showing
                // -1.
                fanCount = Math.max(0, fanCount + (love ? 1 : -1));
                updateFocusUi();
                ToastUtils.makeToast(love ? R.string.join_focus_succeeded : R.string.cancel_focus_succeeded);
            }
        });
    }

    private void showMoreDialog() {
        LXMoreDialog dialog = new LXMoreDialog(this);
        dialog.show();
        // Non-admins see only the report item.
        boolean admin = ActionCache.getInstance().isAdmin();
        dialog.addItem(getString(R.string.bad_report), true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportDramaDialog reportDialog = new ReportDramaDialog(DramasDetailsActivity.this);
                reportDialog.setShow(ActionConstant.ReportType.举报剧本.type, actionId);
            }
        }, admin);
        if (admin) {
            dialog.addItem(getString(isRecommend ? R.string.cancel_recommend : R.string.recommend), true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isRecommend is read when the item is clicked, so the item always toggles the
                    // state current at that moment.
                    setDramaHot(!isRecommend);
                }
            }, true);
            dialog.addItem(getString(R.string.delete), true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDrama();
                }
            }, false);
        }
    }

    private void setDramaHot(final boolean recommend) {
        ActionApi.setactionhot(actionId, recommend ? 1 : 0, new SingleModelCallback(this) {
            @Override
            public void onSuccess() {
                // Only the local flag changes; the menu label shows the new state the next time
                // the dialog opens.
                isRecommend = recommend;
                ToastUtils.makeToast(R.string.set_success);
            }
        });
    }

    private void deleteDrama() {
        ActionApi.deleteDrama(actionId, new SingleModelCallback(this) {
            @Override
            public void onSuccess() {
                ToastUtils.makeToast(R.string.delete_success);
                // The page closes only after a successful delete.
                finish();
            }
        });
    }

    /**
     * The header follows the list, but stops once only the tab row is left on screen.
     */
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // For example, with a 600 px header and a 100 px tab row, maxScroll is 500: scrollY 200
        // gives -200, scrollY 800 stops at -500 so the tab row stays visible, and negative scrollY
        // gives 0.
        int maxScroll = header.getHeight() - tabLayout.getHeight();
        header.setTranslationY(-Math.min(Math.max(scrollY, 0), Math.max(maxScroll, 0)));
    }

    @Override
    public void onDownMotionEvent() {
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
    }
}
