/*
 * Static helpers for a chat and media app: they build colored chat text from messages, show or
 * hide the soft keyboard, style the status and navigation bars, save and decode bitmaps, and open
 * user pages. The `getChatMessage` variants split a message into plain and 【】-bracketed segments
 * and then color each segment by speaker and direction. The bar helpers share `getColorCompat`,
 * `isColorLight` and the foreground-color setters. One instance holds state for the search-mode
 * animation pair: `enterSearchMode` stores the animated view and the `Context`, and
 * `exitSearchMode` later reads them to slide the view back.
 */
package com.talrivan.newaction.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.talrivan.newaction.legacy.ActionHelper;
import com.talrivan.newaction.legacy.message.db.ActionMessage;
import com.talrivan.newaction.legacy.message.db.ActionMessage.Direct;
import com.talrivan.newaction.legacy.message.db.ActionMessage.Type;
import com.talrivan.newaction.legacy.message.db.ActionMessage.WhoSpeak;
import com.talrivan.newaction.legacy.models.ActionTextModel;
import com.talrivan.newaction.userinfo.UserHomepageActivity;
import com.talrivan.newaction.widget.dialog.ActionShareDialog;
import com.talrivan.newaction.widget.dialog.SearchNewDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import tech.selretra.action.R;

public class ActionUtils {

	/**
	 * Set by `enterSearchMode` and read by `exitSearchMode`; while it is null, `exitSearchMode`
	 * does nothing.
	 */
	private ViewGroup m_root_view;
	private Context mContext;
	/**
	 * Read when the search dialog is created at the end of the enter animation, so `setSearchType`
	 * must be called before that animation ends.
	 */
	private int searchType = 1;						//搜索类型

	public static void showShare(Context context){
		ActionShareDialog shareDialog = new ActionShareDialog(context);
	}
	

	/**
	 * Maps a message type to a short history label; a null message returns the same label as
	 * unmatched types.
	 */
	public static String getMessageDigest(ActionMessage message, Context context) {
		String digest = context.getString(R.string.history_non);
		if (message == null) {
			return context.getString(R.string.history_non);
		}
		if (message.getType() == Type.TXT) {
			return digest;
		}else if(message.getType() == Type.VOICE){
			return context.getString(R.string.history_voice);
		}else if(message.getType() == Type.VIDEO){
			return context.getString(R.string.history_video);
		}else if(message.getType() == Type.IMAGE){
			return context.getString(R.string.history_image);
		}else if(message.getType() == Type.DRAMA){
			return context.getString(R.string.drama);
		}else if(message.getType() == Type.SYSTEM){
			// System messages show their own body instead of a fixed label.
			return message.getMsgbody();
		}else if(message.getType() == Type.GIFT){
			return "[礼物消息]";
		}
		return digest;
	}
	
	/**
	 * 将消息中【】包裹的部分与普通文本分段着色，分段之间换行
	 * @param context
	 * @param message
	 * @return
	 * 
	 * 用于聊天界面
	 */
	public static SpannableStringBuilder getChatMessage(Context context,String message,Direct direct,WhoSpeak speak){
		return getChatMessage(context, message, direct, speak, true);
	}
	
