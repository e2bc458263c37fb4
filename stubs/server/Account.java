// Stands in for the app server's account paths (sign-in, versions, SMS reset, real-name and face checks, passport,
// bank cards, base data): each answer is computed from the loaded data and the request.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.Random;

import static server.Server.*;

class Account {
    static final Random RANDOM = new Random();

    static void routes() {
        open("api/SysStaff/AppLogin", Account::login);
        open("api/AppVersion/GetDownVersion", q -> {
            JsonObject best = null;
            for (JsonObject v : rows("versions", v -> str(v, "AppType", "2").equals(q.s("AppType"))))
                if (best == null || num(v, "InnerNo") > num(best, "InnerNo")) best = v;
            if (best == null) throw new Fail("FILE_NOTFOUND", "没有版本信息");
            return best;
        });
        open("api/SysStaff/SendVerficationCode", q -> {
            String phone = q.need("PhoneNumber");
            JsonObject s = row("staff", "MOBILE_NO", phone);
            if (s == null) throw new Fail("PARAM_VERIFICATION_FAILED", "该手机号未绑定账号");
            if (System.currentTimeMillis() - lng(s, "_codeTime") < 60_000)
                throw new Fail("PARAM_VERIFICATION_FAILED", "发送过于频繁，请稍后再试");
            String code = String.format("%06d", RANDOM.nextInt(1_000_000));
            s.addProperty("_code", code);
            s.addProperty("_codeTime", System.currentTimeMillis());
            SMS.put(phone, "您的验证码是" + code + "，5分钟内有效。");
            return true;
        });
        open("api/SysStaff/UpdatePWDByPhoneNumberVC", q -> {
            JsonObject s = row("staff", "MOBILE_NO", q.need("PhoneNumber"));
            if (s == null) throw new Fail("PARAM_VERIFICATION_FAILED", "该手机号未绑定账号");
            if (!q.need("VerificationCode").equals(str(s, "_code")) || System.currentTimeMillis() - lng(s, "_codeTime") > 300_000)
                throw new Fail("PARAM_VERIFICATION_FAILED", "验证码错误或已过期");
            setPassword(s, aesDecrypt(q.need("Password")));
            s.remove("_code");
            return true;
        });
        open("api/SysStaff/UpdatePWDByEmail", q -> {
            JsonObject s = row("staff", "STAFF_NO", q.need("StaffNo"));
            if (s == null) throw new Fail("PARAM_VERIFICATION_FAILED", "账号不存在");
            if (!q.need("Email").equalsIgnoreCase(str(s, "EMAIL"))) throw new Fail("PARAM_VERIFICATION_FAILED", "邮箱与账号不匹配");
            setPassword(s, aesDecrypt(q.need("Password")));
            return true;
        });
        on("api/SysStaff/UpdatePWDByStaffId", q -> {
            JsonObject s = need("staff", "STAFF_ID", q.s("StaffId") == null ? q.meId() : q.s("StaffId"));
            if (s != q.me) throw new Fail("PARAM_VERIFICATION_FAILED", "只能修改自己的密码");
            if (!aesDecrypt(q.need("OriPassword")).equals(str(s, "_pwd"))) throw new Fail("PARAM_VERIFICATION_FAILED", "原密码错误");
            setPassword(s, aesDecrypt(q.need("NewPassword")));
            return true;
        });
        on("api/SysStaff/UpdateRegistrationId", q -> {
            q.me.addProperty("_regId", q.s("RegistrationId"));
            return true;
        });
        on("api/SysStaff/AppLogOut", q -> {
            SESSIONS.remove(q.header("token"));
            return true;
        });
        on("api/SysStaff/GetStaffDetail", q -> {
            JsonObject s = q.me;
            JsonObject dep = row("departments", "Id", str(s, "SYSDEPARTMENT_ID"));
            return obj("Avatar", str(s, "Avatar", ""), "StaffNo", str(s, "STAFF_NO"), "StaffId", str(s, "STAFF_ID"),
                    "StaffName", str(s, "Name"), "FullDepartmentName", str(dep, "FullName", str(dep, "Name", "")),
                    "DepartmentName", str(dep, "Name", ""), "JobName", desc("jobs", str(s, "SYSJOB_ID")),
                    "PhoneNumber", str(s, "MOBILE_NO", ""), "IDCARD", str(s, "IDCARD", ""), "EMAIL", str(s, "EMAIL", ""),
                    "CDSID", str(s, "CDSID", ""), "InternalCode", str(s, "InternalCode", ""));
        });
        on("api/AppMeta/GetAppDropDownList", q -> db.get("dropDown"));

        // real-name check: the verification service's outcome for a person is the staff row's _zimCode (1000 = passed)
        on("api/VerifyMaterial/GetInitFaceVerify", q -> {
            if (bool(q.me, "IsCertified")) throw new Fail("PARAM_VERIFICATION_FAILED", "已完成实人认证");
            if (num(q.me, "Remaining") <= 0) throw new Fail("PARAM_VERIFICATION_FAILED", "认证次数已用完，请人工审核");
            q.need("MetaInfo");
            String certifyId = id("C");
            table("certifies").add(obj("CertifyId", certifyId, "StaffId", q.meId(), "Used", false));
            return auth(certifyId, "");
        });
        open("face/zim", q -> {
            JsonObject c = need("certifies", "CertifyId", q.arg);
            return obj("code", Integer.parseInt(str(row("staff", "STAFF_ID", str(c, "StaffId")), "_zimCode", "1000")));
        });
        on("api/VerifyMaterial/GetDescribeFace", q -> {
            JsonObject c = row("certifies", "CertifyId", q.need("certifyId"));
            if (c == null || !q.meId().equals(str(c, "StaffId")) || bool(c, "Used")) throw new Fail("PARAM_VERIFICATION_FAILED", "认证记录无效");
            c.addProperty("Used", true);
            boolean passed = "1000".equals(str(q.me, "_zimCode", "1000")) && "1000".equals(q.s("certCode"));
            if (passed) q.me.addProperty("IsCertified", true);
            else q.me.addProperty("Remaining", Math.max(0, num(q.me, "Remaining") - 1));
            return auth(str(c, "CertifyId"), passed ? "T" : "F");
        });

        on("api/SysStaff/UploadStaffImage", q -> uploads(q, "StaffImage"));
        Route passport = q -> {
            String[] keys = q.route.endsWith("SavePassport") ? new String[]{"FaceAvatar", "Signature", "Passport"}
                    : new String[]{"IdCardFront", "IdCardBack", "IdCardPerson"};
            JsonObject saved = new JsonObject();
            for (String k : keys) {
                String v = q.s(k);
                JsonObject photo = v == null || v.equals("null") ? null : com.google.gson.JsonParser.parseString(v).getAsJsonObject();
                if (photo == null || fileId(str(photo, "url")) == null) throw new Fail("PARAM_VERIFICATION_FAILED", "请上传" + k + "照片");
                saved.add(k, photo);
            }
            saved.addProperty("Status", 0);
            saved.addProperty("SubmitTime", now());
            q.me.add("_certMaterial", saved);
            return true;
        };
        on("api/SysStaff/SavePassport", passport);
        on("api/SysStaff/SaveIdCard", passport);

        on("api/AppFace/UploadFace", q -> {
            byte[] img = image(q.need("Image"));
            JsonObject f = saveFile("face.jpg", img);
            q.me.addProperty("_face", str(f, "fileid"));
            return true;
        });

        on("api/SysStaff/GetAllBankList", q -> table("banks"));
        // a photo is recognised as a copy of a card picture (cardPhotos, files beside the data file): its grey hash is at most 8 bits off
        on("api/BankCard/OcrBankCard", q -> {
            // Card recognition here reads no digits from the photo. It only compares the photo's
            // brightness hash with each picture listed in cardPhotos, so a card without a stored
            // picture always fails. The bank is then found from the number's prefix in _bins,
            // card_type is always 借记卡 and valid_date is always empty.
            long[] photo = hash(image(q.need("Image")));
            JsonObject card = null;
            int best = 8;
            for (JsonObject c : rows("cardPhotos", null)) {
                int d = distance(photo, hash(picture(str(c, "Picture"))));
                if (d <= best) {
                    card = c;
                    best = d;
                }
            }
            JsonObject bank = card == null ? null : bankOf(str(card, "CardNum"));
            if (bank == null) throw new Fail("PARAM_VERIFICATION_FAILED", "未能识别银行卡，请手动填写");
            return obj("bank_name", str(bank, "BankName"), "card_num", str(card, "CardNum"),
                    "card_type", "借记卡", "bank_id", str(bank, "Id"), "valid_date", "");
        });
        on("api/SysStaff/SaveStaffBank", q -> saveCard(q.me, q));
        on("api/AppStaffInfo/GetStaffInfoBankCard", q -> {
            JsonObject s = need("staff", "STAFF_ID", q.s("StaffId") == null ? q.meId() : q.s("StaffId"));
            return arr(s, "BankCardList");
        });
        on("api/AppStaffInfo/DelStaffInfoBankCard", q -> {
            JsonArray cards = arr(q.me, "BankCardList");
            for (JsonElement c : cards)
                if (q.need("id").equals(str(c.getAsJsonObject(), "Id"))) {
                    cards.remove(c);
                    return true;
                }
            throw new Fail("PARAM_VERIFICATION_FAILED", "银行卡不存在");
        });
    }

