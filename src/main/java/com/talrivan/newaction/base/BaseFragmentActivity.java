/*
 * Hosts a five-page ViewPager of main-screen fragments with a matching bottom tab bar and a shared
 * title bar whose widgets change with the selected page. A subclass has to set a layout that holds
 * these view ids and then call initViewPagerAndFragment before initBottomBar, because changeToTab
 * needs both viewPager and the bottom_* arrays to be non-null. Tab taps and page swipes both end
 * in changeToTab, which moves the pager and repaints every tab's icon, text colour and underline.
 * A page change also rebuilds the title bar through setTitleBar, stores currentIndex and calls the
 * refreshTab hook. At creation the activity picks a day or night theme, and it reports resume and
 * pause to the analytics SDK.
 */
package com.talrivan.newaction.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.talrivan.newaction.activities.ActionShareActivity;
import com.talrivan.newaction.activities.DramaLibraryActivity;
import com.talrivan.newaction.activities.FriendsActivity;
import com.talrivan.newaction.legacy.ActionHelper;
import com.talrivan.newaction.legacy.adapters.MainPageFragmentAdapter;
import com.talrivan.newaction.utils.SystemDecorUtils;
import com.talrivan.newaction.widget.dialog.ActionOperateDialog;
import com.luck.picture.lib.tools.ScreenUtils;
import com.umeng.analytics.MobclickAgent;

import tech.selretra.action.R;

/**
 * 有左右的Tab的activity
 */
