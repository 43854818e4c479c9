/*
 * Renders every row of a ListView's adapter off-screen and saves the result as JPEG screenshots,
 * then hands the saved path to a callback. Each row is built fresh with adapter.getView, measured
 * at the cached screen width with unbounded height, drawn into its own bitmap, and copied onto a
 * page canvas at a running offset with the list's divider height between rows. More than ten rows
 * with splitting requested gives pages of up to ten rows, each its own file; otherwise one tall
 * image is made. The path and hasSaved fields carry state between calls, so once a save finishes,
 * later calls only return the stored path.
 */
package com.talrivan.newaction.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.im.ContextUtilsKt;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.models.ActionDetailModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import tech.selretra.action.R;

public class ScreenListViewShotUtil {
    /**
     * Absolute path of the last JPEG written, or null before any save or when writing failed; in
     * split mode it ends up holding the final page's file.
     */
    private String path;
    /**
     * Set only after a complete save; while true, saveScreenshotOfStory skips rendering and
     * returns path straight away.
     */
    public boolean hasSaved = false;

    private File getSystemPicturesDirectory() {
        // 获取应用的文件目录中的 Pictures 目录
        return ContextUtilsKt.getAppContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    /**
     * True only when external storage reports the mounted state, meaning it can be read and
     * written.
     */
    public static boolean checkSdCard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Walks down through ContextWrapper layers via getBaseContext until it reaches an Activity;
     * null when the chain ends at any other kind of Context.
     */
    private static Activity scanForActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return scanForActivity(((ContextWrapper) context).getBaseContext());
        }

