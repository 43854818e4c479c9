/*
 * Supplies the pages of a looping RollPagerView banner: getRealCount gives the number of distinct
 * banners, and getView builds a fresh image page for one banner, loads its picture with Glide and
 * attaches a click listener built from the same model.
 */
package com.talrivan.newaction.legacy.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.talrivan.newaction.legacy.listener.OnBannerClickListener;
import com.talrivan.newaction.legacy.models.BannerModel;

import java.util.List;

import tech.selretra.action.R;

/**
 * Looping banner pages of the home page: each page is the banner image, and a tap follows the
 * banner's action (web page or drama).
 */
public class HomeBannerViewPagerAdapter extends LoopPagerAdapter {

    /**
     * Kept by reference as passed, not copied; getRealCount and getView both read it, so they
     * always see the same list.
     */
    private final Context mContext;
    private final List<?> bannerList;

    /**
     * Every element of bannerList must be a BannerModel.
     */
    public HomeBannerViewPagerAdapter(Context context, RollPagerView viewPager, List<?> bannerList) {
        super(viewPager);
        this.mContext = context;
        this.bannerList = bannerList;
    }

    @Override
    public View getView(ViewGroup container, int position) {
        // The cast throws ClassCastException if the element is not a BannerModel; no page is
        // reused, so every call costs a new ImageView and a new Glide request.
        BannerModel model = (BannerModel) bannerList.get(position);
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(mContext)
                .load(model.getBanner_img())
                .apply(new RequestOptions().placeholder(R.drawable.bg_loading_big_image).dontAnimate())
                .into(imageView);
        imageView.setOnClickListener(new OnBannerClickListener(mContext, model));
        return imageView;
    }

    @Override
    public int getRealCount() {
        // A null list counts as zero banners instead of throwing.
        return bannerList == null ? 0 : bannerList.size();
    }
}
