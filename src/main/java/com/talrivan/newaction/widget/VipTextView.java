/*
 * A TextView that shows a name in either a VIP or a normal style through setShow. In VIP style,
 * long text is shortened, colored and HTML-escaped, and an inline img tag is added whose src holds
 * a drawable resource id that the ImageGetter turns back into a drawable.
 */
package com.talrivan.newaction.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import tech.selretra.action.R;

public class VipTextView extends TextView{

    public VipTextView(Context context) {
        super(context);
    }

    public VipTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VipTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setShow(String text, boolean isVip) {
        if(isVip){
            // Example: "abcdefgh" has 8 characters and becomes "abcdef...", while a 7-character
            // name is kept. Text must not be null here.
            if (text.length()> 7){
                text = text.substring(0, 6)+"...";
            }
            setTextColor(ContextCompat.getColor(getContext(), R.color.color_vip));
            // 文本先做 HTML 转义，避免被当作标签或格式符解析
            setText(Html.fromHtml(TextUtils.htmlEncode(text) + String.format(" <img src='%1$s'>", R.drawable.icon_vip_tag), new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    Drawable drawable = ContextCompat.getDrawable(getContext(), Integer.valueOf(source));
                    // Without bounds the drawable would have zero size and draw nothing.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    return drawable;
                }
            }, null));
        }else{
            setTextColor(ContextCompat.getColor(getContext(), R.color.font_color_gray_dark));
            // Normal names are shown in full, with no truncation or escaping.
            setText(text);
        }
    }
}
