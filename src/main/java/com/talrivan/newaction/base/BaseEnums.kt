/*
 * Groups integer-coded enums for gender, follow relations, follow status and tag categories, and
 * each constant keeps its code in a JVM field.
 */
package com.talrivan.newaction.base

class BaseEnums {
     enum class Gender(@JvmField var gender: Int) {
        男(0), 女(1), 未选择(2)
    }

     enum class FocusState(@JvmField var state: Int) {
        互相不关注的(0), 我关注的(1), 关注我的(2), 互相关注的(3);
    }

     enum class FocusStatus(@JvmField var status: Int) {
        已关注(1), 未关注(-1)
    }

     enum class TagType(@JvmField var type: Int) {
        用户标签(2), 剧本标签(0), 剧情标签(1), 对戏标签(3);

        companion object {
            @JvmStatic
            fun getTagName(tagType: Int): String {
                for (value in entries) {
                    if (value.type == tagType) {
                        return value.name
                    }
                }
                return ""
            }
        }
    }

}
