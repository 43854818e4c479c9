/*
 * Plays a moment's audio clip through one MediaPlayer and keeps one bound set of widgets (play
 * button, seek bar, time text) in step with it. setData, onPlay and onCallBack bind a MomentModel
 * and widgets. playVoice then plays a cached file from the voice folder, first downloading it
 * through ActionDiskCacheSaver when the URL starts with "http". prepareAndPlay prepares the player
 * asynchronously and starts a thread that messages the handler every 100 ms while isPlay is true,
 * so the handler can refresh the remaining time and the seek bar. Widgets change only when their
 * tag equals the static currentPlayUrl, so views holding another clip are left alone. onDestroy
 * releases the player, after which it must not be used.
 */
package com.talrivan.newaction.userstory.callback;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.legacy.models.MomentModel;
import com.talrivan.newaction.utils.ActionDiskCacheSaver;
import com.talrivan.newaction.utils.DateTimeUtil;
import com.talrivan.newaction.utils.MD5;
import com.talrivan.newaction.utils.PathUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import tech.selretra.action.R;

/**
 * 音频播放控制类
 */

public class PlayVoiceCallBackImpl implements PlayVoiceCallback {

    /**
     * Shared by all instances and compared with widget tags to decide whether a bound view still
     * belongs to the clip being played.
     */
    public static String currentPlayUrl;
    private static String playingUrl;
    private final Context context;
    //媒体播放器
    private MediaPlayer mediaPlayer = null;
    private Button playBtn;
    private TextView timeTextView;
    private SeekBar progressBar;
    //標志
    private boolean isPlay = false;
    //當前播放的位置
    private int currentPostion;
    private int secondCounter = 0;
    //音频总时长
    private int timeTotal;
    /**
     * Moment being played; onPlay() and onPlayComplete() dereference it, so setData or onCallBack
     * must run first.
     */
    private MomentModel mMomentModel;


    public PlayVoiceCallBackImpl(Context context) {
        // The player and its listeners are created once here and reused for every clip via
        // reset().
        mediaPlayer = new MediaPlayer();
        this.context = context;
        init();
    }

