/*
 * Voice playback contract for moment list rows. A row passes in its model with its play button,
 * seek bar and time label, the no-argument onPlay works on the current voice, and onDestroy
 * releases the player.
 */
package com.talrivan.newaction.userstory.callback;

import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talrivan.newaction.legacy.models.MomentModel;

/**
 * 时光列表里语音的播放控制
 */
public interface PlayVoiceCallback {

    /** 绑定要播放的语音及显示进度的控件 */
    void setData(MomentModel momentModel, Button playBtn, SeekBar progressBar, TextView timeTextView);

    /** 播放/暂停当前语音 */
    void onPlay();

    /** 列表项绑定时调用，换成该项的控件 */
    void onPlay(MomentModel momentModel, Button playBtn, SeekBar progressBar, TextView timeTextView);

    /** 点击播放按钮时调用 */
    void onCallBack(MomentModel momentModel, SeekBar progressBar, TextView time);

    /** 释放播放器 */
    void onDestroy();

    void onStop();
}
