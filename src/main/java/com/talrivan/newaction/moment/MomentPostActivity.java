/*
 * Composes a moment made of text plus either up to six photos or a voice recording, then uploads
 * any media and posts the result through ActionApi. The POST_TYPE extra picks the mode once in
 * initThisViews, and that mode decides which panel is visible, which rule enables the publish
 * button and which send path startSendMoment takes. In photo mode the grid's list always ends with
 * a plus tile while fewer than six photos are chosen. In voice mode each 50 ms update() tick
 * extends the recorded time and draws one waveform bar. A playback thread and the Handler advance
 * the same waveform view during replay. All three send paths report to momentHandler, which closes
 * the screen with RESULT_OK on success.
 */
package com.talrivan.newaction.moment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.talrivan.newaction.activities.BigImageViewActivity;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.legacy.adapters.MomentPhotosAdapter;
import com.talrivan.newaction.legacy.models.BigImageModel;
import com.talrivan.newaction.legacy.models.GalleryItem;
import com.talrivan.newaction.legacy.voice.LXVoiceRecorder;
import com.talrivan.newaction.utils.DateTimeUtil;
import com.talrivan.newaction.utils.DisplayUtil;
import com.talrivan.newaction.wallet.widget.CustomGridView;
import com.talrivan.newaction.widget.dialog.ActionDialog;
import com.talrivan.newaction.widget.lximage.LXImageModel;
import com.talrivan.newaction.widget.lximage.LXImageSelectActivity;
import com.talrivan.newaction.widget.lximage.PhotoManager;
import com.luck.picture.lib.entity.LocalMedia;
import com.qingyangkeji.lib.fileupload.IFileUpload;
import com.qingyangkeji.lib.fileupload.OneFileUploadCallBack;
import com.qingyangkeji.lib.fileupload.PhotoVO;
import com.qingyangkeji.lib.fileupload.TencentOSSFileUploadImpl;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import tech.selretra.action.R;

public class MomentPostActivity extends BaseActivity {
	private int mType;
	protected EditText edittext_post_moment;
	/**
	 * Shared by the text, photo and voice send paths; success ends the activity with RESULT_OK,
	 * while failure only hides the progress so the user can press publish again.
	 */
	private final ActionRequestCallback momentHandler = new ActionRequestCallback() {
		@Override
		public void onSuccess() {
			hideProgress();
			ToastUtils.makeToast("发布成功");
			setResult(Activity.RESULT_OK);
			finish();
		}

		@Override
		public void onFailure(int code) {
			hideProgress();
			ToastUtils.makeToast("发布失败");
		}
	};

	/**
	 * Only written in voice mode, where it joins hasRecord and the 10 second minimum to enable
	 * publishing.
	 */
	private boolean hasText = false;
	/**
	 * flag holds the trimmed text length and flag_image the number of chosen photos; in photo mode
	 * either being above zero enables publish.
	 */
	private int flag = 0;
	private int flag_image = 0;
	public static final String POST_TYPE = "post_type";
	public static final int POST_TYPE_IMAGE = 0;
	public static final int POST_TYPE_VOICE = 1;
	private final ArrayList<GalleryItem> galleryItems = new ArrayList<>();
	/**
	 * Free photo slots out of six, recomputed by addPlusPhoto and passed to the picker as its
	 * max_size.
	 */
	private int leftPhotos = 0;
	private Button re_record;
	private PowerManager.WakeLock mWakeLock;
	private CustomGridView dragGridView;
	private MomentPhotosAdapter adapter;
	private LXVoiceRecorder recorder;

	private static final int STATUS_RECORDING = 1;
	private static final int STATUS_PAUSE = 2;
	/**
	 * Set only when update() hits MAX_LENGTH; from then on clickRecording refuses to record more
	 * until reRecord resets the state.
	 */
	private static final int STATUS_RECORD_OK = 3;
	private int record_status = STATUS_PAUSE;

