package com.talrivan.newaction.recruite;

/**
 * 发布招募页面与选角色页面之间传参用的 key
 */
public class RecruitPostConstant {
    /** 另一方已选角色的id，选角色页面据此把该角色视为已占用 */
    public static final String PARAM_CURRENT_OPP_ROLE_ID = "param_current_opp_role_id";
}
