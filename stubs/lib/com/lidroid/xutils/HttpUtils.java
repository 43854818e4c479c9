// Stand-in for lidroid xUtils 2's com.lidroid.xutils.HttpUtils (not the library; no registry serves
// xUtils 2). Written from the app's calls: file downloads with OkHttp on a background thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * Downloads url into the file target (its folder is created). With autoResume an existing
     * partial file is continued with a Range request; with autoRename the file takes the name the
     * server gives in Content-Disposition. The callback runs on the main thread.
     */
    public void download(final String url, final String target, final boolean autoResume,
                         final boolean autoRename, final RequestCallBack<File> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        // In this stub, the callback receives only onSuccess or onFailure. xUtils 2 also calls
        // onStart and reports progress through onLoading, and its download returns an HttpHandler
        // that can stop the transfer. Here nothing is returned.
        EXECUTOR.execute(() -> {
            try {
                File file = fetch(url, new File(target), autoResume, autoRename);
                main.post(() -> callBack.onSuccess(new ResponseInfo<>(file)));
            } catch (HttpException e) {
                main.post(() -> callBack.onFailure(e, e.getMessage()));
            } catch (IOException | RuntimeException e) {
                HttpException error = new HttpException(e);
                main.post(() -> callBack.onFailure(error, e.getMessage()));
            }
        });
    }

    private static File fetch(String url, File file, boolean autoResume, boolean autoRename)
            throws IOException, HttpException {
        File folder = file.getParentFile();
        if (folder != null) folder.mkdirs();
        long have = autoResume && file.isFile() ? file.length() : 0;
        Request.Builder request = new Request.Builder().url(url);
        if (have > 0) request.header("Range", "bytes=" + have + "-");
        try (Response response = CLIENT.newCall(request.build()).execute()) {
            // 416 on a resume: the file already holds every byte there is.
            if (have > 0 && response.code() == 416) return file;
            if (!response.isSuccessful()) {
                throw new HttpException(response.code() + " " + response.message() + ": " + url);
            }
            boolean append = have > 0 && response.code() == 206;
            try (InputStream in = response.body().byteStream();
                 OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            if (autoRename) {
                String name = fileName(response.header("Content-Disposition"));
                File renamed = name == null ? null : new File(file.getParentFile(), name);
                if (renamed != null && file.renameTo(renamed)) return renamed;
            }
        }
        return file;
    }

    /** The filename parameter of a Content-Disposition header, or null. */
    private static String fileName(String disposition) {
        if (disposition == null) return null;
        int at = disposition.indexOf("filename=");
        if (at < 0) return null;
        String name = disposition.substring(at + "filename=".length()).split(";")[0].trim();
        name = name.replace("\"", "");
        name = name.substring(name.lastIndexOf('/') + 1);
        return name.isEmpty() ? null : name;
    }
}
