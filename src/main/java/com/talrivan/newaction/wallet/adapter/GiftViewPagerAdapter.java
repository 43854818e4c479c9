/*
 * Splits one gift list into ViewPager pages of up to eight gifts. Each page is a four-column
 * GridView built in code, with its own inner BaseAdapter over a subList of the shared list. All
 * pages share the selected field. A tap on any cell stores that gift, refreshes the tapped grid
 * and asks the pager to rebuild every page, so each cell redraws its highlight by comparing
 * against selected. The listener is called after the refresh, with the chosen gift. The gift list
 * is read at every page instantiation, so it must keep its order and size while pages exist.
 */
package com.talrivan.newaction.wallet.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.wallet.vo.GiftItemVo;

import java.util.List;

import tech.selretra.action.R;

/**
 * Pages of the gift sheet, PAGE_SIZE gifts per page in a 4-column grid: picture, name and price.
 * Tapping a gift marks it as the one chosen (on every page) and reports it to the OnGiftListener.
 */
public class GiftViewPagerAdapter extends PagerAdapter {

    /**
     * Called once per tap, after the highlight has been refreshed; tapping the gift that is
     * already chosen calls it again.
     */
    public interface OnGiftListener {
        void onGiftSelected(GiftItemVo giftItemVo);
    }

    private static final int PAGE_SIZE = 8;
    private static final int COLUMNS = 4;

    private final Context context;
    private final List<GiftItemVo> gifts;
    private final OnGiftListener listener;
    /**
     * Compared by reference in getView, so a gift counts as chosen only if it is the same object
     * taken from gifts; null until the first tap.
     */
    private GiftItemVo selected;

    public GiftViewPagerAdapter(Context context, List<GiftItemVo> gifts, OnGiftListener listener) {
        this.context = context;
        this.gifts = gifts;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // 8 gifts per page, rounded up: 9 gifts make 2 pages.
        return gifts == null ? 0 : (gifts.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Example: page 1 of 9 gifts gives start 8 and end min(16, 9) = 9, a one-gift page.
        final int start = position * PAGE_SIZE;
        final int end = Math.min(start + PAGE_SIZE, gifts.size());
        GridView grid = new GridView(context);
        grid.setNumColumns(COLUMNS);
        grid.setSelector(android.R.color.transparent);
        // subList is a view over gifts, so the page holds the same objects that selected is
        // compared against.
        final PageAdapter pageAdapter = new PageAdapter(gifts.subList(start, end));
        grid.setAdapter(pageAdapter);
        grid.setOnItemClickListener((parent, view, index, id) -> {
            // index is the cell's place inside this page, so the page offset is added back to find
            // the gift in the full list; on page 1, index 0 selects gifts.get(8).
            selected = gifts.get(start + index);
            // Other pages pick the new choice up when they are rebuilt.
            pageAdapter.notifyDataSetChanged();
            notifyDataSetChanged();
            if (listener != null) {
                listener.onGiftSelected(selected);
            }
        });
        // The grid itself is the page key returned to the pager, which isViewFromObject and
        // destroyItem rely on.
        container.addView(grid);
        return grid;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Pages are rebuilt after a choice so the mark moves to the new gift.
        return POSITION_NONE;
    }

    private class PageAdapter extends BaseAdapter {
        private final List<GiftItemVo> pageGifts;

        PageAdapter(List<GiftItemVo> pageGifts) {
            this.pageGifts = pageGifts;
        }

        @Override
        public int getCount() {
            return pageGifts.size();
        }

        @Override
        public GiftItemVo getItem(int position) {
            return pageGifts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            float density = context.getResources().getDisplayMetrics().density;
            LinearLayout cell;
            // Reused cells already hold the image and the two texts, so only fresh cells are
            // built; the child order image, name, price must match the getChildAt indexes below.
            if (convertView instanceof LinearLayout) {
                cell = (LinearLayout) convertView;
            } else {
                cell = new LinearLayout(context);
                cell.setOrientation(LinearLayout.VERTICAL);
                cell.setGravity(Gravity.CENTER_HORIZONTAL);
                int padding = (int) (6 * density);
                cell.setPadding(padding, padding, padding, padding);
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                int size = (int) (48 * density);
                cell.addView(new ImageView(context), new LinearLayout.LayoutParams(size, size));
                cell.addView(newText(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                cell.addView(newText(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            GiftItemVo gift = getItem(position);
            // Every bind loads into the reused ImageView; the placeholder shows until the picture
            // arrives, and dontAnimate skips the fade.
            Glide.with(context).load(gift.img)
                    .apply(new RequestOptions().placeholder(R.drawable.icon_default).dontAnimate())
                    .into((ImageView) cell.getChildAt(0));
            ((TextView) cell.getChildAt(1)).setText(gift.name);
            ((TextView) cell.getChildAt(2)).setText(gift.price + "钻");
            // Both branches set the background, so a reused cell loses the highlight of the gift
            // it showed before.
            cell.setBackgroundResource(gift == selected ? R.drawable.xml_gray_btn_frame : android.R.color.transparent);
            return cell;
        }

        private TextView newText() {
            TextView textView = new TextView(context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setTextColor(ContextCompat.getColor(context, R.color.font_color_gray_dark));
            textView.setGravity(Gravity.CENTER);
            return textView;
        }
    }
}
