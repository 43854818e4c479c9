/*
 * Builds a screen of the user's roles: a grid, inside a layout attached as the footer of an outer
 * list, shows the items, and user actions go to one external listener. Clicks are reported only
 * after setListener, which also hands the listener to the grid adapter. setShow replaces the grid
 * contents from the view model and updates the empty hint and the count. setInEditMode switches
 * the adapter's mode and redraws.
 */
package com.talrivan.newaction.vip.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivan.newaction.base.BaseView;
import com.talrivan.newaction.recruite.adapter.RoleSelectAdapter;
import com.talrivan.newaction.vip.adapter.MyVipRoleListAdapter;
import com.talrivan.newaction.vip.viewmodel.MyVipRoleListViewModel;
import com.talrivan.newaction.vip.vo.MyVipRoleListVo;

import tech.selretra.action.R;

public class MyVipRoleListView extends BaseView {

    private OnMyVipRoleListViewListener listener;

    private final ListView lv_role_list;
    private final MyVipRoleListAdapter adapter;
    private final GridView gv_roles;
    private final Button btn_upload;
    private final TextView tv_count;
    private final TextView tv_has_no_avatar;
    /**
     * Kept here as well as in the adapter so isInEditMode can report the current mode.
     */
    private boolean inEditMode;

    public MyVipRoleListView(Context context) {
        super(context);
        lv_role_list = findViewById(R.id.lv_for_role_vip);
        // inflate footer for ListView
        View header_vip_role_list = LayoutInflater.from(context).inflate(R.layout.header_vip_role_list, null);
        // The grid lives in the separately inflated layout, not in this view's own hierarchy, so
        // it is looked up on that layout.
        gv_roles = header_vip_role_list.findViewById(R.id.grid_roles);
        adapter = new MyVipRoleListAdapter(context, R.layout.item_grid_vip_role_list);
        gv_roles.setAdapter(adapter);
        gv_roles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Object obj = adapterView.getItemAtPosition(i);
                // Non-role items are ignored, and clicks that arrive before setListener has been
                // called are dropped.
                if (obj instanceof MyVipRoleListVo) {
                    MyVipRoleListVo vo = (MyVipRoleListVo) obj;
                    if (listener != null) {
                        listener.onRoleChecked(vo);
                    }
                }
            }
        });
        // As a footer, the grid scrolls together with the outer list instead of scrolling on its
        // own.
        lv_role_list.addFooterView(header_vip_role_list);
        lv_role_list.setAdapter(new RoleSelectAdapter(context, R.layout.item_grid_vip_role_list));
        btn_upload = findViewById(R.id.btn_upload);
        btn_upload.setOnClickListener(this);
        tv_count = findViewById(R.id.tv_role_count);
        tv_has_no_avatar = findViewById(R.id.tv_has_no_avatar);
    }

    /**
     * 设置对外监听器
     * @param listener, OnMyVipRoleListViewListener
     */
    public void setListener(OnMyVipRoleListViewListener listener) {
        this.listener = listener;
        // The adapter gets the same listener, so events raised from grid items reach the same
        // receiver.
        adapter.setListener(listener);
    }

    /**
     * 展示数据列表
     * @param mViewModel, 对应的ViewModel
     */
    public void setShow(MyVipRoleListViewModel mViewModel) {
        // Clearing first makes each call replace the shown roles rather than append to them. The
        // list must be non-null, since size() is called on it.
        adapter.clear();
        adapter.addItemList(mViewModel.getMyVipRoleListVoList());
        // 列表为空时显示无头像提示
        tv_has_no_avatar.setVisibility(mViewModel.getMyVipRoleListVoList().size() == 0 ? View.VISIBLE : View.GONE);
        // The count is shown against a fixed limit, for example 3 roles give "3/50".
        tv_count.setText(mViewModel.getMyVipRoleListVoList().size() + "/50");
    }

    @Override
    public void onClick(View view) {
        if (listener == null) return;
        if (view == btn_upload) {
            listener.onUploadClick();
        }
    }

    public boolean isInEditMode() {
        return inEditMode;
    }

    public void setInEditMode(boolean inEditMode) {
        this.inEditMode = inEditMode;
        // notifyDataSetChanged makes the grid rebind its visible items so they reflect the new
        // mode.
        adapter.setInEditMode(inEditMode);
        // refresh data view
        adapter.notifyDataSetChanged();
    }

    public interface OnMyVipRoleListViewListener {
        void onUploadClick();
        void onRoleChecked(MyVipRoleListVo vo);
        void onDeleteVipRole(MyVipRoleListVo vo);
    }
}
