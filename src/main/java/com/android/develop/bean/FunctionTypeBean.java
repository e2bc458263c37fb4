/*
 * One entry with an inlet name, an image URL, and jump, folder and topic fields.
 */
package com.android.develop.bean;

public class FunctionTypeBean {
    public String inlet_name;
    public String img_url;
    public int jump_id;
    public String jump_moudle;

    public int jump_type;
    public String folderId;
    public String TopicId;
}
