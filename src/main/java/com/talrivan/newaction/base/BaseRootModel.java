/*
 * Gives every JSON-filled model Java serialization and a public clone that needs no try/catch.
 */
package com.talrivan.newaction.base;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Root of the JSON-filled models: each model reads its own fields in initWithJsonObject, and
 * clone gives the fresh copies BaseModel.setJO2List fills for each array element.
 */
public abstract class BaseRootModel implements Serializable, Cloneable {

    public abstract void initWithJsonObject(JSONObject jo);

    /**
     * A shallow copy of this model.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot happen while this class implements Cloneable; it is wrapped as unchecked
            // so callers never need to catch it.
            throw new IllegalStateException(e);
        }
    }
}
