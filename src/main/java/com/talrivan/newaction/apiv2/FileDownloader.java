/*
 * Downloads a URL with OkHttp, writes the body to a temporary file and then renames that file to
 * the final path, reporting through an optional ActionRequestCallback. The request runs
 * asynchronously. onStart fires on the calling thread, while onSuccess or onFailure, each followed
 * by onFinish, fire on OkHttp's callback thread. A second writer stores a stream in the shared
 * Downloads collection through MediaStore.
 */
package com.talrivan.newaction.apiv2;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.talrivan.newaction.api.ActionRequestCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloader {
    
    private static final String TAG="FileDownloader";
    private OkHttpClient mClient;
    /**
     * Used only by the MediaStore writer to reach the content resolver.
     */
    private Context mContext;
    
    public FileDownloader(Context context) {
        mClient=new OkHttpClient();
        mContext=context;
    }
    
    /**
     * callback may be null; the download still runs, but nothing is reported.
     */
    public void downloadFile(final String url,ActionRequestCallback callback,String tempPath,String newpath){
        if (callback!=null){
            callback.onStart();
        }
        Request request=new Request.Builder()
                .url(url)
                .build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback!=null){
                    // A network error has no HTTP status, so -1 is reported; the same code is used
                    // when saving fails.
                    callback.onFailure(-1);
                    callback.onFinish();
                }
            }
            
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.e(TAG, "收到请求");
                if (!response.isSuccessful()){
                    if (callback!=null){
                        Log.e(TAG, "请求失败");
                        // A non-2xx reply passes its HTTP status, for example 404, and skips
                        // saving.
                        callback.onFailure(response.code());
                        callback.onFinish();
                    }
                    return;
                }
                Log.e(TAG, "请求成功");
                InputStream inputStream = response.body().byteStream();
                try {
                    saveFileToInternalStorage(inputStream,tempPath,newpath);
                    Log.e(TAG, "保存成功");
                    if (callback!=null){
                        callback.onSuccess();
                        callback.onFinish();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e(TAG, "保存失败");
                    if (callback!=null){
                        callback.onFailure(-1);
                        callback.onFinish();
                    }
                }finally {
                    // The body stream is closed on both the success path and the save-failure
                    // path.
                    inputStream.close();
                }
            }
        });
    }
    
    private void saveFileToInternalStorage(InputStream inputStream, String tempPath,String newPath) throws IOException{
        File tempFile=new File(tempPath);
        File newFile=new File(newPath);
        // Writing to tempPath first means newPath appears only once the full body is on disk;
        // try-with-resources closes the file before the rename.
        try (FileOutputStream outputStream=new FileOutputStream(tempFile)){
            byte[] buffer=new byte[2048];
            int bytesRead;
            // read returns -1 at end of stream and otherwise the number of bytes filled, at most
            // 2048, so only that many are written.
            while ((bytesRead=inputStream.read(buffer))!=-1){
                outputStream.write(buffer,0,bytesRead);
            }
        }
        tempFile.renameTo(newFile);
    }
    
    private void saveFileToExternalStorage(InputStream inputStream, String path) throws IOException{
        ContentValues contentValues=new ContentValues();
        // Only the last path segment is kept, so /x/y/report.pdf gives report.pdf, and the entry
        // is placed under the Downloads folder.
        String fileName = new File(path).getName();
        contentValues.put(MediaStore.Downloads.DISPLAY_NAME, fileName);
        contentValues.put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
        contentValues.put(MediaStore.Downloads.MIME_TYPE, "application/octet-stream"); // 可根据实际文件类型设置
    
        Uri uri = mContext.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues);
        // If the resolver refuses the insert, the stream is left unread and nothing is written.
        if (uri != null) {
            try (OutputStream outputStream = mContext.getContentResolver().openOutputStream(uri)) {
                byte[] buffer = new byte[2048];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
            }
        }
    }
    
}
