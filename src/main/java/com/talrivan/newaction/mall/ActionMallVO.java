/*
 * Holds one mall item as fields behind getters only, and toString prints all five fields, with
 * name and icon in single quotes.
 */
package com.talrivan.newaction.mall;

import com.talrivan.newaction.base.BaseVo;

/**
 * 商城商品/装扮：type 对应 ActionMallFragment.MallType 的 type
 */
public class ActionMallVO extends BaseVo {

    /** 商品id */
    private int id;
    private String name;
    /** 商品图片 */
    private String icon;
    private int type;
    /** 售价（钻） */
    private int diamondAmount;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getType() {
        return type;
    }

    public int getDiamondAmount() {
        return diamondAmount;
    }

    @Override
    public String toString() {
        // A null name or icon prints as null between the quotes, for example name='null'.
        return "ActionMallVO{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", type=" + type +
                ", diamondAmount=" + diamondAmount +
                '}';
    }
}
