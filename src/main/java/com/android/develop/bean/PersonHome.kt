/*
 * Profile record with follower counts and two lists of Dynamic items that can be sent through a
 * Parcel. The Parcel constructor and writeToParcel must agree on field order: three strings, four
 * ints, then Posts, then QuestionsAnswers. CREATOR rebuilds each instance through that
 * constructor.
 */
package com.android.develop.bean

import android.os.Parcel
import android.os.Parcelable

class PersonHome(var Name: String = "", var FaceAvatar: String = "", var JobName: String = "",
    var FansNum: Int = 0, var FollowNum: Int = 0, var ReceivedLikeNum: Int = 0, var Status: Int = 0,
    var Posts: List<Dynamic> = ArrayList(), var QuestionsAnswers: List<Dynamic>  = ArrayList()) :
    Parcelable {
    // Each list is stored as its size followed by the items, without per-item markers
    constructor(parcel: Parcel) : this(
        parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readInt(),
        parcel.readInt(), parcel.readInt(), parcel.readInt(),
        List(parcel.readInt()) { Dynamic.CREATOR.createFromParcel(parcel) },
        List(parcel.readInt()) { Dynamic.CREATOR.createFromParcel(parcel) })

    /**
     * Writes in exactly the order the Parcel constructor reads. Moving or adding a field here
     * without the same change there shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Name)
        parcel.writeString(FaceAvatar)
        parcel.writeString(JobName)
        parcel.writeInt(FansNum)
        parcel.writeInt(FollowNum)
        parcel.writeInt(ReceivedLikeNum)
        parcel.writeInt(Status)
        // Each item is written with Dynamic.writeToParcel directly, so reading it back depends on
        // the constructor calling Dynamic.CREATOR.createFromParcel the same number of times.
        parcel.writeInt(Posts.size)
        for (item in Posts) {
            item.writeToParcel(parcel, flags)
        }
        parcel.writeInt(QuestionsAnswers.size)
        for (item in QuestionsAnswers) {
            item.writeToParcel(parcel, flags)
        }
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so that Android finds it as the static creator when
     * unparcelling this class.
     */
    companion object CREATOR : Parcelable.Creator<PersonHome> {
        override fun createFromParcel(parcel: Parcel): PersonHome {
            return PersonHome(parcel)
        }

        override fun newArray(size: Int): Array<PersonHome?> {
            return arrayOfNulls(size)
        }
    }

}
