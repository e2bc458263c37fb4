package com.android.develop.bean;

import java.io.Serializable;

/**
 * Serializable, so every field added must also be serializable.
 */
public class Bank implements Serializable {

    /**
     * Id : 人员编号
     * BankName : 银行名称
     * BankId : 银行编号
     * BankAccount : 银行账号
     * AccountName : 银行户名
     * BranchName : 支行名称
     */

    public String Id;
    public String BankName;
    public String BankId;
    public String BankAccount;
    public String AccountName;
    public String BranchName;


}