	/**
	 * update() adds exactly 50 per tick and tests for equality, so the cap is reached after 6000
	 * ticks.
	 */
	private static final int MAX_LENGTH = 300000;// 最大录音时间 5分钟 300s 300000ms
	private float mdensity;// 设备密度比例
	/**
	 * Half the screen width less 36 dp; the cursor line moves right until its margin reaches this,
	 * after which the waveform scrolls instead.
	 */
	private int midWidth;

	private Button playing;
	/**
	 * These play states share values with the record states but live in a separate field,
	 * play_status.
	 */
	public static final int STATUS_PLAYING = 3;
	public static final int STATUS_PLAY_PAUSE = 4;
	public static final int STATUS_PLAY_DISABLE = 5;
	private int play_status = STATUS_PLAY_PAUSE;

	private TextView vt;
	private TextView vt2;
	private LinearLayout media_ll;
	private LinearLayout frame_bg;
	private HorizontalScrollView scroll_hor;
	private RelativeLayout line;
	private long time_play = 0;
	/**
	 * Each what == 0 message comes from the playback thread every 50 ms; it advances the playback
	 * clock, shows it against the recorded length and scrolls by one bar step (1 dp width plus 1
	 * px margin), the same step update() uses to add bars.
	 */
	private final Handler handler = new Handler() {
		// 重写handleMessage方法,根据msg中what的值判断是否执行后续操作
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				time_play = time_play + 50;
				updateTimeText(time_play, time);
				scroll_hor.smoothScrollBy(DisplayUtil.dip2px(1, mdensity) + 1,
						0);
			}
		}
	};
	private TextView time_format;
	/**
	 * Recorded length in ms, grown only by update(); it is checked against the 10 second minimum
	 * and reset by reRecord.
	 */
	private long time = 0;
	private Button recording;
	private boolean hasRecord = false;
	private LinearLayout media_rl;

	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_moment);
		// A non-reference-counted lock drops at the first release, however many times acquire ran.
		final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
				"My Tag");
		mWakeLock.setReferenceCounted(false);
		initThisViews();
	}

	private void initThisViews() {
		edittext_post_moment = ((EditText) findViewById(R.id.edittext_post_moment));
		edittext_post_moment.requestFocus();
		final Intent intent = getIntent();
		// With no extra the screen opens in photo mode.
		mType = intent.getIntExtra(POST_TYPE, POST_TYPE_IMAGE);
		initTitlebar(getString(mType == POST_TYPE_IMAGE ?
				R.string.send_moment_img_txt : R.string.send_moment_audio_txt));
		re_record = (Button) findViewById(R.id.re_record);
		re_record.setOnClickListener(v -> reRecord());
		time_format = (TextView) findViewById(R.id.time_format);
		scroll_hor = ((HorizontalScrollView) findViewById(R.id.scroll_hor));
		frame_bg = ((LinearLayout) findViewById(R.id.frame_bg));
		line = ((RelativeLayout) findViewById(R.id.line));
		recorder = new LXVoiceRecorder(this);
		initMediaButtons();
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		mdensity = metrics.density;
		// For example a 1080 px wide screen at density 3 gives 540 - 108 = 432 px.
		midWidth = metrics.widthPixels / 2
				- DisplayUtil.dip2px(36, mdensity);
		media_ll = ((LinearLayout) findViewById(R.id.media_ll));

		media_rl = (LinearLayout) findViewById(R.id.media_rl);
		// Returning false hides the keyboard but leaves the touch unconsumed, so normal handling
		// of the panel still runs.
		media_rl.setOnTouchListener((v, event) -> {
			hideKeyboard(edittext_post_moment);
			return false;
		});

		dragGridView = findViewById(R.id.drag_grid_post_moment);
		dragGridView.setOnTouchListener((v, event) -> {
			hideKeyboard(edittext_post_moment);
			return false;
		});

		// The list starts with only the plus tile, so the grid shows the add button before any
		// photo is chosen.
		galleryItems.clear();
		addPlusPhoto();
		adapter = new MomentPhotosAdapter(this, galleryItems);
		dragGridView.setAdapter(adapter);
		initRightTitle("发布", v -> startSendMoment());
		// Publish stays off until text, a photo or a usable recording enables it.
		rightText.setEnabled(false);
		dragGridView.setOnItemClickListener((parent, view, position, id) -> {

			final GalleryItem galleryItem = (GalleryItem) parent
					.getItemAtPosition(position);
			// The plus tile opens the picker capped at the free slots; any other tile opens the
			// viewer with only that one image.
			if (galleryItem.isPlus()) {
				final Intent intent1 = new Intent(MomentPostActivity.this,
						LXImageSelectActivity.class);
				intent1.putExtra("title", getString(R.string.tobe_done));
				intent1.putExtra("max_size", leftPhotos);
				startActivityForResult(intent1, 1003);
			} else {
				final Intent intent12 = new Intent(MomentPostActivity.this,
						BigImageViewActivity.class);
				final ArrayList<BigImageModel> imageModelList = new ArrayList<>();
				final BigImageModel model = new BigImageModel();
				model.setMsgId("");
				// The adapter was built on galleryItems itself, so the clicked position indexes
				// the same item.
				model.setUrl(galleryItems.get(position).getUrl());
				imageModelList.add(model);
				intent12.putExtra("urls", imageModelList);
				startActivity(intent12);
			}
		});
		if (mType == POST_TYPE_IMAGE) {
			dragGridView.setVisibility(View.VISIBLE);
			media_rl.setVisibility(View.GONE);
		} else {
			media_rl.setVisibility(View.VISIBLE);
			dragGridView.setVisibility(View.GONE);
		}
		edittext_post_moment.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Trimmed length, so text of only spaces does not count as content.
				flag = s.toString().trim().length();
				if (mType == POST_TYPE_IMAGE) {
					updateStatus(flag, flag_image);
				} else {
					hasText = flag > 0;
					updateSendVoiceBtnStatus();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Deletes the recorded files, returns to the paused state, stops any playback, then empties
	 * the waveform, shrinks its frame to zero and moves the cursor line back to the left edge.
	 */
	private void reRecord() {
		recorder.deleteOtherFiles();
		recorder.clearFiles();
		hasRecord = false;
		record_status = STATUS_PAUSE;
		updateSendVoiceBtnStatus();
		// Playback is paused first so the player does not keep using files that were just cleared.
		if (play_status == STATUS_PLAYING) {
			recorder.pausePlay();
		}
		updatePlayBtnStatus(STATUS_PLAY_DISABLE);

		time = 0;
		updateTimeText(time, MAX_LENGTH);
		re_record.setEnabled(false);
		playing.setEnabled(false);
		media_ll.removeAllViews();
		media_ll.postInvalidate();
		LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) frame_bg
				.getLayoutParams();
		layoutParams3.width = 0;
		frame_bg.setLayoutParams(layoutParams3);
		RelativeLayout.LayoutParams layoutParams21 = (RelativeLayout.LayoutParams) line
				.getLayoutParams();
		layoutParams21.leftMargin = 0;
		scroll_hor.smoothScrollBy(0, 0);
		line.setLayoutParams(layoutParams21);
		makeToast(R.string.delete_record);
	}

	private void initMediaButtons() {
		recording = (Button) findViewById(R.id.recording);
		recording.setOnClickListener(v -> showAndHideRecord());
		playing = (Button) findViewById(R.id.playing);
		playing.setOnClickListener(v -> clickPlaying());
		playing.setEnabled(false);
	}

	/**
	 * From the paused state this starts playback, pads the waveform with two blank views of
	 * midWidth so the recording can scroll through the middle, and starts a thread that posts a
	 * tick every 50 ms; from any other state it pauses playback.
	 */
	private void clickPlaying() {
		if (play_status == STATUS_PLAY_PAUSE) {
			recorder.playRecord();
			time_play = 0;
			RelativeLayout.LayoutParams lr = (RelativeLayout.LayoutParams) scroll_hor
					.getLayoutParams();
			lr.width = midWidth * 2;

			// The padding views are added once and dropped again by update() when recording
			// resumes.
			if (vt == null) {
				vt = new TextView(this);
				vt.setWidth(midWidth);
				vt.setText("");
				vt2 = new TextView(this);
				vt2.setWidth(midWidth);
				vt2.setText("");
				media_ll.addView(vt, 0);
				media_ll.addView(vt2);
			}

			scroll_hor.setLayoutParams(lr);

			scroll_hor.scrollBy(scroll_hor.getWidth() - media_ll.getWidth(), 0);

			LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) frame_bg
					.getLayoutParams();
			// The frame covers the waveform, one more bar step and both padding views.
			layoutParams3.width = media_ll.getWidth()
					+ DisplayUtil.dip2px(1, mdensity) + 1 + midWidth * 2;

			frame_bg.setLayoutParams(layoutParams3);
			new Thread(() -> {
                // The loop runs only while play_status is STATUS_PLAYING, a value set only through
                // updatePlayBtnStatus.
                while (play_status == STATUS_PLAYING) {
                    handler.sendEmptyMessage(0);
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        MobclickAgent.reportError(MomentPostActivity.this, e);
                        e.printStackTrace();
                    }
                }
            }).start();
		} else {
			recorder.pausePlay();
		}
	}


	private void showAndHideRecord() {
		// Recording starts only from the permission callback, after the permission request.
		requestRecordPermission(this::showAndHideRecordAfterPermission);
	}

	private void showAndHideRecordAfterPermission() {
		clickRecording();
	}

	/**
	 * Toggles between recording and paused, and refuses once the five minute cap has been hit.
	 */
	private void clickRecording() {
		if (record_status == STATUS_RECORD_OK) {
			makeToast("录音时长最多5分钟");
			return;
		}
		if (record_status == STATUS_PAUSE) {
			recorder.startRecord();
			recording.setBackgroundResource(R.drawable.icon_suspended);
			record_status = STATUS_RECORDING;
			// The 10 minute timeout is longer than the 5 minute cap, so the lock outlasts a full
			// recording.
			mWakeLock.acquire(10 * 60 * 1000L /* 10 minutes */);
			// Publish is turned off while recording is in progress.
			hasRecord = false;
			updateSendVoiceBtnStatus();
		} else {
			if (mType == POST_TYPE_VOICE) {
				int recordTime = (int) (time / 1000);
				// Pausing under 10 s only warns; it still pauses, and updateSendVoiceBtnStatus
				// keeps publish off.
				if (recordTime < 10)
					makeToast(getString(R.string.record_too_short_new,
							10));
			}
			recorder.pauseRecord();
			mWakeLock.release();
			hasRecord = true;
			updateSendVoiceBtnStatus();
			recording.setBackgroundResource(R.drawable.icon_recording);
			record_status = STATUS_PAUSE;
		}
	}

	/**
	 * Removes any existing plus tile and appends a new one only if slots remain, so the plus is
	 * always last; for example 4 photos give leftPhotos 2 and a plus, 6 photos give 0 and none.
	 */
	private void addPlusPhoto() {
		final GalleryItem plusItem = new GalleryItem();
		plusItem.setPlus(true);
		plusItem.setUrl("http://r3.ykimg.com/0515000055EF820A67BC3D373400ADC2");
		for (GalleryItem item : galleryItems) {
			if (item.isPlus()) {
				galleryItems.remove(item);
				// Stopping right after the removal keeps the for-each from going on over the
				// changed list.
				break;
			}
		}
		leftPhotos = 6 - galleryItems.size();
		if (leftPhotos > 0) {
			galleryItems.add(plusItem);
		}
	}

	/**
	 * 关闭键盘事件
	 */
	public void hideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		}
	}

	/**
	 * 弹出输入法
	 *
	 * @param et 需要弹出输入法的窗口
	 */
	public void showKeyBoard(View et) {
		final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(et, InputMethodManager.SHOW_FORCED);
	}

	public void removePhoto(int position) {
		// The photo count drops before the item is removed, and the plus tile is rebuilt because
		// it was absent when six photos were chosen.
		flag_image--;
		updateStatus(flag, flag_image);
		galleryItems.remove(position);
		addPlusPhoto();
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only picker results with request code 1003 are handled; each returned path becomes a new
		// item and raises the photo count.
		if (resultCode == Activity.RESULT_OK && requestCode == 1003) {
			final ArrayList<LXImageModel> photosList = (ArrayList<LXImageModel>) data
					.getSerializableExtra("photosList");

			if (photosList != null) {
				for (int i = 0; i < photosList.size(); i++) {
					final LXImageModel imageModelItem = photosList.get(i);
					final GalleryItem galleryItem = new GalleryItem();
					galleryItem.setUrl(imageModelItem.getPath());
					galleryItem.setLastModify(imageModelItem.getLastModify());
					galleryItems.add(galleryItem);
					flag_image++;
					updateStatus(flag, flag_image);
				}
			}
			addPlusPhoto();
			adapter.notifyDataSetChanged();
		}
	}

	private void updateStatus(int flag2, int flag_image2) {
		rightText.setEnabled(flag2 > 0 || flag_image2 > 0);
	}

	private void startSendMoment() {
		final List<GalleryItem> newList = new ArrayList<>();
		int index = 0;
		// Real photos get consecutive indexes from 1 and the plus tile is skipped, so three photos
		// get 1, 2 and 3.
		for (GalleryItem galleryItem : galleryItems) {
			if (!galleryItem.isPlus()) {
				index++;
				galleryItem.setIndex(index);
				galleryItem.setSize("120*120");
				newList.add(galleryItem);
			}
		}
		String recordUrl = null;
		int recordTime = 0;
		if (mType == POST_TYPE_VOICE) {
			recordUrl = recorder.getFinalFile().getAbsolutePath();
			recordTime = (int) (time / 1000);
			// The 10 s check runs before the progress dialog, so a short recording only shows a
			// toast.
			if (recordTime < 10) {
				makeToast(getString(R.string.record_too_short_new, 10));
				return;
			}
		}
		showProgress(R.string.send_moment_ing, false);
		switch (mType) {
			case POST_TYPE_IMAGE:
				// Photo mode with no photos posts the text alone without any upload.
				if (!newList.isEmpty()) {
					final IFileUpload fileUpload = new TencentOSSFileUploadImpl();
					fileUpload.init(this);
					List<PhotoVO> mMedias = new ArrayList<>();
					for (GalleryItem galleryItem : newList) {
						BitmapFactory.Options options = PhotoManager.getImageOpinions(galleryItem.getUrl());
						int degree = PhotoManager.readPictureDegree(galleryItem.getUrl());
						int w=0;
						int h=0;
						// A 90 or 270 degree rotation swaps the stored sizes, so a 4000x3000 file
						// becomes 3000 wide and 4000 high; any other degree value leaves both at
						// zero.
						switch (degree) {
							case 90:
							case 270:
								w=options.outHeight;
								h=options.outWidth;
								break;
							case 180:
								w=options.outWidth;
								h=options.outHeight;
								break;
							case 0:
								w=options.outWidth;
								h=options.outHeight;
								break;
						}
						LocalMedia lm = new LocalMedia();
						lm.setPath(galleryItem.getUrl());
						lm.setCompressPath(galleryItem.getUrl());
						lm.setWidth(w);
						lm.setHeight(h);
						mMedias.add(new PhotoVO(false, lm));
					}
					// The photos are uploaded as one batch and the callback gets the list that
					// succeeded.
					fileUpload.uploadFileList(mMedias, "image_moment", uploaded -> {
						// A photo that did not upload has no remote URL, so nothing is posted.
						if (uploaded.size() < mMedias.size()) {
							hideProgress();
							makeToast("图片上传失败，请重新上传");
							return;
						}
						sendImageMomentToServer(mMedias);
					});
				} else {
					sendTextMomentToServer();
				}
				break;

			case POST_TYPE_VOICE:
				final IFileUpload fileUpload = new TencentOSSFileUploadImpl();
				fileUpload.init(this);
				LocalMedia lm=new LocalMedia();
				lm.setPath(recordUrl);
				lm.setCompressPath(recordUrl);
				// recordTime is assigned twice, so this single-assignment copy is what the
				// anonymous callback captures.
				int finalRecordTime = recordTime;
				fileUpload.upload(new PhotoVO(false,lm), "voice_moment", new OneFileUploadCallBack() {
					@Override
					public void onFilUploadSuccess(PhotoVO fileVO) {
						sendVoiceMomentToServer(fileVO, finalRecordTime);
					}

					@Override
					public void onFileUploadFailed(ClientException clientExcepion, ServiceException serviceException) {
						hideProgress();
						makeToast("语音上传失败，请重新上传");
					}
				});
				break;
		}
	}

	/**
	 * Sends the text, the uploaded file's remote URL, the mode and the length in whole seconds.
	 */
	private void sendVoiceMomentToServer(PhotoVO fileVO, int time) {
		ActionApi.sendMoment(
				edittext_post_moment.getText().toString(),
				fileVO.getRemoteUrl(),
				mType,
				time,
				momentHandler);
	}

	private void sendTextMomentToServer() {
		ActionApi.sendMoment(
				edittext_post_moment.getText().toString(),
				mType,
				momentHandler);
	}

	/**
	 * Builds entries of the form url#width*height joined by commas, for example
	 * a#3000*4000,b#800*600; the substring drops the last comma.
	 */
	private void sendImageMomentToServer(List<PhotoVO> fileVOList) {
		StringBuilder mPhotoString= new StringBuilder();
		for (PhotoVO url:fileVOList){
			mPhotoString.append(url.getRemoteUrl()).append("#")
					.append(url.getLocalMedia().getWidth())
					.append("*").append(url.getLocalMedia().getHeight()).append(",");
		}
		String photos = mPhotoString.substring(0, mPhotoString.length() - 1);
		ActionApi.sendMoment(
				edittext_post_moment.getText().toString(),
				mType,
				photos,
				momentHandler);
	}

	/**
	 * Besides the buttons, this sets play_status, the field the playback thread polls to keep its
	 * loop alive.
	 */
	public void updatePlayBtnStatus(int status) {
		play_status = status;
		switch (status) {
			case STATUS_PLAYING:
				re_record.setEnabled(true);
				playing.setEnabled(true);
				playing.setBackgroundResource(R.drawable.icon_suspended);
				break;
			case STATUS_PLAY_PAUSE:
				re_record.setEnabled(true);
				playing.setEnabled(true);
				playing.setBackgroundResource(R.drawable.icon_play_recorded);
				break;
			case STATUS_PLAY_DISABLE:
				re_record.setEnabled(false);
				playing.setBackgroundResource(R.drawable.icon_play_record);
				playing.setEnabled(false);
				break;
		}

	}

	/**
	 * Each call is one 50 ms tick: it grows the recorded time, stops at exactly MAX_LENGTH, and
	 * appends one waveform bar whose height is 30 + ma*8 + 0–29 px, so ma = 2 gives 46 to 75 px.
	 */
	public void update(int ma) {
		time = time + 50;
		if (time == MAX_LENGTH) {
			recorder.pauseRecord();
			hasRecord = true;
			updateSendVoiceBtnStatus();
			record_status = STATUS_RECORD_OK;
			recording.setBackgroundResource(R.drawable.icon_recording);
		}
		updateTimeText(time, MAX_LENGTH);
		ImageView imgView = (ImageView) LayoutInflater.from(this).inflate(
				R.layout.audio_line, null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.height = 30 + ma * 8 + new Random().nextInt(30);
		layoutParams.width = DisplayUtil.dip2px(1, mdensity);
		layoutParams.leftMargin = 1;
		media_ll.addView(imgView, layoutParams);

		// Drops the padding views left by playback so the new bars join the real waveform.
		if (vt != null && vt2 != null) {
			media_ll.removeView(vt);
			media_ll.removeView(vt2);
			vt = null;
			vt2 = null;
		}

		LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) frame_bg
				.getLayoutParams();

		layoutParams3.width = media_ll.getWidth()
				+ DisplayUtil.dip2px(1, mdensity) + 1;
		frame_bg.setLayoutParams(layoutParams3);
		media_ll.postInvalidate();

		RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) line
				.getLayoutParams();
		// The cursor line moves one bar step per tick until it reaches midWidth; past that the
		// scroll view is narrowed to midWidth and scrolled to its end so the newest bar stays at
		// the cursor.
		if (layoutParams2.leftMargin < midWidth) {
			layoutParams2.leftMargin = layoutParams2.leftMargin
					+ DisplayUtil.dip2px(1, mdensity) + 1;
		} else {
			RelativeLayout.LayoutParams lr = (RelativeLayout.LayoutParams) scroll_hor
					.getLayoutParams();
			lr.width = midWidth;
			scroll_hor.setLayoutParams(lr);
			scroll_hor.smoothScrollBy(scroll_hor.getWidth(), 0);
		}
		line.setLayoutParams(layoutParams2);
	}

	/**
	 * Shows elapsed over total as two MM:SS values separated by a slash.
	 */
	private void updateTimeText(long times, long time) {
		String s = DateTimeUtil.parseSecondsToMMSSByMs(times);
		String s2 = DateTimeUtil.parseSecondsToMMSSByMs(time);
		time_format.setText(s + "/" + s2);
	}

	/**
	 * Voice publish needs a final file that exists, a paused recording, non-blank text and at
	 * least 10 whole seconds; 9950 ms truncates to 9 and keeps the button off.
	 */
	private void updateSendVoiceBtnStatus() {
		if (mType == POST_TYPE_VOICE) {
			if (recorder.getFinalFile() != null && recorder.getFinalFile().exists()) {
				int recordTime = (int) (time / 1000);
				boolean isBtnOn = hasRecord && hasText && recordTime >= 10;
				rightText.setEnabled(isBtnOn);
			} else {
				rightText.setEnabled(false);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (recorder != null) {
			// Leaving the screen always pauses the recorder and treats what was captured as a
			// finished take; 2 is STATUS_PAUSE.
			hasRecord = true;
			recorder.pauseRecord();
			updateSendVoiceBtnStatus();
			recording.setBackgroundResource(R.drawable.icon_recording);
			record_status = 2;
		}
		mWakeLock.release();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops recording and playback and deletes the recorder's other files when the screen is
		// destroyed.
		recorder.stopRecord();
		recorder.deleteOtherFiles();
		recorder.stopPlay();
	}

	@Override
	public void onBackPressed() {
		// Back does not finish directly; it asks first when the user has entered anything.
		checkPostContent();
	}

	private void checkPostContent() {
		// A size of 1 or less means the list holds only the plus tile, so text, recorded time and
		// photos are all empty.
		if (edittext_post_moment.getText().toString().length() <= 0 && time <= 0
				&& galleryItems.size() <= 1) {
			setResult(Activity.RESULT_CANCELED);
			finish();
		} else {
			showCancelDialog();
		}
	}

	private void showCancelDialog() {
		final ActionDialog dialog = new ActionDialog(this);
		dialog.setBigTitle(R.string.tips);
		dialog.setContentRes(R.string.moment_post_cancel);
		dialog.setOkClickListener(R.string.sure, v -> {
            setResult(Activity.RESULT_CANCELED);
            finish();
        });
		// The cancel button has no listener, so it only dismisses and the draft stays.
		dialog.setCancelClickListener(R.string.cancel, null);
	}

}
