/*
 * Builds the role picker from two RecyclerViews, one for categories and one for roles, each backed
 * by a list this view owns and refills in place. updateCategoryList always puts two built-in
 * categories, recent and hot, before the supplied ones, with recent checked. updateHotRoleList and
 * updateRecentRoleList both replace the same role list. setListener gives one
 * OnSelfActChooseListener to both adapters, and a tap on the search bar opens search mode over
 * root_view.
 */
package com.talrivan.newaction.selfact.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrivan.newaction.base.BaseView;
import com.talrivan.newaction.legacy.models.CateGoryModel;
import com.talrivan.newaction.selfact.adapter.SelfActChooseRoleAdapter;
import com.talrivan.newaction.selfact.adapter.SelfActChooseRoleCategoryAdapter;
import com.talrivan.newaction.selfact.vo.SelfActChooseRoleVo;
import com.talrivan.newaction.utils.ActionUtils;

import java.util.ArrayList;
import java.util.List;

import tech.selretra.action.R;

public class SelfActChooseRoleView extends BaseView {

    private Context context;
    private final RecyclerView rv_role_list;
    /**
     * Field initializers run right after super(context) returns, so this lookup depends on
     * BaseView having already set mActivity.
     */
    private final RecyclerView rv_category_list = mActivity.findViewById(R.id.rv_category_list);
    private final SelfActChooseRoleAdapter roleListAdapter;
    private final List<CateGoryModel> roleCategoryVoList;
    private final List<SelfActChooseRoleVo> roleVoList;
    private final SelfActChooseRoleCategoryAdapter roleCategoryAdapter;



    public SelfActChooseRoleView(Context context) {
        super(context);

        rv_category_list.setLayoutManager(new LinearLayoutManager(context));
        roleCategoryVoList = new ArrayList<>();
        roleCategoryAdapter = new SelfActChooseRoleCategoryAdapter(context, roleCategoryVoList);
        rv_category_list.setAdapter(roleCategoryAdapter);

        rv_role_list = mActivity.findViewById(R.id.rv_role_list);
        rv_role_list.setLayoutManager(new LinearLayoutManager(context));
        roleVoList = new ArrayList<>();
        roleListAdapter = new SelfActChooseRoleAdapter(context, roleVoList);
        rv_role_list.setAdapter(roleListAdapter);

        LinearLayout search_bar_layout = findViewById(R.id.search_bar_layout);
        search_bar_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActionUtils actionUtils = new ActionUtils();
                actionUtils.setSearchType(2);
                actionUtils.enterSearchMode((ViewGroup) findViewById(R.id.root_view), context);
            }
        });
    }

    /**
     * 设置选择框监听
     */
    public void setListener(OnSelfActChooseListener listener) {
        // Role rows read the listener at bind time, so rows bound before this call keep the old
        // one until they are rebound; the category adapter reads its field at click time.
        roleCategoryAdapter.setListener(listener);
        roleListAdapter.setListener(listener);
    }

    /**
     * 更新角色标签数据
     */
    public void updateCategoryList(List<CateGoryModel> list) {
        roleCategoryVoList.clear();

        // Two built-in categories are placed first and carry the negative ids -99999 and -99998,
        // which set them apart from the supplied categories; e.g. a list of three gives five rows
        // with row 0, recent, checked.
        CateGoryModel cateGoryRecent = new CateGoryModel();
        cateGoryRecent.setName("最近使用");
        cateGoryRecent.setChecked(true);
        cateGoryRecent.setCatagoryid(-99999);
        roleCategoryVoList.add(cateGoryRecent);

        CateGoryModel cateGoryHot = new CateGoryModel();
        cateGoryHot.setName("热门角色");
        cateGoryHot.setChecked(false);
        cateGoryHot.setCatagoryid(-99998);
        roleCategoryVoList.add(cateGoryHot);

        roleCategoryVoList.addAll(list);
        roleCategoryAdapter.notifyDataSetChanged();

        setLoadOK();
    }

    /**
     * 更新热门角色列表
     */
    public void updateHotRoleList(List<SelfActChooseRoleVo> list) {
        // Clears and refills the list the adapter already holds, then redraws every row.
        roleVoList.clear();
        roleVoList.addAll(list);
        roleListAdapter.notifyDataSetChanged();
    }

    /**
     * 更新最近角色列表
     */
    public void updateRecentRoleList(List<SelfActChooseRoleVo> list) {
        // Same in-place replace as updateHotRoleList; both write to the single role list, so
        // whichever runs last is shown.
        roleVoList.clear();
        roleVoList.addAll(list);
        roleListAdapter.notifyDataSetChanged();
    }


    /**
     * onCategoryChanged is fired by the category adapter when the choice changes; onRoleChecked is
     * handed to each role row holder along with its item.
     */
    public interface OnSelfActChooseListener {
        void onCategoryChanged(CateGoryModel model);
        void onRoleChecked(SelfActChooseRoleVo vo);
    }
}
