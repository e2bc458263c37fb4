/*
 * Comment record of four strings and a flag that can be sent through a Parcel. The Parcel
 * constructor reads fields in the same order that writeToParcel writes them. CREATOR routes all
 * unparcelling through that constructor.
 */
package com.android.develop.bean

import android.os.Parcel
import android.os.Parcelable

class QuestionComment(var Name: String = "", var ParentName: String = "", var CommentType: String = "",
                var DetailsText: String = "", var isLoadMore: Boolean = false): Parcelable {

    /**
     * Each readString()!! throws if a null string is read. Parcels written by writeToParcel hold
     * only these non-null properties, so they read back without error.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Name)
        parcel.writeString(ParentName)
        parcel.writeString(CommentType)
        parcel.writeString(DetailsText)
        // The flag is stored as an int, 1 for true and 0 for false. The constructor treats any
        // non-zero value as true.
        parcel.writeInt(if (isLoadMore) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QuestionComment> {
        override fun createFromParcel(parcel: Parcel): QuestionComment {
            return QuestionComment(parcel)
        }

        override fun newArray(size: Int): Array<QuestionComment?> {
            return arrayOfNulls(size)
        }
    }

}
