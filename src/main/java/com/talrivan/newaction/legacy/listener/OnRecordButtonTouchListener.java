/*
 * Drives hold-to-talk recording from the touch events of one button. ACTION_DOWN creates a
 * MediaRecorder and starts it writing to a new file in the voice folder. ACTION_MOVE changes the
 * hint text as the finger moves above the button or back onto it. ACTION_UP or ACTION_CANCEL stops
 * the recording, and finishRecording then either hands the file to VoiceSend or deletes it.
 * recorder, filePath and startTime carry the state from one of these calls to the next.
 */
package com.talrivan.newaction.legacy.listener;

import android.content.Context;
import android.media.MediaRecorder;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talrivan.newaction.legacy.interfaces.VoiceSend;
import com.talrivan.newaction.utils.MD5;
import com.talrivan.newaction.utils.PathUtil;

import java.io.File;
import java.io.IOException;

/**
 * Hold-to-talk on the chat's record button: pressing starts an AMR recording, releasing hands the
 * file and its length to VoiceSend, and releasing above the button drops the recording.
 */
public class OnRecordButtonTouchListener implements View.OnTouchListener {
    private static final String TEXT_IDLE = "按住 说话";
    private static final String TEXT_RECORDING = "松开 发送";
    private static final String TEXT_CANCEL = "松开手指，取消发送";
    /**
     * Recordings shorter than this are not sent.
     */
    private static final int MIN_SECONDS = 1;

    private final Context context;
    private final TextView button;
    private final int playId;
    private final VoiceSend voiceSend;

    /**
     * Non-null only between a successful start and the finish that follows; finishRecording treats
     * null as "nothing is recording".
     */
    private MediaRecorder recorder;
    private String filePath;
    private long startTime;

    public OnRecordButtonTouchListener(Context context, TextView button, int playId, VoiceSend voiceSend) {
        this.context = context;
        this.button = button;
        this.playId = playId;
        this.voiceSend = voiceSend;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setPressed(true);
                startRecording();
                // Returning true for the down event is what makes the view send the later move and
                // up events here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // getY is measured from the button's top edge, so a negative value means the
                // finger is above the button.
                button.setText(event.getY() < 0 ? TEXT_CANCEL : TEXT_RECORDING);
                return true;
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                // Released above the button: the recording is dropped.
                finishRecording(event.getY() >= 0);
                return true;
            case MotionEvent.ACTION_CANCEL:
                v.setPressed(false);
                finishRecording(false);
                return true;
            default:
                return false;
        }
    }

    private void startRecording() {
        // One file per recording, named from the play and the start time.
        filePath = PathUtil.getFolderPathOfVoice() + MD5.getMD5(playId + "_" + System.currentTimeMillis());
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
            // Taken after start, so time spent in prepare is not counted in the length.
            startTime = System.currentTimeMillis();
            button.setText(TEXT_RECORDING);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // Leaves recorder null, so the matching ACTION_UP only resets the button text.
            releaseRecorder();
            deleteFile();
            Toast.makeText(context, "录音失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void finishRecording(boolean send) {
        // Reset first, so the text is right on every return path below.
        button.setText(TEXT_IDLE);
        if (recorder == null) {
            return;
        }
        // Whole seconds by integer division: a press of 1999 ms gives 1 and is sent, while 999 ms
        // gives 0 and is dropped as too short.
        int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop throws when nothing was recorded yet; the file is then unusable.
            send = false;
            seconds = 0;
        }
        // Released before any branch, so the recorder is freed whether or not the file is sent.
        releaseRecorder();
        if (!send) {
            deleteFile();
            return;
        }
        // With MIN_SECONDS at 1, any press under 1000 ms ends here.
        if (seconds < MIN_SECONDS) {
            deleteFile();
            Toast.makeText(context, "录音时间太短", Toast.LENGTH_SHORT).show();
            return;
        }
        // The file is kept for the receiver; this class never deletes a recording once it has been
        // sent.
        voiceSend.sendVoiceMessage(filePath, seconds);
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    private void deleteFile() {
        if (filePath != null) {
            new File(filePath).delete();
        }
    }
}
