/*
 * Checks a server for a newer build of the app and, when one exists, shows a dialog whose main
 * button opens the download website. checkUpdateInfo sends the installed versionCode through a
 * Retrofit service and keeps the returned APK URL in apkUrl. A separate path, showDownloadDialog,
 * shows a progress dialog and streams that URL into saveFileName on a worker thread, which reports
 * through mHandler; when the stream ends, installApk asks for the install-packages permission and
 * launches the system installer through a FileProvider URI. The worker thread and the UI share
 * progress, intercept and apkUrl.
 */
package com.talrivan.newaction.update;

import tech.selretra.action.delta.config.ActionConstants;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.talrivan.newaction.apiv2.BaseResponse;
import com.talrivan.newaction.utils.PathUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import tech.selretra.action.R;

public class UpdateManager {
    /* 下载中 */
    private static final int DOWN_UPDATE = 1;

    /* 下载结束 */
    private static final int DOWN_OVER = 2;

    /* 是否有新版本*/
    private boolean haveNewVersion = false;

    /* 进度条对象 */
    private ProgressBar mProgress;

    private final Context mContext;

    private int progress;

    private Thread downLoadThread;

    /**
     * Raised only by the download dialog's cancel button; the download loop checks it before each
     * read.
     */
    private boolean intercept = false;
    String savePath;
    String saveFileName;
    TextView text;

    AppUpdateService appUpdateService;

    /**
     * Default download location, replaced by the server's url when an update is reported; the
     * download thread reads whatever value is current.
     */
    private String apkUrl = "https://downloads.example/action-universal-release.apk";

