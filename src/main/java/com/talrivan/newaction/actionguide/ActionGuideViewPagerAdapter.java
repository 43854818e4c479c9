/*
 * Feeds a ViewPager with one full-screen ImageView per drawable id and treats the view itself as
 * the page key. Only the page in the last position gets a click handler, and that handler calls
 * the close listener.
 */
package com.talrivan.newaction.actionguide;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pages of the play guide in the chat screen's side drawer, one full-size image each. Tapping the
 * last page ends the guide through the close listener.
 */
public class ActionGuideViewPagerAdapter extends PagerAdapter {

    public interface OnGuideCloseListener {
        void onClose();
    }

    private final Context context;
    private final List<Integer> images;
    private final OnGuideCloseListener closeListener;

    public ActionGuideViewPagerAdapter(Context context, List<Integer> images, OnGuideCloseListener closeListener) {
        this.context = context;
        this.images = images;
        this.closeListener = closeListener;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so instantiateItem is never called with it.
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the ImageView as the key, so identity is enough to match a view
        // to its page.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(images.get(position));
        // Only the last position gets a listener. With three images, position 2 closes the guide
        // and taps on 0 and 1 do nothing.
        if (position == getCount() - 1) {
            imageView.setOnClickListener(v -> {
                if (closeListener != null) {
                    closeListener.onClose();
                }
            });
        }
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the ImageView added in instantiateItem, so it can be removed directly.
        container.removeView((View) object);
    }
}
