package com.android.develop.bean

/**
 * 查询厂内人员信息接口实体
 * Avatar             String	头像
 * StaffNo            String	员工编号
 * StaffId            String	员工编码
 * StaffName          String	员工名称
 * FullDepartmentName String	部门完整名称
 * DepartmentName     String	部门名称
 * JobName            String	岗位
 * PhoneNumber        String	联系电话
 * IDCARD             String	身份证
 * EMAIL              String	邮箱
 * CDSID              String	CDSID
 * InternalCode       String	内部码
 */
class FactoryPersonal(
    var Avatar : String = "",
    var StaffNo : String = "",
    var StaffId : String = "",
    var StaffName : String = "",
    var FullDepartmentName : String = "",
    var DepartmentName : String = "",
    var JobName : String = "",
    var PhoneNumber : String = "",
    var IDCARD : String = "",
    var EMAIL : String = "",
    var CDSID : String = "",
    var InternalCode : String = ""
)
