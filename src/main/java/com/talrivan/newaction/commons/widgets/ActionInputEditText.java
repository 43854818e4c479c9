/*
 * Compound input row that inflates widget_action_input and sets up its icon, text field and
 * right-side label from ActionInputEditText XML attributes. Attribute handling runs in initAttrs
 * after inflation, because it looks up the child views it configures; getText reads the field's
 * current content as a String.
 */
package com.talrivan.newaction.commons.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tech.selretra.action.R;

public class ActionInputEditText extends LinearLayout {
    public EditText editText;
    public ImageView icon;
    public TextView rightText;

    public ActionInputEditText(Context context) {
        super(context);
        initViews();
    }

    public ActionInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        initAttrs(context, attrs);
    }

    public ActionInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        initAttrs(context, attrs);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_action_input, this, true);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray types = context.obtainStyledAttributes(attrs, R.styleable.ActionInputEditText);

        icon = (ImageView) this.findViewById(R.id.icon);
        editText = (EditText) this.findViewById(R.id.edittext);
        rightText = (TextView) findViewById(R.id.right_text);
        //左侧图标
        if (types.getResourceId(R.styleable.ActionInputEditText_image_resource, -1) == -1) {
            Log.e("ActionInputEditText", "ActionInputEditText xml缺少参数");
        } else {
            icon.setImageResource(types.getResourceId(R.styleable.ActionInputEditText_image_resource, -1));
        }

        //是否是密码输入
        boolean isPassword = types.getBoolean(R.styleable.ActionInputEditText_password, false);
        if (isPassword) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);  //设置为密码输入框
            // TextView.setKeyListener takes the input type from the listener's getInputType, so
            // this override, not the setInputType call above, decides the final type. Accepted
            // characters are limited to those in the login_only_can_input string, which is read
            // again on each getAcceptedChars call.
            editText.setKeyListener(new DigitsKeyListener() {
                @Override
                public int getInputType() {
                    return InputType.TYPE_TEXT_VARIATION_PASSWORD;
                }

                @Override
                protected char[] getAcceptedChars() {
                    char[] data = getStringData(R.string.login_only_can_input).toCharArray();
                    return data;
                }
            });

        }

        //hint内容
        if (types.getString(R.styleable.ActionInputEditText_hint_text) != null)
            editText.setHint(types.getString(R.styleable.ActionInputEditText_hint_text));

        // Hint and text are applied only when the attribute is present, so otherwise the layout's
        // own values remain.
        if (types.getString(R.styleable.ActionInputEditText_text) != null)
            editText.setText(types.getString(R.styleable.ActionInputEditText_text));


        // This runs after the password setup, so when both flags are set, setInputType installs a
        // number key listener that replaces the custom password one.
        boolean isNumber = types.getBoolean(R.styleable.ActionInputEditText_isNumber, false);
        if (isNumber)
            editText.setInputType(InputType.TYPE_CLASS_NUMBER); //设置为数字输入框

        //右侧内容
        if (types.getString(R.styleable.ActionInputEditText_right_text) != null) {
            // Only whether right_text is set is read here; it decides the right label's
            // visibility.
            rightText.setVisibility(VISIBLE);
        } else {
            rightText.setVisibility(GONE);
        }
    }

    public String getStringData(int id) {
        return getResources().getString(id);
    }

    public String getText() {
        return editText.getText().toString();
    }

}
