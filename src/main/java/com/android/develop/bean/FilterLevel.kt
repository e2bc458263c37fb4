/*
 * Holds one node of a filter tree that Gson fills from JSON and that can be sent through a Parcel
 * with all its nested nodes, written and read depth-first in one fixed field order.
 */
package com.android.develop.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class FilterLevel(
    @SerializedName("Id") var id :String = "",
    @SerializedName("Name") var name :String = "",
    var Level        :String = "",
    var PId          :String = "",
    var Display      :Boolean = false,
    @SerializedName("SubList") var subList :List<FilterLevel> = arrayListOf(),
    var isSelect     :Boolean = false):Parcelable{

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(Level)
        dest.writeString(PId)
        dest.writeInt(if (Display) 1 else 0)
        // The child count goes before the children so the reader knows how many nested records to
        // read, and a leaf writes 0.
        dest.writeInt(subList.size)
        for (filter in subList){
            filter.writeToParcel(dest,flags)
        }
        // isSelect comes after all children, so a node with two leaf children writes its four
        // strings, then Display, then 2, then both child records, then its own isSelect.
        dest.writeInt(if (isSelect) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<FilterLevel> {
        override fun createFromParcel(source: Parcel): FilterLevel {
            val subList = mutableListOf<FilterLevel>()
            val id = source.readString()!!
            val name = source.readString()!!
            val level = source.readString()!!
            val pid = source.readString()!!
            val display = if (source.readInt() != 0) true else false
            val subSize = source.readInt()
            for (i in 0 until subSize){
                subList.add(createFromParcel(source))
            }
            val isSelect = if (source.readInt() != 0) true else false
            return FilterLevel(id, name, level, pid, display, subList,isSelect)
        }

        override fun newArray(size: Int): Array<FilterLevel?> {
            return arrayOfNulls(size)
        }
    }
}
