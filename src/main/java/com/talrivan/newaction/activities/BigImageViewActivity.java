/*
 * Shows the BigImageModel list from the "urls" extra as a full-screen gallery that can be swiped,
 * with one ImageView page per image. onCreate copies the extra into images before the adapter is
 * set, because both the pager adapter and the "n/total" counter read that list. Page changes are
 * passed to updateIndex, and tapping any page closes the activity.
 */
package com.talrivan.newaction.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.legacy.models.BigImageModel;

import java.util.ArrayList;
import java.util.List;

import tech.selretra.action.R;

/**
 * 查看大图："urls"里的图片左右滑动查看，点击图片关闭
 */
public class BigImageViewActivity extends BaseActivity {

    /**
     * Stays empty when the extra is missing, which gives a pager with no pages and a hidden
     * counter.
     */
    private final List<BigImageModel> images = new ArrayList<>();
    private TextView tvIndex;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_image_view);

        ArrayList<BigImageModel> urls = (ArrayList<BigImageModel>) getIntent().getSerializableExtra("urls");
        if (urls != null) {
            // Items are added to the final list instead of the extra being kept, so images is
            // never null.
            images.addAll(urls);
        }
        tvIndex = (TextView) findViewById(R.id.tv_index);
        ViewPager viewPager = (ViewPager) findViewById(R.id.big_image_viewpager);
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndex(position);
            }
        });
        // The counter for the first page is set directly here, because the page listener does not
        // run at this point.
        updateIndex(0);
    }

    private void updateIndex(int position) {
        // A single image needs no counter.
        if (images.size() > 1) {
            tvIndex.setVisibility(View.VISIBLE);
            // position starts at zero, so on the third of five images position is 2 and the text
            // reads "3/5".
            tvIndex.setText((position + 1) + "/" + images.size());
        } else {
            tvIndex.setVisibility(View.GONE);
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's key object is the ImageView that instantiateItem returns, so comparing
            // identity is enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A new view is built for every page and never reused, because destroyItem removes it
            // from the container.
            ImageView imageView = new ImageView(BigImageViewActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // The placeholder drawable shows until the image loads, and dontAnimate turns off the
            // fade from placeholder to image.
            Glide.with(BigImageViewActivity.this)
                    .load(images.get(position).getUrl())
                    .apply(new RequestOptions().placeholder(R.drawable.bg_loading_big_image).dontAnimate())
                    .into(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // object is the ImageView that instantiateItem returned for this position.
            container.removeView((View) object);
        }
    }
}
