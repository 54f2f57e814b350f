/*
 * Store and endpoints of the stand-in backend server (see Main.java). Tables are lists of Gson
 * JsonObjects, seeded from seed.json; every endpoint reads or changes them and answers with the
 * keys of the app's DTO classes (com.cyvara.network.dto.*, com.cyvara.db.po.*). Times are the
 * app's "yyyy-MM-dd HH:mm:ss" strings; values are kept in mmol/L.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public final class Api {

    /**
     * Every rejected request is thrown as this exception, carrying a numeric code with the
     * message. The codes used here are 1001 (the userId is not a staff member), 1002 (no route for
     * the path), 1003 (a parameter is missing or not a number) and 3000 (a rule of the data is
     * broken, such as an unknown id or a wrong password).
     */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /**
     * A route handler. body is the request as an object, and me is the caller's staff row, or null
     * when the request named no user. It returns the answer, which is a JsonObject, a list of rows
     * or the string "success".
     */
    interface H {
        Object run(JsonObject body, JsonObject me);
    }

    /**
     * Space-separated key lists that pick uses to shape each answer to the app's DTO. A key that a
     * stored row lacks is simply absent from the answer.
     */
    static final String TIME_TYPE = "id hosId name timeScope startTime endTime valueDown valueUp priority type belraVan mealTimeType";
    static final String GLUCOSE = "id userId timeType timeSlot value unusual measureTime nurseId nurseName comment";
    static final String PATIENT = "userId iptNum name gender birthday primayDocName primayType deptId deptName bedNum iptTime";
    static final String PATIENT_INFO = "userId iptNum name phone gender birthday primayDocId primayDocName primayNurseId "
            + "primayNurseName deptId deptName bedNum iptTime diabetesType status idCard hbalc primayType";
    static final String ORDER = "id userId iptNum name docId docName type startTime endTime createTime timeType status entrust";
    static final String TASK = "id userId iptNum bedNum name type startTime endTime timeType testNum execNum docId docName "
            + "entrust deptId primayType orderStartTime orderEndTime analysisTestNum analysisExecNum showType reminderTime reminderId orderId";
    static final String INTERIM = "id value measureTime timeType timeSlot comment nurseId patientId deviceNo unusual valueUnit isRemote mustDelete";
    static final String MZ_INFO = "userId id birthday mzDate deptName deptId name gender primayDocName primayDocId phone idCard";
    static final String PHY = "id userId name phone idCard gender birthday address phyDate createTime";
    static final String OUT_INFO = "id outUserId loginPhone name gender birthday address nursingId nursingTeam outDoc outDocName time sn healthArchivesList";
    static final String MESSAGE = "id patientName notifyType createTime iptNum patientId isRead timeType unusual value content";
    static final String DEVICE = "id sn mac productName enterTime lastOperationTime logo devStatus";
    /**
     * The single timestamp format of the store. Because it is fixed-width and zero-padded, plain
     * string comparison orders these timestamps by time. inRange, the newest-first sorts and the
     * monitorList day window all depend on that.
     */
    static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final Pattern TODAY = Pattern.compile("@today([+-]\\d+)?");
    /** kind of patient -> its table and the belraVan of its time slots */
    static final Map<String, String> PATIENTS = Map.of("belravan", "patients", "mz", "mzPatients", "phy", "phyPatients", "dorsavo", "outPatients");
    /**
     * target and trend use this to pick the time slots that belong to a kind of patient.
     */
    static final Map<String, Integer> BELRAVAN = Map.of("belravan", 1, "mz", 2, "phy", 3, "dorsavo", 0);

    /**
     * Endpoints change rows in place, so a row handed out must be a copy. pick and copy deep-copy
     * for that reason.
     */
    final Map<String, List<JsonObject>> db = new LinkedHashMap<>();
    /**
     * Holds every top-level seed value that is not an array, such as hospital, permissionCodes,
     * qc, defaultPassword, defaultProductName and instruction, as read below.
     */
    final JsonObject conf = new JsonObject();
    private final File dir;
    /**
     * Maps a path tail to its handler. It is filled once, by routes() at the end of the
     * constructor.
     */
    private final Map<String, H> routes = new HashMap<>();
    /**
     * One counter hands out the int ids of every table and of the expanded slots. Ids are
     * therefore unique across the whole store, not just within a table, and never repeat during a
     * run.
     */
    private int nextId = 10000;
    /**
     * The last id given by nextLong. It is kept so that the next id can be forced higher even
     * within the same millisecond.
     */
    private long lastLongId;
    /**
     * handle sets this for each request, and login replaces it. userInfo reads its access and
     * refresh tokens.
     */
    Main.Session session;
    /**
     * Used only to build the instruction page link. Both are empty until something outside this
     * class sets them.
     */
    String host = "", prefix = "";

    Api(JsonObject seed, File dir) {
        this.dir = dir;
        // The seed first goes through dates, so every "@today" placeholder is already a real date
        // before the rows are stored.
        for (Map.Entry<String, JsonElement> e : dates(seed).getAsJsonObject().entrySet()) {
            if (!e.getValue().isJsonArray()) {
                conf.add(e.getKey(), e.getValue());
                continue;
            }
            // Seed rows are stored as the same objects, so later endpoint changes land on them.
            List<JsonObject> t = table(e.getKey());
            for (JsonElement x : e.getValue().getAsJsonArray()) t.add(x.getAsJsonObject());
        }
        // each seeded slot stands for one slot per belraVan it lists (0 out-of-hospital, 1 inpatient, 2 clinic, 3 physical)
        List<JsonObject> slots = new ArrayList<>();
        // Example: a seeded slot whose belraVan is [1, 2] becomes two slots with the same name,
        // each with its own fresh id and a single belraVan value.
        for (JsonObject tt : table("timeTypes")) {
            for (JsonElement v : tt.getAsJsonArray("belraVan")) {
                JsonObject o = tt.deepCopy();
                o.add("belraVan", v);
                o.addProperty("id", id());
                o.addProperty("hosId", s(conf.getAsJsonObject("hospital"), "hosId"));
                // indexOf still reads the seeded list here, because the expanded list only
                // replaces it after the loop. Every copy of one seeded slot therefore gets the
                // same 1-based priority, its position in the seed.
                o.addProperty("priority", table("timeTypes").indexOf(tt) + 1);
                // Example: startTime "06:00" and endTime "08:00" with no timeScope give
                // "06:00-08:00".
                if (!has(o, "timeScope")) o.addProperty("timeScope", s(o, "startTime") + "-" + s(o, "endTime"));
                slots.add(o);
            }
        }
        // Sorted by belraVan, then by priority. Every later reader of timeTypes therefore sees the
        // slots grouped by kind and in seed order, including the first-match choice in target.
        slots.sort(Comparator.comparingInt((JsonObject o) -> i(o, "belraVan", 0)).thenComparingInt(o -> i(o, "priority", 0)));
        db.put("timeTypes", slots);
        // Iterates over a copy of the table list. fillNames calls find, and find can create a
        // missing table through computeIfAbsent, which would change db while it is being iterated.
        for (List<JsonObject> t : new ArrayList<>(db.values())) for (JsonObject o : t) fillNames(o);
        // Creates these tables empty up front, so they exist in db even before the first write.
        for (String t : new String[]{"records", "orders", "tasks", "temps", "messages", "qcRecords", "revisits", "measureReminds", "crashLogs"}) table(t);
        routes();
    }

    /** A table of the store (read it from tests): staff, patients, records, orders, tasks, temps, messages, ... */
    public List<JsonObject> table(String name) {
        // An unknown name yields a new empty table, which is also added to db. Reads therefore
        // never get null.
        return db.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /**
     * Resolves the route, then the caller, then normalises the body, and only then runs the
     * handler. An unknown path fails before any user lookup.
     */
    Object handle(String tail, JsonElement body, String userId, Main.Session s) {
        H h = routes.get(tail);
        if (h == null) throw new Fail(1002, "no such endpoint: " + tail);
        // The session is set before the handler runs, because userInfo reads its tokens. The login
        // handler replaces it afterwards.
        session = s;
        // A null userId means the request carries no user (as for login). Handlers then get a null
        // me, which s() reads as empty strings.
        JsonObject me = userId == null ? null : find("staff", "userId", userId);
        if (userId != null && me == null) throw new Fail(1001, "用户不存在");
        // A body that is null or a primitive becomes an empty object. An array body is exposed
        // under "list", which is where the log upload and the archive updates read it.
        JsonObject b = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        if (body.isJsonArray()) b.add("list", body);
        return h.run(b, me);
    }

    // ---------------------------------------------------------------- endpoints

    private void routes() {
        // session and user
        on("login", (b, me) -> {
            // The staff number is trimmed, but the password must match exactly. The session is
            // replaced before userInfo, so the answer carries the new tokens.
            JsonObject u = find("staff", "hisId", req(b, "hisId").trim());
            if (u == null || !s(u, "password").equals(s(b, "password"))) throw new Fail(3000, "账号或密码错误");
            session = Main.login(s(u, "userId"));
            return userInfo(u);
        });
        // Answers with the caller's profile, including the tokens of the session handle set for
        // this request.
        on("getUserInfo", (b, me) -> userInfo(me));
        // The checks run in this order: old password, then new length 6 to 19 inclusive, then
        // confirmation. The first failure is the only one reported.
        on("modifyPassword", (b, me) -> {
            if (!s(me, "password").equals(s(b, "password"))) throw new Fail(3000, "原密码错误");
            String np = s(b, "newPassword");
            if (np.length() < 6 || np.length() > 19) throw new Fail(1003, "新密码长度为6-19位");
            if (!np.equals(s(b, "confirmPassword"))) throw new Fail(3000, "两次输入的密码不一致");
            me.addProperty("password", np);
            // After the change, the user's sessions are passed to Main.endSessions.
            Main.endSessions(s(me, "userId"), "");
            return "success";
        });

        // system
        on("ws/system/getVersion", (b, me) -> table("versions").stream()
                .filter(v -> i(v, "type", 0) == i(b, "type", 0))
                .max(Comparator.comparingInt(v -> i(v, "version", 0)))
                .map(v -> pick(v, "version versionName url name des createTime forceUpdate"))
                .orElseThrow(() -> new Fail(3000, "没有版本信息")));
        // Each filter applies only when its parameter is present. has() counts "0" as present, so
        // belraVan 0 filters for out-of-hospital slots rather than being ignored.
        on("system/time/info", (b, me) -> table("timeTypes").stream()
                .filter(t -> !has(b, "belraVan") || i(t, "belraVan", 0) == i(b, "belraVan", 0))
                .filter(t -> !has(b, "type") || i(t, "type", 0) == i(b, "type", 0))
                .map(t -> pick(t, TIME_TYPE)).collect(Collectors.toList()));
        // Expects a JSON array body, which handle placed under "list". Each element is stored as
        // it came.
        on("system/android/log", (b, me) -> {
            for (JsonElement e : b.getAsJsonArray("list")) table("crashLogs").add(e.getAsJsonObject());
            return "success";
        });
        // Links to the page that file() serves for a path ending in "/instruction.html".
        on("system/getInstruction", (b, me) -> "http://" + host + "/" + prefix + "/instruction.html");

        // departments, staff, roles
        on("common/dept/list", (b, me) -> table("depts").stream()
                .filter(d -> !has(b, "belravan") || i(d, "belravan", 0) == i(b, "belravan", 0))
                .map(d -> pick(d, "id name")).collect(Collectors.toList()));
        // The default type 3 selects staff of type 1 or 2. The belravan filter applies only for 1
        // or 2. Department membership counts the user's own deptId plus every id in userDataAuth.
        on("common/staff/list", (b, me) -> {
            int type = i(b, "type", 3), bv = i(b, "belravan", 0);
            return table("staff").stream()
                    .filter(u -> type == 3 ? i(u, "type", 0) == 1 || i(u, "type", 0) == 2 : i(u, "type", 0) == type)
                    .filter(u -> !has(b, "deptId") || depts(u).contains(s(b, "deptId")))
                    .filter(u -> (bv != 1 && bv != 2) || depts(u).stream().anyMatch(d -> {
                        // An id in userDataAuth that names no department does not count toward the
                        // belravan filter.
                        JsonObject dept = find("depts", "id", d);
                        return dept != null && i(dept, "belravan", 0) == bv;
                    }))
                    .map(u -> obj("id", s(u, "userId"), "name", s(u, "name"), "type", i(u, "type", 0)))
                    .collect(Collectors.toList());
        });
        // Unlike common/staff/list, this deptId filter looks only at the user's own department,
        // not at userDataAuth.
        on("hospital/user/list", (b, me) -> page(table("staff").stream()
                .filter(u -> !has(b, "deptId") || s(u, "deptId").equals(s(b, "deptId")))
                .map(this::person).collect(Collectors.toList()), b));
        // Staff numbers (hisId) must be unique. A new user gets id "u" plus the shared counter,
        // the default password from conf, analysisModel 0 and no own permissions.
        on("hospital/user/add", (b, me) -> {
            if (find("staff", "hisId", req(b, "hisId")) != null) throw new Fail(3000, "工号已存在");
            JsonObject u = obj("userId", "u" + id(), "password", s(conf, "defaultPassword"), "analysisModel", 0);
            u.add("permissions", new JsonArray());
            table("staff").add(staff(u, b));
            return "success";
        });
        // find returns the stored row itself, so comparing by identity lets a user keep its own
        // hisId while rejecting one that belongs to anybody else.
        on("hospital/user/update", (b, me) -> {
            JsonObject u = need("staff", "userId", req(b, "userId"), "用户");
            JsonObject other = find("staff", "hisId", s(b, "hisId"));
            if (other != null && other != u) throw new Fail(3000, "工号已存在");
            staff(u, b);
            return "success";
        });
        // The answer is built by person, with the department, role and data-authority names looked
        // up fresh.
        on("hospital/user/getUserInfo", (b, me) -> person(need("staff", "userId", req(b, "userId"), "用户")));
        on("hospital/role/roleList", (b, me) -> table("roles").stream().map(r -> pick(r, "id name")).collect(Collectors.toList()));

        // inpatients
        on("belravan/patient/list", (b, me) -> page(table("patients").stream().map(p -> primay(pick(p, PATIENT), p, me))
                .filter(p -> matches(p, b, "name", "bedNum", "iptNum"))
                .sorted(Comparator.comparing((JsonObject p) -> s(p, "deptId")).thenComparing(p -> s(p, "bedNum")))
                .collect(Collectors.toList()), b));
        // scanCode is matched against iptNum. matches with no keys still applies the deptId and
        // primayType filters, but any keyword makes it false.
        on("belravan/patient/info/scan", (b, me) -> table("patients").stream().map(p -> primay(pick(p, PATIENT_INFO), p, me))
                .filter(p -> s(p, "iptNum").equals(req(b, "scanCode")) && matches(p, b))
                .findFirst().orElseThrow(() -> new Fail(3000, "未找到该患者")));
        // Looks the patient up by userId, or by iptNum when userId is absent. primayType is set
        // for the caller.
        on("belravan/patient/info", (b, me) -> {
            JsonObject p = inpatient(b);
            return primay(pick(p, PATIENT_INFO), p, me);
        });
        on("belravan/patient/update", (b, me) -> {
            // the app sends the picked day; the store keeps birthdays as date-times, as it answers them
            if (s(b, "birthday").length() == 10) b.addProperty("birthday", s(b, "birthday") + " 00:00:00");
            // update copies only these keys. A changed id sent without its name gets the name
            // re-derived from the store.
            update(b, inpatient(b), "iptNum name phone birthday bedNum idCard primayDocId primayDocName primayNurseId primayNurseName hbalc deptId deptName gender diabetesType");
            return "success";
        });
        // Gives each inpatient before-meal slot the patient's own bounds if set, else the slot's
        // range.
        on("belravan/patient/healthArchives/info", (b, me) -> targets(need("patients", "userId", req(b, "userId"), "患者")));
        // Replaces the whole target list. Only the three picked keys of each element are kept.
        on("belravan/patient/healthArchives/update", (b, me) -> {
            JsonObject p = need("patients", "userId", req(b, "userId"), "患者");
            JsonArray l = new JsonArray();
            for (JsonElement e : b.getAsJsonArray("list")) l.add(pick(e.getAsJsonObject(), "timeName targetValueDown targetValueUp"));
            p.add("targets", l);
            return "success";
        });

        // glucose of each kind of patient
        for (String kind : PATIENTS.keySet()) {
            // The lambdas capture kind, so each registered route reads only its own kind's
            // records. Rows come newest first and are filtered by startTime and endTime before
            // paging.
            on(kind + "/glu/list", (b, me) -> page(records(kind, req(b, "userId")).stream().filter(r -> inRange(r, b))
                    .map(r -> pick(r, GLUCOSE)).collect(Collectors.toList()), b));
            if (kind.equals("belravan") || kind.equals("dorsavo")) {
                // The report route reuses the same handler object as the list, so both answer
                // identically.
                on(kind + "/glu/report", routes.get(kind + "/glu/list"));
                on(kind + "/glu/patientTrendChart", (b, me) -> trend(kind, b));
                // Unpaged and oldest first, as a chart plots them.
                on(kind + "/glu/patientWaveRangeChart", (b, me) -> ascending(records(kind, req(b, "userId"))).stream()
                        .filter(r -> inRange(r, b)).map(r -> pick(r, GLUCOSE)).collect(Collectors.toList()));
            }
            if (kind.equals("dorsavo")) continue; // out-of-hospital readings come from the patients' own meters (seed)
            on(kind + "/glu/add", (b, me) -> {
                measure(kind, b, me, null);
                return "success";
            });
            // Searches only this kind's records. measure then overwrites the fields in place,
            // keeping the id, kind and createTime.
            on(kind + "/glu/update", (b, me) -> {
                JsonObject r = records(kind, null).stream().filter(x -> s(x, "id").equals(req(b, "id"))).findFirst()
                        .orElseThrow(() -> new Fail(3000, "记录不存在"));
                measure(kind, b, me, r);
                return "success";
            });
        }
        // The patient's fields are copied in before matches runs, so the deptId filter and the
        // keyword search use the patient's department, name and bed.
        on("belravan/glu/measureGluList", (b, me) -> page(records("belravan", null).stream().filter(r -> inRange(r, b)).map(r -> {
            JsonObject m = pick(r, "id userId timeType timeSlot value unusual measureTime nurseId");
            JsonObject p = find("patients", "userId", s(r, "userId"));
            copy(p, m, "name gender iptNum bedNum deptId");
            return primay(m, p, me);
        }).filter(m -> matches(m, b, "name", "bedNum")).collect(Collectors.toList()), b));

        // glucose orders and measure tasks
        String o = "belravan/measure/glu_order/";
        // The order starts open (status 1) with an empty reminderTime. orderUpdate then sets its
        // schedule and creates one task per requested slot.
        on(o + "add", (b, me) -> {
            JsonObject p = need("patients", "userId", req(b, "userId"), "患者");
            JsonObject order = obj("id", id(), "userId", s(p, "userId"), "iptNum", s(p, "iptNum"), "name", s(p, "name"),
                    "docId", s(me, "userId"), "docName", s(me, "name"), "createTime", now(), "status", 1, "reminderTime", "");
            table("orders").add(order);
            orderUpdate(order, b);
            return "success";
        });
        on(o + "update", (b, me) -> {
            orderUpdate(need("orders", "id", req(b, "id"), "医嘱"), b);
            return "success";
        });
        // Status 3 marks the order stopped and closes every task it has. orderDone never touches
        // it afterwards, since it acts only on status 1.
        on(o + "stop", (b, me) -> {
            JsonObject order = need("orders", "id", req(b, "id"), "医嘱");
            order.addProperty("status", 3);
            for (JsonObject t : tasksOf(order)) t.addProperty("isClose", 1);
            return "success";
        });
        on(o + "getPatientOrderList", (b, me) -> {
            JsonObject r = new JsonObject();
            // Newest order first by numeric id, unpaged, wrapped under "list".
            r.add("list", array(table("orders").stream().filter(x -> s(x, "userId").equals(req(b, "userId")))
                    .sorted(Comparator.comparingInt((JsonObject x) -> i(x, "id", 0)).reversed()).map(x -> pick(x, ORDER))));
            return r;
        });
        on(o + "monitorList", (b, me) -> {
            // Keeps open tasks whose span overlaps today. A task counts if it starts by the end of
            // today and has no end or ends on or after today's start.
            String from = today() + " 00:00:00", to = today() + " 23:59:59";
            List<JsonObject> tasks = table("tasks").stream()
                    .filter(t -> i(t, "isClose", 0) == 0 && s(t, "startTime").compareTo(to) <= 0
                            && (s(t, "endTime").isEmpty() || s(t, "endTime").compareTo(from) >= 0))
                    .map(t -> primay(pick(t, TASK), find("patients", "userId", s(t, "userId")), me))
                    .filter(t -> matches(t, b, "name", "bedNum"))
                    .filter(t -> !has(b, "iptNum") || s(t, "iptNum").equals(s(b, "iptNum")))
                    .filter(t -> !has(b, "scanCode") || s(t, "iptNum").equals(s(b, "scanCode")))
                    .filter(t -> !has(b, "timeType") || i(t, "showType", 0) == 1 || s(t, "timeType").equals(s(b, "timeType")))
                    .sorted(Comparator.comparing((JsonObject t) -> s(t, "bedNum")).thenComparingInt(t -> i(t, "id", 0)))
                    .collect(Collectors.toList());
            Map<String, List<JsonObject>> bySlot = new LinkedHashMap<>();
            // Groups come in order of first appearance in the sorted list. Example: tasks of slots
            // A, B, A give A with the first and third task, then B with the second.
            for (JsonObject t : tasks) bySlot.computeIfAbsent(s(t, "timeType"), x -> new ArrayList<>()).add(t);
            JsonArray lookup = new JsonArray();
            bySlot.forEach((slot, l) -> {
                JsonObject g = obj("timeType", slot);
                g.add("tasks", array(l.stream()));
                lookup.add(g);
            });
            // The same task rows are answered twice: flat under tasks and grouped under
            // taskLookupList.
            JsonObject r = obj("analysisModel", i(me, "analysisModel", 0));
            r.add("tasks", array(tasks.stream()));
            r.add("taskLookupList", lookup);
            return r;
        });
        // The scan variant shares the handler, which filters on scanCode when it is present.
        on(o + "monitorList/scan", routes.get(o + "monitorList"));
        on(o + "addMeasure", (b, me) -> {
            taskMeasure(need("tasks", "id", req(b, "id"), "任务"), b, me);
            return "success";
        });
        // Closes just this task. The order is completed only if no other task of it stays open.
        on(o + "stopMeasure", (b, me) -> {
            JsonObject t = need("tasks", "id", req(b, "id"), "任务");
            t.addProperty("isClose", 1);
            orderDone(s(t, "orderId"));
            return "success";
        });
        on(o + "reminderTime/add", (b, me) -> {
            remind(b);
            return "success";
        });
        // The three lists are applied in this order: readings first, then completions, then
        // reminders. A completion therefore closes a task even after its readings have counted
        // against it.
        on(o + "offline/uploadMeasures", (b, me) -> {
            for (JsonElement e : list(b, "measures")) {
                JsonObject m = e.getAsJsonObject();
                // A reading whose id names a known task counts toward that task. Any other reading
                // is stored as a plain inpatient reading.
                JsonObject t = has(m, "id") ? find("tasks", "id", s(m, "id")) : null;
                if (t != null) {
                    taskMeasure(t, m, me);
                } else {
                    m.remove("id");
                    measure("belravan", m, me, null);
                }
            }
            for (JsonElement e : list(b, "completeList")) {
                // Ids in completeList that match no task are skipped without an error.
                JsonObject t = find("tasks", "id", e.getAsString());
                if (t != null) {
                    t.addProperty("isClose", 1);
                    orderDone(s(t, "orderId"));
                }
            }
            for (JsonElement e : list(b, "nextReminderList")) remind(e.getAsJsonObject());
            return "success";
        });

        // interim ("temp") tests
        String tp = "belravan/measure/temp/";
        on(tp + "add", (b, me) -> {
            // A userId that names a known inpatient turns the interim test into a regular reading
            // at once.
            if (has(b, "userId") && find("patients", "userId", s(b, "userId")) != null) {
                measure("belravan", b, me, null);
                return "success";
            }
            // Otherwise it is kept in temps under a time-based long id. patientId may be empty,
            // and the nurse defaults to the caller.
            JsonObject r = obj("id", nextLong(), "nurseId", has(b, "nurseId") ? s(b, "nurseId") : s(me, "userId"),
                    "patientId", s(b, "userId"), "valueUnit", 1, "isRemote", 1, "mustDelete", 0);
            measureFields(b, r);
            table("temps").add(r);
            return "success";
        });
        on(tp + "list", (b, me) -> {
            // Only the caller's own interim tests are listed, newest first.
            List<JsonObject> l = table("temps").stream().filter(r -> s(r, "nurseId").equals(s(me, "userId")))
                    .sorted(Comparator.comparing((JsonObject r) -> s(r, "measureTime")).reversed())
                    .map(r -> pick(r, INTERIM)).collect(Collectors.toList());
            // Any pageSize sent by the app is overridden, so everything comes back on one page.
            // The value is at least 1, so an empty list still gets a valid page.
            b.addProperty("pageSize", Math.max(1, l.size()));
            return page(l, b);
        });
        on(tp + "update", (b, me) -> {
            JsonObject r = need("temps", "id", req(b, "id"), "暂测记录");
            // b.has rather than has, so a sent empty or null value also overwrites the field.
            // timeType sets both timeType and timeSlot.
            if (b.has("timeType")) {
                r.add("timeType", b.get("timeType"));
                r.add("timeSlot", b.get("timeType"));
            }
            if (b.has("comment")) r.add("comment", b.get("comment"));
            // Assigning a patient moves the test into records as a reading (method 1), keeping its
            // original nurse and values, and removes it from temps.
            if (has(b, "userId")) {
                need("patients", "userId", s(b, "userId"), "患者");
                JsonObject m = pick(r, "nurseId timeType unusual value measureTime comment deviceNo");
                m.addProperty("userId", s(b, "userId"));
                m.addProperty("method", 1);
                measure("belravan", m, me, null);
                table("temps").remove(r);
            }
            return "success";
        });
        on(tp + "delete", (b, me) -> {
            table("temps").remove(need("temps", "id", req(b, "id"), "暂测记录"));
            return "success";
        });

        // clinic ("mz") patients
        on("mz/patient/list", (b, me) -> page(table("mzPatients").stream()
                .filter(p -> i(b, "day", 2) != 1 || s(p, "mzDate").startsWith(today()))
                .filter(p -> matches(p, b, "name", "phone"))
                .sorted(Comparator.comparing((JsonObject p) -> s(p, "mzDate")).reversed())
                .map(p -> {
                    JsonObject r = pick(p, "mzDate userId name gender primayDocName primayDocId phone birthday deptId deptName");
                    // records sorts newest first, so findFirst gives the patient's latest reading.
                    records("mz", s(p, "userId")).stream().findFirst().ifPresent(m -> copy(m, r, "measureTime timeType value unusual"));
                    // day is 1 when the visit date is today, else 2.
                    r.addProperty("day", day(p));
                    return r;
                }).collect(Collectors.toList()), b));
        on("mz/patient/info", (b, me) -> {
            JsonObject p = need("mzPatients", "userId", req(b, "userId"), "患者");
            JsonObject r = pick(p, MZ_INFO);
            r.addProperty("day", day(p));
            // hosId is answered as a number here, while userInfo copies it as stored.
            r.addProperty("hosId", i(conf.getAsJsonObject("hospital"), "hosId", 0));
            return r;
        });
        on("mz/patient/update", (b, me) -> {
            update(b, need("mzPatients", "userId", req(b, "userId"), "患者"), "idCard primayDocId deptId name phone gender birthday");
            return "success";
        });
        // A reading whose clinic patient is missing gets day 2 and no name, gender or phone.
        on("mz/patient/detection", (b, me) -> page(records("mz", null).stream().filter(r -> inRange(r, b)).map(r -> {
            JsonObject p = find("mzPatients", "userId", s(r, "userId"));
            JsonObject m = pick(r, "id userId timeType value unusual measureTime comment");
            copy(p, m, "name gender phone");
            m.addProperty("day", p == null ? 2 : day(p));
            return m;
        }).filter(m -> matches(m, b, "name", "phone")).collect(Collectors.toList()), b));

        // physical-exam patients
        on("phy/patient/list", (b, me) -> page(table("phyPatients").stream().filter(p -> matches(p, b, "name", "phone", "idCard"))
                .sorted(Comparator.comparing((JsonObject p) -> s(p, "phyDate")).reversed())
                .map(p -> pick(p, PHY)).collect(Collectors.toList()), b));
        on("phy/patient/info", (b, me) -> pick(need("phyPatients", "userId", req(b, "userId"), "患者"), PHY));
        on("phy/patient/update", (b, me) -> {
            // A plain copy: unlike update, no name fields are re-derived.
            copy(b, need("phyPatients", "userId", req(b, "userId"), "患者"), "name idCard gender birthday address phone");
            return "success";
        });

        // out-of-hospital ("dorsavo") patients
        on("dorsavo/patient/list", (b, me) -> page(table("outPatients").stream()
                .filter(p -> i(b, "type", 2) != 1 || picked(p, me) == 1)
                .filter(p -> matches(p, b, "name", "loginPhone"))
                .sorted(Comparator.comparing((JsonObject p) -> s(p, "time")).reversed())
                .map(p -> obj("userId", s(p, "outUserId"), "name", s(p, "name"), "gender", i(p, "gender", 0),
                        "brithday", s(p, "birthday"), "phone", s(p, "loginPhone"), "docName", s(p, "outDocName"),
                        "deptNum", s(p, "deptNum"), "checkNum", String.valueOf(records("dorsavo", s(p, "outUserId")).size()),
                        "registerTime", s(p, "time"), "isPicked", picked(p, me)))
                .collect(Collectors.toList()), b));
        on("dorsavo/patient/info", (b, me) -> {
            JsonObject p = need("outPatients", "outUserId", req(b, "userId"), "患者");
            JsonObject r = pick(p, OUT_INFO);
            r.addProperty("isPicked", picked(p, me));
            return r;
        });
        // The login phone must be unique. The new patient's nursing unit is the caller's
        // department, and no staff member has picked them yet.
        on("dorsavo/patient/add", (b, me) -> {
            if (find("outPatients", "loginPhone", req(b, "loginPhone")) != null) throw new Fail(3000, "该手机号已登记");
            int id = id();
            JsonObject p = obj("id", id, "outUserId", "o" + id, "nursingId", s(me, "deptId"), "nursingTeam", s(me, "deptName"), "deptNum", "");
            p.add("pickedBy", new JsonArray());
            update(b, p, "loginPhone name gender birthday time outDoc outDocName address sn");
            // Each before- and after-meal bound comes from the body when it is sent. Otherwise it
            // comes from target with no patient, which falls back to the range over the matching
            // out-of-hospital slots.
            float[] before = target("dorsavo", null, "餐前", 1, 1), after = target("dorsavo", null, "餐后", 1, 0);
            JsonArray l = new JsonArray();
            l.add(obj("timeName", "餐前", "type", 1, "mealTimeType", 1, "targetValueDown", num(b, "beforeMealsMin", before[0]),
                    "targetValueUp", num(b, "beforeMealsMax", before[1])));
            l.add(obj("timeName", "餐后", "type", 1, "mealTimeType", 0, "targetValueDown", num(b, "afterMealsMin", after[0]),
                    "targetValueUp", num(b, "afterMealsMax", after[1])));
            // The random-reading entry (type 2) always takes the bounds from target; the body
            // cannot set them.
            float[] warn = target("dorsavo", null, "随机", 2, 0);
            l.add(obj("timeName", "随机", "type", 2, "mealTimeType", 0, "targetValueDown", warn[0], "targetValueUp", warn[1]));
            p.add("healthArchivesList", l);
            table("outPatients").add(p);
            return "success";
        });
        on("dorsavo/patient/update", (b, me) -> {
            update(b, need("outPatients", "outUserId", req(b, "userId"), "患者"), "loginPhone name gender outDoc outDocName sn birthday address");
            return "success";
        });
        // pick and rmpick share follow. One adds the caller to pickedBy, the other removes them.
        on("dorsavo/patient/pick", (b, me) -> follow(b, me, true));
        on("dorsavo/patient/rmpick", (b, me) -> follow(b, me, false));
        on("dorsavo/patient/healthArchives/update", (b, me) -> {
            JsonObject p = need("outPatients", "outUserId", req(b, "userId"), "患者");
            JsonArray l = new JsonArray();
            for (JsonElement e : b.getAsJsonArray("list")) {
                JsonObject t = pick(e.getAsJsonObject(), "timeName type targetValueDown targetValueUp mealTimeType");
                // Every entry is stored with a mealTimeType, 0 when the app sent none, as target
                // compares it.
                if (!t.has("mealTimeType")) t.addProperty("mealTimeType", 0);
                l.add(t);
            }
            p.add("healthArchivesList", l);
            return "success";
        });
        on("dorsavo/revisited/add", (b, me) -> {
            JsonObject p = need("outPatients", "outUserId", req(b, "patientId"), "患者");
            // lastValue 0 and unusual 1 stand until the patient's newest reading, if any, replaces
            // them.
            JsonObject r = obj("id", id(), "patientId", s(p, "outUserId"), "reTime", now(), "docName", s(me, "name"),
                    "type", i(b, "type", 0), "content", s(b, "content"), "lastValue", 0f, "unusual", 1);
            records("dorsavo", s(p, "outUserId")).stream().findFirst().ifPresent(m -> {
                r.add("lastValue", m.get("value"));
                r.add("unusual", m.get("unusual"));
            });
            table("revisits").add(r);
            return "success";
        });
        on("dorsavo/revisited/addMeasureRemind", (b, me) -> {
            // The patient must exist. The remind row only stores the request's userId, timeTypes,
            // startTime and endTime.
            need("outPatients", "outUserId", req(b, "userId"), "患者");
            JsonObject r = obj("id", id(), "docId", s(me, "userId"), "createTime", now());
            copy(b, r, "userId timeTypes startTime endTime");
            table("measureReminds").add(r);
            return "success";
        });
        on("dorsavo/revisited/listsingle", (b, me) -> page(table("revisits").stream()
                .filter(r -> s(r, "patientId").equals(req(b, "userId")))
                .sorted(Comparator.comparing((JsonObject r) -> s(r, "reTime")).reversed())
                .map(r -> pick(r, "reTime docName type content lastValue unusual")).collect(Collectors.toList()), b));
        on("dorsavo/glu/app_measureGluList", (b, me) -> page(records("dorsavo", null).stream().filter(r -> inRange(r, b)).map(r -> {
            JsonObject p = find("outPatients", "outUserId", s(r, "userId"));
            // The valueUnit is always 1, since the store keeps values already converted.
            JsonObject m = pick(r, "id userId value timeType measureTime unusual timeSlot");
            m.addProperty("valueUnit", 1);
            if (p != null) {
                m.add("name", p.get("name"));
                m.add("phone", p.get("loginPhone"));
                m.add("primayDocId", p.get("outDoc"));
                m.add("primayDocName", p.get("outDocName"));
                // deptId is copied in only so that matches can apply the deptId filter. The peek
                // below removes it before paging, so it never reaches the answer.
                m.add("deptId", p.get("nursingId"));
                m.addProperty("isPicked", picked(p, me));
            }
            return m;
        }).filter(m -> matches(m, b, "name", "phone") && (!has(b, "primayDocId") || s(m, "primayDocId").equals(s(b, "primayDocId"))))
                .peek(m -> m.remove("deptId")).collect(Collectors.toList()), b));
        // The patient's drug entries within the time range, newest first.
        on("dorsavo/drug/list", (b, me) -> page(table("drugs").stream()
                .filter(d -> s(d, "userId").equals(req(b, "userId")) && inRange(d, b))
                .sorted(Comparator.comparing((JsonObject d) -> s(d, "measureTime")).reversed())
                .map(d -> pick(d, "name dose doseUnit measureTime comment")).collect(Collectors.toList()), b));

        // messages
        on("meassage/list", (b, me) -> {
            List<JsonObject> l = mine(b, me);
            // Unless the app asks for a page size, every matching message comes back on one page.
            if (!has(b, "pageSize")) b.addProperty("pageSize", Math.max(1, l.size()));
            return page(l.stream().map(m -> pick(m, MESSAGE)).collect(Collectors.toList()), b);
        });
        on("meassage/update/read", (b, me) -> {
            // Marks every message that mine selects for the caller, subject to the same ids,
            // notifyType and isRead filters as the list.
            for (JsonObject m : mine(b, me)) m.addProperty("isRead", 1);
            return "success";
        });
        on("meassage/delete", (b, me) -> {
            // Deletes only the caller's own messages that pass the same filters.
            table("messages").removeAll(mine(b, me));
            return "success";
        });

        // glucose meters and quality control
        on("device/bind", (b, me) -> {
            // An unknown serial number registers a new meter, with the default product name from
            // conf and devStatus 0.
            JsonObject d = find("devices", "sn", req(b, "sn"));
            if (d == null) {
                d = obj("id", id(), "sn", s(b, "sn"), "productName", s(conf, "defaultProductName"), "enterTime", now(),
                        "logo", "", "devStatus", 0);
                table("devices").add(d);
            }
            if (has(b, "mac") || !has(d, "mac")) d.addProperty("mac", s(b, "mac")); // a scan bind sends no MAC: keep the known one
            d.addProperty("lastOperationTime", now());
            // Answers with the stored device, including a newly created one.
            return pick(d, DEVICE);
        });
        on("device/update", (b, me) -> {
            JsonObject d = need("devices", "id", req(b, "id"), "设备");
            // Only keys the body sends are changed. The operation time is stamped on every call.
            copy(b, d, "mac sn devStatus comment");
            d.addProperty("lastOperationTime", now());
            return "success";
        });
        on("qc/record/time", (b, me) -> {
            JsonObject d = has(b, "sn") ? find("devices", "sn", s(b, "sn")) : null;
            // A meter with its own qcTime uses its own QC settings. Otherwise the hospital-wide
            // "qc" settings from conf apply.
            JsonObject qc = d != null && has(d, "qcTime") ? d : conf.getAsJsonObject("qc");
            int cycle = i(qc, "qcCycle", 0);
            // qcTime must parse as a LocalTime such as "08:00" or "08:00:00".
            LocalTime at = LocalTime.parse(s(qc, "qcTime"));
            String next = "";
            if (cycle > 1) {
                // Finds the most recent day of a QC record for this meter with result 0. A record
                // without result counts as 1 and is ignored.
                LocalDate last = table("qcRecords").stream().filter(r -> s(r, "sn").equals(s(b, "sn")) && i(r, "result", 1) == 0 && s(r, "measureTime").length() >= 10)
                        .map(r -> LocalDate.parse(s(r, "measureTime").substring(0, 10))).max(Comparator.naturalOrder()).orElse(null);
                // The interval is indexed by cycle minus 2 and capped at cycle 5: 2 adds 1 day, 3
                // adds 2, 4 adds 7, and 5 or more add 14. Example: cycle 4 with the last such
                // record on day D gives D plus 7 days at qcTime. With no such record, the next
                // time is today.
                LocalDate day = last == null ? LocalDate.now() : last.plusDays(new int[]{1, 2, 7, 14}[Math.min(cycle, 5) - 2]);
                next = day.atTime(at).format(TS);
            }
            // nextTime stays empty for cycle 0 or 1. qcTime is today at the set time, as epoch
            // milliseconds in the system zone.
            return obj("nextTime", next, "qcTime", LocalDate.now().atTime(at).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(),
                    "qcCycle", cycle);
        });
        on("qc/record/add", (b, me) -> {
            JsonObject r = obj("id", id(), "nurseId", s(me, "userId"));
            copy(b, r, "value sn result measureTime paperId liquidId paperOpenTime liquidOpenTime");
            table("qcRecords").add(r);
            return "success";
        });
        // A substring search, so an empty batchNum lists every solution.
        on("qc/liquid/list/number", (b, me) -> table("solutions").stream().filter(x -> s(x, "batchNum").contains(s(b, "batchNum")))
                .map(x -> pick(x, "id specs batchNum liquidNum type productionDate expiryDate createTime enterName"))
                .collect(Collectors.toList()));
        // The same substring search over test strips, answering their limit fields.
        on("paper/list/number", (b, me) -> table("strips").stream().filter(x -> s(x, "batchNum").contains(s(b, "batchNum")))
                .map(x -> pick(x, "id batchNum specs paperNum productionDate expiryDate lowMaxLimit lowMinLimit "
                        + "mediumMaxLimit mediumMinLimit highMaxLimit highMinLimit createTime enterName"))
                .collect(Collectors.toList()));
    }

    /**
     * Registering a tail a second time replaces the earlier handler.
     */
    private void on(String tail, H h) {
        routes.put(tail, h);
    }

    // ---------------------------------------------------------------- users

    private JsonObject userInfo(JsonObject u) {
        // Reads the session set by handle or login, so it must not run before one is set.
        JsonObject r = pick(u, "userId hisId type name gender birthday deptId deptName logo invitationCode phone analysisModel");
        copy(conf.getAsJsonObject("hospital"), r, "hosId hosName");
        r.addProperty("accessToken", session.access);
        r.addProperty("refreshToken", session.refresh);
        JsonArray perms = new JsonArray();
        JsonObject names = conf.getAsJsonObject("permissionCodes");
        for (String c : permissions(u)) {
            int n = c.length();
            // Depth and parent are derived from the code length, in steps of two characters.
            // Example: "20101" gives deep 1 and pid "0", while "2010101" gives deep 2 and pid
            // "20101".
            perms.add(obj("id", c, "dcrp", s(names, c), "deep", (n - 3) / 2, "pid", n > 5 ? c.substring(0, n - 2) : "0", "permission", c));
        }
        r.add("permissions", perms);
        String now = now();
        // Lists open orders whose reminderTime is now or later, by string order. An empty
        // reminderTime sorts before any time and is left out.
        r.add("nextRemderList", array(table("orders").stream()
                .filter(o -> i(o, "status", 0) == 1 && s(o, "reminderTime").compareTo(now) >= 0)
                .map(o -> {
                    // An order whose patient is missing still appears, with an empty bedNum.
                    JsonObject p = find("patients", "userId", s(o, "userId"));
                    return obj("id", i(o, "id", 0), "orderId", i(o, "id", 0), "reminderTime", s(o, "reminderTime"),
                            "name", s(o, "name"), "bedNum", s(p, "bedNum"));
                })));
        return r;
    }

    /** The user's own codes and those of the user's roles; "20101*" stands for every known code that starts with 20101. */
    Set<String> permissions(JsonObject u) {
        // The user's own codes come first, then each role's codes in roleIds order. Role ids that
        // match no role are skipped.
        List<JsonElement> codes = new ArrayList<>();
        list(u, "permissions").forEach(codes::add);
        for (JsonElement id : list(u, "roleIds")) {
            JsonObject role = find("roles", "id", id.getAsString());
            if (role != null) list(role, "permissions").forEach(codes::add);
        }
        // The LinkedHashSet drops duplicates and keeps the first position, so a code granted twice
        // appears once.
        Set<String> r = new LinkedHashSet<>();
        for (JsonElement e : codes) {
            String c = e.getAsString();
            // A wildcard expands only to keys of conf's permissionCodes. One that matches no key
            // adds nothing, and a bare "*" adds them all.
            if (c.endsWith("*")) {
                for (String k : conf.getAsJsonObject("permissionCodes").keySet()) if (k.startsWith(c.substring(0, c.length() - 1))) r.add(k);
            } else {
                r.add(c);
            }
        }
        return r;
    }

    private JsonObject staff(JsonObject u, JsonObject b) {
        // update re-derives deptName whenever deptId is sent without it.
        update(b, u, "hisId name gender birthday deptId type");
        // The three lists are replaced by the body's values. When absent they are reset to empty,
        // so an update that omits roleIds clears the roles.
        for (String k : new String[]{"roleIds", "userDataAuth", "userDorsavoDataAuth"}) u.add(k, b.has(k) ? b.get(k) : new JsonArray());
        return u;
    }

    private JsonObject person(JsonObject u) {
        JsonObject p = pick(u, "userId hisId name gender deptId deptName birthday type");
        // deptName always comes fresh from the department table, and is empty for an unknown
        // department.
        p.addProperty("deptName", s(find("depts", "id", s(u, "deptId")), "name"));
        // Role ids with no matching role are dropped. Unknown data-authority ids stay, with an
        // empty name.
        p.add("roleList", array(stream(list(u, "roleIds")).map(id -> find("roles", "id", id)).filter(x -> x != null).map(x -> pick(x, "id name"))));
        p.add("userDataAuthList", array(stream(list(u, "userDataAuth"))
                .map(d -> obj("dataAuthId", d, "name", s(find("depts", "id", d), "name")))));
        p.add("userDorsavoDataAuthList", array(stream(list(u, "userDorsavoDataAuth"))
                .map(d -> obj("dataAuthId", d, "name", s(find("staff", "userId", d), "name")))));
        return p;
    }

    private Set<String> depts(JsonObject u) {
        // The user's own department plus every department in userDataAuth.
        Set<String> r = new HashSet<>();
        r.add(s(u, "deptId"));
        stream(list(u, "userDataAuth")).forEach(r::add);
        return r;
    }

    // ---------------------------------------------------------------- patients and glucose

    private JsonObject inpatient(JsonObject b) {
        // userId wins when both are sent; iptNum is used only when userId is absent.
        if (!has(b, "userId") && !has(b, "iptNum")) throw new Fail(1003, "patientId 和iptNum 不能同时为null");
        return has(b, "userId") ? need("patients", "userId", s(b, "userId"), "患者") : need("patients", "iptNum", s(b, "iptNum"), "患者");
    }

    private JsonArray targets(JsonObject p) {
        JsonArray r = new JsonArray();
        // Only inpatient (belraVan 1) slots of type 1 are answered, in the table's priority order.
        for (JsonObject t : table("timeTypes")) {
            if (i(t, "belraVan", 0) != 1 || i(t, "type", 0) != 1) continue;
            float[] v = target("belravan", s(p, "userId"), s(t, "name"), 1, 0);
            r.add(obj("timeName", s(t, "name"), "targetValueDown", v[0], "targetValueUp", v[1], "type", i(t, "type", 0)));
        }
        return r;
    }

    /** {down, up} for a slot: the patient's own target, else the slot's range (type/meal used for out-of-hospital lists). */
    private float[] target(String kind, String userId, String slot, int type, int meal) {
        // Among slots with this name, the one of the kind's belraVan wins. Otherwise the first in
        // table order wins, as min keeps the first of equal keys.
        JsonObject tt = table("timeTypes").stream().filter(t -> s(t, "name").equals(slot))
                .min(Comparator.comparingInt(t -> i(t, "belraVan", 0) == BELRAVAN.get(kind) ? 0 : 1)).orElse(null);
        if (tt != null) {
            // A found slot overrides the type and meal arguments. Those arguments matter only for
            // names that are no slot's.
            type = i(tt, "type", 0);
            meal = i(tt, "mealTimeType", 0);
        }
        JsonObject p = userId == null ? null : find(PATIENTS.get(kind), kind.equals("dorsavo") ? "outUserId" : "userId", userId);
        if (p != null) {
            for (JsonElement e : list(p, kind.equals("dorsavo") ? "healthArchivesList" : "targets")) {
                JsonObject t = e.getAsJsonObject();
                // Out-of-hospital archive entries match by class, not by name. Type 1 entries must
                // agree on meal versus not-meal; any type other than 1 matches the first entry
                // whose type is not 1. Other kinds match the archive entry whose timeName equals
                // the slot name.
                boolean hit = kind.equals("dorsavo")
                        ? (type == 1) == (i(t, "type", 0) == 1) && (type != 1 || (meal == 1) == (i(t, "mealTimeType", 0) == 1))
                        : s(t, "timeName").equals(slot);
                if (hit) return new float[]{f(t, "targetValueDown"), f(t, "targetValueUp")};
            }
        }
        if (kind.equals("dorsavo") && tt == null) {
            // the out-of-hospital archive names ("餐前", "餐后", "随机"): range over the matching slots
            float lo = Float.MAX_VALUE, hi = 0;
            // Example: out-of-hospital type-1 meal slots with ranges 4.4–7.0 and 4.0–6.1 give
            // {4.0, 7.0}. hi stays 0 when no slot matches, so the result falls through to the
            // default.
            for (JsonObject t : table("timeTypes")) {
                if (i(t, "belraVan", 0) == 0 && i(t, "type", 0) == type && (type != 1 || (i(t, "mealTimeType", 0) == 1) == (meal == 1))) {
                    lo = Math.min(lo, f(t, "valueDown"));
                    hi = Math.max(hi, f(t, "valueUp"));
                }
            }
            if (hi > 0) return new float[]{lo, hi};
        }
        // An unknown slot gets 0 to 33.3. A known one gets its own valueDown and valueUp.
        return tt == null ? new float[]{0f, 33.3f} : new float[]{f(tt, "valueDown"), f(tt, "valueUp")};
    }

    /** Stores a new reading (rec null) or changes rec; the patient must exist in the kind's table. */
    private JsonObject measure(String kind, JsonObject b, JsonObject me, JsonObject rec) {
        // userId is required even for an update. The patient must exist in the kind's table, keyed
        // by outUserId for out-of-hospital patients.
        String uid = req(b, "userId");
        need(PATIENTS.get(kind), kind.equals("dorsavo") ? "outUserId" : "userId", uid, "患者");
        if (rec == null) {
            // A new record is added to the table before its fields are set. This is the same
            // object, so the fields set below land on the stored row.
            rec = obj("id", id(), "kind", kind, "createTime", now());
            table("records").add(rec);
        }
        rec.addProperty("userId", uid);
        // The nurse defaults to the caller, and nurseName is looked up, empty for an unknown id.
        String nurse = has(b, "nurseId") ? s(b, "nurseId") : s(me, "userId");
        rec.addProperty("nurseId", nurse);
        rec.addProperty("nurseName", s(find("staff", "userId", nurse), "name"));
        rec.addProperty("method", i(b, "method", 0));
        // paperNum is set only when sent, so an update without it keeps the earlier value.
        if (b.has("paperNum")) rec.add("paperNum", b.get("paperNum"));
        measureFields(b, rec);
        return rec;
    }

    private static void measureFields(JsonObject b, JsonObject r) {
        // timeSlot always mirrors timeType.
        r.addProperty("timeType", s(b, "timeType"));
        r.addProperty("timeSlot", s(b, "timeType"));
        int unusual = i(b, "unusual", 1);
        // Only unusual 1 keeps a value; every other code stores 0.
        float v = unusual == 1 ? f(b, "value") : 0f;
        // valueUnit 0 is converted from mg/dL by dividing by 18, to one decimal. Example: 100
        // gives 5.555…, which becomes 56 after ×10 and rounding, so 5.6.
        if (unusual == 1 && i(b, "valueUnit", 1) == 0) v = Math.round(v / 18f * 10) / 10f;
        r.addProperty("unusual", unusual);
        r.addProperty("value", v);
        // Without a measureTime the reading is stamped now. comment and deviceNo become empty when
        // not sent, so an update without them clears them.
        r.addProperty("measureTime", has(b, "measureTime") ? s(b, "measureTime") : now());
        r.addProperty("comment", s(b, "comment"));
        r.addProperty("deviceNo", s(b, "deviceNo"));
    }

    /** The readings of one kind (and patient), newest first. */
    List<JsonObject> records(String kind, String userId) {
        // Ordered by measureTime string; equal times keep table order before the reversal.
        return table("records").stream().filter(r -> s(r, "kind").equals(kind) && (userId == null || s(r, "userId").equals(userId)))
                .sorted(Comparator.comparing((JsonObject r) -> s(r, "measureTime")).reversed()).collect(Collectors.toList());
    }

    private static List<JsonObject> ascending(List<JsonObject> l) {
        // Reverses the newest-first list to oldest first, including the relative order of readings
        // with equal times.
        List<JsonObject> r = new ArrayList<>(l);
        java.util.Collections.reverse(r);
        return r;
    }

    private JsonObject trend(String kind, JsonObject b) {
        String uid = req(b, "userId");
        // Sent slot names restrict both the readings and the target range. Without them, the
        // target range spans every type-1 slot of the kind.
        Set<String> slots = stream(list(b, "timeTypes")).collect(Collectors.toCollection(LinkedHashSet::new));
        List<JsonObject> l = ascending(records(kind, uid)).stream()
                .filter(r -> inRange(r, b) && (slots.isEmpty() || slots.contains(s(r, "timeType")))).collect(Collectors.toList());
        Set<String> names = new LinkedHashSet<>(slots);
        if (names.isEmpty()) {
            table("timeTypes").stream().filter(t -> i(t, "belraVan", 0) == BELRAVAN.get(kind) && i(t, "type", 0) == 1)
                    .forEach(t -> names.add(s(t, "name")));
        }
        float tmin = Float.MAX_VALUE, tmax = 0, sum = 0, min = 0, max = 0;
        for (String n : names) {
            // The target range is the lowest down bound and the highest up bound among the names'
            // targets.
            float[] t = target(kind, uid, n, 1, 0);
            tmin = Math.min(tmin, t[0]);
            tmax = Math.max(tmax, t[1]);
        }
        int lo = 0, ok = 0, hi = 0, n = 0;
        for (JsonObject r : l) {
            // Each reading is judged against its own slot's target. Code 3 counts as low and code
            // 4 as high. Any other non-1 code counts as normal.
            float[] t = target(kind, uid, s(r, "timeType"), 1, 0);
            int u = i(r, "unusual", 1);
            float v = f(r, "value");
            if (u == 3 || (u == 1 && v < t[0])) lo++;
            else if (u == 4 || (u == 1 && v > t[1])) hi++;
            else ok++;
            // Only readings with a value (unusual 1) count toward the average, minimum and
            // maximum.
            if (u == 1) {
                min = n == 0 ? v : Math.min(min, v);
                max = n == 0 ? v : Math.max(max, v);
                sum += v;
                n++;
            }
        }
        // Example: readings 5.0 and 8.0 against a target of 4.4–7.8 give normalCount 1, highCount
        // 1 and averageValue 6.5. totalCount also counts readings without a value.
        JsonObject info = obj("lowCount", lo, "normalCount", ok, "highCount", hi, "totalCount", l.size(),
                "averageValue", n == 0 ? 0f : Math.round(sum / n * 10) / 10f, "minValue", min, "maxValue", max,
                "targetMinValue", names.isEmpty() ? 0f : tmin, "targetMaxValue", tmax);
        JsonObject r = new JsonObject();
        r.add("tableInfo", info);
        r.add("list", array(l.stream().map(x -> pick(x, GLUCOSE))));
        return r;
    }

    private int day(JsonObject mzPatient) {
        // A visit dated today gives 1, any other date 2.
        return s(mzPatient, "mzDate").startsWith(today()) ? 1 : 2;
    }

    private int picked(JsonObject p, JsonObject me) {
        // 1 when the caller's userId is in the patient's pickedBy list.
        return stream(list(p, "pickedBy")).anyMatch(x -> x.equals(s(me, "userId"))) ? 1 : 0;
    }

    private Object follow(JsonObject b, JsonObject me, boolean on) {
        JsonObject p = need("outPatients", "outUserId", req(b, "userId"), "患者");
        // list gives a detached new array when pickedBy is absent, so the list is stored back at
        // the end.
        JsonArray l = list(p, "pickedBy");
        // Removing before adding keeps the caller in the list at most once, however often pick is
        // sent.
        l.remove(new JsonPrimitive(s(me, "userId")));
        if (on) l.add(s(me, "userId"));
        p.add("pickedBy", l);
        return "success";
    }

    // ---------------------------------------------------------------- orders and tasks

    /** Sets the order's fields from b and brings its open tasks in line: one per slot of timeType. */
    private void orderUpdate(JsonObject order, JsonObject b) {
        // Type 0 is a one-day order. Any other type defaults to seven days, ending one second
        // before the same time a week later.
        int type = i(b, "type", 0);
        String start = has(b, "startTime") ? s(b, "startTime") : now();
        LocalDateTime st = time(start);
        String end = has(b, "endTime") ? s(b, "endTime") : st.plusDays(type == 0 ? 1 : 7).minusSeconds(1).format(TS);
        order.addProperty("type", type);
        order.addProperty("startTime", start);
        order.addProperty("endTime", end);
        order.addProperty("timeType", s(b, "timeType"));
        order.addProperty("entrust", s(b, "entrust"));
        // Example: a start at 08:00:00 and an end seven days later at 07:59:59 span 604799 s,
        // which is 6.99 days, so there are 7 tests. Type 0 always has 1 test.
        int tests = type == 0 ? 1 : (int) Math.max(1, Math.ceil(Duration.between(st, time(end)).getSeconds() / 86400.0));
        JsonObject p = find("patients", "userId", s(order, "userId"));
        Set<String> slots = new LinkedHashSet<>();
        // Slot names are split on ";", trimmed and deduplicated, and blank ones are dropped.
        for (String x : s(b, "timeType").split(";")) if (!x.trim().isEmpty()) slots.add(x.trim());
        // An open task whose slot is still wanted is kept, and its slot is removed from the set so
        // no second task is made. Any other open task is closed. Random tasks (showType 1) are
        // keyed by "添加随机".
        for (JsonObject t : tasksOf(order)) if (i(t, "isClose", 0) == 0 && !slots.remove(s(t, "showType").equals("1") ? "添加随机" : s(t, "timeType"))) t.addProperty("isClose", 1);
        for (String slot : slots) {
            boolean random = slot.equals("添加随机");
            // "添加随机" creates a random task in slot "随机" with showType 1. A new task copies the
            // order's current reminderTime.
            JsonObject t = obj("id", id(), "orderId", i(order, "id", 0), "timeType", random ? "随机" : slot, "showType", random ? 1 : 0,
                    "execNum", 0, "analysisExecNum", 0, "reminderTime", s(order, "reminderTime"), "reminderId", 0, "isClose", 0);
            copy(p, t, "userId iptNum bedNum name deptId");
            table("tasks").add(t);
        }
        // Every open task, kept or new, takes the order's current schedule and test count. execNum
        // is not reset, so a kept task keeps its progress.
        for (JsonObject t : tasksOf(order)) {
            if (i(t, "isClose", 0) != 0) continue;
            copy(order, t, "type startTime endTime docId docName entrust");
            t.addProperty("orderStartTime", start);
            t.addProperty("orderEndTime", end);
            t.addProperty("testNum", tests);
            t.addProperty("analysisTestNum", tests);
        }
    }

    private List<JsonObject> tasksOf(JsonObject order) {
        // Ids are compared as strings, so the int ids on both sides match by their text.
        return table("tasks").stream().filter(t -> s(t, "orderId").equals(s(order, "id"))).collect(Collectors.toList());
    }

    private void taskMeasure(JsonObject t, JsonObject b, JsonObject me) {
        // Works on a copy, so the request body is left unchanged. The patient defaults to the
        // task's own.
        JsonObject m = b.deepCopy();
        m.remove("id");
        if (!has(m, "userId")) m.addProperty("userId", s(t, "userId"));
        measure("belravan", m, me, null);
        t.addProperty("execNum", i(t, "execNum", 0) + 1);
        t.addProperty("analysisExecNum", i(t, "analysisExecNum", 0) + 1);
        // The task closes once its executed count reaches testNum, which counts as 1 when absent.
        if (i(t, "execNum", 0) >= i(t, "testNum", 1)) t.addProperty("isClose", 1);
        orderDone(s(t, "orderId"));
    }

    /** An open order whose tasks are all closed is complete (status 2). */
    private void orderDone(String orderId) {
        JsonObject order = find("orders", "id", orderId);
        // Only open (status 1) orders complete; stopped ones stay stopped. allMatch is true for an
        // empty list, so an open order with no tasks completes too.
        if (order != null && i(order, "status", 0) == 1 && tasksOf(order).stream().allMatch(t -> i(t, "isClose", 0) == 1)) {
            order.addProperty("status", 2);
        }
    }

    private void remind(JsonObject b) {
        JsonObject order = need("orders", "id", req(b, "orderId"), "医嘱");
        // Sets the reminder on the order and on every task of it, closed ones included. reminderId
        // is the order's id.
        order.addProperty("reminderTime", s(b, "reminderTime"));
        for (JsonObject t : tasksOf(order)) {
            t.addProperty("reminderTime", s(b, "reminderTime"));
            t.addProperty("reminderId", i(order, "id", 0));
        }
    }

    // ---------------------------------------------------------------- messages and files

    private List<JsonObject> mine(JsonObject b, JsonObject me) {
        // Only messages addressed to the caller are returned. An ids key restricts to those ids
        // even when its list is empty.
        Set<String> ids = stream(list(b, "ids")).collect(Collectors.toSet());
        return table("messages").stream().filter(m -> s(m, "toUser").equals(s(me, "userId")))
                .filter(m -> !b.has("ids") || ids.contains(s(m, "id")))
                .filter(m -> !has(b, "notifyType") || i(m, "notifyType", 0) == i(b, "notifyType", 0))
                .filter(m -> !has(b, "isRead") || i(m, "isRead", 0) == i(b, "isRead", 0))
                .sorted(Comparator.comparingInt((JsonObject m) -> i(m, "id", 0)).reversed()).collect(Collectors.toList());
    }

    JsonObject newMessage(String userId, JsonObject msg) {
        // The recipient must be a staff member. Only MESSAGE keys are taken from msg, plus the
        // stored toUser.
        need("staff", "userId", userId, "用户");
        JsonObject m = pick(msg, MESSAGE);
        m.addProperty("id", id());
        m.addProperty("isRead", 0);
        m.addProperty("toUser", userId);
        // createTime defaults to now and notifyType to 0. Every new message starts unread.
        if (!has(m, "createTime")) m.addProperty("createTime", now());
        if (!has(m, "notifyType")) m.addProperty("notifyType", 0);
        table("messages").add(m);
        return m;
    }

    String messageJson(JsonObject m) {
        // Only MESSAGE keys are written, so the stored toUser is not included.
        return Main.GSON.toJson(pick(m, MESSAGE));
    }

    /** GET: the update file named by a version's url, or the instruction page; null if none. */
    Object[] file(String path) throws IOException {
        // Returns a pair of content type and bytes.
        if (path.endsWith("/instruction.html")) {
            return new Object[]{"text/html; charset=UTF-8", s(conf, "instruction").getBytes(StandardCharsets.UTF_8)};
        }
        // The first version whose url ends the path is served. Its bytes are read from the "file"
        // entry relative to dir, and an unreadable file throws IOException.
        for (JsonObject v : table("versions")) {
            if (path.endsWith("/" + s(v, "url"))) {
                return new Object[]{"application/vnd.android.package-archive", Files.readAllBytes(new File(dir, s(v, "file")).toPath())};
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- helpers

    private int id() {
        return nextId++;
    }

    private long nextLong() {
        // Strictly increasing even within one millisecond or when the clock goes back. Example:
        // two calls in the same millisecond T give T and T+1.
        lastLongId = Math.max(lastLongId + 1, System.currentTimeMillis());
        return lastLongId;
    }

    /**
     * The current local time in the store's timestamp format.
     */
    static String now() {
        return LocalDateTime.now().format(TS);
    }

    /**
     * ISO date, which matches the first ten characters of a timestamp, as startsWith(today())
     * relies on.
     */
    static String today() {
        return LocalDate.now().toString();
    }

    static LocalDateTime time(String t) {
        // Accepts a bare date or a time without seconds. Example: "… 08:30" gets ":00" added, and
        // a date alone gets " 00:00:00".
        t = t.trim();
        if (t.length() == 10) t += " 00:00:00";
        if (t.length() == 16) t += ":00";
        return LocalDateTime.parse(t, TS);
    }

    /** startTime/endTime of the request, each empty = open; a bare date covers its whole day. */
    static boolean inRange(JsonObject o, JsonObject b) {
        // A bare start date already sorts before every time on that day, so only the end needs
        // extending. A row without measureTime compares as "" and fails any start bound.
        String t = s(o, "measureTime"), a = s(b, "startTime"), z = s(b, "endTime");
        if (z.length() == 10) z += " 23:59:59";
        return (a.isEmpty() || t.compareTo(a) >= 0) && (z.isEmpty() || t.compareTo(z) <= 0);
    }

    /** Sets a row's primayType for the caller: 1 when the caller is the inpatient's (p) primary doctor or nurse, else 0. */
    private static JsonObject primay(JsonObject row, JsonObject p, JsonObject me) {
        // primayType is set on the answer row, while p supplies the primary doctor and nurse ids.
        // A null p always gives 0.
        String id = s(me, "userId");
        row.addProperty("primayType", p != null && (id.equals(s(p, "primayDocId")) || id.equals(s(p, "primayNurseId"))) ? 1 : 0);
        return row;
    }

    /** keyword (contains, on the given keys) and the equality filters deptId and primayType. */
    static boolean matches(JsonObject o, JsonObject b, String... keys) {
        // deptId and primayType compare as equality, after the row is built. The keyword is a
        // substring search over the given keys only, so with no keys any keyword fails.
        if (has(b, "deptId") && !s(o, "deptId").equals(s(b, "deptId"))) return false;
        if (has(b, "primayType") && i(o, "primayType", 0) != i(b, "primayType", 0)) return false;
        String kw = s(b, "keyword");
        if (kw.isEmpty()) return true;
        for (String k : keys) if (s(o, k).contains(kw)) return true;
        return false;
    }

    /** An id and the name that goes with it: a department's, else a staff member's. */
    static final String[][] NAMES = {{"deptId", "deptName"}, {"primayDocId", "primayDocName"}, {"primayNurseId", "primayNurseName"},
            {"outDoc", "outDocName"}, {"nurseId", "nurseName"}};

    /**
     * Only fills a name that is missing, for an id that is present. An id that matches nothing
     * gets an empty name.
     */
    private void fillNames(JsonObject o) {
        for (String[] n : NAMES) {
            if (!has(o, n[0]) || has(o, n[1])) continue;
            // deptId is looked up among departments. Every other id in NAMES is looked up among
            // staff by userId.
            JsonObject x = n[0].equals("deptId") ? find("depts", "id", s(o, n[0])) : find("staff", "userId", s(o, n[0]));
            o.addProperty(n[1], s(x, "name"));
        }
    }

    /** Copies the given keys from the request; a new id sent without its name gets the name from the store. */
    private void update(JsonObject b, JsonObject o, String keys) {
        // Example: a body with deptId "d2" but no deptName drops the stored deptName, and
        // fillNames then sets the new department's name.
        copy(b, o, keys);
        for (String[] n : NAMES) if (has(b, n[0]) && !has(b, n[1])) o.remove(n[1]);
        fillNames(o);
    }

    public JsonObject find(String table, String key, String value) {
        // Linear scan that returns the first row whose value, as a string, equals value, or null
        // when there is none.
        for (JsonObject o : table(table)) if (s(o, key).equals(value)) return o;
        return null;
    }

    private JsonObject need(String table, String key, String value, String what) {
        // Like find, but a missing row fails with 3000 and names the kind and the value.
        JsonObject o = find(table, key, value);
        if (o == null) throw new Fail(3000, what + "不存在: " + value);
        return o;
    }

    static String req(JsonObject b, String key) {
        // An empty or null value counts as missing, as has() decides.
        if (!has(b, key)) throw new Fail(1003, "缺少参数 " + key);
        return s(b, key);
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        // Never null: absent and JSON null give "", primitives give their text, and arrays and
        // objects give their JSON text.
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static boolean has(JsonObject o, String k) {
        // Any non-empty text counts as present, including "0" and "false".
        return !s(o, k).isEmpty();
    }

    static int i(JsonObject o, String k, int d) {
        String v = s(o, k);
        try {
            // Parsed as a double and truncated, so "3.9" gives 3. Text that is not a number fails
            // with 1003 rather than giving the default.
            return v.isEmpty() ? d : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new Fail(1003, k + " 不是数字: " + v);
        }
    }

    static float f(JsonObject o, String k) {
        String v = s(o, k);
        try {
            // Empty gives 0. Text that is not a number fails with 1003.
            return v.isEmpty() ? 0f : Float.parseFloat(v);
        } catch (NumberFormatException e) {
            throw new Fail(1003, k + " 不是数字: " + v);
        }
    }

    private static float num(JsonObject b, String k, float d) {
        // The default applies only when the key is absent or empty.
        return has(b, k) ? f(b, k) : d;
    }

    static JsonArray list(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        // A missing or non-array value gives a new detached array. Changes to it do not reach o
        // unless it is stored back.
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static java.util.stream.Stream<String> stream(JsonArray a) {
        List<String> r = new ArrayList<>();
        // Each element is read as a string, so numeric ids come back as their text.
        for (JsonElement e : a) r.add(e.getAsString());
        return r.stream();
    }

    static JsonArray array(java.util.stream.Stream<JsonObject> s) {
        JsonArray a = new JsonArray();
        s.forEach(a::add);
        return a;
    }

    /** A copy of the given keys (space-separated) that o holds. */
    static JsonObject pick(JsonObject o, String keys) {
        // The copy is deep, so answers share no elements with the stored rows.
        JsonObject r = new JsonObject();
        copy(o, r, keys);
        return r;
    }

    static void copy(JsonObject from, JsonObject to, String keys) {
        // A null source copies nothing, and keys the source lacks are skipped. Keys are separated
        // by single spaces.
        if (from == null) return;
        for (String k : keys.split(" ")) {
            JsonElement e = from.get(k);
            if (e != null) to.add(k, e.deepCopy());
        }
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        // Arguments alternate key and value. Each value becomes a JSON tree through Main.GSON, so
        // numbers, strings and JSON elements can be mixed.
        for (int n = 0; n < kv.length; n += 2) o.add((String) kv[n], Main.GSON.toJsonTree(kv[n + 1]));
        return o;
    }

    /** A JSON page of the app's PageResponse: pageNo from 1, pageSize 20 unless given, rows under "lists". */
    static JsonObject page(List<JsonObject> all, JsonObject b) {
        // pageNo is raised to at least 1, and a pageSize of 0 or less falls back to 20. Example:
        // 45 rows, pageSize 20 and pageNo 3 skip 40 and give 5 rows with totalPage (45+19)/20 = 3.
        // A page past the end has no rows but keeps the totals.
        int size = i(b, "pageSize", 20), no = Math.max(1, i(b, "pageNo", 1));
        if (size <= 0) size = 20;
        JsonArray rows = array(all.stream().skip((long) (no - 1) * size).limit(size));
        return obj("pageNo", no, "pageSize", size, "count", rows.size(), "totalCount", all.size(),
                "totalPage", (all.size() + size - 1) / size, "lists", rows);
    }

    /** "@today", "@today-3", "@today+1" in seed strings become that date (yyyy-MM-dd). */
    private static JsonElement dates(JsonElement e) {
        // Builds a new tree and leaves the seed element unchanged. Strings are rewritten wherever
        // they sit, at any depth.
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(dates(x));
            return a;
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) o.add(x.getKey(), dates(x.getValue()));
            return o;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().contains("@today")) {
            // Every placeholder in a string is replaced. Example: "@today-3 08:00:00" becomes the
            // date three days ago followed by " 08:00:00".
            Matcher m = TODAY.matcher(e.getAsString());
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                m.appendReplacement(sb, LocalDate.now().plusDays(m.group(1) == null ? 0 : Integer.parseInt(m.group(1))).toString());
            }
            m.appendTail(sb);
            return new JsonPrimitive(sb.toString());
        }
        return e;
    }
}
