/*
 * Opens the exam start screen, asking the server first unless the exam is of the single type.
 */
package com.android.develop.utils;

import android.content.Context;

import com.android.develop.http.HttpUtils;
import com.android.develop.http.MyStringCallBack;
import com.android.develop.router.Router;
import com.android.develop.common.Constants;

public class ExaminationUtils {
    public static void getExamStatus(Context context, int type, String courseId, String examId,String classId) {
        // Single exams skip the check. Others post the class and course ids to the prerequisites
        // endpoint, and navigation happens only inside onSuccess.
        if (type == Constants.TYPE_SINGLE_EXAMINATION) {
            Router.goStartExamination(context, type, courseId, examId,classId);
        } else {
            HttpUtils.getInstance().postTwoParam(context, "api/AppExaminationBank/ExaminationPrerequisites", "CLASS_ID", classId, "COURSE_ID", courseId, new MyStringCallBack<Object>(context,false) {
                @Override
                protected void onSuccess(Object model) {
                    Router.goStartExamination(context, type, courseId, examId,classId);
                }
            });
        }
    }
}
