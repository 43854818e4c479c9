/*
 * Builds a full-width gift dialog anchored to the bottom of the screen. initViews looks up the
 * gift pager, the send button and the two amount labels, and makes the charge row open
 * MyWalletActivity. The dialog is the pager adapter's OnGiftListener: onGiftSelected stores the
 * pick in mSelectedGift and shows the gain it gives. loadMyAccount fetches the account through
 * ActionApi and writes its amount into the diamond label. setShow shows a toast and dismisses
 * right away.
 */
package com.talrivan.newaction.wallet.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.wallet.MyWalletActivity;
import com.talrivan.newaction.wallet.adapter.GiftViewPagerAdapter;
import com.talrivan.newaction.wallet.vo.GiftItemVo;
import com.talrivan.newaction.wallet.vo.UserAccountVo;
import com.talrivan.newaction.widget.dialog.ActionBaseDialog;

import org.json.JSONObject;

import tech.selretra.action.R;

public class SendGiftDialog extends ActionBaseDialog implements GiftViewPagerAdapter.OnGiftListener {

    private ViewPager vp_gifts;

    private Button btn_send_gift;

    private GiftViewPagerAdapter vpAdapter;
    private TextView tv_send_add_amount, tv_diamond_amount;
    /**
     * Holds the gift most recently reported by onGiftSelected and stays null until the first pick.
     */
    private GiftItemVo mSelectedGift;

    public SendGiftDialog(Context context) {
        super(context);
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_send_gift;
    }

    @Override
    protected void initViews(Window dialog_window) {
        vp_gifts = (ViewPager) dialog_window.findViewById(R.id.vp_gifts);
        btn_send_gift = dialog_window.findViewById(R.id.btn_send_gift);
        tv_send_add_amount = dialog_window.findViewById(R.id.tv_send_add_amount);
        tv_diamond_amount = dialog_window.findViewById(R.id.tv_diamond_amount);

        // The charge row starts the wallet activity with the dialog's own context, and the dialog
        // stays open.
        dialog_window.findViewById(R.id.rl_charge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyWalletActivity.class);
                context.startActivity(intent);
            }
        });
        initGiftsViewPager();
    }


    public void setShow(final OnGiftDialogListener listener) {
        ToastUtils.makeToast("暂未开放");
        dissMiss();
    }

    /**
     * The callback converts the whole JSON object back to a string and parses it with Gson into
     * UserAccountVo. Only the amount is shown, turned into text by string concatenation.
     */
    private void loadMyAccount() {
        ActionApi.getmyaccount(new ActionRequestCallback() {
            @Override
            public void onCallBackOb(JSONObject jsonObject) {
                UserAccountVo myaccount = new Gson().fromJson(jsonObject.toString(), UserAccountVo.class);
                tv_diamond_amount.setText(myaccount.amount + "");
            }

            @Override
            public void onSuccess() {

            }

            // On failure nothing changes, so the label keeps whatever text it had before.
            @Override
            public void onFailure(int errorCode) {

            }
        });

    }

    @Override
    protected int setDialogWidth() {
        // The dialog spans the full screen width, matching its bottom-sheet placement.
        return SCREEN_WIDTH;
    }

    private void initGiftsViewPager() {
    }


    @Override
    protected int setDialogGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public void onGiftSelected(GiftItemVo giftItemVo) {
        mSelectedGift = giftItemVo;
        // The shown box-office gain is ten times the gift price, so a gift priced 5 shows +50.
        tv_send_add_amount.setText("赠送后对方票房+" + (giftItemVo.price * 10));
    }

    @Override
    protected int setDialogStyle() {
        // Overrides the base dialog's style with the share-style theme resource.
        return R.style.action_share_style;
    }

    public interface OnGiftDialogListener {
        void onGiftSent(GiftItemVo mGift);
    }

}
