/*
 * Drives the second step of drama creation: it shows the name and chosen categories held in
 * DramaCreateViewModel, takes the description, and handles taps on the cover image, the
 * image-search button, the tag picker and the finish button. setShow must run before any click is
 * handled, since every click branch reads mViewModel. Tag choices come back through the activity's
 * result handling, which then calls updateTagShow. Finishing is reported through
 * OnDramaCreateListener once the cover and validation checks pass.
 */
package com.talrivan.newaction.dramacreate.view;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.activities.ActionWebViewActivity;
import com.talrivan.newaction.base.BaseAvatarUploadActivity;
import com.talrivan.newaction.base.BaseEnums;
import com.talrivan.newaction.base.BaseView;
import com.talrivan.newaction.commons.tools.StringUtils;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.commons.tools.ValidateStringUtils;
import com.talrivan.newaction.dramacreate.activity.ActionTagActivity;
import com.talrivan.newaction.dramacreate.activity.DramaCreateDetailActivity;
import com.talrivan.newaction.dramacreate.viewmodel.DramaCreateViewModel;
import com.talrivan.newaction.legacy.message.utils.FilesUploadUtil;
import com.talrivan.newaction.legacy.models.CateGoryModel;

import tech.selretra.action.R;

public class DramaCreateDetailView extends BaseView {

    /**
     * Initialized right after super(cxt) returns and before the constructor body runs, like
     * tipsLayout below.
     */
    private final ImageView drama_avatar = (ImageView) mActivity.findViewById(R.id.drama_avatar);

    private OnDramaCreateListener listener;
    private DramaCreateViewModel mViewModel;
    private final TextView tv_drama_name;
    private final EditText et_drama_desc;
    public Button btn_finish_create;
    private final TextView tv_count;
    private final TextView tv_drama_category;
    private final TextView tv_drama_tags;
    private final ImageView bg_drama_icon;
    private final View bg_drama_icon_frame;
    private final TextView btn_search_image;
    private final ViewGroup layout_check_tags;
    private final UGCTipsLayout tipsLayout = new UGCTipsLayout(mActivity);

