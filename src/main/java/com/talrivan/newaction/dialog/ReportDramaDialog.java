/*
 * A report dialog with one text box. The constructor lets the window take focus, and initViews
 * binds the views and raises the keyboard on the text box. setShow then arms the confirm button
 * with a report type and target id. Confirm sends the typed text through ActionApi.badReport only
 * when the box is not empty, and the dialog closes only after the request succeeds. Until setShow
 * is called, the confirm button has no listener.
 */
package com.talrivan.newaction.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.callback.SingleModelCallback;
import com.talrivan.newaction.commons.tools.StringUtils;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.widget.dialog.ActionBaseDialog;

import tech.selretra.action.R;

public class ReportDramaDialog extends ActionBaseDialog{

    private EditText et_report_content;
    private TextView tv_cancel, tv_sure;
    public ReportDramaDialog(Context context) {
        super(context);
        //允许对话框获取焦点并弹出软键盘
        dlg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dlg.getWindow().
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_report_drama;
    }

    @Override
    protected void initViews(Window view) {
        et_report_content = view.findViewById(R.id.et_report_content);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_sure = view.findViewById(R.id.tv_sure);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dissMiss();
            }
        });
        showKeyBoard(et_report_content);////弹开软键盘

    }
    //EditText获取焦点并显示软键盘
    public void showKeyBoard(View view){
        view.requestFocus();//让EditText获取焦点
        //打开软键盘
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // After the toggle, showSoftInput asks for the keyboard explicitly for this view, which
        // already holds focus from the line above.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * report's Hint
     */
    public ReportDramaDialog setReportHint(int resId){
        // et_report_content is only set in initViews, so call this after the views are bound.
        // Returning this allows chained calls.
        et_report_content.setHint(resId);
        return this;
    }

    /**
     * Each call replaces the previous confirm listener, so the last reportType and action_id
     * passed are the ones sent.
     */
    public void setShow(final int reportType, final int action_id) {
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty box shows a reminder toast and leaves the dialog open; nothing is sent.
                if(StringUtils.isEmpty(et_report_content.getText().toString())){
                    Toast.makeText(context, "为帮助我们改进，请填写问题描述哦~", Toast.LENGTH_SHORT).show();
                }else {
                    report(reportType, action_id);
                }
            }
        });
    }


    private void report(int reportType,int action_id){

        // context is cast to BaseActivity for the callback, so the dialog must be built with a
        // BaseActivity context. Dismissal happens only in onSuccess, so on failure the dialog
        // stays open and the typed text is kept.
        ActionApi.badReport(reportType,action_id, et_report_content.getText().toString(),  new SingleModelCallback((BaseActivity) context) {
            @Override
            public void onSuccess() {
                ToastUtils.makeToast("举报已提交，Action与你共同成长");
                dissMiss();
            }
        });
    }


}
