/*
 * Shows one user's box-office summary: a header with avatar, nickname, gender, rank and total,
 * above a list of the people who sent gifts. setShow fills the header and the list from the view
 * model's piaofangVo. Tapping a sender opens that user's homepage, and tapping the ranking row
 * opens the ranking screen; both are started from the constructor's Context.
 */
package com.talrivan.newaction.wallet.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.base.BaseView;
import com.talrivan.newaction.commons.widgets.GenderImageView;
import com.talrivan.newaction.userinfo.UserHomepageActivity;
import com.talrivan.newaction.wallet.PiaofangRankingActivity;
import com.talrivan.newaction.wallet.adapter.UserPiaofangSenderAdapter;
import com.talrivan.newaction.wallet.viewmodel.UserPiaofangViewModel;
import com.talrivan.newaction.wallet.vo.PiaofangSenderVo;

import tech.selretra.action.R;

public class UserPiaofangView extends BaseView implements AdapterView.OnItemClickListener {
    public ListView listview;
    private final UserPiaofangSenderAdapter senderAdapter;
    private final TextView tv_no_gift, tv_nickname, tv_piaofang_count, tv_rank;
    private final ImageView img_avatar;
    private final GenderImageView img_gender;
    private OnUserPiaofangListener listener;

    public interface OnUserPiaofangListener {

    }

    public UserPiaofangView(final Context context) {
        super(context);

        // The header is inflated separately, so its child views are looked up on headerView and
        // not on this view.
        View headerView = LayoutInflater.from(context).inflate(R.layout.header_user_piaofang, null);
        listview = findViewById(R.id.listview);
        listview.addHeaderView(headerView);
        senderAdapter = new UserPiaofangSenderAdapter(context, 1, R.layout.item_piaofang_sender);
        listview.setAdapter(senderAdapter);
        listview.setOnItemClickListener(this);

        img_avatar = headerView.findViewById(R.id.img_avatar);
        tv_nickname = headerView.findViewById(R.id.tv_nickname);
        tv_no_gift = headerView.findViewById(R.id.tv_no_gift);
        tv_piaofang_count = headerView.findViewById(R.id.tv_piaofang_count);
        img_gender = headerView.findViewById(R.id.icon_gender);
        tv_rank = headerView.findViewById(R.id.tv_rank);

        // The ranking row is part of this view, not the header, so it is found with this view's
        // findViewById.
        findViewById(R.id.rl_ranking).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PiaofangRankingActivity.class);
                context.startActivity(intent);
            }
        });

        // ListView keeps one item-click listener, so this replaces the one set above and is the
        // handler that taps reach.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header, and getItemAtPosition returns the header's data, which
                // addHeaderView(View) leaves null, so the null check makes header taps do nothing;
                // position 1 maps to the first sender.
                PiaofangSenderVo object = (PiaofangSenderVo) parent.getItemAtPosition(position);
                if (object == null) {
                    return;
                }

                Intent intent = new Intent(context, UserHomepageActivity.class);
                // The sender's id is passed under the key userid.
                intent.putExtra("userid", object.sender_id);
                context.startActivity(intent);
            }
        });
    }

    public void setListener(OnUserPiaofangListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    public void setShow(UserPiaofangViewModel viewModel) {

        img_gender.setShow(viewModel.piaofangVo.member_gender);
        // Ranks above 100 show blank; for example, ranking 7 shows NO.7 and ranking 150 shows
        // nothing.
        if (viewModel.piaofangVo.ranking > 100) {
            tv_rank.setText("");
        } else {
            tv_rank.setText("NO." + viewModel.piaofangVo.ranking);
        }
        // For example, box_office 120 shows 120票房.
        tv_piaofang_count.setText(viewModel.piaofangVo.box_office + "票房");

        // 显示送礼列表
        if (viewModel.piaofangVo.my_box_offices == null || viewModel.piaofangVo.my_box_offices.isEmpty()) {
            // A null or empty sender list shows the no-gift hint and leaves the adapter untouched.
            tv_no_gift.setVisibility(View.VISIBLE);
        } else {
            senderAdapter.addItemList(viewModel.piaofangVo.my_box_offices);
            tv_no_gift.setVisibility(View.GONE);
        }

        tv_nickname.setText(viewModel.piaofangVo.member_nickname);

        // 显示头像
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.icon_default)
                .dontAnimate();
        // Glide shows the placeholder until the avatar loads, and dontAnimate turns off its
        // transition.
        Glide.with(mContext)
                .load(viewModel.piaofangVo.member_avatar)
                .apply(options)
                .into(img_avatar);
    }
}