    private void init() {
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            // Returning false from an error listener makes MediaPlayer call the completion
            // listener too, so onPlayComplete also runs after an error.
            mp.reset();
            return false;
        });
        // prepareAsync() ends here; playback starts only once preparation finishes, resuming from
        // currentPostion when it is nonzero.
        mediaPlayer.setOnPreparedListener(mediaPlayer -> {
            isPlay = true;
            if (currentPostion != 0) {
                mediaPlayer.seekTo(currentPostion);
            }
            mediaPlayer.start();
        });
        mediaPlayer.setOnCompletionListener(mp -> onPlayComplete());

    }


    @Override
    public void setData(MomentModel momentModel, Button playBtn, SeekBar progressBar, TextView timeTextView) {
        // Resets position to 0 and timeTotal to this moment's length in milliseconds.
        initData(momentModel);
        PlayVoiceCallBackImpl.currentPlayUrl = momentModel.getAudioUrl();
        this.playBtn = playBtn;
        // Tags every widget with the audio URL so later updates can check that the view still
        // shows this clip.
        this.playBtn.setTag(momentModel.getAudioUrl());

        this.progressBar = progressBar;
        this.progressBar.setTag(momentModel.getAudioUrl());

        this.timeTextView = timeTextView;
        this.timeTextView.setTag(momentModel.getAudioUrl());

        // The seek bar range is the clip length in milliseconds, the same unit the handler uses
        // for progress.
        this.progressBar.setMax(momentModel.getAudioMillisecond());
        this.timeTextView.setText(DateTimeUtil.parseSecondsToMMSSByMs(timeTotal));
    }

    @Override
    public void onPlay() {
        // Toggles: a playing clip is stopped, otherwise the bound moment is played from the start.
        if (isPlay) {
            mMomentModel.setIsPlaying(false);
            stopVoice();
        } else {
            mMomentModel.setIsPlaying(true);
            playVoice();
        }
    }

    @Override
    public void onPlay(MomentModel momentModel, Button playBtn, SeekBar progressBar, TextView timeTextView) {
        // Rebinds widgets only when none are bound or the bound seek bar's tag differs from
        // currentPlayUrl; that tag must be set, since getTag() is dereferenced.
        if (this.progressBar == null) {
            this.playBtn = playBtn;
            this.progressBar = progressBar;
            this.timeTextView = timeTextView;
            this.progressBar.setProgress(0);
            this.progressBar.setMax(momentModel.getAudioMillisecond());
            this.timeTextView.setText(DateTimeUtil.parseSecondsToMMSSByMs(momentModel.getAudioMillisecond()));
        } else if (!this.progressBar.getTag().equals(PlayVoiceCallBackImpl.currentPlayUrl)) {
            this.playBtn = playBtn;
            this.progressBar = progressBar;
            this.timeTextView = timeTextView;
            this.progressBar.setProgress(0);
            this.progressBar.setMax(momentModel.getAudioMillisecond());
            this.timeTextView.setText(DateTimeUtil.parseSecondsToMMSSByMs(momentModel.getAudioMillisecond()));
        }
    }

    @Override
    public void onCallBack(MomentModel momentModel, SeekBar progressBar, TextView time) {
        this.progressBar = progressBar;
        this.timeTextView = time;
        PlayVoiceCallBackImpl.currentPlayUrl = momentModel.getAudioUrl();
        if (isPlay) {
            stopVoice();
            // Moments are compared by id, so tapping the moment that is already playing just stops
            // it, and tapping another moment stops the old one and starts the new one.
            if (mMomentModel != null && mMomentModel.getMomentId() != momentModel.getMomentId()) {
                initData(momentModel);
                playVoice();
            }
        } else {
            initData(momentModel);
            playVoice();
        }
    }

    private void initData(MomentModel momentModel) {
        this.mMomentModel = momentModel;
        currentPostion = 0;
        timeTotal = momentModel.getAudioMillisecond();
    }


    private void playVoice() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Normal mode with speakerphone on sends the clip to the loudspeaker.
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);//设置为外放.

        // reset() returns the player to the idle state that setDataSource needs.
        mediaPlayer.reset();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // The cache file name is MD5.getMD5 of the URL, so the download callback can open the same
        // path.
        final File file = new File(PathUtil.getFolderPathOfVoice() + MD5.getMD5(mMomentModel.getAudioUrl()));

        if (file.exists()) {
            prepareAndPlay(file);
        } else {
            if (mMomentModel.getAudioUrl().startsWith("http")) {
                ActionDiskCacheSaver.getInstance()
                        .downloadVoiceDescription(mMomentModel.getAudioUrl(), new ActionRequestCallback() {

                            @Override
                            public void onSuccess() {
                                prepareAndPlay(file);
                            }

                            @Override
                            public void onFailure(int code) {
                                Toast.makeText(context, "音频下载失败", Toast.LENGTH_SHORT).show();
                            }
                        });
            } else {
                // A URL that is not cached and does not start with "http" is only logged; nothing
                // plays and the UI is left unchanged.
                Log.e("PlayVoiceCallBackImpl", "音频文件下载链接错误");
            }
        }
    }

    private void prepareAndPlay(File file) {
        try {
            FileInputStream fis = new FileInputStream(file);
            mediaPlayer.setDataSource(fis.getFD());
            // start() is called from the prepared listener, not here.
            mediaPlayer.prepareAsync();
            // Set before the thread starts so its loop runs; the loop ends within about 100 ms
            // after stopVoice, onStop, onDestroy or completion clears the flag.
            isPlay = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (isPlay) {
                        while (isPlay) {
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            //发送消息更新ui
                            handler.sendEmptyMessage(0);
                        }
                    }
                }
            }).start();
            uiPlay();
        } catch (IOException | IllegalStateException e) {
            e.printStackTrace();
        }
    }

    // 播放完毕
    private void onPlayComplete() {
        currentPostion = 0;
        secondCounter = 0;
        isPlay = false;
        mMomentModel.setIsPlaying(false);
        // stopVoice sets the icon_play_recorded background, which the lines below then replace
        // with btn_play_record for the current clip.
        stopVoice();
        if (playBtn != null && playBtn.getTag().toString().equals(PlayVoiceCallBackImpl.currentPlayUrl)) {
            playBtn.setBackgroundResource(R.drawable.btn_play_record);
        }
        if (progressBar != null && progressBar.getTag().toString().equals(PlayVoiceCallBackImpl.currentPlayUrl)) {
            progressBar.setProgress(0);
        }
        if (timeTextView != null && timeTextView.getTag().toString().equals(PlayVoiceCallBackImpl.currentPlayUrl)) {
            // Restores the full clip length, so the text shows the total again rather than 00:00.
            timeTextView.setText(DateTimeUtil.parseSecondsToMMSSByMs(mMomentModel.getAudioMillisecond()));
        }
    }

    /**
     * times is in milliseconds and is formatted by DateTimeUtil.parseSecondsToMMSSByMs.
     */
    private void updateTimeTxt(int times) {
        if (timeTextView != null) {
            synchronized ("textview_synchronized") {
                if (timeTextView.getTag().toString().equals(PlayVoiceCallBackImpl.currentPlayUrl)) {
                    timeTextView.setText(DateTimeUtil.parseSecondsToMMSSByMs(times));
                }
            }
        }
    }

    private void updateSeekBar(int times) {
        if (progressBar != null) {
            synchronized ("seekBar_synchronized") {
                if (progressBar.getTag().toString().equals(PlayVoiceCallBackImpl.currentPlayUrl)) {
                    progressBar.setProgress(times);
                }
            }
        }
    }

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 is the tick sent by the polling thread.
            if (msg.what == 0) {
                if (mediaPlayer != null) {
                    try {
                        // Shows the remaining time: a 30000 ms clip at position 12500 displays
                        // 17500 ms, while the seek bar moves to 12500 of a 30000 maximum.
                        updateTimeTxt(mMomentModel.getAudioMillisecond() - mediaPlayer.getCurrentPosition());
                        updateSeekBar(mediaPlayer.getCurrentPosition());
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };


    /**
     * UI停止
     */
    private void uiStop() {
        if (playBtn != null) {
            playBtn.setBackgroundResource(R.drawable.icon_play_recorded);
        }
        if (mMomentModel != null) {
            // Restores timeTotal to the clip's full length.
            timeTotal = mMomentModel.getAudioMillisecond();
        }

    }

    /**
     * UI开始播放
     */
    private void uiPlay() {
        if (playBtn != null) {
            playBtn.setBackgroundResource(R.drawable.icon_suspended);
        }
    }

    public void stopVoice() {
        if (mediaPlayer != null) {
            uiStop();
            secondCounter = 0;
            // Clearing isPlay ends the polling thread and makes the next onPlay() start playback
            // again.
            isPlay = false;
            mediaPlayer.stop();
            // reset() after stop() leaves the player idle and ready for the next setDataSource.
            mediaPlayer.reset();
            if (mMomentModel != null) {
                mMomentModel.setIsPlaying(false);
            }

        }
    }


    @Override
    public void onDestroy() {
        isPlay = false;
        // Unbound widgets make later handler ticks and completion updates do nothing.
        playBtn = null;
        progressBar = null;
        timeTextView = null;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.reset();
                // After release() the player cannot be reused; this instance must not play again.
                mediaPlayer.release();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        if (mMomentModel != null) {
            mMomentModel.setIsPlaying(false);
        }
    }

    @Override
    public void onStop() {
        isPlay = false;
        stopVoice();
    }

}
