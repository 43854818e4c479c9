/*
 * Wraps one inflated row for an adapter's getView and caches its child views by id, so each child
 * is looked up with findViewById at most once per row. getViewHolder inflates a new holder when
 * there is no convertView and otherwise takes the holder from the view's tag, which the
 * constructor sets, and updates its position. The setter methods fetch children through getView
 * and either fill text, skipping empty text or using a default, or load images with Glide and a
 * placeholder.
 */
package com.talrivan.newaction.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import tech.selretra.action.R;

public class ViewHolder {
	// 存放子元素，防止重复加载
	private final SparseArray<View> mViews;

	// 布局
	private final View mConvertView;

	// 上下文对象
	protected Context mContext;


	/**
	 * Row index given at the latest bind.
	 */
	private int position;


	public ViewHolder(Context context, ViewGroup parent, int layoutId,int position) {
		mViews = new SparseArray<View>();
		// With attachToRoot false the list attaches the row itself; parent only supplies layout
		// params.
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// The tag lets getViewHolder recover this holder when the row is recycled.
		mConvertView.setTag(this);
		mContext = context;
		this.position = position;
	}


	public static ViewHolder getViewHolder(Context context, View convertView,
										   ViewGroup parent, int layoutId,int position) {
		// A non-null convertView must have been made by this class, or the tag cast fails.
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId, position);
		}
		else {
			// A recycled holder takes the requested position, so getPosition returns the current
			// row index after reuse.
			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.position = position;
			return holder;
		}
	}

	public int getPosition()
	{
		return position;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			// A missing id stores null, so the same lookup runs again next time.
			mViews.put(viewId, view);
		}
		// The cast is unchecked; a wrong target type fails at the caller's assignment.
		return (T) view;
	}

	public View getConvertView() {
		return mConvertView;
	}

	public void setText(int viewId, String text) {
		// Null or empty text leaves the view untouched, so a recycled row keeps its earlier text.
		if(TextUtils.isEmpty(text))
			return;

		TextView view = this.getView(viewId);
		view.setText(text);
	}

	public void setText(int viewId, SpannableString text) {
		if(text == null)
			return;

		TextView view = this.getView(viewId);
		view.setText(text);
	}

	public void setText(int viewId, int stringResId) {
		TextView view = this.getView(viewId);
		view.setText(stringResId);
	}

	public void setText(int viewId, String text, int defaultStringButtonId) {
		TextView view = this.getView(viewId);
		// Example: null or "" shows the resource text, while "abc" shows "abc".
		if(TextUtils.isEmpty(text)) {
			view.setText(defaultStringButtonId);
		}else{
			view.setText(text);
		}
	}

	public void setText(int viewId, String text, String defaultText) {
		TextView view = this.getView(viewId);
		if(TextUtils.isEmpty(text)) {
			view.setText(defaultText);
		}else{
			view.setText(text);
		}
	}

	/**
	 * 为imageView设置图片
	 * 
	 * @param drawableId
	 */
	public void setImageResource(int viewId, int drawableId) {
		ImageView view = this.getView(viewId);
		view.setImageResource(drawableId);
	}

	/**
	 * 为ImageView加载网络图片
	 * 
	 * @param imgUrl
	 */
	public void setImageForUrl(int viewId, String imgUrl) {
		ImageView view = this.getView(viewId);
		// The loading icon stays until the image arrives; dontAnimate turns off the fade-in.
		Glide.with(view.getContext()).load(imgUrl).apply(new RequestOptions().placeholder(R.drawable.icon_loading_image).dontAnimate()).into(view);
	}

	public void loadImage(int viewId, String url) {
		ImageView imageView = this.getView(viewId);
		// Same as loadImage with an explicit placeholder, fixed to icon_default.
		Glide.with(imageView.getContext()).load(url).apply(new RequestOptions().placeholder(R.drawable.icon_default).dontAnimate()).into(imageView);
	}

	public void loadImage(int viewId, String url, int placeholder) {
		ImageView imageView = this.getView(viewId);
		Glide.with(imageView.getContext()).load(url).apply(new RequestOptions().placeholder(placeholder).dontAnimate()).into(imageView);
	}

	public void setImageForUrlWithPandaAvatar(int viewId, String avatarUri) {
		ImageView view = this.getView(viewId);

		Glide.with(view.getContext())
				.load(avatarUri)
				.apply(new RequestOptions().placeholder(R.drawable.icon_default).dontAnimate())
				.into(view);

	}
}
