/*
 * Orders drama categories by ascending index, so index 2 comes before 5 and equal indexes compare
 * as 0. Explicit comparisons avoid the overflow a subtraction could hit.
 */
package com.talrivan.newaction.utils;

import com.talrivan.newaction.legacy.models.DramaCataGoryModel;

import java.util.Comparator;

public class ActionSortByIndexUtil implements Comparator<DramaCataGoryModel> {
    @Override
    public int compare(DramaCataGoryModel lhs, DramaCataGoryModel rhs) {
        int lhssequence = lhs.getIndex();
        int rhssequence = rhs.getIndex();
        if(lhssequence < rhssequence) {
            return -1;
        } else if(lhssequence > rhssequence) {
            return 1;
        }
        return 0 ;

    }
}
