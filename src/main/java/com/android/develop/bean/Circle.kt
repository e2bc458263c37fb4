/*
 * Makes a circle record Parcelable so Android can pass it between components. writeToParcel and
 * createFromParcel must keep the same order and types for all seven fields.
 */
package com.android.develop.bean

import android.os.Parcel
import android.os.Parcelable

class Circle(
        var CircleId: String = "",
        var CircleName: String = "",
        var CircleIcon: String = "",
        var IsJoin: Boolean = false,
        var IsAduit: Int = 2,
        var JoinNum: Int = 0,
        var isSelect: Boolean = false) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(CircleId)
            writeString(CircleName)
            writeString(CircleIcon)
            // Booleans are written as Int 1 or 0, and reading turns any non-zero value back into
            // true.
            writeInt(if (IsJoin) 1 else 0)
            writeInt(IsAduit)
            writeInt(JoinNum)
            writeInt(if (isSelect) 1 else 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<Circle> {
        /**
         * Fields are read by position only, so changing the order in just one of the two methods
         * would put values into the wrong properties.
         */
        override fun createFromParcel(parcel: Parcel): Circle {
            return Circle(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<Circle?> = arrayOfNulls(size)
    }

}
