/*
 * Lays out a horizontal strip whose children are built eagerly from an adapter, one fresh view per
 * item with no recycling. Each child gets padding by its position so the first and last items get
 * edge margins. Each public setter clears the strip and rebuilds it for one use: drama cards that
 * open a details screen, category tabs kept in step with a ViewPager and a twin strip, actor chips
 * toggled at most two at a time, actor chips with an add-role entry, and plain rows. The category
 * and actor-selection setters rebuild the whole strip after a click so fresh adapter views show
 * the new checked state, and tempPostion carries the selection between rebuilds.
 */
package com.talrivan.newaction.widget.horizontalscrollview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.talrivan.newaction.ActionApplication;
import com.talrivan.newaction.activities.ActionChooseActivity;
import com.talrivan.newaction.activities.AddRoleActivity;
import com.talrivan.newaction.activities.DramasDetailsActivity;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.chat.ChatActivity;
import com.talrivan.newaction.legacy.adapters.ActorChooseAdapter;
import com.talrivan.newaction.legacy.adapters.CateGoryTextItemAdapter;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.legacy.models.ActionChooseModel;
import com.talrivan.newaction.legacy.models.ActorModel;
import com.talrivan.newaction.legacy.models.CateGoryModel;

import java.util.ArrayList;
import java.util.List;

import tech.selretra.action.R;

public class MovieLayout extends LinearLayout {

    //当前选中位置
    public int tempPostion = 0;
    /**
     * Used for resources, for starting activities, and in selectActor to decide which host hears
     * about a changed actor.
     */
    private final Context context;

    public MovieLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    /**
     * 切换角色的选中状态
     *
     * @param postion 角色位置
     * @param adapter 角色列表
     * @return 已选满2个且点击未选中的角色时返回false
     */
    private boolean selectActor(int postion, CommonAdapter adapter,ChatActivity chatActivity) {
        List<ActorModel> trends = adapter.getData();
        //判断选中的人数，不能超过2个
        int istrendSize = 0;
        for (ActorModel trend : trends) {
            if (trend.isChecked()) {
                istrendSize++;
            }
        }

        // With exactly two checked, tapping a checked actor unchecks it (count drops to 1), while
        // tapping an unchecked one changes nothing and returns false. With any other count the tap
        // simply toggles.
        if(istrendSize==2) {
            ActorModel model = trends.get(postion);
            if(model.isChecked()){
                model.setChecked(!model.isChecked());
                // The change goes to the context activity if it is an ActionChooseActivity,
                // otherwise to the given ChatActivity, otherwise to no one.
                if(context instanceof ActionChooseActivity) {
                    ((ActionChooseActivity)context).updateActors(model);
                } else if(chatActivity!=null){
                    chatActivity.updateMeRole(model);
                }
            }else{
                return false;
            }
        }else{
            ActorModel model = trends.get(postion);
            model.setChecked(!model.isChecked());
            if (context instanceof ActionChooseActivity) {
                ((ActionChooseActivity) context).updateActors(model);
            } else if(chatActivity!=null){
                chatActivity.updateMeRole(model);
            }
        }
        return true;
    }

