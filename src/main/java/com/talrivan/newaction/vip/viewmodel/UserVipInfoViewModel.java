/*
 * Holds the parsed VIP info response as a single UserVipInfo: the member's own details, the
 * privilege list and the levels that can be bought. The nested classes have private fields,
 * getters and no setters, so only reflective parsing can fill them, and their field names are what
 * gets read from the response.
 */
package com.talrivan.newaction.vip.viewmodel;

import com.talrivan.newaction.base.BaseViewModel;
import com.talrivan.newaction.base.BaseVo;
import com.talrivan.newaction.vip.vo.VipPayVo;
import com.talrivan.newaction.vip.vo.VipSpecialVo;

import java.util.List;

/**
 * 用户VIP信息页的数据（vip.Vip/getVipInfo）
 */
public class UserVipInfoViewModel extends BaseViewModel {

    /**
     * Null until setUserVipInfo is called.
     */
    private UserVipInfo userVipInfo;

    public UserVipInfo getUserVipInfo() {
        return userVipInfo;
    }

    public void setUserVipInfo(UserVipInfo userVipInfo) {
        this.userVipInfo = userVipInfo;
    }

    /**
     * getVipInfo 的响应：会员信息、特权列表和可开通的等级
     */
    public static class UserVipInfo extends BaseVo {
        /**
         * Each of these stays null when the parsed data leaves it out, because nothing assigns a
         * default.
         */
        private VipMemberInfo vipMemberInfo;
        private List<VipSpecialVo> vipPrivilegeList;
        private List<VipPayVo> vipLevelList;

        public VipMemberInfo getVipMemberInfo() {
            return vipMemberInfo;
        }

        public List<VipSpecialVo> getVipPrivilegeList() {
            return vipPrivilegeList;
        }

        public List<VipPayVo> getVipLevelList() {
            return vipLevelList;
        }
    }

    /**
     * 会员本人的信息；vip_state_code 为 1 表示是VIP
     */
    public static class VipMemberInfo extends BaseVo {
        private String avatar;
        private String nickname;
        private String vip_state;
        private int vip_state_code;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getVip_state() {
            return vip_state;
        }

        public int getVip_state_code() {
            return vip_state_code;
        }
    }
}
