/*
 * Describes one media file by URL, name, paths, content Uri and media type, and makes it
 * Parcelable so it can be written into a Parcel. writeToParcel and createFromParcel handle the
 * seven fields in the same order, so any added field must be written and read at the same
 * position.
 */
package com.android.develop.bean

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

class MediaFileInfo(
    var url: String? = "",
    var fileName: String? = "",
    var path: String? = "",
    var uri: Uri? = null,
    var uriPath: String? = "",
    var compressPath: String? = "",
    var mediaType: Int = 0,
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MediaFileInfo> {
            override fun createFromParcel(parcel: Parcel): MediaFileInfo {
                return MediaFileInfo(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readParcelable(MediaFileInfo::class.java.classLoader),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<MediaFileInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(fileName)
        parcel.writeString(path)
        // The Uri is written as a Parcelable tagged with its class name, so createFromParcel must
        // call readParcelable with a class loader at this same slot; a null uri comes back as
        // null.
        parcel.writeParcelable(uri, flags)
        parcel.writeString(uriPath)
        parcel.writeString(compressPath)
        parcel.writeInt(mediaType)
    }

}
