/*
 * A plain pair of indices, both set once by the constructor.
 */
package com.talrivan.newaction.selfact.vo;

/**
 * 自戏内容中一对【】的位置
 */
public class BracketVo {
    /** 【 的下标 */
    public int leftIndex;
    /** 】 的下标 */
    public int rightIndex;

    public BracketVo(int leftIndex, int rightIndex) {
        this.leftIndex = leftIndex;
        this.rightIndex = rightIndex;
    }
}
