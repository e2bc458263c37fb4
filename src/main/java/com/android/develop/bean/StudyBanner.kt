/*
 * Pairs a list of Banner items with a list of FunctionTypeBean menus, both starting empty.
 */
package com.android.develop.bean

class StudyBanner(
    var items: MutableList<Banner> = ArrayList(),
    var functionMenus: MutableList<FunctionTypeBean> = ArrayList()
)