        return null;
    }

    public void saveScreenshotOfStory(boolean hasFooter, boolean hasHeader, Context context, ListView listView, ActionDetailModel bean, boolean isSplit, ActionRequestCallback mActionRequestCallback) {
        if (hasSaved) {
            mActionRequestCallback.onCallBack(path);
            return;
        }
        int width = ActionCache.getInstance().getScreenWidth();
        ListAdapter adapter = listView.getAdapter();
        // An empty adapter calls back with the current path, possibly null, and draws nothing,
        // since a zero-height bitmap cannot be created.
        int itemcount = adapter.getCount();
        if (itemcount == 0) {
            mActionRequestCallback.onCallBack(path);
            return;
        }

        // Ten rows or fewer always become a single image, whatever isSplit says.
        if (itemcount <= 10) {
            isSplit = false;
        }
        List<View> itemViews = new ArrayList<>(itemcount);
        int totalHeight = 0;
        for (int i = 0; i < itemcount; i++) {
            // A null convertView makes the adapter build a new row view each time; measuring its
            // height as UNSPECIFIED yields the row's natural height.
            View itemView = adapter.getView(i, null, listView);
            itemView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            itemViews.add(itemView);
            totalHeight = totalHeight + itemView.getMeasuredHeight() + listView.getDividerHeight();
        }

        // One divider was added after every row, so the trailing one is removed: three rows of 100
        // px with a 2 px divider give 3 × 102 − 2 = 304.
        totalHeight = totalHeight - listView.getDividerHeight();

        if (!isSplit) {
            Bitmap bitmap = Bitmap.createBitmap(width, totalHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(context.getResources().getColor(R.color.color_background));//得到画布颜色
            int dividerHeight = listView.getDividerHeight();
            Rect rect = new Rect(0, 0, width, totalHeight);
            int height = 0;
            for (int i = 0; i < itemViews.size(); i++) {
                View view = itemViews.get(i);
                Bitmap bitmap1 = null;
                int currentHeight = view.getMeasuredHeight();
                // With a footer, the last row is replaced by a blank View that viewToBitmap sizes
                // to space_m, then stretched into the footer row's measured slot, so only the
                // background color shows there.
                if (i == itemViews.size() - 1 && hasFooter) {
                    bitmap1 = viewToBitmap(new View(context), width, -1, false);
                } else {
                    if (hasHeader) {
                        // 如果有 header
                        if (i == itemViews.size() - 1 || i == 0 || (i == 1 && hasHeader)) {
                            //最后 一个也是第一个，都不需要测量
                            bitmap1 = viewToBitmap(view, width, currentHeight, false);
                        } else {
                            bitmap1 = viewToBitmap(view, width, currentHeight);
                        }
                    } else {
                        // 没有 header
                        if (i == itemViews.size() - 1 || i == 0 || (i == 1 && hasFooter)) {
                            bitmap1 = viewToBitmap(view, width, currentHeight, false);
                        } else {
                            bitmap1 = viewToBitmap(view, width, currentHeight);
                        }
                    }
                }
                // The destination rect starts at the running offset and is as tall as the row's
                // measured height, so drawBitmap scales the row bitmap to fit it.
                rect.top = height;
                rect.bottom = rect.top+currentHeight;
                // A null bitmap means viewToBitmap ran out of memory; the offset is not advanced,
                // so the next row is drawn into this row's slot.
                if (bitmap1 != null) {
                    Rect rectSrc1 = new Rect(0, 0, bitmap1.getWidth(), bitmap1.getHeight());
                    canvas.drawBitmap(bitmap1, rectSrc1, rect, null);
                    height = rect.bottom + dividerHeight;
                } else {
                    // 图片过大
                    Toast.makeText(context, R.string.non_exception, Toast.LENGTH_SHORT).show();
                }
            }
            canvas.save();
            canvas.restore();
            String imageName = getSavedImageName(bean);
            // The callback still runs if the file write failed, receiving null.
            path = saveImageFile(bitmap, imageName);
            ActionUtils.saveImageToGallery(context, bitmap);
            mActionRequestCallback.onCallBack(path);
            hasSaved = true;
        } else {
            saveScreenshotOfStorySplit(hasFooter, hasHeader, context, listView, bean, mActionRequestCallback);
        }
    }

    /**
     * Toast is posted through runOnUiThread, so it appears on the UI thread whatever thread calls
     * this.
     */
    private void saveScreenshotOfStorySplit(boolean hasFooter, boolean hasHeader, Context context, ListView listView, ActionDetailModel bean, ActionRequestCallback mActionRequestCallback) {
        int itemcount = listView.getAdapter().getCount();
        Activity activity = scanForActivity(context);
        if (activity != null) {
            activity.runOnUiThread(() -> ToastUtils.makeToast("文字内容太多，我们将会拆成多图截取图片，请耐心等待"));
        }
        // Ceiling division: 25 rows give 3 pages covering rows 0–10, 10–20 and 20–25, with the end
        // index exclusive.
        int page = itemcount % 10 == 0 ? itemcount / 10 : itemcount / 10 + 1;
        for (int i = 0; i < page; i++) {
            int from = i * 10;
            int to = Math.min((i + 1) * 10, itemcount);
            // Only page 0 is treated as first and only the final page as last; splitting needs at
            // least 11 rows, so there are at least two pages and both flags never apply to the
            // same page.
            if (i == 0) {
                // 第一页
                saveBitmaps(true, false, from, to, hasFooter, hasHeader, context, listView, bean, i, mActionRequestCallback);
            } else {
                saveBitmaps(false, i == page - 1, from, to, hasFooter, hasHeader, context, listView, bean, i, mActionRequestCallback);
            }
        }
        // The callback fires once, after all pages, with the last page's path.
        mActionRequestCallback.onCallBack(path);
        hasSaved = true;
    }

    /**
     * Same rendering as the single-image branch, limited to rows from (inclusive) to to
     * (exclusive); the first-row, second-row and footer cases apply only on the first or last
     * page, and the file name gets a "-" plus the page index.
     */
    private Bitmap saveBitmaps(boolean isFirst, boolean isLast, int from, int to, boolean hasFooter, boolean hasHeader, Context context, ListView listView, ActionDetailModel bean, int i, ActionRequestCallback mActionRequestCallback) {
        int width = ActionCache.getInstance().getScreenWidth();
        ListAdapter adapter = listView.getAdapter();
        List<View> itemViews = new ArrayList<>();
        int totalHeight = 0;
        Log.d("okhttp", "from--" + from + "to---" + to);
        for (int j = from; j < to; j++) {
            View itemView = adapter.getView(j, null, listView);
            itemView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            itemViews.add(itemView);
            totalHeight = totalHeight + itemView.getMeasuredHeight() + listView.getDividerHeight();
        }

        totalHeight = totalHeight - listView.getDividerHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, totalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(context.getColor(R.color.color_background));//得到画布颜色
        int dividerHeight = listView.getDividerHeight();
        Rect rect = new Rect(0, 0, width, totalHeight);
        int height = 0;
        for (int k = 0; k < itemViews.size(); k++) {
            View view = itemViews.get(k);
            Bitmap bitmap1 = null;
            int currentHeight = view.getMeasuredHeight();
            // The blank footer replaces only the very last row of the last page.
            if (k == itemViews.size() - 1 && hasFooter && isLast) {
                bitmap1 = viewToBitmap(new View(context), width, -1, false);
            } else {
                if (hasHeader) {
                    // 如果有 header
                    if ((k == itemViews.size() - 1 && isLast) || (k == 0 && isFirst) || (k == 1 && isFirst && hasHeader)) {
                        //最后 一个也是第一个，都不需要测量
                        bitmap1 = viewToBitmap(view, width, currentHeight, false);
                    } else {
                        bitmap1 = viewToBitmap(view, width, currentHeight);
                    }
                } else {
                    if ((k == itemViews.size() - 1 && isLast) || (k == 0 && isFirst) || (k == 1 && isFirst && hasFooter)) {
                        bitmap1 = viewToBitmap(view, width, currentHeight, false);
                    } else {
                        bitmap1 = viewToBitmap(view, width, currentHeight);
                    }
                }


            }
            rect.top = height;
            rect.bottom = rect.top+currentHeight;
            // Unlike the single-image branch, a row that ran out of memory is skipped here without
            // a toast.
            if (bitmap1 != null) {
                Rect rectSrc1 = new Rect(0, 0, bitmap1.getWidth(), bitmap1.getHeight());
                canvas.drawBitmap(bitmap1, rectSrc1, rect, null);
                height = rect.bottom + dividerHeight;
            }
        }
        canvas.save();
        canvas.restore();
        String  imageName = getSavedImageName(bean);
        imageName = imageName + "-" + i;
        // Each page overwrites path, so after the loop it points at the last page written.
        path = saveImageFile(bitmap, imageName);
        ActionUtils.saveImageToGallery(context, bitmap);
        return bitmap;
    }

    /**
     * Writes the image as imageName.jpg into the app's Pictures folder and returns its path, or
     * null when it can't be written. Of a split screenshot, the last page's path is kept.
     */
    private String saveImageFile(Bitmap bitmap, String imageName) {
        // A file that already has this name is replaced, because FileOutputStream truncates it.
        File file = new File(getSystemPicturesDirectory(), imageName + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG quality 90; try-with-resources closes the stream on both success and failure.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Produces actionName_meRolename_ followed by the four-digit year and two-digit month, day,
     * hour, minute and second, in the device's local time.
     */
    private String getSavedImageName(ActionDetailModel bean) {
        Calendar c = Calendar.getInstance();
        int Year = c.get(Calendar.YEAR);//得到年
        int Month = c.get(Calendar.MONTH) + 1;//得到月，因为从0开始的，所以要+1
        int Day = c.get(Calendar.DAY_OF_MONTH);// 得到天
        int Hour = c.get(Calendar.HOUR_OF_DAY);// 得到小时
        int Minute = c.get(Calendar.MINUTE);// 得到分钟
        int Second = c.get(Calendar.SECOND);

        String name = bean.getActionName() + "_" + bean.getMeRolename() + "_" + Year+parseInt(Month)+parseInt(Day)+parseInt(Hour)+parseInt(Minute)+parseInt(Second);
        return name;

    }

    /**
     * Examples: 7 becomes "07" and 12 stays "12", so each time part uses exactly two digits.
     */
    private String parseInt(int i) {
        // 个位数前补 0
        return i < 10 ? "0" + i : "" + i;
    }


    /**
     * Convenience form that always runs a layout pass before drawing.
     */
    private Bitmap viewToBitmap(View view, int width, int height) {
        return viewToBitmap(view, width, height, true);
    }

    /**
     * Layout uses the height as passed, before the 0 or -1 substitution below, so a view given
     * those values is laid out with that height; the substituted dimensions are truncated to whole
     * pixels.
     */
    private Bitmap viewToBitmap(View view, int width, int height, boolean needMeasure) {
        if (needMeasure) {
            view.layout(0, 0, width, height);
        }
        Bitmap bitmap = null;
        try {

            float scale = 0;
            // 高度为 0 或 -1 时使用默认尺寸
            if (height == 0) {
                scale = view.getContext().getResources().getDimension(R.dimen.space_xl);
                height = (int) scale;
            } else if (height == -1) {
                scale = view.getContext().getResources().getDimension(R.dimen.space_m);
                height = (int) scale;
            }

            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
        } catch (OutOfMemoryError e) {

        }


        // OutOfMemoryError during bitmap creation or drawing is caught, and null is returned;
        // callers treat null as an image too large to draw.
        return bitmap;
    }


}
