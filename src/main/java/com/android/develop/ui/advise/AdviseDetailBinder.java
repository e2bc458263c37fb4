/*
 * Binds one notice message in a category's detail list: its time, content, title and an unread
 * marker. A "check" area is shown only for messages that lead somewhere. Tapping a row first asks
 * the server to mark it read, and then, if the check area is visible, navigates to a post, a
 * screen or a course, chosen by PostsId and MsgType.
 */
package com.android.develop.ui.advise;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.develop.R;
import com.android.develop.base.NoDoubleClick;
import com.android.develop.bean.AdviseDetailInfo;
import com.android.develop.http.HttpUtils;
import com.android.develop.http.MyStringCallBack;
import com.android.develop.router.Router;
import com.android.develop.utils.LibraryUtils;
import com.android.develop.utils.LiveCourseUtils;
import com.android.zjctools.base.AppItemBinder;
import com.google.gson.Gson;

import java.util.List;

public class AdviseDetailBinder extends AppItemBinder<AdviseDetailInfo> {

    List<AdviseDetailInfo> mAdviseInfos;
    int type;
    public AdviseDetailBinder(Context context,List<AdviseDetailInfo> adviseDetailInfos, int type){
        super(context);
        mAdviseInfos = adviseDetailInfos;
        this.type = type;
    }

    @Override
    protected void onBindView(AppHolder holder, AdviseDetailInfo item) {
        RelativeLayout rvCheck = (RelativeLayout) holder.getView(R.id.rvCheck);
        TextView tvTime = (TextView) holder.getView(R.id.tvTime);
        TextView tvIsRead = (TextView) holder.getView(R.id.tvRead);
        TextView tvType = (TextView) holder.getView(R.id.tvType);
        TextView tvContent = (TextView) holder.getView(R.id.tvContent);
        tvTime.setText(item.CreateTimeStr);
        tvContent.setText(item.MsgContent);

        // Types 2, 3, 4, 15, 24, 34 and 39 always show the check area. Other types show it only
        // when PostsId is non-empty and not "0": MsgType 5 with PostsId "123" shows it, while
        // MsgType 5 with "0" hides it.
        if (item.MsgType == 2
                || item.MsgType == 3
                || item.MsgType == 4
                || item.MsgType == 15
                || item.MsgType == 24
                || item.MsgType == 34
                || item.MsgType == 39){
            rvCheck.setVisibility(View.VISIBLE);
        }else {
            if (!TextUtils.isEmpty(item.PostsId) && !item.PostsId.equals("0")){
                rvCheck.setVisibility(View.VISIBLE);
            }else {
                rvCheck.setVisibility(View.GONE);
            }
        }

        if (!item.IsRead){
            tvIsRead.setVisibility(View.VISIBLE);
        }else {
            tvIsRead.setVisibility(View.GONE);
        }
        tvType.setText(item.MsgTitle);

        holder.itemView.setOnClickListener(new NoDoubleClick() {
            @Override
            public void myOnSingleClick(View v) {
                // Marking as read runs before the visibility check, so tapping any row, even one
                // without a check area, marks it read.
                setRead(item,holder.getAdapterPosition());
                // The check area's visibility from binding acts as the gate, so the click follows
                // the same rule as the display.
                if (rvCheck.getVisibility() == View.GONE){
                    return;
                }
                // A real post id wins over the type: MsgType 2 with PostsId "7" opens the post,
                // not the password screen.
                if (!TextUtils.isEmpty(item.PostsId) && !item.PostsId.equals("0")){ //进入帖子
                    Router.goDynamicDetail(mContext,item.PostsId,"");
                }else {
                    if (item.MsgType == 2){ //修改密码
                        Router.goUpdatePwd(mContext);
                    }else if (item.MsgType == 39){ //打卡信息
                        Router.goClockInfo(mContext);
                    }else if (item.MsgType == 24 || item.MsgType == 15){ //课程
                        // Course navigation needs the Parameter JSON; if it is empty, tapping a
                        // type 15 or 24 row does nothing beyond marking it read.
                        if (!TextUtils.isEmpty(item.Parameter)){
                            ParameterCourseInfo parameterCourseInfo = new Gson().fromJson(item.Parameter,ParameterCourseInfo.class);
                            if (item.MsgType == 24){  //线上课程
                                Router.goOnlineCourseDetail(mContext,parameterCourseInfo.courseId);
                            }else {
                                // For type 15, COURSE_TYPE "C" routes by CourseTeacherId, "L"
                                // looks up live status by ClassId, and any other value does
                                // nothing.
                                if (parameterCourseInfo != null && parameterCourseInfo.COURSE_TYPE != null && parameterCourseInfo.COURSE_TYPE.equals("C")){ //C线下课程，L直播课程
                                    Router.goDownLineDetail(mContext,parameterCourseInfo.CourseTeacherId);
                                }else if (parameterCourseInfo != null && parameterCourseInfo.COURSE_TYPE != null && parameterCourseInfo.COURSE_TYPE.equals("L")){ //C线下课程，L直播课程
                                    LiveCourseUtils.getCurrentStatus(mContext,parameterCourseInfo.ClassId);
                                }
                            }
                        }

                    }else if (item.MsgType == 34){ //查看文件
                        LibraryUtils.goPreviewFileByAdvise(mContext,item);
                    }
                }
            }
        });
    }

    /**
     * Already-read items send no request. On success the flag is flipped and the row at pos is
     * rebound, which hides the unread marker. pos is the adapter position taken when the row was
     * tapped.
     */
    private void setRead(AdviseDetailInfo item, int pos) {
        if (item.IsRead) {
            return;
        }
        // item.Id is passed under the key "Id", matching the {Id} placeholder in the path.
        HttpUtils.getInstance().getOneParam(mContext, "api/AppMessage/NoticeIsRead/{Id}", "Id", item.Id, new MyStringCallBack(mContext,false) {
            @Override
            protected void onSuccess(Object result) {
                item.IsRead = true;
                getAdapter().notifyItemChanged(pos);
            }
        });
    }

    @Override
    protected int loadItemLayoutId() {
        return R.layout.item_advise_detail;
    }
}
