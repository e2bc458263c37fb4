// Stands in for the app server's staff paths: departments, staff lists and profiles, adding and editing staff (through
// approvals), approvals, audits, dealer and college reports, regions and the global search; computed from the data.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static server.Server.*;

class Staff {
    static void routes() {
        on("api/AppStaffInfo/GetDepartmentNumList", q -> {
            JsonObject dealer = dealer(q, q.s("DealerId"));
            return departments(q, dealer);
        });
        on("api/AppStaffInfo/GetStaffInfoList", q -> {
            String dealerId = q.s("DealerId"), dep = q.s("SysDepartmentId");
            JsonObject dealer = dealerId == null || dealerId.isEmpty() ? (q.me.get("DealerId").isJsonNull() ? null : dealer(q, null)) : dealer(q, dealerId);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject s : rows("staff", s -> (dealer == null || str(dealer, "ID").equals(str(s, "DealerId")))
                    && (dep == null || dep.isEmpty() || dep.equals(str(s, "SYSDEPARTMENT_ID")))
                    && like(s, q.s("QueryPara"), "Name", "STAFF_NO", "MOBILE_NO"))) l.add(person(s));
            return page(q, l);
        });
        on("api/AppStaffInfo/GetStaffInfoDetailByEmpCode", q -> detail(visible(q, q.s("StaffId") == null ? q.meId() : q.s("StaffId"))));
        on("api/AppStaffInfo/StaffInfoEditByAPP", q -> {
            JsonObject s = need("staff", "STAFF_ID", q.s("STAFF_ID") == null ? q.meId() : q.s("STAFF_ID"));
            if (s != q.me) throw new Fail("PARAM_VERIFICATION_FAILED", "只能修改自己的资料");
            String mobile = q.s("MOBILE_NO"), email = q.s("EMAIL");
            if (mobile != null && !mobile.matches("1\\d{10}")) throw new Fail("PARAM_VERIFICATION_FAILED", "手机号格式错误");
            if (email != null && !email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail("PARAM_VERIFICATION_FAILED", "邮箱格式错误");
            JsonObject other = mobile == null ? null : row("staff", "MOBILE_NO", mobile);
            if (other != null && other != s) throw new Fail("PARAM_VERIFICATION_FAILED", "手机号已被使用");
            if (q.s("EMP_NAME_EN") != null) s.addProperty("NAME_EN", q.s("EMP_NAME_EN"));
            if (mobile != null) s.addProperty("MOBILE_NO", mobile);
            if (email != null) s.addProperty("EMAIL", email);
            if (q.s("REQ_NUM") != null) s.addProperty("BIRTHDAY", q.s("REQ_NUM"));
            return detail(s);
        });
        on("api/AppStaffInfo/UploadAppFastInletPath", q -> {
            JsonObject s = need("staff", "STAFF_ID", q.s("StaffId") == null || q.s("StaffId").isEmpty() ? q.meId() : q.s("StaffId"));
            if (s != q.me) throw new Fail("PARAM_VERIFICATION_FAILED", "只能修改自己的头像");
            JsonObject f = saveFile("avatar.jpg", Account.image(q.need("imagebase64")));
            table("approvals").add(approval(s, "4", obj("Avatar", str(f, "url"))));
            return true;
        });
        on("api/AppStaffInfo/StaffInfoIsExist", q -> {
            String idCard = q.s("IdCard"), code = q.s("EmpCode");
            JsonObject s = idCard != null ? row("staff", "IDCARD", idCard) : row("staff", "STAFF_NO", code);
            if (s != null && s.get("DealerId").isJsonNull()) throw new Fail("PARAM_VERIFICATION_FAILED", "该人员不属于经销商");
            return s == null ? new JsonObject() : detail(s);
        });
        Route save = q -> {
            if (!has(arr(q.me, "AppRoleMenuIds"), "101") || q.me.get("DealerId").isJsonNull()) throw new Fail("PARAM_VERIFICATION_FAILED", "没有人员维护权限");
            String name = q.need("EMP_NAME"), idCard = q.need("IDCARD").toUpperCase(), mobile = q.need("MOBILE_NO");
            if (!validIdCard(idCard)) throw new Fail("PARAM_VERIFICATION_FAILED", "身份证号无效");
            if (!mobile.matches("1\\d{10}")) throw new Fail("PARAM_VERIFICATION_FAILED", "手机号格式错误");
            JsonObject dep = need("departments", "Id", q.need("SYSDEPARTMENT_ID"));
            if (!str(q.me, "DealerId").equals(str(dep, "DealerId"))) throw new Fail("PARAM_VERIFICATION_FAILED", "部门不属于本经销商");
            need("jobs", "Id", q.need("SYSJOB_ID"));
            String code = q.s("EMP_CODE");
            JsonObject s = code == null || code.isEmpty() ? null : row("staff", "STAFF_NO", code);
            JsonObject byCard = row("staff", "IDCARD", idCard);
            String avatar = q.s("Avatar");
            if (avatar != null && !avatar.isEmpty() && fileId(avatar) == null) avatar = str(saveFile("avatar.jpg", Account.image(avatar)), "url");
            JsonObject changes = obj("Name", name, "IDCARD", idCard, "MOBILE_NO", mobile, "SYSDEPARTMENT_ID", str(dep, "Id"),
                    "SYSJOB_ID", q.s("SYSJOB_ID"), "SEX", q.i("SEX", 1), "EMAIL", q.s("EMAIL"), "NAME_EN", q.s("EMP_NAME_EN"),
                    "SOURCE", q.s("SOURCE"), "POST_DESC", q.s("POST_DESC"), "JOIN_DATE", q.s("DEALERJOIN_DATE") == null ? now().substring(0, 10) : q.s("DEALERJOIN_DATE"),
                    "COMMENTS", q.s("COMMENTS"), "DealerId", str(q.me, "DealerId"), "Avatar", avatar, "BIRTHDAY", q.s("REQ_NUM"));
            JsonArray cars = new JsonArray();
            JsonElement sent = q.j("LsStaffServicecarHistory");
            if (sent != null && sent.isJsonArray()) for (JsonElement e : sent.getAsJsonArray()) cars.add(car(str(e.getAsJsonObject(), "SERVICE_CARSER")));
            changes.add("LsStaffServicecarHistory", cars);
            boolean rehire = s != null && num(s, "EMP_STATUS") == 3;
            if (q.route.endsWith("StaffInfoAdd")) {
                if (s == null && byCard != null) throw new Fail("PARAM_VERIFICATION_FAILED", "该员工已存在");
                if (s != null && !rehire) throw new Fail("PARAM_VERIFICATION_FAILED", "该员工在职，不能重复添加");
                if (s == null) {
                    int no = 100000;
                    for (JsonObject o : rows("staff", null)) if (str(o, "STAFF_NO").matches("1\\d{5}")) no = Math.max(no, Integer.parseInt(str(o, "STAFF_NO")));
                    s = obj("STAFF_ID", id("S"), "STAFF_NO", String.valueOf(no + 1), "_pwd", idCard.substring(idCard.length() - 6), "STATUS", 1,
                            "EMP_STATUS", 0, "RoleId", 1, "ClientType", 1, "AppRoleMenuIds", new String[]{"1", "6", "8"}, "IsCertified", false,
                            "Remaining", 3, "NeedFace", true, "Avatar", "", "Points", 0, "BankCardList", new JsonArray(), "Name", name, "DealerId", str(q.me, "DealerId"));
                    for (java.util.Map.Entry<String, JsonElement> e : changes.entrySet()) s.add(e.getKey(), e.getValue());
                    table("staff").add(s);
                }
                table("approvals").add(approval(s, rehire ? "2" : "1", changes));
            } else {
                if (s == null || !str(q.me, "DealerId").equals(str(s, "DealerId"))) throw new Fail("PARAM_VERIFICATION_FAILED", "人员不存在");
                if (byCard != null && byCard != s) throw new Fail("PARAM_VERIFICATION_FAILED", "身份证号已被使用");
                table("approvals").add(approval(s, "3", changes));
            }
            return detail(s);
        };
        on("api/AppStaffInfo/StaffInfoAdd", save);
        on("api/AppStaffInfo/StaffInfoEdit", save);

        // approvals: AUDIT_STATUS 1 pending, 2 rejected, 3 passed
        on("api/AppStaffInfo/GetStaffInfoAuditList", q -> {
            approver(q);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : rows("approvals", null)) {
                JsonObject v = approveView(a);
                if (match(q, "AUDIT_STATUS", v) && match(q, "PRegionId", v) && match(q, "SRegionId", v) && match(q, "ServicePRegionId", v)
                        && match(q, "ServiceSRegionId", v) && match(q, "ENTER_TYPE", v) && match(q, "SysDepartmentId", v, "SysJobId")
                        && like(v, q.s("SearchValue"), "EMP_NAME", "EMP_CODE", "DEALER_NAME")) l.add(v);
            }
            l.sort((x, y) -> str(y, "CREAT_DATE").compareTo(str(x, "CREAT_DATE")));
            return page(q, l);
        });
        on("api/AppStaffInfo/BatchApprovaAudit", q -> {
            approver(q);
            List<String> ids = q.list("Ids");
            if (ids.isEmpty()) throw new Fail("PARAM_VERIFICATION_FAILED", "请选择审批记录");
            for (String i : ids) if (num(pending(i), "AUDIT_STATUS") != 1) throw new Fail("PARAM_VERIFICATION_FAILED", "记录已审批");
            for (String i : ids) decide(q, pending(i), 3, "");
            return ids.size();
        });
        on("api/AppStaffInfo/StaffInfoXYAudit", q -> {
            approver(q);
            int status = q.i("AuditStatus", 2);
            String remark = q.s("AuditRemark") == null ? "" : q.s("AuditRemark").trim();
            if (status == 2 && remark.isEmpty()) throw new Fail("PARAM_VERIFICATION_FAILED", "请填写驳回原因");
            decide(q, pending(q.need("Id")), status, remark);
            return true;
        });
        on("api/WebRegion/GetRegionAllList", q -> db.get("regions"));
        on("api/Meta/GetEmployeeEnterType", q -> table("enterTypes"));
        on("api/Meta/GetJobTypeList", q -> {
            JsonArray a = new JsonArray();
            for (JsonObject j : rows("jobs", null)) a.add(obj("Value", str(j, "Id"), "Text", str(j, "Name")));
            return a;
        });

