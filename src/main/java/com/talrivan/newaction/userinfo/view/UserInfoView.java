package com.talrivan.newaction.userinfo.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.actionmate.model.ActionMateModel;
import com.talrivan.newaction.appstart.datamodel.UserInfoVo;
import com.talrivan.newaction.base.BaseEnums;
import com.talrivan.newaction.base.BaseView;
import com.talrivan.newaction.commons.tools.StringUtils;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.commons.widgets.BadgeLayout;
import com.talrivan.newaction.commons.widgets.ClickableAvatarView;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.mall.ActionMallFragment;
import com.talrivan.newaction.mall.ActionMallVO;
import com.talrivan.newaction.userinfo.UserMomentActivity;
import com.talrivan.newaction.userinfo.viewmodel.UserInfoViewModel;
import com.talrivan.newaction.userinfo.widget.DrawableTextView;
import com.talrivan.newaction.userstory.UserWorksVo;
import com.talrivan.newaction.userstory.adapter.UserWorksListAdapter;
import com.talrivan.newaction.userstory.datavo.UserStoryDataVo;
import com.talrivan.newaction.widget.lximage.photoview.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import tech.selretra.action.R;

/**
 * 用户信息界面
 */
public class UserInfoView extends BaseView implements AdapterView.OnItemClickListener {

    private final ImageView avatar;
    private final DrawableTextView tv_nickname;
    private final TextView tv_userno;
    private final ImageView img_gender;

    private final TextView tv_tags;
    private final TextView tv_desc;


    public ImageView img_badges_url;
    private final BadgeLayout badgeLayout;
    public TextView tv_playwordcount;//对戏字数

    public TextView tv_walletcount;//钻石数量


    private final TextView tv_story;
    private final ImageView image_bg;

    private final ViewGroup layout_mate;


    private final TextView onlineStatus;


    public Button btn_focus;
    public Button btn_invite_act;
    public ViewGroup bottom_btn;

    public Button btn_send_gift;

    private UserInfoViewModel mViewModel;
    private int focusStatus;
    private OnUserInfoViewListener listener;


    public ListView listview;
    public UserWorksListAdapter worksListAdapter;

    private final TextView tv_fans_count;
    public ViewGroup wallet_RelativeLayout;

    //头像框
    private final ImageView touxiangkuang;
    //挂件
    private final ImageView guajian;
    //头饰
    private final ImageView avatar_head;
    //尾巴
    private final ImageView avatar_tail;
    
    private long userId;

    private final ViewGroup tag_RelativeLayout;

    private final FrameLayout frameLayout;

    public UserInfoView(Context context) {
        super(context);
        View header = LayoutInflater.from(context).inflate(R.layout.header_user_info, null);
        avatar = (ImageView) header.findViewById(R.id.avatar);
        tv_nickname = header.findViewById(R.id.tv_nickname);
        tv_userno = header.findViewById(R.id.tv_userno);
        image_bg = header.findViewById(R.id.image_bg);
        img_gender = header.findViewById(R.id.img_gender);
        tv_desc = header.findViewById(R.id.tv_desc);
        tv_fans_count = header.findViewById(R.id.tv_fans_count);
        badgeLayout = header.findViewById(R.id.layout_badge);
        tv_playwordcount = header.findViewById(R.id.tv_playwordcount);
        img_badges_url = header.findViewById(R.id.img_badges_url);
        tv_walletcount = header.findViewById(R.id.tv_walletcount);
        onlineStatus = header.findViewById(R.id.onlineStatus);

        touxiangkuang = header.findViewById(R.id.touxiangkuang);
        guajian = header.findViewById(R.id.guajian);
        avatar_head = header.findViewById(R.id.avatar_head);
        avatar_tail = header.findViewById(R.id.avatar_tail);
        tag_RelativeLayout = header.findViewById(R.id.tag_RelativeLayout);
        frameLayout = header.findViewById(R.id.moment_fragment);

        wallet_RelativeLayout = header.findViewById(R.id.wallet_RelativeLayout);
        wallet_RelativeLayout.setOnClickListener(this);

        tv_tags = header.findViewById(R.id.tv_tags);
        btn_focus = header.findViewById(R.id.btn_focus);
        tv_story = header.findViewById(R.id.tv_story);
        layout_mate = header.findViewById(R.id.layout_mate);



        TextView view_more = header.findViewById(R.id.view_more);
        view_more.setOnClickListener(v -> {
            Intent intent = new Intent(mActivity, UserMomentActivity.class);
            intent.putExtra("userId", userId);
            mActivity.startActivity(intent);
        });

        listview = (ListView) findViewById(R.id.listview);

        worksListAdapter = new UserWorksListAdapter(context, R.layout.item_user_works);
        listview.addHeaderView(header);
        listview.setAdapter(worksListAdapter);
        listview.setOnItemClickListener(this);

        btn_invite_act = (Button) findViewById(R.id.btn_invite_act);
        btn_invite_act.setOnClickListener(this);

        btn_send_gift = (Button) findViewById(R.id.btn_send_gift);
        btn_send_gift.setOnClickListener(this);

        bottom_btn = (ViewGroup) findViewById(R.id.ll_bottom_btn);

        btn_focus.setOnClickListener(this);
        img_badges_url.setOnClickListener(this);

        tag_RelativeLayout.setOnClickListener(this);
    }

