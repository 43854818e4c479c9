/*
 * Shows a gender icon: setShow loads both the male and female drawables from resources and
 * displays the male one only when the given int equals the gender value of BaseEnums.Gender.男.
 */
package com.talrivan.newaction.commons.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.talrivan.newaction.base.BaseEnums;

import tech.selretra.action.R;

public class GenderImageView extends ImageView {

    public GenderImageView(Context context) {
        super(context);
    }

    public GenderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GenderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setShow(int gender) {

        Drawable female = this.getContext().getResources().getDrawable(R.drawable.icon_gender_female);
        Drawable male = this.getContext().getResources().getDrawable(R.drawable.icon_gender_male);
        // Any other value, including an unknown code, falls through to the female icon.
        Drawable drawable = gender == BaseEnums.Gender.男.gender ? male : female;
        setImageDrawable(drawable);
    }

}
