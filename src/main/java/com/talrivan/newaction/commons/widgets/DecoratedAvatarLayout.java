/*
 * Layered avatar view that inflates decorated_avatar_layout and keeps references to its avatar,
 * frame and decoration image views; all three constructors route through init.
 */
package com.talrivan.newaction.commons.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import tech.selretra.action.R;

public class DecoratedAvatarLayout extends RelativeLayout {
    private ImageView avatar;
    private ImageView background;
    private ImageView guajian;
    private ImageView avatarTail;
    private ImageView avatarHead;
    
    public DecoratedAvatarLayout(Context context) {
        super(context);
        init(null, 0);
    }

    public DecoratedAvatarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public DecoratedAvatarLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // inflate attaches the layout to this view, so the ids below are looked up among its own
        // children.
        inflate(getContext(), R.layout.decorated_avatar_layout, this);
        avatar = (ImageView) findViewById(R.id.mine_avatar);
        avatarTail = (ImageView) findViewById(R.id.avatar_tail);
        avatarHead = (ImageView) findViewById(R.id.avatar_head);
        background = (ImageView) findViewById(R.id.touxiangkuang);
        guajian = (ImageView) findViewById(R.id.guajian);
    }


    /**
     * Drawing is left entirely to RelativeLayout, and the child image views render themselves.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }
}
