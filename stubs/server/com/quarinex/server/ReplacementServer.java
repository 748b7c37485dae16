/*
 * Stand-in for the app's web service (which can't be had): a small working server on the JDK's
 * HttpServer. Its data comes from data.json beside it; what the app posts is kept in memory.
 * Protocol: shared/spec/protocol.md. Every path under /webservice/ is served, any host, any case.
 */
package com.quarinex.server;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every request goes through handle: Req turns the exchange into a lower-case route and string
 * parameters, route picks the endpoint under this object's lock, and the reply map is written back
 * as JSON. Endpoints read the fixed tables in data, and posted records go into stored with
 * per-kind ids. Later reads such as incidents, plots, projectView and submissions list those
 * stored records.
 */
public class ReplacementServer {

    /**
     * One mapper does three jobs: it reads data.json, parses JSON request bodies and writes every
     * reply.
     */
    private static final ObjectMapper JSON = new ObjectMapper();

    private final HttpServer http;
    private final ExecutorService executor;
    /**
     * Top-level keys of data.json, each a list of row maps. changePassword edits user rows in
     * place, so this tree does not stay as loaded.
     */
    private final Map<String, Object> data;
    // kind ("incident", "plot", "monitoring", "submission", "edit", "file", "logout", "password") -> records
    private final Map<String, List<Map<String, Object>>> stored = new TreeMap<>();

    @SuppressWarnings("unchecked")
    private ReplacementServer(int port) throws IOException {
        try (InputStream in = ReplacementServer.class.getResourceAsStream("data.json")) {
            // getResourceAsStream gives null for a missing resource; turning that into an
            // IOException lets start() report it like a bind failure.
            if (in == null) throw new IOException("data.json not on the class path");
            data = JSON.readValue(in, Map.class);
        }
        // A backlog of 0 asks HttpServer for the system default.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        // Requests run on many threads at once, but handle serializes all routing through
        // synchronized (this). Daemon threads do not keep the JVM alive on their own.
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "replacement-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        // A single context on "/" receives every path. Req looks for "/webservice/" anywhere in
        // it, and other paths end as 404 replies.
        http.createContext("/", this::handle);
        http.start();
    }

    public static ReplacementServer start() {
        return start(0);
    }

