/*
 * Runs the post editor: a role header with avatar, name and an edit-role button, a content field,
 * an emoji panel from CommonEmojiView, and a button that inserts a 【】 pair. Every text change
 * recolors the content, with text inside 【】 pairs in font_color_gray_dark and the rest in
 * font_color_333, and an edit that leaves a trailing @ notifies the listener. Clicks on the
 * header, the toggle, the bracket button and the field go through onClick to the listener and then
 * to local panel and keyboard handling. The update methods read a SelfActPostViewModel to refresh
 * the avatar, the name and the edit button.
 */
package com.talrivan.newaction.selfact.view;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talrivan.newaction.base.BaseView;
import com.talrivan.newaction.selfact.viewmodel.SelfActPostViewModel;
import com.talrivan.newaction.selfact.vo.BracketVo;

import java.util.ArrayList;
import java.util.List;

import tech.selretra.action.R;

public class SelfActPostView extends BaseView {

    protected ImageView img_role = mActivity.findViewById(R.id.img_role);
    private final ImageView ic_edit_role = mActivity.findViewById(R.id.ic_edit_role);
    protected TextView tv_role_name = mActivity.findViewById(R.id.tv_role_name);
    public EditText et_content;
    private final ImageView ic_expression_or_keyboard;
    private final ImageView ic_add_brackets;
    private OnSelfActPostViewListener listener;
    private final CommonEmojiView emojiView;

