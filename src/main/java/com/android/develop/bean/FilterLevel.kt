package com.android.develop.bean

import android.os.Parcel
import android.os.Parcelable

class FilterLevel(
    var Id           :String = "",
    var Name         :String = "",
    var Level        :String = "",
    var PId          :String = "",
    var Display      :Boolean = false,
    var SubList      :List<FilterLevel> = arrayListOf(),
    var isSelect     :Boolean = false):Parcelable{

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Children are written inline after their count, each recursively with its own subtree, before
     * isSelect.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(Id)
        dest.writeString(Name)
        dest.writeString(Level)
        dest.writeString(PId)
        dest.writeInt(if (Display) 1 else 0)
        dest.writeInt(SubList.size)
        for (filter in SubList){
            filter.writeToParcel(dest,flags)
        }
        dest.writeInt(if (isSelect) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<FilterLevel> {
        override fun createFromParcel(source: Parcel): FilterLevel {
            val subList = mutableListOf<FilterLevel>()
            // Reads must match writeToParcel's order exactly; any mismatch shifts every later
            // field.
            val id = source.readString()!!
            val name = source.readString()!!
            val level = source.readString()!!
            val pid = source.readString()!!
            val display = if (source.readInt() != 0) true else false
            val subSize = source.readInt()
            for (i in 0 until subSize){
                // Each recursive call consumes one whole child subtree, leaving the parcel at the
                // next sibling or isSelect.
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
