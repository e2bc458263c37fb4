package com.android.develop.utils;

import android.text.TextUtils;

import com.android.develop.bean.CarInfo;
import com.android.develop.bean.MaterialBaseMsgBean;
import com.android.develop.bean.PersonDetailInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人资料页的三组展示行：基本信息、经销商信息、任职信息。info为空时各行内容为空
 */
public class PersonMaterialUtils {

    public static List<MaterialBaseMsgBean> getBaseData(PersonDetailInfo info, boolean isSelf) {
        PersonDetailInfo p = info == null ? new PersonDetailInfo() : info;
        List<MaterialBaseMsgBean> list = new ArrayList<>();
        list.add(new MaterialBaseMsgBean("英文名", p.EMP_NAME_EN));
        list.add(new MaterialBaseMsgBean("性别", p.SEX == null ? "" : p.SEX == 1 ? "男" : p.SEX == 2 ? "女" : ""));
        list.add(new MaterialBaseMsgBean("出生日期", p.REQ_NUMSTR));
        list.add(new MaterialBaseMsgBean("手机号", p.MOBILE_NO));
        list.add(new MaterialBaseMsgBean("邮箱", p.EMAIL));
        list.add(new MaterialBaseMsgBean("学历", p.POST_DESC_DESC));
        if (isSelf) {
            int count = p.BankCardList == null ? 0 : p.BankCardList.size();
            list.add(new MaterialBaseMsgBean("银行卡", count > 0 ? "已绑定" + count + "张" : "未绑定"));
        }
        return list;
    }

    public static List<MaterialBaseMsgBean> getDealerData(PersonDetailInfo info) {
        PersonDetailInfo p = info == null ? new PersonDetailInfo() : info;
        List<MaterialBaseMsgBean> list = new ArrayList<>();
        list.add(new MaterialBaseMsgBean("经销商", p.DEALER_NAME));
        list.add(new MaterialBaseMsgBean("经销商代码", p.DEALER_CODE));
        list.add(new MaterialBaseMsgBean("所属区域", p.AREA_NO_DESC));
        list.add(new MaterialBaseMsgBean("员工编号", p.EMP_CODE));
        MaterialBaseMsgBean post = new MaterialBaseMsgBean("岗位", "");
        post.isPost = true;
        post.posts = new ArrayList<>();
        if (!TextUtils.isEmpty(p.SYSJOB_ID_DESC)) post.posts.add(p.SYSJOB_ID_DESC);
        if (!TextUtils.isEmpty(p.SYSPARTTIMEJOB_ID_DESC)) post.posts.add(p.SYSPARTTIMEJOB_ID_DESC);
        list.add(post);
        list.add(new MaterialBaseMsgBean("入职日期", p.DEALERJOIN_DATESTR));
        list.add(new MaterialBaseMsgBean("在职状态", p.EMP_STATUS_DESC));
        return list;
    }

    public static List<MaterialBaseMsgBean> getWorkData(PersonDetailInfo info) {
        PersonDetailInfo p = info == null ? new PersonDetailInfo() : info;
        List<MaterialBaseMsgBean> list = new ArrayList<>();
        MaterialBaseMsgBean brand = new MaterialBaseMsgBean("历史服务车系", "");
        brand.isHistoryBrand = true;
        brand.historyBrand = new ArrayList<>();
        if (p.LsStaffServicecarHistory != null) {
            for (CarInfo car : p.LsStaffServicecarHistory) {
                brand.historyBrand.add(car.SERVICE_BRAND_DESC + "-" + car.SERVICE_CARSER_DESC);
            }
        }
        list.add(brand);
        MaterialBaseMsgBean works = new MaterialBaseMsgBean("任职经历", "");
        works.isHistoryWork = true;
        works.historyWorks = p.LsStaffJobFunHistoryAppointment;
        list.add(works);
        list.add(new MaterialBaseMsgBean("人才来源", p.SOURCE_DESC));
        list.add(new MaterialBaseMsgBean("行业", p.SOURCE_INDU_NAME_DESC));
        list.add(new MaterialBaseMsgBean("曾任职能", p.SOURCE_POS_DESC));
        list.add(new MaterialBaseMsgBean("曾任职年限", p.YEARS_SERVICE));
        return list;
    }
}
