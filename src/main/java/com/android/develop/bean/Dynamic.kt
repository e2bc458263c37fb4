package com.android.develop.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 文章bean
 */
class Dynamic(
    var PostsId: String = "",
    var ModularId: Int = 0,
    var  ModularName:String="" ,
    var Title: String = "",
    var Details: String = "",
    var  ExtAttr:String="" ,
    val IsTopping: Boolean = false,
    val CreateTime: String = "",
    val CreateTimeStr: String = "",
    val StatusName: String = "",
    val StaffId: String = "",
    val StaffName: String = "",
    val FaceAvatar: String = "",
    var FileUrl: MutableList<String> = mutableListOf(),
    val FileType:String="0",
    var ThumbsUpCount: Int = 0,
    var HasThumbsUp: Boolean = false,
    var StoreUpCount: Int = 0,
    var HasStoreUp: Boolean = false,
    var CommentCount: Int = 0,
    var CommentContent: MutableList<QuestionComment> = mutableListOf(),
    var  Type:Int= 0,
    var  Talks:MutableList<Topic> = mutableListOf(),
    var  Circles:MutableList<Circle> = mutableListOf(),
    var  BrowseCount :Int=0,
    var  IsOriginal:Boolean = false,
    var  IsEssence:Boolean=false,
    var IsJoin:Boolean =false,
    var JoinNum:Int=0
) :
    Parcelable {
    /**
     * 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }


    /**
     * Field order here is the wire format. createFromParcel reads by position, so any added,
     * removed or reordered write must be mirrored there, or every later value is read from the
     * wrong place.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
        writeString(PostsId)
        writeInt(ModularId)
        writeString(ModularName)
        writeString(Title)
        writeString(Details)
        writeString(ExtAttr)
        // Booleans go out as ints, 1 or 0. The reader treats any nonzero value as true.
        writeInt(if (IsTopping)1 else 0)
        writeString(CreateTime)
        writeString(CreateTimeStr)
        writeString(StatusName)
        writeString(StaffId)
        writeString(StaffName)
        writeString(FaceAvatar)
        writeStringList(FileUrl)
        writeString(FileType)

        writeInt(ThumbsUpCount)
        writeInt(if (HasThumbsUp)1 else 0)
        writeInt(StoreUpCount)
        writeInt(if (HasStoreUp)1 else 0)

        writeInt(CommentCount)
        // Each list is written as its size followed by its items, so an empty list writes only 0.
        // CommentCount is a separate value, and nothing ties it to this size.
        writeInt(CommentContent.size)
        if (CommentContent.isNotEmpty()){
            for (item in CommentContent){
                item.writeToParcel(out,flags)
            }
        }

        writeInt(Type)
        writeInt(Talks.size)
        if (Talks.isNotEmpty()){
            for (item in Talks){
                item.writeToParcel(out,flags)
            }
        }

        writeInt(Circles.size)
        if (Circles.isNotEmpty()){
            for (item in Circles){
                item.writeToParcel(out,flags)
            }
        }

        writeInt(BrowseCount)
        writeInt(if (IsOriginal)1 else 0)
        writeInt(if (IsEssence)1 else 0)
        writeInt(if (IsJoin)1 else 0)
        writeInt(JoinNum)
    }
    }

    companion object CREATOR : Parcelable.Creator<Dynamic> {
        override fun createFromParcel(parcel: Parcel): Dynamic {
            // Arguments follow the constructor's parameter order, which matches the write order.
            // The !! holds because every String field has a non-null type and so was written
            // non-null.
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
                    // The size must be read before the items. Each createFromParcel call reads one
                    // item's fields, so an item reader that does not match its writer throws off
                    // every read after it.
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

        override fun newArray(size: Int): Array<Dynamic?> {
            return arrayOfNulls(size)
        }
    }

}
