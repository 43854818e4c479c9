/*
 * A data holder for a group name and the tags listed under it.
 */
package com.talrivan.newaction.actiontags.datamodel;

import com.talrivan.newaction.base.BaseVo;

import java.util.List;

/**
 * 标签分组：一个分组名及其下的标签
 */
public class TagVo extends BaseVo {

    public String name;

    public List<ActionTagVo> tags;

    @Override
    public String toString() {
        return "TagVo{" +
                "name='" + name + '\'' +
                ", tags=" + tags +
                '}';
    }
}