        // audits (考核)
        on("api/AppAudit/QueryAuditDealerList", q -> {
            auditor(q);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject d : rows("dealers", d -> bool(d, "_audit"))) l.add(dealerInfo(d));
            return page(q, l);
        });
        on("api/AppAudit/QueryAuditDepartmentList", q -> {
            auditor(q);
            JsonObject dealer = byIdOrCode(q.need("code"));
            return departments(q, dealer);
        });
        on("api/AppAudit/GetAuditInfoDeatil", q -> {
            auditor(q);
            JsonObject s = need("staff", "STAFF_NO", q.need("code"));
            JsonObject a = row("audits", "StaffCode", str(s, "STAFF_NO"));
            if (a != null) return a;
            return obj("StaffCode", str(s, "STAFF_NO"), "status", 0, "IsSameFace", false, "OnDuty", false, "SalaryLegitimate", false,
                    "SocialMaterial", false, "Other", false, "AuditEffective", new JsonArray(), "AuditOther", new JsonArray(), "AuditSocial", new JsonArray());
        });
        on("api/AppAudit/UploadAuditFile", q -> {
            auditor(q);
            return Account.uploads(q, "AuditFile");
        });
        on("api/AppAudit/SubmitAuditStuff", q -> {
            auditor(q);
            JsonObject s = need("staff", "STAFF_NO", q.need("StaffCode"));
            JsonObject a = obj("StaffCode", str(s, "STAFF_NO"), "status", 1, "Auditor", q.meId(), "Time", now());
            for (String k : new String[]{"IsSameFace", "OnDuty", "SalaryLegitimate", "SocialMaterial", "Other"}) a.addProperty(k, q.b(k));
            for (String k : new String[]{"AuditEffective", "AuditOther", "AuditSocial"}) {
                JsonArray photos = q.j(k) == null || !q.j(k).isJsonArray() ? new JsonArray() : q.j(k).getAsJsonArray();
                for (JsonElement p : photos)
                    if (fileId(str(p.getAsJsonObject(), "url")) == null) throw new Fail("PARAM_VERIFICATION_FAILED", "请先上传照片");
                a.add(k, photos);
            }
            JsonObject old = row("audits", "StaffCode", str(s, "STAFF_NO"));
            if (old != null) table("audits").remove(old);
            table("audits").add(a);
            return a;
        });

        // reports and dealers
        on("api/AppReport/GetDealerDataOverView", q -> {
            String code = q.params.get("DealerCode");
            JsonObject d = code != null && !code.isEmpty() && !"null".equals(code) ? row("dealers", "ID", code) : null;
            if (d == null && code != null && !code.isEmpty() && !"null".equals(code)) d = row("dealers", "DEALER_CODE", code);
            if (d == null) d = dealer(q, null);
            else if (!q.me.get("DealerId").isJsonNull() && !str(d, "ID").equals(str(q.me, "DealerId")))
                throw new Fail("PARAM_VERIFICATION_FAILED", "只能查看本经销商报表");
            List<JsonObject> one = new ArrayList<>();
            one.add(d);
            JsonObject r = report(one);
            r.addProperty("DealerCode", str(d, "DEALER_CODE"));
            r.addProperty("DealerName", str(d, "DEALER_NAME"));
            r.addProperty("CityName", str(d, "City", ""));
            r.addProperty("RegionName", regionName(str(d, "_region")));
            r.addProperty("DealerTypeName", str(d, "DealerTypeName", ""));
            r.addProperty("DealerLevelName", str(d, "DealerLevelName", ""));
            return r;
        });
        on("api/AppReport/GetCollegeDataOverView", q -> {
            if (!q.me.get("DealerId").isJsonNull()) throw new Fail("PARAM_VERIFICATION_FAILED", "没有学院报表权限");
            return report(rows("dealers", null));
        });
        on("api/AppDealer/GetPageDealerList", q -> {
            if (!q.me.get("DealerId").isJsonNull()) throw new Fail("PARAM_VERIFICATION_FAILED", "没有经销商列表权限");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject d : rows("dealers", d -> like(d, q.s("QueryPara"), "DEALER_NAME", "DEALER_CODE"))) l.add(dealerInfo(d));
            return page(q, l);
        });

        // global search
        on("api/Meta/GetMultiplePageList", q -> {
            String w = q.s("LikeName");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : Study.myCourses(q.me, c -> like(c, w, "CourseName")))
                l.add(obj("Id", str(c, "CourseID"), "Code", str(c, "CourseCode"), "Type", "E", "Name", str(c, "CourseName"), "ClassId", "", "Tags", c.get("Tags")));
            for (JsonObject c : Mine.myClasses(q.me, null))
                if (like(c, w, "COURSE_NAME"))
                    l.add(obj("Id", "C".equals(str(c, "Kind")) ? str(c, "CourseTeacherId") : str(c, "COURSE_ID"), "Code", str(c, "CLASS_CODE"),
                            "Type", str(c, "Kind"), "Name", str(c, "COURSE_NAME"), "ClassId", str(c, "CLASS_ID"), "Tags", c.get("Tags")));
            for (JsonObject e : rows("exams", e -> "single".equals(str(e, "Kind")) && has(arr(e, "_staff"), q.meId()) && like(e, w, "EXAMINATION_NAME")))
                l.add(obj("Id", str(e, "EXAMINATION_BANK_ID"), "Code", str(e, "EXAMINATION_BANK_ID"), "Type", "S", "Name", str(e, "EXAMINATION_NAME"), "ClassId", "", "Tags", new JsonArray()));
            for (JsonObject n : rows("questionnaires", n -> num(n, "Type") == 7 && has(arr(n, "_staff"), q.meId()) && like(n, w, "QuestionnaireName")))
                l.add(obj("Id", str(n, "Id"), "Code", str(n, "QuestionnaireCode"), "Type", "W", "Name", str(n, "QuestionnaireName"), "ClassId", "", "Tags", new JsonArray()));
            for (JsonObject p : rows("posts", p -> num(p, "Status") == 1 && like(p, w, "Title", "Details")))
                l.add(obj("Id", str(p, "PostsId"), "Code", "", "Type", num(p, "Type") == 2 ? "P" : "Q", "Name", str(p, "Title"), "ClassId", "", "Tags", new JsonArray()));
            JsonObject mine = q.me.get("DealerId").isJsonNull() ? null : row("dealers", "ID", str(q.me, "DealerId"));
            for (JsonObject s : rows("staff", s -> (mine == null || str(mine, "ID").equals(str(s, "DealerId"))) && num(s, "EMP_STATUS") != 3 && like(s, w, "Name", "STAFF_NO")))
                l.add(obj("Id", str(s, "STAFF_ID"), "Code", str(s, "STAFF_NO"), "Type", "M", "Name", str(s, "Name"), "ClassId", "", "Tags", new JsonArray()));
            return page(q, l);
        });
    }

    /** The dealer's departments, each with its count of active staff, as a page. */
    static JsonObject departments(Server.Req q, JsonObject dealer) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject d : rows("departments", d -> str(dealer, "ID").equals(str(d, "DealerId")))) {
            int n = active(d).size();
            l.add(obj("DepartmentID", str(d, "Id"), "DepartmentName", str(d, "Name"), "SysDepartmentId", str(d, "Id"),
                    "SysDepartment", str(d, "Name"), "Number", String.valueOf(n), "StaffNum", String.valueOf(n)));
        }
        return page(q, l);
    }

    /** The dealer a request may see: its own for dealer staff, any (or the given one) for head office. */
    static JsonObject dealer(Server.Req q, String id) {
        boolean hq = q.me.get("DealerId").isJsonNull();
        if (!hq && id != null && !id.isEmpty() && !id.equals(str(q.me, "DealerId"))) throw new Fail("PARAM_VERIFICATION_FAILED", "只能查看本经销商");
        String want = id == null || id.isEmpty() ? str(q.me, "DealerId") : id;
        if (want == null) throw new Fail("PARAM_VERIFICATION_FAILED", "请选择经销商");
        return byIdOrCode(want);
    }

    /** A dealer named by its ID or its DEALER_CODE (the audit list opens dealers by code). */
    static JsonObject byIdOrCode(String key) {
        JsonObject d = row("dealers", "DEALER_CODE", key);
        return d != null ? d : need("dealers", "ID", key);
    }

    static JsonObject visible(Server.Req q, String staffId) {
        JsonObject s = need("staff", "STAFF_ID", staffId);
        if (s != q.me && !q.me.get("DealerId").isJsonNull() && !str(q.me, "DealerId").equals(str(s, "DealerId")))
            throw new Fail("PARAM_VERIFICATION_FAILED", "只能查看本经销商人员");
        return s;
    }

    static List<JsonObject> active(JsonObject dep) {
        return rows("staff", s -> str(dep, "Id").equals(str(s, "SYSDEPARTMENT_ID")) && num(s, "EMP_STATUS") == 1);
    }

    static String status(JsonObject s) {
        int st = num(s, "EMP_STATUS");
        return st == 1 ? "在职" : st == 3 ? "离职" : st == 0 ? "待审核" : "未通过";
    }

    static JsonArray honours(JsonObject s) {
        JsonArray a = new JsonArray();
        for (JsonObject h : rows("honours", h -> str(s, "STAFF_NO").equals(str(h, "EMP_CODE")))) a.add(h);
        return a;
    }

    static JsonObject person(JsonObject s) {
        JsonArray honours = honours(s);
        JsonArray ids = new JsonArray();
        for (JsonElement h : honours) ids.add(num(h.getAsJsonObject(), "Honour"));
        String job = Account.desc("jobs", str(s, "SYSJOB_ID"));
        return obj("STAFF_ID", str(s, "STAFF_ID"), "EMP_CODE", str(s, "STAFF_NO"), "EMP_NAME", str(s, "Name"), "EMP_STATUS", num(s, "EMP_STATUS"),
                "EMP_STATUS_DESC", status(s), "SysJobId_Desc", job, "AvatarUrl", str(s, "Avatar", ""), "HonourList", honours, "Honours", ids,
                "SEX", num(s, "SEX"), "code", str(s, "STAFF_NO"), "position", job, "name", str(s, "Name"), "avatar", str(s, "Avatar", ""),
                "type", 0, "status", num(s, "EMP_STATUS"), "gender", num(s, "SEX"), "editable", false);
    }

    /** A PersonDetailInfo of a staff row. */
    static JsonObject detail(JsonObject s) {
        JsonObject d = row("dealers", "ID", str(s, "DealerId"));
        JsonObject o = obj("STAFF_ID", str(s, "STAFF_ID"), "DEALER_CODE", str(d, "DEALER_CODE", ""), "DEALER_NAME", str(d, "DEALER_NAME", ""),
                "EMP_CODE", str(s, "STAFF_NO"), "EMP_NAME", str(s, "Name"), "EMP_NAME_EN", str(s, "NAME_EN", ""), "EMP_STATUS", String.valueOf(num(s, "EMP_STATUS")),
                "EMP_STATUS_DESC", status(s), "SYSDEPARTMENT_ID", str(s, "SYSDEPARTMENT_ID"), "SYSDEPARTMENT_ID_DESC", Account.desc("departments", str(s, "SYSDEPARTMENT_ID")),
                "SYSJOB_ID", str(s, "SYSJOB_ID"), "SYSJOB_ID_DESC", Account.desc("jobs", str(s, "SYSJOB_ID")), "SYSPARTTIMEJOB_ID_DESC", "",
                "POST_DESC", str(s, "POST_DESC", ""), "SOURCE", str(s, "SOURCE", ""), "Avatar", str(s, "Avatar", ""), "MOBILE_NO", str(s, "MOBILE_NO", ""),
                "EMAIL", str(s, "EMAIL", ""), "REQ_NUM", str(s, "BIRTHDAY", ""), "REQ_NUMSTR", str(s, "BIRTHDAY", ""), "IDCARD", str(s, "IDCARD", ""), "JOIN_DATESTR", str(s, "JOIN_DATE", ""), "DEALERJOIN_DATE", str(s, "JOIN_DATE", ""),
                "DEALERJOIN_DATESTR", str(s, "JOIN_DATE", ""), "SEX", num(s, "SEX"), "isHaveFace", s.has("_face"), "IsHRUploadFaceAvatar", s.has("_face"),
                "COMMENTS", str(s, "COMMENTS", ""), "LastMonthAchievement", num(s, "LastMonthAchievement"), "ThatYearAchievement", num(s, "ThatYearAchievement"));
        String join = str(s, "JOIN_DATE");
        if (join != null && date(join) != null) {
            long months = (System.currentTimeMillis() - date(join).getTime()) / (30L * 86400_000L);
            o.addProperty("WorkMonth", (int) months);
            o.addProperty("YEARS_SERVICE", (months / 12) + "年" + (months % 12) + "个月");
            o.addProperty("WorkDayLincoln", (int) (months * 30));
        }
        String card = str(s, "IDCARD", "");
        if (card.length() == 18) o.addProperty("AGE", Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(card.substring(6, 10)));
        o.add("BankCardList", arr(s, "BankCardList"));
        o.add("LsStaffHonour", honours(s));
        JsonArray work = new JsonArray();
        if (d != null) work.add(obj("DEALER_NAME", str(d, "DEALER_NAME"), "DEALER_CODE", str(d, "DEALER_CODE"), "EMP_CODE", str(s, "STAFF_NO"),
                "SysJobId_Desc", Account.desc("jobs", str(s, "SYSJOB_ID")), "SYSDEPARTMENT_ID_Desc", Account.desc("departments", str(s, "SYSDEPARTMENT_ID")),
                "START_DATE", join, "START_DATESTR", join, "END_DATE", str(s, "LEAVE_DATE", ""), "END_DATESTR", str(s, "LEAVE_DATE", ""),
                "JobMonth", o.has("WorkMonth") ? o.get("WorkMonth").getAsInt() : 0));
        o.add("LsStaffJobFunHistoryAppointment", work);
        o.add("LsStaffServicecarHistory", arr(s, "LsStaffServicecarHistory"));
        return o;
    }

    /** A car series of the CarSer drop-down with its brand, as a CarInfo. */
    static JsonObject car(String series) {
        for (JsonElement b : db.getAsJsonObject("dropDown").getAsJsonArray("CarSer"))
            for (JsonElement e : arr(b.getAsJsonObject(), "ListChild")) {
                JsonObject c = e.getAsJsonObject();
                if (str(c, "Value").equals(series)) return obj("SERVICE_BRAND", str(c, "ValueParent"), "SERVICE_BRAND_DESC", str(c, "TextParent"),
                        "SERVICE_CARSER", series, "SERVICE_CARSER_DESC", str(c, "Text"));
            }
        throw new Fail("PARAM_VERIFICATION_FAILED", "车系不存在");
    }

    static boolean validIdCard(String id) {
        if (!id.matches("\\d{17}[\\dX]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    static JsonObject approval(JsonObject s, String enterType, JsonObject changes) {
        int id = 1;
        for (JsonObject a : rows("approvals", null)) id = Math.max(id, num(a, "Id") + 1);
        return obj("Id", String.valueOf(id), "STAFF_ID", str(s, "STAFF_ID"), "ENTER_TYPE", enterType, "AUDIT_STATUS", "1", "AUDIT_REMARK", "",
                "AUDIT_TIME", "", "CREAT_DATE", now(), "_changes", changes);
    }

    static JsonObject pending(String id) {
        JsonObject a = row("approvals", "Id", id);
        if (a == null) throw new Fail("PARAM_VERIFICATION_FAILED", "审批记录不存在");
        if (num(a, "AUDIT_STATUS") != 1) throw new Fail("PARAM_VERIFICATION_FAILED", "记录已审批");
        return a;
    }

    static void decide(Server.Req q, JsonObject a, int status, String remark) {
        a.addProperty("AUDIT_STATUS", String.valueOf(status));
        a.addProperty("AUDIT_REMARK", remark);
        a.addProperty("AUDIT_TIME", now());
        a.addProperty("_auditor", q.meId());
        JsonObject s = need("staff", "STAFF_ID", str(a, "STAFF_ID"));
        if (status == 3) {
            for (java.util.Map.Entry<String, JsonElement> e : a.getAsJsonObject("_changes").entrySet()) s.add(e.getKey(), e.getValue());
            if (!"4".equals(str(a, "ENTER_TYPE"))) s.addProperty("EMP_STATUS", 1);
            if ("2".equals(str(a, "ENTER_TYPE"))) s.remove("LEAVE_DATE");
        } else if ("1".equals(str(a, "ENTER_TYPE"))) s.addProperty("EMP_STATUS", 4);
    }

    static void approver(Server.Req q) {
        if (!has(arr(q.me, "AppRoleMenuIds"), "9")) throw new Fail("PARAM_VERIFICATION_FAILED", "没有审批权限");
    }

    static void auditor(Server.Req q) {
        if (!has(arr(q.me, "AppRoleMenuIds"), "7")) throw new Fail("PARAM_VERIFICATION_FAILED", "没有考核权限");
    }

    static boolean match(Server.Req q, String key, JsonObject v) {
        return match(q, key, v, key);
    }

    /** Whether the request's filter under key is unset or equals the view's field. */
    static boolean match(Server.Req q, String key, JsonObject v, String field) {
        String want = q.s(key);
        return want == null || want.isEmpty() || want.equals(str(v, field));
    }

    static JsonObject approveView(JsonObject a) {
        JsonObject s = need("staff", "STAFF_ID", str(a, "STAFF_ID"));
        JsonObject c = a.getAsJsonObject("_changes");
        JsonObject d = row("dealers", "ID", str(c, "DealerId", str(s, "DealerId")));
        JsonObject et = row("enterTypes", "Value", str(a, "ENTER_TYPE"));
        int st = num(a, "AUDIT_STATUS");
        int sex = c.has("SEX") ? num(c, "SEX") : num(s, "SEX");
        JsonObject o = a.deepCopy();
        o.addProperty("AUDIT_STATUS_DESC", st == 1 ? "待审核" : st == 2 ? "已驳回" : "已通过");
        o.addProperty("AUDIT_TIME_DESC", str(a, "AUDIT_TIME"));
        o.addProperty("CREAT_DATE_DESC", str(a, "CREAT_DATE"));
        o.addProperty("Avatar", str(c, "Avatar", str(s, "Avatar", "")));
        o.addProperty("DEALER_ID", str(d, "ID", ""));
        o.addProperty("DEALER_CODE", str(d, "DEALER_CODE", ""));
        o.addProperty("DEALER_NAME", str(d, "DEALER_NAME", ""));
        o.addProperty("DEALER_GROUP", str(d, "DealerGroup", ""));
        o.addProperty("EMP_CODE", str(s, "STAFF_NO"));
        o.addProperty("EMP_NAME", str(c, "Name", str(s, "Name")));
        o.addProperty("ENTER_TYPE_DESC", str(et, "Text", ""));
        o.addProperty("SEX", String.valueOf(sex));
        o.addProperty("SEX_DESC", sex == 2 ? "女" : "男");
        String job = str(c, "SYSJOB_ID", str(s, "SYSJOB_ID"));
        o.addProperty("SysJobId", job);
        o.addProperty("SysJobId_Desc", Account.desc("jobs", job));
        o.addProperty("SysDepartmentId", str(c, "SYSDEPARTMENT_ID", str(s, "SYSDEPARTMENT_ID")));
        o.add("LsStaffServicecarHistory", c.has("LsStaffServicecarHistory") ? c.get("LsStaffServicecarHistory") : arr(s, "LsStaffServicecarHistory"));
        o.addProperty("PRegionId", str(d, "_region", ""));
        o.addProperty("PRegionName", regionName(str(d, "_region")));
        o.addProperty("SRegionId", str(d, "_sregion", ""));
        o.addProperty("SRegionName", regionName(str(d, "_sregion")));
        o.addProperty("ServicePRegionId", str(d, "_svcRegion", ""));
        o.addProperty("ServicePRegionName", regionName(str(d, "_svcRegion")));
        o.addProperty("ServiceSRegionId", str(d, "_svcSRegion", ""));
        o.addProperty("ServiceSRegionName", regionName(str(d, "_svcSRegion")));
        return o;
    }

    static String regionName(String id) {
        if (id == null) return "";
        for (String k : new String[]{"PRegion", "ServicePRegion"})
            for (JsonElement r : db.getAsJsonObject("regions").getAsJsonArray(k)) {
                if (id.equals(str(r.getAsJsonObject(), "Id"))) return str(r.getAsJsonObject(), "Name");
                for (JsonElement a : arr(r.getAsJsonObject(), "SRegionAll"))
                    if (id.equals(str(a.getAsJsonObject(), "Id"))) return str(a.getAsJsonObject(), "Name");
            }
        return "";
    }

    static JsonObject dealerInfo(JsonObject d) {
        JsonObject o = d.deepCopy();
        o.addProperty("Number", rows("staff", s -> str(d, "ID").equals(str(s, "DealerId")) && num(s, "EMP_STATUS") == 1).size());
        return o;
    }

    /** Staff shortage against the planned headcount (_plan: job → count), certification and leave rates. */
    static JsonObject report(List<JsonObject> dealers) {
        int planJobs = 0, planStaff = 0, authJobs = 0, authStaff = 0, activeAll = 0, leftMonth = 0, leftYear = 0;
        String month = now().substring(0, 7), year = now().substring(0, 4);
        for (JsonObject d : dealers) {
            List<JsonObject> staff = rows("staff", s -> str(d, "ID").equals(str(s, "DealerId")));
            JsonObject plan = d.has("_plan") ? d.getAsJsonObject("_plan") : new JsonObject();
            for (java.util.Map.Entry<String, JsonElement> e : plan.entrySet()) {
                int have = 0, uncertified = 0;
                for (JsonObject s : staff)
                    if (num(s, "EMP_STATUS") == 1 && e.getKey().equals(str(s, "SYSJOB_ID"))) {
                        have++;
                        String sid = str(s, "STAFF_ID");
                        if (rows("certificates", c -> sid.equals(str(c, "StaffId")) && "1".equals(str(c, "Type"))).isEmpty()) uncertified++;
                    }
                int lack = Math.max(0, e.getValue().getAsInt() - have);
                planStaff += lack;
                if (lack > 0) planJobs++;
                authStaff += uncertified;
                if (uncertified > 0) authJobs++;
            }
            for (JsonObject s : staff) {
                if (num(s, "EMP_STATUS") == 1) activeAll++;
                String left = str(s, "LEAVE_DATE", "");
                if (num(s, "EMP_STATUS") == 3 && left.startsWith(month)) leftMonth++;
                if (num(s, "EMP_STATUS") == 3 && left.startsWith(year)) leftYear++;
            }
        }
        return obj("PlanJobLackNumber", planJobs, "PlanStaffLackNumber", planStaff, "AuthJobLackNumber", authJobs, "AuthStaffLackNumber", authStaff,
                "MonthLeaveRate", rate(leftMonth, activeAll + leftMonth), "YearLeaveRate", rate(leftYear, activeAll + leftYear));
    }

    static String rate(int n, int of) {
        return String.format("%.1f%%", of == 0 ? 0.0 : n * 100.0 / of);
    }
}
