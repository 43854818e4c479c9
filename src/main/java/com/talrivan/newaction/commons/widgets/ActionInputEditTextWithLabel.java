/*
 * Labeled input row that shows either a text field or, when show_icons is set, two tappable gender
 * icons. Views and click handlers are wired in initViews, and XML attributes are applied
 * afterwards in initAttrs. Taps go through onCheckedBoy or onCheckedGirl, which notify the
 * optional OnGenderCheckedListener, store the choice that getGender returns and swap the two
 * icons' backgrounds. setCheckedGender picks one of the two at random through the same path.
 */
package com.talrivan.newaction.commons.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrivan.newaction.base.BaseEnums;

import java.util.Random;

import tech.selretra.action.R;

public class ActionInputEditTextWithLabel extends LinearLayout {
    public EditText edit_text;
    public TextView right_text;
    private TextView label;
    private LinearLayout layout_icons;
    private ViewGroup icon_boy;
    private ViewGroup icon_girl;
    private OnGenderCheckedListener listener;

    /**
     * Holds the unset gender value until a tap or setCheckedGender;
     * ValidateStringUtils.validateInfoCompleteOk rejects that value.
     */
    private int genderChcked = BaseEnums.Gender.未选择.gender;

    public ActionInputEditTextWithLabel(Context context) {
        super(context);
        initViews();
    }

    public ActionInputEditTextWithLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        initAttrs(context, attrs);
    }

    public ActionInputEditTextWithLabel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        initAttrs(context, attrs);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_action_input_with_label, this, true);
        edit_text = (EditText) this.findViewById(R.id.edittext);
        right_text = (TextView) this.findViewById(R.id.right_text);
        icon_boy = (ViewGroup) this.findViewById(R.id.icon_boy);
        icon_girl = (ViewGroup) this.findViewById(R.id.icon_girl);
        icon_boy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCheckedBoy();
            }
        });
        icon_girl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCheckedGirl();
            }
        });
        layout_icons = (LinearLayout) this.findViewById(R.id.layout_icons);
        label = (TextView) this.findViewById(R.id.label);
    }

    public void onCheckedGirl() {
        // The listener is notified before genderChcked changes, so a listener that calls
        // getGender() still sees the previous value.
        if (listener != null) {
            listener.onGenderChecked(BaseEnums.Gender.女.gender);
        }
        genderChcked = BaseEnums.Gender.女.gender;
        // The girl selection uses the theme-styled circle drawables and the boy selection the
        // plain ones, so each method sets both icons to keep exactly one shown as checked.
        icon_boy.setBackgroundResource(R.drawable.bg_circle_normal);
        icon_girl.setBackgroundResource(R.drawable.bg_circle_theme_checked);
    }

    public void onCheckedBoy() {
        if (listener != null) {
            listener.onGenderChecked(BaseEnums.Gender.男.gender);
        }
        genderChcked = BaseEnums.Gender.男.gender;
        icon_boy.setBackgroundResource(R.drawable.bg_circle_checked);
        icon_girl.setBackgroundResource(R.drawable.bg_circle_theme_normal);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray types = context.obtainStyledAttributes(attrs, R.styleable.ActionInputEditTextWithLabel);

        //label的内容
        if (types.getString(R.styleable.ActionInputEditTextWithLabel_label_text) != null)
            label.setText(types.getString(R.styleable.ActionInputEditTextWithLabel_label_text));


        //hint内容
        if (types.getString(R.styleable.ActionInputEditTextWithLabel_label_hint_text) != null)
            edit_text.setHint(types.getString(R.styleable.ActionInputEditTextWithLabel_label_hint_text));

        if (types.getString(R.styleable.ActionInputEditTextWithLabel_label_edit_text) != null)
            edit_text.setText(types.getString(R.styleable.ActionInputEditTextWithLabel_label_edit_text));

        //最大长度
        if (types.getInteger(R.styleable.ActionInputEditTextWithLabel_max_length, 0) != 0) {
            edit_text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(types.getInteger(R.styleable.ActionInputEditTextWithLabel_max_length, 0))});
        }

        //是否要显示性别选项
        if (types.getBoolean(R.styleable.ActionInputEditTextWithLabel_show_icons, false)) {
            layout_icons.setVisibility(VISIBLE);
            edit_text.setVisibility(GONE);
        }

        //右侧内容
        if (types.getString(R.styleable.ActionInputEditTextWithLabel_label_right_text) != null) {
            right_text.setVisibility(VISIBLE);
            right_text.setText(types.getString(R.styleable.ActionInputEditTextWithLabel_label_right_text));
        }

    }

    public int getGender() {
        return genderChcked;
    }

    public String getText() {
        return edit_text.getText().toString();
    }

    public void setOnGenderCheckedListener(OnGenderCheckedListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the gender value of the icon just tapped or randomly chosen.
     */
    public interface OnGenderCheckedListener {
        void onGenderChecked(int gender);
    }

    public void setCheckedGender() {
        int[] arr = {BaseEnums.Gender.男.gender, BaseEnums.Gender.女.gender};
        // nextInt(2) yields 0 or 1, choosing 男 or 女 with equal chance; the chosen onChecked method
        // then sets the field again and also notifies the listener.
        genderChcked = arr[new Random().nextInt(2)];
        if (genderChcked == BaseEnums.Gender.男.gender) {
            onCheckedBoy();
        } else {
            onCheckedGirl();
        }
    }
}
