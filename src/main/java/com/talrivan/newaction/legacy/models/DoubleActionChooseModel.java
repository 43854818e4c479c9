/*
 * Pairs two ActionChooseModel entries so one grid row can draw two cells; both are filled through
 * setters only.
 */
package com.talrivan.newaction.legacy.models;

import com.talrivan.newaction.base.BaseVo;

/**
 * Two dramas shown side by side in one row of a drama grid; model2 may be null.
 */
public class DoubleActionChooseModel extends BaseVo {
    private ActionChooseModel model1;
    /**
     * Left null when a list has an odd count and the last row holds a single drama; row views must
     * check it.
     */
    private ActionChooseModel model2;

    public ActionChooseModel getModel1() {
        return model1;
    }

    public void setModel1(ActionChooseModel model1) {
        this.model1 = model1;
    }

    public ActionChooseModel getModel2() {
        return model2;
    }

    public void setModel2(ActionChooseModel model2) {
        this.model2 = model2;
    }
}