	/**
	 * 将消息中【】包裹的部分与普通文本分段着色
	 * @param context
	 * @param message
	 * @param isShowSpliteLine 分段之间是否换行
	 * @return
	 * 
	 * 用于聊天界面
	 */
	public static SpannableStringBuilder getChatMessage(Context context, String message, Direct direct, WhoSpeak speak, boolean isShowSpliteLine){
		// Scans one character at a time and cuts a segment each time a 】 closes a 【 seen in the
		// buffer. Type 1 is plain text and type 2 is the bracketed part, brackets included.
		List<ActionTextModel> texts = new ArrayList<ActionTextModel>();
		
		StringBuilder text = new StringBuilder();
		for(int i=0;i<message.length();i++){
			String word = String.valueOf(message.charAt(i));
			text.append(word);
			
			// Trace for "ab【cd】ef": at 】 the buffer is "ab【cd】" and 【 is at 2, so it adds "ab"
			// (type 1) and "【cd】" (type 2) and clears the buffer. "ef" is left for the tail check.
			// A 】 with no 【 in the buffer just stays in the buffer, and `indexOf` finds the first
			// 【, so "a【b【c】" gives "a" and "【b【c】".
			if(word.equals("】")){
				int index = text.indexOf("【");
				if(index > -1){
					if(index == 0){
						texts.add(new ActionTextModel(context, 2, text.toString()));
						text.delete(0, text.length());
					}else{
						texts.add(new ActionTextModel(context, 1, text.substring(0, index)));
						texts.add(new ActionTextModel(context, 2, text.substring(index, text.length())));
						text.delete(0, text.length());
					}
				}
			}
		}
		// Adds whatever follows the last closed bracket, or the whole message if it has none, as
		// plain text. An empty message yields no segments and an empty builder.
		if(text.length() > 0){
			texts.add(new ActionTextModel(context, 1, text.toString()));
		}
		
		SpannableStringBuilder builder = new SpannableStringBuilder();
		// Position in `texts`, used so no newline is added after the last segment.
		int index =  0;
		for(ActionTextModel model : texts){
			SpannableString string = new SpannableString(model.getSpannable());
			
			// Plain text is white by default and for ME, and black for ACTOR on RECEIVE. Bracketed
			// text is theme-dark by default and gray-dark for ME or for ACTOR on RECEIVE.
			if(model.getType() == 1){
				int color = context.getResources().getColor(R.color.color_white);
				if(speak == WhoSpeak.ME){
					color = context.getResources().getColor(R.color.color_white);
				}else if(speak == WhoSpeak.ACTOR && direct == Direct.RECEIVE){
					color = context.getResources().getColor(R.color.font_color_black);
				}
				// The span covers the first `getTxt().length()` characters of the model's
				// spannable, so these two lengths are expected to match.
				string.setSpan(new ForegroundColorSpan(color), 0, model.getTxt().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				builder.append(string);
				// With three segments, newlines are added after index 0 and 1 only.
				if(isShowSpliteLine && index != texts.size()-1){
					builder.append(new SpannableString("\n"));
				}
			}else{
				int color = context.getResources().getColor(R.color.font_color_theme_dark);
				if(speak == WhoSpeak.ME){
					color = context.getResources().getColor(R.color.font_color_gray_dark);
				}else if(speak == WhoSpeak.ACTOR && direct == Direct.RECEIVE){
					color = context.getResources().getColor(R.color.font_color_gray_dark);
				}
				string.setSpan(new ForegroundColorSpan(color), 0, model.getTxt().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				builder.append(string);
				if(isShowSpliteLine && index != texts.size()-1){
					builder.append(new SpannableString("\n"));
				}
			}
			index++;
		}
		return builder;
	}
	
	/**
	 * 将消息中【】包裹的部分与普通文本分段着色
	 * @param context
	 * @param message
	 * @param isShowSpliteLine 分段之间是否换行
	 * @return
	 * 
	 * 用于作品列表
	 */
	public static SpannableStringBuilder getChatMessageForWorks(Context context,String message, Direct direct, WhoSpeak speak, boolean isShowSpliteLine){
		// Same segmentation and joining as `getChatMessage`. Only the colors differ: plain text is
		// gray (666666) for ACTOR on RECEIVE, and bracketed text is 999999 in every case.
		List<ActionTextModel> texts = new ArrayList<ActionTextModel>();
		
		StringBuilder text = new StringBuilder();
		for(int i=0;i<message.length();i++){
			String word = String.valueOf(message.charAt(i));
			text.append(word);
			
			if(word.equals("】")){
				int index = text.indexOf("【");
				if(index > -1){
					if(index == 0){
						texts.add(new ActionTextModel(context, 2, text.toString()));
						text.delete(0, text.length());
					}else{
						texts.add(new ActionTextModel(context, 1, text.substring(0, index)));
						texts.add(new ActionTextModel(context, 2, text.substring(index, text.length())));
						text.delete(0, text.length());
					}
				}
			}
		}
		if(text.length() > 0){
			texts.add(new ActionTextModel(context, 1, text.toString()));
		}
		
		SpannableStringBuilder builder = new SpannableStringBuilder();
		int index =  0;
		for(ActionTextModel model : texts){
			SpannableString string = new SpannableString(model.getSpannable());
			
			if(model.getType() == 1){
				int color = context.getResources().getColor(R.color.color_white);
				if(speak == WhoSpeak.ME){
					color = context.getResources().getColor(R.color.color_white);
				}else if(speak == WhoSpeak.ACTOR && direct == Direct.RECEIVE){
					color = context.getResources().getColor(R.color.color_666666);
				}
				string.setSpan(new ForegroundColorSpan(color), 0, model.getTxt().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				builder.append(string);
				if(isShowSpliteLine && index != texts.size()-1){
					builder.append(new SpannableString("\n"));
				}
			}else{
				int color = context.getResources().getColor(R.color.color_999999);
				if(speak == WhoSpeak.ME){
					color = context.getResources().getColor(R.color.color_999999);
				}else if(speak == WhoSpeak.ACTOR && direct == Direct.RECEIVE){
					color = context.getResources().getColor(R.color.color_999999);
				}
				string.setSpan(new ForegroundColorSpan(color), 0, model.getTxt().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				builder.append(string);
				if(isShowSpliteLine && index != texts.size()-1){
					builder.append(new SpannableString("\n"));
				}
			}
			index++;
		}
		return builder;
	}
	
	/**
     * 显示键盘
     * @param context
     * @param view
     */
    public static void showKeyBoard(Context context, View view){
        InputMethodManager inputManager =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The toggle is followed by an explicit show aimed at the given view, which is expected to
        // accept text input.
        inputManager.toggleSoftInput(0,InputMethodManager.SHOW_FORCED);
        inputManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }
    
    /**
     * 隐藏键盘
     * @param context
     * @param view
     */
    public static void hideKeyBoard(Context context, View view){
    	 // Any failure, such as a view not yet attached, is only printed, so callers never see an
    	 // exception.
    	 try {
             ((InputMethodManager)context.getSystemService(context.INPUT_METHOD_SERVICE))
             .hideSoftInputFromWindow(view.getWindowToken(),
                     0);

         } catch (Throwable throwable) {
             throwable.printStackTrace();
         }
    }

	/**
	 * 设置状态栏颜色，并根据颜色深浅调整状态栏字体及图标颜色.
	 *
	 * @param activity
	 * @param colorId    状态栏颜色资源 id.
	 */
	public static void setWindowStatusBarColor(Activity activity, int colorId) {

			try {
					Window window = activity.getWindow();

					// With decor fitting system windows, content is laid out below the status bar,
					// so the bar color set next is shown behind the icons.
					WindowCompat.setDecorFitsSystemWindows(window, true);
					window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

					// 设置状态栏颜色
					int color = getColorCompat(activity, colorId);
					window.setStatusBarColor(color);

					// 调整状态栏字体颜色
					boolean darkBackground = isColorLight(color);
					setStatusBarForegroundColor(window, darkBackground);

			} catch (Exception e) {
					e.printStackTrace();
			}

	}

	public static void setWindowStatusBarTransparent(Activity activity, int backgroundColor) {
		try {

			Window window = activity.getWindow();
			View decorView = window.getDecorView();
			// Content is drawn under the status bar, so a layout using this needs its own spacer
			// view; the one with id `status_bar` is filled in below.
			WindowCompat.setDecorFitsSystemWindows(window, false);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

			// 设置状态栏颜色为透明
			window.setStatusBarColor(Color.TRANSPARENT);

			LinearLayout status_bar = (LinearLayout) activity
					.findViewById(R.id.status_bar);
			// The spacer is optional; without it, only the window flags and icon color are
			// changed.
			if (status_bar != null) {
				status_bar.setVisibility(LinearLayout.VISIBLE);
				status_bar.setBackgroundColor(getColorCompat(activity, backgroundColor));

				// 设置状态栏的Layout_Height为状态栏的高度
				ViewCompat.setOnApplyWindowInsetsListener(status_bar, (view, windowInsets) -> {
					// The spacer's height is set to the status-bar inset each time insets are
					// applied. The cast needs the spacer's parent to be a RelativeLayout, and this
					// listener runs later, outside the surrounding try.
					Insets statusBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars());
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
					layoutParams.height = statusBarInsets.top;
					view.setLayoutParams(layoutParams);
					return windowInsets;
				});
			}

			// 状态栏字体及图标使用深色
			setStatusBarForegroundColor(window, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Default backgroundColor = android.R.color.transparent
	public static void setWindowStatusBarTransparent(Activity activity) {
		setWindowStatusBarTransparent(activity, android.R.color.transparent);
	}

	public static void setNavigationBarColor(Activity activity, int colorId) {
		try {
			Window window = activity.getWindow();
			// 设置导航栏颜色
			int color = getColorCompat(activity, colorId);
			window.setNavigationBarColor(color);

			// Light navigation-bar icons can only be requested from API 27. Below that, a light
			// bar is made 70% as opaque instead, so the system's light icons stay readable.
			if (Build.VERSION.SDK_INT >= 27) {
				// 调整导航栏字体颜色
				boolean darkBackground = isColorLight(color);
				setNavigationBarForegroundColor(window, darkBackground);
			} else {

				if (isColorLight(color)) {
					// For opaque white, alpha 255 × 0.7 = 178.5, which rounds to 179.
					int lightColor = adjustAlpha(color, 0.7f);
					window.setNavigationBarColor(lightColor);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * set Navigation translucent
	 */
	public static void setNavigationBarTransparent(Activity activity) {
		try {
			Window window = activity.getWindow();
			WindowCompat.setDecorFitsSystemWindows(window, false);
			window.setNavigationBarColor(Color.TRANSPARENT);
			setNavigationBarForegroundColor(window, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置状态栏字体及图标颜色，darkText 为 true 时使用深色.
	 */
	private static void setStatusBarForegroundColor(Window window, boolean darkText) {
		// Builds a fresh controller on each call; `darkText` true asks for dark status-bar icons.
		WindowInsetsControllerCompat insetsControllerCompat = new WindowInsetsControllerCompat(window, window.getDecorView());
		insetsControllerCompat.setAppearanceLightStatusBars(darkText);
	}

	private static void setNavigationBarForegroundColor(Window window, boolean darkText) {
		// Below API 27 this does nothing, which is why `setNavigationBarColor` has its own
		// fallback.
		if (Build.VERSION.SDK_INT >= 27) {
			WindowInsetsControllerCompat insetsControllerCompat = new WindowInsetsControllerCompat(window, window.getDecorView());
			insetsControllerCompat.setAppearanceLightNavigationBars(darkText);
		}
	}

	private static int getColorCompat(Activity activity, int colorId) {
		// Resolves the color against the activity's theme, so theme-dependent color resources pick
		// the current variant.
		return activity.getResources().getColor(colorId, activity.getTheme());
	}

	/**
	 * 判断传入的颜色为深色系还是浅色系.
	 *
	 * @param color 颜色类
	 * @return 浅色系返回 true，否则返回 false
	 */
	private static boolean isColorLight(int color) {
		// Weighted luma with weights 0.299, 0.587 and 0.114. The color counts as light when the
		// weighted sum over 255 is above 0.5.
		double red = Color.red(color) * 0.299;
		double green = Color.green(color) * 0.587;
		double blue = Color.blue(color) * 0.114;
		// White gives 255/255 = 1, and 1 − 1 = 0 < 0.5, so it is light. Pure red gives 76.245/255
		// ≈ 0.299, and 1 − 0.299 = 0.701, so it is dark.
		return 1 - (red + green + blue) / 255 < 0.5;
	}

	private static int adjustAlpha(int color, float factor) {
		// Only alpha is scaled; the RGB channels are kept as they are.
		int alpha = Math.round(Color.alpha(color) * factor);
		int red = Color.red(color);
		int green = Color.green(color);
		int blue = Color.blue(color);
		return Color.argb(alpha, red, green, blue);
	}

	@Deprecated
	public static int getStatusBarHeight(Activity activity) {
		int result = 0;
		// Looks up the platform dimension by name and returns 0 if it is not found.
		int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) result = activity.getResources().getDimensionPixelSize(resourceId);
		return result;
	}

	public static void showUserInfoDialog(Activity activity, String userUrl, int userId, String recordUrl, String recordTitle){
		// Opens the user homepage, passing the id under the "userid" extra.
		Intent intent = new Intent(activity, UserHomepageActivity.class);
		intent.putExtra("userid", userId);
		activity.startActivity(intent);
	}
	
	/**
	 * 将图片放到存储中
	 * @param context
	 * @param bmp
	 */
	public static void saveImageToGallery(final Context context, final  Bitmap bmp) {
		// Without accessible storage, the user sees a toast and nothing is saved.
		if(!PathUtil.isSdcardExist()){
			Toast.makeText(context, "无法访问存储，绝对不是程序员的锅，呜呜呜", Toast.LENGTH_SHORT).show();
			return;
		}

		// Runs the save off the UI thread; toasts are posted to the main thread.
		new Thread(() -> {
			// Runs off the UI thread, so every toast is posted to the main looper.
			try {
				ContentValues values = new ContentValues();
				// Inserts an empty MediaStore row first and then writes the JPEG into it. If the
				// insert returns null, the `toString` call throws, and the outer catch reports the
				// error.
				Uri url = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				if (TextUtils.isEmpty(url.toString())) {
					new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, "保存失败！", Toast.LENGTH_SHORT).show());
					return;
				}

				OutputStream outStream = null;
				try {
					outStream = context.getContentResolver().openOutputStream(url);
					// Encodes as JPEG at quality 90, so any alpha in the bitmap is dropped.
					if (bmp.compress(Bitmap.CompressFormat.JPEG, 90, outStream)) {
						new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, context.getString(R.string.save) + context.getString(R.string.success), Toast.LENGTH_SHORT).show());
						// Asks the media scanner to index the new image so galleries can show it.
						context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, url));
						return;
					} else {
						new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, "保存失败！", Toast.LENGTH_SHORT).show());
					}
				} catch (Exception e) {
					MobclickAgent.reportError(context, e);
					e.printStackTrace();
				}
			} catch (Exception e) {
				MobclickAgent.reportError(context, e);
				e.printStackTrace();
			}
		}).start();

	}

	/**
	   * 读取本地资源的图片
	   * @param context
	   * @param resId
	   * @return
	   */
	public static Bitmap readBitMap(Context context, int resId){
	    BitmapFactory.Options opt = new BitmapFactory.Options();
	    // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha channel.
	    opt.inPreferredConfig = Bitmap.Config.RGB_565;
	    // 获取资源图片
	    InputStream is = context.getResources().openRawResource(resId);
	    return BitmapFactory.decodeStream(is,null,opt);
	}

	public static int getCommonEmptyBg() {
		// Picks the empty-state drawable that matches the night-mode switch stored in the helper's
		// model.
		if( ActionHelper.getInstance().getModel().getNightModeSwitch() ) {
			return R.drawable.empty_common_night;
		} else {
			return R.drawable.empty_common;
		}
	}

	/**
	 * 进入搜索模式
	 * @param searchView
	 */
	public void enterSearchMode(final ViewGroup searchView, final Context context){
		enterSearchMode(searchView, context, 0, null);
	}

	/**
	 * 进入搜索模式
	 * @param searchView
     */
	public void enterSearchMode(final ViewGroup searchView, final Context context, final int userId, final SearchNewDialog.OnSearchItemClickListener actionSearchBack) {

		// Kept for `exitSearchMode`, which needs both the view and the `Context` later.
		m_root_view = searchView;
		mContext = context;
		TranslateAnimation animation = new TranslateAnimation(0, 0, 0,
				-context.getResources().getDimension(R.dimen.height_l));
		// `setFillAfter` keeps the view shifted up by `height_l` after the 200 ms slide, until
		// `exitSearchMode` animates it back.
		animation.setFillAfter(true);
		animation.setDuration(200);
		animation.setInterpolator(new LinearInterpolator());
		searchView.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation arg0) {

			}

			public void onAnimationRepeat(Animation arg0) {

			}

			public void onAnimationEnd(Animation arg0) {
				// The search dialog is built only after the view has finished sliding up.
				SearchNewDialog searchNewDialog = new SearchNewDialog(context, SearchNewDialog.TYPE_STORY);
				if (searchType == 2) {
					searchNewDialog.setSearchType(searchType);
				} else {
					searchNewDialog.setSearchType(searchType);
				}
				searchNewDialog.setOnSearchItemClickListener(actionSearchBack);
				searchNewDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// Dismissing the dialog reverses the slide; the cast needs the `Context`
						// passed in to be an Activity.
						exitSearchMode((Activity)context);
					}
				});
				searchNewDialog.setUserId(userId);
			}
		});
	}

	/**
	 * 从搜索模式退出，恢复到正常的主界面
	 * @param activity
	 */
	public void exitSearchMode(Activity activity){
		// A no-op unless `enterSearchMode` has run on this same instance.
		if(m_root_view != null){
			InputMethodManager imm = (InputMethodManager) (mContext.getSystemService(Context.INPUT_METHOD_SERVICE));
			if(imm != null) {
				// Hides the keyboard from the whole window using the decor view's token, so the
				// focused view does not matter.
				imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0); //强制隐藏键盘
			}

			TranslateAnimation animation = new TranslateAnimation(0, 0,
					-mContext.getResources().getDimension(R.dimen.height_l), 0);
			animation.setFillAfter(true);
			// The slide back down waits 200 ms and then runs for 200 ms, both linear.
			animation.setStartOffset(200);
			animation.setDuration(200);
			animation.setInterpolator(new LinearInterpolator());
			animation.setAnimationListener(new Animation.AnimationListener(){
				public void onAnimationStart(Animation arg0) {

				}

				public void onAnimationRepeat(Animation arg0) {

				}

				public void onAnimationEnd(Animation arg0) {
					// Once the view is back in place, the status bar returns to the normal
					// `color_bar` color.
					setWindowStatusBarColor(activity,
							R.color.color_bar);
				}
			});
			m_root_view.startAnimation(animation);
		}
	}

	public int getSearchType() {
		return searchType;
	}

	public void setSearchType(int searchType) {
		this.searchType = searchType;
	}
}
