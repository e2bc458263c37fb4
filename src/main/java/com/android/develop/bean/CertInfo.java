package com.android.develop.bean;

/**
 * The int fields default to 0 and the strings to null when keys are absent.
 */
public class CertInfo {

    /**
     * HonourTimeStr :
     * Honour : 0
     * HonourType : 0
     * CREAT_BY :
     * HonourTime :
     * ID : 0
     * CREAT_DATE :
     * EMP_CODE :
     */

    public String HonourTimeStr;
    public int Honour;
    public int HonourType;
    public String CREAT_BY;
    public String HonourTime;
    public int ID;
    public String CREAT_DATE;
    public String EMP_CODE;
    public String ActivityName;//勋章名称
    public String HonourName; //勋章描述
}
