/*
 * Response wrapper with a success flag, a message and data; it inherits fastjson parse and
 * toString from BaseModelInfo.
 */
package com.veldatia.food.model;

public class DietRecordBean extends BaseModelInfo {
    public boolean success;
    public String msg;
    public BaseModelInfoData data;
}