    static Object login(Server.Req q) {
        String no = q.s("StaffNo"), pwd = q.s("Password");
        if (no == null || no.trim().isEmpty() || pwd == null || pwd.isEmpty())
            throw new Fail("PARAM_VERIFICATION_FAILED", "请输入账号和密码");
        if (!q.b("IsAgree")) throw new Fail("PARAM_VERIFICATION_FAILED", "请阅读并同意隐私政策");
        JsonObject s = row("staff", "STAFF_NO", no.trim());
        if (s == null) throw new Fail("STAFF_NOTFOUND", "账号不存在");
        if (num(s, "STATUS") == 2 || num(s, "EMP_STATUS") == 3) throw new Fail("STAFF_STATUS_BLOCK", "账号已被停用，请联系管理员");
        if (num(s, "EMP_STATUS") != 1) throw new Fail("STAFF_STATUS_BLOCK", "账号正在审核中");
        if (s.has("ExpiredDate") && Server.when(null, str(s, "ExpiredDate")) > 0) throw new Fail("STAFF_STATUS_BLOCK", "账号已过期");
        if (!aesDecrypt(pwd).equals(str(s, "_pwd"))) throw new Fail("STAFF_PASSWORD_ERROR", "密码错误");
        if (q.s("RegistrationId") != null) s.addProperty("_regId", q.s("RegistrationId"));
        for (JsonObject other : SESSIONS.values())
            if (str(s, "STAFF_ID").equals(str(other, "StaffId"))) other.addProperty("State", "other");
        String token = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(System.nanoTime());
        SESSIONS.put(token, obj("StaffId", str(s, "STAFF_ID"), "Issued", System.currentTimeMillis(), "State", "ok"));
        JsonObject u = user(s);
        u.addProperty("Token", token);
        return u;
    }

