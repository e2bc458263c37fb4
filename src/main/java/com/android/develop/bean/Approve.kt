package com.android.develop.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Java serialization needs every property to be serializable; all are String or Boolean. Each
 * defaults to an empty string except isSelect, which starts false, so unset fields are never null.
 */
class Approve(
    var AUDIT_REMARK : String = "",// 审核备注
    var AUDIT_STATUS : String = "", //审核状态
    var AUDIT_STATUS_DESC : String = "",
    var AUDIT_TIME : String = "",// 审核时间
    var AUDIT_TIME_DESC : String = "",// 审核时间
    @SerializedName("Avatar") var avatar : String = "",// 头像
    var CREAT_DATE : String = "",// 创建时间
    var CREAT_DATE_DESC : String = "",// 创建时间
    var DEALER_CODE : String = "",// 经销商代码
    var DEALER_GROUP : String = "",// 经销商集团
    var DEALER_ID : String = "",// 经销商id
    var DEALER_NAME : String = "",// 经销商名字
    var EMP_CODE : String = "",// 员工代码
    var EMP_NAME : String = "",// 员工名字
    var ENTER_TYPE : String = "",// 入职类型
    var ENTER_TYPE_DESC : String = "",// 入职类型
    @SerializedName("Id") var id : String = "",// 信息Id
    var PRegionId : String = "",// 销售战区ID
    var PRegionName : String = "",// 销售战区名字
    var SEX : String = "",// 性别
    var SEX_DESC : String = "",// 性别
    var SRegionId : String = "",// 销售大区ID
    var SRegionName : String = "",// 销售大区名字
    var STAFF_ID : String = "",// 职工号
    var ServicePRegionId : String = "",// 服务战区id
    @SerializedName("ServicePRegionName") var servicePRegionName : String = "",// 服务战区名
    var ServiceSRegionId : String = "",// 服务大区id
    @SerializedName("ServiceSRegionName") var serviceSRegionName : String = "",// 服务大区
    var SysJobId : String = "",// 岗位id
    @SerializedName("SysJobId_Desc") var sysJobId_Desc : String = "",// 岗位名字
    var isSelect :Boolean=false
):Serializable
