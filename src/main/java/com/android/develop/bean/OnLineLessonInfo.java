/*
 * Describes one lesson or material item, with its learning state, face-check counts and file
 * links. It is Serializable, so it can pass whole through Java serialization.
 */
package com.android.develop.bean;

import java.io.Serializable;

public class OnLineLessonInfo implements Serializable {

    public String CatalogName;

    public boolean IsLearned;
    public String MaterialId;
    public String Name;
    public boolean IsCompleted;
    public int FileType;
    public String ID;
    public String Progress;
    public int type = 0;
    public int FaceNumber;
    public boolean IsLastLearned;//最后学习
    public int RemainingTimes; //剩余人脸验证次数
    public String CourseCode;
    public String File;
    public String Url;
    public int Status;//学习状态
    /**
     * A boxed Long that starts at 0; a JSON null would leave it null.
     */
    public Long LastPlayTime = 0L;
    public String content;
    public String FileUrl;
    public int Condition;
    public boolean CompletionStatus;
}
