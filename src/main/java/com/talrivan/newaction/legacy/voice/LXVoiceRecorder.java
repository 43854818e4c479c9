/*
 * Records a voice clip in segments and joins them into one AMR-NB file for playback in a
 * MomentPostActivity. Each startRecord writes a new segment file and adds its path to a list.
 * pauseRecord stops the segment and calls mergeAllAmrFiles, which rewrites the single merged file
 * from every listed segment. playRecord plays that merged file. The context must be a
 * MomentPostActivity, which receives button-state codes (5 while recording, 4 when idle, 3 while
 * playing) and decibel levels. While recording, a background thread polls the microphone every 50
 * ms and posts each level through a Handler that calls activity.update.
 */
package com.talrivan.newaction.legacy.voice;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.moment.MomentPostActivity;
import com.talrivan.newaction.utils.MD5;
import com.talrivan.newaction.utils.PathUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LXVoiceRecorder {

	private final Context context;
	private boolean recording = false;
	/**
	 * Segment paths in recording order; the merge reads them in this order, so the first entry
	 * supplies the AMR header.
	 */
	private final List<String> recordingFiles;
	/**
	 * Fixed at construction from the user name plus the current time, so every merge by this
	 * instance overwrites the same merged file.
	 */
	private final String finalFilePath;
	private File finalFile;
	private MediaRecorder recorder;
	private MediaPlayer mediaPlayer;
	private final MomentPostActivity activity;
	private String localpath;
	/**
	 * Forwards level messages (what == 1, decibels in arg1) to the activity on the looper of the
	 * thread that created this recorder.
	 */
	private final Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				int db = msg.arg1;
				activity.update(db);
			}
		}
	};
	/**
	 * Divisor for the raw amplitude before it is converted to decibels in updateMicStatus.
	 */
	private final int BASE = 600;
	private final int SPACE = 50;

	public LXVoiceRecorder(Context context) {
		this.context = context;
		this.recordingFiles = new ArrayList<>();

		finalFilePath = MD5.getMD5(ActionCache.getInstance().getIMUserName() + System.currentTimeMillis());



		// Throws ClassCastException unless the context really is a MomentPostActivity.
		activity = (MomentPostActivity) context;
	}

	public void startRecord() {
		if (recorder == null)
			recorder = new MediaRecorder();

		// Every setting is applied again on each call, because pauseRecord resets the recorder to
		// its idle state.
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setMaxDuration(5 * 60 * 1000);     //最长5分钟

		// Each segment gets its own name, the MD5 of the current time, so a new segment never
		// overwrites an earlier one.
		localpath = PathUtil.getFolderPathOfVoice() + MD5.getMD5(System.currentTimeMillis() + "");
		recorder.setOutputFile(localpath);

		// The path is listed before prepare, so it stays in the list even if prepare or start
		// fails.
		recordingFiles.add(localpath);

		try {
			recorder.prepare();
			recorder.start();

			recording = true;

			// Stops any playback so the activity's button shows recording rather than playing.
			pausePlay();

			activity.updatePlayBtnStatus(5);

			new Thread(new Runnable() {
				@Override public void run() {
					// Runs until pauseRecord or stopRecord clears the recording flag.
					while (recording) {
						updateMicStatus();

						try {
							Thread.sleep(50);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}).start();

		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void pauseRecord() {
		if (recorder != null) {
			recording = false;

			activity.updatePlayBtnStatus(4);

			try {
				// stop followed by reset returns the recorder to idle so startRecord can configure
				// it for the next segment.
				recorder.stop();
				recorder.reset();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}

			// Merges after stop, so the current segment is complete when it is read.
			mergeAllAmrFiles();

		}
	}

	/**
	 * Releases the recorder without merging, so the merged file reflects only the segments present
	 * at the last pause.
	 */
	public void stopRecord() {
		if (recorder != null) {
			recording = false;

			recorder.reset();
			recorder.release();
		}
	}

	public void playRecord() {
		if (mediaPlayer == null) mediaPlayer = new MediaPlayer();

		// finalFile is set only by mergeAllAmrFiles, so nothing plays until at least one pause has
		// merged the segments.
		if (finalFile == null || !finalFile.exists()) {
			Toast.makeText(context, "录音文件不存在，请重新录制", Toast.LENGTH_SHORT).show();
		} else {
			try {
				FileInputStream fis = new FileInputStream(finalFile);

				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setDataSource(fis.getFD());
				mediaPlayer.prepareAsync();
				mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override public void onPrepared(MediaPlayer mp) {
						mp.start();
					}
				});

				activity.updatePlayBtnStatus(3);

			} catch (FileNotFoundException e) {
				Toast.makeText(context, "抱歉，该录音未找到", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			} catch (IOException e) {
				Toast.makeText(context, "抱歉，该录音无法播放", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}

		// On completion, resets the player to idle so the next playRecord can set a new data
		// source, and shows the idle button.
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override public void onCompletion(MediaPlayer mp) {
				activity.updatePlayBtnStatus(4);
				mp.reset();
			}
		});
	}

	public void stopPlay() {
		if (mediaPlayer != null){
			try {
				mediaPlayer.reset();
				mediaPlayer.release();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * stop and reset leave the player reusable for playRecord, unlike stopPlay, which releases it.
	 */
	public void pausePlay() {
		if (mediaPlayer != null){
			try {
				activity.updatePlayBtnStatus(4);

				mediaPlayer.stop();
				mediaPlayer.reset();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Rewrites the merged file from every listed segment, because the stream below is not opened
	 * in append mode. The first segment is copied whole, and each later one is copied from byte 6
	 * on so the result keeps a single 6-byte AMR header. For example, a 1006-byte second segment
	 * contributes 1000 bytes.
	 */
	public void mergeAllAmrFiles() {
		FileOutputStream fos;
		//新建文件
		String finalPath = PathUtil.getFolderPathOfVoice() + finalFilePath;
		File newFile = new File(finalPath);

		Log.d("RECORD", "MERGE : " + newFile.getAbsolutePath());

		if (!newFile.exists()) {
			try {
				newFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		try {
			fos = new FileOutputStream(newFile);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			fos = null;
		}

		for (int i = 0; i < recordingFiles.size(); i++) {
			File newPath = new File(recordingFiles.get(i));
			Log.d("RECORD-PATH", recordingFiles.get(i) + newPath.length());

			try {
				FileInputStream fis = new FileInputStream(newPath);//创建输入流对象
				// The buffer is sized from available(), and each read fills it with one segment's
				// bytes.
				int ava = fis.available();
				byte[] buffer = new byte[ava];

				Log.d("RECORD-LENGTH", ava + "");

				// later segments skip their 6-byte AMR header
				if (i == 0){
					while (fis.read(buffer) > 0) {
						fos.write(buffer);
					}
				} else {
					while (fis.read(buffer) > 0) {
						fos.write(buffer, 6, ava-6);
					}
				}

				fos.flush();

				fis.close();                //关闭输入流
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			fos.flush();
			fos.close();                //关闭输出流
		} catch (IOException e) {
			e.printStackTrace();
		}

		finalFile = newFile;
	}

	/**
	 * Deletes the segment files but leaves their paths in the list; the merged file is not in the
	 * list, so it survives.
	 */
	public void deleteOtherFiles() {
		for (int i = 0; i < recordingFiles.size(); i++) {
			File other = new File(recordingFiles.get(i));
			if (other.exists()) other.delete();
		}
	}

	private void updateMicStatus() {
		// The amplitude is divided by BASE, and decibels are 20·log10 of the ratio; for example
		// 6000/600 = 10 gives 20, while ratios of 1 or less give 0.
		int ratio = recorder.getMaxAmplitude() / BASE;
		int db = 0;// 分贝
		if (ratio > 1) db = (int) (20 * Math.log10(ratio));

		android.os.Message m = android.os.Message.obtain();
		m.what = 1;
		m.arg1 = db;
		mHandler.sendMessage(m);
	}

	/**
	 * Only forgets the segment paths; call deleteOtherFiles first if the files on disk should also
	 * be removed.
	 */
	public void clearFiles() {
		if (recordingFiles != null) recordingFiles.clear();
	}

	public File getFinalFile() {
		return finalFile;
	}
}
