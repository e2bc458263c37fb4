package com.android.develop.bean;

public class DepartmentInfo {
    public String DepartmentID;
    public String DepartmentName;
    public String Number;

    public String SysDepartmentId;
    public String SysDepartment;
    public String StaffNum;

    /**
     * Copies the Sys* fields into the common department fields.
     */
    public void toAuditDepartment() {
        // Overwrites unconditionally, so a null Sys* value clears the matching common field.
        DepartmentID = SysDepartmentId;
        Number = StaffNum;
        DepartmentName = SysDepartment;
    }
}
