/*
 * Builds a four-page pager of story lists whose tab titles and pages depend on the cached action
 * config and the admin flag. onFragmentCreated sets the titles, opens the first tab and hides the
 * back button. setUpFragment returns pages in the same order as the titles, so title i labels page
 * i. Admins get the managed works list as the third page, labelled manage; everyone else gets the
 * moment list, labelled moments. The first, second and fourth pages are the same in every case,
 * and setCurrentItem lets other code send the pager back to its first page.
 */
package com.talrivan.newaction.userstory.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.talrivan.newaction.base.BaseViewPagerFragment;
import com.talrivan.newaction.config.ActionConfigVo;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.fragments.DramasNewFragment;

import java.util.Objects;

import tech.selretra.action.R;

public class UserStoryListParentFragment extends BaseViewPagerFragment {

    @Override
    public void onFragmentCreated() {
        super.onFragmentCreated();
        // An empty config, is_hide == 1 and any other is_hide value all produce the same title
        // arrays, so only isAdmin changes the result. config.get(0) is read only after the empty
        // check, so it never indexes an empty list.
        if (ActionCache.getInstance().getConfig().isEmpty()) {
            //行动说tab默认值
            if (ActionCache.getInstance().isAdmin())
                initMiddleTitle(new String[]{getString(R.string.activity), "接龙", getString(R.string.manage), getString(R.string.record_store)});
            else
                initMiddleTitle(new String[]{getString(R.string.activity), "接龙", getString(R.string.moments), getString(R.string.record_store)});
        } else {
            if (((ActionConfigVo) ActionCache.getInstance().getConfig().get(0)).is_hide == 1) {
                //行动说tab客服端配置值
                if (ActionCache.getInstance().isAdmin())
                    initMiddleTitle(new String[]{getString(R.string.activity), "接龙", getString(R.string.manage), getString(R.string.record_store)});
                else
                    initMiddleTitle(new String[]{getString(R.string.activity), "接龙", getString(R.string.moments), getString(R.string.record_store)});
            } else {
                //行动说tab客服端隐藏值
                if (ActionCache.getInstance().isAdmin())
                    initMiddleTitle(new String[]{getString(R.string.activity), "接龙", getString(R.string.manage), getString(R.string.record_store)});
                else
                    initMiddleTitle(new String[]{getString(R.string.activity), "接龙", getString(R.string.moments), getString(R.string.record_store)});
            }
        }
        // Selects the first tab, labelled activity, which maps to the dramas page that
        // setUpFragment returns first.
        changeToTab(0);

        // The listener is attached and the button is then hidden, so it cannot be tapped while
        // hidden. requireNonNull throws NullPointerException if the view is missing here, or if
        // the activity is missing when a click arrives.
        Objects.requireNonNull(getView()).findViewById(R.id.btn_back).setOnClickListener(view -> Objects.requireNonNull(getActivity()).finish());
        //隐藏返回按钮
        Objects.requireNonNull(getView()).findViewById(R.id.btn_back).setVisibility(View.GONE);
    }

    @Override
    public Fragment[] setUpFragment() {
        UserWorksListFragment userWorksListFragment = new UserWorksListFragment();
        userWorksListFragment.tabType = UserWorksListFragment.TabType.关注作品;

        UserFoundWorksListFragment userFoundWorksListFragment = new UserFoundWorksListFragment();

        DramasNewFragment dramasFragment = new DramasNewFragment();

        MomentListParentFragment momentListParentFragment = new MomentListParentFragment();

        OneByOneListFragment oneByOneListFragment = new OneByOneListFragment();

        // A second UserWorksListFragment instance in manage mode. Its tabType is what
        // ActionApi.getUserWorksList receives when it serves as the admin's third page.
        UserWorksListFragment userWorksListManageFragment = new UserWorksListFragment();
        userWorksListManageFragment.tabType = UserWorksListFragment.TabType.管理作品;


        // Mirrors the title logic: in every config branch only the admin flag matters. Admins get
        // the manage list third, and all others fall through to the final array with the moment
        // list third.
        if (ActionCache.getInstance().getConfig().isEmpty()) {
            //行动说tab默认值
            if (ActionCache.getInstance().isAdmin()) {
                return new Fragment[]{
                        dramasFragment,
                        oneByOneListFragment,
                        userWorksListManageFragment,
                        userFoundWorksListFragment
                };
            }
        } else {
            if (((ActionConfigVo) ActionCache.getInstance().getConfig().get(0)).is_hide == 1) {
                //行动说tab客服端配置值
                if (ActionCache.getInstance().isAdmin()) {
                    return new Fragment[]{
                            dramasFragment,
                            oneByOneListFragment,
                            userWorksListManageFragment,
                            userFoundWorksListFragment
                    };
                }
            } else {
                //行动说tab客服端隐藏值
                if (ActionCache.getInstance().isAdmin()) {
                    return new Fragment[]{
                            dramasFragment,
                            oneByOneListFragment,
                            userWorksListManageFragment,
                            userFoundWorksListFragment
                    };
                }
            }
        }
        return new Fragment[]{
                dramasFragment,
                oneByOneListFragment,
                momentListParentFragment,
                userFoundWorksListFragment
        };
    }

    /**
     * The type argument is not read. The pager always jumps to page 0 without animation, and the
     * page-0 item is refreshed only when it is a works list.
     */
    public void setCurrentItem(UserWorksListFragment.TabType type) {
        viewPager.setCurrentItem(0, false);
        if (adapter != null) {

            Object item = adapter.getItem(0);
            if (item instanceof UserWorksListFragment) {
                ((UserWorksListFragment) item).requestData();
            }
        }
    }
}
