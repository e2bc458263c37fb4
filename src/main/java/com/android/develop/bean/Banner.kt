/*
 * Holds a banner image, name and message, plus an integer link type with its parameter.
 */
package com.android.develop.bean

class Banner(

    var ImgUrl: String = "",
    var Id: String = "",
    var Name: String = "",
    var LinkType: Int = 0,
    var LinkParam: String = "",
    var Msg: String = ""

)
