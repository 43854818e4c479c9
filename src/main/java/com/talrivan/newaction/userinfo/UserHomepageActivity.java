/*
 * Shows another user's profile page. onCreate reads the target id from the launching intent and
 * builds the view wrapper, view model and presenter. reload() then fetches the profile and dress
 * info and swaps in a moment list fragment. Taps in UserInfoView come back through the listener
 * methods, which open other screens, run follow, block and report requests, or, for accounts whose
 * getNewAdmin() is 1, open pick-one dialogs for badges or diamond top-ups. Detail screens that
 * return OK and gift sends that succeed call reload(), so the page is refetched as a whole rather
 * than patched. Several actions compare the target against the locally stored current user id and
 * refuse to act on oneself.
 */
package com.talrivan.newaction.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.activities.FriendsLogActivity;
import com.talrivan.newaction.activities.MyCommitRoleAndStoryActivity;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.appstart.callback.ModelCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.callback.SingleModelCallback;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.legacy.adapters.RecyclerAdapter;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.mall.ActionMallVO;
import com.talrivan.newaction.recruite.RecruitPostActivity;
import com.talrivan.newaction.userinfo.datamodel.BadgeVo;
import com.talrivan.newaction.userinfo.datamodel.FriendUserInfoVo;
import com.talrivan.newaction.userinfo.presenter.UserInfoPresenter;
import com.talrivan.newaction.userinfo.view.UserInfoView;
import com.talrivan.newaction.userinfo.viewmodel.UserInfoViewModel;
import com.talrivan.newaction.userstory.UserWorksVo;
import com.talrivan.newaction.userstory.activity.SelfActDetailActivity;
import com.talrivan.newaction.userstory.activity.UserStoryDetailActivity;
import com.talrivan.newaction.userstory.datavo.UserStoryDataVo;
import com.talrivan.newaction.userstory.fragment.MomentListFragment;
import com.talrivan.newaction.wallet.dialog.SendGiftDialog;
import com.talrivan.newaction.wallet.presenter.GiftPresenter;
import com.talrivan.newaction.wallet.vo.ChargeItemVo;
import com.talrivan.newaction.wallet.vo.GiftItemVo;
import com.talrivan.newaction.widget.dialog.ActionListViewDialog;
import com.talrivan.newaction.widget.dialog.LXMoreDialog;

import java.util.List;

import tech.selretra.action.R;

public class UserHomepageActivity extends BaseActivity implements UserInfoView.OnUserInfoViewListener, SendGiftDialog.OnGiftDialogListener, GiftPresenter.OnGiftSentListener {
    /**
     * Intent extra key, read as an int in onCreate; when the extra is absent the id falls back to
     * 0.
     */
    public final static String PARAM_USER_ID = "userid";
    /**
     * Request codes told apart in onActivityResult; both lead to a reload once the detail screen
     * returns RESULT_OK.
     */
    private final static int REQUEST_CODE_STORY_DETAIL = 17;
    private final static int REQUEST_CODE_WORKS_DETAIL = 18;


    private UserInfoView view;
    private UserInfoViewModel viewModel;
    private UserInfoPresenter presenter;

