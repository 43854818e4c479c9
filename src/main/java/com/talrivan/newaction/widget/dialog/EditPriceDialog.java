/*
 * Asks for a new price and hands it to the hosting mall screen. It reuses the dialog_add_drama
 * layout, retitled from string resources, with a digits-only field capped at six characters. On
 * send, the text is parsed as an int and passed to ActionMallActivity.editPrice, so the context
 * must be that activity. setCurrentPrice and setShow prefill the field once initViews has bound
 * it.
 */
package com.talrivan.newaction.widget.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.talrivan.newaction.ActionApplication;
import com.talrivan.newaction.mall.ActionMallActivity;

import tech.selretra.action.R;

public class EditPriceDialog extends ActionBaseDialog {

    public EditText editText;
    public TextView title;
    public TextView sub_title;
    public TextView cancel_send;
    public TextView send_drama;

    public EditPriceDialog(Context context) {
        super(context);
        //允许弹窗获取焦点并弹出软键盘
        dlg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_add_drama;
    }

    @Override
    protected void initViews(Window window) {
        editText = window.findViewById(R.id.edittext);
        // Six digits top out at 999999, well inside the int range, so typed input cannot overflow
        // parseInt.
        editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // This preset text is not numeric; TYPE_CLASS_NUMBER restricts typing but not setText.
        editText.setText("价格");
        showKeyBoard(editText);
        title = window.findViewById(R.id.title);
        sub_title = window.findViewById(R.id.sub_title);
        title.setText(R.string.edit_price);
        sub_title.setText(R.string.input_new_price);

        cancel_send = (TextView) window.findViewById(R.id.cancel_send);
        send_drama = (TextView) window.findViewById(R.id.send_drama);

        send_drama.setOnClickListener(( view ) -> {
            String content = editText.getText().toString().trim();
            if (content.length() == 0) {
                ActionApplication.getInstance().showToast("请输入新价格");
                return;
            }
            // Text that is not all digits, such as the preset text left unchanged, throws
            // NumberFormatException, so the toast shows and the dialog stays open. The same
            // exception type thrown from editPrice also lands here.
            try {
                int price = Integer.parseInt(content);
                ((ActionMallActivity) context).editPrice(price);
            }catch (NumberFormatException e) {
                ActionApplication.getInstance().showToast("请输入正确的数字");
                return;
            }
            // Runs only after editPrice has returned normally.
            editText.getEditableText().clear();
            dissMiss();
        });

        cancel_send.setOnClickListener(( view ) -> dissMiss());

    }

    /**
     * Focus first, then a toggle, then a forced show, to raise the keyboard on the field.
     */
    public void showKeyBoard(View focusView) {
        focusView.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        imm.showSoftInput(focusView, InputMethodManager.SHOW_FORCED);
    }
    @Override
    public void show() {
        dlg.show();
    }

    /**
     * Prefills the field and moves the cursor to the end, so "80" leaves it at index 2. Nothing
     * happens before the views are bound.
     */
    public void setShow(String count){
        if(editText != null){
            editText.setText(count);
            editText.setSelection(editText.getText().toString().length());

        }
    }

    /**
     * Needs editText to be bound already; for example, 150 becomes "150". The six-character filter
     * also applies to setText, so 1234567 would show as 123456.
     */
    public void setCurrentPrice(int currentPrice) {
        editText.setText(String.valueOf(currentPrice));
    }
}
