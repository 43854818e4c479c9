/*
 * Plays a chat voice message when its bubble is clicked, and swaps the bubble icon for a frame
 * animation while the audio runs. onClick first stops the listener held in the static
 * currentPlayListener. If the click lands on the message that is already playing, it returns
 * there, so a second tap turns playback off. A message body that does not start with "http" is
 * played as a local path. Otherwise the file named by the MD5 of the body in the voice folder is
 * played, or it is downloaded first and played from the download callback. playVoice and
 * stopPlayVoice keep the static isPlaying flag and the host activity's playMsgId in step.
 */
package com.talrivan.newaction.legacy.listener;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrivan.newaction.ActionApplication;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.chat.BaseChatActivity;
import com.talrivan.newaction.legacy.message.db.ActionChatDb;
import com.talrivan.newaction.legacy.message.db.ActionMessage;
import com.talrivan.newaction.legacy.message.utils.AMMessageUtils;
import com.talrivan.newaction.userstory.activity.UserStoryDetailActivity;
import com.talrivan.newaction.utils.ActionDiskCacheSaver;
import com.talrivan.newaction.utils.MD5;
import com.talrivan.newaction.utils.PathUtil;

import java.io.File;
import java.io.IOException;

import tech.selretra.action.R;

public class VoicePlayClickListener implements View.OnClickListener {

	private static final String TAG = "VoicePlayClickListener";
	ActionMessage message;
	ImageView voiceIconView;
	Activity activity;
	/**
	 * Static, so every bubble's listener can see whether any other bubble is playing.
	 */
	public static boolean isPlaying = false;
	/**
	 * The listener whose playback started last; onClick calls stopPlayVoice on it whenever
	 * isPlaying is true, and playVoice sets both together.
	 */
	public static VoicePlayClickListener currentPlayListener = null;
	MediaPlayer mediaPlayer = null;
	/**
	 * Assigned only in showAnimation; stopPlayVoice dereferences it, so stopPlayVoice relies on a
	 * playback having started on this listener.
	 */
	private AnimationDrawable voiceAnimation = null;
	TextView iv_length;
	private final BaseAdapter adapter;

	private final ActionMessage.ChatType chatType;


	public VoicePlayClickListener(Activity activity, ActionMessage message, ImageView v, TextView iv_length,
			BaseAdapter adapter) {
		this.message = message;
		this.iv_length = iv_length;
		this.adapter = adapter;
		this.voiceIconView = v;
		this.activity = activity;
		chatType = message.getChatType();
	}

	// 停止语音播放动画
	public void stopPlayVoice() {
		// Resets the icon to the still drawable for the same direction and speaker cases that
		// showAnimation uses, then releases the player and clears the shared flags so the next
		// click starts fresh.
		voiceAnimation.stop();

		if (message.direct == ActionMessage.Direct.RECEIVE) {
			if (message.getWhoSpeak() == ActionMessage.WhoSpeak.ME) {
				voiceIconView.setImageResource(R.drawable.icon_receive_voice_userspeak_3);
			} else {
				voiceIconView.setImageResource(R.drawable.icon_receive_voice);
			}
		} else {
			voiceIconView.setImageResource(R.drawable.icon_sent_voice);
		}
		// 停止播放
		if (mediaPlayer != null){
			// stop() throws IllegalStateException in player states that do not allow it; catching
			// it lets the flags below still be reset.
			try {
				mediaPlayer.stop();
				mediaPlayer.release();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
		isPlaying = false;
		// Clearing playMsgId makes onClick treat the next tap on this message as a new start
		// rather than a stop.
		if (activity instanceof BaseChatActivity) {
			((BaseChatActivity) activity).playMsgId = null;
		} else if (activity instanceof UserStoryDetailActivity) {
			((UserStoryDetailActivity) activity).playMsgId = null;
		}
	}

	// 播放语音
	public void playVoice(String filePath) {
		// A missing file only shows a toast; no playback state is changed.
		if (!(new File(filePath).exists())) {
			ActionApplication.getInstance().showToast(activity.getString(R.string.no_voice_file));
			return;
		}
		// Recording the message id on the host activity is how onClick on any bubble tells whether
		// this message is the one playing.
		if (activity instanceof BaseChatActivity) {
			((BaseChatActivity) activity).playMsgId = message.getMsgId();
		} else if (activity instanceof UserStoryDetailActivity) {
			((UserStoryDetailActivity) activity).playMsgId = message.getMsgId();
		}

		AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		mediaPlayer = new MediaPlayer();

		// The current speakerphone and mode values are read and written back unchanged, so the
		// audio routing stays as it was.
		boolean isSpeakerphoneOn = am.isSpeakerphoneOn();
		am.setSpeakerphoneOn(isSpeakerphoneOn);
		int mode = am.getMode();
		am.setMode(mode);
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC
		);
		try {
			mediaPlayer.setDataSource(filePath);
			mediaPlayer.prepare();
			// On natural completion the player is released and nulled before stopPlayVoice runs,
			// so stopPlayVoice skips its own stop and release.
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					if (mediaPlayer == null)
						return;
					mediaPlayer.release();
					mediaPlayer = null;
					stopPlayVoice(); // stop animation
				}

			});
			// Set only after prepare succeeds, so a prepare failure leaves isPlaying false and
			// currentPlayListener unchanged.
			isPlaying = true;
			currentPlayListener = this;
			mediaPlayer.start();
			showAnimation();

