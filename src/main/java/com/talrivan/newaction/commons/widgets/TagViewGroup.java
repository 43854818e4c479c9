/*
 * Lays out inflated tag items in left-to-right rows that wrap when the next item would pass the
 * width, and lets the user toggle them up to a maximum count. setShow and setShowCategorys each
 * inflate one item per model and style it by that model's checked flag. A click changes the flag
 * on the model, then clears and rebuilds every item from the stored list, so the models hold the
 * selection state, not the views. onMeasure and onLayout use the same wrap rule and VIEW_MARGIN
 * spacing, so rows are counted the same way in both. The public getters count or collect checked
 * models from mTags or mCategorys.
 */
package com.talrivan.newaction.commons.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talrivan.newaction.actiontags.datamodel.ActionTagVo;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.legacy.models.CateGoryModel;

import java.util.ArrayList;
import java.util.List;

import tech.selretra.action.R;

/*
 * 横向线性布局控件实例
 * 自定义 View
 * */
public class TagViewGroup extends ViewGroup {

	/**
	 * Tag models kept by setShow; clicks flip the checked field on these same objects.
	 */
	private List<ActionTagVo> mTags;
	private List<CateGoryModel> mCategorys;

	/**
	 * Called from category clicks only; may stay null.
	 */
	private OnCategoryListener categoryListener;

	public TagViewGroup(Context context) {
		super(context);
		initViews();
	}

	public TagViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public TagViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	private static final String TAG = "MyViewGroup";
	/**
	 * Gap added before every child horizontally and above every row; initViews replaces the 15
	 * with the space_l dimension, truncated to int pixels.
	 */
	private int VIEW_MARGIN = 15;

