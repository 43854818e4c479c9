/*
 * Asks for a whole-number quantity of an item and passes it to the hosting mall screen. It reuses
 * the dialog_add_drama layout, retitled, with a digits-only field. Callers store the item through
 * showCount before the user sends. On send, the text is parsed as a long and passed to
 * ActionMallActivity.buyOtherItem along with the stored item, so the context must be that
 * activity. setShow can prefill a count.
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
import com.talrivan.newaction.mall.ActionMallVO;

import tech.selretra.action.R;

public class BuyCountDialog extends ActionBaseDialog {

    public EditText editText;
    public TextView title;
    public TextView sub_title;
    public TextView cancel_send;
    public TextView send_drama;
    /**
     * The item to buy, set by showCount. It stays null if showCount was never called, and is
     * passed on as it is.
     */
    private ActionMallVO mActionMallVO;

    public BuyCountDialog(Context context) {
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
        // At most 36 characters. TYPE_CLASS_NUMBER alone gives a digit keyboard with no sign or
        // decimal point.
        editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(36)});
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setHint("输入需要购买的道具数量");
        showKeyBoard(editText);
        title = window.findViewById(R.id.title);
        sub_title = window.findViewById(R.id.sub_title);
        title.setText("购买道具");
        sub_title.setText("请填写需要购买的道具数量");
        sub_title.setHint("请填写需要购买的道具数量");

        cancel_send = (TextView) window.findViewById(R.id.cancel_send);
        send_drama = (TextView) window.findViewById(R.id.send_drama);

        send_drama.setOnClickListener(( view ) -> {
            String content = editText.getText().toString().trim();
            if (content.length() == 0) {
                ActionApplication.getInstance().showToast("请填写需要购买的道具数量");
                return;
            }
            // Digit strings above Long.MAX_VALUE (9223372036854775807, 19 digits) throw
            // NumberFormatException here, and so does any such exception raised by buyOtherItem.
            // For example, "25" buys 25, while twenty nines shows the error toast and leaves the
            // dialog open.
            try {
                long count  = Long.parseLong(content);
                ((ActionMallActivity) context).buyOtherItem(count,mActionMallVO);
            }catch (NumberFormatException e) {
                ActionApplication.getInstance().showToast("请填写正确的购买数量");
                return;
            }
            // Reached only after both the parse and the buyOtherItem call succeeded.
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
        // Shows dlg directly instead of through the base class.
        dlg.show();
    }

    /**
     * Sets a shorter hint, then prefills the count and moves the cursor to its end; for example,
     * "12" leaves the cursor at index 2.
     */
    public void setShow(String count){
        editText.setHint("输入购买数量");
        if(editText != null){
            editText.setText(count);
            editText.setSelection(editText.getText().toString().length());

        }
    }

    /**
     * Only stores the item for the next send; nothing on screen changes.
     */
    public void showCount(ActionMallVO actionMallVO) {
        mActionMallVO = actionMallVO;
    }
}