    public void setListener(OnUserInfoViewListener listener) {
        this.listener = listener;
        tv_nickname.setDrawableRightClick(v -> {
            if (listener != null) {
                listener.onVipIconClick();
            }
        });
    }

    public void setShow(UserInfoViewModel viewModel) {
        userId = viewModel.userinfo.userinfo.id;
        if (StringUtils.isEmpty(viewModel.userinfo.userinfo.backgroundUrl)) {
            findViewById(R.id.rl_bg).setVisibility(View.GONE);
            findViewById(R.id.ll_bg).setBackgroundResource(R.drawable.bg_person_info);
        } else {
            findViewById(R.id.rl_bg).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_bg).setBackgroundColor(0x00000000);
            if (!ImageUtils.isDestroy(mActivity)) {
                Glide.with(mActivity)
                        .load(viewModel.userinfo.userinfo.backgroundUrl)
                        .into(image_bg);
            }
        }


        if (viewModel.userinfo.mateInfo != null) {
            layout_mate.setVisibility(View.VISIBLE);
            showMateInfo(viewModel.userinfo.mateInfo);
        } else {
            layout_mate.setVisibility(View.GONE);
        }

        tv_desc.setText(viewModel.userinfo.userinfo.personDesc);
        onlineStatus.setText(viewModel.userinfo.online ? "在线" : "离线");

        onlineStatus.setTextColor(viewModel.userinfo.online ? mContext.getResources().getColor(R.color.color_green) : mContext.getResources().getColor(R.color.color_red));
        // 如果是本人，就隐藏邀请和关注按钮


        if (viewModel.userinfo.userinfo.id == ActionUserInfoDb.getInstance().getUserId()) {
            btn_invite_act.setVisibility(View.GONE);
            btn_focus.setVisibility(View.GONE);
        } else {
            btn_invite_act.setVisibility(View.VISIBLE);
            btn_focus.setVisibility(View.VISIBLE);
        }

        tv_walletcount.setText(String.valueOf(viewModel.userinfo.diamondCount));

        /** 设置秀作列表 **/
        mViewModel = viewModel;
        UserInfoVo vo = viewModel.userinfo.userinfo;
        worksListAdapter.clear();
        worksListAdapter.addItemList(viewModel.userinfo.feeds == null ? new ArrayList() : viewModel.userinfo.feeds);
        //加载feed数
        tv_story.setText(worksListAdapter.getData().size() + "个");

        if (!ImageUtils.isDestroy(mActivity)) {
            Glide.with(mActivity).
                    load(vo.avatar)
                    .apply(new RequestOptions().placeholder(R.drawable.icon_default).dontAnimate())
                    .into(avatar);
        }

