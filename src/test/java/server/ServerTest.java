package server;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** The server stand-in alone: sign-in codes, token codes and exam grading, computed from data.json. */
public class ServerTest {

    @BeforeClass
    public static void start() throws Exception {
        Server.start(0);
    }

    @AfterClass
    public static void stop() {
        Server.stop();
    }

    static String aes(String s) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Server.AES_KEY, "AES"), new IvParameterSpec(Server.AES_IV));
        return Base64.getEncoder().encodeToString(c.doFinal(s.getBytes(StandardCharsets.UTF_8)));
    }

    static JsonObject post(String path, String json, String token) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(Server.url() + path).openConnection();
        con.setDoOutput(true);
        con.setRequestProperty("Content-Type", "application/json;charset=utf-8");
        if (token != null) con.setRequestProperty("token", token);
        try (OutputStream os = con.getOutputStream()) {
            os.write(json.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try (InputStream in = con.getInputStream()) {
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) bo.write(b, 0, n);
        }
        return JsonParser.parseString(bo.toString("UTF-8")).getAsJsonObject();
    }

    static JsonObject login(String no, String pwd) throws Exception {
        return post("api/SysStaff/AppLogin", "{\"StaffNo\":\"" + no + "\",\"Password\":\"" + aes(pwd) + "\",\"IsAgree\":true}", null);
    }

    @Test
    public void signInChecksStaffNumberPasswordAndStatus() throws Exception {
        assertEquals("STAFF_NOTFOUND", login("999999", "Abc12345").get("Code").getAsString());
        assertEquals("STAFF_PASSWORD_ERROR", login("100001", "wrong").get("Code").getAsString());
        assertEquals("STAFF_STATUS_BLOCK", login("100004", "Abc12345").get("Code").getAsString());
        JsonObject ok = login("100001", "Abc12345");
        assertEquals("200", ok.get("Code").getAsString());
        String token = ok.getAsJsonObject("Entity").get("Token").getAsString();
        assertEquals("200", post("api/AppMeta/GetAppDropDownList", "{}", token).get("Code").getAsString());
        assertEquals("DECODE_NULL_ERROR", post("api/AppMeta/GetAppDropDownList", "{}", null).get("Code").getAsString());
        login("100001", "Abc12345");
        assertEquals("DECODE_OTHER_ERROR", post("api/AppMeta/GetAppDropDownList", "{}", token).get("Code").getAsString());
    }

    @Test
    public void singleExamIsGradedAgainstStoredAnswers() throws Exception {
        String token = login("100003", "Abc12345").getAsJsonObject("Entity").get("Token").getAsString();
        String bank = "\"EXAMINATION_BANK_ID\":\"EX3\",\"CLASS_ID\":\"\",\"COURSE_ID\":\"\"";
        assertEquals("PARAM_VERIFICATION_FAILED", post("api/AppExaminationBank/GetExaminationStaff", "{" + bank + "}", token).get("Code").getAsString());
        token = login("100002", "Abc12345").getAsJsonObject("Entity").get("Token").getAsString();
        bank = "\"EXAMINATION_BANK_ID\":\"EX2\",\"CLASS_ID\":\"\",\"COURSE_ID\":\"\"";
        JsonObject paper = post("api/AppExaminationBank/GetExaminationStaff", "{" + bank + ",\"Type\":2}", token).getAsJsonObject("Entity");
        assertEquals(2, paper.get("RemainingTimes").getAsInt());
        JsonObject r = post("api/AppExaminationBank/AddExaminationStaff", "{" + bank + ",\"StartTime\":1000,\"EndTime\":61000,\"QuestionList\":["
                + "{\"QUESTION_BANK_ID\":\"QB5\",\"SJANSWER\":[\"O51\"]},{\"QUESTION_BANK_ID\":\"QB6\",\"QANSWER\":\"微笑问候\"}]}", token).getAsJsonObject("Entity");
        assertEquals(4, r.get("Status").getAsInt());
        assertEquals(50.0, r.get("FinalScore").getAsDouble(), 0);
        assertEquals(60, r.get("ActualDuration").getAsInt());
        assertEquals(1, r.get("RemainingTimes").getAsInt());
    }
}
