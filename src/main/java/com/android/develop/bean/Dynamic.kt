/*
 * Holds one post, which Gson fills from the JSON keys named in @SerializedName, and lets it pass
 * between Android components as a Parcelable. writeToParcel writes every field in constructor
 * order, with booleans as 1 or 0 and each nested list as a size followed by each element's own
 * writeToParcel output. CREATOR.createFromParcel reads that same sequence back by position
 * straight into the constructor. Both methods must change together: adding, removing or reordering
 * a field in only one of them shifts every later read. CreateTime, IsJoin and JoinNum carry no
 * annotation, so Gson matches them by their property names.
 */
package com.android.develop.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 文章bean
 */
class Dynamic(
    @SerializedName("PostsId") var postsId: String = "",
    @SerializedName("ModularId") var modularId: Int = 0,
    @SerializedName("ModularName") var  modularName:String="" ,
    @SerializedName("Title") var title: String = "",
    @SerializedName("Details") var details: String = "",
    @SerializedName("ExtAttr") var  extAttr:String="" ,
    @SerializedName("IsTopping") val isTopping: Boolean = false,
    val CreateTime: String = "",
    @SerializedName("CreateTimeStr") val createTimeStr: String = "",
    @SerializedName("StatusName") val statusName: String = "",
    @SerializedName("StaffId") val staffId: String = "",
    @SerializedName("StaffName") val staffName: String = "",
    @SerializedName("FaceAvatar") val faceAvatar: String = "",
    @SerializedName("FileUrl") var fileUrl: MutableList<String> = mutableListOf(),
    @SerializedName("FileType") val fileType:String="0",
    @SerializedName("ThumbsUpCount") var thumbsUpCount: Int = 0,
    @SerializedName("HasThumbsUp") var hasThumbsUp: Boolean = false,
    @SerializedName("StoreUpCount") var storeUpCount: Int = 0,
    @SerializedName("HasStoreUp") var hasStoreUp: Boolean = false,
    @SerializedName("CommentCount") var commentCount: Int = 0,
    @SerializedName("CommentContent") var commentContent: MutableList<QuestionComment> = mutableListOf(),
    @SerializedName("Type") var  type:Int= 0,
    @SerializedName("Talks") var  talks:MutableList<Topic> = mutableListOf(),
    @SerializedName("Circles") var  circles:MutableList<Circle> = mutableListOf(),
    @SerializedName("BrowseCount") var  browseCount :Int=0,
    @SerializedName("IsOriginal") var  isOriginal:Boolean = false,
    @SerializedName("IsEssence") var  isEssence:Boolean=false,
    var IsJoin:Boolean =false,
    var JoinNum:Int=0
) :
    Parcelable {
    // Returns 0 because no field is a file descriptor or other special object that needs flagging.
    override fun describeContents(): Int {
        return 0
    }


    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
        writeString(postsId)
        writeInt(modularId)
        writeString(modularName)
        writeString(title)
        writeString(details)
        writeString(extAttr)
        // Booleans travel as ints and are read back with != 0, so true writes 1 and reads back as
        // true.
        writeInt(if (isTopping)1 else 0)
        writeString(CreateTime)
        writeString(createTimeStr)
        writeString(statusName)
        writeString(staffId)
        writeString(staffName)
        writeString(faceAvatar)
        // Paired with createStringArrayList on the read side.
        writeStringList(fileUrl)
        writeString(fileType)

        writeInt(thumbsUpCount)
        writeInt(if (hasThumbsUp)1 else 0)
        writeInt(storeUpCount)
        writeInt(if (hasStoreUp)1 else 0)

        writeInt(commentCount)
        // The count goes first so the reader knows how many QuestionComment records follow; with
        // no separator between items, a count of 2 makes the reader consume exactly two records
        // before reading type. An empty list writes only 0, and isNotEmpty merely skips the loop.
        writeInt(commentContent.size)
        if (commentContent.isNotEmpty()){
            for (item in commentContent){
                item.writeToParcel(out,flags)
            }
        }

        // type is written between the comment list and the topic list, so its readInt sits at that
        // same spot in createFromParcel.
        writeInt(type)
        writeInt(talks.size)
        if (talks.isNotEmpty()){
            for (item in talks){
                item.writeToParcel(out,flags)
            }
        }

        writeInt(circles.size)
        if (circles.isNotEmpty()){
            for (item in circles){
                item.writeToParcel(out,flags)
            }
        }

        writeInt(browseCount)
        writeInt(if (isOriginal)1 else 0)
        writeInt(if (isEssence)1 else 0)
        writeInt(if (IsJoin)1 else 0)
        writeInt(JoinNum)
    }
    }

    // A companion object named CREATOR appears to Java as a static CREATOR field, which is what
    // Parcel looks up to rebuild a Dynamic.
    companion object CREATOR : Parcelable.Creator<Dynamic> {
        override fun createFromParcel(parcel: Parcel): Dynamic {
            // Arguments are read positionally in writeToParcel's order; every readString uses !!,
            // so a null string in the parcel throws NullPointerException instead of returning a
            // Dynamic.
            return Dynamic(
                 parcel.readString()!! ,
                parcel.readInt() ,
                 parcel.readString()!!  ,
                parcel.readString()!! ,
                 parcel.readString()!!  ,
                 parcel.readString()!!  ,
                parcel.readInt()!=0,
                parcel.readString()!! ,
                parcel.readString()!! ,
                parcel.readString()!! ,
                parcel.readString()!!,
                parcel.readString()!! ,
                parcel.readString()!! ,
                parcel.createStringArrayList()!!,
                parcel.readString()!! ,

                parcel.readInt() ,
                parcel.readInt()!=0,
                parcel.readInt() ,
                parcel.readInt()!=0,

                parcel.readInt() ,
                ArrayList<QuestionComment>().also {
                    // Reads the size written before the comments, then decodes that many
                    // QuestionComment records in turn from the same parcel.
                    val size = parcel.readInt()
                    for (item in 0 until size){
                        it.add(QuestionComment.CREATOR.createFromParcel(parcel))
                    }
                },
                parcel.readInt() ,
                ArrayList<Topic>().also {
                    val size = parcel.readInt()
                    for (item in 0 until size){
                        it.add(Topic.CREATOR.createFromParcel(parcel))
                    }
                },
                ArrayList<Circle>().also {
                    val size = parcel.readInt()
                    for (item in 0 until size){
                        it.add(Circle.CREATOR.createFromParcel(parcel))
                    }
                },
                parcel.readInt() ,
                parcel.readInt()!=0 ,
                parcel.readInt()!=0 ,
                parcel.readInt()!=0 ,
                parcel.readInt()
            )
        }

        /**
         * Gives Parcel an all-null array of the requested size to fill.
         */
        override fun newArray(size: Int): Array<Dynamic?> {
            return arrayOfNulls(size)
        }
    }

}
