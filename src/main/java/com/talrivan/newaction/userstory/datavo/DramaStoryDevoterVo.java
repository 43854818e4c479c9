/*
 * Id and name of a story's devoter, both read by UserStoryDetailVo.
 */
package com.talrivan.newaction.userstory.datavo;

import com.talrivan.newaction.base.BaseVo;

/**
 * 剧情的提供者，devoter_id 为 0 表示没有
 */
public class DramaStoryDevoterVo extends BaseVo {

    public int devoter_id;
    public String devoter_name;
}
