/*
 * Shows the mall items of one MallType in a grid, with a daily check-in card first.
 * onFragmentCreated attaches the adapter and widens the check-in card to the full row. It then
 * fetches the list for mallType, and each response replaces mallList and redraws the grid. Taps
 * and long presses go to the hosting ActionMallActivity, so this fragment must live inside that
 * activity.
 */
package com.talrivan.newaction.mall;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.appstart.callback.ModelCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.base.BaseFragment;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.legacy.adapters.RecyclerAdapter;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.tencent.mmkv.MMKV;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import tech.selretra.action.R;

public class ActionMallFragment extends BaseFragment {
    private final List<ActionMallVO> mallList = new ArrayList<>();
    public boolean check;
    /**
     * Set apart from the default view type 0, which the item cards use.
     */
    private static final int VIEW_TYPE_CHECKIN = 1000;

    /**
     * 商城列表项，位置 0 为「每日签到」卡片（Compose），其余为商品网格（挂件/头像框等）。
     */
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_CHECKIN) {
                ComposeView composeView = new ComposeView(getActivity());
                composeView.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(composeView) {};
            } else {
                return new RecyclerAdapter.ViewHolder(LayoutInflater.from(getActivity())
                        .inflate(R.layout.item_action_mall, parent, false)) {};
            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            if (getItemViewType(position) == VIEW_TYPE_CHECKIN) {
                // 每日签到卡片，通过 Compose 展示
                ComposeView cv = (ComposeView) holder.itemView;
                cv.setContent(MallComposeHelper.contentForDailyCheckin(new Function0<Unit>() {
                    @Override public Unit invoke() {
                        // Today is formatted as year-month-day text and compared with the stored
                        // text. The key holds the user id, so each account on the device keeps its
                        // own record.
                        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                        int uid = ActionUserInfoDb.getInstance().getUserId();
                        String key = "last_checkin_" + uid;
                        // Opens the same store in multi-process mode, both here and in the success
                        // callback.
                        MMKV mkv = MMKV.mmkvWithID("daily-checkin", MMKV.MULTI_PROCESS_MODE);
                        String last = mkv.decodeString(key, null);
                        // If today is already recorded, only a toast is shown and no request is
                        // sent.
                        if (today.equals(last)) {
                            ToastUtils.makeToast("今日已签到，A钻+1");
                            return Unit.INSTANCE;
                        }
                        ActionApi.dailyCheckin(new ActionRequestCallback() {
                            @Override public void onSuccess() {
                                ToastUtils.makeToast("签到成功，A钻 +1");
                                // The day is recorded only after the server confirms. On failure
                                // an error message is shown and nothing is stored, so
                                // the next tap tries again.
                                MMKV.mmkvWithID("daily-checkin", MMKV.MULTI_PROCESS_MODE).encode(key, today);
                            }
                            @Override public void onFailure(int code) { ToastUtils.makeToast("签到失败，请稍后重试"); }
                        });
                        return Unit.INSTANCE;
                    }
                }));
                return;
            }
            // 商品卡片：名称、钻石数、商品图标
            int idx = position - 1;
            ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(mallList.get(idx).getName());
            ((TextView) holder.itemView.findViewById(R.id.tv_diamond_count)).setText("售价：" + mallList.get(idx).getDiamondAmount() + "钻");
            // The item's position in mallList is its adapter position minus one, because the
            // check-in card takes position 0. For example, position 1 shows mallList item 0.
            ImageView mall_icon = (ImageView) holder.itemView.findViewById(R.id.img_guajian);
            // A tap previews the item through the activity, where mallType decides between buying
            // and wearing.
            holder.itemView.setOnClickListener(v -> showBuyOrViewDialog(mallList.get(idx)));
            // A long press opens the admin edit dialog, which the activity shows only to admins
            // and only for some types.
            holder.itemView.setOnLongClickListener(view -> {
                showEditDialog(mallList.get(idx));
                return false;
            });
            // requireNonNull throws if the fragment is no longer attached when a row is bound.
            Glide.with(Objects.requireNonNull(getContext())).load(mallList.get(idx).getIcon()).into(mall_icon);
        }

        @Override
        public int getItemCount() {
            // The extra slot is the check-in card, so an empty item list still shows one row.
            return mallList.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Every other position uses the default type, which onCreateViewHolder inflates as an
            // item card.
            if (position == 0) return VIEW_TYPE_CHECKIN;
            return super.getItemViewType(position);
        }
    };

    /**
     * The casts here and in previewMallItem throw if the host is any other activity.
     */
    private void showEditDialog(ActionMallVO vo) {
        ((ActionMallActivity)getActivity()).showEditDialog(vo);
    }

    private void showBuyOrViewDialog(ActionMallVO vo) {
        previewMallItem(vo);
    }

    private void previewMallItem(ActionMallVO vo) {
        ((ActionMallActivity)getActivity()).updatePreview(vo,mallType);
    }
    /**
     * Chooses which list requestList fetches. updatePreview also reads it, where 已经拥有 makes taps
     * select for wearing instead of buying.
     */
    public int mallType;
    /**
     * Each constant's type is the value compared with ActionMallVO.getType() and sent to the
     * server. In the code here, 已经拥有 (-1) is only ever compared with mallType, never with an
     * item's type.
     */
    public enum MallType{
        已经拥有(-1),
        挂件(0),
        头像框(1),
        结缘信物(2),
        其它道具(3),
        头饰(4),
        尾巴(5);
        public int type;
        MallType(int type){
            this.type = type;
        }
    };

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onFragmentCreated() {
        // The full-width rule below applies only when the grid's layout manager is a
        // GridLayoutManager.
        RecyclerView mall_list = layout_2.findViewById(R.id.rv_mall_list);
        mall_list.setAdapter(adapter);
        if (mall_list.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager glm = (GridLayoutManager) mall_list.getLayoutManager();
            glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The check-in card takes every span of its row, and each item card takes one.
                    return adapter.getItemViewType(position) == VIEW_TYPE_CHECKIN ? glm.getSpanCount() : 1;
                }
            });
        }
        requestList();
    }

    @SuppressLint("NotifyDataSetChanged")
    private void requestList() {
        BaseActivity activity = (BaseActivity) getActivity();
        // The fetch starts once, when the fragment is created, using the mallType set before then.
        ActionApi.mallItemList(mallType,new ModelCallback<ActionMallVO>(activity,
                new TypeToken<List<ActionMallVO>>(){}.getType()) {
            @Override
            public void onResponse(List<ActionMallVO> list) {
                // Each response replaces the whole list, then notifyDataSetChanged redraws every
                // row, including the check-in card.
                mallList.clear();
                mallList.addAll(list);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void buyMallItem(ActionMallVO vo) {

    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_action_mall;
    }
}
