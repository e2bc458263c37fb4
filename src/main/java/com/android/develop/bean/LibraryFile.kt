/*
 * Models a library file entry that Gson fills from the JSON keys named in the SerializedName
 * annotations and that can be written into an Android Parcel. writeToParcel flattens the fields in
 * declaration order, and CREATOR rebuilds the object by reading the same sequence back, so the two
 * must stay in lockstep. Nullable Boolean and Int fields travel as a presence flag followed by the
 * value, while strings rely on Parcel's own null handling.
 */
package com.android.develop.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Fields without SerializedName (date, collectNum, browseNum, isSelect, imageUrls) are matched by
 * Gson on their Kotlin names; because every parameter has a default, the JVM class also gets a
 * no-argument constructor.
 */
class LibraryFile(
    @SerializedName("FileId") var fileId: String? = "",
    @SerializedName("FolderId") var folderId: String? = "",
    @SerializedName("FileName") var fileName: String? = "",
    @SerializedName("Suffix") var suffix: String? = "",
    @SerializedName("FileSize") var fileSize: String? = "",
    @SerializedName("FileType") var fileType: Int = 0,
    var date: String? = "",
    @SerializedName("IsCollect") var isCollect: Boolean? = false,
    @SerializedName("IsThumbsUp") var isThumbsUp: Boolean? = false,
    @SerializedName("PathUrl") var pathUrl: String? = "",
    @SerializedName("FilePosition") var filePosition: String? = "",
    @SerializedName("LikeNum") var likeNum: Int? = 0,
    var collectNum: Int? = 0,
    var browseNum: Int? = 0,
    var isSelect: Boolean = false,
    var imageUrls: MutableList<String> = mutableListOf(),
) : Parcelable {

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Android Parcelable
         * machinery looks for it.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<LibraryFile> {
            override fun createFromParcel(parcel: Parcel): LibraryFile {
                // Kotlin evaluates arguments left to right, so each read consumes the next value
                // in writeToParcel's order; in the nullable branches the first readInt is the
                // presence flag, and the value is read only when that flag is nonzero.
                return LibraryFile(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.createStringArrayList()!!
                )
            }

            override fun newArray(size: Int): Array<LibraryFile?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fileId)
        parcel.writeString(folderId)
        parcel.writeString(fileName)
        parcel.writeString(suffix)
        parcel.writeString(fileSize)
        parcel.writeInt(fileType)
        parcel.writeString(date)
        // Presence flag, then value: isCollect = true writes 1 then 1, false writes 1 then 0, and
        // null writes only 0.
        if (null == isCollect) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isCollect!!) 1 else 0)
        }
        if (null == isThumbsUp) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isThumbsUp!!) 1 else 0)
        }
        parcel.writeString(pathUrl)
        parcel.writeString(filePosition)
        if (null == likeNum) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(likeNum!!)
        }
        if (null == collectNum) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(collectNum!!)
        }
        if (null == browseNum) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(browseNum!!)
        }

        parcel.writeInt(if (isSelect) 1 else 0)
        // Written last, so it is the last thing createFromParcel reads, where the constructor
        // requires the list to be non-null.
        parcel.writeStringList(imageUrls)
    }
}
