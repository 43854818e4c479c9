/*
 * Holds one typed segment of a chat line and the Context needed to render it; callers read type
 * and txt to pick a layout, then call getSpannable for the displayed text.
 */
package com.talrivan.newaction.legacy.models;

import android.content.Context;
import android.text.Spannable;
import com.talrivan.newaction.utils.SmileUtils;

/**
 * One piece of a chat text: type 1 is plain text, type 2 a part in 【】; getSpannable shows its
 * emoji codes as images.
 */
public class ActionTextModel {
    private Context context;
    private int type;
    private String txt;

    public ActionTextModel(Context context, int type, String txt) {
        this.context = context;
        this.type = type;
        this.txt = txt;
    }

    public int getType() {
        return type;
    }

    public String getTxt() {
        return txt;
    }

    /**
     * Builds a new Spannable from txt on every call, using the stored context, so nothing rendered
     * is cached here.
     */
    public Spannable getSpannable() {
        return SmileUtils.getSmiledText(context, txt);
    }

}
