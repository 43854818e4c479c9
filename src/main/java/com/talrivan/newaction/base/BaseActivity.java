/*
 * A shared base screen: on creation it locks portrait, picks the day or night theme from the
 * helper model's night-mode switch and adds itself to the application's allActivity list, which
 * onDestroy and finishAllActivity later trim. Its title bar, loading layout, toast and progress
 * helpers find views by fixed ids, so each helper works only on a layout that holds those ids. The
 * mHandler callback drives the loading layout and passes JSON results to the parseData and
 * refreshUi hooks that subclasses override. A camera capture runs selectPicFromCamera, then the
 * permission check, then onGetPermissionSuccess and selectAfterCheckPermissions, and later
 * resultFromCamera opens a preview. formCp calls the server and then moves every registered screen
 * over to the chat screen.
 */
package com.talrivan.newaction.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;
import com.talrivan.newaction.ActionApplication;
import com.talrivan.newaction.activities.ActionTextUpdateActivity;
import com.talrivan.newaction.activities.DramaLibraryActivity;
import com.talrivan.newaction.activities.DramasDetailsActivity;
import com.talrivan.newaction.activities.MainActivity;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.chat.ChatActivity;
import com.talrivan.newaction.commons.permission.ActionPermissionUtils;
import com.talrivan.newaction.im.IMUtils;
import com.talrivan.newaction.legacy.ActionHelper;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.manager.ActionDetailDb;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.legacy.message.db.ActionMessage;
import com.talrivan.newaction.legacy.message.manager.ActionConversationManager;
import com.talrivan.newaction.legacy.models.ActionDetailModel;
import com.talrivan.newaction.utils.MD5;
import com.talrivan.newaction.utils.PathUtil;
import com.talrivan.newaction.utils.SequenceIDUtils;
import com.talrivan.newaction.utils.SystemDecorUtils;
import com.talrivan.newaction.widget.dialog.ActionBaseDialog;
import com.talrivan.newaction.widget.dialog.LXMoreDialog;
import com.talrivan.newaction.widget.lximage.LXImageModel;
import com.talrivan.newaction.widget.lximage.LXPreViewImageActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.selretra.action.R;

/**
 * Implements the permission listener so that a granted camera and media check calls back into
 * onGetPermissionSuccess on this same activity.
 */
public class BaseActivity extends FragmentActivity implements ActionPermissionUtils.OnPermissionListener {
    /**
     * Created on first use by showProgress and reused after that; hideProgress and onDestroy
     * dismiss it.
     */
    private ActionProgressDialog progressBar;
    /**
     * Kept so makeToast can change the text of one toast instead of queueing a new toast for each
     * message.
     */
    private Toast toast;
    /**
     * Set only by loading(), so loadingOK and loadError check it and the other loading views for
     * null in case loading() never ran.
     */
    protected LinearLayout loadingLayout;
    protected ProgressBar pb_loading;
    protected TextView loadingText;
    protected LinearLayout btn_back;
    protected RelativeLayout titlebar;
    protected ImageView back_ios;
    protected TextView leftText;
    protected TextView rightText;
    /**
     * Set by enterCheckMode and cleared by exitCheckMode; onBackPressed reads it so that back
     * leaves check mode before it leaves the screen.
     */
    public boolean isInCheckMode = false;
    private TextView title_middle_text;
    protected LinearLayout titleLayout;
    protected TextView titleText;
    /**
     * Holds only the tabs that initMiddleTitle made visible, at most three, and stays null until
     * that method runs.
     */
    protected TextView[] tabTextView;
    protected TextView middle_tab1, middle_tab2, tv_more_action;
    protected LinearLayout title_right_btn;
    protected ImageView title_right_icon;
    public SwipeRefreshLayout refreshLayout;
    protected TextView subTitle;
    /**
     * The file the camera app writes into; selectAfterCheckPermissions creates it and
     * resultFromCamera reads it back, so it must survive between those calls.
     */
    public File cameraFile;
    /**
     * Absolute path of cameraFile, set once resultFromCamera finds the captured file.
     */
    public String resultPath;