    public SelfActPostView(Context context) {
        super(context);
        // The edit-role button starts hidden and disabled until updateCustomButton turns it on for
        // a role.
        ic_edit_role.setEnabled(false);
        ic_edit_role.setVisibility(View.INVISIBLE);

        img_role.setOnClickListener(this);
        ic_edit_role.setOnClickListener(this);

        et_content = findViewById(R.id.et_content);
        showKeyBoard(et_content);

        ic_expression_or_keyboard = findViewById(R.id.expression_or_keyboard);
        ic_add_brackets = findViewById(R.id.add_brackets);

        ic_expression_or_keyboard.setOnClickListener(this);
        ic_add_brackets.setOnClickListener(this);

        et_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit whose result ends with @ calls handlerAt, including deleting back to a
                // trailing @ or pasting text that ends in one.
                handlerText(s);
                if (et_content.getText().toString().endsWith("@")) {
                    handlerAt();
                }
            }
        });

        //初始化表情选择
        emojiView = new CommonEmojiView(mActivity);
        emojiView.initExPressionLayout(et_content, ic_expression_or_keyboard);

        et_content.setOnClickListener(this);

        findViewById(R.id.titlebar).setOnClickListener(view -> {
            hideExpression();
            hideKeyboard(et_content);
        });
    }

    /**
     * 处理@
     */
    private void handlerAt() {
        if (listener != null) {
            listener.onAtTriggered();
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard(View v) {
        InputMethodManager imm = ((InputMethodManager) v.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE));
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
        }
    }

    private void handlerText(Editable s) {
        try {
            String description = et_content.getText().toString();

            List<BracketVo> bracketVoList = new ArrayList<>();
            // Each pass records the first 【 and the first 】 relative to the current remainder,
            // then drops everything up to that 】; the loop ends once either mark is missing.
            while (description.indexOf("【") != -1 && description.indexOf("】") != -1) {
                bracketVoList.add(new BracketVo(description.indexOf("【"),
                        description.indexOf("】")));//获取当前输入的内容里面的【】位置
                description = description.substring(description.indexOf("】") + 1);//将此次的】后面的文字取出重新判断
            }

            // Turns relative offsets into absolute ones by adding the previous pair's already
            // absolute rightIndex plus one; e.g. for "a【b】c【d】" both passes give (1,3), and the
            // second pair becomes (5,7).
            for (int i = 0; i < bracketVoList.size(); i++) {
                BracketVo bracketVo = bracketVoList.get(i);
                if (i > 0) {
                    BracketVo lastBracketVo = bracketVoList.get(i - 1);
                    bracketVo.leftIndex = bracketVo.leftIndex + lastBracketVo.rightIndex + 1;
                    bracketVo.rightIndex = bracketVo.rightIndex + lastBracketVo.rightIndex + 1;
                }
            }
            // A base color goes over the whole text first, then each pair's inner range gets the
            // gray; that range runs from leftIndex+1 up to rightIndex, so the brackets themselves
            // keep the base color.
            s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.font_color_333)), 0,
                    et_content.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置整体颜色

            for (BracketVo bracketVo : bracketVoList) {
                s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.font_color_gray_dark)),
                        bracketVo.leftIndex + 1, bracketVo.rightIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置括号里面的字体颜色
            }
        } catch (Exception e) {
            // If a 】 comes before the next 【, that pair has left above right and setSpan throws;
            // the catch takes it, keeping spans set before it and skipping the rest.
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    public void showKeyBoard(View v) {
        // The Handler binds to the calling thread's looper, and the keyboard request runs 100 ms
        // later instead of at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMgr = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMgr.showSoftInput(v, InputMethodManager.SHOW_FORCED);
            }
        }, 100);
    }

    public void setListener(OnSelfActPostViewListener listener) {
        this.listener = listener;
    }

    public void updateRoleImage(SelfActPostViewModel currentViewModel) {
        String img_role_url;
        // The VIP role's avatar is used when present; otherwise getRoleVo() is read, so at least
        // one of the two must be non-null.
        if (currentViewModel.getVipRoleVo() != null) {
            img_role_url = currentViewModel.getVipRoleVo().getAvatar();
        } else {
            img_role_url = currentViewModel.getRoleVo().getRole_avatar();
        }

        loadImage(img_role_url,img_role);

        showKeyBoard(et_content);
    }

    public void updateRoleName(SelfActPostViewModel currentViewModel) {
        tv_role_name.setText(currentViewModel.getRoleVo().getRole_name());
        tv_role_name.setVisibility(View.VISIBLE);
    }

    public void updateCustomButton(SelfActPostViewModel currentViewModel) {
        // Only the role with id -9999999 hides and disables the edit button; every other id shows
        // and enables it.
        if (currentViewModel.getRoleVo().getRole_id() == -9999999) {
            ic_edit_role.setVisibility(View.INVISIBLE);
            ic_edit_role.setEnabled(false);
        } else {
            ic_edit_role.setVisibility(View.VISIBLE);
            ic_edit_role.setEnabled(true);
        }
    }

    public String getContent() {
        return et_content.getText().toString();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        // With no listener set, no click does anything here, including the emoji toggle and
        // bracket insertion.
        if (listener != null) {
            if (view == img_role) {
                listener.onRoleImageClick();
            } else if (view == ic_edit_role) {
                listener.onCustomEditRoleImageClick();
            } else if (view == ic_expression_or_keyboard) {
                listener.onExpressionAndKeyboard();
                expressionAndKeyBoard();
            } else if (view == ic_add_brackets) {
                addBrackets();
                hideExpression();
                listener.onAddBrackets();
            } else if (view == et_content) {
                hideExpression();
            }
        }
    }

    private void hideExpression() {
        emojiView.hide();
    }

    private void expressionAndKeyBoard() {
        emojiView.showExpression();
    }

    /**
     * 添加括号
     */
    private void addBrackets() {
        et_content.requestFocus();
        showKeyBoard(et_content);
        // getSelectionStart returns -1 when there is no selection; any out-of-range value falls
        // back to appending at the end.
        int index = et_content.getSelectionStart();
        Editable editable = et_content.getEditableText();
        if (index < 0 || index > editable.length()) {
            et_content.append("【】");
        } else {
            editable.insert(index, "【】");
            et_content.setText(editable);
            // Puts the caret between the two marks: index plus the pair length 2, minus 1; e.g.
            // inserting at 3 leaves 【 at 3, 】 at 4 and the caret at 4.
            et_content.setSelection(index + "【】".length() - 1);
        }
    }

    public interface OnSelfActPostViewListener {
        void onExpressionAndKeyboard();
        void onRoleImageClick();
        void onCustomEditRoleImageClick();
        void onAddBrackets();
        /**
         * A default no-op, so implementers override it only when they handle @.
         */
        default void onAtTriggered() {}
    }
}
