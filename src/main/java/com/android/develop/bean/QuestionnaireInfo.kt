/*
 * Holds one questionnaire entry and makes it Parcelable so it can pass between Android components.
 * writeToParcel and CREATOR.createFromParcel must handle the same seven fields in the same order,
 * or the values read back shift into the wrong properties.
 */
package com.android.develop.bean

import android.os.Parcel
import android.os.Parcelable

class QuestionnaireInfo(
    var Id: String = "",
    var QuestionnaireName: String = "",
    var TimeFrame: String = "",
    var Type: Int = 2,
    var Filled: Boolean = false,
    var QuestionnaireCount: Int = 0,
    var status: Int = 2
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Id)
        parcel.writeString(QuestionnaireName)
        parcel.writeString(TimeFrame)
        parcel.writeInt(Type)
        // Parcel has no boolean write here, so Filled is stored as 1 for true and 0 for false.
        parcel.writeInt(if (Filled) 1 else 0)
        parcel.writeInt(QuestionnaireCount)
        parcel.writeInt(status)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QuestionnaireInfo> {
        override fun createFromParcel(parcel: Parcel): QuestionnaireInfo {
            // Reads in exactly the write order. The string fields are non-null, so the values
            // written are never null and the !! calls hold.
            return QuestionnaireInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<QuestionnaireInfo?> {
            return arrayOfNulls(size)
        }
    }

}
