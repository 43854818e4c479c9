/*
 * Binds moment entries into feed rows: author, gender and age, text with a "more" link, channel,
 * counts, a voice clip player or a photo grid, and a like toggle. A like tap updates the local
 * model, refreshes the list and sends the request; clickId marks the tapped moment so the next
 * bind of that row plays the like animation once. Voice playback goes through the optional
 * PlayVoiceCallback, and updatePlayStatus keeps the playing flags in the data list in step. Detail
 * and homepage screens are opened from mContext, which must be an Activity for the detail path.
 */
package com.talrivan.newaction.userstory.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.legacy.models.GalleryItem;
import com.talrivan.newaction.legacy.models.MomentDetailsModel;
import com.talrivan.newaction.legacy.models.MomentModel;
import com.talrivan.newaction.userinfo.UserHomepageActivity;
import com.talrivan.newaction.userstory.activity.MomentDetailsActivity;
import com.talrivan.newaction.userstory.callback.PlayVoiceCallback;
import com.talrivan.newaction.utils.SmileUtils;
import com.talrivan.newaction.wallet.widget.CustomGridView;
import com.talrivan.newaction.widget.ViewHolder;
import com.talrivan.newaction.widget.VipTextView;
import com.umeng.analytics.Gender;

import java.util.List;

import tech.selretra.action.R;

public class MainMomentItemAdapter extends CommonAdapter<MomentDetailsModel> {
    /**
     * Caps the lines shown for moment text and doubles as the threshold for showing the "more"
     * link.
     */
    public static final int MAX_LINES = 6;
    /**
     * Id of the moment whose like was just tapped, or -1 for none; the next convert of that moment
     * resets it to -1 and plays the animation.
     */
    private int clickId = -1;
    private final boolean isTime;
    private final PlayVoiceCallback callback;

    public MainMomentItemAdapter(Context context, int layoutId, PlayVoiceCallback callback, boolean isTime) {
        super(context, layoutId);
        this.callback = callback;
        this.isTime = isTime;
    }


    /**
     * Opens the detail screen for this moment with request code 1017, so the host activity's
     * onActivityResult can refresh; the cast throws ClassCastException unless mContext is an
     * Activity.
     */
    private void startMomentDetailsActivity(MomentDetailsModel momentModel) {
        Intent i = new Intent(mContext, MomentDetailsActivity.class);
        i.putExtra("momentId", momentModel.getMomentModel().getMomentId());
        ((Activity) mContext).startActivityForResult(i, 1017);//跳转到动态详情并刷新
    }

    /**
     * 跳转至动态主人主页
     *
     * @param momentModel
     */
    private void startLoverHomepageActivity(MomentDetailsModel momentModel) {
        // Keyed by the moment owner's user id and started without waiting for a result.
        Intent i = new Intent(mContext, UserHomepageActivity.class);

        i.putExtra("userid", momentModel.getMomentModel().getUserId());
        mContext.startActivity(i);
    }