    public DramaCreateDetailView(DramaCreateDetailActivity cxt) {
        super(cxt);

        tipsLayout.setShow(UGCTipsLayout.TipsType.剧本.type);

        tv_drama_name = (TextView) mActivity.findViewById(R.id.tv_drama_name);
        tv_drama_category = (TextView) mActivity.findViewById(R.id.tv_drama_category);
        tv_drama_tags = (TextView) mActivity.findViewById(R.id.tv_drama_tags);
        et_drama_desc = (EditText) mActivity.findViewById(R.id.et_drama_desc);
        tv_count = (TextView) mActivity.findViewById(R.id.tv_count);
        bg_drama_icon = (ImageView) mActivity.findViewById(R.id.bg_drama_icon);
        bg_drama_icon_frame = mActivity.findViewById(R.id.view_frame);

        // Caps the description at 2000 characters, the same figure shown as the counter's
        // denominator.
        et_drama_desc.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2000)});
        et_drama_desc.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length over the cap; for example, 15 characters gives
                // "15/2000". It also runs when setShow fills the field with setText.
                tv_count.setText(et_drama_desc.getText().toString().length() + "/2000");
            }
        });
        btn_finish_create = (Button) mActivity.findViewById(R.id.btn_finish_create);
        btn_search_image = (TextView) mActivity.findViewById(R.id.btn_search_image);
        layout_check_tags = (ViewGroup) mActivity.findViewById(R.id.layout_check_tags);
        //监听
        drama_avatar.setOnClickListener(this);
        btn_finish_create.setOnClickListener(this);
        btn_search_image.setOnClickListener(this);
        layout_check_tags.setOnClickListener(this);
    }

    public void setShow(DramaCreateViewModel mViewModel) {
        this.mViewModel = mViewModel;
        tv_drama_name.setText(this.mViewModel.dramaName);
        String text = "";
        // Joins category names with "、" and then drops the trailing separator: categories A and B
        // build "A、B、", which is shown as "A、B".
        for (CateGoryModel cateGoryModel : this.mViewModel.getCheckedCategorys()) {
            text += (cateGoryModel.getName() + "、");
        }

        tv_drama_category.setText(text.substring(0, text.length() - 1));

        // When an earlier drama is present, prefills its description with the cursor at the end
        // and shows its cover.
        if (mViewModel.dramaBefore != null) {
            et_drama_desc.setText(mViewModel.dramaBefore.desc);
            et_drama_desc.setSelection(et_drama_desc.getText().toString().length());
            updateAvatar(mViewModel.dramaBefore.bg_icon);
        }
    }

    public void setListener(OnDramaCreateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener every click is ignored, including the base class handling in
        // super.onClick.
        if (listener == null) return;
        super.onClick(v);
        if (v == drama_avatar) {
            if (mActivity instanceof BaseAvatarUploadActivity) {
                BaseAvatarUploadActivity baseAvatarUploadActivity = (BaseAvatarUploadActivity) mActivity;
                // The file key is set before selectAvatar is called; both happen only when the
                // hosting activity is a BaseAvatarUploadActivity.
                baseAvatarUploadActivity.setFileKey(StringUtils.createFileKey(mViewModel.dramaName));
                baseAvatarUploadActivity.selectAvatar(FilesUploadUtil.FileType.剧本图片.type);
            }
        } else if (v == btn_finish_create) {
            // Both inputs are copied to the view model on every tap, even when the checks below
            // stop the flow.
            mViewModel.dramaDesc = et_drama_desc.getText().toString().trim();
            mViewModel.dramaTags = tv_drama_tags.getText().toString().trim();

            // A cover image is required first. dramaAvatar is not assigned in this class, so it
            // must be filled in elsewhere before finishing.
            if (StringUtils.isEmpty(mViewModel.dramaAvatar)) {
                ToastUtils.makeToast(R.string.drama_avatar_need);
                return;
            }
            // Both validators must pass; && skips the description check when the tags check fails.
            if (ValidateStringUtils.validateDramaTagsEmptyOk(mViewModel.dramaTags) && ValidateStringUtils.validateDramaDescEmptyOk(mViewModel.dramaDesc)) {
                listener.onFinishCreate();
            }

        } else if (v == btn_search_image) {
            //百度搜索图片
            Intent intent = new Intent(mActivity, ActionWebViewActivity.class);
            // The drama name is passed both as an extra and as the search word appended to the
            // image search address.
            intent.putExtra("drama_name", mViewModel.dramaName);
            intent.putExtra("url",
                    "https://image.baidu.com/search/wiseala?tn=wiseala&active=1&ie=utf8&from=index&fmpage=index&pos=top&word=" + mViewModel.dramaName + "#!search");
            intent.putExtra("title", mActivity.getString(R.string.search_image));
            mActivity.startActivity(intent);
        } else if (v == layout_check_tags) {
            //设置标签
            Intent intent = new Intent(mActivity, ActionTagActivity.class);
            // Earlier choices are sent only when there are some, so the picker can restore them;
            // the cap of 10 is sent either way.
            if (mViewModel.tagVoList != null && !mViewModel.tagVoList.isEmpty()) {
                intent.putExtra("param_checked_tags", mViewModel.tagVoList);
            }
            intent.putExtra("param_tag_type", BaseEnums.TagType.剧本标签.type);
            intent.putExtra("param_max_count", 10);
            // The result arrives in the activity under REQUEST_CODE_GET_DRAMA_TAGS, not in this
            // view.
            mActivity.startActivityForResult(intent, DramaCreateDetailActivity.REQUEST_CODE_GET_DRAMA_TAGS);
        }
    }

    /**
     * Loads the same image into the large background and the small avatar, using different
     * placeholders and no animation, and makes the background and its frame visible.
     */
    public void updateAvatar(String bgIcon) {
        bg_drama_icon.setVisibility(View.VISIBLE);
        Glide.with(mActivity)
                .load(bgIcon)
                .apply(new RequestOptions().placeholder(R.drawable.bg_loading_big_image).dontAnimate())
                .into(bg_drama_icon);
        bg_drama_icon_frame.setVisibility(View.VISIBLE);
        Glide.with(mActivity)
                .load(bgIcon).apply(
                new RequestOptions().placeholder(R.drawable.icon_default).dontAnimate())
                .into(drama_avatar);
    }

    public void updateTagShow(DramaCreateViewModel mViewModel) {
        tv_drama_tags.setText(mViewModel.dramaTags);
    }

    public interface OnDramaCreateListener {
        void onFinishCreate();
    }
}
