/*
 * Represents one board with an id, name and sort order, read from JSON as one object or a whole
 * array. Gson fills the private fields by reflection, not through the setters, and isSelected is a
 * public flag that starts false.
 */
package com.android.develop.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Description 板块
 */
public class ModularInfo {
    private int Id;
    private String ModularName;
    private int Sort;
    public boolean isSelected;

    public static ModularInfo objectFromData(String str) {

        return new Gson().fromJson(str, ModularInfo.class);
    }

    public static List<ModularInfo> arrayModularInfoFromData(String str) {

        // The anonymous TypeToken subclass keeps ArrayList<ModularInfo> past type erasure. Without
        // it, Gson would build maps instead of ModularInfo elements.
        Type listType = new TypeToken<ArrayList<ModularInfo>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getModularName() {
        return ModularName;
    }

    public void setModularName(String ModularName) {
        this.ModularName = ModularName;
    }

    public int getSort() {
        return Sort;
    }

    public void setSort(int Sort) {
        this.Sort = Sort;
    }
}