    /**
     * Id of the profile on screen, set once in onCreate and used by every fetch and action below.
     */
    private int userId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_userinfo_with_story);
        initTitlebar(R.string.person_info);

        userId = getIntent().getIntExtra(PARAM_USER_ID, 0);
        view = new UserInfoView(this);
        viewModel = new UserInfoViewModel();
        presenter = new UserInfoPresenter(this);

        // hideViewForMe touches the view's buttons, so it runs after view is built; reload() then
        // starts the network requests.
        hideViewForMe();
        reload();
    }

    private void hideViewForMe() {
        // On one's own profile the bottom bar and the follow button are hidden, since both act on
        // another user.
        if (userId == ActionUserInfoDb.getInstance().getUserId()) {
            view.bottom_btn.setVisibility(View.GONE);
            view.btn_focus.setVisibility(View.GONE);
        }
    }

    @Override
    public void reload() {
        // reload() is the single refresh path; every change handled by this activity ends up
        // refetching through here.
        getFriendInfo();
    }

    /**
     * 获取好友信息
     */
    private void getFriendInfo() {
        if (presenter != null) {
            presenter.getFriendInfo(userId, new ModelCallback<FriendUserInfoVo>(this,
                    new TypeToken<FriendUserInfoVo>() {
                    }.getType(), view) {
                @Override
                public void onResponse(FriendUserInfoVo result) {
                    // The result goes into the view model first and the view renders from it; the
                    // listener is attached only now, so taps reach this activity once data exists.
                    viewModel.setFriendUserInfo(result);

                    view.setListener(UserHomepageActivity.this);
                    view.setShow(viewModel);
                    // The More menu is added only for someone else's profile; its action uses the
                    // id from the response, not the intent field.
                    if (result.userinfo.id != ActionUserInfoDb.getInstance().getUserId()) {
                        initRightTitle(R.string.more, v -> userAction(result.userinfo.id));
                    }
                }
            });
        }
        // Dress info is requested alongside the profile, so the two callbacks can arrive in either
        // order; the finishing/destroyed check keeps a late reply from touching a closed screen.
        ActionApi.getDressInfo(userId, new ModelCallback<ActionMallVO>(this,
                new TypeToken<List<ActionMallVO>>() {
                }.getType()) {
            @Override
            public void onResponse(List<ActionMallVO> result) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                view.updateDressInfo(result);
            }
        });
        // Each call replaces the MomentListFragment in the container, so after every reload()
        // only one fragment is shown.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        MomentListFragment momentListFragment = new MomentListFragment();
        // Both fields are set before the transaction commits, so the fragment has them when it is
        // attached.
        momentListFragment.userId = userId;
        momentListFragment.loadCount = 1;
        fragmentTransaction.replace(R.id.moment_fragment, momentListFragment).commit();
    }

    /**
     * 进行其它操作
     */
    private void userAction(final long userId) {
        // The dialog is shown first and filled afterwards; only the block entry passes false as
        // its last argument.
        LXMoreDialog changeAvatarDialog = new LXMoreDialog(UserHomepageActivity.this);
        changeAvatarDialog.show();
        changeAvatarDialog.addItem(getString(R.string.bad_report), true,
                view -> badReport(userId), true);
        // Badge and diamond entries appear only when the logged-in account reports getNewAdmin()
        // == 1.
        if (ActionUserInfoDb.getInstance().getMineModel().getNewAdmin() == 1) {
            changeAvatarDialog.addItem(getString(R.string.send_badge), true,
                    view -> sendBadge(userId), true);
            changeAvatarDialog.addItem(getString(R.string.charge_diamond), true,
                    view -> chargeDiamond(userId), true);
        }
        changeAvatarDialog.addItem("赠送对戏服务", true,
                view -> sendSendMessageService(userId), true);

        changeAvatarDialog.addItem(getString(R.string.add_to_black_list), true,
                view -> addToBlackList(userId), false);
    }

    private void sendSendMessageService(long userId) {
        // A gift to oneself is refused before any request is made.
        if(userId==ActionUserInfoDb.getInstance().getUserId()){
            makeToast(R.string.dont_send_to_yourself);
            return;
        }
        presenter.sendSendMessageService(userId,new SingleModelCallback(this) {
            @Override
            public void onSuccess() {
                // The toast is shown only after the presenter reports success.
                makeToast("已为戏友赠送1小时对戏通讯服务并通知对方");
            }
        });

    }

    private void chargeDiamond(long userId) {
        // Diamond options are fetched first; the pick dialog is built only when the list arrives.
        ActionApi.listdiamond(new ModelCallback<ChargeItemVo>(this,
                new TypeToken<List<ChargeItemVo>>() {
                }.getType()) {
            @Override
            public void onResponse(List<ChargeItemVo> result) {
                chargeDiamondDialog(userId, result);
            }
        });

    }

    /**
     * Single-choice list: a tap clears every checked flag and sets the tapped one, so at most one
     * item is marked; OK sends the first marked item.
     */
    private void chargeDiamondDialog(long userId, List<ChargeItemVo> list) {
        ActionListViewDialog<ChargeItemVo> dialog
                = new ActionListViewDialog<ChargeItemVo>(this) {
            @Override
            public void showItem(RecyclerAdapter.ViewHolder holder, ChargeItemVo item) {
                TextView name = (TextView) holder.itemView.findViewById(R.id.name);
                ImageView checked = (ImageView) holder.itemView.findViewById(R.id.checked);
                checked.setVisibility(item.checked ? View.VISIBLE : View.GONE);

                // The label joins the paid and bonus amounts, e.g. par 100 and free 10 give
                // "充100送10".
                name.setText("充" + item.par + "送" + item.free);

                ImageView icon = (ImageView) holder.itemView.findViewById(R.id.icon);
                // Every row shows the same local diamond drawable; dontAnimate skips the fade as
                // rows are rebound by notifyData.
                Glide.with(context).load(R.drawable.a_zuan).apply(new RequestOptions().dontAnimate()).into(icon);

            }
        }.setListItem(list).setBigTitle(R.string.charge_diamond).setCancelClickListener(R.string.cancel, null);

        dialog.setOnItemClickListener((holder, item) -> {
            // The flags live on the list objects, so clearing them here is what keeps the
            // selection unique across rebinds.
            for (ChargeItemVo tempItem : dialog.getListItem()) {
                tempItem.checked = false;
            }
            item.checked = true;
            dialog.notifyData();
        });
        dialog.setOkClickListener(R.string.sure, v -> {
            ChargeItemVo item = null;
            // Scans for the marked item, stopping at the first one found.
            for (ChargeItemVo tempItem : dialog.getListItem()) {
                if (tempItem.checked) {
                    item = tempItem;
                    break;
                }
            }

            ActionApi.chargeDiamond(userId, item, new ActionRequestCallback() {
                @Override
                public void onSuccess() {
                    ToastUtils.makeToast("充值成功");
                }

                @Override
                public void onFailure(int errorCode) {

                }
            });
        });
    }


    /**
     * 赠送徽章
     */
    private void sendBadge(long userId) {

        // Badge options are fetched first; the dialog opens only once the list comes back.
        ActionApi.getBadgeList(new ModelCallback<BadgeVo>(this,
                new TypeToken<List<BadgeVo>>() {
                }.getType()) {
            @Override
            public void onResponse(List<BadgeVo> result) {
                chooseBadgeDialog(userId, result);
            }
        });
    }

    /**
     * Same single-choice pattern as the diamond dialog, but each row shows the badge name and
     * loads its icon from the item's own source.
     */
    private void chooseBadgeDialog(long userId, List<BadgeVo> list) {
        ActionListViewDialog<BadgeVo> dialog
                = new ActionListViewDialog<BadgeVo>(this) {

            @Override
            public void showItem(RecyclerAdapter.ViewHolder holder, BadgeVo item) {
                TextView name = (TextView) holder.itemView.findViewById(R.id.name);
                ImageView checked = (ImageView) holder.itemView.findViewById(R.id.checked);
                checked.setVisibility(item.checked ? View.VISIBLE : View.GONE);

                name.setText(item.name);

                ImageView icon = (ImageView) holder.itemView.findViewById(R.id.icon);
                Glide.with(context).load(item.icon).apply(new RequestOptions().dontAnimate()).into(icon);
            }
        }.setListItem(list).setBigTitle(R.string.send_badge).setCancelClickListener(R.string.cancel, null);

        // Clearing all flags before marking the tapped badge keeps exactly one badge selected.
        dialog.setOnItemClickListener((holder, item) -> {
            for (BadgeVo tempItem : dialog.getListItem()) {
                tempItem.checked = false;
            }
            item.checked = true;
            dialog.notifyData();
        });
        dialog.setOkClickListener(R.string.sure, v -> {
            BadgeVo item = null;
            for (BadgeVo tempItem : dialog.getListItem()) {
                if (tempItem.checked) {
                    item = tempItem;
                    break;
                }
            }

            ActionApi.sendBadge(userId, item, new ActionRequestCallback() {
                @Override
                public void onSuccess() {
                    ToastUtils.makeToast("发放成功");
                }

                @Override
                public void onFailure(int errorCode) {
                }
            });
        });
    }

    /**
     * 拉黑
     */
    private void addToBlackList(long userId) {
        // The confirmation toast waits for the presenter's success callback.
        presenter.addToBlackList(userId, new SingleModelCallback(this) {
            @Override
            public void onSuccess() {
                makeToast("已拉黑，可以前往“我的-设置-黑名单”解除");
            }
        });
    }

    /**
     * 举报
     */
    private void badReport(long userId) {
        // The target id goes to the report screen as a long extra under "userId".
        Intent intent = new Intent(this, UserBadReportActivity.class);
        intent.putExtra("userId", userId);
        startActivity(intent);
    }

    /**
     * 跳转到好友的活动历史页
     */
    private void viewActHistory() {
        // Reads the id and nickname from the view model, so it depends on the profile response
        // having been stored.
        Intent intent = new Intent(UserHomepageActivity.this, FriendsLogActivity.class);
        intent.putExtra("userid", viewModel.userinfo.userinfo.id);
        intent.putExtra("username", viewModel.userinfo.userinfo.nickname);
        startActivity(intent);

    }

    /**
     * 关注或取消关注
     */
    @Override
    public void onFocusClick(int focus, int userId) {
        // Following oneself is refused; otherwise the view switches to the requested focus state
        // only after the server succeeds.
        if(userId==ActionUserInfoDb.getInstance().getUserId()){
            makeToast(R.string.dont_focus_with_yourself);
            return;
        }

        presenter.focus(focus, userId, new SingleModelCallback(this) {
            @Override
            public void onSuccess() {
                view.setShowFocusStatus(focus);
            }
        });
    }


    /**
     * 邀请他对戏
     */
    @Override
    public void onInviteToAct(int userId) {
        // Inviting oneself is refused; the recruit screen gets the target id and needUseLast set
        // to true.
        if(userId==ActionUserInfoDb.getInstance().getUserId()){
            makeToast(R.string.dont_act_with_yourself);
            return;
        }
        Intent intent = new Intent(this, RecruitPostActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("needUseLast", true);
        startActivity(intent);
    }

    @Override
    public void onBadgeUrlClick() {
        ToastUtils.makeToast("暂未开放");
    }


    @Override
    public void onVipIconClick() {

    }

    @Override
    public void onStoryItemClick(UserStoryDataVo vo) {
        Intent intent = new Intent(this, UserStoryDetailActivity.class);
        intent.putExtra("params_story_vo", vo);
        // The detail screen is started for a result so that an OK return can trigger a refresh
        // here.
        startActivityForResult(intent, REQUEST_CODE_STORY_DETAIL);
    }

    @Override
    public void toPiaoFang() {
        ToastUtils.makeToast("暂未开放");
    }

    @Override
    public void sendGift() {
        ToastUtils.makeToast("暂未开放");
    }

    @Override
    public void onWorksItemClick(UserWorksVo vo) {
        // Works with feed_type 2 open SelfActDetailActivity by feed id; any other type is wrapped
        // in a minimal UserStoryDataVo, with the member as both author and first player.
        if (vo.feed_type == 2) {
            Intent intent = new Intent(this, SelfActDetailActivity.class);
            intent.putExtra("param_feed_id", vo.id);
            startActivityForResult(intent, REQUEST_CODE_WORKS_DETAIL);
        } else {
            Intent intent = new Intent(this, UserStoryDetailActivity.class);
            UserStoryDataVo feed = new UserStoryDataVo();
            feed.author_id = vo.member_id;
            feed.author_name = vo.member_name;
            feed.id = vo.id;
            feed.player1_id = vo.member_id;
            feed.player1_avatar = vo.member_avatar;
            intent.putExtra("params_story_vo", feed);
            startActivityForResult(intent, REQUEST_CODE_STORY_DETAIL);

        }
    }

    @Override
    public void onGiftSent(GiftItemVo giftItemVo) {
        ToastUtils.makeToast("暂未开放");
    }

    @Override
    public void onSentGiftSuccess(GiftItemVo giftItemVo) {
        // A successful gift refetches the profile so the page reflects the new state.
        reload();
    }

    @Override
    public void onSentGiftFailed(GiftItemVo giftItemVo, int errorCode) {

    }

    @Override
    public void toHeCreateContent() {
        Intent intent = new Intent(this, MyCommitRoleAndStoryActivity.class);
        // Passes the int userId field under the "userId" key.
        intent.putExtra("userId", userId);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled; a cancelled detail screen leaves the page as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_STORY_DETAIL: {

                    if (data != null) {
                        // storyId defaults to 0 when the extra is absent.
                        int storyId = data.getIntExtra("storyId", 0);
                        removeThisStoryFromList(storyId);
                    }
                    break;
                }
                case REQUEST_CODE_WORKS_DETAIL: {
                    reload();
                    break;
                }
            }

        }
    }

    private void removeThisStoryFromList(int storyId) {
        // The list is refreshed by refetching the whole page rather than by editing it in place.
        reload();
    }

    public void updateMomentHeight(int moment_height) {
        // Passes the moment list's height on to the view wrapper.
        view.updateMomentHeight(moment_height);

    }
}
