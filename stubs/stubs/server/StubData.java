/*
 * Stand-in for the app's backend: the state and the handler table of StubServer. It loads data.json (by path
 * stubs/stubs/server/data.json from the working directory, else from the class path), keeps what the app writes in
 * memory and computes every reply from that state. No signing check, no rate limit.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

final class StubData {

    /** A refused call: code 1 with this message. */
    static final class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }

    /** One account, the UserEntity fields it replies with and what the server keeps about it. */
    static final class Student {
        final JsonObject info;
        String password;
        final Set<String> openIds = new HashSet<>();
        int signedDays, weekDuration, weekGold, weekLessons;
        long lastSignDay = Long.MIN_VALUE;
        final Map<Long, Integer> goldByDay = new HashMap<>();
        final Set<String> events = new HashSet<>(), claimed = new HashSet<>();
        final Set<Long> readMessages = new HashSet<>(), readHomework = new HashSet<>();
        final Map<Long, JsonObject> progress = new HashMap<>();
        final Map<String, JsonObject> results = new HashMap<>();

        Student(JsonObject info) {
            this.info = info;
        }

        long id() {
            return info.get("user_id").getAsLong();
        }

        String str(String key) {
            return info.has(key) && !info.get(key).isJsonNull() ? info.get(key).getAsString() : "";
        }

        long num(String key) {
            return info.has(key) && !info.get(key).isJsonNull() ? info.get(key).getAsLong() : 0;
        }
    }

    /** One API call: its parameters and the signed-in user, if any. */
    static final class Call {
        final JsonObject params;
        final Student me;

        Call(JsonObject params, Student me) {
            this.params = params;
            this.me = me;
        }

        String str(String key) {
            JsonElement e = params.get(key);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }

        long num(String key) {
            String s = str(key);
            return s.isEmpty() ? 0 : (long) Double.parseDouble(s);
        }

        List<JsonElement> list(String key) {
            List<JsonElement> list = new ArrayList<>();
            if (params.has(key) && params.get(key).isJsonArray()) {
                params.getAsJsonArray(key).forEach(list::add);
            }
            return list;
        }

        Student user() {
            if (me == null) {
                throw new Refused("请先登录");
            }
            return me;
        }
    }

    interface Op {
        Object run(Call c);
    }

    private static final Gson GSON = new Gson();
    private static final String[] PROFILE_KEYS = {"real_name", "nick_name", "sex", "birthday_str", "signature", "grade_id", "volume"};

    private final String host;
    private final long start = System.currentTimeMillis() / 1000;
    private final JsonObject db;
    private final Map<String, Op> ops = new HashMap<>();
    private final Map<Long, Student> users = new LinkedHashMap<>();
    private final Map<String, Long> tokens = new HashMap<>(), refreshTokens = new HashMap<>();
    private final Map<Long, JsonObject> catalogs = new HashMap<>(), leavesByModule = new HashMap<>(), courseOf = new HashMap<>();
    private final Map<String, JsonObject> questions = new HashMap<>();
    private final Map<String, Set<Long>> praises = new HashMap<>();
    private final Random random = new Random();
    private int nextImageId = 100;
    final Map<String, String> smsCodes = new HashMap<>();
    /** Replies a test has fixed for an op, in place of its handler's. */
    final Map<String, JsonElement> answers = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();

    StubData(String host) throws IOException {
        this.host = host;
        db = new JsonParser().parse(load().replace("{host}", host)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> file : db.getAsJsonObject("files").entrySet()) {
            String text = file.getValue().getAsString();
            files.put(file.getKey(), text.startsWith("base64:") ? Base64.getDecoder().decode(text.substring(7)) : text.getBytes(StandardCharsets.UTF_8));
        }
        for (JsonElement q : db.getAsJsonArray("questions")) {
            questions.put(q.getAsJsonObject().get("question_guid").getAsString(), q.getAsJsonObject());
        }
        for (JsonElement course : db.getAsJsonArray("courses")) {
            index(course.getAsJsonObject(), course.getAsJsonObject().getAsJsonArray("course_catalog_list"), 0);
        }
        for (JsonElement h : db.getAsJsonArray("homework")) {
            JsonObject hw = h.getAsJsonObject();
            long begin = time(hw, "begin_day"), end = time(hw, "end_day");
            hw.addProperty("business_id", 7);
            hw.addProperty("add_time", begin);
            hw.addProperty("begin_time", begin);
            hw.addProperty("end_time", end);
            hw.addProperty("begin_time_str", date(begin));
            hw.addProperty("end_time_str", date(end));
            for (JsonElement comment : hw.getAsJsonArray("teacher_comment_list")) {
                comment.getAsJsonObject().addProperty("add_time", time(comment.getAsJsonObject(), "add_day"));
            }
        }
        for (JsonElement m : db.getAsJsonArray("messages")) {
            JsonObject message = m.getAsJsonObject();
            long addTime = time(message, "add_day") - 60 * message.get("id").getAsLong();
            message.addProperty("add_time", addTime);
            message.addProperty("add_time_str", date(addTime));
        }
        for (JsonElement u : db.getAsJsonArray("users")) {
            addStudent(u.getAsJsonObject().deepCopy());
        }
        table();
    }

    private static String load() throws IOException {
        File file = new File(System.getProperty("user.dir"), "stubs/stubs/server/data.json");
        if (file.isFile()) {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        }
        InputStream in = StubData.class.getResourceAsStream("data.json");
        if (in == null) {
            throw new IOException("data.json not found: run from the project root or put it on the class path");
        }
        return new String(StubServer.readAll(in), StandardCharsets.UTF_8);
    }

    /** The app's password encoding (zhl.common.utils.StringUtils.encryptPassword): lowercase hex MD5. */
    static String encode(String plain) {
        return md5(plain.getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- the handler table (ids of ApiRegistry)

    private void table() {
        ops.put("information.userinfo.getuseridbytoken", c -> c.user().id());
        ops.put("resource.app.getapprestoreinfo", this::patchInfo);                                      // 1
        ops.put("resource.app.getadconfig", c -> byType(db.getAsJsonArray("ads"), c.num("type")));       // 2
        ops.put("information.userinfo.uploadavatar", this::uploadAvatar);                                // 3
        ops.put("message.security.applyregist", this::sendSms);                                          // 4
        ops.put("message.security.checkmsgcode", this::checkSms);                                        // 5
        ops.put("message.security.updatephone", this::updatePhone);                                      // 6
        ops.put("message.security.updatepassword", this::updatePassword);                                // 7
        ops.put("information.userinfo.loginverify", c -> obj("result", c.user() != null ? 1 : 0));    // 8
        ops.put("information.mathuserinfo.getmathstudentinfo", c -> c.user().info);                      // 9
        ops.put("mall.reward.getusergoldcount", c -> obj("gold", c.user().num("total_gold")));           // 10
        ops.put("pay.member.getusernewpurviewinfo", c -> db.get("purviews"));                           // 11
        ops.put("information.mathuserinfo.submitmathstudentinfo", this::register);                       // 12
        ops.put("resource.mathbook.getbookgradevolumeconfig",                                            // 13
                c -> obj("business_id", 7, "business_name", "数学", "grade_list", db.get("grade_list")));
        ops.put("information.mathuserinfo.updatemathstudentinfo", this::updateProfile);                  // 14, 15
        ops.put("message.security.updateforgetpassword", this::resetPassword);                           // 16
        ops.put("group.classmanage.getclassexact", this::findClass);                                     // 17
        ops.put("message.mathmessage.getmathmessage", this::messages);                                   // 18
        ops.put("config.common.getshareconfig", c -> byType(db.getAsJsonArray("share_configs"), c.num("type"))); // 19, 113
        ops.put("mathexercise.mathshomework.getsimplemathhomeworklist", this::homeworkList);             // 20
        ops.put("mathexercise.mathshomework.getmathstudenthomeworkinfo", this::homeworkInfo);            // 21
        ops.put("pay.order.submitorder", this::submitOrder);                                             // 22
        ops.put("pay.order.getorderstatus", this::orderStatus);                                          // 23
        ops.put("resource.area.getprovinceinfo", c -> regions(db.getAsJsonArray("regions")));           // 101
        ops.put("resource.area.getcityinfo", c -> regions(children("regions", c.str("province_code"), "cities"))); // 102
        ops.put("resource.area.getareainfo", c -> regions(cities(c.str("city_code"), "areas")));         // 103
        ops.put("resource.school.getschoolinfo", this::schools);                                         // 104
        ops.put("group.classmanage.getclasslist", this::classList);                                      // 105
        ops.put("group.classmanage.joinclass", this::joinClass);                                         // 106
        ops.put("mall.mathreward.getmathnoticelist", this::tasks);                                       // 108
        ops.put("mall.mathreward.getmathtaskreward", this::claimTask);                                   // 109
        ops.put("mall.mathreward.getmathsigndata", this::signData);                                      // 110
        ops.put("mall.mathreward.submitmathusersign", this::signIn);                                     // 111
        ops.put("course.mathstudysign.getdailyobtaingold",                                               // 112
                c -> obj("gold", c.user().goldByDay.getOrDefault(today(), 0)));
        ops.put("mall.mathreward.getmathshareconfig", this::sharePoster);                                // 114
        ops.put("course.inner.getcoursecatalogresource", this::course);                                  // 115
        ops.put("mathexercise.mathshomework.getmathhomeworkunreadteachercommentlist", this::unreadComments); // 118
        ops.put("information.weixinapi.ifhasbindweixinopenid", this::boundAccount);                      // 119
        ops.put("information.userinfo.submitbindinginfo", this::bindAccount);                            // 120
        ops.put("resource.app.getapkversioninfo", this::apkInfo);                                        // 121
        ops.put("mall.mathreward.updatemathusertaskrewardstatus", this::taskDone);                       // 122
        ops.put("message.mathmessage.getmathunreadmessagecount", this::unreadMessages);                  // 123
        ops.put("information.userinfo.getregisterinfo", this::registerInfo);                             // 124
        ops.put("config.common.getconfig", this::config);                                                // 144
        ops.put("mathgroup.mathclassmanage.getmathclassweekdutationranking", c -> ranking(c, 1));        // 200
        ops.put("mathgroup.mathclassmanage.getmathclassweekgoldranking", c -> ranking(c, 2));            // 201
        ops.put("mathgroup.mathclassmanage.submitmathclassweekpraise", this::praise);                    // 202
        ops.put("course.mathstudysign.getuserstudyschedule", this::studySchedule);                       // 203
        ops.put("course.mathstudysign.adduserstudyschedule", this::setStudySchedule);                    // 204
        ops.put("course.inner.getallmathquestionbycatalogid", this::lessonQuestions);                    // 205
        ops.put("course.inner.getmathquestionlistbyguids", this::questionsByGuids);                      // 206
        ops.put("course.inner.submitmathquestionresult", this::submitLessonQuiz);                        // 207
        ops.put("course.inner.submitcatalogvideoplayed", this::videoPlayed);                             // 208
        ops.put("mathexercise.mathshomework.submitmathhomeworkquestionresult", this::submitHomeworkQuiz); // 209
        ops.put("mathexercise.maththomeworkreport.getmathhomeworkcatalogreport", this::homeworkResources); // 210
        ops.put("mathexercise.mathshomework.submitmathhomeworkcourseresult", this::homeworkVideoWatched); // 211
        ops.put("mathexercise.maththomeworkreport.getmathhomeworkquesreport", this::homeworkAnswers);    // 212
        ops.put("message.mathmessage.readmathmessage", this::readMessages);                              // 213
        ops.put("course.inner.getmathcoursecataloginfo", this::catalogInfo);                             // 214
        ops.put("mall.reward.submitrewardresult", this::award);                                          // AwardHelper
    }

    /** Answers one API call; 401 for a token the server did not give, 404 for an op it does not know. */
    synchronized StubServer.Reply call(String op, JsonObject params, String token) {
        Student me = null;
        if (token != null && !token.isEmpty()) {
            Long id = tokens.get(token);
            if (id == null) {
                return new StubServer.Reply(401, wrap(401, "登录已失效，请重新登录", JsonNull.INSTANCE));
            }
            me = users.get(id);
        }
        // A test-fixed reply goes out exactly as set, without the code/msg/data wrapping and
        // without running the handler, so it answers even a call with no token; an unknown token
        // still gets 401 first.
        if (answers.containsKey(op)) {
            return new StubServer.Reply(200, answers.get(op));
        }
        Op handler = ops.get(op);
        if (handler == null) {
            return new StubServer.Reply(404, wrap(404, "unknown op " + op, JsonNull.INSTANCE));
        }
        try {
            Object data = handler.run(new Call(params, me));
            return new StubServer.Reply(200, wrap(0, "", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data)));
        } catch (Refused e) {
            System.out.println("[stub] " + op + " refused: " + e.getMessage());
            return new StubServer.Reply(200, wrap(1, e.getMessage(), JsonNull.INSTANCE));
        }
    }

    /** OAuth token endpoint: password and refresh_token grants. */
    synchronized StubServer.Reply token(JsonObject form) {
        Call c = new Call(form, null);
        Student s = null;
        if (c.str("grant_type").equals("password")) {
            s = byPhone(c.str("username"));
            if (s == null || s.password == null || !s.password.equals(c.str("password"))) {
                return new StubServer.Reply(400, obj("error", "invalid_grant", "error_description", "账号或密码错误"));
            }
        } else if (c.str("grant_type").equals("refresh_token")) {
            Long id = refreshTokens.remove(c.str("refresh_token"));
            if (id == null) {
                return new StubServer.Reply(400, obj("error", "invalid_grant", "error_description", "登录已过期，请重新登录"));
            }
            s = users.get(id);
        } else {
            return new StubServer.Reply(400, obj("error", "unsupported_grant_type", "error_description", "不支持的登录方式"));
        }
        JsonObject t = issueToken(s);
        // Access tokens here never lapse: expires_in states the OAuth lifetime of 7200 seconds,
        // yet tokens keeps every issued token while the server runs. A refresh adds a new pair
        // without dropping the old access token, and only the refresh token that was used is
        // removed.
        return new StubServer.Reply(200, obj("access_token", t.get("token"), "token_type", "bearer", "refresh_token", t.get("refresh_token"),
                "expires_in", 7200, "scope", "all", "user_id", s.id()));
    }

    // ---------------------------------------------------------------- accounts, SMS, OAuth-like binding

    private Object sendSms(Call c) {
        String phone = c.str("phone");
        if (!phone.matches("1\\d{10}")) {
            throw new Refused("手机号格式不正确");
        }
        Student s = byPhone(phone);
        boolean registered = s != null && s.password != null;
        long type = c.num("type");
        if (registered && (type == 1 || type == 3)) {
            throw new Refused("该手机号已注册");
        }
        if (!registered && type == 2) {
            throw new Refused("该手机号未注册");
        }
        String code = String.format("%04d", random.nextInt(10000));
        // No text message is sent: the code is only printed and kept in smsCodes, where a test can
        // read it.
        smsCodes.put(phone, code);
        System.out.println("[stub sms] " + phone + ": 您的验证码是 " + code);
        return null;
    }

    private void checkCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(phone))) {
            throw new Refused("验证码错误");
        }
    }

    private Object checkSms(Call c) {
        String phone = c.str("phone");
        checkCode(phone, c.str("code"));
        Student s;
        if (c.num("type") == 3) {
            s = c.me != null ? c.me : byPhone(c.str("old_phone"));
        } else {
            s = byPhone(phone);
            if (s == null && c.num("type") == 1) {
                s = newStudent(phone);
            }
        }
        if (s == null) {
            throw new Refused("该手机号未注册");
        }
        return obj("uid", s.id(), "has_password", s.password == null ? 0 : 1, "phone", phone, "code", c.str("code"));
    }

    private Object register(Call c) {
        Student s = student(c.num("user_id"));
        checkCode(s.str("phone"), c.str("code"));
        s.password = c.str("password");
        s.info.addProperty("real_name", c.str("real_name"));
        return s.info;
    }

    private Object resetPassword(Call c) {
        Student s = student(c.num("user_id"));
        checkCode(s.str("phone"), c.str("code"));
        s.password = c.str("new_password");
        return null;
    }

    private Object updatePassword(Call c) {
        Student s = c.user();
        if (!c.str("old_password").equals(s.password)) {
            throw new Refused("原密码错误");
        }
        s.password = c.str("new_password");
        return null;
    }

    private Object updatePhone(Call c) {
        String phone = c.str("new_phone");
        checkCode(phone, c.str("code"));
        if (byPhone(phone) != null) {
            throw new Refused("该手机号已注册");
        }
        c.user().info.addProperty("phone", phone);
        return null;
    }

    private Object registerInfo(Call c) {
        checkCode(c.str("phone"), c.str("code"));
        Student s = byPhone(c.str("phone"));
        return obj("if_set_pwd", s != null && s.password != null ? 1 : 0);
    }

    private Object boundAccount(Call c) {
        for (Student s : users.values()) {
            if (s.openIds.contains(c.str("open_id"))) {
                return issueToken(s);
            }
        }
        return null;
    }

    private Object bindAccount(Call c) {
        String phone = c.str("phone");
        checkCode(phone, c.str("code"));
        Student s = byPhone(phone);
        if (s == null) {
            s = newStudent(phone);
            s.info.addProperty("real_name", c.str("name"));
            s.info.addProperty("avatar_url", c.str("icon_url"));
        }
        if (!c.str("password").isEmpty()) {
            s.password = c.str("password");
        }
        s.openIds.add(c.str("open_id"));
        return issueToken(s);
    }

    private JsonObject issueToken(Student s) {
        String token = UUID.randomUUID().toString(), refresh = UUID.randomUUID().toString();
        tokens.put(token, s.id());
        refreshTokens.put(refresh, s.id());
        return obj("user_id", s.id(), "token", token, "token_type", "bearer", "refresh_token", refresh, "scope", "all", "expires_in", 7200);
    }

    // ---------------------------------------------------------------- profile, grade, class

    private Object updateProfile(Call c) {
        Student s = c.user();
        for (String key : PROFILE_KEYS) {
            if (c.params.has(key)) {
                s.info.add(key, c.params.get(key));
            }
        }
        if (c.params.has("birthday")) {
            s.info.addProperty("birthday", c.num("birthday"));
            s.info.addProperty("birthday_str", new SimpleDateFormat("yyyy.MM.dd").format(new Date(c.num("birthday") * 1000)));
        }
        return s.info;
    }

    private Object uploadAvatar(Call c) {
        Student s = c.user();
        int id = nextImageId++;
        String name = "avatar-" + id + ".jpg";
        files.put(name, Base64.getMimeDecoder().decode(c.str("base64_str")));
        s.info.addProperty("avatar_id", id);
        s.info.addProperty("avatar_url", host + "/files/" + name);
        return obj("image_id", id, "image_url", host + "/files/" + name);
    }

    private Object findClass(Call c) {
        String query = c.str("query_condition");
        JsonArray found = new JsonArray();
        for (JsonElement cls : db.getAsJsonArray("classes")) {
            JsonObject o = cls.getAsJsonObject();
            if (query.equals(o.get("class_no").getAsString()) || o.has("teacher_phone") && query.equals(o.get("teacher_phone").getAsString())) {
                found.add(classInfo(o));
            }
        }
        if (found.size() == 0) {
            throw new Refused("没有找到该班级，请检查班号或老师的手机号");
        }
        return found;
    }

    private Object schools(Call c) {
        JsonArray list = new JsonArray();
        for (JsonElement school : db.getAsJsonArray("schools")) {
            JsonObject o = school.getAsJsonObject();
            String area = o.get("area_code").getAsString();
            if (area.equals(c.str("area_code")) || c.str("area_code").isEmpty() && find(cities(c.str("city_code"), "areas"), "code", area) != null) {
                list.add(obj("id", o.get("id"), "name", o.get("name"), "code", o.get("id").getAsString()));
            }
        }
        return list;
    }

    private Object classList(Call c) {
        JsonArray list = new JsonArray();
        for (JsonElement cls : db.getAsJsonArray("classes")) {
            JsonObject o = cls.getAsJsonObject();
            if (o.get("school_id").getAsLong() == c.num("school_id") && (c.num("grade_id") == 0 || o.get("grade_id").getAsLong() == c.num("grade_id"))) {
                list.add(classInfo(o));
            }
        }
        return list;
    }

    private Object joinClass(Call c) {
        JsonObject cls = find(db.getAsJsonArray("classes"), "class_id", String.valueOf(c.num("class_id")));
        if (cls == null) {
            throw new Refused("班级不存在");
        }
        String teacher = cls.get("teacher_name").getAsString();
        if (!teacher.isEmpty() && !teacher.equals(c.str("teacher_name"))) {
            throw new Refused("老师姓名不正确，请重新输入");
        }
        joinClass(c.user(), cls);
        return null;
    }

    private void joinClass(Student s, JsonObject cls) {
        JsonObject school = find(db.getAsJsonArray("schools"), "id", cls.get("school_id").getAsString());
        String areaCode = school.get("area_code").getAsString();
        for (JsonElement p : db.getAsJsonArray("regions")) {
            for (JsonElement city : p.getAsJsonObject().getAsJsonArray("cities")) {
                JsonObject area = find(city.getAsJsonObject().getAsJsonArray("areas"), "code", areaCode);
                if (area != null) {
                    copy(p.getAsJsonObject(), s.info, "province_");
                    copy(city.getAsJsonObject(), s.info, "city_");
                    copy(area, s.info, "area_");
                }
            }
        }
        for (String key : new String[]{"class_id", "class_name", "class_no", "teacher_name", "school_id"}) {
            s.info.add(key, cls.get(key));
        }
        s.info.add("school_name", school.get("name"));
    }

    private JsonObject classInfo(JsonObject cls) {
        int students = 0;
        for (Student s : users.values()) {
            students += s.num("class_id") == cls.get("class_id").getAsLong() ? 1 : 0;
        }
        JsonObject school = find(db.getAsJsonArray("schools"), "id", cls.get("school_id").getAsString());
        String teacher = cls.get("teacher_name").getAsString();
        return obj("class_id", cls.get("class_id"), "class_name", cls.get("class_name"), "school_name", school.get("name"),
                "class_no", cls.get("class_no"), "grade_id", cls.get("grade_id"), "has_teacher", teacher.isEmpty() ? 0 : 1,
                "teacher_name", teacher, "student_count", students, "admin_user_name", teacher);
    }

    private JsonArray children(String array, String code, String childKey) {
        JsonObject parent = find(db.getAsJsonArray(array), "code", code);
        return parent == null ? new JsonArray() : parent.getAsJsonArray(childKey);
    }

    private JsonArray cities(String cityCode, String childKey) {
        for (JsonElement p : db.getAsJsonArray("regions")) {
            JsonObject city = find(p.getAsJsonObject().getAsJsonArray("cities"), "code", cityCode);
            if (city != null) {
                return city.getAsJsonArray(childKey);
            }
        }
        return new JsonArray();
    }

    private static JsonArray regions(JsonArray list) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            out.add(obj("id", Long.parseLong(o.get("code").getAsString()), "name", o.get("name"), "code", o.get("code")));
        }
        return out;
    }

    // ---------------------------------------------------------------- catalog, lessons, questions

    private void index(JsonObject course, JsonArray nodes, long parent) {
        JsonObject defaults = db.getAsJsonObject("lesson_defaults");
        int sort = 0;
        for (JsonElement e : nodes) {
            JsonObject node = e.getAsJsonObject();
            long id = node.get("catalog_id").getAsLong();
            node.addProperty("parent_catalog_id", parent);
            node.addProperty("sort", ++sort);
            node.add("course_type", course.get("course_type"));
            catalogs.put(id, node);
            courseOf.put(id, course);
            if (node.has("child_catalog_list")) {
                index(course, node.getAsJsonArray("child_catalog_list"), id);
                continue;
            }
            for (Map.Entry<String, JsonElement> d : defaults.entrySet()) {
                if (!node.has(d.getKey())) {
                    node.add(d.getKey(), d.getValue());
                }
            }
            node.add("image_url", node.get("video_image_url"));
            leavesByModule.put(node.get("module_id").getAsLong(), node);
            for (JsonElement guid : node.getAsJsonArray("question_guids")) {
                JsonObject q = questions.get(guid.getAsString());
                q.add("guid", guid);
                q.add("module_id", node.get("module_id"));
            }
        }
    }

    private JsonObject leaf(long catalogId) {
        JsonObject node = catalogs.get(catalogId);
        if (node == null || !node.has("module_id")) {
            throw new Refused("课程不存在");
        }
        return node;
    }

    /** A catalog node as this user sees it: with their video, score and study status. */
    private JsonObject view(Student s, JsonObject node) {
        JsonObject copy = node.deepCopy();
        JsonObject mine = s.progress.get(copy.get("catalog_id").getAsLong());
        if (mine != null) {
            for (Map.Entry<String, JsonElement> e : mine.entrySet()) {
                copy.add(e.getKey(), e.getValue());
            }
        }
        if (copy.has("child_catalog_list")) {
            copy.add("child_catalog_list", view(s, copy.getAsJsonArray("child_catalog_list")));
        }
        return copy;
    }

    private JsonArray view(Student s, JsonArray nodes) {
        JsonArray list = new JsonArray();
        for (JsonElement node : nodes) {
            list.add(view(s, node.getAsJsonObject()));
        }
        return list;
    }

    private JsonObject progress(Student s, long catalogId) {
        return s.progress.computeIfAbsent(catalogId, id -> obj("video_played", 0, "score", 0, "study_status", 0, "play_count", 0));
    }

    private JsonObject userCourse(Student s) {
        for (JsonElement e : db.getAsJsonArray("courses")) {
            JsonObject course = e.getAsJsonObject();
            if (course.get("grade_id").getAsLong() == s.num("grade_id") && course.get("volume").getAsLong() == s.num("volume")) {
                return course;
            }
        }
        return null;
    }

    private List<JsonObject> leaves(JsonArray nodes, List<JsonObject> out) {
        for (JsonElement e : nodes) {
            JsonObject node = e.getAsJsonObject();
            if (node.has("child_catalog_list")) {
                leaves(node.getAsJsonArray("child_catalog_list"), out);
            } else {
                out.add(node);
            }
        }
        return out;
    }

    private Object course(Call c) {
        Student s = c.user();
        JsonObject course = userCourse(s);
        if (course == null) {
            return obj("title", "", "course_catalog_list", new JsonArray());
        }
        JsonObject reply = course.deepCopy();
        reply.add("course_catalog_list", view(s, course.getAsJsonArray("course_catalog_list")));
        return reply;
    }

    private Object catalogInfo(Call c) {
        JsonObject node = catalogs.get(c.num("catalog_id"));
        if (node == null) {
            throw new Refused("课程不存在");
        }
        return view(c.user(), node);
    }

    private Object lessonQuestions(Call c) {
        JsonObject leaf = leaf(c.num("catalog_id"));
        return obj("module_id", leaf.get("module_id"), "question_guids", leaf.get("question_guids"));
    }

    private Object questionsByGuids(Call c) {
        JsonArray list = new JsonArray();
        for (JsonElement guid : c.list("guids")) {
            JsonObject q = questions.get(guid.getAsString());
            if (q != null) {
                list.add(q.deepCopy());
            }
        }
        if (list.size() == 0) {
            throw new Refused("题目不存在");
        }
        return list;
    }

    private Object videoPlayed(Call c) {
        Student s = c.user();
        JsonObject leaf = leaf(c.num("catalog_id"));
        JsonObject mine = progress(s, c.num("catalog_id"));
        int gold = mine.get("video_played").getAsInt() == 0 ? leaf.get("video_gold").getAsInt() : 0;
        mine.addProperty("video_played", 1);
        mine.addProperty("play_count", mine.get("play_count").getAsInt() + 1);
        mine.addProperty("study_status", Math.max(1, mine.get("study_status").getAsInt()));
        addGold(s, gold);
        s.events.add("video@" + today());
        return obj("gold", gold);
    }

    private Object submitLessonQuiz(Call c) {
        Student s = c.user();
        JsonObject leaf = leavesByModule.get(c.num("module_id"));
        if (leaf == null) {
            throw new Refused("课程不存在");
        }
        JsonObject mine = progress(s, leaf.get("catalog_id").getAsLong());
        int score = (int) c.num("score"), standard = leaf.get("standard_score").getAsInt(), best = mine.get("score").getAsInt();
        int gold = best < standard && score >= standard ? leaf.get("reward_gold_count").getAsInt() : 0;
        mine.addProperty("score", Math.max(best, score));
        mine.addProperty("study_status", Math.max(best, score) >= standard ? 2 : 1);
        addGold(s, gold);
        s.events.add("quiz@" + today());
        return obj("gold", gold, "catalog_score", score, "catalog_study_status", mine.get("study_status"));
    }

    private Object studySchedule(Call c) {
        Student s = c.user();
        JsonObject course = userCourse(s);
        JsonArray list = new JsonArray();
        if (course != null) {
            for (JsonObject leaf : leaves(course.getAsJsonArray("course_catalog_list"), new ArrayList<>())) {
                list.add(obj("catalog_id", leaf.get("catalog_id"), "catalog_name", leaf.get("catalog_zh_text"),
                        "selected", leaf.get("catalog_id").getAsLong() == s.num("catalog_id") ? 1 : 0));
            }
        }
        return obj("week_lessons", s.weekLessons, "catalogs", list);
    }

    private Object setStudySchedule(Call c) {
        Student s = c.user();
        JsonObject leaf = leaf(c.num("current_catalog_id"));
        s.weekLessons = (int) c.num("week_lessons");
        s.info.add("catalog_id", leaf.get("catalog_id"));
        s.info.add("catalog_name", leaf.get("catalog_zh_text"));
        return null;
    }

    // ---------------------------------------------------------------- homework

    private List<JsonObject> homeworkOf(Student s) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray("homework")) {
            if (s.num("class_id") > 0 && e.getAsJsonObject().get("class_id").getAsLong() == s.num("class_id")) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private JsonObject homework(Student s, long id) {
        for (JsonObject hw : homeworkOf(s)) {
            if (hw.get("homework_id").getAsLong() == id) {
                return hw;
            }
        }
        throw new Refused("作业不存在");
    }

    /** The online entries of a homework as "item type_catalog id". */
    private static List<String> entries(JsonObject hw) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : hw.getAsJsonArray("homework_item_list")) {
            JsonObject item = e.getAsJsonObject();
            if (item.get("online_type").getAsInt() == 1) {
                for (JsonElement id : item.getAsJsonArray("catalog_ids")) {
                    list.add(item.get("item_type_id").getAsInt() + "_" + id.getAsLong());
                }
            }
        }
        return list;
    }

    private JsonObject result(Student s, JsonObject hw, String entry) {
        return s.results.get(hw.get("homework_id").getAsLong() + "_" + entry);
    }

    private boolean finished(Student s, JsonObject hw) {
        for (String entry : entries(hw)) {
            JsonObject r = result(s, hw, entry);
            if (r == null || !r.has("score")) {
                return false;
            }
        }
        return true;
    }

    private int goldGot(Student s, JsonObject hw) {
        int gold = 0;
        for (String entry : entries(hw)) {
            JsonObject r = result(s, hw, entry);
            gold += r != null && r.has("gold") ? r.get("gold").getAsInt() : 0;
        }
        return gold;
    }

    private boolean unread(Student s, JsonObject hw) {
        return hw.getAsJsonArray("teacher_comment_list").size() > 0 && !s.readHomework.contains(hw.get("homework_id").getAsLong());
    }

    private JsonObject simple(Student s, JsonObject hw) {
        boolean read = s.readHomework.contains(hw.get("homework_id").getAsLong());
        JsonObject o = obj("teacher_comment_count", hw.getAsJsonArray("teacher_comment_list").size(), "teacher_comment_status", read ? 1 : 0,
                "tips_status", read ? 1 : 0, "teacher_comments", hw.get("teacher_comment_list"), "get_gold", goldGot(s, hw));
        for (String key : new String[]{"homework_id", "homework_kind", "teacher_tips", "business_id", "add_time", "begin_time",
                "begin_time_str", "end_time", "end_time_str", "gold", "bonus_gold"}) {
            o.add(key, hw.get(key));
        }
        return o;
    }

    private Object homeworkList(Call c) {
        Student s = c.user();
        long now = System.currentTimeMillis() / 1000;
        int unread = 0, overtime = 0;
        JsonArray list = new JsonArray();
        for (JsonObject hw : homeworkOf(s)) {
            boolean done = finished(s, hw), late = hw.get("end_time").getAsLong() < now;
            unread += unread(s, hw) ? 1 : 0;
            overtime += !done && late ? 1 : 0;
            boolean wanted = c.num("finish_status") == 1 ? done : !done && late == (c.num("on_time_status") == 2);
            if (wanted) {
                list.add(simple(s, hw));
            }
        }
        return obj("unread_count", unread, "overtime_count", overtime, "homework_list", list);
    }

    private Object unreadComments(Call c) {
        Student s = c.user();
        JsonArray list = new JsonArray();
        for (JsonObject hw : homeworkOf(s)) {
            if (unread(s, hw)) {
                list.add(simple(s, hw));
            }
        }
        return list;
    }

    private Object homeworkInfo(Call c) {
        Student s = c.user();
        JsonObject hw = homework(s, c.num("homework_id"));
        JsonObject reply = hw.deepCopy();
        for (JsonElement e : reply.getAsJsonArray("homework_item_list")) {
            JsonObject item = e.getAsJsonObject();
            if (item.get("online_type").getAsInt() != 1) {
                continue;
            }
            JsonArray details = new JsonArray(), guids = new JsonArray();
            for (JsonElement id : item.getAsJsonArray("catalog_ids")) {
                JsonObject leaf = leaf(id.getAsLong()), course = courseOf.get(id.getAsLong());
                JsonObject r = result(s, hw, item.get("item_type_id").getAsInt() + "_" + id.getAsLong());
                details.add(obj("catalog_id", id, "catalog_zh_name", leaf.get("catalog_zh_text"), "grade_id", course.get("grade_id"),
                        "volume", course.get("volume"), "score", r != null && r.has("score") ? r.get("score").getAsInt() : -1,
                        "spend_time", r != null && r.has("spend_time") ? r.get("spend_time").getAsInt() : 0));
                guids.addAll(leaf.getAsJsonArray("question_guids"));
            }
            item.add("item_detail", details);
            item.add("question_guids", guids);
        }
        reply.addProperty("get_gold", goldGot(s, hw));
        s.readHomework.add(hw.get("homework_id").getAsLong());
        return reply;
    }

    private Object homeworkResources(Call c) {
        Student s = c.user();
        JsonObject hw = homework(s, c.num("homework_id"));
        JsonObject leaf = leaf(c.num("catalog_id"));
        JsonObject r = result(s, hw, c.num("homework_item_type") + "_" + c.num("catalog_id"));
        String name = leaf.get("catalog_zh_text").getAsString();
        JsonArray material = new JsonArray();
        material.add(obj("video_url", leaf.get("video_url"), "image_url", leaf.get("video_image_url"), "material_title", name,
                "material_id", leaf.get("catalog_id")));
        StringBuilder guids = new StringBuilder();
        for (JsonElement guid : leaf.getAsJsonArray("question_guids")) {
            guids.append(guids.length() == 0 ? "" : "¥_").append(guid.getAsString());
        }
        JsonArray list = new JsonArray();
        list.add(obj("source", 1, "module_id", leaf.get("module_id"), "title", name, "content", material,
                "score", r != null && r.has("video") ? 10000 : -1, "spend_time", r != null && r.has("video") ? r.get("video").getAsInt() : 0));
        list.add(obj("source", 2, "module_id", leaf.get("module_id"), "title", name, "question_guids", guids.toString(),
                "standard_score", leaf.get("standard_score"), "score", r != null && r.has("score") ? r.get("score").getAsInt() : -1,
                "gold", hw.get("gold").getAsInt() / entries(hw).size()));
        return list;
    }

    private JsonObject record(Student s, JsonObject hw, long itemType, long catalogId) {
        if (!entries(hw).contains(itemType + "_" + catalogId)) {
            throw new Refused("作业数据错误");
        }
        return s.results.computeIfAbsent(hw.get("homework_id").getAsLong() + "_" + itemType + "_" + catalogId, k -> new JsonObject());
    }

    private Object homeworkVideoWatched(Call c) {
        Student s = c.user();
        JsonObject r = record(s, homework(s, c.num("homework_id")), c.num("homework_item_type"), c.num("course_catalog_id"));
        r.addProperty("video", c.num("spend_time"));
        s.weekDuration += c.num("spend_time");
        s.events.add("video@" + today());
        return null;
    }

    private Object submitHomeworkQuiz(Call c) {
        Student s = c.user();
        JsonObject hw = homework(s, c.num("homework_id"));
        JsonObject r = record(s, hw, c.num("homework_item_type"), c.num("catalog_id"));
        int gold = r.has("score") ? 0 : hw.get("gold").getAsInt() / entries(hw).size();
        int score = (int) c.num("total_score");
        for (String key : new String[]{"question_guids", "if_right", "remark", "spend_time"}) {
            r.add(key, c.params.get(key));
        }
        r.addProperty("score", score);
        r.addProperty("gold", (r.has("gold") ? r.get("gold").getAsInt() : 0) + gold);
        s.weekDuration += c.num("spend_time");
        addGold(s, gold);
        s.events.add("quiz@" + today());
        int standard = leaf(c.num("catalog_id")).get("standard_score").getAsInt();
        return obj("gold", gold, "catalog_score", score, "catalog_study_status", score >= standard ? 2 : 1);
    }

    private Object homeworkAnswers(Call c) {
        Student s = c.user();
        JsonObject hw = homework(s, c.num("homework_id"));
        for (JsonObject leaf : leavesByModule.values()) {
            if (leaf.get("module_id").getAsLong() != c.num("module_id")) {
                continue;
            }
            JsonObject r = result(s, hw, c.num("homework_item_type") + "_" + leaf.get("catalog_id").getAsLong());
            if (r == null || !r.has("score")) {
                break;
            }
            JsonArray guids = r.getAsJsonArray("question_guids"), right = r.getAsJsonArray("if_right"), remark = r.getAsJsonArray("remark");
            JsonArray list = new JsonArray();
            for (int i = 0; i < guids.size(); i++) {
                JsonObject q = questions.get(guids.get(i).getAsString());
                list.add(obj("question_guid", guids.get(i), "answer", q == null ? null : q.get("answer"), "parent_guid", "",
                        "user_answer", remark != null && i < remark.size() ? remark.get(i) : null,
                        "if_right", right != null && i < right.size() ? right.get(i) : 0,
                        "degree", q == null ? 0 : q.get("degree_value"), "can_submit", false));
            }
            return list;
        }
        throw new Refused("还没有提交过这份作业");
    }

    // ---------------------------------------------------------------- tasks, sign-in, gold, rankings

    private void addGold(Student s, int gold) {
        s.info.addProperty("total_gold", s.num("total_gold") + gold);
        s.goldByDay.merge(today(), gold, Integer::sum);
        s.weekGold += gold;
    }

    private int taskStatus(Student s, JsonObject task) {
        String key = task.get("type").getAsString() + (task.get("daily").getAsBoolean() ? "@" + today() : "");
        if (s.claimed.contains(key)) {
            return 2;
        }
        String when = task.get("done_when").getAsString();
        boolean done = when.equals("class") ? s.num("class_id") > 0
                : when.equals("profile") ? !s.str("real_name").isEmpty() && s.num("sex") > 0 && s.num("birthday") > 0 && !s.str("avatar_url").isEmpty()
                : s.events.contains(when + "@" + today());
        return done ? 1 : 0;
    }

    private JsonObject task(long type) {
        JsonObject task = find(db.getAsJsonArray("tasks"), "type", String.valueOf(type));
        if (task == null) {
            throw new Refused("任务不存在");
        }
        return task;
    }

    private Object tasks(Call c) {
        JsonArray list = new JsonArray();
        for (JsonElement e : db.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject();
            list.add(obj("type", t.get("type"), "title", t.get("title"), "content", t.get("content"), "reward_num", t.get("reward_num"),
                    "reward_status", taskStatus(c.user(), t), "jump_op", ""));
        }
        return list;
    }

    private Object claimTask(Call c) {
        Student s = c.user();
        JsonObject task = task(c.num("type"));
        int status = taskStatus(s, task);
        if (status != 1) {
            throw new Refused(status == 0 ? "任务还没有完成" : "奖励已经领取过了");
        }
        s.claimed.add(task.get("type").getAsString() + (task.get("daily").getAsBoolean() ? "@" + today() : ""));
        addGold(s, task.get("reward_num").getAsInt());
        return null;
    }

    private Object taskDone(Call c) {
        JsonObject task = task(c.num("type"));
        if (c.num("reward_status") == 1) {
            c.user().events.add(task.get("done_when").getAsString() + "@" + today());
        }
        return obj("type", c.num("type"), "reward_status", taskStatus(c.user(), task));
    }

    /** Days signed in a row; a missed day or a finished 21-day round starts again from 0. */
    private int signedDays(Student s) {
        if (s.lastSignDay < today() - 1 || s.lastSignDay < today() && s.signedDays >= db.getAsJsonArray("sign_rule").size()) {
            s.signedDays = 0;
        }
        return s.signedDays;
    }

    private Object signData(Call c) {
        Student s = c.user();
        JsonArray rules = new JsonArray();
        JsonArray gold = db.getAsJsonArray("sign_rule");
        for (int i = 0; i < gold.size(); i++) {
            rules.add(obj("sign_time", i + 1, "sign_gold", gold.get(i)));
        }
        return obj("sign_time", signedDays(s), "if_sign", s.lastSignDay == today() ? 1 : 0, "sign_rule", rules);
    }

    private Object signIn(Call c) {
        Student s = c.user();
        if (s.lastSignDay == today()) {
            throw new Refused("今天已经签到过了");
        }
        int gold = db.getAsJsonArray("sign_rule").get(signedDays(s)).getAsInt();
        s.signedDays++;
        s.lastSignDay = today();
        addGold(s, gold);
        s.events.add("sign@" + today());
        return obj("gold", gold, "total_gold", s.num("total_gold"), "sign_time", s.signedDays);
    }

    private Object award(Call c) {
        Student s = c.user();
        String type = c.str("reward_type");
        JsonElement amount = db.getAsJsonObject("awards").get(type);
        int gold = amount != null && s.claimed.add("award" + type + "@" + today()) ? amount.getAsInt() : 0;
        addGold(s, gold);
        return obj("gold", gold, "total_gold", s.num("total_gold"));
    }

    private Object sharePoster(Call c) {
        JsonObject poster = db.getAsJsonObject("share_poster").deepCopy();
        poster.addProperty("day", String.valueOf(signedDays(c.user())));
        return poster;
    }

    private Object ranking(Call c, int sourceType) {
        long classId = c.num("class_id") > 0 ? c.num("class_id") : c.user().num("class_id");
        List<Student> members = new ArrayList<>();
        for (Student s : users.values()) {
            if (classId > 0 && s.num("class_id") == classId) {
                members.add(s);
            }
        }
        members.sort(Comparator.comparingInt((Student s) -> sourceType == 1 ? s.weekDuration : s.weekGold).reversed());
        JsonArray list = new JsonArray();
        for (Student s : members) {
            Set<Long> likers = praises.getOrDefault(sourceType + ":" + s.id(), new HashSet<>());
            list.add(obj("uid", s.id(), "duration", s.weekDuration, "gold_value", s.weekGold, "image_url", s.str("avatar_url"),
                    "user_name", s.str("real_name"), "if_has_praise", likers.contains(c.user().id()) ? 2 : 1, "praise_count", likers.size()));
        }
        return list;
    }

    private Object praise(Call c) {
        long me = c.user().id();
        for (JsonElement e : c.list("praise_list")) {
            JsonObject p = e.getAsJsonObject();
            Set<Long> likers = praises.computeIfAbsent(c.num("source_type") + ":" + p.get("target_uid").getAsLong(), k -> new HashSet<>());
            if (p.get("type").getAsInt() == 1) {
                likers.add(me);
            } else {
                likers.remove(me);
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- messages, configs, updates

    private List<JsonObject> messagesOf(Student s) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            m.addProperty("user_id", s.id());
            m.addProperty("is_read", s.readMessages.contains(m.get("id").getAsLong()) ? 1 : 0);
            list.add(m);
        }
        list.sort(Comparator.comparingLong((JsonObject m) -> m.get("add_time").getAsLong()).reversed());
        return list;
    }

    private Object messages(Call c) {
        JsonArray page = new JsonArray();
        for (JsonObject m : messagesOf(c.user())) {
            if ((c.num("add_time") <= 0 || m.get("add_time").getAsLong() < c.num("add_time")) && page.size() < c.num("page_size")) {
                page.add(m);
            }
        }
        return page;
    }

    private Object readMessages(Call c) {
        for (JsonElement id : c.list("ids")) {
            c.user().readMessages.add(id.getAsLong());
        }
        return null;
    }

    private Object unreadMessages(Call c) {
        int unread = 0;
        for (JsonObject m : messagesOf(c.user())) {
            unread += m.get("is_read").getAsInt() == 0 ? 1 : 0;
        }
        return obj("unread_count_1", unread);
    }

    private Object config(Call c) {
        JsonElement value = db.getAsJsonObject("configs").get(c.str("key"));
        if (value == null) {
            throw new Refused("没有该配置");
        }
        return obj("key_name", c.str("key"), "value", value, "tag", "");
    }

    private Object apkInfo(Call c) {
        JsonObject apk = db.getAsJsonObject("apk").deepCopy();
        String file = apk.remove("file").getAsString();
        apk.addProperty("app_url", host + "/files/" + file);
        apk.addProperty("md5", md5(files.get(file)));
        apk.addProperty("size", files.get(file).length);
        return apk;
    }

    // ---------------------------------------------------------------- orders (22, 23): billing is not rebuilt, so an order
    // stays unpaid (status 0) until a test's own StubServer.payOrder call makes it paid (2)

    private final Map<String, JsonObject> orders = new HashMap<>();

    private Object submitOrder(Call c) {
        String no = c.user().id() + "-" + (orders.size() + 1);
        orders.put(no, obj("out_order_no", no, "internal_order_no", "tn-" + no, "product_price", c.num("amount"), "status", 0));
        return orders.get(no);
    }

    private Object orderStatus(Call c) {
        JsonObject order = orders.get(c.str("out_order_no"));
        if (order == null) {
            throw new Refused("订单不存在");
        }
        return obj("status", order.get("status"), "internal_order_no", order.get("internal_order_no"), "gold", 0);
    }

    synchronized void payOrder(String no) {
        orders.get(no).addProperty("status", 2);
    }

    private Object patchInfo(Call c) {
        JsonObject patch = db.getAsJsonObject("patch");
        String file = patch.get("file").getAsString();
        boolean forThisVersion = patch.get("version").getAsString().equals(c.str("version"));
        return obj("version", c.str("version"), "script", forThisVersion ? host + "/files/" + file + "?md5=" + md5(files.get(file)) : "");
    }

    // ---------------------------------------------------------------- helpers

    private void addStudent(JsonObject info) {
        Student s = new Student(info);
        if (info.has("password")) {
            s.password = encode(info.remove("password").getAsString());
        }
        if (info.has("open_ids")) {
            info.remove("open_ids").getAsJsonArray().forEach(id -> s.openIds.add(id.getAsString()));
        }
        s.signedDays = info.has("signed_days") ? info.remove("signed_days").getAsInt() : 0;
        s.lastSignDay = s.signedDays > 0 ? today() - 1 : Long.MIN_VALUE;
        s.weekDuration = info.has("week_duration") ? info.remove("week_duration").getAsInt() : 0;
        s.weekGold = info.has("week_gold") ? info.remove("week_gold").getAsInt() : 0;
        s.weekLessons = info.has("week_lessons") ? info.remove("week_lessons").getAsInt() : 0;
        if (info.has("results")) {
            for (JsonElement e : info.remove("results").getAsJsonArray()) {
                JsonObject r = e.getAsJsonObject();
                s.results.put(r.get("homework_id").getAsLong() + "_" + r.get("item_type").getAsLong() + "_" + r.get("catalog_id").getAsLong(), r);
            }
        }
        users.put(s.id(), s);
        JsonObject cls = find(db.getAsJsonArray("classes"), "class_id", String.valueOf(s.num("class_id")));
        if (cls != null) {
            joinClass(s, cls);
        }
    }

    private Student newStudent(String phone) {
        long id = 10001;
        for (long existing : users.keySet()) {
            id = Math.max(id, existing + 1);
        }
        addStudent(obj("user_id", id, "phone", phone, "grade_id", 0, "volume", 0, "total_gold", 0, "business_id", 7, "business_name", "数学"));
        return users.get(id);
    }

    private Student student(long id) {
        Student s = users.get(id);
        if (s == null) {
            throw new Refused("用户不存在");
        }
        return s;
    }

    private Student byPhone(String phone) {
        for (Student s : users.values()) {
            if (!phone.isEmpty() && phone.equals(s.str("phone"))) {
                return s;
            }
        }
        return null;
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    private static JsonArray byType(JsonArray array, long type) {
        JsonArray list = new JsonArray();
        for (JsonElement e : array) {
            if (e.getAsJsonObject().get("type").getAsLong() == type) {
                list.add(e.getAsJsonObject().deepCopy());
            }
        }
        return list;
    }

    private static void copy(JsonObject region, JsonObject info, String prefix) {
        info.add(prefix + "code", region.get("code"));
        info.add(prefix + "name", region.get("name"));
    }

    private long today() {
        return LocalDate.now().toEpochDay();
    }

    private long time(JsonObject o, String dayKey) {
        // Seeded times are day offsets from when this server started, not fixed dates. A begin_day
        // of -2 gives start - 172800, two days before start, on every run. The key is removed, so
        // the object keeps only the computed time.
        return start + (o.has(dayKey) ? o.remove(dayKey).getAsLong() : 0) * 86400;
    }

    private static String date(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A JSON object from key/value pairs. */
    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            o.add((String) keysAndValues[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    private static JsonObject wrap(int code, String msg, JsonElement data) {
        JsonObject o = obj("code", code, "msg", msg);
        o.add("data", data);
        return o;
    }
}