    /**
     * Bind failures and a missing data.json both surface as an unchecked IllegalStateException.
     */
    public static ReplacementServer start(int port) {
        try {
            return new ReplacementServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        // The real port is read back, so this stays right when port 0 was asked for. The trailing
        // slash lets a route be appended directly.
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/webservice/";
    }

    public void stop() {
        // A delay of 0 closes at once without waiting for open exchanges; shutdownNow then
        // interrupts the worker threads.
        http.stop(0);
        executor.shutdownNow();
    }

    /** Records the app posted, oldest first: kinds incident, plot, monitoring, submission, edit, file, logout, password. */
    public synchronized List<Map<String, Object>> stored(String kind) {
        // The list is copied under the lock, but the record maps inside are the live stored ones.
        return new ArrayList<>(records(kind));
    }

    /** Uploaded files of one record kind (incident, plot, monitoring, submission): owner_id, USER_ID, field, filename, content_type, bytes. */
    public synchronized List<Map<String, Object>> files(String kind) {
        List<Map<String, Object>> out = new ArrayList<>();
        // File records from upload and formImages share one "file" list and are told apart by the
        // "kind" they were tagged with.
        for (Map<String, Object> f : records("file")) if (kind.equals(f.get("kind"))) out.add(f);
        return out;
    }

    public static void main(String[] args) {
        // An optional first argument is the port and must parse as an int. Without one, a free
        // port is picked.
        ReplacementServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        // A handled call answers 200 even when its JSON status is false. Only an unknown route
        // gives 404, and an exception gives 500 with the exception text as message.
        int code = 200;
        Object reply;
        try {
            // Parsing, which includes reading the body, runs outside the lock, so a slow upload
            // does not block other requests.
            Req r = new Req(ex);
            synchronized (this) {
                // A null route (no /webservice/ in the path) and an unknown route string both give
                // null here, and both become a 404.
                reply = r.route == null ? null : route(r);
            }
            if (reply == null) {
                code = 404;
                reply = result(false, "Unknown endpoint " + ex.getRequestURI().getPath());
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            reply = result(false, e.toString());
        }
        byte[] out = JSON.writeValueAsBytes(reply);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object route(Req r) {
        // Keys are lower case with no trailing slash because Req normalizes the path;
        // "/WebService/Login/Logins/Post/" arrives as "login/logins/post".
        switch (r.route) {
            case "login/logins/post": return login(r);
            case "login/logout/get": return logout(r);
            case "login/forgot_password": return changePassword(r);
            case "division/userdivision": return userDivisions(r);
            // Each level below regions is filtered by its parent's id: region_id, then
            // governate_id, district_id and sub_district_id.
            case "division/allregion/get": return places("regions", null, null, r);
            case "division/allgovernate/get": return places("governorates", "region_id", "regionId", r);
            case "division/alldistrict/get": return places("districts", "governate_id", "governateId", r);
            case "division/allsubdistrict/get": return places("sub_districts", "district_id", "districtId", r);
            case "division/allvillage/get": return places("villages", "sub_district_id", "subDistrictId", r);
            case "village/compensationtype": return lookup("compensation_types");
            case "incidentreport/incidentcategorylist": return lookup("incident_categories");
            case "incidentreport/incidentrelatedtolist": return lookup("related_to");
            case "incidentreport/incidenttargetlist": return lookup("targets");
            case "monitoring/monitoringbeneficiariestype": return lookup("beneficiary_types");
            case "incidentreport/incidentreportadd": return add(r, "incident", "Incident reported successfully");
            case "incidentreport/incidentreportimage": return upload(r, "incident", "INCIDENT_ID");
            case "incidentreport/incidentreportlist": return incidents(r);
            case "village/villageplotadd": return add(r, "plot", "Land plot saved successfully");
            case "village/villageplotimage": return upload(r, "plot", "VILLAGE_PLOT_ID");
            case "village/villageplotlist": return plots(r);
            // Each status has its own reply key for the list, passed on as the third argument.
            case "project/approved_project_lists": return projects(r, "approved", "accepted_project");
            case "project/pending_project_lists": return projects(r, "pending", "pending_project");
            case "project/closed_project_lists": return projects(r, "closed", "closed_project");
            case "project/view": return projectView(r);
            case "monitoring/monitoringprojectactivities": return activities(r);
            case "monitoring/monitoringadd": return addMonitoring(r);
            case "monitoring/monitoringimage": return upload(r, "monitoring", "MONITORING_ID");
            case "dataform/formview/get": return formView(r);
            case "dataform/formsubmit": return submitForm(r);
            case "dataform/formimage": return formImages(r);
            case "dataform/formsubmitedite": return editForm(r);
            case "dataform/list/get": return submissions(r);
            case "projectselection/projectname/get": return surveyProjects(r);
            case "projectselection/formnames/get": return surveyForms(r);
            case "notification/broadcastnotifications/get": return announcements(r);
            default: return null;
        }
    }

    // ---- login, logout, password ----

    private Object login(Req r) {
        // p matches parameter names in any case and falls back to HTTP headers.
        String email = r.p("USR_EMAIL"), password = r.p("USR_PASSWORD");
        Map<String, Object> u = null;
        // Emails match ignoring case. The loop does not stop, so if two users share an email the
        // last one wins.
        for (Map<String, Object> x : table("users")) if (s(x, "email").equalsIgnoreCase(email)) u = x;
        // An unknown email and a wrong password give the same message. The password is compared
        // exactly, case included.
        if (u == null || !s(u, "password").equals(password)) return result(false, "Invalid email or password");
        Map<String, Object> m = result(true, "Login successful");
        // s() turns every value into text, so a numeric id 7 in data.json is sent as "7".
        m.put("userId", s(u, "id"));
        m.put("name", s(u, "name"));
        m.put("email", s(u, "email"));
        m.put("role", s(u, "role"));
        m.put("regionId", s(u, "region_id"));
        m.put("divisionId", s(u, "division_id"));
        return m;
    }

    private Object logout(Req r) {
        Map<String, Object> u = user(r.p("USER_ID"));
        if (u == null) return result(false, "Unknown user");
        // No session is kept, so a logout only leaves a "logout" record naming the user.
        store("logout", record("USER_ID", s(u, "id")));
        return result(true, "Logged out");
    }

    // Change password: USER_ID + NEW_PASSWORD; later logins need the new one.
    private Object changePassword(Req r) {
        Map<String, Object> u = user(r.p("USER_ID"));
        if (u == null) return result(false, "Unknown user");
        String newPassword = r.p("NEW_PASSWORD");
        if (newPassword.isEmpty()) return result(false, "New password is empty");
        // The loaded user row is changed, so login checks the new password until the server stops.
        u.put("password", newPassword);
        store("password", record("USER_ID", s(u, "id")));
        return result(true, "Password changed successfully");
    }

    // ---- divisions, places, lookups ----

    private Object userDivisions(Req r) {
        // This endpoint reads USR_USER_ID, not USER_ID. An unknown or missing user gives an empty
        // list.
        Map<String, Object> u = user(r.p("USR_USER_ID"));
        List<Map<String, Object>> out = new ArrayList<>();
        if (u != null) {
            for (Object id : (List<?>) u.get("divisions")) {
                // A division id with no row in divisions gives null here. s() then yields "" for
                // every field, so the row is still sent with empty values.
                Map<String, Object> d = find("divisions", "id", String.valueOf(id));
                int count = 0;
                // The count covers projects of every status in that division.
                for (Map<String, Object> p : table("projects")) if (s(p, "division_id").equals(s(d, "id"))) count++;
                out.add(record("divisionId", s(d, "id"), "name", s(d, "name"), "lat", s(d, "lat"), "lng", s(d, "lng"),
                        "state", s(d, "state"), "count", String.valueOf(count)));
            }
        }
        // An empty list comes with status false and a message; otherwise the message is "".
        return list(!out.isEmpty(), out.isEmpty() ? "No division assigned to this user" : "", "details", out);
    }

    // All rows (alldata=true) or the children of the parent id given under parentParam.
    private Object places(String table, String parentKey, String parentParam, Req r) {
        // When the parameter is missing or empty, parent is "" and every row is returned. No
        // parameter named alldata is read.
        String parent = parentParam == null ? "" : r.p(parentParam);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : table(table)) {
            // Rows are copied, so the reply maps are separate from the data tree.
            if (parent.isEmpty() || s(row, parentKey).equals(parent)) out.add(new LinkedHashMap<>(row));
        }
        return list(!out.isEmpty(), out.isEmpty() ? "No data found" : "", "details", out);
    }

    private Object lookup(String table) {
        // The data list itself is sent, not a copy; it is only serialized, never changed.
        List<Map<String, Object>> out = table(table);
        return list(!out.isEmpty(), out.isEmpty() ? "No data found" : "", "details", out);
    }

    // ---- posts and uploads ----

    private Object add(Req r, String kind, String message) {
        // A known USER_ID is required. All other parameters are stored unchecked.
        Map<String, Object> u = user(r.p("USER_ID"));
        if (u == null) return result(false, "Unknown user");
        // Every parameter is kept as a string, plus id and created_at from store. The id is sent
        // back so the app can upload files for this record.
        Map<String, Object> rec = store(kind, new LinkedHashMap<>(r.params));
        Map<String, Object> m = result(true, message);
        m.put("id", rec.get("id"));
        return m;
    }

    // Multipart upload of the files of a stored record (ownerParam names its id).
    private Object upload(Req r, String kind, String ownerParam) {
        String owner = r.p(ownerParam);
        // The owner id must be the id that add returned for this kind, for example "3" for the
        // third incident.
        if (find(records(kind), "id", owner) == null) return result(false, "Unknown " + kind + " id " + owner);
        if (r.files.isEmpty()) return result(false, "No file received");
        // Each file part is tagged with kind, owner and user, then stored in the shared "file"
        // list with its own id from that list's sequence.
        for (Map<String, Object> f : r.files) {
            f.put("kind", kind);
            f.put("owner_id", owner);
            f.put("USER_ID", r.p("USER_ID"));
            store("file", f);
        }
        return result(true, r.files.size() + " file(s) uploaded");
    }

    private Object incidents(Req r) {
        String userId = r.p("USER_ID"), division = r.p("DIVISION_ID");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> i : records("incident")) {
            // Only the asking user's own incidents are listed.
            if (!s(i, "USER_ID").equals(userId)) continue;
            // The division filter applies only when both the request and the record have a
            // division, so records posted without DIVISION_ID always pass.
            if (!division.isEmpty() && !s(i, "DIVISION_ID").isEmpty() && !s(i, "DIVISION_ID").equals(division)) continue;
            Map<String, Object> c = find("incident_categories", "MOD_ID", s(i, "CATEGORY_ID"));
            // TARGET and RELATED hold comma-joined ids that titles() turns into comma-joined
            // display titles. An unknown category gives an empty title.
            out.add(record("MOD_DISP_TITLE", c == null ? "" : s(c, "MOD_DISP_TITLE"),
                    "INR_TARGET", titles("targets", s(i, "TARGET")), "INR_RELATED", titles("related_to", s(i, "RELATED")),
                    "INR_NOTIFY_BY", s(i, "NOTIFY_BY"), "INR_INITIATOR_NAME", s(i, "INITIATOR_NAME"),
                    "INR_CLOSED_DATE", s(i, "CLOSED_DATE"), "INR_REMARKS", s(i, "REMARKS")));
        }
        return list(!out.isEmpty(), out.isEmpty() ? "No incident reports submitted yet" : "", "details", out);
    }

    // Plots posted by USER_ID, when DIVISION_ID is one of the user's divisions (a plot carries no division).
    private Object plots(Req r) {
        String userId = r.p("USER_ID");
        Map<String, Object> u = user(userId);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : records("plot")) {
            // An unknown user, or a DIVISION_ID not in the user's division list, skips every plot,
            // and the reply is empty.
            if (u == null || !((List<?>) u.get("divisions")).contains(r.p("DIVISION_ID")) || !s(p, "USER_ID").equals(userId)) continue;
            Map<String, Object> v = find("villages", "id", s(p, "VILLAGE"));
            // COMPEN_REMARKS is preferred; AREA_DESC fills in when it is empty or missing.
            String remarks = s(p, "COMPEN_REMARKS").isEmpty() ? s(p, "AREA_DESC") : s(p, "COMPEN_REMARKS");
            out.add(record("VIL_ID", s(p, "id"), "VIL_VILLAGE_NAME", v == null ? "" : s(v, "name"),
                    "PLOT_NO", s(p, "PLOT_NO"), "VIL_REMARKS", remarks));
        }
        return list(!out.isEmpty(), out.isEmpty() ? "No land plots submitted yet" : "", "details", out);
    }

