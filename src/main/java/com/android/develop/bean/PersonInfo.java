/*
 * Holds a staff entry's server fields and a second set of display fields; toAuditPerson copies the
 * first set into the second.
 */
package com.android.develop.bean;

import java.io.Serializable;
import java.util.List;

public class PersonInfo implements Serializable {

    public String STAFF_ID;

    public String EMP_CODE;

    public String EMP_NAME;

    public String EMP_STATUS_DESC;
    public int EMP_STATUS;

    public String SysJobId_Desc;

    public String AvatarUrl;
    public List<HonourInfo> HonourList;
    public int[] Honours;
    public Integer SEX;

    public boolean editable;
    public String code;
    public String position;
    public String name;
    public String avatar;
    public int type;
    public int status;
    public Integer gender = 0;

    /**
     * Copies code, name, position, avatar and gender across; if SEX is null, gender becomes null
     * instead of keeping its 0 default.
     */
    public void toAuditPerson() {
        this.code = EMP_CODE;
        this.name = EMP_NAME;
        this.position = SysJobId_Desc;
        this.avatar = AvatarUrl;
        this.gender = SEX;
    }


}
