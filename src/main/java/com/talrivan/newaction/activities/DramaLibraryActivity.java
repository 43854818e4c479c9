/*
 * Hosts drama list fragments in a ViewPager and picks the set of pages from intent extras. A
 * nonzero category_id shows one category page titled with category_name. only_library shows the
 * library page alone; otherwise the library and hot pages appear under a middle title with two
 * labels. The public fields copied from the intent decide what a tap on a drama does, so they are
 * set before any fragment is created. Page swipes and changeToTab keep BaseActivity's tab state
 * and the pager in step.
 */
package com.talrivan.newaction.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.legacy.adapters.CategoryFragmentPagerAdapter;
import com.talrivan.newaction.legacy.fragments.DramasLibFragment;
import com.talrivan.newaction.legacy.fragments.DramasLibraryFragment;
import com.talrivan.newaction.legacy.fragments.HotDramasFragment;

import tech.selretra.action.R;

/**
 * 剧本库。DramaListAdapter按这里的post / isChooseDrama决定点击剧本后的去向：
 * post时为userid选角发起对戏，isChooseDrama时把剧本作为结果返回
 */
public class DramaLibraryActivity extends BaseActivity {

    /**
     * 发起对戏的对象，0表示发布招募
     */
    public int userid;
    public boolean post;
    public boolean isChooseDrama;

    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drama_library);

        userid = getIntent().getIntExtra("userid", 0);
        post = getIntent().getBooleanExtra("post", false);
        isChooseDrama = getIntent().getBooleanExtra("isChooseDrama", false);
        boolean onlyLibrary = getIntent().getBooleanExtra("only_library", false);
        int categoryId = getIntent().getIntExtra("category_id", 0);
        String categoryName = getIntent().getStringExtra("category_name");

        Fragment[] fragments;
        // category_id takes priority over only_library when both are given.
        if (categoryId != 0) {
            // 只看一个分类，例如99为喜欢的剧本
            DramasLibraryFragment category = new DramasLibraryFragment();
            category.cateGoryId = categoryId;
            fragments = new Fragment[]{category};
            // Uses the drama library title when no category name came with the intent.
            initTitlebar(categoryName != null ? categoryName : getString(R.string.drama_library));
        } else if (onlyLibrary) {
            fragments = new Fragment[]{new DramasLibFragment()};
            initTitlebar(R.string.drama_library);
        } else {
            fragments = new Fragment[]{new DramasLibFragment(), new HotDramasFragment()};
            initTitlebar("");
            initMiddleTitle(new String[]{getString(R.string.drama_library), "热门剧情"});
        }

        viewPager = (ViewPager) findViewById(R.id.drama_lib_viewpager);
        viewPager.setAdapter(new CategoryFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        // The limit equals the page count (one or two), so no page is destroyed and rebuilt when
        // switching.
        viewPager.setOffscreenPageLimit(fragments.length);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                changeTabStatus(position);
            }
        });
        // Goes through the override, so the base tab state and the pager both start at index 0.
        changeToTab(0);
    }

    @Override
    protected void changeToTab(int index) {
        super.changeToTab(index);
        // false switches pages without the scroll animation.
        viewPager.setCurrentItem(index, false);
    }
}