    // ---- projects and monitoring ----

    private static final String[] PROJECT_ROW = {"id", "title", "proposal_no", "created_by", "budget", "time_line",
            "time_line_date", "time_line_duration", "ngo_type", "ngo"};
    /**
     * Keys copied from the project row into the project view reply, each as text ("" when absent).
     */
    private static final String[] PROJECT_DETAIL = {"budget", "deviation_cost", "report_submission_interval", "timeline",
            "duration", "duration_word", "deviation_time", "details_brief", "expenditure", "project_no", "approved_date",
            "deliverables", "pan", "deviation", "mou", "closure", "track", "alldocuments", "fund_distribution",
            "view_fund_distribution"};

    // Projects of one status in the division the user picked (fromdate/todate bound time_line_date when given).
    private Object projects(Req r, String status, String key) {
        // This endpoint reads USR_USER_ID. The division must be one of that user's divisions, or
        // nothing is listed.
        Map<String, Object> u = user(r.p("USR_USER_ID"));
        String division = r.p("DIVISION_ID"), from = r.p("fromdate"), to = r.p("todate");
        List<Map<String, Object>> out = new ArrayList<>();
        if (u != null && ((List<?>) u.get("divisions")).contains(division)) {
            for (Map<String, Object> p : table("projects")) {
                String date = s(p, "time_line_date");
                if (!s(p, "status").equals(status) || !s(p, "division_id").equals(division)) continue;
                // These are string comparisons, so they order dates only when both sides use the
                // same zero-padded year-month-day layout. Either bound may be left empty.
                if ((!from.isEmpty() && date.compareTo(from) < 0) || (!to.isEmpty() && date.compareTo(to) > 0)) continue;
                Map<String, Object> row = new LinkedHashMap<>();
                for (String k : PROJECT_ROW) row.put(k, s(p, k));
                out.add(row);
            }
        }
        return list(!out.isEmpty(), out.isEmpty() ? "No " + status + " projects found" : "", key, out);
    }

