/*
 * Drives the rows of the add-person form, writing every edit into the shared PersonDetailInfo
 * given to the constructor. Rows of type 1 become text inputs whose changes are routed by title
 * into detail fields, and the Chinese name also yields a capitalized pinyin English name; all
 * other rows are select rows. A row tap is sent by title to a date picker, a wheel picker filled
 * from the cached BaseDataResult, a routed screen or the external OnBinderClickListener. Post
 * choices depend on the post type chosen first, which is kept in SYSDEPARTMENT_ID.
 */
package com.android.develop.ui.main.person;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.develop.R;
import com.android.develop.bean.AddPersonMsgBean;
import com.android.develop.bean.BaseDataResult;
import com.android.develop.bean.BaseInfo;
import com.android.develop.bean.PersonDetailInfo;
import com.android.develop.common.PinYinUtils;
import com.android.develop.common.SPManager;
import com.android.develop.router.Router;
import com.android.develop.ui.widget.ZDateWindow;
import com.android.develop.ui.widget.ZLoopViewWindow;
import com.android.develop.ui.widget.ZSetInputView;
import com.android.develop.ui.widget.ZSetSelectView;
import com.android.develop.utils.DateTimeUtils;
import com.android.zjctools.base.AppItemBinder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AddPersonMsgBinder extends AppItemBinder<AddPersonMsgBean> {

    /**
     * The person being built by the form; every listener writes chosen values straight into its
     * fields.
     */
    PersonDetailInfo mDetailBean;
    OnBinderClickListener onBinderClickListener;

    /**
     * Type codes used both for AddPersonMsgBean.type and to pick the dialog behaviour in showDate
     * and showSelect.
     */
    public final int TYPE_SELECT_GENDER = 1;
    public final int TYPE_SELECT_EDUCATION = 2;
    public final int TYPE_BIRTHDAY = 3;
    public final int TYPE_WORK_START_TIME = 4;
    public final int TYPE_SELECT_WORK_PATH = 5;
    public final int TYPE_SELECT_SOURCE = 6;
    public final int TYPE_SELECT_PRO = 7;
    public final int TYPE_SELECT_DUTY = 8;
    public final int TYPE_SELECT_DUTY_YEAR = 9;
    public final int TYPE_POST_TYP = 10;
    public final int TYPE_POST = 11;


    /**
     * Holds the option list of the latest selection dialog. The dialog callback reads it when a
     * choice is made, so each position index matches the label built from it.
     */
    List<BaseInfo> baseInfos = new ArrayList<>();

    /**
     * The context is later cast to AddPersonActivity in showDate and showSelect, so the binder
     * must be created with that activity.
     */
    public AddPersonMsgBinder(Context context, PersonDetailInfo mDetailBean) {
        super(context);
        this.mContext = context;
        this.mDetailBean = mDetailBean;
    }

    @Override
    protected void onBindView(AppHolder holder, AddPersonMsgBean data) {
        ZSetInputView zvSetInputView = (ZSetInputView) holder.getView(R.id.zvSetInputView);
        ZSetSelectView zvSetSelectView = (ZSetSelectView) holder.getView(R.id.zvSetSelectView);
        ZSetInputView zvEngNameSetInputView = (ZSetInputView) holder.getView(R.id.zvEngNameSetInputView);
        // Hidden by default on each bind, so a recycled row shows the English-name field only when
        // its bean carries engInfo.
        zvEngNameSetInputView.setVisibility(View.GONE);
        zvSetSelectView.setStarVisible(data.isMust);
        zvSetInputView.setStarVisible(data.isMust);
        // Only beans of type 1 render as text inputs; all others render as select rows.
        if (data.type == TYPE_SELECT_GENDER) {
            zvSetSelectView.setVisibility(View.GONE);
            zvSetInputView.setVisibility(View.VISIBLE);

            setInputListener(zvSetInputView, data, zvEngNameSetInputView);
            if (data.engInfo != null) {
                zvEngNameSetInputView.setVisibility(View.VISIBLE);
                // The English-name field gets its own bean, so its edits land in the branch for
                // that title. It is also passed as the target, though only the name branch writes
                // to the target.
                setInputListener(zvEngNameSetInputView, data.engInfo, zvEngNameSetInputView);
            }
        } else {
            zvSetInputView.setVisibility(View.GONE);
            zvSetSelectView.setVisibility(View.VISIBLE);
            zvSetSelectView.setAddPeronBean(data);
        }
        // Every row, input or select, gets this click handler; setSelectListener decides by title
        // what, if anything, happens.
        holder.itemView.setOnClickListener(v -> {
            setSelectListener(zvSetSelectView, data, holder);
        });

    }

    /**
     * Routes typed text into mDetailBean by substring match on the row title. The first matching
     * branch wins, so the order matters if a title could contain two keys.
     */
    private void setInputListener(ZSetInputView zvSetInputView, AddPersonMsgBean data, ZSetInputView zvEngNameSetInputView) {
        zvSetInputView.setAddPeronBean(data, new ZSetInputView.TextResultListener() {
            @Override
            public void setResult(String result) {
                if (data.title.contains("姓名")) {
                    mDetailBean.EMP_NAME = result;
                    // Runs only while the name field has focus, so text set while it is unfocused
                    // leaves the English name as it was.
                    if (zvSetInputView.hasFocus()) {//焦点在输入框时，自动转换成拼音再转换首字母大写
                        // Empty or whitespace-only names clear the English-name field.
                        if (!TextUtils.isEmpty(result) && !result.trim().equals("")) {
                            String pinYin = PinYinUtils.getPinYin(result);
                            pinYin = pinYin.trim();
                            // A one-letter pinyin such as "a" is upper-cased to "A"; a longer one
                            // is lower-cased and then gets its first letter capitalized, so
                            // "LIHUA" becomes "Lihua".
                            if (pinYin.length() == 1) {
                                String nameStr = pinYin.toUpperCase();
                                zvEngNameSetInputView.setDesc(nameStr);
                            } else {
                                String temp = pinYin.trim().toLowerCase(); // 小写
                                String tempNext = temp.substring(1, temp.length()); //截取一部分
                                String tempNameStr = temp.substring(0, 1);
                                zvEngNameSetInputView.setDesc(tempNameStr.toUpperCase() + tempNext);
                            }
                        } else {
                            zvEngNameSetInputView.setDesc("");
                        }
                    }
                } else if (data.title.contains("英文名")) {
                    mDetailBean.EMP_NAME_EN = result;
                } else if (data.title.contains("手机号")) {
                    mDetailBean.MOBILE_NO = result;
                } else if (data.title.contains("身份证号")) {
                    mDetailBean.IDCARD = result;
                } else if (data.title.contains("邮箱")) {
                    mDetailBean.EMAIL = result;
                } else if (data.title.contains("曾任职年限")) {
                    mDetailBean.YEARS_SERVICE = result;
                }
            }
        });

    }

    /**
     * Taps are sent on by title. "备注" must match exactly while the others match by substring, and
     * unmatched titles go to the optional onBinderClickListener with the position at click time.
     */
    private void setSelectListener(ZSetSelectView zSetSelectView, AddPersonMsgBean data, AppHolder holder) {
        if (data.title.contains("出生日期")) {
            showDate(zSetSelectView, data, TYPE_BIRTHDAY);
        } else if (data.title.contains("入职日期")) {
            showDate(zSetSelectView, data, TYPE_WORK_START_TIME);
        } else if (data.title.contains("性别")) {
            showSelect(zSetSelectView, data, TYPE_SELECT_GENDER);
        } else if (data.title.contains("岗位类型")) {
            showSelect(zSetSelectView, data, TYPE_POST_TYP);
        } else if (data.title.contains("岗位名称")) {
            showSelect(zSetSelectView, data, TYPE_POST);
        } else if (data.title.contains("学历")) {
            showSelect(zSetSelectView, data, TYPE_SELECT_EDUCATION);
        } else if (data.title.contains("入职路径")) {
            showSelect(zSetSelectView, data, TYPE_SELECT_WORK_PATH);
        } else if (data.title.contains("人才来源")) {
            showSelect(zSetSelectView, data, TYPE_SELECT_SOURCE);
        } else if (data.title.contains("行业")) {
            showSelect(zSetSelectView, data, TYPE_SELECT_PRO);
        } else if (data.title.contains("曾任职能")) {
            showSelect(zSetSelectView, data, TYPE_SELECT_DUTY);
        } else if (data.title.contains("历史服务车系")) {
            // Opens a separate screen with fixed arguments; nothing in this method writes its
            // result back.
            Router.goSelectCarOrPost(mContext, 1, 2);
        } else if (data.title.equals("备注")) {
            Router.goRemark(mContext, data.desc, 1);
        } else {
            if (onBinderClickListener != null) {
                onBinderClickListener.onClick(holder.getAdapterPosition(), data);
            }
        }
    }

    private void showDate(ZSetSelectView zSetSelectView, AddPersonMsgBean data, int type) {
        AddPersonActivity mContext = (AddPersonActivity) this.mContext;
        // The birthday range starts on January 1st of the year sixty years before
        // DateTimeUtils.currentYear().
        String start = (DateTimeUtils.currentYear() - 60) + "-" + "01" + "-" + "01";
        String nowTime = "1990-01-01";
        // The join date instead uses today's date and a start three days earlier. The month is
        // Calendar's zero-based value plus one, and neither month nor day is zero-padded, so March
        // 5 is written with "-3-5".
        if (type == TYPE_WORK_START_TIME) {
            nowTime = DateTimeUtils.currentDate();
            Date d = new Date();
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            c.add(Calendar.DAY_OF_MONTH, -3);
            start = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
        }
        new ZDateWindow(mContext, nowTime, start, new ZDateWindow.DateSelectListener() {
            @Override
            public void setDate(String date) {
                // The chosen date updates the bean so a rebind shows it, then the visible row,
                // then the detail fields for that kind of date.
                data.desc = date;
                zSetSelectView.setDesc(date);
                if (type == TYPE_BIRTHDAY) {
                    mDetailBean.REQ_NUM = date;
                    mDetailBean.REQ_NUMSTR = date;
                } else if (type == TYPE_WORK_START_TIME) {
                    mDetailBean.DEALERJOIN_DATE = date;
                    mDetailBean.DEALERJOIN_DATESTR = date;
                }
            }
        }).show();
    }

    private void showSelect(ZSetSelectView zSetSelectView, AddPersonMsgBean data, int type) {
        // Without cached base data, the tap does nothing.
        BaseDataResult baseDataResult = SPManager.getInstance().getBaseDataResult();
        if (baseDataResult == null) {
            return;
        }
        baseDataResult.initDefaultData();
        List<String> selects = new ArrayList<>();
        if (type == TYPE_SELECT_GENDER) {
            this.baseInfos = baseDataResult.EmployeeSex;
        } else if (type == TYPE_SELECT_EDUCATION) {
            this.baseInfos = baseDataResult.EmployeePostDesc;
        } else if (type == TYPE_SELECT_WORK_PATH) {
            this.baseInfos = baseDataResult.EMployeeEstimateType;
        } else if (type == TYPE_SELECT_SOURCE) {
            this.baseInfos = baseDataResult.EmployeeSource;
        } else if (type == TYPE_SELECT_PRO) {
            this.baseInfos = baseDataResult.EmployeeSourceInduName;
        } else if (type == TYPE_SELECT_DUTY) {
            this.baseInfos = baseDataResult.EmployeeSourcePos;
        } else if (type == TYPE_SELECT_DUTY_YEAR) {
            this.baseInfos = baseDataResult.EmployeeSourceYears;
        } else if (type == TYPE_POST_TYP) {
            // Post-type options come from SysDepartment; each entry's ListChild holds the posts
            // offered for TYPE_POST.
            this.baseInfos = baseDataResult.SysDepartment;
        } else if (type == TYPE_POST) {
            /**
             * 岗位和岗位类型逻辑联动
             */
            if (TextUtils.isEmpty(mDetailBean.SYSDEPARTMENT_ID)) {
                Toast.makeText(mContext, "请选择岗位类型", Toast.LENGTH_SHORT).show();
                return;
            }

            BaseInfo baseInfo = null;
            List<BaseInfo> SysDepartmentPost = baseDataResult.SysDepartment;
            for (int i = 0; i < baseDataResult.SysDepartment.size(); i++) {
                if (SysDepartmentPost.get(i).Value.equals(mDetailBean.SYSDEPARTMENT_ID)) {
                    baseInfo = SysDepartmentPost.get(i);
                    break;
                }
            }
            if (baseInfo != null) {
                this.baseInfos = baseInfo.ListChild;
            }
        }
        // Null or empty options open no dialog.
        if (baseInfos == null || baseInfos.size() == 0) {
            return;
        }
        for (int i = 0; i < baseInfos.size(); i++) {
            selects.add(baseInfos.get(i).Text);
        }
        AddPersonActivity mContext = (AddPersonActivity) this.mContext;
        new ZLoopViewWindow(mContext, selects, new ZLoopViewWindow.SelectedListener() {
            @Override
            public void setPosition(int position) {
                zSetSelectView.setDesc(selects.get(position));
                data.desc = selects.get(position);
                if (type == TYPE_SELECT_GENDER) {
                    // Gender values must parse as integers, or parseInt throws
                    // NumberFormatException.
                    mDetailBean.SEX = Integer.parseInt(baseInfos.get(position).Value);
                } else if (type == TYPE_SELECT_EDUCATION) {
                    mDetailBean.POST_DESC = baseInfos.get(position).Value;
                } else if (type == TYPE_SELECT_WORK_PATH) {
                    // the work path is only shown, not stored
                } else if (type == TYPE_SELECT_SOURCE) {
                    mDetailBean.SOURCE = baseInfos.get(position).Value;
                } else if (type == TYPE_SELECT_PRO) {
                    mDetailBean.SOURCE_INDU_NAME = baseInfos.get(position).Value;
                } else if (type == TYPE_SELECT_DUTY) {
                    mDetailBean.SOURCE_POS = baseInfos.get(position).Value;
                } else if (type == TYPE_SELECT_DUTY_YEAR) {
                    mDetailBean.YEARS_SERVICE = baseInfos.get(position).Value;
                } else if (type == TYPE_POST_TYP) {
                    // Picking a post type stores its Value, then asks the activity to reset the
                    // post selection that depended on the old type.
                    mDetailBean.SYSDEPARTMENT_ID = baseInfos.get(position).Value;
                    if (mContext instanceof AddPersonActivity) {
                        ((AddPersonActivity) mContext).resetPostByPostType();
                    }
                } else if (type == TYPE_POST) {
                    mDetailBean.SYSJOB_ID = baseInfos.get(position).Value;
                }


            }
        }).show();
    }

    public void setOnBinderClickListener(OnBinderClickListener onBinderClickListener) {
        this.onBinderClickListener = onBinderClickListener;
    }

    @Override
    protected int loadItemLayoutId() {
        return R.layout.item_add_person;
    }

    /**
     * The binder itself calls onClick with the bean as data; the type parameter is left for the
     * implementer.
     */
    public interface OnBinderClickListener<T> {
        void onClick(int position, T data);
    }
}
