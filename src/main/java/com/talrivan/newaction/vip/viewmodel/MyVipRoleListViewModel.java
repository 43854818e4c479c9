/*
 * Holds the latest role avatar list, which MyVipRoleListActivity fills and MyVipRoleListView
 * draws.
 */
package com.talrivan.newaction.vip.viewmodel;

import com.talrivan.newaction.base.BaseViewModel;
import com.talrivan.newaction.vip.vo.MyVipRoleListVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的VIP角色头像列表
 */
public class MyVipRoleListViewModel extends BaseViewModel {

    /**
     * Starts as an empty list. The setter stores the given reference as it is, with no copy.
     */
    private List<MyVipRoleListVo> myVipRoleListVoList = new ArrayList<>();

    public List<MyVipRoleListVo> getMyVipRoleListVoList() {
        return myVipRoleListVoList;
    }

    public void setMyVipRoleListVoList(List<MyVipRoleListVo> myVipRoleListVoList) {
        this.myVipRoleListVoList = myVipRoleListVoList;
    }
}
