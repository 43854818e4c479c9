/*
 * Drives an emoji panel: a ViewPager of emoji pages fed from ActionInitManger's eList, a row of
 * four category tabs that jump the pager, and a page indicator. initExPressionLayout must run
 * before showExpression or hide, because it stores the input field and the toggle icon and looks
 * up emoji_layout. showExpression swaps between the panel and the soft keyboard and flips the
 * toggle icon to match, while OnExPressionChangeListener receives the tab and indicator views and
 * follows page changes.
 */
package com.talrivan.newaction.selfact.view;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.talrivan.newaction.base.BaseView;
import com.talrivan.newaction.legacy.adapters.EmojiAdapter;
import com.talrivan.newaction.legacy.listener.OnExPressionChangeListener;
import com.talrivan.newaction.legacy.manager.ActionInitManger;

import tech.selretra.action.R;

/**
 * 公共的表情View
 */
public class CommonEmojiView extends BaseView {

    /**
     * 语录表情
     */
    protected LinearLayout express;
    /**
     * 文字表情
     */
    protected LinearLayout eText;
    /**
     * 动作表情
     */
    protected LinearLayout eAction;
    /**
     * 心情表情
     */
    protected LinearLayout eheart;
    /**
     * 语录表情
     */
    protected ImageView inExpress;
    /**
     * 文字表情
     */
    protected TextView inEtext;
    /**
     * 动作表情
     */
    protected TextView inAction;
    /**
     * 心情表情
     */
    protected TextView inHeart;


    /**
     * 表情Adapter
     */
    protected EmojiAdapter eAdapter;
    /**
     * 表情viewpager
     */
    protected ViewPager emojiViewPager;
    /**
     * ex当前指示点
     */
    protected LinearLayout expression_point;
    /**
     * 底部表情的分类
     */
    public LinearLayout emoji_layout;
    /**
     * 表情状态监听器
     */
    private OnExPressionChangeListener exPressionChangeListener;
    /**
     * Tab containers in the order express, text, heart, action; index i is the tab whose click
     * jumps to that category's first page.
     */
    protected LinearLayout[] linearLayouts;
    /**
     * Parallel to linearLayouts: views[i] is the inner icon or label of tab i, and both arrays go
     * to OnExPressionChangeListener together.
     */
    protected View[] views;
    private EditText et_content;
    private ImageView expression_or_keyboard;

    public CommonEmojiView(Context mActivity) {
        super(mActivity);
    }

    /**
     * 公共的emoji布局
     */
    public void initExPressionLayout(EditText et_content, ImageView expression_or_keyboard) {

        emoji_layout = findViewById(R.id.emoji_layout);

        this.et_content = et_content;
        this.expression_or_keyboard = expression_or_keyboard;

        // 初始化表情组件
        emojiViewPager = findViewById(R.id.emoji_view);
        expression_point = findViewById(R.id.expression_point);
        // 初始化表情下排布局
        initPageChangerLayout();

        eAdapter = new EmojiAdapter(mActivity,
                ActionInitManger.getInstance().eList, et_content);

        emojiViewPager.setAdapter(eAdapter);
        // Built after initPageChangerLayout because it needs the tab arrays that call fills; until
        // this assignment, tab clicks are ignored by their null check.
        exPressionChangeListener = new OnExPressionChangeListener(mActivity, ActionInitManger.getInstance().eList,
                linearLayouts, views, expression_point);
        // 初始化监听
        emojiViewPager.addOnPageChangeListener(exPressionChangeListener);
        // 设置选中默认第一个
        emojiViewPager.setCurrentItem(0);
        if (null != exPressionChangeListener) {
            // Called directly because the pager already sits on page 0, so setCurrentItem(0) may
            // not report a selection by itself; this sets up the tabs and indicator for the first
            // page.
            exPressionChangeListener.onPageSelected(0);
        }

    }

    /**
     * 初始化表情下排显示布局
     */
    private void initPageChangerLayout() {
        eAction = findViewById(R.id.emoji_action);
        eText = findViewById(R.id.emoji_etext);
        express = findViewById(R.id.emoji_express);
        eheart = findViewById(R.id.emoji_heart);
        inExpress = findViewById(R.id.emoji_in_express);
        inAction = findViewById(R.id.emoji_in_action);
        inHeart = findViewById(R.id.emoji_in_heart);
        inEtext = findViewById(R.id.emoji_in_etext);
        linearLayouts = new LinearLayout[]{express, eText, eheart, eAction};
        views = new View[]{inExpress, inEtext, inHeart, inAction};
        for (int i = 0; i < linearLayouts.length; i++) {
            final int pageIndex = i;
            linearLayouts[i].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (null != exPressionChangeListener) {

                        // The first page of tab pageIndex is the sum of pageSize over all earlier
                        // tabs, less pageIndex for every tab after the first; e.g. with pageSize
                        // {3, 2, 4}, tab 1 starts at 3-1 = 2 and tab 2 at 3+2-2 = 3.
                        int startIndex = 0;
                        for (int j = 0; j < pageIndex; j++) {
                            startIndex += ActionInitManger.getInstance().pageSize[j];
                        }
                        if (pageIndex == 0) { // emoji

                            // Passing false jumps without the scroll animation.
                            emojiViewPager.setCurrentItem(startIndex, false);

                        } else {

                            emojiViewPager.setCurrentItem(startIndex - pageIndex, false);
                        }
                    }
                }
            });
        }
    }


    /**
     * 显示表情栏
     */
    public void showExpression() {
        // Toggle: a hidden panel is shown while the keyboard closes and the icon becomes the
        // keyboard glyph; a visible panel is hidden, the icon reverts and the keyboard is
        // requested for et_content.
        if (emoji_layout.getVisibility() == View.GONE) {
            emoji_layout.setVisibility(View.VISIBLE);
            hideKeyboard(et_content);
            expression_or_keyboard.setImageResource(R.drawable.icon_keybord_2);
        } else {
            expression_or_keyboard.setImageResource(R.drawable.icon_expression_or_keyboard_2);
            emoji_layout.setVisibility(View.GONE);
            // 显示键盘
            showKeyBoard(et_content);
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard(View v) {
        InputMethodManager imm = ((InputMethodManager) v.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE));
        // Only asks to hide when the input method is active; the window token comes from v, so v
        // must be attached to a window.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
        }
    }

    /**
     * 显示键盘
     */
    public void showKeyBoard(View v) {
        InputMethodManager inputMgr = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMgr.showSoftInput(v, InputMethodManager.SHOW_FORCED);
    }


    /**
     * Closes the panel and resets the icon without reopening the keyboard, unlike the second
     * branch of showExpression.
     */
    public void hide() {
        emoji_layout.setVisibility(View.GONE);
        expression_or_keyboard.setImageResource(R.drawable.icon_expression_or_keyboard_2);
    }
}
