/*
 * Builds the rows of the add-person form from a PersonDetailInfo and checks its required fields
 * before saving. getBaseData and getWorkData return rows in display order. Each row is an
 * AddPersonMsgBean made by input or select with a title, hint, current value and required flag.
 * isCanSave reads the info object directly, not the rows. carToBaseInfo and baseInfoToCar copy the
 * same four fields in opposite directions, so a car series survives a round trip through BaseInfo.
 */
package com.android.develop.utils;

import android.text.InputType;
import android.text.TextUtils;

import com.android.develop.bean.AddPersonMsgBean;
import com.android.develop.bean.BaseInfo;
import com.android.develop.bean.CarInfo;
import com.android.develop.bean.PersonDetailInfo;
import com.android.develop.common.MemoryManager;
import com.android.zjctools.utils.ZToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加人员表单：行数据的生成、必填校验、车系数据转换。
 * 行的type为1时显示输入框（AddPersonMsgBinder的约定），其余为选择行
 */
public class AddPeronUtils {

    private static final int INPUT = 1;
    /**
     * Pickers use 2, though any type other than INPUT is shown as a picker.
     */
    private static final int SELECT = 2;

    public static List<AddPersonMsgBean> getBaseData(PersonDetailInfo info) {
        List<AddPersonMsgBean> list = new ArrayList<>();
        AddPersonMsgBean name = input("姓名", "请输入姓名", info.EMP_NAME, true);
        // The English name rides inside the name row as engInfo instead of being a row of its own.
        name.engInfo = input("英文名", "请输入英文名", info.EMP_NAME_EN, true);
        list.add(name);
        // Sex 1 shows 男 and 2 shows 女; null or any other number shows an empty value.
        list.add(select("性别", "请选择性别", info.SEX == null ? "" : info.SEX == 1 ? "男" : info.SEX == 2 ? "女" : "", true));
        // The row shows REQ_NUMSTR, while isCanSave checks REQ_NUM.
        list.add(select("出生日期", "请选择出生日期", info.REQ_NUMSTR, true));
        AddPersonMsgBean mobile = input("手机号", "请输入手机号", info.MOBILE_NO, true);
        mobile.setInputType(InputType.TYPE_CLASS_PHONE);
        list.add(mobile);
        list.add(input("身份证号", "请输入身份证号", info.IDCARD, true));
        AddPersonMsgBean email = input("邮箱", "请输入邮箱", info.EMAIL, false);
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        list.add(email);
        list.add(select("学历", "请选择学历", info.POST_DESC_DESC, false));
        return list;
    }

    public static List<AddPersonMsgBean> getWorkData(PersonDetailInfo info) {
        List<AddPersonMsgBean> list = new ArrayList<>();
        list.add(select("岗位类型", "请选择岗位类型", info.SYSDEPARTMENT_ID_DESC, true));
        list.add(select("岗位名称", "请选择岗位名称", info.SYSJOB_ID_DESC, true));
        list.add(select("入职日期", "请选择入职日期", info.DEALERJOIN_DATESTR, true));
        // This row always starts empty, whatever the info holds.
        list.add(select("入职路径", "请选择入职路径", "", false));
        list.add(select("人才来源", "请选择人才来源", info.SOURCE_DESC, false));
        list.add(select("行业", "请选择行业", info.SOURCE_INDU_NAME_DESC, false));
        list.add(select("曾任职能", "请选择曾任职能", info.SOURCE_POS_DESC, false));
        AddPersonMsgBean years = input("曾任职年限", "请输入曾任职年限", info.YEARS_SERVICE, false);
        years.setInputType(InputType.TYPE_CLASS_NUMBER);
        list.add(years);
        AddPersonMsgBean car = select("历史服务车系", "请选择历史服务车系", "", false);
        // The car row carries the cached brand list from MemoryManager for its picker.
        car.carBrands = MemoryManager.getInstance().getCarBrands();
        list.add(car);
        list.add(select("备注", "请输入备注", info.COMMENTS, false));
        return list;
    }

    /**
     * 必填项未填时提示并返回false
     */
    public static boolean isCanSave(PersonDetailInfo info) {
        String tip = null;
        // Checks run in a fixed order, and only the first missing field is reported. For example,
        // a filled form with a 10-digit mobile number fails with the phone message. Sex 0 counts
        // as unset, and email, education and the work-history fields are not checked.
        if (TextUtils.isEmpty(info.Avatar)) tip = "请采集人脸头像";
        else if (TextUtils.isEmpty(info.EMP_NAME)) tip = "请输入姓名";
        else if (TextUtils.isEmpty(info.EMP_NAME_EN)) tip = "请输入英文名";
        else if (info.SEX == null || info.SEX == 0) tip = "请选择性别";
        else if (TextUtils.isEmpty(info.REQ_NUM)) tip = "请选择出生日期";
        else if (TextUtils.isEmpty(info.MOBILE_NO) || info.MOBILE_NO.length() != 11) tip = "请输入正确的手机号";
        else if (TextUtils.isEmpty(info.IDCARD)) tip = "请输入身份证号";
        else if (TextUtils.isEmpty(info.SYSDEPARTMENT_ID)) tip = "请选择岗位类型";
        else if (TextUtils.isEmpty(info.SYSJOB_ID)) tip = "请选择岗位名称";
        else if (TextUtils.isEmpty(info.DEALERJOIN_DATE)) tip = "请选择入职日期";
        if (tip != null) {
            ZToast.create().showNormal(tip);
            return false;
        }
        return true;
    }

    /**
     * 车系：Value/Text为车系，ValueParent/TextParent为品牌
     */
    public static BaseInfo carToBaseInfo(CarInfo car) {
        BaseInfo info = new BaseInfo(car.SERVICE_CARSER, car.SERVICE_CARSER_DESC);
        info.ValueParent = car.SERVICE_BRAND;
        info.TextParent = car.SERVICE_BRAND_DESC;
        return info;
    }

    /**
     * Only these four fields are copied; all other CarInfo fields keep their defaults.
     */
    public static CarInfo baseInfoToCar(BaseInfo info) {
        CarInfo car = new CarInfo();
        car.SERVICE_CARSER = info.Value;
        car.SERVICE_CARSER_DESC = info.Text;
        car.SERVICE_BRAND = info.ValueParent;
        car.SERVICE_BRAND_DESC = info.TextParent;
        return car;
    }

    private static AddPersonMsgBean input(String title, String hint, String desc, boolean isMust) {
        AddPersonMsgBean bean = new AddPersonMsgBean(INPUT, title, hint, isMust);
        bean.desc = desc;
        return bean;
    }

    private static AddPersonMsgBean select(String title, String hint, String desc, boolean isMust) {
        AddPersonMsgBean bean = new AddPersonMsgBean(SELECT, title, hint, isMust);
        bean.desc = desc;
        return bean;
    }
}
