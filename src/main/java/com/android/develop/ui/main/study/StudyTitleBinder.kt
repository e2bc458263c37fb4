/*
 * Binds a study-page section title row: the title is drawn in a bold font loaded from the app
 * assets, and the "more" link picks one of three routes from the item's topicId and type.
 */
package com.android.develop.ui.main.study

import android.content.Context
import android.graphics.Typeface

import com.android.develop.R
import com.android.develop.bean.StudyTitle
import com.android.develop.router.Router
import com.android.develop.ui.course.OnLineActivity
import com.android.zjctools.base.AppItemBinder
import kotlinx.android.synthetic.main.item_study_title.view.*

/**
 * 学习页分类标题，点击“更多”跳转对应列表
 */
class StudyTitleBinder(context: Context) :
  AppItemBinder<StudyTitle>() {
  // Created once in the constructor and shared by every bound row, so the font asset is not read
  // again on each bind.
  var titleTypeface: Typeface? = Typeface.createFromAsset(context.assets, "fonts/SourceHanSerifCN-Bold.otf")

  override fun loadItemLayoutId(): Int {
    return R.layout.item_study_title
  }

  override fun onBindView(holder: AppHolder, item: StudyTitle) {
    holder.itemView.studyTitleTv.typeface = titleTypeface
    holder.itemView.studyTitleTv.includeFontPadding = false
    holder.itemView.studyTitleTv.text = item.title
    holder.itemView.moreTv.setOnClickListener {
      // The checks run in order, so a topicId of "-99" goes to the live page even when type is
      // "2"; orEmpty sends a null topicId or type on to the next check.
      if (item.topicId.orEmpty() == "-99") {
        Router.goLive(holder.itemView.context, 0)
      } else if (item.type.orEmpty() == "2") {//类型为1就走老逻辑，类型为2走最新的跳转
        Router.go(holder.itemView.context, OnLineActivity::class.java)
      } else {
        // Any other type, including null, lands here and passes the title and topicId to the topic
        // list.
        Router.goOnLineTopic(holder.itemView.context, item.title, item.topicId)
      }
    }
  }
}