	private void initViews() {
		VIEW_MARGIN = (int) this.getContext().getResources().getDimension(R.dimen.space_l);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Log.d("TAG", "widthMeasureSpec=" + widthMeasureSpec + "heightMeasureSpec=" + heightMeasureSpec);
		//父控件传递过来的宽度
		int wholeWidth = MeasureSpec.getSize(widthMeasureSpec);
		int stageWidth = 0;
		int stageHeight = 0;
		// Row count starts at 1, so with no children the height is (0 + VIEW_MARGIN) * 1, one
		// margin.
		int stage = 1;
		//控件自己的高度
		int sizeHeight = 0;

		int count = getChildCount();

		// 测量每个子view
		for (int i = 0; i < count; i++) {
			View childAt = getChildAt(i);

			// 测量每个子view宽高
			measureChild(childAt, widthMeasureSpec, heightMeasureSpec);
			// Each child reserves its width plus one margin. Example: width 300, children 100
			// wide, margin 20 gives running totals 120, 240, then 360 > 300, so the third child
			// opens row 2 with stageWidth reset to 120.
			stageWidth += childAt.getMeasuredWidth() + VIEW_MARGIN;
			// Only the last child's height is kept, so every row is sized as if all tags were that
			// tall.
			stageHeight = childAt.getMeasuredHeight(); // 取出当前view的高度，作为自己的高度

			//当前的view的宽度加上阶段宽度大于控件宽度的时候，设定阶段宽度为当前view的宽度
			if (stageWidth > wholeWidth) {
				stage += 1;
				stageWidth = childAt.getMeasuredWidth() + VIEW_MARGIN;
			}

			Log.i("TAG", "i:" + i + ",wholeWidth:" + wholeWidth + ",stageWidth:" + stageWidth + ",stageHeight:" + stageHeight + ",stage:" + stage);

		}

		Log.i("TAG", "stages:" + stage);
		// Matches onLayout, where row n ends at (height + VIEW_MARGIN) * (n + 1).
		sizeHeight = (stageHeight + VIEW_MARGIN) * stage;
		/*
		 * 按照自己的规则来测量最终的view宽高
		 * resolveSize方法会根据measureSpec来计算最终的view宽高
		 * */
		setMeasuredDimension(
				resolveSize(wholeWidth, widthMeasureSpec),
				resolveSize(sizeHeight, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Log.d(TAG, "changed = " + changed + " left = " + l + " top = 0 right = " + r + " botom = " + b);
		int childCount = getChildCount();

		int row = 0;
		int lengthX = 0; //宽度位置起点
		int lengthY;
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			int width = child.getMeasuredWidth(); // 获取子view的宽
			int height = child.getMeasuredHeight(); // 获取子view的高


			// lengthX becomes this child's right edge, so its left edge is lengthX - width, one
			// margin past the previous right edge; the first child starts at x = VIEW_MARGIN.
			lengthX += width + VIEW_MARGIN;
			// Row 0's bottom is height + VIEW_MARGIN, and each later row adds another height +
			// VIEW_MARGIN.
			lengthY = height + VIEW_MARGIN + (height + VIEW_MARGIN) * row;

			//换行的判断
			if (lengthX > r - l) {
				lengthX = width + VIEW_MARGIN;
				row += 1;
				lengthY = height + VIEW_MARGIN + (height + VIEW_MARGIN) * row;
			}
			// 布局子view，把自己的子view放在(lengthX - width, lengthY - height)到(lengthX, lengthY)位置
			child.layout(lengthX - width, lengthY - height, lengthX, lengthY);
		}
	}

	/**
	 * Adds one item per tag; the click handler calls removeAllViews before calling this again, so
	 * items are not doubled.
	 */
	public void setShow(List<ActionTagVo> tags, int maxChekcedSize) {
		mTags = tags;
		LayoutInflater inflater = LayoutInflater.from(getContext());

		int colorText = ContextCompat.getColor(getContext(), R.color.font_color_gray_dark);
		int colorChecked = ContextCompat.getColor(getContext(), R.color.color_white);

		for (int i = 0; i < mTags.size(); i++) {
			ActionTagVo tagVo = mTags.get(i);

			View itemView = inflater.inflate(R.layout.widget_flow_inner_view, null);
			itemView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// At the limit a click can only uncheck. An unchecked tag stays unchecked and
					// a toast shows; a checked one is unchecked. With max 3 and 3 checked, a click
					// on a checked tag leaves 2.
					if (getCheckedSize(mTags) >= maxChekcedSize) {
						if (!tagVo.checked) {
							ToastUtils.makeToast(getContext().getString(R.string.can_choose_max_tag_size, maxChekcedSize + ""));
						}
						tagVo.checked = false;
					} else {
						tagVo.checked = !tagVo.checked;
					}

					// Rebuilding redraws every item, so colors and backgrounds follow the new
					// flags.
					removeAllViews();
					setShow(mTags, maxChekcedSize);
				}
			});
			TextView textView = itemView.findViewById(R.id.tv_text);
			textView.setTextColor(tagVo.checked ? colorChecked : colorText);
			textView.setText(tagVo.tag);
			textView.setBackgroundResource(tagVo.checked ? R.drawable.shape_tag_background_checked : R.drawable.shape_tag_background_normal);
			addView(itemView);
		}
	}

	public void setShowCategorys(List<CateGoryModel> tags, int maxChekcedSize) {
		mCategorys = tags;
		LayoutInflater inflater = LayoutInflater.from(getContext());

		int colorText = ContextCompat.getColor(getContext(), R.color.font_color_gray_dark);
		int colorChecked = ContextCompat.getColor(getContext(), R.color.color_white);

		for (int i = 0; i < mCategorys.size(); i++) {
			CateGoryModel tagVo = mCategorys.get(i);

			View itemView = inflater.inflate(R.layout.widget_flow_inner_view, null);
			itemView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (getCheckedCategorySize(mCategorys) >= maxChekcedSize) {
						if (!tagVo.isChecked()) {
							ToastUtils.makeToast(getContext().getString(R.string.can_choose_max_tag_size, maxChekcedSize + ""));
						}
						tagVo.setChecked(false);
					} else {
						tagVo.setChecked(!tagVo.isChecked());
					}

					// Fires only when the click leaves the category checked, never on uncheck.
					if (tagVo.isChecked() && categoryListener != null) {
						categoryListener.onChecked(tagVo);
					}

					removeAllViews();
					setShowCategorys(mCategorys, maxChekcedSize);
				}
			});
			TextView textView = itemView.findViewById(R.id.tv_text);
			textView.setTextColor(tagVo.isChecked() ? colorChecked : colorText);
			textView.setText(tagVo.getName());
			textView.setBackgroundResource(tagVo.isChecked() ? R.drawable.shape_tag_background_checked : R.drawable.shape_tag_background_normal);
			addView(itemView);
		}
	}

	/**
	 * Counts checked tags in the given list for the limit test in the click handler.
	 */
	private int getCheckedSize(List<ActionTagVo> tags) {
		int size = 0;
		for (ActionTagVo tagVo : tags) {
			if (tagVo.checked) {
				size++;
			}
		}

		return size;
	}

	private int getCheckedCategorySize(List<CateGoryModel> tags) {
		int size = 0;
		for (CateGoryModel tagVo : tags) {
			if (tagVo.isChecked()) {
				size++;
			}
		}

		return size;
	}

	/**
	 * Iterates mTags, so setShow must run first; a null list here throws NullPointerException.
	 */
	public int getCheckedTagSize() {
		int size = 0;
		for (ActionTagVo tagVo : mTags) {
			if (tagVo.checked) {
				size++;
			}
		}

		return size;
	}

	/**
	 * Same as getCheckedTagSize but over mCategorys, which setShowCategorys sets.
	 */
	public int getCheckedCategorySize() {
		int size = 0;
		for (CateGoryModel tagVo : mCategorys) {
			if (tagVo.isChecked()) {
				size++;
			}
		}

		return size;
	}

	/**
	 * A new list holding the checked tag objects in display order.
	 */
	public ArrayList<ActionTagVo> getCheckedTag() {
		ArrayList<ActionTagVo> result = new ArrayList<>();
		for (ActionTagVo tagVo : mTags) {
			if (tagVo.checked) {
				result.add(tagVo);
			}
		}

		return result;
	}

	public void setOnCategoryListener(OnCategoryListener categoryListener) {
		this.categoryListener = categoryListener;
	}

	public interface OnCategoryListener {
		void onChecked(CateGoryModel model);
	}
}
