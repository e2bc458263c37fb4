package com.android.develop.bean;

public class StaffInfo {

    /**
     * A JSON null replaces this 0 default with null, so unboxing it can throw.
     */
    public Integer SEX=0;

}
