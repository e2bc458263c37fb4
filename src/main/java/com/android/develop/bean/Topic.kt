/*
 * Holds a talk id, a talk name and a selection flag, and is Parcelable so it can pass between
 * Android components. createFromParcel reads the three values in the same order that writeToParcel
 * writes them.
 */
package com.android.develop.bean

import android.os.Parcel
import android.os.Parcelable

class Topic(
    var TalkId: String = "",
    var TalkName: String = "",
    var isSelect: Boolean = false
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(TalkId)
        parcel.writeString(TalkName)
        // The flag is written as 1 or 0, and reading treats any nonzero value as true.
        parcel.writeInt(if (isSelect) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Topic> {
        override fun createFromParcel(parcel: Parcel): Topic {
            return Topic(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<Topic?> {
            return arrayOfNulls(size)
        }
    }
}