    private Object projectView(Req r) {
        // The project is looked up by ID. DIVISION_ID is checked only when it is sent.
        Map<String, Object> p = find("projects", "id", r.p("ID"));
        String division = r.p("DIVISION_ID");
        if (p == null || (!division.isEmpty() && !s(p, "division_id").equals(division))) return result(false, "Project not found");
        Map<String, Object> m = result(true, "");
        m.put("project_title", s(p, "title"));
        for (String k : PROJECT_DETAIL) m.put(k, s(p, k));
        // This is sent as a JSON boolean, unlike the text values around it.
        m.put("project_approval_visible", "pending".equals(s(p, "status")));
        List<Map<String, Object>> acts = new ArrayList<>();
        for (Map<String, Object> a : activityList(p)) acts.add(activity(p, a));
        m.put("project_activities", acts);
        List<Map<String, Object>> mons = new ArrayList<>();
        // Monitoring records posted for this project are listed with the created_by_name that
        // addMonitoring added.
        for (Map<String, Object> x : records("monitoring")) {
            if (!s(x, "PROJECT_ID").equals(s(p, "id"))) continue;
            mons.add(record("LDT_ID", s(x, "id"), "LDT_TITLE", s(x, "TITLE"), "submited_date", s(x, "created_at"),
                    "created_by_name", s(x, "created_by_name"), "LDT_PROGRESS", s(x, "PROGRESS")));
        }
        m.put("monitering", mons);
        return m;
    }

    private Object activities(Req r) {
        Map<String, Object> p = find("projects", "id", r.p("PROJECT_ID"));
        List<Map<String, Object>> out = new ArrayList<>();
        // An unknown project gives an empty list and status false.
        if (p != null) for (Map<String, Object> a : activityList(p)) out.add(activity(p, a));
        return list(!out.isEmpty(), out.isEmpty() ? "No activities found" : "", "details", out);
    }