    /**
     * 存储授权工具类
     */
    public ActionPermissionUtils permissionUtils;

    /**
     * 录音权限授权工具类
     */
    public ActionPermissionUtils recordPermissionUtils;

    /**
     * Subclasses assign this dialog; onDestroy closes it so it does not outlive the window.
     */
    protected ActionBaseDialog commonDialog;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // DramaLibraryActivity keeps the window title feature and every other screen drops it; the
        // request has to come before the subclass calls setContentView.
        if (!(this instanceof DramaLibraryActivity)) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow();
        SystemDecorUtils.setupSystemBars(this, true);
        // The theme is set before any subclass inflates its layout, so the chosen day or night
        // styles apply to every view.
        if (ActionHelper.getInstance().getModel().getNightModeSwitch()) {
            setTheme(R.style.NightTheme);
        } else {
            setTheme(R.style.DayTheme);
        }


        // Registering here lets finishAllActivity close every open screen; onDestroy removes the
        // entry again.
        ActionApplication.getInstance().allActivity.add(this);
    }

    /**
     * show loading dialog
     */
    protected void loading() {
        // Looks the views up again on each call, so a layout without loading_layout, loading_text
        // or pb_loading gets null here and the call fails.
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingText = (TextView) findViewById(R.id.loading_text);
        loadingText.setText(getString(R.string.load_ing));
        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
        pb_loading.setVisibility(View.VISIBLE);
    }

    /**
     * dismiss loading dialog
     */
    protected void loadingOK() {
        //gone loading dialog
        if (null != loadingLayout)
            loadingLayout.setVisibility(View.GONE);
    }

    /**
     * loading error
     */
    protected void loadError() {
        // Shows the error text, hides the spinner and makes the whole loading area tappable, so a
        // tap retries through requestData.
        if (loadingText != null) {
            loadingText.setText(getString(R.string.loading_error));
        }
        if (pb_loading != null) {
            pb_loading.setVisibility(View.GONE);
        }
        if (loadingLayout != null) {
            loadingLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // requestData does nothing by default, so the retry tap only takes effect in
                    // subclasses that override it.
                    requestData();
                }
            });
        }
    }

    protected void requestData() {
    }

    /**
     * Requires a layout that contains the titlebar id.
     */
    protected void hideTitlebar() {
        titlebar = (RelativeLayout) findViewById(R.id.titlebar);
        titlebar.setVisibility(View.GONE);
    }

    /**
     * Resource-id overloads resolve the string first; when not given, the back button defaults to
     * shown and the translucent background to off.
     */
    protected void initTitlebar(int i) {
        initTitlebar(getString(i), true, false);
    }

    protected void initTitlebar(int i, boolean back) {
        initTitlebar(getString(i), back, false);
    }

    /**
     * Swaps the standard back button for the back_ios image. btn_back is hidden only if
     * initTitlebar already ran, so a later initTitlebar call with back set to true shows both
     * buttons.
     */
    public void initIOSBack() {
        back_ios = (ImageView) findViewById(R.id.back_ios);
        back_ios.setVisibility(View.VISIBLE);
        if (btn_back != null) {
            btn_back.setVisibility(View.GONE);
        }
        back_ios.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    protected void initTitlebar(String s, boolean back) {
        initTitlebar(s, back, false);
    }

    protected void initTitlebar(String s) {
        initTitlebar(s, true, false);
    }

    /**
     * title bar 中间的title
     *
     * @param text
     */
    public void initMiddleText(String text) {

        // Middle title text; it is separate from the title_text that initTitlebar fills.
        title_middle_text = (TextView) findViewById(R.id.title_middle_text);
        title_middle_text.setVisibility(View.VISIBLE);
        title_middle_text.setText(text);

    }

    /**
     * With bg set, both the title bar and the back button get translucent backgrounds. Any layout
     * without title_text returns early, so btn_back is not looked up on that path.
     */
    protected void initTitlebar(String s, boolean back, boolean bg) {
        if (bg) {
            titlebar = (RelativeLayout) findViewById(R.id.titlebar);
            titlebar.setBackgroundResource(R.drawable.xml_half_tr_title);
        }
        titleText = (TextView) findViewById(R.id.title_text);
        if (titleText == null) {
            return;
        }
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(s);
        // Without a back button the title gets a space_m left margin so it does not touch the
        // edge; the cast requires title_text to sit inside a LinearLayout.
        if (!back) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleText.getLayoutParams();
            params.leftMargin = (int) getResources().getDimension(R.dimen.space_m);
            titleText.setLayoutParams(params);
        }
        btn_back = (LinearLayout) findViewById(R.id.btn_back);
        if (bg) {
            btn_back.setBackgroundResource(R.drawable.xml_back_btn);
        }
        // GONE rather than INVISIBLE, so the hidden button takes up no room in the bar.
        btn_back.setVisibility(back ? View.VISIBLE : View.GONE);
        // Goes through onBackPressed so that check mode is left before the screen closes.
        btn_back.setOnClickListener(v -> onBackPressed());
    }

    protected void initSubTitle(String s) {
        // Stored in subTitle because enterCheckMode and exitCheckMode later hide and show it.
        subTitle = (TextView) findViewById(R.id.sub_title_text);
        subTitle.setVisibility(View.VISIBLE);
        subTitle.setText(s);
    }

    protected void initLeftTitle(int rid, android.view.View.OnClickListener click) {
        initLeftTitle(getString(rid), click);
    }

    protected void initRightTitle(int rid, android.view.View.OnClickListener click) {
        initRightTitle(getString(rid), click);
    }

    protected void initRightTitle(String r, android.view.View.OnClickListener click) {
        // Kept in rightText so exitCheckMode can hide it again; enterCheckMode uses this method
        // for its confirm button.
        rightText = (TextView) findViewById(R.id.title_right_text);
        rightText.setText(r);
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(click);
    }

    ;

    protected void initLeftTitle(String l, android.view.View.OnClickListener click) {
        // Kept in leftText so exitCheckMode can hide it; enterCheckMode puts its cancel button
        // here.
        leftText = (TextView) findViewById(R.id.title_left_text);
        leftText.setText(l);
        leftText.setVisibility(View.VISIBLE);
        leftText.setOnClickListener(click);
    }

    ;

    public void initRightBtn(int resId) {
        // Sets title_right_btn, which initMoreClickListner, enterCheckMode and exitCheckMode use,
        // so this must run before them.
        title_right_btn = (LinearLayout) findViewById(R.id.right_btn);
        title_right_icon = (ImageView) findViewById(R.id.right_btn_icon);
        title_right_btn.setVisibility(View.VISIBLE);
        title_right_icon.setImageResource(resId);
    }

    public void initRightText(OnClickListener click) {
        // Shows the tv_more_action text in the bar and wires the caller's listener to it.
        tv_more_action = findViewById(R.id.tv_more_action);
        tv_more_action.setVisibility(View.VISIBLE);
        tv_more_action.setOnClickListener(click);
    }

    /**
     * Each tap builds a new LXMoreDialog, shows it and then adds two items from the given string
     * ids and listeners; the two items differ only in their text, listener and last flag.
     */
    protected void initMoreClickListner(final int rid1, final int rid2, final android.view.View.OnClickListener click1, final android.view.View.OnClickListener click2) {
        title_right_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                LXMoreDialog dialog = new LXMoreDialog(BaseActivity.this);
                dialog.show();
                dialog.addItem(getString(rid1), true, click1, true);
                dialog.addItem(getString(rid2), true, click2, false);
            }
        });
    }

    /**
     * Replaces the dialog behaviour with a plain listener on the same right button.
     */
    protected void initMoreClickListner(android.view.View.OnClickListener click1) {
        title_right_btn.setOnClickListener(click1);
    }

    /**
     * Shows up to three tabs. With five labels, max is 3 and labels four and five are dropped;
     * with two labels, only middle_tab1 and middle_tab2 are changed and middle_tab3 keeps its
     * layout visibility.
     */
    protected void initMiddleTitle(String[] r) {
        findViewById(R.id.middle_LinearLayout).setVisibility(View.VISIBLE);
        TextView[] all = new TextView[]{
                (TextView) findViewById(R.id.middle_tab1),
                (TextView) findViewById(R.id.middle_tab2),
                (TextView) findViewById(R.id.middle_tab3),
        };
        int max = r.length > 3 ? 3 : r.length;
        tabTextView = new TextView[max];
        for (int i = 0; i < max; i++) {
            tabTextView[i] = all[i];
            tabTextView[i].setVisibility(View.VISIBLE);
            tabTextView[i].setText(r[i]);
            // A final copy of the index, because the anonymous listener can only capture
            // effectively final locals.
            final int finalI = i;
            tabTextView[i].setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    changeToTab(finalI);
                }
            });
        }
    }

    public TextView[] getTabTextView() {
        return tabTextView;
    }

    /**
     * By default this only updates enabled states; subclasses override it to switch content and
     * can call super to keep the tab look.
     */
    protected void changeToTab(int position) {
        changeTabStatus(position);
    }

    ;

    /**
     * The selected tab is disabled and the rest enabled. Position 1 with three tabs gives enabled,
     * disabled, enabled; an out-of-range position leaves all of them enabled.
     */
    protected void changeTabStatus(int position) {
        if (tabTextView != null) {
            int length = tabTextView.length;
            for (int i = 0; i < length; i++) {
                tabTextView[i].setEnabled(i != position);
            }
        }
    }

    ;

    // 先检查权限，再启动相机拍照
    public void selectPicFromCamera() {
        // Only asks for permissions; the camera opens later, from onGetPermissionSuccess, and only
        // once they are granted.
        checkPermissions();
    }

    /**
     * 校验用户的存储权限
     */
    private void checkPermissions() {

        // Created once and kept in the field so onRequestPermissionsResult can pass system results
        // on to it.
        if(permissionUtils == null){
            permissionUtils = new ActionPermissionUtils(this);
        }

        // Camera and two media-image permissions go in one request, shown with the storage
        // permission explanation string.
        ArrayList<IPermission> list = new ArrayList<>();
        list.add(PermissionLists.getCameraPermission());
        list.add(PermissionLists.getReadMediaImagesPermission());
        list.add(PermissionLists.getReadMediaVisualUserSelectedPermission());
        permissionUtils.checkAndRequestPermissions(list, getString(R.string.permission_storage), this);
    }

    /**
     * 检查通过后进行的拍照选中方法
     */
    private void selectAfterCheckPermissions() {
        // Without external storage the capture is dropped without any message.
        if (!PathUtil.isSdcardExist()) {
            return;
        }

        String photoName = MD5.getMD5("action");

        String filePath = PathUtil.getFolderPathOfImage();

        // The name hashes a fixed hash together with the current millisecond, so each capture gets
        // a new file in the image folder.
        String temp = MD5.getMD5(photoName + System.currentTimeMillis());
        cameraFile = new File(filePath, temp);
        // Creates the image folder in case it is missing, so the camera app has somewhere to
        // write.
        cameraFile.getParentFile().mkdirs();
        // The camera app gets the file through the app's FileProvider, as PhotoUtils does; a file
        // URI would be refused when handed to another app.
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cameraFile))
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The result comes back to onActivityResult under request code 1002; the photo itself is
        // read from cameraFile.
        startActivityForResult(i, 1002);
    }

    //获取从相机获取图片的结果
    public void resultFromCamera() {
        // Returns without any action when no capture was started or the camera wrote no file, such
        // as after a cancelled capture.
        if (cameraFile == null || !cameraFile.exists()) {
            return;
        }
        resultPath = cameraFile.getAbsolutePath();

        // Builds a one-item, unchecked list and opens it at position 1 with the bottom bar hidden.
        ArrayList<LXImageModel> previewList = new ArrayList<>();
        LXImageModel model1 = new LXImageModel();
        model1.setChecked(false);
        model1.setPath(resultPath);
        previewList.add(model1);
        // 确定启动预览页面
        gotoPreviewActivity(previewList, 1, false);
    }


    /**
     * The list goes into the intent as a Serializable ArrayList, so its models must serialize. The
     * preview title is the send string, and its result returns under request code 1001.
     */
    public void gotoPreviewActivity(ArrayList<LXImageModel> previewList, int current, boolean showBootomBar) {
        Intent intent = new Intent(this, LXPreViewImageActivity.class);
        intent.putExtra("urls", previewList);
        intent.putExtra("position", current);
        intent.putExtra("showBottom", showBootomBar);
        intent.putExtra("title", getString(R.string.send));
        startActivityForResult(intent, 1001);
    }


    /**
     * Overloads default to the loading_msg text and to cancelable, unless a flag says otherwise.
     */
    public void showProgress() {
        showProgress(R.string.loading_msg);
    }

    public void showProgress(boolean cancel) {
        showProgress(R.string.loading_msg, cancel);
    }

    public void showProgress(int msgRid) {
        showProgress(getString(msgRid), true);
    }

    public void showProgress(int msgRid, boolean cancel) {
        showProgress(getString(msgRid), cancel);
    }

    public void showProgress(String msg) {
        showProgress(msg, true);
    }

    /**
     * The dialog is reused, but the cancel flags are set again on each call, so the latest caller
     * decides. Nothing is shown while finishing, and a failing show, as on a closed window, is
     * only printed.
     */
    public void showProgress(String msg, boolean cancel) {
        if (progressBar == null) {
            progressBar = new ActionProgressDialog(this, R.style.dialog);
        }
        progressBar.setCancelable(cancel);
        progressBar.setCanceledOnTouchOutside(cancel);
        if (!isFinishing()) {
            try {
                progressBar.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void hideProgress() {
        if (progressBar != null) {
            progressBar.dismiss();
        }
    }

    /**
     * Dismisses progress and shows a short success toast. CLEAR_TOP brings an existing
     * MainActivity forward and closes the screens above it, and the refresh extra goes with the
     * intent.
     */
    public void refreshMainActivity() {
        hideProgress();
        Toast.makeText(BaseActivity.this, getString(R.string.create_success), 0).show();
        Intent intent = new Intent(this, MainActivity.class);
        //声明intent的执行方式。
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("refresh", true);
        startActivity(intent);
    }

    /**
     * Same flow as refreshMainActivity, but it sends the refresh_act extra instead.
     */
    public void refreshMainActivityForAct() {
        hideProgress();
        Toast.makeText(BaseActivity.this, getString(R.string.create_success), 0).show();
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("refresh_act", true);
        startActivity(intent);
    }

    /**
     * Same flow, targeting DramasDetailsActivity with the refresh extra.
     */
    public void refreshDramaDetailActivity() {
        hideProgress();
        Toast.makeText(BaseActivity.this, getString(R.string.create_success), 0).show();
        Intent intent = new Intent(this, DramasDetailsActivity.class);
        //声明intent的执行方式。
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("refresh", true);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Open dialogs are closed here so they do not hold a window that is going away.
        if (progressBar != null) {
            progressBar.dismiss();
        }
        if (commonDialog != null) {
            commonDialog.dissMiss();
        }
        // Keeps allActivity limited to screens that have not been destroyed.
        ActionApplication.getInstance().allActivity.remove(this);
    }

    public void makeToast(String toast) {
        // Null or empty text is ignored, so no blank toast appears.
        if (!TextUtils.isEmpty(toast)) {
            if (this.toast == null) {
                this.toast = Toast.makeText(this, toast, Toast.LENGTH_SHORT);
            } else {
                this.toast.setText(toast);
            }
            this.toast.show();
        }
    }

    public void makeToast(int rid) {
        makeToast(getString(rid));
    }


    /**
     * 跳转到编辑内容界面
     *
     * @param oldContent  原始数据
     * @param title       标题
     * @param isSingLine  是否单行
     * @param maxLength   字符最大长度
     * @param showMessage 默认提示信息
     * @param requsetCode 请求码
     */
    public void startEditTextActivity(String oldContent, String title, boolean isSingLine, int maxLength, String showMessage, int requsetCode) {
        // Passes the current text, title, single-line flag, length limit and hint; the edited
        // result returns under the caller's request code.
        Intent intent = new Intent(this, ActionTextUpdateActivity.class);
        intent.putExtra("old_text", oldContent);
        intent.putExtra("title", title);
        intent.putExtra("singleLine", isSingLine);
        intent.putExtra("maxLength", maxLength);
        intent.putExtra("hint", showMessage);

        startActivityForResult(intent, requsetCode);
    }

    public void finishAllActivity() {
        // finish only schedules destruction, so onDestroy does not remove entries while this loop
        // runs; the list is then cleared at once. The calling activity is in the list and closes
        // too.
        for (Activity activity : ActionApplication.getInstance().allActivity) {
            activity.finish();
        }
        ActionApplication.getInstance().allActivity.clear();
    }

    public void finishMainActivity() {
        // Closes every entry in the application's separate mainActivity list, then empties it.
        for (Activity activity : ActionApplication.getInstance().mainActivity) {
            activity.finish();
        }
        ActionApplication.getInstance().mainActivity.clear();
    }


    /**
     * 进入查看聊天记录的模式
     */
    public void enterCheckMode() {
        // Swaps the normal title for cancel and confirm text buttons. It uses btn_back,
        // title_right_btn and subTitle, so initTitlebar, initRightBtn and initSubTitle must have
        // run first.
        titleLayout = (LinearLayout) findViewById(R.id.title_layout);
        titleLayout.setVisibility(View.GONE);
        initLeftTitle(R.string.cancel, new OnClickListener() {

            @Override
            public void onClick(View v) {
                exitCheckMode();
            }
        });
        initRightTitle(R.string.sure, new OnClickListener() {

            @Override
            public void onClick(View v) {
                chatShare();
            }
        });
        title_right_btn.setVisibility(View.GONE);
        btn_back.setVisibility(View.GONE);
        subTitle.setVisibility(View.GONE);
        isInCheckMode = true;
    }

    /**
     * 聊天分享
     */
    public void chatShare() {

    }

    /**
     * Empty hooks for subclasses; mHandler calls refreshUi after each data callback and
     * notFoundRefresh on onFailureRefresh.
     */
    public void reload() {

    }

    protected void refreshUi() {

    }

    protected void notFoundRefresh() {

    }

    /**
     * 退出检测模式
     */
    public void exitCheckMode() {
        // The guard makes repeat calls, or a call outside check mode, do nothing.
        if (isInCheckMode) {
            titleLayout.setVisibility(View.VISIBLE);
            leftText.setVisibility(View.GONE);
            rightText.setVisibility(View.GONE);
            title_right_btn.setVisibility(View.VISIBLE);
            btn_back.setVisibility(View.VISIBLE);
            subTitle.setVisibility(View.VISIBLE);
            isInCheckMode = false;
        }
    }

    @Override
    public void onBackPressed() {
        // In check mode, back only restores the normal title; any exception from the default back
        // handling is printed rather than thrown.
        try {
            if (isInCheckMode) {
                exitCheckMode();
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 根据playid 访问服务器，再跳转到相应的聊天页面
     *
     * @param detailModel
     */
    public void formCp(ActionDetailModel detailModel) {
        // Uses trend -1 when the caller gives none.
        formCp(detailModel, -1);
    }


    /**
     * Receives either a JSONArray or a JSONObject from mHandler; the default ignores both.
     */
    protected void parseData(Object object) {
    }

    /**
     * Shared request callback. onStart shows loading, data callbacks parse and refresh, onSuccess
     * hides loading, onFailure shows the retry state and onFinish stops swipe refresh. Each step
     * is skipped once the activity is finishing, so late results do not touch its views.
     */
    protected ActionRequestCallback mHandler = new ActionRequestCallback() {
        @Override
        public void onCallBackArray(JSONArray jsonArray) {
            if (!isFinishing()) {
                parseData(jsonArray);
                refreshUi();
            }
        }

        @Override
        public void onCallBackOb(JSONObject object) {
            if (!isFinishing()) {
                parseData(object);
                refreshUi();
            }
        }

        @Override
        public void onStart() {
            if (!isFinishing()) {
                loading();
            }
        }

        @Override
        public void onSuccess() {
            if (!isFinishing()) {
                loadingOK();
            }

        }

        @Override
        public void onFailure(int i) {
            if (!isFinishing()) {
                loadError();
            }

        }

        @Override
        public void onFailureRefresh() {
            // Hides loading and lets the subclass show its not-found state before the UI refresh.
            if (!isFinishing()) {
                loadingOK();
                notFoundRefresh();
                refreshUi();
            }
        }

        @Override
        public void onFinish() {
            if (!isFinishing()) {
                // refreshLayout is optional; only screens that assign it get their pull-to-refresh
                // spinner stopped.
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }
        }
    };

    /**
     * Sends the play id and trend to the server; the progress dialog cannot be cancelled while the
     * request runs, and onFinish hides it.
     */
    public void formCp(final ActionDetailModel detailModel, final int trend) {
        ActionApi.formCp(detailModel.getPlayId(), trend,
                new ActionRequestCallback() {
                    @Override
                    public void onSuccess() {
                        // Marks the conversation with the current time, then records the system
                        // messages and opens chat. toId is passed only when the opponent IM id is
                        // non-empty, and that id must not be null here.
                        ActionConversationManager.getInstance().getActionConversation(detailModel.getPlayId()).saveLastMessage(System.currentTimeMillis());
                        Intent intent = new Intent(BaseActivity.this,
                                ChatActivity.class);
                        if (!detailModel.getOppImId().isEmpty()) {
                            intent.putExtra("toId", detailModel.getOppImId());
                        }
                        // The first text is stored locally for this user; the second is sent to
                        // the opponent over IM.
                        sendSystemMessage(detailModel.getPlayId(), detailModel.getOppImId(),
                                "你接受了" + detailModel.getOppUserName() + "发起的招募",
                                ActionUserInfoDb.getInstance().getMineModel().getNickname() + "接受了你发起的招募");
                        intent.putExtra("playId", detailModel.getPlayId());
                        if (MainActivity.mainActivity != null) {
                            MainActivity.mainActivity.refreshPageData();
                        }
                        // Every registered screen, this one included, is finished before the chat
                        // screen starts.
                        finishAllActivity();
                        startActivity(intent);
                    }

                    @Override
                    public void onStart() {
                        showProgress(false);
                    }

                    @Override
                    public void onFinish() {
                        hideProgress();
                    }

                    // On failure nothing is shown; only onFinish hides the progress dialog.
                    @Override
                    public void onFailure(int b) {

                    }

                    @Override
                    public void onCallBackOb(JSONObject object) {
                        // A response without userplayid opens nothing.
                        if (!object.has("userplayid")) {
                            return;
                        }
                        Intent intent = new Intent(BaseActivity.this,
                                ChatActivity.class);
                        try {
                            // If player1_hx_username is missing, getString throws after the play
                            // id was read. Neither extra is then set, but the chat screen below
                            // still starts.
                            int playId = object.getInt("userplayid");
                            intent.putExtra("toId", object.getString("player1_hx_username"));
                            intent.putExtra("playId", playId);
                            ActionConversationManager.getInstance().getActionConversation(playId).saveLastMessage(System.currentTimeMillis());
                            // A play id on ActionDetailDb's delete list is taken off it, and the
                            // main page data is refreshed.
                            if (ActionDetailDb.getInstance()
                                    .getPlayIdDeleteList().contains(playId)) {
                                ActionDetailDb.getInstance().removePlayIdFromDeleteList(playId);
                                if (MainActivity.mainActivity != null) {
                                    MainActivity.mainActivity.refreshPageData();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        finishAllActivity();
                        startActivity(intent);
                    }
                });

    }

    /**
     * First stores the local system message through createSystemMessageForDatabase. It then builds
     * a new message from this IM user to toId, owned by toId, with imContent and status SENT, and
     * hands it to IMUtils.sendMessage.
     */
    public void sendSystemMessage(Integer playId, String toId, String content, String imContent) {
        ActionMessage msg = createSystemMessageForDatabase(playId, content);
        // 把消息发送到远程
        msg = new ActionMessage();

        msg.setPlayId(playId);
        msg.setFromId(ActionCache.getInstance().getIMUserName());
        msg.setToId(toId);
        msg.setDirect(ActionMessage.Direct.RECEIVE);
        msg.setType(ActionMessage.Type.SYSTEM);
        msg.setStatus(ActionMessage.Status.SENT);
        msg.setChatType(ActionMessage.ChatType.Chat);
        msg.setOwnerId(toId);
        msg.setMsgbody(imContent);
        msg.setWhoSpeak(ActionMessage.WhoSpeak.ME);
        // The outgoing message uses the plain device time, not the offset time that the stored
        // copy uses.
        msg.setMsgTime(new Date().getTime());
        IMUtils.sendMessage(msg);
    }


    /**
     * The message is addressed to and owned by the current IM user, gets a generated id and starts
     * in status CREATE. It is added to the conversation in memory and then saved.
     */
    public ActionMessage createSystemMessageForDatabase(Integer playId, String content) {
        ActionMessage msg = new ActionMessage();
        msg.setToId(ActionCache.getInstance().getIMUserName());
        msg.setType(ActionMessage.Type.SYSTEM);
        msg.setDirect(ActionMessage.Direct.RECEIVE);
        msg.setMsgId(SequenceIDUtils.generateID(1));
        // The cached time difference is taken off the device clock; with 1,000,500 ms local and a
        // difference of 500, the stored time is 1,000,000.
        msg.setMsgTime(System.currentTimeMillis() - ActionCache.getInstance().getDiffTime());
        msg.setStatus(ActionMessage.Status.CREATE);
        msg.setChatType(ActionMessage.ChatType.Chat);
        msg.setPlayId(playId);
        msg.setOwnerId(ActionCache.getInstance().getIMUserName());
        msg.setWhoSpeak(ActionMessage.WhoSpeak.ME);
        msg.setMsgbody(content);
        ActionConversationManager.getInstance().getActionConversation(playId).addAMessage(msg);

        ActionConversationManager.getInstance().saveMessage(msg);
        return msg;
    }

    /**
     * 权限授权成功
     */
    @Override
    public void onGetPermissionSuccess() {
        //判断存储授权成功后 走这个分支
        selectAfterCheckPermissions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results go to both helpers that exist, so camera or storage requests and audio requests
        // each get their result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionUtils != null) {
            permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (recordPermissionUtils != null) {
            recordPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }



    /**
     * Uses its own helper, and success goes to the caller's listener rather than to this activity,
     * so audio grants never open the camera.
     */
    public void requestRecordPermission(ActionPermissionUtils.OnPermissionListener onPermissionListener){

        if(recordPermissionUtils == null){
            recordPermissionUtils = new ActionPermissionUtils(this);
        }

        ArrayList<IPermission> list = new ArrayList<>();
        list.add(PermissionLists.getRecordAudioPermission());
        recordPermissionUtils.checkAndRequestPermissions(list, getString(R.string.permission_record_audio),
                onPermissionListener);
    }
}
