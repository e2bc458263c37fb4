package com.android.zjctools.router;

import java.io.Serializable;
import java.util.List;

/**
 * Generic parameters passed to a screen: a number and a list of strings.
 */
public class ZParams implements Serializable {
    public int what;
    public List<String> strList;
}