    /** The UserInfo the app keeps: the staff row with its dealer, role and what sign-in still needs. */
    static JsonObject user(JsonObject s) {
        JsonObject u = pick(s, "STAFF_ID", "STAFF_NO", "Name", "STATUS", "NAME_EN", "NAME_FR", "RoleId", "ClientType",
                "RoleTag", "Avatar", "IsCertified", "AppRoleMenuIds", "Remaining", "SYSJOB_ID", "SYSDEPARTMENT_ID");
        u.addProperty("ExpredDate", date(str(s, "ExpiredDate", "2099-12-31")).getTime());
        JsonObject dealer = row("dealers", "ID", str(s, "DealerId"));
        u.add("Dealer", dealer == null ? null : dealer.deepCopy());
        u.add("Role", row("roles", "Id", str(s, "RoleId")));
        u.add("StaffInfo", obj("SEX", num(s, "SEX")));
        // material sent for review counts as certified until an admin rejects it
        u.addProperty("IsCertified", bool(s, "IsCertified") || s.has("_certMaterial"));
        u.addProperty("IsNeedBdFace", bool(s, "NeedFace") && !s.has("_face"));
        u.addProperty("isNeedBindCard", dealer != null && arr(s, "BankCardList").size() == 0);
        u.addProperty("isAESedName", false);
        u.addProperty("SYSDEPARTMENT_ID_DESC", desc("departments", str(s, "SYSDEPARTMENT_ID")));
        u.addProperty("SYSJOB_ID_DESC", desc("jobs", str(s, "SYSJOB_ID")));
        u.addProperty("SYSPARTTIMEJOB_ID_DESC", desc("jobs", str(s, "SYSPARTTIMEJOB_ID")));
        return u;
    }

    static String desc(String table, String id) {
        return str(row(table, "Id", id), "Name", "");
    }

    static void setPassword(JsonObject s, String pwd) {
        if (pwd.length() < 6) throw new Fail("PARAM_VERIFICATION_FAILED", "密码至少6位");
        s.addProperty("_pwd", pwd);
        for (JsonObject o : SESSIONS.values())
            if (str(s, "STAFF_ID").equals(str(o, "StaffId"))) o.addProperty("State", "other");
    }

    static JsonObject auth(String certifyId, String passed) {
        return obj("Body", obj("ResultObject", obj("CertifyId", certifyId, "CertifyUrl", url() + "face/zim/" + certifyId,
                "Passed", passed)), "ResultValue", passed);
    }

