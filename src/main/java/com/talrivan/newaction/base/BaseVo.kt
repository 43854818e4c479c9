/*
 * A concrete model whose JSON init does nothing, for cases where no fields need parsing.
 */
package com.talrivan.newaction.base

import org.json.JSONObject

open class BaseVo : BaseModel() {
    override fun initWithJsonObject(jo: JSONObject) {
    }
}
