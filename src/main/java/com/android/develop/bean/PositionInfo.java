/*
 * Pairs a department id and a job id, each with its description text, and is Serializable.
 */
package com.android.develop.bean;

import java.io.Serializable;

public class PositionInfo implements Serializable {

    public String SYSDEPARTMENT_ID;
    public String SYSDEPARTMENT_ID_DESC;
    public String SYSJOB_ID;
    public String SYSJOB_ID_DESC;

}
