/*
 * Shows images full screen in a ViewPager with a page counter. When the bottom bar is shown, a
 * check box adds or removes the current image from the checked list that ImageChooseUtil keeps.
 * The "urls_source" extra decides whether the list comes from that singleton or from a serialised
 * "urls" extra. currentPostion and the title count from 1, while the pager counts from 0. Pressing
 * the title's right text returns RESULT_OK with a "photosList" extra.
 */
package com.talrivan.newaction.widget.lximage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.talrivan.newaction.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import tech.selretra.action.R;

public class LXPreViewImageActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private LXPhotoViewPager image_pager;
    private CheckBox imagepreview_checked;
    private List<LXImageModel> urls;
    /**
     * 1-based index of the page shown; the matching entry in urls is at currentPostion - 1.
     */
    private int currentPostion = 1;
    private LinearLayout bottom;
    private boolean showBottom;
    private ImagePreViewAdapter adapter;
    private int maxPhotoSize = 0;
    private String mtitleText;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lxpreview);
        mtitleText = getIntent().getStringExtra("title");
        maxPhotoSize = getIntent().getIntExtra("max_size", 1);
        showBottom = getIntent().getBooleanExtra("showBottom", true);
        // Source 1 reads the live singleton list and source 2 a copy of the checked list; checking an
        // item here still changes the picker's checked list. Other sources use a serialised copy.
        int source = getIntent().getIntExtra("urls_source", 0);
        if (source == 1) {
            urls = ImageChooseUtil.getInstance().getMyPhotos();
        } else if (source == 2) {
            urls = new ArrayList<LXImageModel>(ImageChooseUtil.getInstance().getCheckedPhotos());
        } else {
            urls = (ArrayList<LXImageModel>) getIntent().getSerializableExtra("urls");
        }
        // A missing or null extra gives an empty list, so the size and adapter calls below still
        // work.
        if (null == urls) {
            urls = new ArrayList<LXImageModel>();
        }

        // The default of 1 opens the first page; position 3 of 10 images gives the title 3/10 and
        // pager item 2.
        currentPostion = getIntent().getIntExtra("position", 1);
        initTitlebar(currentPostion + "/" + urls.size());
        setTitleRight();
        initViews();
        showPage();
        updateSendButton();
    }

    private void setTitleRight() {
        initRightTitle(mtitleText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    private void close() {
        ArrayList<LXImageModel> photosList;
        // With the bottom bar, the result is the picker's checked list; without it, the list that
        // was shown is returned as is.
        if (showBottom) {
            photosList = ImageChooseUtil.getInstance().getCheckedPhotos();
        } else {
            photosList = (ArrayList<LXImageModel>) urls;
        }
        setResult(RESULT_OK, new Intent().putExtra("photosList", photosList));
        finish();
    }

    private void initViews() {
        imagepreview_checked = (CheckBox) findViewById(R.id.imagepreview_checked);
        imagepreview_checked.setOnClickListener(this);
        bottom = (LinearLayout) findViewById(R.id.bottom);
        bottom.setVisibility(showBottom ? View.VISIBLE : View.GONE);

        image_pager = (LXPhotoViewPager) findViewById(R.id.viewpager_preview);
        adapter = new ImagePreViewAdapter(this, urls);
        image_pager.addOnPageChangeListener(this);
        image_pager.setAdapter(adapter);
        // The pager is 0-based, so the 1-based position is lowered by one.
        image_pager.setCurrentItem(currentPostion - 1);
    }

    @Override
    public void onClick(View v) {
        if (v == imagepreview_checked) {
            parseList(urls.get(currentPostion - 1));
            updateSendButton();
        }
    }

    /**
     * The click has already flipped the check box, so at the limit it is set back to unchecked and
     * nothing else changes. Otherwise the item is added to or removed from the checked list, and
     * the matching entry in urls gets the opposite of its old flag.
     */
    private void parseList(LXImageModel item) {
        boolean checked = item.isChecked();
        if (checked) {
            ImageChooseUtil.getInstance().delCheckedPhotos(item);
        } else {
            if (ImageChooseUtil.getInstance().isCheckedMax(maxPhotoSize)) {
                imagepreview_checked.setChecked(false);
                return;
            }
            ImageChooseUtil.getInstance().addCheckedPhotos(item);
        }
        for (LXImageModel p : urls) {
            if (p.equals(item)) {
                p.setChecked(!checked);
                break;
            }
        }
    }


    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // Converts the pager's 0-based page to the 1-based position; page 0 becomes position 1.
        currentPostion = arg0 + 1;
        showPage();
    }

    private void showPage() {
        // Without the bottom bar, the title keeps the counter set in onCreate and the check box is
        // not updated.
        if (!showBottom) {
            return;
        }
        titleText.setText(currentPostion + "/" + urls.size());
        LXImageModel item = urls.get(currentPostion - 1);
        imagepreview_checked.setChecked(item.isChecked());
    }

    public void updateSendButton() {
        if (!showBottom) {
            return;
        }
        // Same count labels as the picker screen, so both screens show the same title(count/max)
        // text.
        int count = ImageChooseUtil.getInstance().getCheckedPhotos().size();
        if (count == 0) {
            rightText.setEnabled(false);
            rightText.setText(mtitleText);
        } else {

            rightText.setText(mtitleText + "(" + count + "/" + maxPhotoSize + ")");
            rightText.setEnabled(true);
        }
    }
}