    @Override
    public void convert(ViewHolder holder, MomentDetailsModel momentDetailsModel) {
        TextView recordTime = holder.getView(R.id.record_time);
        SeekBar seekBar = holder.getView(R.id.play_progress);
        Button playBtn = holder.getView(R.id.play_btn);
        LinearLayout voiceView = holder.getView(R.id.voice_ll);
        CustomGridView gridView = holder.getView(R.id.image_gridview);
        VipTextView moreThanSixLinesText = holder.getView(R.id.name_TextView);
        TextView timeText = holder.getView(R.id.time_moment);
        TextView contentText = holder.getView(R.id.content_text_moment);
        ImageView genderImageView = holder.getView(R.id.gender_ImageView);
        TextView ageTextView = holder.getView(R.id.age_TextView);
        LinearLayout genderLinearLayout = holder.getView(R.id.gender_LinearLayout);
        LinearLayout bottomManu = holder.getView(R.id.moment_bottom_ll);
        TextView channelTextView = holder.getView(R.id.channel_moment);
        TextView commentCount = holder.getView(R.id.comment_count_moment);
        TextView zanCountTextView = holder.getView(R.id.zan_count_moment);
        TextView moreThanMaxText = holder.getView(R.id.more_than_max_text);
        LinearLayout channelLinearLayout= holder.getView(R.id.channel_ll);

        LinearLayout goToCommentLayout = holder.getView(R.id.go_to_comment);
        ImageView zanFlagImg = holder.getView(R.id.zan_icon_ImageView);
        LinearLayout zanLinearLayout = holder.getView(R.id.zan_LinearLayout);

        bottomManu.setVisibility(View.GONE);

        // Trace: a like tap on moment 42 sets clickId to 42 and calls notifyDataSetChanged; the
        // bind for 42 then clears clickId and animates, while other rows only set the icon's
        // enabled state, which stands for liked or not.
        if (clickId == momentDetailsModel.getMomentModel().getMomentId()) {
            clickId = -1;
            showZanAnimate(momentDetailsModel.getMomentModel().isZan(), zanFlagImg);
        } else {
            zanFlagImg.setEnabled(momentDetailsModel.getMomentModel().isZan());
        }
        // Opens the same detail screen as startMomentDetailsActivity, adding action=1 and also
        // using request code 1017.
        goToCommentLayout.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, MomentDetailsActivity.class);
            intent.putExtra("momentId", momentDetailsModel.getMomentModel().getMomentId());
            intent.putExtra("action", 1);
            ((Activity) mContext).startActivityForResult(intent, 1017);//跳转到动态详情并刷新
        });
        final MomentModel momentInfo = momentDetailsModel.getMomentModel();

        // The local like state and count change before the request is sent. Example: zanNum 5
        // while liked gives 4 and flag true, so postZan gets false; while not liked it gives 6 and
        // postZan gets true.
        zanLinearLayout.setOnClickListener(v -> {
            clickId = momentInfo.getMomentId();
            int zan = momentInfo.getZanNum();
            boolean flag = false;
            if (momentInfo.isZan()) {
                momentInfo.setIsZan(false);
                zan--;
                flag = true;
            } else {
                zan++;
                momentInfo.setIsZan(true);
            }
            momentInfo.setZanNum(zan);
            notifyDataSetChanged();
            // flag ? false : true is just !flag, i.e. true when the moment is now liked.
            ActionApi.postZan(flag ? false : true, momentInfo.getMomentId(), new ActionRequestCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure(int errcode) {
                }
            });
        });


        List<GalleryItem> items = momentInfo.getPhotos();

        holder.setImageForUrl(R.id.avatar_ImageView, momentInfo.getAvatar());
        holder.getView(R.id.avatar_ImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoverHomepageActivity(momentDetailsModel);
            }
        });
        boolean isMale = false;
        // The enabled state of the gender views stands for male or not, so any other gender value
        // shows as not male.
        if (momentInfo.getGender() == Gender.Male.value) {
            isMale = true;
        }
        ageTextView.setText(momentInfo.getAge());
        genderLinearLayout.setEnabled(isMale);
        genderImageView.setEnabled(isMale);

        moreThanSixLinesText.setShow(momentInfo.getNickname(), momentInfo.isUserVip());

        timeText.setVisibility(isTime ? View.VISIBLE : View.GONE);
        // The time text is set even when isTime hides the view.
        timeText.setText(momentInfo.getFormatTime());

        if (!TextUtils.isEmpty(momentInfo.getContent())) {
            contentText.setText(SmileUtils.getSmiledText(mContext, momentInfo.getContent()), TextView.BufferType.SPANNABLE);
            contentText.setVisibility(View.VISIBLE);
            contentText.setMaxLines(MAX_LINES);
            contentText.setEllipsize(TextUtils.TruncateAt.END);
            moreThanMaxText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startMomentDetailsActivity(momentDetailsModel);
                }
            });
            contentText.post(() -> {
                int lineCount = contentText.getLineCount();
                if (lineCount >= MAX_LINES && contentText.getLayout() != null
                        && contentText.getLayout().getEllipsisCount(lineCount - 1) > 0) {
                    moreThanMaxText.setVisibility(View.VISIBLE);
                } else {
                    moreThanMaxText.setVisibility(View.GONE);
                }
            });
        } else {
            moreThanMaxText.setVisibility(View.GONE);
            contentText.setVisibility(View.GONE);
        }
        channelTextView.setText(momentInfo.getChannelName());
        // The empty-string prefix turns the int into text, so setText does not take the number as
        // a resource id.
        commentCount.setText("" + momentInfo.getCommentNum());

        zanCountTextView.setText("" + momentInfo.getZanNum());

        // A voice moment gets a seek bar the user cannot drag, with its max in milliseconds, and
        // the same audio URL tag on the bar, the button and the time view.
        if (momentInfo.getAudioSec() > 0) {
            voiceView.setVisibility(View.VISIBLE);
            seekBar.setEnabled(false);
            seekBar.setMax(momentInfo.getAudioMillisecond());
            seekBar.setTag(momentInfo.getAudioUrl());
            playBtn.setTag(momentInfo.getAudioUrl());
            recordTime.setTag(momentInfo.getAudioUrl());

            // Called on every bind with this row's views, whatever the play state.
            if (callback != null) {
                callback.onPlay(momentInfo, playBtn, seekBar, recordTime);
            }
            if (momentInfo.isPlaying()) {
                playBtn.setBackgroundResource(R.drawable.icon_suspended);
            } else {
                playBtn.setBackgroundResource(R.drawable.icon_play_recorded);
            }
            // The callback runs first, then updatePlayStatus flips the flags and redraws the list.
            playBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onCallBack(momentInfo, seekBar, recordTime);
                    }
                    updatePlayStatus(momentInfo);
                }
            });
            // The block below decides grid visibility again from items, so its result is the one
            // that holds, voice or not.
            gridView.setVisibility(View.GONE);
        } else {
            voiceView.setVisibility(View.GONE);
            if (items == null) {
                gridView.setVisibility(View.GONE);
            } else {
                gridView.setVisibility(View.VISIBLE);
            }
        }
        if (items == null) {
            gridView.setVisibility(View.GONE);
        } else if (items.size() > 0) {
            gridView.setVisibility(View.VISIBLE);

            // The column count matches the photo count up to three: 2 photos give 2 columns, 5
            // photos give 3. MomentViewPhotosAdapter sizes its cells by the same rule.
            if (items.size() <= 3) {
                gridView.setNumColumns(items.size());
            } else {


                gridView.setNumColumns(3);
            }
            gridView.setOverScrollMode(CustomGridView.OVER_SCROLL_NEVER);
            // A new photo adapter is built on every bind, carrying the inherited scroll state.
            MomentViewPhotosAdapter adapter = new MomentViewPhotosAdapter(mContext, items);
            adapter.setScrollble(isScrollState());
            gridView.setAdapter(adapter);
        } else {
            gridView.setVisibility(View.GONE);
        }


        // Measures with unspecified size; when hosted by UserHomepageActivity, it reports the
        // larger of the current and measured heights.
        holder.getConvertView().measure(0, 0);
        if (mContext instanceof UserHomepageActivity) {
            ((UserHomepageActivity) mContext).updateMomentHeight((holder.getConvertView().getHeight() >= holder.getConvertView().getMeasuredHeight()) ?
                    holder.getConvertView().getHeight() : holder.getConvertView().getMeasuredHeight());
        }
    }

    /**
     * Sets the icon's enabled state when the in-animation starts, then plays the out-animation
     * when it ends.
     */
    private void showZanAnimate(boolean isZan, ImageView zanFlagImgView) {
        Animation animation = AnimationUtils.loadAnimation(mContext,
                R.anim.zan_animate);
        zanFlagImgView.setAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            /**动画的开始，与onAnimationEnd对应
             * @param animation
             */
            @Override
            public void onAnimationStart(Animation animation) {
                zanFlagImgView.setEnabled(isZan);
            }
            /**
             * 动画的结束，与onAnimationStart对应
             * @param animation
             */
            @Override
            public void onAnimationEnd(Animation animation) {
                Animation animation2 = AnimationUtils.loadAnimation(mContext,
                        R.anim.zan_out_animate);
                zanFlagImgView.setAnimation(animation2);
                animation2.start();
            }

            /**动画的重复，与onAnimationStart和onAnimationEnd对应
             * @param animation
             */
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animation.start();
    }
    /**
     * @param playingModel
     * @Title: updatePlayStatus
     * @Description: 设置播放状态
     */
    private void updatePlayStatus(MomentModel playingModel) {
        // Flips the tapped moment's playing flag when its id is found in the data and sets every
        // other moment to not playing, then redraws all rows.
        List<MomentDetailsModel> moments = getData();
        for (MomentDetailsModel model : moments) {
            if (playingModel.getMomentId() == model.getMomentModel().getMomentId()) {
                playingModel.setIsPlaying(!playingModel.isPlaying());
            } else {
                model.getMomentModel().setIsPlaying(false);
            }
        }
        notifyDataSetChanged();
    }

}
