/*
 * Renders a list of badges as icon views, optionally with names, laid out by a ConstraintLayout
 * Flow helper inside the inflated widget_action_badge. Each update first removes every previous
 * badge view and clears the Flow's references. It then inflates one child per BadgeVo, gives it a
 * generated id and registers all ids with the Flow in list order. setShow keeps names visible,
 * while setShowForHori shows icons only.
 */
package com.talrivan.newaction.commons.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.userinfo.datamodel.BadgeVo;

import java.util.ArrayList;
import java.util.List;

import tech.selretra.action.R;

public class BadgeLayout extends LinearLayout {
    private ConstraintLayout rootview;
    private Flow flowHelper;
    public BadgeLayout(Context context) {
        super(context);
        initViews();
    }

    public BadgeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BadgeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews(){
        LayoutInflater.from(getContext()).inflate(R.layout.widget_action_badge, this,true);
        rootview=(ConstraintLayout) this.findViewById(R.id.rootview);
        flowHelper=(Flow) this.findViewById(R.id.flow_badge);
    }
    private void clearBadges(){
        int childCount= rootview.getChildCount();
        List<View> childs=new ArrayList<>();
        for (int i = 0; i <childCount ; i++) {
            View childAt = rootview.getChildAt(i);
            // The Flow helper is itself a child of rootview and must stay, so it is skipped here.
            if (childAt.getId()!=R.id.flow_badge){
                childs.add(childAt);
            }
        }
        // Views are removed after the scan rather than during it, since removing inside the index
        // loop would shift the remaining children and skip some of them.
        for (View child : childs) {
            rootview.removeView(child);
        }
        flowHelper.setReferencedIds(new int[0]);
    }
    public void setShow(List<BadgeVo> badges){
        updateBadges(badges, false);
    }
    public void setShowForHori(List<BadgeVo> badges) {
        // A null list becomes empty; either way updateBadges clears the old badges and adds none.
        if (badges==null)badges=new ArrayList<>();
        updateBadges(badges, true);
    }
    private void updateBadges(List<BadgeVo> badges, boolean hori) {
        clearBadges();
        if (badges!=null&&!badges.isEmpty()){
            int[] ids = new int[badges.size()];
            for (int i = 0; i < badges.size(); i++) {
                BadgeVo vo=badges.get(i);
                View child= LayoutInflater.from(getContext()).inflate(R.layout.widget_action_badge_child,null);
                // The Flow references children by id, so each inflated child needs a unique one.
                child.setId(View.generateViewId());
                TextView tv=child.findViewById(R.id.tv_badge);
                ImageView imageView=child.findViewById(R.id.icon_badge);
                if (hori){
                    tv.setText("");
                    tv.setVisibility(View.GONE);
                }else {
                    tv.setText(vo.name);
                    tv.setVisibility(View.VISIBLE);
                }
                RequestOptions options=new RequestOptions().placeholder(R.drawable.icon_default).dontAnimate();
                Glide.with(getContext()).load(vo.icon).apply(options).into(imageView);
                ConstraintLayout.LayoutParams lp=new  ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rootview.addView(child,lp);
                ids[i]=child.getId();
            }
            // For example, three badges give an ids array of three generated ids, which the Flow
            // places in that order.
            flowHelper.setReferencedIds(ids);
        }
    }

}