public class BaseFragmentActivity extends FragmentActivity implements
        View.OnClickListener {
    /**
     * Page indexes in the same order as imageIds, disable_imageIds and the bottom_* arrays built
     * in initBottomBar; for example TAB_AC_PLAY = 3 selects ac_play_text, ac_play_icon and
     * ac_play_line.
     */
    public static final int TAB_STORY = 0;
    public static final int TAB_DRAMAS = 1;
    public static final int TAB_RECRUITE = 2;
    public static final int TAB_AC_PLAY = 3;
    public static final int TAB_MINE = 4;

    /**
     * Icon for the selected tab, indexed by tab position; changeToTab reads it with the loop index
     * over bottom_icons, so it must have at least as many entries as there are tabs.
     */
    public int[] imageIds = {R.drawable.icon_home_checked, R.drawable.icon_dramas, R.mipmap.icon_recruit, R.mipmap.icon_ac_play, R.mipmap.icon_mine};
    /**
     * Icon for an unselected tab, parallel to imageIds.
     */
    public int[] disable_imageIds = {R.drawable.icon_home_disable, R.drawable.icon_dramas_disabled, R.mipmap.icon_recruit_disable, R.mipmap.icon_acplay_disable, R.mipmap.icon_mine_disable};
    /**
     * Selected page index, shared by the pager listener, initViewPagerAndFragment and
     * initBottomBar; it starts on TAB_STORY.
     */
    protected int currentIndex = 0;

    /**
     * Set in onCreate; initTitleBar reads it for the margin, so it must not be called before
     * onCreate.
     */
    protected Resources res;

    protected TextView titlebar;
    protected TextView leftText;
    public TextView title_middle_text;
    protected TextView title_right_text;
    protected LinearLayout right_btn_small;
    protected LinearLayout title_right_btn;
    protected Button post_moment;

    protected ImageView title_right_small_icon;
    protected ImageView title_right_icon;
    protected ImageView titleImage;
    protected ViewPager viewPager;
    protected MainPageFragmentAdapter adapter;
    /**
     * One reused toast, so a new message replaces the text of the one on screen instead of
     * queueing another toast.
     */
    private Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow();
        SystemDecorUtils.setupSystemBars(this,true);
        res = getResources();
        // The theme comes from the stored night-mode switch; it applies to views inflated later,
        // so a subclass's setContentView has to come after this super call.
        boolean isNightMode = ActionHelper.getInstance().getModel()
                .getNightModeSwitch();
        if (isNightMode) {
            setTheme(R.style.NightTheme);

        } else {
            setTheme(R.style.DayTheme);
        }
    }

    // 建议用这个toast
    public void makeToast(String info) {
        // TextUtils.isEmpty is true for both null and "", so neither produces a toast.
        if (!TextUtils.isEmpty(info)) {
            // The first call creates the toast; later calls only swap its text and show it again.
            if (toast == null) {
                toast = Toast.makeText(BaseFragmentActivity.this, info,
                        Toast.LENGTH_SHORT);
            } else {
                toast.setText(info);
            }
            toast.show();
        }
    }

    public void makeToast(int info) {
        // Resolves the string resource, then goes through the same empty check and reused toast.
        makeToast(getString(info));
    }

    /**
     * 初始化标题栏信息
     *
     * @param titleTextId
     * @param showIcon
     */
    public void initTitleBar(int titleTextId, boolean showIcon) {
        // The views are looked up on every call, so this works with whatever layout is current, as
        // long as it holds title_text and title_image.
        titlebar = (TextView) findViewById(R.id.title_text);
        LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) titlebar.getLayoutParams();
        titleImage = (ImageView) findViewById(R.id.title_image);
        titlebar.setVisibility(View.VISIBLE);
        // With the icon shown the text gets no left margin; without it the text is shifted by the
        // space_m dimension instead.
        if (showIcon) {
            titleImage.setVisibility(View.VISIBLE);
            textParams.leftMargin = 0;
        } else {
            titleImage.setVisibility(View.GONE);
            textParams.leftMargin = (int) res.getDimension(R.dimen.space_m);
        }
        // The params object was changed in place; setting it back applies the new margin.
        titlebar.setLayoutParams(textParams);
        titlebar.setVisibility(View.VISIBLE);
        String titleText = getString(titleTextId);
        titlebar.setText(titleText);
    }

    /**
     * 隐藏标签栏
     */
    public void hideTitle() {
        titlebar = (TextView) findViewById(R.id.title_text);
        titleImage = (ImageView) findViewById(R.id.title_image);
        titlebar.setVisibility(View.GONE);
        titleImage.setVisibility(View.GONE);
    }

    /**
     * 隐藏左边标题按钮
     */
    public void hideLeftTitle() {
        leftText = (TextView) findViewById(R.id.title_left_text);
        leftText.setVisibility(View.GONE);
    }

    /**
     * 初始化左边标题按钮
     * @param title 按钮标题
     * @param onClickListener 监听器
     */
    public void initLeftTitle(String title, View.OnClickListener onClickListener) {
        leftText = (TextView) findViewById(R.id.title_left_text);
        leftText.setText(title);
        leftText.setVisibility(View.VISIBLE);
        leftText.setOnClickListener(onClickListener);
    }

    /**
     * 初始化中间标题文字内容
     *
     * @param title_res_id 文字内容的res id
     */
    public void initMiddleText(int title_res_id) {
        title_middle_text = (TextView) findViewById(R.id.title_middle_text);
        title_middle_text.setText(title_res_id);
        title_middle_text.setVisibility(View.VISIBLE);
    }

    /**
     * 右标题按钮
     *
     * @param titleTextId
     * @param clickListener
     */
    public void initRightText(int titleTextId, final View.OnClickListener clickListener) {
        // The wrapper below allows a null listener: the text still shows, but a tap does nothing.
        title_right_text = (TextView) findViewById(R.id.title_right_text);
        title_right_text.setText(titleTextId);
        title_right_text.setVisibility(View.VISIBLE);
        title_right_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
    }

    /**
     * 右标题按钮隐藏
     */
    public void hideRightText() {
        // Acts only on a view that initRightText has already looked up; before that the field is
        // null and the call does nothing.
        if (title_right_text != null) {
            title_right_text.setVisibility(View.GONE);
        }
    }

    public void hideMiddleText() {
        title_middle_text = (TextView) findViewById(R.id.title_middle_text);
        title_middle_text.setVisibility(View.GONE);
    }

    /**
     * 加号按钮的点击时间监听
     */
    protected void initAddClickListner() {
        // title_right_btn is only assigned by initRightBtn, so that has to run first or this line
        // fails on null.
        title_right_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(BaseFragmentActivity.this, "click_build");
                // Each tap builds a new dialog with two entries; the boolean and delay after each
                // listener go straight to ActionOperateDialog.addItem, and the second entry's
                // delay is twice ActionOperateDialog.SHOW_TIME.
                ActionOperateDialog actionOperateDialog = new ActionOperateDialog(
                        BaseFragmentActivity.this);
                actionOperateDialog.addItem(R.string.post_action,
                        R.drawable.icon_post_recruite_add,
                        new View.OnClickListener() {

                            @Override
                            public void onClick(
                                    View v) {
                                MobclickAgent
                                        .onEvent(
                                                BaseFragmentActivity.this,
                                                "click_build_recruit");
                                Intent i = new Intent(
                                        BaseFragmentActivity.this,
                                        DramaLibraryActivity.class);
                                // The add menu sends the post flag, while the library link in
                                // setTitleBar sends only_library to the same activity.
                                i.putExtra("post", true);
                                startActivity(i);
                            }
                        }, true,
                        0L);
                actionOperateDialog.addItem(R.string.play_with_friends,
                        R.drawable.icon_play_with_friends_add,
                        new View.OnClickListener() {

                            @Override
                            public void onClick(
                                    View v) {
                                MobclickAgent
                                        .onEvent(
                                                BaseFragmentActivity.this,
                                                "click_build_friend");
                                Intent i = new Intent(
                                        BaseFragmentActivity.this,
                                        ActionShareActivity.class);
                                startActivity(i);
                            }
                        }, false,
                        2L * ActionOperateDialog.SHOW_TIME);
            }
        });
    }

    /**
     * 初始化ViewPager和Fragment
     */
    public void initViewPagerAndFragment() {
        // Requires the current layout to contain main_viewpager.
        viewPager = (ViewPager) findViewById(R.id.main_viewpager);
        adapter = new MainPageFragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Keeps up to five pages on each side alive, so with five tabs no fragment is torn down
        // while switching.
        viewPager.setOffscreenPageLimit(5);
        // Selects the stored page without animation; the listener is added afterwards, so this
        // first selection does not run setTitleBar or refreshTab.
        viewPager.setCurrentItem(currentIndex, false);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The title bar is rebuilt for the new position first, then currentIndex is
                // stored, so that changeToTab and the refreshTab hook both get the new index.
                setTitleBar(position);
                currentIndex = position;
                changeToTab(currentIndex);
                // 提醒fragment 刷新
                refreshTab(currentIndex);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
    }

    /*
    刷新页面
     */
    protected void refreshTab(int position) {
    }


    /**
     * 设置标题栏
     *
     * @param position
     */
    public void setTitleBar(int position) {
        // Each case sets the shared title widgets again because a widget keeps its visibility
        // until some case hides it; an index outside 0 to 4 changes nothing.
        switch (position) {
            case TAB_STORY://story
                // Shows the bar with the library title; the left text, right text and right
                // buttons keep whatever state the previous page left.
                hideTitleBar(false);
                initMiddleText(R.string.drama_library);
                break;
            case TAB_DRAMAS://剧库
                initMiddleText(R.string.tab_drama);
                // Hides the whole bar and then hides every widget inside it too, so a page that
                // shows the bar later starts with the left text, title, right text and right
                // buttons hidden.
                hideTitleBar(true);
                // 显示全部分类
                initRightText(R.string.drama_library,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MobclickAgent.onEvent(BaseFragmentActivity.this, "click_allcategories");

                                Intent i = new Intent(BaseFragmentActivity.this, DramaLibraryActivity.class);
                                i.putExtra("only_library", true);
                                startActivity(i);
                            }
                        });
                if (title_right_btn != null && right_btn_small != null) {
                    title_right_btn.setVisibility(View.VISIBLE);
                    right_btn_small.setVisibility(View.GONE);
                }
                if (right_btn_small != null) {
                    right_btn_small.setVisibility(View.GONE);
                }
                if (title_right_btn != null) {
                    title_right_btn.setVisibility(View.GONE);
                }
                hideTitle();
                hideRightText();
                hideLeftTitle();
                break;
            case TAB_RECRUITE:
                // Unlike the dramas page, the bar stays visible here, with only the middle text
                // left showing.
                initMiddleText(R.string.recruit);
                hideTitleBar(false);
                hideRightText();
                hideLeftTitle();
                hideTitle();
                if (title_right_btn != null && right_btn_small != null) {
                    title_right_btn.setVisibility(View.VISIBLE);
                    right_btn_small.setVisibility(View.GONE);
                }
                if (right_btn_small != null) {
                    right_btn_small.setVisibility(View.GONE);
                }
                if (title_right_btn != null) {
                    title_right_btn.setVisibility(View.GONE);
                }
                break;
            // In the end the bar and all its widgets are hidden, while the right text and small
            // button keep listeners that open FriendsActivity.
            case TAB_AC_PLAY:
                hideTitle();
                hideLeftTitle();
                hideTitleBar(false);
                initMiddleText(R.string.ac_play);
                hideTitleBar(true);

                initRightText(R.string.act_friends, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(BaseFragmentActivity.this, FriendsActivity.class);
                        startActivity(intent);
                    }
                });
                hideRightText();
                initRightSmallBtn(R.drawable.icon_fans_focus, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(BaseFragmentActivity.this, FriendsActivity.class);
                        startActivity(intent);
                    }
                });

                if (right_btn_small != null) {
                    right_btn_small.setVisibility(View.GONE);
                }
                if (title_right_btn != null) {
                    title_right_btn.setVisibility(View.GONE);
                }

                break;
            // Bar visible with the mine title; the small right button gets its icon and listener
            // but is hidden again just below.
            case TAB_MINE:
                hideTitleBar(false);
                initMiddleText(R.string.mine);
                hideTitle();
                hideLeftTitle();
                hideRightText();
                initRightSmallBtn(R.drawable.icon_fans_focus, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(BaseFragmentActivity.this, FriendsActivity.class);
                        startActivity(intent);
                    }
                });
                if (right_btn_small != null) {
                    right_btn_small.setVisibility(View.GONE);
                }
                if (title_right_btn != null) {
                    title_right_btn.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Switches the whole titlebar container, separate from the widgets inside it that the other
     * methods show or hide.
     */
    private void hideTitleBar(boolean hide) {
        View titlebar = (View) findViewById(R.id.titlebar);
        titlebar.setVisibility(hide ? View.GONE : View.VISIBLE);

    }

    public View unreadView;

    protected LinearLayout dramas;
    protected LinearLayout story;
    protected LinearLayout recruit;
    protected LinearLayout mine;
    protected LinearLayout ac_play;
    protected View story_line;
    protected View ac_play_line;
    protected View dramas_line;
    protected View recruit_line;
    protected View mine_line;
    protected ImageView dramas_icon;
    protected ImageView story_icon;
    protected ImageView recruit_icon;
    protected ImageView ac_play_icon;
    protected ImageView mine_icon;
    protected TextView dramas_text;
    protected TextView story_text;
    protected TextView ac_play_text;
    protected TextView recruit_text;
    protected TextView mine_text;

    public View unread_view_mine;

    /**
     * Parallel arrays in tab order (story, dramas, recruit, ac_play, mine), filled by
     * initBottomBar and walked together by changeToTab.
     */
    public TextView[] bottom_texts;
    public ImageView[] bottom_icons;
    public View[] bottom_lines;

    /**
     * 初始化底部导航栏
     */
    public void initBottomBar() {
        dramas = (LinearLayout) findViewById(R.id.dramas);
        story = (LinearLayout) findViewById(R.id.story);
        recruit = (LinearLayout) findViewById(R.id.recruit);
        ac_play = (LinearLayout) findViewById(R.id.ac_play);
        mine = (LinearLayout) findViewById(R.id.mine);

        dramas_text = (TextView) findViewById(R.id.dramas_text);
        story_text = (TextView) findViewById(R.id.story_text);
        recruit_text = (TextView) findViewById(R.id.recruit_text);
        ac_play_text = (TextView) findViewById(R.id.ac_play_text);
        mine_text = (TextView) findViewById(R.id.mine_text);

        dramas_icon = (ImageView) findViewById(R.id.dramas_icon);
        story_icon = (ImageView) findViewById(R.id.story_icon);
        recruit_icon = (ImageView) findViewById(R.id.recruit_icon);
        ac_play_icon = (ImageView) findViewById(R.id.ac_play_icon);
        mine_icon = (ImageView) findViewById(R.id.mine_icon);

        dramas_line = (View) findViewById(R.id.dramas_line);
        story_line = (View) findViewById(R.id.story_line);
        recruit_line = (View) findViewById(R.id.recruit_line);
        ac_play_line = (View) findViewById(R.id.ac_play_line);
        mine_line = (View) findViewById(R.id.mine_line);

        // All five tabs go to this activity's onClick.
        dramas.setOnClickListener(this);
        story.setOnClickListener(this);
        recruit.setOnClickListener(this);
        ac_play.setOnClickListener(this);
        mine.setOnClickListener(this);

        // This order has to follow the TAB_* constants, not the lookup order above, which starts
        // with dramas.
        bottom_texts = new TextView[]{story_text, dramas_text, recruit_text, ac_play_text, mine_text};
        bottom_icons = new ImageView[]{story_icon, dramas_icon, recruit_icon, ac_play_icon, mine_icon};
        bottom_lines = new View[]{story_line, dramas_line, recruit_line, ac_play_line, mine_line};


        // Paints the first selection; viewPager must already exist, so initViewPagerAndFragment
        // has to have run.
        changeToTab(currentIndex);
    }

    public void initRightBtn(int iconId) {
        // Stores title_right_btn, which initAddClickListner needs and setTitleBar checks for null.
        title_right_btn = (LinearLayout) findViewById(R.id.title_right_btn);
        title_right_icon = (ImageView) findViewById(R.id.title_right_btn_icon);
        title_right_btn.setVisibility(View.VISIBLE);
        title_right_icon.setImageResource(iconId);
    }

    public void initRightSmallBtn(int iconId, View.OnClickListener onClickListener) {
        // Stores right_btn_small for the later visibility changes in setTitleBar; calling it again
        // replaces the icon and the listener.
        right_btn_small = (LinearLayout) findViewById(R.id.right_btn);
        title_right_small_icon = (ImageView) findViewById(R.id.right_btn_icon);
        right_btn_small.setVisibility(View.VISIBLE);
        title_right_small_icon.setImageResource(iconId);
        right_btn_small.setOnClickListener(onClickListener);
    }

    @Override
    public void onClick(View v) {
        // Maps each tab view id to its TAB_* index; any other id is ignored.
        int id = v.getId();
        if (id == R.id.dramas) {
            changeToTab(1);
        } else if (id == R.id.story) {
            changeToTab(0);
        } else if (id == R.id.recruit) {
            changeToTab(2);
        } else if (id == R.id.ac_play) {
            changeToTab(3);
        } else if (id == R.id.mine) {
            changeToTab(4);
        }
    }

    protected void changeToTab(int index) {
        // When the page really changes, ViewPager notifies its listener, so onPageSelected runs
        // and calls this method again with the same index.
        viewPager.setCurrentItem(index, false);
        // The selected tab gets its underline, checked icon and theme colour, and the others get
        // an INVISIBLE underline, the disabled icon and dark grey text; for example index 2 lights
        // the recruit_* views and dims the other four. INVISIBLE keeps each underline's layout
        // space.
        for (int i = 0; i < bottom_icons.length; i++) {
            if (i == index) {
                bottom_lines[i].setVisibility(View.VISIBLE);
                bottom_icons[i].setImageResource(imageIds[i]);
                bottom_texts[i].setTextColor(getResources().getColor(R.color.font_color_theme));
            } else {
                bottom_lines[i].setVisibility(View.INVISIBLE);
                bottom_icons[i].setImageResource(disable_imageIds[i]);
                bottom_texts[i].setTextColor(getResources().getColor(R.color.font_color_gray_dark));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics resume and pause calls are kept in pairs with onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Full-width view as tall as the status bar height ScreenUtils reports, coloured color_tab_bg;
     * it carries LinearLayout params, so it fits a LinearLayout parent.
     */
    private static View createStatusBarView(Activity activity) {
        // 绘制一个和状态栏一样高的矩形
        View statusBarView = new View(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtils.getStatusBarHeight(activity));
        statusBarView.setLayoutParams(layoutParams);
        statusBarView.setBackgroundColor(activity.getResources().getColor(R.color.color_tab_bg));
        return statusBarView;
    }

}
