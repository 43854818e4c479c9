/*
 * Shows a user's VIP page: the member's avatar, nickname and status at the top, a horizontal strip
 * of privileges and a list of VIP levels to buy. The constructor wires both adapters once. setShow
 * then fills everything from one view model and makes the scroll container visible. Purchase
 * events reach the outside only after setListener, which passes the listener on to the pay-level
 * adapter.
 */
package com.talrivan.newaction.vip.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrivan.newaction.base.BaseView;
import com.talrivan.newaction.vip.adapter.VipPayVoListAdapter;
import com.talrivan.newaction.vip.adapter.VipSpecialListAdapter;
import com.talrivan.newaction.vip.viewmodel.UserVipInfoViewModel;
import com.talrivan.newaction.vip.vo.VipPayVo;

import tech.selretra.action.R;

/**
 * 用户VIP信息的View
 */

public class UserVipInfoView extends BaseView {

    private OnUserVipInfoViewListener listener;

    private final ImageView img_avatar;
    private final TextView tv_nickname;
    private final TextView tv_vip_status;
    private final RecyclerView rv_special_list;
    private final ListView lv_vip_list;
    private final VipSpecialListAdapter specialListAdapter;
    private final VipPayVoListAdapter payVoListAdapter;
    private final ScrollView scroll_user_vip_info;
    /**
     * Holds the view model from the last setShow call.
     */
    private UserVipInfoViewModel mViewModel;

    public UserVipInfoView(Context context) {
        super(context);
        img_avatar = findViewById(R.id.img_vip_avatar);
        tv_nickname = findViewById(R.id.tv_nickname);
        tv_vip_status = findViewById(R.id.tv_vip_status);
        rv_special_list = findViewById(R.id.rv_vip_special_list);
        scroll_user_vip_info = findViewById(R.id.scroll_user_vip_info);

        // 横向滑动
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // Makes the privilege strip scroll sideways instead of using the default vertical layout.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_special_list.setLayoutManager(layoutManager);
        lv_vip_list = findViewById(R.id.lv_vip_list);
        specialListAdapter = new VipSpecialListAdapter(context, R.layout.item_vip_special_list);
        payVoListAdapter = new VipPayVoListAdapter(context, R.layout.item_vip_pay_vo_list);
        rv_special_list.setAdapter(specialListAdapter);
        lv_vip_list.setAdapter(payVoListAdapter);
    }

    public void setListener(OnUserVipInfoViewListener listener) {
        this.listener = listener;
        // The pay-level adapter receives the listener so it can deliver onBuyVipClick.
        payVoListAdapter.setListener(listener);
    }

    /**
     * 填充展示数据到View中
     * @param mViewModel, 用于填充的ViewModel
     */
    public void setShow(UserVipInfoViewModel mViewModel) {
        this.mViewModel = mViewModel;
        // 显示ScrollView
        scroll_user_vip_info.setVisibility(View.VISIBLE);
        // The user info and its member info must be non-null, since every value below is read
        // through them.
        loadImage(mViewModel.getUserVipInfo().getVipMemberInfo().getAvatar(), img_avatar);
        tv_nickname.setText(mViewModel.getUserVipInfo().getVipMemberInfo().getNickname());
        tv_vip_status.setText(mViewModel.getUserVipInfo().getVipMemberInfo().getVip_state());

        // 设置VIP特权列表
        specialListAdapter.addDatas(mViewModel.getUserVipInfo().getVipPrivilegeList());
        // 设置会员列表
        payVoListAdapter.clear();
        // Clearing first makes each call replace the shown levels rather than add to them.
        payVoListAdapter.addItemList(mViewModel.getUserVipInfo().getVipLevelList());
        // 添加VIP标签
        if (mViewModel.getUserVipInfo().getVipMemberInfo().getVip_state_code() == 1) {
            // A state code of 1 puts the VIP tag icon at the right end of the nickname. Any other
            // code removes the right-hand icon, so a view that earlier showed a VIP user does not
            // keep the tag.
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.icon_vip_tag);
            tv_nickname.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else {
            tv_nickname.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    public interface OnUserVipInfoViewListener {
        void onBuyVipClick(VipPayVo vo);
    }
}
