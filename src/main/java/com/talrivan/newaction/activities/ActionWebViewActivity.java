/*
 * Shows a URL from the "url" extra in a WebView, with a title bar set from the "title" extra. With
 * the "window" extra, a share button is added, and every link the page navigates to opens in a new
 * instance of this activity instead of loading in place. With "drama_name", a close button is
 * added, and images can be saved into the temp folder, either by long press or automatically for
 * certain download links; the name is built from drama_name and a timestamp, and the path is
 * checked to lie inside that folder. Back first walks the WebView history and leaves only when
 * there is none.
 */
package com.talrivan.newaction.activities;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.utils.ActionDiskCacheSaver;
import com.talrivan.newaction.utils.ActionUtils;
import com.talrivan.newaction.utils.PathUtil;
import com.talrivan.newaction.widget.dialog.ActionDialog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import tech.selretra.action.R;

public class ActionWebViewActivity extends BaseActivity {
    private static final int REQUEST_OPEN_WITH = 501;

    private final Handler mHandler = new Handler();

    private WebView webView;
    private String urlString;
    private String title = "";
    private boolean window;
    /**
     * Null unless the extra is given; savePicToSDCard also uses it from the long-press path, where
     * a null value puts the word null into the file name.
     */
    private String drama_name = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview);
        title = getIntent().getStringExtra("title");
        window = getIntent().getBooleanExtra("window", false);
        initTitlebar(title);

        if(getIntent().hasExtra("drama_name")){
            drama_name = getIntent().getStringExtra("drama_name");
            // The title bar back button goes through onBackPressed, so it steps back through web
            // history, while the close button leaves at once.
            btn_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            initRightTitle(R.string.close, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        if (window) {
            initRightBtn(R.drawable.icon_share);
            initMoreClickListner(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActionUtils.showShare(ActionWebViewActivity.this);
                }
            });
        }
        initView();
    }

    private void initView() {
        urlString = getIntent().getStringExtra("url");
        webView = findViewById(R.id.webView);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        WebSettings webSettings = webView.getSettings();
        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript。
        webSettings.setJavaScriptEnabled(true);
        // An HTTPS page will not load HTTP subresources.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        //是否不加载网页上的图片
        webSettings.setBlockNetworkImage(false);
        webSettings.setUseWideViewPort(true);

        // Remote WebView debugging is on only for debuggable builds.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Describes what was under the last touch; for the two image types, getExtra holds
                // the image URL.
                final WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                // 如果是图片类型或者是带有图片链接的类型
                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                        hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    // 弹出保存图片的对话框
                    ActionDialog dialog = new ActionDialog(ActionWebViewActivity.this);
                    dialog.setBigTitle(R.string.issue)
                            .setContentRes(ActionWebViewActivity.this.getString(R.string.save_pic_to_sdcard))
                            .setCancelClickListener(R.string.quit_action, null)
                            .setOkClickListener(R.string.save, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    savePicToSDCard(hitTestResult.getExtra());
                                }
                            });
                }
                // Always consumes the long press, so the default WebView long-press behaviour
                // never runs, even on non-image content.
                return true;
            }
        });


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shown on every page start and hidden in onPageFinished.
                showProgress(R.string.loading_msg);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //带剧本名时，百度下载的图片链接直接保存
                if (drama_name != null) {
                    // For example, a link containing "baidu" and "download" and ending in ".png"
                    // is saved; ".jpeg" or a query string after the extension does not match.
                    // Saving does not stop the navigation itself.
                    if (url.contains("baidu") && url.contains("download")) {
                        if (url.endsWith(".png") || url.endsWith(".jpg")) {
                            savePicToSDCard(url);
                        }
                    }
                }
                if (window) {
                    Intent intent = new Intent(ActionWebViewActivity.this, ActionWebViewActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", getString(R.string.detail));
                    startActivity(intent);
                }
                // true stops this WebView from loading the URL because the new activity opened
                // above will load it; false lets this WebView load it in place.
                return window;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideProgress();
            }
        });
        webView.loadUrl(urlString);
    }

    private void savePicToSDCard(String picUrl){
        // Second resolution, so two saves within the same second get the same path.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String date = sdf.format(new Date());
        final String path = PathUtil.getFolderPathOfTemp() + drama_name+"_" + date + ".jpg";
        // A drama_name containing "../" can resolve outside the temp folder, and then the save is
        // dropped.
        if (!isInsideTempFolder(path)) {
            return;
        }

        // Passes both a ".bak" sibling path and the final path to the downloader; failures are not
        // reported to the user.
        ActionDiskCacheSaver.getInstance().downloadFile(picUrl, new ActionRequestCallback() {
            @Override
            public void onSuccess() {
                // Moves to the UI thread because savePicSuccess shows a toast.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        savePicSuccess(path);
                    }
                });
            }

            @Override
            public void onFailure(int code) {

            }
        }, path + ".bak", path);
    }

    /**
     * getCanonicalPath resolves ".." and symbolic links before the prefix test; the trailing
     * separator keeps a sibling such as "/x/temp2" from matching base "/x/temp". For example,
     * "/x/temp/../a.jpg" becomes "/x/a.jpg" and fails. An IOException counts as outside.
     */
    private static boolean isInsideTempFolder(String path) {
        try {
            String base = new File(PathUtil.getFolderPathOfTemp()).getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return new File(path).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    private void savePicSuccess(String imgPath){
        // Asks the media scanner to index the new file so that galleries can list it.
        Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        Uri contentUri = Uri.parse("file://" + imgPath);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
        ToastUtils.makeToast(R.string.image_has_saved);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            // Switches to LOAD_NO_CACHE before going back; the mode stays set for later loads as
            // well.
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key while web history exists, so onBackPressed is reached only once
        // there is none.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
