/*
 * Empty Serializable base type; subclasses inherit serializability.
 */
package com.talrivan.newaction.base;

import java.io.Serializable;

public class BaseViewModel implements Serializable {

}
