/*
 * Staff details holding only a boxed SEX value that defaults to 0.
 */
package com.android.develop.bean;

import java.io.Serializable;

public class StaffInfo implements Serializable {

    public Integer SEX=0;

}
