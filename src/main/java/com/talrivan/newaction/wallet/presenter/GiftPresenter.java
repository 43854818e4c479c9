/*
 * Loads the gift catalogue and sends gifts through ActionApi, reporting back through two listener
 * interfaces. loadGiftList serves the list held in ActionCache when it is not empty; otherwise it
 * fetches the list from the server, stores it in the cache, then reads it back from the cache for
 * the listener. Each public send method maps its context onto the seven-argument sendGift, filling
 * the unused story, repertoire and works fields with 0. The send callbacks show a toast on success
 * and build a recharge dialog on failure, both using the Context given to the constructor.
 */
package com.talrivan.newaction.wallet.presenter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.wallet.MyWalletActivity;
import com.talrivan.newaction.wallet.vo.GiftItemVo;
import com.talrivan.newaction.widget.dialog.ActionDialog;

import java.util.List;

import org.json.JSONArray;

import tech.selretra.action.R;

public class GiftPresenter {
    private final Context context;

    public GiftPresenter(Context context) {
        this.context = context;
    }

    /**
     * 加载礼物列表
     *
     * @param listener
     */
    public void loadGiftList(OnGiftListener listener) {
        // The result is checked with isEmpty, so loadGiftList must return a list and not null.
        List<GiftItemVo> gifts = ActionCache.getInstance().loadGiftList();
        // 如果取到的已有的礼物列表，则直接返回
        if (!gifts.isEmpty() && listener != null) {
            listener.onLoadGiftSuccess(gifts);
            return;
        }

        // 如果没有本地礼物列表，则从服务器去获取
        ActionApi.listgift(new ActionRequestCallback() {
            @Override
            public void onSuccess() {
            }

            // A failed fetch calls nothing, so the listener gets no call on error.
            @Override
            public void onFailure(int i) {
            }

            @Override
            public void onCallBackArray(JSONArray response) {
                // 从服务器取到礼物列表，并保存到本地列表中
                ActionCache.getInstance().saveGiftList(response);
                // 给回调发送已有礼物列表
                if (listener != null) {
                    // The list is read back from the cache rather than taken from response, so the
                    // listener gets the same form of list as on the cached path above.
                    listener.onLoadGiftSuccess(ActionCache.getInstance().loadGiftList());
                }
            }
        });
    }

    /**
     * 送出礼物
     *
     * @param gift
     * @param userId
     * @param listener
     */
    public void sendGift(final GiftItemVo gift, int userId, final OnGiftSentListener listener) {
        // Passes 0 for storyId, repertoireId, worksId and worksType, so the gift is sent with no
        // linked content.
        sendGift(gift, userId, 0, 0, 0, 0, listener);
    }

    /**
     * 给作者打赏
     * @param gift
     * @param userId
     * @param storyId
     * @param listener
     */
    public void sendGiftInStory(GiftItemVo gift, int userId, int storyId, OnGiftSentListener listener){
        // storyId fills both the story slot and the works slot, with worksType 1; for example,
        // storyId 42 sends story 42, repertoire 0, works 42 and type 1.
        sendGift(gift, userId, storyId, 0, storyId, 1, listener);
    }

    /**
     * 给作者打赏
     * @param gift
     * @param userId 被打赏人Id
     * @param worksId 作品Id
     * @param worksType 作品类型
     * @param listener
     */
    public void sendGiftInUserWorks(GiftItemVo gift, int userId, int worksId, int worksType, OnGiftSentListener listener){
        // Only the works pair is set; story and repertoire stay 0.
        sendGift(gift, userId, 0, 0, worksId, worksType, listener);
    }
    /**
     * 给作者打赏
     * @param gift
     * @param userId
     * @param repertoireId
     * @param listener
     */
    public void sendGiftInPlay(GiftItemVo gift, int userId, int repertoireId, OnGiftSentListener listener){
        // Only repertoireId is set; works and worksType stay 0.
        sendGift(gift, userId, 0, repertoireId, 0, 0, listener);
    }

    public void sendGift(final GiftItemVo gift, int memberId, int storyId, int repertoireId, int worksId, int worksType, final OnGiftSentListener listener) {
        // gift.id is read here, so gift must not be null; the same gift object is handed back to
        // the listener in both outcomes.
        ActionApi.givegift(memberId, gift.id, storyId, repertoireId, worksId, worksType, new ActionRequestCallback() {
            @Override
            public void onSuccess() {
                Toast.makeText(context, "已送出一份小礼物", Toast.LENGTH_SHORT).show();

                if (listener != null) {
                    listener.onSentGiftSuccess(gift);
                }
            }

            @Override
            public void onFailure(int i) {
                // For any failure code the dialog text is the not-enough-diamonds string; the code
                // itself only reaches the listener.
                ActionDialog dialog = new ActionDialog(context);
                dialog.setBigTitle(R.string.issue)
                        .setContentRes(context.getResources().getString(R.string.diamond_not_enough))
                        .setCancelClickListener(R.string.cancel, null)
                        .setOkClickListener(R.string.to_charge, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // 打开充值页面
                                Intent intent = new Intent(context, MyWalletActivity.class);
                                // Starts the wallet screen from the presenter's Context.
                                context.startActivity(intent);
                            }
                        });

                if (listener != null) {
                    // The failure code i is passed through unchanged as code.
                    listener.onSentGiftFailed(gift, i);
                }
            }
        });
    }

    public interface OnGiftListener {
        void onLoadGiftSuccess(List<GiftItemVo> giftList);
    }

    public interface OnGiftSentListener {
        void onSentGiftSuccess(GiftItemVo gift);

        void onSentGiftFailed(GiftItemVo gift, int code);
    }
}