    private Object addMonitoring(Req r) {
        Map<String, Object> u = user(r.p("USER_ID"));
        if (u == null) return result(false, "Unknown user");
        Map<String, Object> p = find("projects", "id", r.p("PROJECT_ID"));
        // The activity is looked up by its PFD_ID inside the project, so a valid id from another
        // project is rejected.
        Map<String, Object> a = p == null ? null : find(activityList(p), "PFD_ID", r.p("PROJECT_ACTIVITY"));
        if (a == null) return result(false, "Unknown project activity");
        int progress;
        try {
            // The value must parse as an int after trimming. This matters because percentage()
            // later parses every stored PROGRESS without a guard.
            progress = Integer.parseInt(r.p("PROGRESS").trim());
        } catch (NumberFormatException e) {
            return result(false, "Progress must be a whole number");
        }
        Integer current = percentage(a);
        // Progress may not drop below the activity's current value. With a current value of 40, 35
        // is rejected as "between 40 and 100", while 40 and 100 are accepted. With no current
        // value, the range is 0 to 100.
        if (progress < 0 || progress > 100 || (current != null && progress < current)) {
            return result(false, "Progress must be between " + (current == null ? 0 : current) + " and 100");
        }
        // All parameters are stored, including PROJECT_ACTIVITY and PROGRESS, which percentage()
        // reads back.
        Map<String, Object> rec = new LinkedHashMap<>(r.params);
        rec.put("created_by_name", s(u, "name"));
        store("monitoring", rec);
        Map<String, Object> m = result(true, "Monitoring saved successfully");
        m.put("id", rec.get("id"));
        return m;
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> activityList(Map<String, Object> project) {
        return (List<Map<String, Object>>) project.get("activities");
    }

    // Activity row with its current progress: the highest of its start value and the PROGRESS posted for it.
    private Map<String, Object> activity(Map<String, Object> p, Map<String, Object> a) {
        // The data row is copied before the extra keys are added, so data.json's rows stay
        // unchanged.
        Map<String, Object> row = new LinkedHashMap<>(a);
        row.put("PFD_PROJECT_ID", s(p, "id"));
        row.put("PFD_PERCENTAGE", percentage(a));
        // Monitoring is offered only for approved projects whose activity does not have a closure
        // status of "accept".
        boolean open = "approved".equals(s(p, "status")) && !"accept".equals(a.get("PFD_CLOSURE_STATUS"));
        row.put("isAddMonitoring ", open); // the app reads the key with a trailing space
        return row;
    }

    private Integer percentage(Map<String, Object> a) {
        // The start value comes from data.json and may be absent. Stored monitoring posts for the
        // same PFD_ID can then raise it. For example, a start of 20 with posts of 35 and 50 gives
        // 50. No start and no posts gives null, which is sent as JSON null.
        Integer max = a.get("PFD_PERCENTAGE") == null ? null : ((Number) a.get("PFD_PERCENTAGE")).intValue();
        for (Map<String, Object> x : records("monitoring")) {
            if (!s(x, "PROJECT_ACTIVITY").equals(s(a, "PFD_ID"))) continue;
            // Only values that addMonitoring has already parsed are stored, so this parse sees
            // whole numbers.
            int v = Integer.parseInt(s(x, "PROGRESS").trim());
            if (max == null || v > max) max = v;
        }
        return max;
    }

    // ---- survey forms ----

    private Object formView(Req r) {
        // The form is looked up by id across all survey projects.
        Map<String, Object> f = form(r.p("formId"));
        // No "status" when the form is unknown: the app takes any status as a form to build.
        if (f == null) return Collections.singletonMap("message", "No form found for id " + r.p("formId"));
        Map<String, Object> m = result(true, "");
        m.put("title", s(f, "title"));
        List<Map<String, Object>> fields = new ArrayList<>();
        for (Object o : (List<?>) f.get("fields")) {
            @SuppressWarnings("unchecked") Map<String, Object> d = (Map<String, Object>) o;
            Map<String, Object> x = new LinkedHashMap<>();
            x.put("id", s(d, "id"));
            // The same id is sent under both "id" and "ID".
            x.put("ID", s(d, "id"));
            for (String k : new String[]{"label", "type", "required", "textBoxType", "maxlength", "minlength", "maxval", "minval", "value"}) {
                // Every listed key is sent as text, and missing ones become "".
                x.put(k, s(d, k));
            }
            // A missing or empty required flag is sent as "False".
            if (s(d, "required").isEmpty()) x.put("required", "False");
            List<Map<String, Object>> items = new ArrayList<>();
            // Each option becomes its own {"option": text} map; a field without options gets an
            // empty list.
            if (d.get("options") != null) for (Object opt : (List<?>) d.get("options")) items.add(record("option", String.valueOf(opt)));
            x.put("listItems", items);
            fields.add(x);
        }
        m.put("fields", fields);
        return m;
    }

    private Object submitForm(Req r) {
        Map<String, Object> res;
        // The parameter names are userID and formID, matched in any case by p.
        if (user(r.p("userID")) == null) {
            res = result(false, "Unknown user");
        } else if (form(r.p("formID")) == null) {
            res = result(false, "Unknown form");
        } else {
            Map<String, Object> rec = store("submission", new LinkedHashMap<>(r.params));
            res = result(true, "Form submitted");
            res.put("id", rec.get("id"));
        }
        // The status sits inside a "result" object here, not at the top level as in most replies.
        return Collections.singletonMap("result", res);
    }

    // An edited form: its answers come as one field each, under the id the app holds for it (formsaveID).
    private Object editForm(Req r) {
        Map<String, Object> res;
        if (user(r.p("userID")) == null) {
            res = result(false, "Unknown user");
        } else if (find("survey_projects", "id", r.p("projectID")) == null) {
            res = result(false, "Unknown project");
        } else {
            // Edits are kept as their own "edit" records. The submission they refer to is left as
            // it was.
            Map<String, Object> rec = store("edit", new LinkedHashMap<>(r.params));
            res = result(true, "Form updated");
            res.put("id", rec.get("id"));
        }
        return Collections.singletonMap("result", res);
    }

    // Base64 PNGs under image[0], image[1], ... for submission "id".
    private Object formImages(Req r) {
        String id = r.p("id");
        // Images may only be added to a submission that submitForm stored.
        if (find(records("submission"), "id", id) == null) return list(false, "Unknown submission " + id, "details", new ArrayList<>());
        int n = 0;
        // Indexes are read from 0 up to the first missing or empty one, so if image[0] and
        // image[2] are sent without image[1], only image[0] is kept.
        for (int i = 0; !r.p("image[" + i + "]").isEmpty(); i++, n++) {
            // The MIME decoder skips line breaks inside the base64 text.
            byte[] png = Base64.getMimeDecoder().decode(r.p("image[" + i + "]"));
            Map<String, Object> f = record("kind", "submission", "owner_id", id, "field", "image[" + i + "]",
                    "filename", "image" + i + ".png", "content_type", "image/png");
            // Size and bytes follow the shape of multipart file records, so files() returns both
            // kinds alike.
            f.put("size", png.length);
            f.put("bytes", png);
            store("file", f);
        }
        // The status is true even when no image was found, with n reported as 0.
        return list(true, n + " image(s) saved", "details", new ArrayList<>());
    }

    // Submissions of user_id for form "formname" (an id), created between start_date and end_date when given.
    private Object submissions(Req r) {
        String userId = r.p("user_id"), formId = r.p("formname"), from = r.p("start_date"), to = r.p("end_date");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> x : records("submission")) {
            // The first 10 characters of created_at are the yyyy-MM-dd day that store() wrote,
            // compared as text with the bounds.
            String day = s(x, "created_at").substring(0, 10);
            // formname carries a form id. When it is empty, every form of the user matches.
            if (!s(x, "userID").equals(userId) || (!formId.isEmpty() && !s(x, "formID").equals(formId))) continue;
            if ((!from.isEmpty() && day.compareTo(from) < 0) || (!to.isEmpty() && day.compareTo(to) > 0)) continue;
            Map<String, Object> f = form(s(x, "formID"));
            // Place names come from each level's table by the ids stored with the submission.
            // Unknown ids give "".
            out.add(record("FMD_ID", s(x, "id"), "form_id", s(x, "formID"), "FMD_USER_ID", s(x, "userID"),
                    "FMD_PROJECT_ID", s(x, "projectID"), "list_data", s(x, "data"),
                    "state_name", name("regions", s(x, "regionId")), "block_name", name("governorates", s(x, "governateId")),
                    "district_name", name("districts", s(x, "districtId")), "panchait_name", name("sub_districts", s(x, "subdistrictId")),
                    "village_name", name("villages", s(x, "villageId")), "form_name", f == null ? "" : s(f, "name"),
                    "user_name", s(user(userId), "name"), "form_created_date", s(x, "created_at"),
                    "delete_data", "", "edit_data", ""));
        }
        // The status is true even for an empty list.
        return list(true, out.size() + " record(s)", "details", out);
    }