    static JsonArray uploads(Server.Req q, String field) throws Exception {
        List<byte[]> files = q.files.get(field);
        if (files == null || files.isEmpty()) throw new Fail("PARAM_VERIFICATION_FAILED", "没有上传文件");
        JsonArray a = new JsonArray();
        for (int i = 0; i < files.size(); i++) a.add(saveFile(q.fileNames.get(field).get(i)[0], files.get(i)));
        return a;
    }

    /** Base64 image bytes (line breaks allowed); refuses what no image reader can read. */
    static byte[] image(String b64) throws Exception {
        byte[] b;
        try {
            b = Base64.getMimeDecoder().decode(b64.replaceFirst("^data:[^,]*,", ""));
        } catch (IllegalArgumentException e) {
            throw new Fail("PARAM_VERIFICATION_FAILED", "图片格式错误");
        }
        if (ImageIO.read(new ByteArrayInputStream(b)) == null) throw new Fail("PARAM_VERIFICATION_FAILED", "图片格式错误");
        return b;
    }

    /** Compares a face image with the staff's stored face (average hash over 16×16 grey). */
    static boolean sameFace(JsonObject s, String b64) throws Exception {
        byte[] stored = FILES.get(str(s, "_face"));
        if (stored == null) throw new Fail("PARAM_VERIFICATION_FAILED", "未采集人脸，请先采集");
        // Two faces count as the same when at most 40 of the 256 hash bits differ. The check
        // compares only the brightness layout of two 16×16 grey grids, not facial features, so two
        // different people photographed alike can pass.
        return distance(hash(stored), hash(image(b64))) <= 40;
    }

    /** How many of the two hashes' 256 bits differ. */
    static int distance(long[] a, long[] b) {
        int diff = 0;
        for (int i = 0; i < 4; i++) diff += Long.bitCount(a[i] ^ b[i]);
        return diff;
    }

    /** A picture file beside the data file. */
    static byte[] picture(String name) throws Exception {
        return Files.readAllBytes(new File(new File(System.getProperty("server.data", "stubs/server/data.json")).getParentFile(), name).toPath());
    }

    static long[] hash(byte[] img) throws Exception {
        BufferedImage src = ImageIO.read(new ByteArrayInputStream(img));
        int[] g = new int[256];
        long sum = 0;
        for (int y = 0; y < 16; y++)
            for (int x = 0; x < 16; x++) {
                int rgb = src.getRGB(x * src.getWidth() / 16, y * src.getHeight() / 16);
                g[y * 16 + x] = ((rgb >> 16 & 255) * 3 + (rgb >> 8 & 255) * 6 + (rgb & 255)) / 10;
                sum += g[y * 16 + x];
            }
        long[] h = new long[4];
        for (int i = 0; i < 256; i++) if (g[i] * 256L > sum) h[i / 64] |= 1L << (i % 64);
        return h;
    }

    static JsonObject bankOf(String account) {
        for (JsonObject b : rows("banks", null))
            for (JsonElement bin : arr(b, "_bins")) if (account.startsWith(bin.getAsString())) return b;
        return null;
    }

    static Object saveCard(JsonObject s, Server.Req q) {
        String account = q.need("BankAccount").replace(" ", "");
        if (!account.matches("\\d{12,19}")) throw new Fail("PARAM_VERIFICATION_FAILED", "银行卡号应为12-19位数字");
        JsonObject bank = need("banks", "Id", q.need("BankId"));
        JsonArray cards = arr(s, "BankCardList");
        JsonObject card = null;
        for (JsonElement c : cards) {
            JsonObject o = c.getAsJsonObject();
            if (str(o, "Id").equals(q.s("Id"))) card = o;
            else if (account.equals(str(o, "BankAccount"))) throw new Fail("PARAM_VERIFICATION_FAILED", "该银行卡已绑定");
        }
        if (card == null) {
            if (q.s("Id") != null && !q.s("Id").isEmpty()) throw new Fail("PARAM_VERIFICATION_FAILED", "银行卡不存在");
            if (cards.size() >= 3) throw new Fail("PARAM_VERIFICATION_FAILED", "最多绑定3张银行卡");
            card = obj("Id", id("B"));
            cards.add(card);
        }
        card.addProperty("BankId", str(bank, "Id"));
        card.addProperty("BankName", str(bank, "BankName"));
        card.addProperty("BankAccount", account);
        card.addProperty("AccountName", str(s, "Name"));
        card.addProperty("BranchName", q.s("BranchName") == null ? "" : q.s("BranchName"));
        return true;
    }
}
