/*
 * One employment record with dealer, job and department fields, start and end dates in two string
 * fields each, and a month count.
 */
package com.android.develop.bean;

public class WorkInfo {

    public String START_DATE;
    public String DEALER_NAME;
    public String SysJobId_Desc;
    public String START_DATESTR;
    public int JobMonth;
    public String END_DATE;
    public String SYSDEPARTMENT_ID_Desc;
    public String END_DATESTR;
    public String DEALER_CODE;
    public String EMP_CODE;

}
