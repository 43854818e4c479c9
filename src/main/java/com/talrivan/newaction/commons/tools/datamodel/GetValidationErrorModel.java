/*
 * Plain holder pairing a validation error's detail text with a numeric status.
 */
package com.talrivan.newaction.commons.tools.datamodel;

public class GetValidationErrorModel {
    public String detail;
    public int status;
}