        tv_nickname.setText(vo.nickname);
        // 如果是vip,就在后面加一个图标
        if (viewModel.userinfo.isVip) {
            tv_nickname.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.icon_vip_tag), null);
        } else {
            tv_nickname.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        tv_userno.setText("ID：" + vo.userno);
        img_gender.setImageResource(vo.gender == BaseEnums.Gender.男.gender ? R.drawable.icon_gender_male : R.drawable.icon_gender_female);

        tv_fans_count.setText(mViewModel.userinfo.fanscount + "人");


        tv_tags.setText(StringUtils.getTagsStr(mViewModel.userinfo.tags));
        int focusState = mViewModel.userinfo.focus;
        if (focusState == BaseEnums.FocusState.我关注的.state ||
                focusState == BaseEnums.FocusState.互相关注的.state) {
            focusStatus = BaseEnums.FocusStatus.已关注.status;
        } else {
            focusStatus = BaseEnums.FocusStatus.未关注.status;
        }

        btn_focus.setText(focusState == BaseEnums.FocusState.我关注的.state ||
                focusState == BaseEnums.FocusState.互相关注的.state ? R.string.alreadyFocused : R.string.focus);


        updateFocusBtnStatus(focusStatus);

        if (!ImageUtils.isDestroy(mActivity)) {
           badgeLayout.setShow(mViewModel.userinfo.badges);
        }
        tv_playwordcount.setText(vo.playwordcount + "字");
    }

    /**
     * 显示CP专栏信息
     */
    private void showMateInfo(ActionMateModel mateInfo) {
        ClickableAvatarView user_avatar_l = (ClickableAvatarView) layout_mate.findViewById(R.id.user_avatar_l);
        ClickableAvatarView user_avatar_r = (ClickableAvatarView) layout_mate.findViewById(R.id.user_avatar_r);
        user_avatar_l.loadWithGlide(mateInfo.user1Avatar, mateInfo.user1Id);
        user_avatar_r.loadWithGlide(mateInfo.user2Avatar, mateInfo.user2Id);
        //name
        TextView role_name_l = (TextView) layout_mate.findViewById(R.id.role_name_l);
        role_name_l.setText(mateInfo.user1Name);
        TextView role_name_r = (TextView) layout_mate.findViewById(R.id.role_name_r);
        role_name_r.setText(mateInfo.user2Name);
        //内容
        TextView tv_mate_content = (TextView) layout_mate.findViewById(R.id.tv_mate_content);
        tv_mate_content.setText(mateInfo.mateContent);
        TextView tv_status = (TextView) layout_mate.findViewById(R.id.tv_status);
        tv_status.setVisibility(View.GONE);
        //操作
        Button btn_caozuo = (Button) layout_mate.findViewById(R.id.btn_caozuo);
        btn_caozuo.setVisibility(View.GONE);
        //时间
        TextView tv_time = (TextView) layout_mate.findViewById(R.id.tv_time);
        tv_time.setText("结缘时间:" + mateInfo.createdAt);
        //亲密度
        TextView tv_qinmidu = (TextView) layout_mate.findViewById(R.id.tv_qinmidu);
        tv_qinmidu.setText("亲密度:" + mateInfo.intimacy);
        ImageView img_dress = (ImageView) layout_mate.findViewById(R.id.img_dress);
        if (mateInfo.dressImageUrl != null) {
            if (!ImageUtils.isDestroy(mActivity)) {
                Glide.with(mActivity).load(mateInfo.dressImageUrl).into(img_dress);
                img_dress.setVisibility(View.VISIBLE);
            }
        } else {
            img_dress.setVisibility(View.GONE);
        }
    }

    private void updateFocusBtnStatus(int focusStatus) {
        if (focusStatus == BaseEnums.FocusStatus.已关注.status) {
            btn_focus.setBackgroundResource(R.drawable.xml_btn_only_gray);
        } else {
            btn_focus.setBackgroundResource(R.drawable.xml_btn);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            super.onClick(v);
            if (v == btn_invite_act) {
                listener.onInviteToAct((int) mViewModel.userinfo.userinfo.id);
            } else if (v == btn_focus) {
                if (focusStatus == BaseEnums.FocusStatus.已关注.status) {
                    focusStatus = BaseEnums.FocusStatus.未关注.status;
                } else {
                    focusStatus = BaseEnums.FocusStatus.已关注.status;
                }
                listener.onFocusClick(focusStatus, (int) mViewModel.userinfo.userinfo.id);
            } else if (v == img_badges_url) {
                listener.onBadgeUrlClick();
            } else if (v == wallet_RelativeLayout) {
                listener.toPiaoFang();
            } else if (v == btn_send_gift) {
                listener.sendGift();
            } else if (v == tag_RelativeLayout) {
                listener.toHeCreateContent();
            }
        }

    }

    /**
     * 关注状态刷新
     *
     * @param status 关注状态
     */
    public void setShowFocusStatus(int status) {
        ToastUtils.makeToast(status == BaseEnums.FocusStatus.已关注.status ? R.string.alreadyFocused : R.string.alreadyUnfocused);
        btn_focus.setText(status == BaseEnums.FocusStatus.已关注.status ? R.string.alreadyFocused : R.string.focus);
        updateFocusBtnStatus(status);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            if (parent.getItemAtPosition(position) instanceof UserStoryDataVo) {
                listener.onStoryItemClick((UserStoryDataVo) parent.getItemAtPosition(position));
            }
            if (parent.getItemAtPosition(position) instanceof UserWorksVo) {
                listener.onWorksItemClick((UserWorksVo) parent.getItemAtPosition(position));
            }
        }
    }

    public interface OnUserInfoViewListener {
        void onVipIconClick();

        void onInviteToAct(int id);

        void onFocusClick(int status, int id);

        void onStoryItemClick(UserStoryDataVo item);

        void onBadgeUrlClick();

        void toPiaoFang();

        void sendGift();

        void onWorksItemClick(UserWorksVo item);

        //标签栏点击事件
        void toHeCreateContent();
    }

    /**
     * 换肤中心
     */
    public void updateDressInfo(List<ActionMallVO> list) {
        if (list != null && !list.isEmpty()) {
            for (ActionMallVO mallVO : list) {
                if (mallVO.getType() == ActionMallFragment.MallType.头像框.type) {
                    Glide.with(mActivity)
                            .load(mallVO.getIcon())
                            .into(touxiangkuang);
                    touxiangkuang.setVisibility(View.VISIBLE);
                } else if (mallVO.getType() == ActionMallFragment.MallType.挂件.type) {
                    Glide.with(mActivity)
                            .load(mallVO.getIcon())
                            .into(guajian);
                    guajian.setVisibility(View.VISIBLE);
                } else if (mallVO.getType() == ActionMallFragment.MallType.头饰.type) {
                    Glide.with(mActivity)
                            .load(mallVO.getIcon())
                            .into(avatar_head);
                    avatar_head.setVisibility(View.VISIBLE);
                } else if (mallVO.getType() == ActionMallFragment.MallType.尾巴.type) {
                    Glide.with(mActivity)
                            .load(mallVO.getIcon())
                            .into(avatar_tail);
                    avatar_tail.setVisibility(View.VISIBLE);
                }
            }
        } else {
            touxiangkuang.setVisibility(View.INVISIBLE);
            guajian.setVisibility(View.INVISIBLE);
            avatar_head.setVisibility(View.INVISIBLE);
            avatar_tail.setVisibility(View.INVISIBLE);
        }

    }

    public void updateMomentHeight(int height) {
        ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
        layoutParams.height = height;
        frameLayout.postDelayed(()->{
            frameLayout.setLayoutParams(layoutParams);
            frameLayout.requestFocus();
            frameLayout.invalidate();
        }, 600);
    }
}