    // Survey projects of the user's divisions (all when no user is sent).
    private List<Map<String, Object>> visibleSurveyProjects(Req r) {
        // Two spellings are tried in order. Without a known user, no project is filtered out.
        Map<String, Object> u = user(r.p("USER_ID", "UserID"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : table("survey_projects")) {
            List<?> divs = (List<?>) p.get("division_ids");
            // A project is hidden only when none of its division_ids appears in the user's
            // divisions.
            if (u != null && Collections.disjoint(divs, (List<?>) u.get("divisions"))) continue;
            out.add(p);
        }
        return out;
    }

    private Object surveyProjects(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : visibleSurveyProjects(r)) {
            out.add(record("id", s(p, "id"), "name", s(p, "name")));
        }
        return list(!out.isEmpty(), out.isEmpty() ? "No projects found" : "", "details", out);
    }

    // Forms of project ID, or of every project the user (UserID) sees.
    private Object surveyForms(Req r) {
        String projectId = r.p("ID");
        List<Map<String, Object>> out = new ArrayList<>();
        // With a project ID, every survey project is searched and user visibility is not applied.
        // Without one, only the user's visible projects are used.
        for (Map<String, Object> p : projectId.isEmpty() ? visibleSurveyProjects(r) : table("survey_projects")) {
            if (!projectId.isEmpty() && !s(p, "id").equals(projectId)) continue;
            for (Map<String, Object> f : formsOf(p)) {
                out.add(record("id", s(f, "id"), "name", s(f, "name"), "project_id", s(p, "id")));
            }
        }
        return list(!out.isEmpty(), out.isEmpty() ? "No forms found" : "", "details", out);
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> formsOf(Map<String, Object> surveyProject) {
        return (List<Map<String, Object>>) surveyProject.get("forms");
    }

    private Map<String, Object> form(String id) {
        for (Map<String, Object> p : table("survey_projects")) {
            // The first form with a matching id in any project wins.
            Map<String, Object> f = find(formsOf(p), "id", id);
            if (f != null) return f;
        }
        return null;
    }

    // ---- announcements ----

    private Object announcements(Req r) {
        String region = r.p("region_id");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : table("announcements")) {
            // The region must match exactly. A request without region_id matches only
            // announcements whose region_id is missing or empty.
            if (!s(a, "region_id").equals(region)) continue;
            Map<String, Object> row = new LinkedHashMap<>(a);
            row.put("region_name", name("regions", region));
            row.put("division_name", name("divisions", s(a, "division_id")));
            out.add(row);
        }
        return list(true, "", "details", out); // status true even when empty: the app then hides its badge
    }

