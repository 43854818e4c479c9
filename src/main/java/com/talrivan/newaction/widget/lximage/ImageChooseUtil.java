/*
 * Keeps one shared store of the device's JPEG and PNG images read from MediaStore, a folder
 * summary built from them, the app's own photo list and the current selection. getImages(Context)
 * fills images and mImageFloders, while the overload taking a folder name only returns a fresh
 * list. setMyPhotos and refreshList copy checked state from checkedPhotos onto the app list by
 * equals, so selection changes through addCheckedPhotos and delCheckedPhotos show up on the app
 * list after refreshList. clear resets both lists.
 */
package com.talrivan.newaction.widget.lximage;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

public class ImageChooseUtil {
    /**
     * 图片文件夹列表
     */
    public List<LXImgeModel> mImageFloders = new ArrayList<>();
    /**
     * Replaced by each call to getImages(Context); the overload with a folder name leaves it
     * alone.
     */
    public List<LXImageModel> images = new ArrayList<>();
    private static ImageChooseUtil instance;
    /**
     * App photo list, created lazily by getMyPhotos and set back to null by clear.
     */
    private List<LXImageModel> listImagel;

    /**
     * Double-checked creation of the one shared instance, whose lists persist as long as it does.
     */
    public static ImageChooseUtil getInstance() {
        if (instance == null) {
            synchronized (ImageChooseUtil.class) {
                if (instance == null) {
                    instance = new ImageChooseUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Lower-casing lets names such as A.JPG pass, and File.length() is 0 for both empty and
     * missing files, so both are rejected.
     */
    private final FileFilter filefiter = pathname -> {
        String fName = pathname.getName().toLowerCase();
        // 三种格式
        return (fName.endsWith(".png") || fName.endsWith(".jpg") || fName.endsWith(".jpeg"))
                // 过滤0大小的图片
                && pathname.length() != 0;
    };

    /**
     * 获取相对路径包含指定目录名的图片
     */
    public List<LXImageModel> getImages(Context context, String appFolder) {
        List<LXImageModel> images = new ArrayList<>();
        String[] projection = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.RELATIVE_PATH
        };
        // Matches either MIME type and any relative path containing the folder name, e.g.
        // appFolder Pictures/Demo becomes the pattern %Pictures/Demo%.
        String selection = MediaStore.Images.Media.MIME_TYPE + " IN (?, ?) AND " +
                MediaStore.Images.Media.RELATIVE_PATH + " LIKE ?";
        String[] selectionArgs = new String[]{
                "image/jpeg", "image/png",
                "%" + appFolder + "%"
        };
        try (Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                null
        )) {
            if (cursor != null && cursor.moveToFirst()) {
                int pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.RELATIVE_PATH);
                int lastModifyColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED);
                do {
                    final LXImageModel imageModel = new LXImageModel();
                    // Joins directory and file name, e.g. DCIM/Camera/ plus a.jpg gives
                    // DCIM/Camera/a.jpg, a path relative to the storage volume rather than an
                    // absolute one.
                    String path = cursor.getString(pathColumn) +
                            cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                    imageModel.setPath(path);
                    // DATE_MODIFIED is in seconds, so it is scaled to milliseconds to match
                    // File.lastModified, e.g. 5 becomes 5000.
                    imageModel.setLastModify(cursor.getLong(lastModifyColumn) * 1000);
                    images.add(imageModel);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // On any failure the error is reported and the images read so far are returned.
            MobclickAgent.reportError(context, e);
            e.printStackTrace();
        }
        return images;
    }

    /**
     * 获取手机里所有的图片
     */
    public List<LXImageModel> getImages(Context context) {
        // 临时的辅助类，用于防止同一个文件夹的多次扫描
        HashSet<String> mDirPaths = new HashSet<>();
        List<LXImgeModel> listImageFolder = new ArrayList<>();
        images = new ArrayList<>();
        // 扫描图片
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = context.getContentResolver();
        // 只查询jpeg和png的图片
        Cursor mCursor = mContentResolver.query(mImageUri, null,
                MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=?", new String[]{
                        "image/jpeg", "image/png"},
                MediaStore.Images.Media.DATE_MODIFIED);

        if (mCursor == null) {
            // 扫描失败
            return images;
        }
        // Rows arrive oldest first because the query orders by DATE_MODIFIED ascending, and the
        // _data column is present because a null projection returns every column.
        while (mCursor.moveToNext()) {
            String path = mCursor.getString(mCursor.getColumnIndex("_data"));
            // A null path ends the whole scan, not just this row.
            if (path == null) {
                break;
            }

            if (new File(path).length() == 0) {
                continue;
            }
            final LXImageModel imageModel = new LXImageModel();
            imageModel.setPath(path);
            imageModel.setLastModify(new File(path).lastModified());
            images.add(imageModel);
            File parentFile = new File(path).getParentFile();

            if (parentFile == null) {
                continue;
            }

            String dirPath = parentFile.getAbsolutePath();
            if (dirPath == null) {
                break;
            }
            LXImgeModel imageFloder = null;
            // 利用一个HashSet防止多次扫描同一个文件夹，不加这个判断，图片多起来还是相当恐怖的~~
            if (mDirPaths.contains(dirPath)) {
                continue;
            } else {
                mDirPaths.add(dirPath);
                // 初始化imageFloder
                imageFloder = new LXImgeModel();
                imageFloder.setPath(dirPath);


            }
            int picSize;
            parentFile = new File(dirPath);
            // A folder is listed only on the first image seen from it; a folder with no matching
            // files is still marked as seen and never gets an entry.
            File[] files = parentFile.listFiles(filefiter);
            if (files == null || files.length == 0) {
                continue;
            }
            picSize = files.length;


            imageFloder.setCount(picSize);

            // The cover is the last entry listFiles returns, an order the platform does not
            // define.
            imageFloder.setLatestPath(files[picSize - 1].getAbsolutePath());
            imageFloder.setName(parentFile.getName());
            listImageFolder.add(imageFloder);


        }

        mCursor.close();

        // With images oldest first, the last one is the newest, so the leading all-pictures entry
        // uses it as cover and starts checked; it is added only when at least one image was found.
        if (images.size() > 0) {
            // 给图片赋默认取前面的值
            LXImgeModel allImageFolder = new LXImgeModel();
            allImageFolder.setName("所有图片");
            allImageFolder.setLatestPath(images.get(images.size() - 1).getPath());
            allImageFolder.setChecked(true);
            listImageFolder.add(0, allImageFolder);
        }

        mImageFloders = listImageFolder;

        return images;
    }

    // 本应用使用的全部图片列表
    public List<LXImageModel> getMyPhotos() {
        if (listImagel == null) {
            listImagel = new ArrayList<>();
        }
        return listImagel;
    }

    public void setMyPhotos(List<LXImageModel> appImages) {
        // Creates the list when getMyPhotos hasn't yet, or after clear. The new photos inherit
        // their checked state from the current selection by equals.
        getMyPhotos().clear();
        listImagel.addAll(appImages);
        // Only sets flags to true; a photo that arrives already flagged stays flagged even when it
        // is not selected.
        if (getCheckedPhotos().size() > 0) {
            for (LXImageModel c : getCheckedPhotos()) {
                for (LXImageModel m : listImagel) {
                    if (m.equals(c)) {
                        m.setChecked(true);
                        break;
                    }
                }
            }

        }
        sortMyPhotos();
    }

    /**
     * Empties and drops both lists. Afterwards the getters recreate empty lists.
     */
    public void clear() {
        // Clearing in place also empties the list for anyone still holding the old reference.
        getMyPhotos().clear();
        listImagel = null;
        getCheckedPhotos().clear();
        checkedPhotos = null;
    }

    /**
     * Resets every app photo's flag, then sets it only where an equal entry is selected; the cost
     * grows with app photos times selected ones.
     */
    public void refreshList() {
        for (LXImageModel m : getMyPhotos()) {
            m.setChecked(false);
            for (LXImageModel c : getCheckedPhotos()) {
                if (m.equals(c)) {
                    m.setChecked(true);
                    break;
                }
            }
        }
    }

    private void sortMyPhotos() {
        // listImagel is non-null here because setMyPhotos created it through getMyPhotos. The
        // property applies to the whole process, and a sort exception is only printed, leaving the
        // order undetermined.
        if (listImagel.size() > 1) {
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");//使用归并排序
            try {
                Collections.sort(listImagel, new FileComparator());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class FileComparator implements Comparator<LXImageModel> {

        @Override
        public int compare(LXImageModel o1, LXImageModel o2) {
            // Newest first. Equal timestamps return 0, so ties keep their order.
            return Long.compare(o2.getLastModify(), o1.getLastModify());
        }
    }

    // 当前选择了的图片
    private ArrayList<LXImageModel> checkedPhotos;

    /**
     * No duplicate check, so adding an equal model twice stores two entries.
     */
    public void addCheckedPhotos(LXImageModel model) {
        model.setChecked(true);
        getCheckedPhotos().add(model);
    }

    public void delCheckedPhotos(LXImageModel model) {
        model.setChecked(false);
        // Removes only the first equal entry; breaking right after remove ends the loop before the
        // iterator would throw ConcurrentModificationException.
        for (LXImageModel c : getCheckedPhotos()) {
            if (c.equals(model)) {
                getCheckedPhotos().remove(c);
                break;
            }
        }
    }

    public ArrayList<LXImageModel> getCheckedPhotos() {
        if (checkedPhotos == null) {
            checkedPhotos = new ArrayList<>();
        }
        return checkedPhotos;
    }

    /**
     * e.g. max 9 returns true at 9 selected and above.
     */
    public boolean isCheckedMax(int max) {
        // checkedPhotos is created lazily only by getCheckedPhotos, so go through it.
        return getCheckedPhotos().size() >= max;
    }
}
