/*
 * Drives the first step of drama creation: the user names the drama and picks a category in a
 * TagViewGroup. The next button validates both, stores the trimmed name in DramaCreateViewModel
 * and notifies DramaCreateListener. setShow must run before the next button is tapped, because
 * onClick writes to mViewModel.
 */
package com.talrivan.newaction.dramacreate.view;

import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talrivan.newaction.base.BaseView;
import com.talrivan.newaction.commons.tools.StringUtils;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.commons.tools.ValidateStringUtils;
import com.talrivan.newaction.commons.widgets.TagViewGroup;
import com.talrivan.newaction.dramacreate.activity.DramaCreateActivity;
import com.talrivan.newaction.dramacreate.datamodel.DramaVo;
import com.talrivan.newaction.dramacreate.viewmodel.DramaCreateViewModel;
import com.talrivan.newaction.legacy.models.CateGoryModel;

import tech.selretra.action.R;

public class DramaCreateLayout extends BaseView {
    private final TagViewGroup view_tags = (TagViewGroup) mActivity.findViewById(R.id.view_drama_tags);
    private final Button btn_next = (Button) mActivity.findViewById(R.id.btn_next);

    private final EditText et_drama_name = (EditText) mActivity.findViewById(R.id.et_drama_name);
    private DramaCreateListener listener;
    private DramaCreateViewModel mViewModel;
    /**
     * Looked up with BaseView's own findViewById rather than through mActivity like the other
     * views here.
     */
    private final TextView tv_category_desc = (TextView) findViewById(R.id.tv_category_desc);

    public DramaCreateLayout(DramaCreateActivity cxt) {
        super(cxt);
        // Limits names to 24 characters as they are typed.
        et_drama_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(24)});
        //监听
        btn_next.setOnClickListener(this);
    }


    public void setListener(DramaCreateListener dramaCreateListener){
        this.listener  = dramaCreateListener;
    }

    public void setShow(DramaCreateViewModel viewModel, DramaVo dramaVo) {
        this.mViewModel = viewModel;
        tv_category_desc.setVisibility(View.GONE);
        // When a drama is given, its category is pre-checked by matching category ids; if several
        // categories share that id, all of them are checked.
        if (dramaVo != null) {
            for (CateGoryModel cat : mViewModel.dramaCategory) {
                if (cat.getCatagoryid() == dramaVo.getCatagory_id()) {
                    cat.setChecked(true);
                }
            }
        }
        if (StringUtils.isNotEmpty(mViewModel.dramaName)) {
            et_drama_name.setText(mViewModel.dramaName);
            et_drama_name.setSelection(et_drama_name.getText().toString().length());
        }
        // Each checked category puts its remark into the description line, which setShow hides
        // first.
        view_tags.setOnCategoryListener(new TagViewGroup.OnCategoryListener() {
            @Override
            public void onChecked(CateGoryModel model) {
                tv_category_desc.setVisibility(View.VISIBLE);
                tv_category_desc.setText(model.getRemark());
            }
        });
        view_tags.setShowCategorys(mViewModel.dramaCategory, 1);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick runs first, so the base class handles the click even when no listener is
        // set.
        if (listener == null) return;
        if (v == btn_next) {
            // Validation sees the raw text while the stored name is trimmed, so "  abc " is
            // checked as typed and saved as "abc".
            if (!ValidateStringUtils.validateDramaNameOk(et_drama_name.getText().toString())) {
                return;
            }
            //判断是否选择剧本类型成功
            if (view_tags.getCheckedCategorySize() < 1) {
                ToastUtils.makeToast(R.string.please_check_at_least_one_categoty);
                return;
            }
            //检测成功，进入下一页面
            mViewModel.dramaName = et_drama_name.getText().toString().trim();
            listener.onNextBtnClick();
        }
    }

    public interface DramaCreateListener {
        void onNextBtnClick();
    }
}