    // ---- helpers ----

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> table(String name) {
        // A key missing from data.json gives null here. The loops over it then throw, which handle
        // reports as a 500.
        return (List<Map<String, Object>>) data.get(name);
    }

    private List<Map<String, Object>> records(String kind) {
        // A kind that was never posted gets an empty list, so it reads as empty rather than null.
        return stored.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    // Adds id (1, 2, ... per kind) and created_at to the record and keeps it.
    private Map<String, Object> store(String kind, Map<String, Object> rec) {
        List<Map<String, Object>> list = records(kind);
        // Records are never removed, so ids run 1, 2, 3 within each kind; the third incident gets
        // "3" whatever other kinds hold.
        rec.put("id", String.valueOf(list.size() + 1));
        // The time is the JVM's local time, in a layout whose first 10 characters are the day that
        // submissions() filters on.
        rec.put("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        list.add(rec);
        return rec;
    }

    private Map<String, Object> user(String id) {
        // An empty id returns null at once, so "no user sent" and "unknown user" look the same to
        // callers.
        return id.isEmpty() ? null : find("users", "id", id);
    }

    private Map<String, Object> find(String table, String key, String value) {
        return find(table(table), key, value);
    }

    private static Map<String, Object> find(List<Map<String, Object>> rows, String key, String value) {
        // Values are compared as text, so a numeric 5 in data.json matches the parameter "5". The
        // first matching row wins.
        for (Map<String, Object> row : rows) if (s(row, key).equals(value)) return row;
        return null;
    }

    private String name(String table, String id) {
        Map<String, Object> row = find(table, "id", id);
        return row == null ? "" : s(row, "name");
    }

    // Comma-joined ids -> comma-joined titles of a MOD_ID/MOD_DISP_TITLE table.
    private String titles(String table, String ids) {
        List<String> out = new ArrayList<>();
        // An empty ids string splits into one empty id and gives "". Ids are trimmed, so "2, 5"
        // looks up 2 and 5, and unknown ids are dropped.
        for (String id : ids.split(",")) {
            Map<String, Object> row = find(table, "MOD_ID", id.trim());
            if (row != null) out.add(s(row, "MOD_DISP_TITLE"));
        }
        return String.join(",", out);
    }

    private static String s(Map<String, Object> m, String key) {
        // A null map or a missing key gives "", which lets callers pass the result of a lookup
        // that may have failed.
        Object v = m == null ? null : m.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    private static Map<String, Object> record(String... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        // Arguments alternate key, value. An odd count throws ArrayIndexOutOfBoundsException on
        // the last key.
        for (int i = 0; i < keyValues.length; i += 2) m.put(keyValues[i], keyValues[i + 1]);
        return m;
    }

    private static Map<String, Object> result(boolean status, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("message", message);
        return m;
    }

    private static Map<String, Object> list(boolean status, String message, String key, List<?> items) {
        // The list goes under the caller's key, after status and message.
        Map<String, Object> m = result(status, message);
        m.put(key, items);
        return m;
    }

    // ---- request parsing ----

    /** One request: route (path after /webservice/, lower case), parameters from query and body, file parts. */
    private static final class Req {
        /**
         * The route is null when the path has no "/webservice/".
         */
        final String route;
        /**
         * The first value for a name wins. The query is read before the body, so a query value
         * beats a body value of the same name.
         */
        final Map<String, String> params = new LinkedHashMap<>();
        final List<Map<String, Object>> files = new ArrayList<>();
        private final HttpExchange ex;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            // The raw path is lower-cased, so "/x/WebService/Division/UserDivision/" gives
            // "division/userdivision" once trailing slashes are cut. Percent escapes in it are not
            // decoded.
            String path = ex.getRequestURI().getRawPath().toLowerCase(Locale.ROOT);
            int i = path.indexOf("/webservice/");
            String route = i < 0 ? null : path.substring(i + "/webservice/".length());
            while (route != null && route.endsWith("/")) route = route.substring(0, route.length() - 1);
            this.route = route;
            form(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            // A missing header becomes the text "null" here, so the type checks below fail without
            // throwing.
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase(Locale.ROOT);
            // With no body, only the query parameters are used.
            if (body.length == 0) return;
            if (type.startsWith("multipart/")) {
                multipart(body, ex.getRequestHeaders().getFirst("Content-Type"));
            } else if (type.contains("json") || body[0] == '{') {
                Map<?, ?> json = JSON.readValue(body, Map.class);
                for (Map.Entry<?, ?> e : json.entrySet()) {
                    Object v = e.getValue();
                    // Nested objects and arrays are kept as JSON text, and null becomes "", so
                    // every parameter is a string.
                    String text = v == null ? "" : v instanceof Map || v instanceof List ? JSON.writeValueAsString(v) : String.valueOf(v);
                    params.putIfAbsent(String.valueOf(e.getKey()), text);
                }
            } else {
                // Anything else is parsed as a URL-encoded form.
                form(new String(body, StandardCharsets.UTF_8));
            }
        }

        /** First non-empty value among the names: parameters (exact, then any case), then HTTP headers. */
        String p(String... names) {
            for (String n : names) {
                String v = params.get(n);
                // When no exact name matches, all parameters are scanned ignoring case; if several
                // differ only by case, the last one wins.
                if (v == null) for (Map.Entry<String, String> e : params.entrySet()) if (e.getKey().equalsIgnoreCase(n)) v = e.getValue();
                // Headers are the last source, so a value such as USER_ID may also arrive as a
                // header.
                if (v == null) v = ex.getRequestHeaders().getFirst(n);
                // An empty value does not count, and the next name is tried.
                if (v != null && !v.isEmpty()) return v;
            }
            return "";
        }

        // a=1&b=2; a bare "key" counts as an empty value. The app sends some GET values unencoded.
        private void form(String text) {
            if (text == null || text.isEmpty()) return;
            for (String pair : text.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                // URLDecoder also turns '+' into a space.
                String k = decode(eq < 0 ? pair : pair.substring(0, eq));
                params.putIfAbsent(k, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }

        private static String decode(String s) {
            try {
                // A malformed escape such as "%zz" throws, and the text is kept undecoded.
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        // Text parts become parameters; parts with a file name (or a non-text type) become files.
        private void multipart(byte[] body, String contentType) {
            // The boundary may be quoted or bare. Without one, the body yields nothing.
            Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
            if (!bm.find()) return;
            // ISO-8859-1 maps each char to one byte, so the delimiter can be matched directly
            // against the raw body.
            byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                // "--" right after a delimiter marks the last one, and parsing stops.
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                // This skips the CRLF that follows the delimiter.
                start += 2;
                int next = indexOf(body, delim, start);
                if (next < 0) break;
                // Headers end at the first blank line. A part whose blank line falls after the
                // next delimiter is skipped.
                int headerEnd = indexOf(body, blank, start);
                if (headerEnd >= 0 && headerEnd < next) {
                    String headers = new String(body, start, headerEnd - start, StandardCharsets.ISO_8859_1);
                    // The content stops before the CRLF that precedes the next delimiter. The max
                    // keeps the range from going negative when a part is shorter than that.
                    byte[] content = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
                    // The name must start the header text or follow ';' or whitespace, so the
                    // name="..." inside filename="..." is not taken for it.
                    String name = attr(headers, "(?:^|[;\\s])name=\"([^\"]*)\"");
                    String filename = attr(headers, "[;\\s]filename=\"([^\"]*)\"");
                    String type = attr(headers, "(?im)^content-type:\\s*([^\\r\\n]+)");
                    // A part with a file name, or with a declared type other than text/plain, is a
                    // file. Other named parts become parameters, and parts without a name are
                    // dropped.
                    if (filename != null || (type != null && !type.toLowerCase(Locale.ROOT).startsWith("text/plain"))) {
                        Map<String, Object> f = new LinkedHashMap<>();
                        f.put("field", name);
                        f.put("filename", filename == null ? "" : filename);
                        f.put("content_type", type == null ? "" : type.trim());
                        f.put("size", content.length);
                        f.put("bytes", content);
                        files.add(f);
                    } else if (name != null) {
                        params.putIfAbsent(name, new String(content, StandardCharsets.UTF_8));
                    }
                }
                pos = next;
            }
        }

        private static String attr(String headers, String regex) {
            Matcher m = Pattern.compile(regex).matcher(headers);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            // This is a plain byte-by-byte search starting at from. It gives -1 when the pattern
            // is not found or is longer than the data left.
            outer:
            for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
                return i;
            }
            return -1;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Reading stops when read returns -1 at the end of the stream.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}