    /**
     * 剧本首页
     * @param adapter
     */
    public void setDramasAdapter(CommonAdapter adapter) {
        // Clearing first makes repeated calls replace the strip rather than append to it.
        removeAllViews();
        final CommonAdapter adapter1 = adapter;
        int space = (int) context.getResources().getDimension(R.dimen.space_xs);
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView and parent make the adapter inflate a new, unattached view for
            // every item.
            View bug = adapter.getView(i, null, null);
            setPaddingLayoutPadding(bug, adapter, i, space);
            final int postion = i;
            bug.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DramasDetailsActivity.class);
                    // The click casts the item at the captured position, so this adapter's data
                    // must hold ActionChooseModel items.
                    intent.putExtra("actionId",((ActionChooseModel)adapter1.getData().get(postion)).getId());
                    context.startActivity(intent);
                }
            });
            this.setOrientation(HORIZONTAL);
            this.addView(bug, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void setLayoutPadding(View bug, CommonAdapter adapter, int i, int space) {
        // First item flush; the last gets padding on both sides only when there are more than
        // three items. For example, with 3 items the last gets only left padding.
        if (i == 0) {
            //第一个
            bug.setPadding(0, 0, 0, 0);
        } else if (i == adapter.getCount() - 1) {
            if (adapter.getCount() > 3) {
                //最后一个
                bug.setPadding(space, 0, space, 0);
            } else {
                bug.setPadding(space, 0, 0, 0);
            }
        } else {
            bug.setPadding(space, 0, 0, 0);
        }
    }

    private void setPaddingLayoutPadding(View bug, CommonAdapter adapter, int i, int space) {
        int paddingSize = (int) context.getResources().getDimension(R.dimen.space_m);

        // First item gets space_m on the left, the last gets space on the left and space_m on the
        // right, and the rest get space on the left. With a single item only the first rule
        // applies, so it gets no right margin.
        if (i == 0) {
            //第一个
            bug.setPadding(paddingSize, 0, 0, 0);
        } else if (i == adapter.getCount() - 1) {

            //最后一个
            bug.setPadding(space, 0, paddingSize, 0);

        } else {
            bug.setPadding(space, 0, 0, 0);
        }
    }

    private void setPaddingLayoutPaddingNo(View bug, CommonAdapter adapter, int i, int space, int s) {
        int paddingSize = (int) context.getResources().getDimension(R.dimen.space_m);

        // Same as setPaddingLayoutPadding, except the first item's left padding is the caller's s.
        if (i == 0) {
            //第一个
            bug.setPadding(s, 0, 0, 0);
        } else if (i == adapter.getCount() - 1) {

            //最后一个
            bug.setPadding(space, 0, paddingSize, 0);

        } else {
            bug.setPadding(space, 0, 0, 0);
        }
    }


    /**
     * 设置类别
     *
     * @param adapter     类别
     * @param viewPager   列表
     * @param movieLayout
     */
    public void setCateGoryAdapter(final CateGoryTextItemAdapter adapter, final ViewPager viewPager, final MovieLayout movieLayout, int i,final ActionRequestCallback callback) {

        // The selected index is stored before rebuilding; click handlers compare against it to
        // ignore re-taps and to choose which child width to report.
        this.tempPostion=i;
        removeAllViews();
        final List<CateGoryModel> models = (List<CateGoryModel>) adapter.getData();
        for (int j = 0; j < adapter.getCount(); j++) {
            View bug = adapter.getView(j, null, null);
            setPaddingForCataGory(bug, adapter, j);
            final int postion = j;
            bug.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(postion==tempPostion){
                        return;
                    }
                    if (null != viewPager) {
                        // false jumps straight to the page without a smooth scroll.
                        viewPager.setCurrentItem(postion,false);
                    }
                    // Leaves exactly one model checked, the tapped one, which the rebuilt views
                    // then render.
                    for (int i = 0; i < models.size(); i++) {
                        models.get(i).setChecked(i == postion);
                    }
                    if (null != movieLayout) {
                        callback.onCallBackData(models.get(postion));
                        // Reports how far the host should scroll: the width of the previously
                        // selected tab, positive when moving right to index 3 or beyond, and
                        // negative when moving left to index 3 or below. Example: from 2 to 4
                        // sends +width of child 2, from 5 to 1 sends -width of child 5, and from 0
                        // to 2 sends nothing.
                        if(tempPostion<=postion){
                            if(postion>=3){
                                callback.onCallBack(getChildAt(tempPostion).getWidth());
                            }
                        }else if(postion<=3){
                            callback.onCallBack(-getChildAt(tempPostion).getWidth());
                        }
                        // Updated only after the width is read, since getChildAt(tempPostion) must
                        // still point at the old tab.
                        tempPostion=postion;
                        setCateGoryAdapter(adapter, viewPager, movieLayout,tempPostion,callback);
                        // The twin receives this strip as its own twin, so a tap on either strip
                        // rebuilds both with the same selection.
                        movieLayout.setCateGoryAdapter(adapter, viewPager, MovieLayout.this,tempPostion,callback);
                    }else {
                        // Without a twin no callback is needed, because callback is used only in
                        // the twin branch; tempPostion is not reassigned here, so the rebuild
                        // receives the previous value.
                        setCateGoryAdapter(adapter, viewPager, null,tempPostion,null);
                    }
                }
            });

            this.setOrientation(HORIZONTAL);
            this.addView(bug, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }


    private void setPaddingForCataGory(View bug, CommonAdapter adapter, int i) {
        // First tab gets space_l on the left, the last gets space_xl on the left and space_l on
        // the right, and the rest get space_xl on the left.
        int spaceL = (int) context.getResources().getDimension(R.dimen.space_xl);
        int spaceS = (int) context.getResources().getDimension(R.dimen.space_l);
        if (i == 0) {
            //第一个
            bug.setPadding(spaceS, 0, 0, 0);
        } else if (i == adapter.getCount() - 1) {
            //最后一个
            bug.setPadding(spaceL, 0, spaceS, 0);
        } else {
            bug.setPadding(spaceL, 0, 0, 0);
        }
    }

    /**
     * 选定角色
     *
     * @param adapter         角色
     */
    public void setActorAdapter(final ActorChooseAdapter adapter, int i,final ChatActivity chatActivity) {
        removeAllViews();

        // The index passed in stays fixed across rebuilds because each rebuild passes posgit
        // again, so taps on that chip are always ignored.
        final int posgit = i;
        int spaceL = (int) context.getResources().getDimension(R.dimen.space_m);

        int spaceS = (int) context.getResources().getDimension(R.dimen.space_l);
        for (int j = 0; j < adapter.getCount(); j++) {
            View bug = adapter.getView(j, null, null);
            setDialogActorLayoutPadding(bug, adapter, j, spaceS, spaceL);
            final int postion = j;
            bug.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(postion==posgit){
                        return;
                    }
                    tempPostion=postion;
                    // On success the strip is rebuilt so the toggled chip's new state shows; on
                    // refusal nothing changes and a toast explains the two-actor limit.
                    boolean istri = selectActor(postion, adapter,chatActivity);
                    if (istri) {
                        setActorAdapter(adapter, posgit,chatActivity);
                    } else {
                        ActionApplication.getInstance().showToast(context.getString(R.string.choose_actor_enough));
                    }
                }
            });
            // A measure spec of 0 is UNSPECIFIED with size 0, so the chip and the strip get their
            // natural measured sizes before any layout pass.
            bug.measure(0, 0);

            this.setOrientation(HORIZONTAL);
            this.addView(bug, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            this.measure(0, 0);

        }
    }

    /**
     * Callers pass space_l as spaceL and space_m as sp. So the first chip gets space_m on the
     * left, the last gets space_l on the left and space_m on the right, and the rest get space_l
     * on the left.
     */
    private void setDialogActorLayoutPadding(View bug, ActorChooseAdapter adapter, int i, int spaceL, int sp) {
        if (i == 0) {
            bug.setPadding(sp, 0, 0, 0);
        } else if (i == adapter.getCount() - 1) {
            bug.setPadding(spaceL, 0, sp, 0);
        } else {
            bug.setPadding(spaceL, 0, 0, 0);
        }
    }


    public void setActorAdapter(ActorChooseAdapter adapter, final int dramaId, final String dramaName, final ArrayList<ActorModel> actorList) {
        removeAllViews();

        int spaceL = (int) context.getResources().getDimension(R.dimen.space_m);

        int spaceS = (int) context.getResources().getDimension(R.dimen.space_l);
        for (int j = 0; j < adapter.getCount(); j++) {
            View bug = adapter.getView(j, null, null);
            setDialogActorLayoutPadding(bug, adapter, j, spaceS, spaceL);
            // id为-1的条目是添加角色按钮
            if (((ActorModel) adapter.getItem(j)).getId() == -1) {
                bug.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, AddRoleActivity.class);
                        intent.putExtra("sId", dramaId);
                        intent.putExtra("sName", dramaName);
                        intent.putExtra("roleList", actorList);
                        context.startActivity(intent);
                    }
                });
            }
            bug.measure(0, 0);

            this.setOrientation(HORIZONTAL);
            this.addView(bug, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            this.measure(0, 0);
        }
    }


    /**
     * Plain strip with no click handling, using space_s between items and space_m at both ends.
     */
    public void setCommonAdapter(CommonAdapter adapter) {
        removeAllViews();
        int space = (int) context.getResources().getDimension(R.dimen.space_s);
        for (int i = 0; i < adapter.getCount(); i++) {
            View bug = adapter.getView(i, null, null);
            setPaddingLayoutPadding(bug, adapter, i, space);

            this.setOrientation(HORIZONTAL);
            this.addView(bug, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }


    /**
     * Same as the one-argument version, except the first item's left padding is the caller's s
     * instead of space_m.
     */
    public void setCommonAdapter(CommonAdapter adapter, int s) {
        removeAllViews();
        int space = (int) context.getResources().getDimension(R.dimen.space_s);
        for (int i = 0; i < adapter.getCount(); i++) {
            View bug = adapter.getView(i, null, null);
            setPaddingLayoutPaddingNo(bug, adapter, i, space,s);

            this.setOrientation(HORIZONTAL);
            this.addView(bug, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
