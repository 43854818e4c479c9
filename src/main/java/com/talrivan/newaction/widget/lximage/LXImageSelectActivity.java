/*
 * Lets the user pick up to a set number of device images, or take a new photo with the camera, and
 * returns the choice to the caller as a "photosList" extra. Loading starts only once the media
 * permissions are granted. A worker thread then loads all images and hands the list to a
 * main-thread Handler, which stores it in the ImageChooseUtil singleton and redraws the grid. The
 * checked list lives in that singleton and is shared with LXPreViewImageActivity, which is opened
 * with request code 1001; the camera uses request code 1002. Choosing a folder reloads the grid
 * from that folder's path, and onDestroy clears the singleton and the thumbnail cache.
 */
package com.talrivan.newaction.widget.lximage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.commons.permission.PermissionDescription;
import com.talrivan.newaction.legacy.interfaces.CallBackHandler;
import com.talrivan.newaction.utils.PhotoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tech.selretra.action.R;

public class LXImageSelectActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private GridView lx_images_grid;
    /**
     * True while the folder list is shown; the folder button toggles it and picking a folder
     * resets it to false.
     */
    private boolean isShowImageFolder = false;
    private LinearLayout choose_folder;
    private TextView choose_folder_text;
    private ListView dialog_show_list;
    private LXImageFolderAdapter folderAdapter;
    private LXImageAdapter adapter;
    private List<LXImgeModel> lxImgeModels;
    private TextView text_preview;
    /**
     * Index of the folder whose images fill the grid; 0 is the list of all recent images, and
     * getRecentImagesImpl sets it back to 0.
     */
    private int currentChosse;
    private static final String TAG = "LXImageSelectActivity";
    private String titleTextContent = "";
    /**
     * Upper limit on checked photos, read from the "max_size" extra with a default of 1 and passed
     * on to the preview screen.
     */
    private int maxPhotoSize = 0;
    /**
     * The current image list as held by ImageChooseUtil; it is read again from the singleton each
     * time the singleton's list is replaced.
     */
    private List<LXImageModel> myPhotos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_image);
        initTitlebar(R.string.all_image);
        titleTextContent = getIntent().getStringExtra("title");
        maxPhotoSize = getIntent().getIntExtra("max_size", 1);
        initRightTitle(titleTextContent, this);

        initViews();
        // Loading starts after initViews because the result handler notifies the grid adapter
        // created there.
        getRecentImages();
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private void getRecentImages() {
        // A raw list holds both permission objects so they are requested together.
        List permissions = List.of(
                PermissionLists.getReadMediaImagesPermission(),
                PermissionLists.getReadMediaVisualUserSelectedPermission()
        );
        PermissionDescription.setOnceDescription("用于选取图片发布动态");
        XXPermissions.with(this)
                .permissions(permissions)
                .request((granted, denied) -> {
                    Log.e(TAG, "已授权权限：" + granted);
                    Log.e(TAG, "被拒绝的权限：" + denied);
                    // Images load only when no permission is denied; otherwise the grid stays as
                    // it was and only a toast is shown.
                    if (denied.isEmpty()) {
                        getRecentImagesImpl();
                    } else {
                        Toast.makeText(this, "请授权媒体文件权限", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void getRecentImagesImpl() {
        // Without mounted external storage nothing is loaded and currentChosse keeps its old
        // value.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
            return;
        }
        currentChosse = 0;
        // Scanning all media runs off the main thread, and the result goes through mHandler
        // because views may only be changed on the main thread.
        new Thread(() -> {
            List<LXImageModel> allImage = ImageChooseUtil.getInstance().getImages(this);
            Log.e(TAG, allImage.toString());
            for (LXImageModel lxImageModel : allImage) {
                Log.e(TAG, lxImageModel.getPath());
            }
            Message message = Message.obtain();
            // Code 0 is the only code mHandler acts on; obj carries the new list.
            message.what = 0;
            message.obj = allImage;
            mHandler.sendMessage(message);
        }).start();
    }

    private void initViews() {
        text_preview = findViewById(R.id.text_preview);
        text_preview.setOnClickListener(this);
        lx_images_grid = findViewById(R.id.lx_images_grid);
        choose_folder = findViewById(R.id.choose_folder);
        dialog_show_list = findViewById(R.id.image_list);
        choose_folder_text = findViewById(R.id.choose_folder_text);
        dialog_show_list.setOnItemClickListener(this);
        choose_folder.setOnClickListener(this);
        lx_images_grid.setOnItemClickListener(this);

        myPhotos = ImageChooseUtil.getInstance().getMyPhotos();
        // For the adapter callback, -1 stands for the camera cell and any other value is an index
        // into myPhotos. Tapping a checked photo unchecks it. An unchecked photo is added only
        // while the checked count is below maxPhotoSize; at the limit the tap is ignored and no
        // message is shown.
        adapter = new LXImageAdapter(this, myPhotos, new CallBackHandler() {

            @Override
            public void onCallBack(int position) {
                if (position == -1) {
                    selectPicFromCamera();
                } else {
                    LXImageModel item = myPhotos.get(position);
                    if (item.isChecked()) {
                        ImageChooseUtil.getInstance().delCheckedPhotos(item);
                        refreshUI();
                    } else {
                        if (ImageChooseUtil.getInstance().isCheckedMax(maxPhotoSize)) {
                            return;
                        }
                        ImageChooseUtil.getInstance().addCheckedPhotos(item);
                        refreshUI();
                    }

                }
            }
        });
        lx_images_grid.setAdapter(adapter);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // During a fling the adapter is told the grid is moving fast. On a touch scroll or when
        // the grid comes to rest the flag is cleared and the grid is redrawn, so the cells are
        // bound again with the flag off.
        lx_images_grid.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_FLING:
                        adapter.setScrollState(true);
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        adapter.setScrollState(false);
                        adapter.notifyDataSetChanged();
                        break;
                    case SCROLL_STATE_IDLE:
                        adapter.setScrollState(false);
                        adapter.notifyDataSetChanged();
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * Keeps the grid's check marks and the send and preview labels in step after any change to the
     * checked list.
     */
    private void refreshUI() {
        adapter.notifyDataSetChanged();
        updateSendCount();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_right_text) {
            // Send does nothing while nothing is checked; updateSendCount also disables it in that
            // state.
            if (ImageChooseUtil.getInstance().getCheckedPhotos().size() > 0) {
                close(ImageChooseUtil.getInstance().getCheckedPhotos());
            }
        } else if (id == R.id.choose_folder) {
            isShowImageFolder = !isShowImageFolder;
            showImageFolder(isShowImageFolder);
        } else if (id == R.id.text_preview) {
            // Previews only the checked photos, starting at the first one, since preview positions
            // are 1-based.
            gotoPreviewActivity(ImageChooseUtil.getInstance().getCheckedPhotos(), 1, true);
        }
    }

    private void showImageFolder(boolean isShow) {
        if (isShow) {
            // Works on a copy of the singleton's folder list and scrolls the first checked folder
            // into view.
            lxImgeModels = new ArrayList<LXImgeModel>(ImageChooseUtil.getInstance().mImageFloders);
            folderAdapter = new LXImageFolderAdapter(this, lxImgeModels);
            dialog_show_list.setAdapter(folderAdapter);
            for (int i = 0; i < lxImgeModels.size(); i++) {
                if (lxImgeModels.get(i).isChecked()) {
                    dialog_show_list.setSelection(i);
                    break;
                }
            }
            folderAdapter.notifyDataSetChanged();
            dialog_show_list.setVisibility(View.VISIBLE);
            dialog_show_list.setAnimation(AnimationUtils.loadAnimation(this, R.anim.animate_enter));
        } else {
            dialog_show_list.setVisibility(View.GONE);
            dialog_show_list.setAnimation(AnimationUtils.loadAnimation(this, R.anim.animate_exit));
        }
    }

    /**
     * Runs on the main looper. Message 0 with a List in obj installs that list as the current
     * photo list. A message without obj, as sent after a folder pick, fails the instanceof test
     * and only redraws the grid. If the folder list is open, it is rebuilt from the singleton so
     * it matches the reload.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (msg.obj instanceof List) {
                        List<LXImageModel> mylist = (List<LXImageModel>) msg.obj;
                        ImageChooseUtil.getInstance().setMyPhotos(mylist);
                        myPhotos = ImageChooseUtil.getInstance().getMyPhotos();
                    }
                    adapter.notifyDataSetChanged();
                    if (isShowImageFolder) {
                        lxImgeModels = new ArrayList<LXImgeModel>(ImageChooseUtil.getInstance().mImageFloders);
                        folderAdapter = new LXImageFolderAdapter(LXImageSelectActivity.this, lxImgeModels);
                        dialog_show_list.setAdapter(folderAdapter);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @SuppressWarnings("unchecked")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // For a folder pick, only the tapped folder is marked. Images reload only when that folder
        // differs from currentChosse, so tapping the folder already shown just closes the list.
        if (parent == dialog_show_list) {
            for (int i = 0; i < lxImgeModels.size(); i++) {
                lxImgeModels.get(i).setChecked(i == position);
            }
            folderAdapter.notifyDataSetChanged();
            choose_folder_text.setText(lxImgeModels.get(position).getName());
            // Folder 0 reloads all recent images through the permission path, which also resets
            // currentChosse to 0.
            if (position == 0) {
                if (currentChosse != 0) {
                    getRecentImages();
                }
            } else {
                if (currentChosse != position) {
                    currentChosse = position;
                    // Unlike the full scan, this folder load runs on the main thread and has
                    // finished before the message is sent.
                    ImageChooseUtil.getInstance().setMyPhotos(ImageChooseUtil.getInstance().getImages(this,
                            lxImgeModels.get(position).getPath()));
                    myPhotos = ImageChooseUtil.getInstance().getMyPhotos();
                    Message message = Message.obtain();
                    message.what = 0;
                    mHandler.sendMessage(message);
                }
            }
            isShowImageFolder = false;
            showImageFolder(isShowImageFolder);
            return;
        }
        if (parent == lx_images_grid) {
            // Grid cell 0 is the camera. Any other cell's position is used unchanged as the
            // preview's 1-based page, so cell 3 opens the preview on index 2 of the list.
            if (position == 0) {
                selectPicFromCamera();
                return;
            }
            // The cast needs the singleton's list to be an ArrayList. Because it is passed as the
            // same instance getMyPhotos returns, gotoPreviewActivity can send a source code
            // instead of the list.
            gotoPreviewActivity((ArrayList<LXImageModel>) ImageChooseUtil.getInstance().getMyPhotos(), position,
                    true);

        }
    }

    /**
     * With nothing checked, send and preview are disabled and show their plain labels. Otherwise
     * both show counts: 2 checked with a maximum of 9 gives the send text title(2/9) and the
     * preview text preview(2).
     */
    public void updateSendCount() {
        int count = ImageChooseUtil.getInstance().getCheckedPhotos().size();
        if (count == 0) {
            rightText.setEnabled(false);
            text_preview.setClickable(false);
            text_preview.setTextColor(getResources().getColor(R.color.font_color_gray_light));
            text_preview.setText(R.string.preview);
            rightText.setText(titleTextContent);
        } else {
            rightText.setEnabled(true);
            text_preview.setClickable(true);
            text_preview.setTextColor(getResources().getColor(R.color.font_color_theme));
            text_preview.setText(getString(R.string.preview) + "(" + count + ")");
            rightText.setText(titleTextContent + "(" + count + "/" + maxPhotoSize + ")");
        }
    }

    private File cameraFile;

    @Override
    public void selectPicFromCamera() {
        PermissionDescription.setOnceDescription("用于拍摄图片以供发布到动态");
        XXPermissions.with(this)
                .permission(PermissionLists.getCameraPermission())
                .request((permissions, denied) -> {
                    if (denied.isEmpty()) {
                        // Request code 1002 routes the camera result to resultFromCamera through
                        // onActivityResult.
                        PhotoUtils.getPicFromCamera(this, 1002);
                    } else {
                        Toast.makeText(this, "请授权相机权限", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void resultFromCamera() {
        // A photo just taken is returned on its own, marked checked, and ends the picker at once;
        // photos checked in the grid are not included.
        if (PhotoUtils.tempFile != null && PhotoUtils.tempFile.exists()) {
            cameraFile = PhotoUtils.tempFile;
            LXImageModel item = new LXImageModel();
            item.setPath(cameraFile.getAbsolutePath());
            item.setLastModify(cameraFile.lastModified());
            item.setChecked(true);
            ArrayList<LXImageModel> photos = new ArrayList<LXImageModel>();
            photos.add(item);
            close(photos);
        }
    }

    //跳转到查看大图
    @Override
    public void gotoPreviewActivity(ArrayList<LXImageModel> photos, int position, boolean showBottom) {
        Intent intent = new Intent(this, LXPreViewImageActivity.class);
        // The picker's own lists are matched by identity and sent as source codes 1 and 2, so the
        // preview reads them from the singleton. Only other lists are put into the Intent.
        if (photos == ImageChooseUtil.getInstance().getMyPhotos()) {
            intent.putExtra("urls_source", 1);
        } else if (photos == ImageChooseUtil.getInstance().getCheckedPhotos()) {
            intent.putExtra("urls_source", 2);
        } else {
            intent.putExtra("urls", photos);
        }
        intent.putExtra("position", position);
        intent.putExtra("showBottom", showBottom);
        intent.putExtra("title", titleTextContent);
        intent.putExtra("max_size", maxPhotoSize);
        // Request code 1001 marks a preview; onActivityResult forwards its RESULT_OK data to the
        // caller.
        startActivityForResult(intent, 1001);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On any result other than RESULT_OK from the preview, the camera file kept by
        // resultFromCamera is deleted if it exists.
        if (resultCode != RESULT_OK) {
            if (requestCode == 1001) {
                if (cameraFile != null && cameraFile.exists()) {
                    cameraFile.delete();
                }
            }
        } else {
            if (requestCode == 1001) {
                // The list chosen in the preview becomes this screen's result unchanged and ends
                // the picker.
                ArrayList<LXImageModel> list = (ArrayList<LXImageModel>) data.getSerializableExtra("photosList");
                close(list);
            } else if (requestCode == 1002) {
                resultFromCamera();
            }

        }
    }

    /**
     * Each path that returns a selection ends here, so the result is always RESULT_OK with a
     * "photosList" extra.
     */
    private void close(ArrayList<LXImageModel> photos) {
        setResult(RESULT_OK, new Intent().putExtra("photosList", photos));
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When returning from the preview, where checks may have changed, the singleton's lists
        // are refreshed and the grid and counts redrawn.
        ImageChooseUtil.getInstance().refreshList();

        refreshUI();
    }


    @Override
    protected void onDestroy() {
        // The selection and the thumbnail cache are shared singletons, so they are emptied when
        // the picker is destroyed.
        ImageChooseUtil.getInstance().clear();
        SDcardImageCache.getInstance().clear();
        super.onDestroy();
    }
}
