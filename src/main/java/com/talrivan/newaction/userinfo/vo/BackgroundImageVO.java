/*
 * A read-only background option. id is a boxed Long, so it can be null and must be compared with
 * equals rather than ==.
 */
package com.talrivan.newaction.userinfo.vo;

import com.talrivan.newaction.base.BaseVo;

/**
 * 可选的个人主页背景图（getBgImageList）
 */
public class BackgroundImageVO extends BaseVo {

    private Long id;
    private String title;
    private String imageUrl;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
