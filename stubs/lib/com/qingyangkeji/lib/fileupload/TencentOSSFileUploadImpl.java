// Stand-in for the qingyangkeji file-upload library's TencentOSSFileUploadImpl (a vendor library
// no registry serves; not the library, and it does not talk to any object storage). Written from
// the app's calls: it hands the file to the app's server by HTTP POST (multipart) and takes the
// URL the server answers.
package com.qingyangkeji.lib.fileupload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.talrivan.newaction.config.ActionConstant;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Upload: POST {@link #uploadUrl()} as multipart/form-data with the part "file" (the file, under
 * its own name) and, when a folder is given, the part "dir". The server answers JSON
 * {"code":…, "message":…, "data":{"url":"&lt;address of the stored file&gt;"}}; a 2xx answer
 * without data.url counts as failed.
 */
public class TencentOSSFileUploadImpl implements IFileUpload {

    /** System property that overrides the upload address. */
    public static final String UPLOAD_URL_PROPERTY = "action.upload.url";

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    /** The property's value, else the app's service URL (itself moved by the server setting) + "upload". */
    static String uploadUrl() {
        return System.getProperty(UPLOAD_URL_PROPERTY, ActionConstant.SERVICE_URL + "upload");
    }

    /** Nothing to set up: the address comes from {@link #uploadUrl()}. */
    @Override
    public void init(Context context) {
    }

    @Override
    public void upload(PhotoVO photoVO, String dir, OneFileUploadCallBack callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            try {
                photoVO.setRemoteUrl(send(photoVO, dir));
                main.post(() -> callBack.onFilUploadSuccess(photoVO));
            } catch (ClientException e) {
                main.post(() -> callBack.onFileUploadFailed(e, null));
            } catch (ServiceException e) {
                main.post(() -> callBack.onFileUploadFailed(null, e));
            }
        });
    }

    @Override
    public void uploadFileList(List<PhotoVO> photoVOList, String dir, FileListUploadCallBack callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        final List<PhotoVO> photos = new ArrayList<>(photoVOList);
        EXECUTOR.execute(() -> {
            List<PhotoVO> uploaded = new ArrayList<>();
            for (PhotoVO photo : photos) {
                try {
                    photo.setRemoteUrl(send(photo, dir));
                    uploaded.add(photo);
                } catch (ClientException | ServiceException ignored) {
                    // left out of the uploaded list
                }
            }
            main.post(() -> callBack.onFileListUploaded(uploaded));
        });
    }

    /** Sends one file and returns the URL the server answered. */
    private static String send(PhotoVO photoVO, String dir) throws ClientException, ServiceException {
        String path = photoVO.getLocalMedia().getCompressPath();
        if (TextUtils.isEmpty(path)) path = photoVO.getLocalMedia().getPath();
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            throw new ClientException("no file to upload: " + path);
        }
        File file = new File(path);
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(file, OCTET_STREAM));
        if (dir != null) body.addFormDataPart("dir", dir);
        Request request = new Request.Builder().url(uploadUrl()).post(body.build()).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            String text = response.body().string();
            if (!response.isSuccessful()) {
                throw new ServiceException(response.code(), response.message(), null, null, null, text);
            }
            JSONObject data = new JSONObject(text).optJSONObject("data");
            String url = data == null ? null : data.optString("url", null);
            if (TextUtils.isEmpty(url)) throw new ClientException("no url in the answer: " + text);
            return url;
        } catch (IOException | JSONException e) {
            throw new ClientException(e);
        }
    }
}
