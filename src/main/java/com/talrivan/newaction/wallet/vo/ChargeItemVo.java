/*
 * Public fields only; checked is list state kept beside the server fields.
 */
package com.talrivan.newaction.wallet.vo;

import com.talrivan.newaction.base.BaseVo;

/**
 * A钻价格表的一项（listdiamond）：充 par 送 free
 */
public class ChargeItemVo extends BaseVo {

    public int id;
    public int par;
    public int free;
    /** 列表里的选中状态，不来自服务器 */
    public boolean checked;
}