    public UpdateManager(Context context) {
        this.mContext = context;

        // The downloader writes, and the installer opens, the same file: the sdcard path plus
        // /update/Action.apk.
        savePath = PathUtil.getSdcardPath() + "/" + "update" + "/";
        saveFileName = savePath + "Action.apk";

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ActionConstants.serverUrl("http://203.0.113.10:10008/ActionAppServer/api/v1/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // The Gson converter turns the JSON reply into BaseResponse<UpdateResponseVo>.
        appUpdateService = retrofit.create(AppUpdateService.class);
    }

    public void checkUpdateInfo() {
        // Stays 0 if the package lookup fails, so the server is then asked about version 0.
        int versionCode = 0;
        try {
            PackageManager  pm = mContext.getPackageManager();
            PackageInfo info = pm.getPackageInfo(mContext.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("UpdateManager", "当前版本: " + versionCode);
        appUpdateService.update(new UpdateRequestVo(versionCode))
                .enqueue(new Callback<BaseResponse<UpdateResponseVo>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<UpdateResponseVo>> call,
                                           Response<BaseResponse<UpdateResponseVo>> response) {
                        // isSuccessful covers HTTP 2xx only; a null data field or canUpdate false
                        // then ends the check with just a log line.
                        if (response.isSuccessful()) {
                            UpdateResponseVo responseVo = response.body().data;
                            Log.e("UpdateManager", "检查更新成功" + (responseVo != null && responseVo.canUpdate));
                            if (responseVo == null || !responseVo.canUpdate) {
                                Log.i("UpdateManager", "当前版本已经是最新版本" + responseVo);
                                return;
                            }
                            // Stored before the dialog opens so any later download uses the
                            // server's URL rather than the default.
                            apkUrl = responseVo.url;
                            haveNewVersion = true;
                            showUpdateDialog(responseVo.title, responseVo.whatsNew);
                        } else {
                            Log.i("UpdateManager", "检查更新失败");
                            Log.i("UpdateManager", "" + response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<UpdateResponseVo>> call, Throwable t) {
                        // Network and conversion failures are only reported to Umeng analytics;
                        // the user sees nothing.
                        MobclickAgent.reportError(mContext, t);
                    }
                });

    }

    /**
     * appName becomes the dialog title and message its body; the positive button opens the
     * download website in whatever app handles the link.
     */
    private void showUpdateDialog(final String appName, final String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(appName);
        builder.setMessage(message);
        builder.setPositiveButton("去官网下载", (dialog, which) -> {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://downloads.example"));
            mContext.startActivity(intent);
        });
        builder.setNeutralButton("以后再说", (dialog, which) -> dialog.dismiss());
        Dialog noticeDialog = builder.create();
        noticeDialog.show();
    }

    private void showDownloadDialog() {
        // 构造软件下载对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("软件版本更新");
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.progress, null);
        mProgress = (ProgressBar) v.findViewById(R.id.progress);
        builder.setView(v);
        // Cancel only raises intercept; the worker thread stops at its next loop check.
        builder.setNegativeButton("取消", (dialog, which) -> intercept = true);

        // mProgress is assigned above before the download starts, because the handler writes to it
        // on every DOWN_UPDATE.
        builder.show();
        downloadApk();
    }

    private void downloadApk() {
        downLoadThread = new Thread(mdownApkRunnable);
        downLoadThread.start();
    }

    /**
     * Streams apkUrl into saveFileName in 1 KB reads. progress is bytes read as a percent of
     * Content-Length, for example 512000 of 1024000 bytes gives 50.
     */
    private final Runnable mdownApkRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                URL url = new URL(apkUrl);

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                int length = conn.getContentLength();
                InputStream ins = conn.getInputStream();

                File file = new File(savePath);
                if (!file.exists()) {
                    // mkdir creates only the final update directory, so the sdcard path above it
                    // must already exist.
                    file.mkdir();
                }
                File ApkFile = new File(saveFileName);
                FileOutputStream fos = new FileOutputStream(ApkFile);
                int count = 0;

                byte[] buf = new byte[1024];
                // Each pass posts DOWN_UPDATE; a read returning -1 marks the end of the stream,
                // posts DOWN_OVER and breaks before anything is written. Leaving through intercept
                // posts no DOWN_OVER, so no install starts and the partial file stays on disk.
                while (!intercept) {
                    int numread = ins.read(buf);
                    count += numread;
                    progress = (int) (((float) count / length) * 100);

                    mHandler.sendEmptyMessage(DOWN_UPDATE);
                    if (numread <= 0) {
                        mHandler.sendEmptyMessage(DOWN_OVER);
                        break;
                    }
                    fos.write(buf, 0, numread);
                }

                fos.close();
                ins.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The no-argument Handler binds to the looper of the thread that constructs UpdateManager, so
     * messages from the download thread are handled on that thread.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE:
                    mProgress.setProgress(progress);
                    break;
                case DOWN_OVER:
                    // Installation is triggered here once the worker has posted DOWN_OVER.
                    installApk(mContext, new File(saveFileName));
                    break;
            }
        }
    };

    /**
     * 获取安装App的意图
     */
    public static Intent getInstallAppIntent(Context context, File file) {
        // Builds the install intent on a content URI from the app's package-name.fileprovider
        // authority, since Android 7 and later reject file URIs passed to other apps; it returns
        // null if the provider cannot map the file, for example one outside its configured paths.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Replaces the flags set just above; the read grant lets the installer open the
            // content URI.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(
                    context, context.getApplicationContext().getPackageName() + ".fileprovider", file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            return intent;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 安装App
     */
    public static boolean installApk(Context context, File file) {
        // The permission request completes later, so the returned true only means the request was
        // made, not that installation began.
        XXPermissions.with(context)
          .permission(PermissionLists.getRequestInstallPackagesPermission())
          .request((grantedList, deniedList) -> {
            // Only the install-packages permission is requested, so the grant list must hold
            // exactly that one entry.
            if (grantedList.size() != 1 
            || !grantedList.contains(PermissionLists.getRequestInstallPackagesPermission())) {
              Toast.makeText(context, "请授权 Action 安装新版的自己，喵~", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent;
            try {
                intent = UpdateManager.getInstallAppIntent(context, file);
                // The installer is started only when some activity resolves the intent; otherwise
                // nothing happens.
                if (context.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
          });
        return true;
    }

}