			// The first playback of an unheard message greys its length label and stores the
			// listened flag through the chat database.
			if (!message.islistened()) {// 当前消息未读过
				iv_length.setTextColor(activity.getResources().getColor(R.color.font_color_gray_dark));
				message.setIslistened(1);

				// 更新数据库
				ActionChatDb.getInstance().setMessageListened(AMMessageUtils.toAMessage(message));
			}

		} catch (IOException e) {
			// The file at filePath is deleted whether it is a downloaded cache file or a local
			// path. For a cache file, the next click downloads it again.
			deleteFailedFile(filePath);
			ActionApplication.getInstance().showToast(activity.getString(R.string.no_voice_file));
			e.printStackTrace();
		}

	}


	// show the voice playing animation
	private void showAnimation() {
		// play voice, and start animation
		if (message.direct == ActionMessage.Direct.RECEIVE) {
			if (message.getWhoSpeak() == ActionMessage.WhoSpeak.ME) {
				voiceIconView.setImageResource(R.drawable.voice_from_icon_userspeak);
			} else {
				voiceIconView.setImageResource(R.drawable.voice_from_icon);
			}
		} else {
			voiceIconView.setImageResource(R.drawable.voice_to_icon);
		}
		voiceAnimation = (AnimationDrawable) voiceIconView.getDrawable();
		voiceAnimation.start();
	}

	@Override
	public void onClick(View v) {

		// Any playing bubble is stopped first. If it is this message the click ends there;
		// otherwise the code falls through and starts this one.
		if (isPlaying) {
			if (activity instanceof BaseChatActivity) {// 在聊天界面
				if (((BaseChatActivity) activity).playMsgId != null
						&& ((BaseChatActivity) activity).playMsgId.equals(message.getMsgId())) {// 如果该项正在播放
					currentPlayListener.stopPlayVoice();// 则该停它
					return;
				} else {// 其他项正在播放
					currentPlayListener.stopPlayVoice();// 则该停它
				}
			} else if (activity instanceof UserStoryDetailActivity) {// 在动态详情界面
				if (((UserStoryDetailActivity) activity).playMsgId != null
						&& ((UserStoryDetailActivity) activity).playMsgId.equals(message.getMsgId())) {// 如果该项正在播放
					currentPlayListener.stopPlayVoice();// 则该停它
					return;
				} else {// 其他项正在播放
					currentPlayListener.stopPlayVoice();// 则该停它
				}
			}
		}

		// 播放本地语音

		if (message.direct == ActionMessage.Direct.SEND && !message.getMsgbody().startsWith("http")) {
			// A body without the "http" prefix is taken as a local file path, for sent and
			// received messages alike.
			playVoice(message.getMsgbody());
			return;
		}
		if (message.direct == ActionMessage.Direct.RECEIVE && !message.getMsgbody().startsWith("http")) {
			playVoice(message.getMsgbody());
			return;
		}


		String folderPathOfVoice = PathUtil.getFolderPathOfVoice();
		// The cache name is the MD5 of the whole body string, so the same URL always maps to the
		// same file, which is also the path downloadVoice writes to.
		String localPath = folderPathOfVoice + MD5.getMD5(message.getMsgbody());
		File file = new File(localPath);
		if (file.exists()) {
			playVoice(localPath);
			return;
		}

		// 没有缓存则去下载
		downLoadVoice(message.getMsgbody());
	}


	/**
	 * Builds the same MD5-based path as onClick, from the message body rather than the url
	 * argument. On success it plays that file; on failure it removes any partial file and shows a
	 * toast.
	 */
	public void downLoadVoice(String url) {
		String folderPathOfVoice = PathUtil.getFolderPathOfVoice();
		final String localPath = folderPathOfVoice + MD5.getMD5(message.getMsgbody());
		ActionDiskCacheSaver.getInstance().downloadVoiceDescription(url,
				new ActionRequestCallback() {
					@Override
					public void onSuccess() {
						playVoice(localPath);
					}

					@Override
					public void onFailure(int errorCode) {
						deleteFailedFile(localPath);
						ActionApplication.getInstance()
								.showToast(activity.getString(R.string.no_voice_file));
					}
				});
	}

	/**
	 * A missing file is a no-op, and the result of delete is ignored.
	 */
	private void deleteFailedFile(String localPath) {
		File file = new File(localPath);
		if (file.exists()) {
			file.delete();
		}
	}

}
