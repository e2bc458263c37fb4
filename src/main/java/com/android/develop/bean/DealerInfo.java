/*
 * Dealer record carrying two sets of name and code fields; being Serializable, it can go through
 * Java serialization.
 */
package com.android.develop.bean;

import java.io.Serializable;

public class DealerInfo implements Serializable {
    public String DealerID;
    public String DealerName;
    public int Number;

    public String ID;
    public String DEALER_CODE = "";
    public String DEALER_NAME;
    public int DEALER_TYPE;

    public String DealerCode;
}
