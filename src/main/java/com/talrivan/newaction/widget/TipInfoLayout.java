/*
 * Builds a spinner, an image and a text as its own children, all hidden at first, and switches
 * their visibility for each state. The error state makes the whole view tappable and forwards taps
 * to the listener set with setOnClick. The loading and empty states clear the click listener.
 * setEmptyImage and setTextVisible store settings that setEmptyData applies each time it runs.
 */
package com.talrivan.newaction.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import tech.selretra.action.R;

/**
 * Placeholder shown in place of a list or page: a spinner while loading, an image with a retry text
 * after an error, or an image with a hint when there is no data. Its children are built here, so a
 * layout only needs the bare tag (id tip_info).
 */
public class TipInfoLayout extends LinearLayout {

    private final ProgressBar progressBar;
    private final ImageView imageView;
    private final TextView textView;
    /**
     * Kept apart from the view's own click listener, so setOnClick can be called before or after
     * the error state is shown.
     */
    private OnClickListener retryListener;
    /**
     * Stays true unless setTextVisible changes it. setEmptyData obeys it, but the loading and
     * error states always show the text.
     */
    private boolean textVisible = true;
    /**
     * 0 means the common empty image is used.
     */
    private int emptyImage;

    public TipInfoLayout(Context context) {
        this(context, null);
    }

    public TipInfoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(ContextCompat.getColor(context, R.color.font_color_gray_dark));
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // The children start hidden, so nothing shows until a state method runs.
        progressBar.setVisibility(GONE);
        imageView.setVisibility(GONE);
        textView.setVisibility(GONE);
    }

    /**
     * 加载中：只显示进度圈
     */
    public void setLoading() {
        setVisibility(VISIBLE);
        setClickable(false);
        super.setOnClickListener(null);
        progressBar.setVisibility(VISIBLE);
        imageView.setVisibility(GONE);
        // Loading also shows the text, set to load_ing, under the spinner; any image from a
        // previous state is hidden.
        textView.setVisibility(VISIBLE);
        textView.setText(R.string.load_ing);
    }

    /**
     * 加载结束：整个提示隐藏
     */
    public void stopLoading() {
        setHiden();
    }

    public void setHiden() {
        // Only the spinner and the layout are hidden. The image and text keep their visibility,
        // and each state method sets them again.
        progressBar.setVisibility(GONE);
        setVisibility(GONE);
    }

    /**
     * 加载失败，点击重试（点击回调由 setOnClick 设置）
     */
    public void setLoadError() {
        showError(getContext().getString(R.string.loading_error));
    }

    /**
     * Same as setLoadError, with the failing status code appended to the text, e.g. "…(500)".
     */
    public void setLoadFailed(int statusCode) {
        showError(getContext().getString(R.string.loading_error) + "(" + statusCode + ")");
    }

    private void showError(String text) {
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        imageView.setVisibility(VISIBLE);
        imageView.setImageResource(R.drawable.empty_common);
        textView.setVisibility(VISIBLE);
        textView.setText(text);
        // Only the error state is tappable; the tap repeats the request through the retry listener.
        super.setOnClickListener(v -> {
            if (retryListener != null) {
                retryListener.onClick(v);
            }
        });
    }

    /**
     * 没有数据：显示空图与提示文字，空文字时显示默认提示
     */
    public void setEmptyData(String tip) {
        setVisibility(VISIBLE);
        setClickable(false);
        super.setOnClickListener(null);
        progressBar.setVisibility(GONE);
        imageView.setVisibility(VISIBLE);
        imageView.setImageResource(emptyImage != 0 ? emptyImage : R.drawable.empty_common);
        // A null or empty tip falls back to the default hint.
        textView.setText(TextUtils.isEmpty(tip) ? "暂无数据" : tip);
        textView.setVisibility(textVisible ? VISIBLE : GONE);
    }

    /**
     * Image shown for the empty state; 0 keeps the common empty image. Takes effect at once if the
     * empty state is already showing.
     */
    public void setEmptyImage(int resId) {
        emptyImage = resId;
        // A visible image with no spinner matches both the empty and the error state, so either
        // one gets the new image at once.
        if (imageView.getVisibility() == VISIBLE && progressBar.getVisibility() != VISIBLE) {
            imageView.setImageResource(resId != 0 ? resId : R.drawable.empty_common);
        }
    }

    public void setTextVisible(boolean visible) {
        textVisible = visible;
        // Applies to the text at once, in whatever state is showing.
        textView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Moves the empty image down by topMargin pixels; 0 keeps it centred with no extra margin.
     */
    public void setEmptyImageLayoutParams(int topMargin) {
        // The cast holds because the image was added with LinearLayout params in the constructor.
        LayoutParams params = (LayoutParams) imageView.getLayoutParams();
        params.topMargin = topMargin;
        imageView.setLayoutParams(params);
        // Any positive margin pins the content to the top; 0 or less centres it again.
        setGravity(topMargin > 0 ? Gravity.CENTER_HORIZONTAL | Gravity.TOP : Gravity.CENTER);
    }

    /**
     * White background behind the tip when true, transparent otherwise.
     */
    public void setProgressBgWhite(boolean white) {
        setBackgroundColor(white ? Color.WHITE : Color.TRANSPARENT);
    }

    /**
     * Sets the retry action used after a load error.
     */
    public void setOnClick(OnClickListener listener) {
        // Only stored here; it is used when a tap arrives in the error state.
        this.retryListener = listener;
    }
}
