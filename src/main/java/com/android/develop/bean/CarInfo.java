/*
 * Brand and car series ids with their display names; Serializable, so an instance can travel in an
 * Intent or Bundle.
 */
package com.android.develop.bean;

import java.io.Serializable;

public class CarInfo implements Serializable {


    public String SERVICE_BRAND;     //品牌id
    public String SERVICE_BRAND_DESC;//品牌名称
    public String SERVICE_CARSER;    //汽车类型id
    public String SERVICE_CARSER_DESC;//汽车类型名称
}
