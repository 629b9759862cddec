/*
 * Part of the stand-in for the app's own server (see StandInServer): every path of interfaces.ApiInterface, working
 * on the accounts, customers, bookings, SMS rows, patterns, bulk messages and tickets it keeps in memory. Reply keys
 * follow what the app's callers parse.
 */
package server;

import saman.zamani.persiandate.PersianDate;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static server.RefData.date;
import static server.RefData.frTime;
import static server.RefData.hhmm;
import static server.RefData.minutes;
import static server.RefData.monthName;
import static server.RefData.stamp;
import static server.RefData.time;

final class Api {

    static final int WORK_START = 8 * 60, WORK_END = 22 * 60;
    /** Price (toman) of one SMS part sent on the system line; the owner's own line costs the server nothing. */
    static final int PART_PRICE = 150;
    static final int FREE_SMS_QUOTA = 50;
    static final String SYSTEM_NUMBER = "3000505050";
    private static final Set<String> STATUS_PATHS =
            Set.of("custo_vn", "custo_rn", "rn", "custocreate", "custo_lgt", "custo_buysub", "ccpch");

    static final class Customer {
        int id;
        String name = "", lastName = "", phone = "", description = "", job = "", workPlace = "", reagentName = "",
                reagentPhone = "";
        int sex, level, birthYear, birthMonth, birthDay;
        long created;
    }

    static final class Booking {
        int id, memberId, y, m, d, start, finish, sendSms, sendOption;
        Customer customer;
        String service = "", note = "", customerNote = "";
        long price, paid, created;
        SmsRow sms;
    }

    static final class SmsRow {
        int id, founderId, memberId, serviceId, customerId, situation, sendStatus, deliverStatus, deleted;
        String name = "", lastName = "", phone = "", text = "", sendNumber = "";
        long sendAt, sentAt, created, updated;
    }

    static final class Pattern {
        int id, memberId, parts;
        String text;
        long created;
    }

    static final class Bulk {
        int id, parts, line, users;
        String text, modeName, kind;
        List<String> recipients;
        long sendAt, cost, created;
    }

    static final class Ticket {
        int id;
        String text;
        long created;
    }

    static final class Page {
        final byte[] body;
        final String type;

        Page(byte[] body, String type) {
            this.body = body;
            this.type = type;
        }
    }

    private final StandInServer server;
    private final RefData ref = new RefData();
    private final SecureRandom random = new SecureRandom();
    final Map<String, StandInServer.Account> accounts = new HashMap<>();
    private final Set<String> installKeys = new LinkedHashSet<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, StandInServer.Account> sessions = new HashMap<>();
    private final Map<Integer, String> invoices = new HashMap<>();
    private int seq = 1000;

    Api(StandInServer server) {
        this.server = server;
    }

    static LinkedHashMap<String, Object> m(Object... kv) {
        LinkedHashMap<String, Object> map = StandInServer.newMap();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    private static Map<String, Object> fail(String message) {
        return m("ok", false, "message", message);
    }

    private static Map<String, Object> done(String message) {
        return m("ok", true, "message", message);
    }

    private int next() {
        return ++seq;
    }

    private static String s(Map<String, String> f, String key) {
        String v = f.get(key);
        return v == null ? "" : v.trim();
    }

    /** MainActivity sends "false" for a field left empty. */
    private static String given(String v) {
        return "false".equals(v) ? "" : v;
    }

    private static int i(Map<String, String> f, String key) {
        try {
            return Integer.parseInt(s(f, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Latin digits only ("۱۲۳" → "123", other characters dropped). */
    private static String digits(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c >= '0' && c <= '9') sb.append(c);
            else if (c >= '\u06F0' && c <= '\u06F9') sb.append((char) ('0' + c - '\u06F0'));
            else if (c >= '\u0660' && c <= '\u0669') sb.append((char) ('0' + c - '\u0660'));
        }
        return sb.toString();
    }

    /** A phone in the form 09xxxxxxxxx (from +98..., 98..., 9...), or its digits when it is no mobile number. */
    static String phone(String s) {
        String d = digits(s == null ? "" : s);
        if (d.startsWith("0098")) d = "0" + d.substring(4);
        else if (d.startsWith("98") && d.length() == 12) d = "0" + d.substring(2);
        else if (d.startsWith("9") && d.length() == 10) d = "0" + d;
        return d;
    }

    static boolean mobile(String p) {
        return p.matches("09\\d{9}");
    }

    private static long amount(String s) {
        String d = digits(s);
        return d.isEmpty() ? 0 : Long.parseLong(d.length() > 15 ? d.substring(0, 15) : d);
    }

    private static String money(long toman) {
        return String.format("%,d", toman) + " تومان";
    }

    private static int[] today() {
        PersianDate p = new PersianDate();
        return new int[]{p.getShYear(), p.getShMonth(), p.getShDay()};
    }

    private static int compare(int[] a, int[] b) {
        for (int k = 0; k < 3; k++) if (a[k] != b[k]) return Integer.compare(a[k], b[k]);
        return 0;
    }

    // ================================================================ dispatch

    Map<String, Object> handle(String path, Map<String, String> h, Map<String, String> f) {
        Map<String, Object> r;
        switch (path) {
            case "custo_in": r = install(); break;
            case "custo_ln": r = sendCode(h, f); break;
            case "custo_vn": r = verify(h, f); break;
            case "grdn": r = m("ok", true, "rt", ref.texts.get("rules.title"), "rc", ref.texts.get("rules.content"),
                    "rbt", ref.texts.get("rules.button")); break;
            default:
                StandInServer.Account a = sessions.get(h.get("rnek"));
                r = a == null ? m("ok", false, "status", 403, "message", "نشست شما معتبر نیست، دوباره وارد شوید")
                        : business(path, h.get("rnek"), a, f);
        }
        boolean ok = Boolean.TRUE.equals(r.get("ok"));
        if (STATUS_PATHS.contains(path)) r.putIfAbsent("status", ok ? 200 : 400);
        if (path.equals("custo_abm")) r.putIfAbsent("single", false);
        if (path.equals("custo_chc")) r.putIfAbsent("isSaved", false);
        return r;
    }

    private Map<String, Object> business(String path, String token, StandInServer.Account a, Map<String, String> f) {
        StandInServer.Account o = a.owner();
        switch (path) {
            // account
            case "custo_rn": return register(a, s(f, "un"), s(f, "uln"), s(f, "ubn"), s(f, "ujn"), s(f, "pr"), s(f, "ct"),
                    s(f, "add"), null, null);
            case "rn": return register(a, s(f, "un"), s(f, "uln"), s(f, "ubn"), s(f, "ujn"), s(f, "up"), s(f, "uc"),
                    s(f, "uadd"), s(f, "ult"), s(f, "ulg"));
            case "custo_gud": return m("ok", true, "data", m("brand", o.brand, "job", o.job, "name", a.name,
                    "last_name", a.lastName, "user_phone", a.phone, "user_birthday", a.birthday, "province", o.province,
                    "city", o.city, "address", o.address, "latitude", o.latitude, "longitude", o.longitude));
            case "custo_gloc": return locations(s(f, "pr"));
            case "custo_gtd": return todayData(a);
            case "custo_gr": return m("ok", true, "rt", ref.texts.get("rules.title"), "rc", ref.texts.get("rules.content"),
                    "rbt", ref.texts.get("rules.button"));
            case "custo_gau": return m("ok", true, "title", ref.texts.get("about.title"),
                    "content", ref.texts.get("about.content"));
            case "ccpch": return addStaff(a, s(f, "up"));
            case "custo_lgt": sessions.remove(token); return done("از حساب خارج شدید");
            case "custo_sub": return plans();
            case "custo_buysub": return buy(a, i(f, "si"), s(f, "st"));
            // customers
            case "custogc": return customerList(o);
            case "custo_gc": case "custo_gcn": return search(o, i(f, "schi"), s(f, "scht"));
            case "custo_chc": return checkCustomer(o, s(f, "phone"), f.get("name"));
            case "custocreate": return createCustomer(o, given(s(f, "nm")), given(s(f, "lnm")), s(f, "up"),
                    given(s(f, "des")));
            case "custo_ac": return addCustomer(a, f);
            case "custo_gcd": return customerDetail(o, s(f, "ci"));
            case "custo_ec": return editCustomer(o, f);
            case "custo_dc": return deleteCustomer(o, s(f, "ci"));
            case "custo_gcdd": return customerData(o, s(f, "ci"), i(f, "cddk"));
            // calendar and bookings
            case "custo_gd": return month(s(f, "year"), s(f, "month"));
            case "custo_gss": case "custo_gs": return day(o, s(f, "dt"));
            case "custo_as": return addBooking(a, f);
            case "custo_us": return updateBooking(o, f);
            case "custo_ds": return deleteBooking(o, s(f, "si"));
            case "custo_gsd": return statistics(o);
            // SMS
            case "custo_gam": return m("ok", true, "data", liveSms(o));
            case "custo_dm": return deleteSms(o, s(f, "mi"));
            case "custo_umd": return markSent(o, s(f, "mi"));
            case "custo_umfd": return updateSms(o, f);
            case "custo_abm": return addMessage(a, f);
            case "custo_gbm": return bulks(o, false);
            case "custo_gbmss": return bulks(o, true);
            case "custo_gbmdd": return estimate(o, s(f, "bss"), i(f, "tc"), s(f, "sn"), i(f, "nor"));
            case "custo_gptrn": return patterns(o);
            case "custo_crptrn": return createPattern(a, s(f, "text"), i(f, "tc"));
            case "custo_erptrn": return editPattern(o, s(f, "pi"), s(f, "text"), i(f, "tc"));
            case "custo_drptrn": return deletePattern(o, s(f, "pi"));
            // wallet and support
            case "custo_gmd": return wallet(o);
            case "custo_gtk": return kinds();
            case "custo_gtdt": return transactionsOfKind(o, s(f, "ki"));
            case "custo_sprt": return support(o, s(f, "text"));
            case "custo_gspm": return tickets(o);
            case "custo_gsm": return systemMessages();
            default: return m("ok", false, "status", 404, "message", "مسیر ناشناخته: " + path);
        }
    }

    // ================================================================ sign-in

    private Map<String, Object> install() {
        String key = UUID.randomUUID().toString().replace("-", "");
        installKeys.add(key);
        return m("ok", true, "nek", key);
    }

    private Map<String, Object> sendCode(Map<String, String> h, Map<String, String> f) {
        boolean founderTab = "true".equals(h.get("isf"));
        String p = phone(s(f, "pnv"));
        if (!mobile(p)) return fail("شماره همراه معتبر نیست");
        StandInServer.Account a = accounts.get(p);
        if (founderTab) {
            if (a != null && a.founder != null) return fail("این شماره به عنوان پرسنل ثبت شده است؛ از بخش پرسنل وارد شوید");
            if (a == null) accounts.put(p, new StandInServer.Account(next(), p, null));
        } else if (a == null || a.founder == null) {
            return fail("این شماره به عنوان پرسنل ثبت نشده است");
        }
        String code = String.valueOf(1000 + random.nextInt(9000));
        codes.put(p, code);
        server.print("code " + p + " " + code);
        return m("ok", true, "message", "کد تایید ارسال شد", "data", "");
    }

    private Map<String, Object> verify(Map<String, String> h, Map<String, String> f) {
        String p = phone(s(f, "pnv"));
        StandInServer.Account a = accounts.get(p);
        String code = codes.get(p);
        if (a == null || code == null) return fail("ابتدا کد تایید را درخواست کنید");
        if (("true".equals(h.get("isf"))) != (a.founder == null)) return fail("نوع حساب با این شماره نمی خواند");
        if (!code.equals(digits(s(f, "vvc")))) return fail("کد تایید اشتباه است");
        codes.remove(p);
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, a);
        return m("ok", true, "status", 200, "message", "خوش آمدید", "tokenValue", token,
                "firstTime", a.founder == null && !a.registered);
    }

    // ================================================================ account

    private Map<String, Object> register(StandInServer.Account a, String name, String lastName, String brand, String job,
                                         String province, String city, String address, String lat, String lon) {
        if (name.isEmpty() || lastName.isEmpty()) return fail("نام و نام خانوادگی را وارد کنید");
        if (a.founder == null && brand.isEmpty()) return fail("نام برند را وارد کنید");
        a.name = name;
        a.lastName = lastName;
        if (a.founder == null) {
            a.brand = brand;
            a.job = job;
            a.province = province;
            a.city = city;
            a.address = address;
            if (lat != null) a.latitude = lat;
            if (lon != null) a.longitude = lon;
        }
        a.registered = true;
        return done("اطلاعات شما ثبت شد");
    }

    private Map<String, Object> locations(String pr) {
        List<Object> data = new ArrayList<>();
        if (pr.equals("0")) {
            for (String[] p : ref.provinces) data.add(m("id", p[0], "name", p[1], "name_en", p[2], "latitude", p[3],
                    "longitude", p[4]));
            return m("ok", true, "data", data);
        }
        for (String[] c : ref.cities) {
            if (c[1].equals(pr)) data.add(m("id", c[0], "province", c[1], "name", c[2], "name_en", c[3], "latitude", c[4],
                    "longitude", c[5]));
        }
        return data.isEmpty() ? fail("استان یافت نشد") : m("ok", true, "data", data);
    }

    private Map<String, Object> todayData(StandInServer.Account a) {
        StandInServer.Account o = a.owner();
        int[] t = today();
        int used = smsUsed(o);
        return m("ok", true,
                "data", m("date", date(t[0], t[1], t[2]), "year", String.valueOf(t[0]), "month", String.valueOf(t[1]),
                        "monthName", monthName(t[1]), "day", String.valueOf(t[2])),
                "fwd", m("canUsed", o.paid, "userName", a.name, "userLastName", a.lastName, "brand", o.brand,
                        "total", String.valueOf(FREE_SMS_QUOTA), "used", String.valueOf(used),
                        "remain", String.valueOf(Math.max(0, FREE_SMS_QUOTA - used)), "registered", o.registered),
                "permission", m("text", ref.texts.get("permission.text"), "btn1", ref.texts.get("permission.button")));
    }

    /** SMS parts the server itself sends (system line) for this business. */
    private static int smsUsed(StandInServer.Account o) {
        int used = 0;
        for (SmsRow r : o.sms) if (r.deleted == 0 && r.situation == 1) used++;
        for (Bulk b : o.bulks) if (b.line == 1) used += b.users * b.parts;
        return used;
    }

    private Map<String, Object> addStaff(StandInServer.Account a, String up) {
        if (a.founder != null) return fail("فقط مدیر می تواند پرسنل اضافه کند");
        String p = phone(up);
        if (!mobile(p)) return fail("شماره همراه معتبر نیست");
        if (accounts.containsKey(p)) return fail("این شماره قبلا ثبت شده است");
        accounts.put(p, new StandInServer.Account(next(), p, a));
        return done("پرسنل افزوده شد");
    }

    // ================================================================ billing

    private Map<String, Object> plans() {
        List<Object> data = new ArrayList<>();
        for (String[] p : ref.plans) {
            long monthly = Long.parseLong(p[8]), yearly = Long.parseLong(p[9]);
            Map<String, Object> plan = m("id", Integer.parseInt(p[0]), "name", p[1], "description", p[2],
                    "status", Integer.parseInt(p[3]), "can_select", Boolean.parseBoolean(p[4]),
                    "popular", Boolean.parseBoolean(p[5]));
            if (!p[6].isEmpty()) plan.put("badge", p[6]);
            plan.put("features", List.of((Object[]) p[7].split(";")));
            plan.put("price_monthly", String.format("%,d", monthly / 10));
            plan.put("price_yearly", String.format("%,d", yearly / 12 / 10));
            plan.put("price_monthly_rial", monthly);
            plan.put("price_yearly_rial", yearly);
            data.add(plan);
        }
        return m("ok", true, "data", data);
    }

    private Map<String, Object> buy(StandInServer.Account a, int planId, String period) {
        String[] plan = null;
        for (String[] p : ref.plans) if (Integer.parseInt(p[0]) == planId) plan = p;
        if (plan == null || !plan[3].equals("1") || !Boolean.parseBoolean(plan[4])) return fail("این طرح قابل خرید نیست");
        if (!period.equals("monthly") && !period.equals("yearly")) return fail("دوره اشتراک نامعتبر است");
        int invoice = next();
        long rial = Long.parseLong(period.equals("monthly") ? plan[8] : plan[9]);
        invoices.put(invoice, a.phone + " " + planId + " " + period + " " + rial);
        return m("ok", true, "status", 200, "message", "انتقال به درگاه پرداخت",
                "data", server.baseUrl() + "pay?invoice=" + invoice + "&amount=" + rial);
    }

    /** GET pages: the payment page (always fails), its result page, and the system message icons. */
    Page page(String path, Map<String, String> q) {
        String html = null;
        if (path.equals("pay")) {
            String invoice = digits(s(q, "invoice"));
            if (invoice.isEmpty() || !invoices.containsKey(Integer.valueOf(invoice))) {
                html = "<p>فاکتور یافت نشد</p>";
            } else {
                server.print("payment " + invoice + " failed");
                String result = server.baseUrl() + "pay/result?status=NOK&refId=" + invoice;
                html = "<meta http-equiv=\"refresh\" content=\"1;url=" + result + "\"><p>پرداخت ناموفق بود</p>"
                        + "<script>location.replace('" + result + "');</script>";
            }
        } else if (path.equals("pay/result")) {
            html = "<p>پرداخت ناموفق بود. کد پیگیری: " + digits(s(q, "refId")) + "</p>";
        } else if (path.matches("icon/\\d+\\.png")) {
            String id = path.substring(5, path.length() - 4);
            for (String[] sm : ref.systemMessages) if (sm[0].equals(id)) return new Page(png(sm[3]), "image/png");
        }
        if (html == null) return new Page(new byte[0], "text/plain");
        String doc = "<!DOCTYPE html><html dir=\"rtl\"><head><meta charset=\"utf-8\"></head><body>" + html + "</body></html>";
        return new Page(doc.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    private static byte[] png(String colour) {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.decode(colour).getRGB();
        for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    // ================================================================ customers

    private static Customer customer(StandInServer.Account o, String id) {
        for (Customer c : o.customers) if (String.valueOf(c.id).equals(id.trim())) return c;
        return null;
    }

    private static Customer byPhone(StandInServer.Account o, String p) {
        for (Customer c : o.customers) if (c.phone.equals(p)) return c;
        return null;
    }

    private Customer newCustomer(StandInServer.Account o, String name, String lastName, String p) {
        Customer c = new Customer();
        c.id = next();
        c.name = name;
        c.lastName = lastName;
        c.phone = p;
        c.created = System.currentTimeMillis();
        o.customers.add(c);
        return c;
    }

    private Map<String, Object> customerList(StandInServer.Account o) {
        List<Object> data = new ArrayList<>();
        for (Customer c : o.customers) data.add(m("id", String.valueOf(c.id), "name", c.name, "last_name", c.lastName,
                "phone_number", c.phone, "description", c.description.isEmpty() ? "false" : c.description));
        return m("ok", true, "data", data);
    }

    private Map<String, Object> search(StandInServer.Account o, int kind, String query) {
        if (query.length() < 2) return fail("حداقل دو حرف بنویسید");
        if (kind < 1 || kind > 3) return fail("نوع جستجو نامعتبر است");
        String q = kind == 3 ? digits(query) : query;
        List<Object> data = new ArrayList<>();
        for (Customer c : o.customers) {
            String field = kind == 1 ? c.name : kind == 2 ? c.lastName : c.phone;
            if (!q.isEmpty() && field.contains(q)) data.add(m("id", String.valueOf(c.id), "name", c.name,
                    "last_name", c.lastName, "phone_number", c.phone));
        }
        return m("ok", true, "data", data);
    }

    private Map<String, Object> checkCustomer(StandInServer.Account o, String phoneField, String name) {
        String p = phone(phoneField);
        if (p.length() < 8) return fail("شماره تلفن معتبر نیست");
        Customer c = byPhone(o, p);
        if (c == null && name != null && !name.isBlank()) {
            if (!mobile(p)) return fail("شماره همراه معتبر نیست");
            String n = name.trim();
            int sp = n.indexOf(' ');
            c = newCustomer(o, sp < 0 ? n : n.substring(0, sp), sp < 0 ? "" : n.substring(sp + 1).trim(), p);
        }
        if (c == null) return m("ok", true, "isSaved", false);
        return m("ok", true, "isSaved", true, "customer", m("id", String.valueOf(c.id), "name", c.name,
                "lastname", c.lastName));
    }

    private Map<String, Object> createCustomer(StandInServer.Account o, String name, String lastName, String up,
                                               String description) {
        String p = phone(up);
        if (name.isEmpty() || lastName.isEmpty()) return fail("نام و نام خانوادگی را وارد کنید");
        if (!mobile(p)) return fail("شماره همراه معتبر نیست");
        if (byPhone(o, p) != null) return fail("مشتری با این شماره قبلا ثبت شده است");
        newCustomer(o, name, lastName, p).description = description;
        return done("مشتری ثبت شد");
    }

    private Map<String, Object> addCustomer(StandInServer.Account a, Map<String, String> f) {
        StandInServer.Account o = a.owner();
        Map<String, Object> r = createCustomer(o, s(f, "name"), s(f, "last_name"), s(f, "phone_number"), "");
        if (!Boolean.TRUE.equals(r.get("ok"))) return r;
        Customer c = o.customers.get(o.customers.size() - 1);
        applyCustomerFields(c, f);
        String text = s(f, "s_text");
        if (i(f, "s_m_s") == 1 && !text.isEmpty() && !text.equals("false")) {
            SmsRow row = newSms(a, c, c.phone, text, i(f, "s_line"), System.currentTimeMillis(), 0);
            r.put("sms", sms(row));
        }
        return r;
    }

    private static void applyCustomerFields(Customer c, Map<String, String> f) {
        c.sex = i(f, "sex") == 0 ? 0 : 1;
        c.level = i(f, "customer_level") == 1 ? 1 : 0;
        int y = i(f, "year"), mo = RefData.monthNumber(s(f, "month")), d = i(f, "day");
        if (RefData.validDate(y, mo, d)) {
            c.birthYear = y;
            c.birthMonth = mo;
            c.birthDay = d;
        }
        c.job = s(f, "job").equals("false") ? "" : s(f, "job");
        c.workPlace = s(f, "work_space").equals("false") ? "" : s(f, "work_space");
        c.reagentName = s(f, "reagent_name").equals("false") ? "" : s(f, "reagent_name");
        c.reagentPhone = s(f, "reagent_phone").equals("false") ? "" : s(f, "reagent_phone");
    }

    private Map<String, Object> editCustomer(StandInServer.Account o, Map<String, String> f) {
        Customer c = customer(o, s(f, "ci"));
        if (c == null) return fail("مشتری یافت نشد");
        String p = phone(s(f, "phone_number"));
        if (s(f, "name").isEmpty()) return fail("نام را وارد کنید");
        if (!mobile(p)) return fail("شماره همراه معتبر نیست");
        Customer other = byPhone(o, p);
        if (other != null && other != c) return fail("مشتری دیگری با این شماره ثبت شده است");
        c.name = s(f, "name");
        c.lastName = s(f, "last_name");
        c.phone = p;
        applyCustomerFields(c, f);
        for (SmsRow r : o.sms) {
            if (r.customerId == c.id) {
                r.name = c.name;
                r.lastName = c.lastName;
                r.phone = c.phone;
            }
        }
        return done("اطلاعات مشتری ویرایش شد");
    }

    private Map<String, Object> deleteCustomer(StandInServer.Account o, String ci) {
        Customer c = customer(o, ci);
        if (c == null) return fail("مشتری یافت نشد");
        o.customers.remove(c);
        o.bookings.removeIf(b -> b.customer == c);
        long now = System.currentTimeMillis();
        for (SmsRow r : o.sms) {
            if (r.customerId == c.id && r.deleted == 0) {
                r.deleted = 1;
                r.updated = now;
            }
        }
        return done("مشتری حذف شد");
    }

    private static List<Booking> bookingsOf(StandInServer.Account o, Customer c) {
        List<Booking> list = new ArrayList<>();
        for (Booking b : o.bookings) if (b.customer == c) list.add(b);
        list.sort(Comparator.comparingLong((Booking b) -> RefData.millis(b.y, b.m, b.d, b.start)).reversed());
        return list;
    }

    /** A customer's transactions, drawn from the bookings: kind 1 = payment, kind 2 = cost of a service. */
    private List<Object> transactions(List<Booking> bookings, String onlyKind) {
        List<Object> list = new ArrayList<>();
        for (Booking b : bookings) {
            String when = date(b.y, b.m, b.d);
            if (b.paid > 0 && (onlyKind == null || onlyKind.equals("1")))
                list.add(m("id", b.id + "-1", "kind", "1", "kindname", kindName("1"), "amount", String.valueOf(b.paid),
                        "create_time_fr", when, "customer_id", String.valueOf(b.customer.id)));
            if (b.price > 0 && (onlyKind == null || onlyKind.equals("2")))
                list.add(m("id", b.id + "-2", "kind", "2", "kindname", kindName("2"), "amount", String.valueOf(b.price),
                        "create_time_fr", when, "customer_id", String.valueOf(b.customer.id)));
        }
        return list;
    }

    private String kindName(String id) {
        for (String[] k : ref.transactionKinds) if (k[0].equals(id)) return k[1];
        return "";
    }

    private static List<Object> calendarItems(List<Booking> bookings) {
        List<Object> list = new ArrayList<>();
        for (Booking b : bookings) list.add(m("id", String.valueOf(b.id), "service_name", b.service,
                "date", date(b.y, b.m, b.d), "year", String.valueOf(b.y), "month", monthName(b.m),
                "day", String.valueOf(b.d), "start_time", hhmm(b.start), "finish_time", hhmm(b.finish)));
        return list;
    }

    private static List<Object> messageItems(StandInServer.Account o, Customer c) {
        List<Object> list = new ArrayList<>();
        for (SmsRow r : o.sms) {
            if (r.customerId == c.id && r.deleted == 0) list.add(m("id", String.valueOf(r.id), "text", r.text,
                    "send_date", date(r.sendAt), "send_time", time(r.sendAt), "send_status", r.sendStatus,
                    "deliver_status", r.deliverStatus));
        }
        return list;
    }

    private static List<Object> firstFew(List<Object> list) {
        return new ArrayList<>(list.subList(0, Math.min(3, list.size())));
    }

    private Map<String, Object> customerDetail(StandInServer.Account o, String ci) {
        Customer c = customer(o, ci);
        if (c == null) return fail("مشتری یافت نشد");
        List<Booking> bs = bookingsOf(o, c);
        long all = 0, paid = 0;
        int visits = 0;
        int[] t = today();
        Booking last = null;
        for (Booking b : bs) {
            all += b.price;
            paid += b.paid;
            if (compare(new int[]{b.y, b.m, b.d}, t) <= 0) {
                visits++;
                if (last == null) last = b;
            }
        }
        long balance = paid - all;
        String daysAgo = "بدون مراجعه";
        if (last != null) {
            long days = Math.round((RefData.millis(t[0], t[1], t[2], 0) - RefData.millis(last.y, last.m, last.d, 0))
                    / 86_400_000.0);
            daysAgo = days == 0 ? "امروز" : days + " روز پیش";
        }
        Map<String, Object> data = m("name", c.name, "last_name", c.lastName, "phone_number", c.phone, "sex", c.sex,
                "year", c.birthYear == 0 ? "" : String.valueOf(c.birthYear),
                "monthStr", c.birthMonth == 0 ? "" : monthName(c.birthMonth),
                "month", c.birthMonth == 0 ? "" : String.valueOf(c.birthMonth),
                "day", c.birthDay == 0 ? "" : String.valueOf(c.birthDay), "job", c.job, "work_place", c.workPlace,
                "reagent_name", c.reagentName, "reagent_phone", c.reagentPhone, "level", c.level);
        Map<String, Object> acc = m("all_price", String.valueOf(all), "paid_price", String.valueOf(paid),
                "mandeName", balance < 0 ? "بدهکار" : balance > 0 ? "بستانکار" : "تسویه",
                "mande", String.valueOf(Math.abs(balance)), "daysago", daysAgo, "visits", String.valueOf(visits),
                "transactions", firstFew(transactions(bs, null)), "serviceCalendar", firstFew(calendarItems(bs)),
                "messages", firstFew(messageItems(o, c)));
        return m("ok", true, "data", data, "acc", acc);
    }

    private Map<String, Object> customerData(StandInServer.Account o, String ci, int kind) {
        Customer c = customer(o, ci);
        if (c == null) return fail("مشتری یافت نشد");
        List<Booking> bs = bookingsOf(o, c);
        List<Object> data = kind == 2 ? calendarItems(bs) : kind == 3 ? messageItems(o, c) : transactions(bs, null);
        return m("ok", true, "data", data);
    }

    // ================================================================ calendar and bookings

    private Map<String, Object> month(String yearField, String monthField) {
        int[] t = today();
        int y = yearField.isEmpty() ? t[0] : (int) amount(yearField);
        int mo = RefData.monthNumber(monthField);
        if (mo == 0 || !RefData.validDate(y, mo, 1)) return fail("ماه یا سال نامعتبر است");
        List<Object> days = new ArrayList<>();
        for (int d = 1; d <= PersianDate.getMonthLength(y, mo); d++) {
            int dow = PersianDate.fromJalali(y, mo, d).getDayOfWeek();
            String holiday = ref.holiday(mo, d);
            if (holiday == null && dow == 6) holiday = "جمعه";
            days.add(m("id", String.format("%d%02d%02d", y, mo, d), "year", String.valueOf(y), "month", String.valueOf(mo),
                    "day", String.valueOf(d), "dayName", ref.dayNames[dow], "monthName", monthName(mo),
                    "holiday", holiday == null ? 0 : 1, "description", holiday == null ? "" : holiday,
                    "today", compare(new int[]{y, mo, d}, t) == 0 ? 1 : 0));
        }
        List<Object> years = new ArrayList<>();
        for (int k = 0, yy = t[0] - 2; yy <= t[0] + 1; yy++, k++) years.add(m("id", String.valueOf(k + 1),
                "year", String.valueOf(yy)));
        return m("ok", true, "data", days, "years", years);
    }

    private static String duration(int start, int finish) {
        int len = finish - start;
        return len / 60 + " H " + len % 60 + " M";
    }

    private Map<String, Object> day(StandInServer.Account o, String dt) {
        int[] ymd = RefData.parseDate(dt);
        if (ymd == null) return fail("تاریخ نامعتبر است");
        List<Booking> list = new ArrayList<>();
        for (Booking b : o.bookings) if (b.y == ymd[0] && b.m == ymd[1] && b.d == ymd[2]) list.add(b);
        list.sort(Comparator.comparingInt(b -> b.start));
        List<Object> data = new ArrayList<>();
        int cur = WORK_START;
        long now = System.currentTimeMillis();
        for (Booking b : list) {
            int gapEnd = Math.min(b.start, WORK_END);
            if (gapEnd > cur) data.add(gap(ymd, cur, gapEnd, now));
            data.add(booked(b));
            cur = Math.max(cur, b.finish);
        }
        if (cur < WORK_END) data.add(gap(ymd, cur, WORK_END, now));
        return m("ok", true, "data", data);
    }

    private Map<String, Object> gap(int[] ymd, int start, int finish, long now) {
        return m("id", "0", "founder_id", "", "member_id", "", "customer_id", "", "customer_name", "",
                "customer_last_name", "", "customer_phone", "", "service_name", "", "date", date(ymd[0], ymd[1], ymd[2]),
                "year", String.valueOf(ymd[0]), "month", monthName(ymd[1]), "day", String.valueOf(ymd[2]),
                "start_time", hhmm(start), "finish_time", hhmm(finish), "duration", duration(start, finish), "note", "",
                "send_sms", 0, "sms_send_time", "", "create_time_fr", "", "status", 0, "price", "0", "free", 0,
                "canReserved", RefData.millis(ymd[0], ymd[1], ymd[2], finish) > now, "sms", m("text", "", "situation_send", 0));
    }

    private Map<String, Object> booked(Booking b) {
        Customer c = b.customer;
        return m("id", String.valueOf(b.id), "founder_id", String.valueOf(b.sms.founderId),
                "member_id", String.valueOf(b.memberId), "customer_id", String.valueOf(c.id), "customer_name", c.name,
                "customer_last_name", c.lastName, "customer_phone", c.phone, "service_name", b.service,
                "date", date(b.y, b.m, b.d), "year", String.valueOf(b.y), "month", monthName(b.m), "day", String.valueOf(b.d),
                "start_time", hhmm(b.start), "finish_time", hhmm(b.finish), "duration", duration(b.start, b.finish),
                "note", b.note, "send_sms", b.sendSms, "sms_send_time", date(b.sms.sendAt) + " " + time(b.sms.sendAt),
                "create_time_fr", frTime(b.created), "status", 1, "price", String.valueOf(b.price), "free", 1,
                "canReserved", false, "sms", m("text", b.sms.text, "situation_send", b.sms.situation));
    }

    /** null when the slot is free, else why not. */
    private static String slotError(StandInServer.Account o, int y, int mo, int d, int start, int finish, Booking self) {
        if (!RefData.validDate(y, mo, d)) return "تاریخ نوبت نامعتبر است";
        if (start < 0 || finish < 0 || start >= finish) return "ساعت شروع و پایان نامعتبر است";
        if (compare(new int[]{y, mo, d}, today()) < 0) return "تاریخ نوبت گذشته است";
        for (Booking b : o.bookings) {
            if (b != self && b.y == y && b.m == mo && b.d == d && start < b.finish && b.start < finish)
                return "این زمان با نوبت دیگری (" + hhmm(b.start) + " تا " + hhmm(b.finish) + ") تداخل دارد";
        }
        return null;
    }

    /** Reminder time: 1 = an hour before, 2 = three hours before, 3 = a day before, 4 = two days before. */
    private static long reminderAt(Booking b) {
        long start = RefData.millis(b.y, b.m, b.d, b.start);
        switch (b.sendOption) {
            case 2: return start - 3 * 3_600_000L;
            case 3: return RefData.millis(b.y, b.m, b.d, 0) - 86_400_000L + b.start * 60_000L;
            case 4: return RefData.millis(b.y, b.m, b.d, 0) - 2 * 86_400_000L + b.start * 60_000L;
            default: return start - 3_600_000L;
        }
    }

    private static String smsText(String s) {
        return s == null || s.trim().equals("false") ? "" : s.trim();
    }

    private Map<String, Object> addBooking(StandInServer.Account a, Map<String, String> f) {
        StandInServer.Account o = a.owner();
        Customer c = customer(o, s(f, "ci"));
        if (c == null) return fail("ابتدا مشتری را انتخاب کنید");
        int y = (int) amount(s(f, "year")), mo = RefData.monthNumber(s(f, "month")), d = (int) amount(s(f, "day"));
        int start = minutes(s(f, "s_t")), finish = minutes(s(f, "f_t"));
        String error = slotError(o, y, mo, d, start, finish, null);
        if (error != null) return fail(error);
        String text = smsText(f.get("s_text"));
        int send = i(f, "send_s") == 1 ? 1 : 0;
        if (send == 1 && text.isEmpty()) return fail("متن پیامک یادآوری خالی است");
        Booking b = new Booking();
        b.id = next();
        b.memberId = a.id;
        b.customer = c;
        b.service = s(f, "service");
        b.note = s(f, "note").equals("false") ? "" : s(f, "note");
        b.customerNote = s(f, "c_note");
        b.y = y;
        b.m = mo;
        b.d = d;
        b.start = start;
        b.finish = finish;
        b.sendSms = send;
        b.sendOption = i(f, "s_time");
        b.created = System.currentTimeMillis();
        b.sms = newSms(a, c, c.phone, text, i(f, "s_line"), reminderAt(b), b.id);
        b.sms.deleted = 1 - send;
        o.bookings.add(b);
        return m("ok", true, "message", "نوبت ثبت شد", "sms", sms(b.sms));
    }

    private static Booking booking(StandInServer.Account o, String id) {
        for (Booking b : o.bookings) if (String.valueOf(b.id).equals(id)) return b;
        return null;
    }

    private Map<String, Object> updateBooking(StandInServer.Account o, Map<String, String> f) {
        Booking b = booking(o, s(f, "si"));
        if (b == null) return fail("نوبت یافت نشد");
        int y = (int) amount(s(f, "year")), mo = RefData.monthNumber(s(f, "month")), d = (int) amount(s(f, "day"));
        int start = minutes(s(f, "s_t")), finish = minutes(s(f, "f_t"));
        String error = slotError(o, y, mo, d, start, finish, b);
        if (error != null) return fail(error);
        long price = amount(s(f, "a_p")), paid = amount(s(f, "p_p"));
        if (paid > price) return fail("مبلغ پرداختی از مبلغ کل بیشتر است");
        String text = smsText(f.get("s_text"));
        int send = i(f, "send_s") == 1 ? 1 : 0;
        if (send == 1 && text.isEmpty()) return fail("متن پیامک یادآوری خالی است");
        b.service = s(f, "service");
        b.price = price;
        b.paid = paid;
        b.y = y;
        b.m = mo;
        b.d = d;
        b.start = start;
        b.finish = finish;
        b.note = s(f, "note");
        b.sendSms = send;
        SmsRow r = b.sms;
        if (send == 1 || r.sendStatus == 0) {
            if (!text.isEmpty()) r.text = text;
            r.situation = i(f, "s_line") == 1 ? 1 : 0;
            r.sendNumber = r.situation == 1 ? SYSTEM_NUMBER : o.phone;
            r.sendAt = reminderAt(b);
            r.deleted = 1 - send;
        }
        r.updated = System.currentTimeMillis();
        return m("ok", true, "message", "نوبت ویرایش شد", "sms", sms(r));
    }

    private Map<String, Object> deleteBooking(StandInServer.Account o, String si) {
        Booking b = booking(o, si);
        if (b == null) return fail("نوبت یافت نشد");
        o.bookings.remove(b);
        b.sms.deleted = 1;
        b.sms.updated = System.currentTimeMillis();
        return done("نوبت حذف شد");
    }

    private Map<String, Object> statistics(StandInServer.Account o) {
        int[] t = today();
        int[] prev = t[1] == 1 ? new int[]{t[0] - 1, 12} : new int[]{t[0], t[1] - 1};
        long paidAll = 0, debt = 0, paidThis = 0, paidPrev = 0;
        Map<Customer, Long> balance = new HashMap<>();
        Map<Customer, Integer> visits = new HashMap<>();
        for (Booking b : o.bookings) {
            paidAll += b.paid;
            balance.merge(b.customer, b.price - b.paid, Long::sum);
            visits.merge(b.customer, 1, Integer::sum);
            if (b.y == t[0] && b.m == t[1]) paidThis += b.paid;
            if (b.y == prev[0] && b.m == prev[1]) paidPrev += b.paid;
        }
        int debtors = 0;
        for (long v : balance.values()) {
            if (v > 0) {
                debt += v;
                debtors++;
            }
        }
        int total = o.customers.size(), vip = 0, once = 0;
        for (Customer c : o.customers) {
            if (c.level == 1) vip++;
            if (visits.getOrDefault(c, 0) == 1) once++;
        }
        List<Object> chart = new ArrayList<>();
        int newThis = 0, newPrev = 0;
        for (int k = 5; k >= 0; k--) {
            int y = t[0], mo = t[1] - k;
            if (mo < 1) {
                mo += 12;
                y--;
            }
            int count = 0;
            for (Customer c : o.customers) {
                PersianDate p = new PersianDate(c.created);
                if (p.getShYear() == y && p.getShMonth() == mo) count++;
            }
            if (k == 0) newThis = count;
            if (k == 1) newPrev = count;
            chart.add(m("label", monthName(mo), "value", count));
        }
        return m("ok", true, "data", m("customers", String.valueOf(total), "services", String.valueOf(o.bookings.size()),
                "totalbalance", String.valueOf(paidAll), "totalbalanceUnit", "T", "totalMande", String.valueOf(debt),
                "totalMandeUnit", "T", "debtCustomers", String.valueOf(debtors), "monthCustomers", String.valueOf(newThis),
                "vip", String.valueOf(vip), "vipPercent", percent(vip, total), "once", String.valueOf(once),
                "oncePercent", percent(once, total), "period", monthName(t[1]) + " " + t[0],
                "balanceTrend", trend(paidThis, paidPrev), "balanceTrendUp", paidThis >= paidPrev,
                "balanceTrendAvailable", paidPrev > 0, "monthCustomersTrend", trend(newThis, newPrev),
                "monthCustomersTrendUp", newThis >= newPrev, "monthCustomersTrendLabel", "نسبت به " + monthName(prev[1]),
                "newCustomersChart", chart));
    }

    private static String percent(int part, int whole) {
        return (whole == 0 ? 0 : Math.round(part * 100f / whole)) + "%";
    }

    /** Change against the previous month in percent (100 when it grew from nothing). */
    private static int trend(long now, long before) {
        if (before == 0) return now == 0 ? 0 : 100;
        return (int) Math.round(Math.abs(now - before) * 100.0 / before);
    }

    // ================================================================ SMS

    private SmsRow newSms(StandInServer.Account a, Customer c, String phone, String text, int line, long sendAt,
                          int serviceId) {
        StandInServer.Account o = a.owner();
        SmsRow r = new SmsRow();
        r.id = next();
        r.founderId = o.id;
        r.memberId = a.id;
        r.serviceId = serviceId;
        if (c != null) {
            r.customerId = c.id;
            r.name = c.name;
            r.lastName = c.lastName;
        }
        r.phone = phone;
        r.text = text;
        r.situation = line == 1 ? 1 : 0;
        r.sendNumber = r.situation == 1 ? SYSTEM_NUMBER : o.phone;
        r.sendAt = sendAt;
        r.created = r.updated = System.currentTimeMillis();
        o.sms.add(r);
        return r;
    }

    static Map<String, Object> sms(SmsRow r) {
        return m("id", String.valueOf(r.id), "founder_id", String.valueOf(r.founderId),
                "member_id", String.valueOf(r.memberId), "service_id", String.valueOf(r.serviceId),
                "customer_id", String.valueOf(r.customerId), "customer_name", r.name, "customer_last_name", r.lastName,
                "customer_phone", r.phone, "text", r.text, "situation_send", r.situation, "send_number", r.sendNumber,
                "send_time_stamp", String.valueOf(r.sendAt), "send_date", date(r.sendAt), "send_time", time(r.sendAt),
                "send_status", r.sendStatus, "deliver_status", r.deliverStatus,
                "sent_time_stamp", r.sentAt == 0 ? "" : String.valueOf(r.sentAt),
                "sent_date", r.sentAt == 0 ? "" : date(r.sentAt), "sent_time", r.sentAt == 0 ? "" : time(r.sentAt),
                "create_time", stamp(r.created), "create_time_fr", frTime(r.created), "updated_at", stamp(r.updated),
                "is_synced", 1, "deleted", r.deleted, "status", 1);
    }

    private static List<Object> liveSms(StandInServer.Account o) {
        List<Object> list = new ArrayList<>();
        for (SmsRow r : o.sms) if (r.deleted == 0) list.add(sms(r));
        return list;
    }

    private static SmsRow smsRow(StandInServer.Account o, String id) {
        for (SmsRow r : o.sms) if (r.deleted == 0 && String.valueOf(r.id).equals(id)) return r;
        return null;
    }

    private Map<String, Object> deleteSms(StandInServer.Account o, String mi) {
        SmsRow r = smsRow(o, mi);
        if (r == null) return fail("پیام یافت نشد");
        r.deleted = 1;
        r.updated = System.currentTimeMillis();
        return m("ok", true, "message", "پیام حذف شد", "updated_at", stamp(r.updated));
    }

    private Map<String, Object> markSent(StandInServer.Account o, String mi) {
        SmsRow r = smsRow(o, mi);
        if (r == null) return fail("پیام یافت نشد");
        if (r.sendStatus == 0) {
            r.sendStatus = 1;
            r.sentAt = r.updated = System.currentTimeMillis();
        }
        return m("ok", true, "message", "ارسال پیام ثبت شد", "updated_at", stamp(r.updated));
    }

    /** Send moment from "1404/7/12" and "HH:mm", or -1. */
    private static long sendAt(Map<String, String> f) {
        int[] ymd = RefData.parseDate(s(f, "s_d"));
        int t = minutes(s(f, "s_t"));
        if (ymd == null || t < 0) return -1;
        return RefData.millis(ymd[0], ymd[1], ymd[2], t);
    }

    private Map<String, Object> updateSms(StandInServer.Account o, Map<String, String> f) {
        SmsRow r = smsRow(o, s(f, "mi"));
        if (r == null) return fail("پیام یافت نشد");
        if (r.sendStatus != 0) return fail("پیام ارسال شده قابل ویرایش نیست");
        String text = s(f, "txt");
        if (text.length() < 3) return fail("متن پیام کوتاه است");
        long at = sendAt(f);
        if (at < 0) return fail("تاریخ یا ساعت ارسال نامعتبر است");
        Customer c = customer(o, s(f, "n_o_r_d"));
        if (c != null) {
            r.customerId = c.id;
            r.name = c.name;
            r.lastName = c.lastName;
            r.phone = c.phone;
        }
        r.text = text;
        r.sendAt = at;
        r.situation = s(f, "s_n").equals("system") ? 1 : 0;
        r.sendNumber = r.situation == 1 ? SYSTEM_NUMBER : o.phone;
        r.updated = System.currentTimeMillis();
        return m("ok", true, "message", "پیام ویرایش شد", "sms", sms(r));
    }

    /** Recipients of a message: mode 1 all customers, 2 typed numbers, 3 one customer (by id). */
    private static List<String> recipients(StandInServer.Account o, String mode, String list) {
        Set<String> phones = new LinkedHashSet<>();
        if (mode.equals("1")) {
            for (Customer c : o.customers) phones.add(c.phone);
        } else if (mode.equals("2")) {
            for (String part : list.split("[^0-9+\u06F0-\u06F9]+")) {
                String p = phone(part);
                if (mobile(p)) phones.add(p);
            }
        } else if (mode.equals("3")) {
            Customer c = customer(o, list);
            if (c != null) phones.add(c.phone);
        }
        return new ArrayList<>(phones);
    }

    private Map<String, Object> addMessage(StandInServer.Account a, Map<String, String> f) {
        StandInServer.Account o = a.owner();
        String mode = s(f, "ss"), text = s(f, "txt");
        if (!mode.matches("[123]")) return fail("نوع ارسال نامعتبر است");
        if (text.length() < 3) return fail("متن پیام کوتاه است");
        long at = sendAt(f);
        if (at < 0) return fail("تاریخ یا ساعت ارسال نامعتبر است");
        if (at < RefData.millis(today()[0], today()[1], today()[2], 0)) return fail("تاریخ ارسال گذشته است");
        List<String> to = recipients(o, mode, s(f, "n_o_r_d"));
        if (to.isEmpty()) return fail(mode.equals("3") ? "مشتری یافت نشد" : "گیرنده ای برای پیام وجود ندارد");
        int line = s(f, "s_n").equals("system") ? 1 : 0;
        if (mode.equals("3")) {
            Customer c = customer(o, s(f, "n_o_r_d"));
            String personal = text.replace("(نام خانوادگی)", c.lastName).replace("(نام)", c.name);
            SmsRow r = newSms(a, c, c.phone, personal, line, at, 0);
            return m("ok", true, "single", true, "message", "پیام ثبت شد", "sms", sms(r));
        }
        Bulk b = new Bulk();
        b.id = next();
        b.text = text;
        b.modeName = s(f, "ssn");
        b.kind = text.matches("(?s).*[\u0600-\u06FF].*") ? "fa" : "latin";
        b.parts = Math.max(1, i(f, "m_c"));
        b.line = line;
        b.recipients = to;
        b.users = to.size();
        b.cost = cost(b.parts, line, b.users);
        b.sendAt = at;
        b.created = System.currentTimeMillis();
        o.bulks.add(b);
        return m("ok", true, "single", false, "message", "پیام گروهی برای " + b.users + " نفر ثبت شد");
    }

    private static long cost(int parts, int line, int recipients) {
        return (long) Math.max(0, parts) * recipients * (line == 1 ? PART_PRICE : 0);
    }

    private Map<String, Object> estimate(StandInServer.Account o, String mode, int parts, String line, int nor) {
        int count;
        if (mode.equals("1")) count = o.customers.size();
        else if (mode.equals("2")) count = Math.max(0, nor);
        else if (mode.equals("3")) count = 1;
        else return fail("نوع ارسال نامعتبر است");
        long c = cost(parts, line.equals("system") ? 1 : 0, count);
        return m("ok", true, "message", "", "nor", count + " نفر", "ac", money(c));
    }

    private static Map<String, Object> bulk(Bulk b, long now) {
        boolean sent = b.line == 1 && b.sendAt <= now;
        return m("id", String.valueOf(b.id), "text", b.text, "character_length", String.valueOf(b.text.length()),
                "message_count", String.valueOf(b.parts), "language_type", b.kind, "message_work_status", b.modeName,
                "send_status", sent ? 1 : 0, "send_status_name", sent ? "ارسال شده" : "در انتظار ارسال",
                "send_date", date(b.sendAt), "send_time", time(b.sendAt), "send_time_stamp", String.valueOf(b.sendAt),
                "send_number", b.line == 1 ? SYSTEM_NUMBER : "", "users_count", String.valueOf(b.users),
                "approximate_cost", money(b.cost), "start_at", sent ? frTime(b.sendAt) : "",
                "finished_at", sent ? frTime(b.sendAt) : "", "success", String.valueOf(sent ? b.users : 0), "faild", "0",
                "create_time_fr", frTime(b.created), "create_time", stamp(b.created));
    }

    /** Bulk messages, newest first; onlyWaiting keeps those not sent yet. */
    private Map<String, Object> bulks(StandInServer.Account o, boolean onlyWaiting) {
        long now = System.currentTimeMillis();
        List<Object> data = new ArrayList<>();
        for (int k = o.bulks.size() - 1; k >= 0; k--) {
            Map<String, Object> b = bulk(o.bulks.get(k), now);
            if (!onlyWaiting || Integer.valueOf(0).equals(b.get("send_status"))) data.add(b);
        }
        return m("ok", true, "data", data);
    }

    // ---------------------------------------------------------------- patterns

    private Map<String, Object> patterns(StandInServer.Account o) {
        List<Object> own = new ArrayList<>();
        for (Pattern p : o.patterns) own.add(m("id", String.valueOf(p.id), "member_id", String.valueOf(p.memberId),
                "text", p.text, "message_num", String.valueOf(p.parts), "character_length", String.valueOf(p.text.length()),
                "approximate_price", String.valueOf(p.parts * PART_PRICE), "create_time_fr", frTime(p.created),
                "create_time", stamp(p.created), "status", "1"));
        List<Object> system = new ArrayList<>();
        for (String[] p : ref.patterns) {
            int parts = p[1].length() <= 70 ? 1 : (p[1].length() + 66) / 67;
            system.add(m("id", p[0], "text", p[1], "message_num", String.valueOf(parts),
                    "character_length", String.valueOf(p[1].length()), "approximate_price", String.valueOf(parts * PART_PRICE),
                    "create_time_fr", "", "create_time", "", "status", "1"));
        }
        return m("ok", true, "data", own, "datasystem", system);
    }

    private Map<String, Object> createPattern(StandInServer.Account a, String text, int parts) {
        if (text.length() < 3) return fail("متن الگو کوتاه است");
        Pattern p = new Pattern();
        p.id = next();
        p.memberId = a.id;
        p.text = text;
        p.parts = Math.max(1, parts);
        p.created = System.currentTimeMillis();
        a.owner().patterns.add(p);
        return done("الگو ذخیره شد");
    }

    private static Pattern pattern(StandInServer.Account o, String id) {
        for (Pattern p : o.patterns) if (String.valueOf(p.id).equals(id)) return p;
        return null;
    }

    private Map<String, Object> editPattern(StandInServer.Account o, String pi, String text, int parts) {
        Pattern p = pattern(o, pi);
        if (p == null) return fail("الگو یافت نشد");
        if (text.length() < 3) return fail("متن الگو کوتاه است");
        p.text = text;
        p.parts = Math.max(1, parts);
        return done("الگو ویرایش شد");
    }

    private Map<String, Object> deletePattern(StandInServer.Account o, String pi) {
        Pattern p = pattern(o, pi);
        if (p == null) return fail("الگو یافت نشد");
        o.patterns.remove(p);
        return done("الگو حذف شد");
    }

    // ================================================================ wallet and support

    private Map<String, Object> wallet(StandInServer.Account o) {
        List<Object> suggestions = new ArrayList<>();
        for (String s : ref.texts.get("sms.suggestions").split(",")) suggestions.add(m("name", s, "currency", "تومان"));
        return m("ok", true, "data", m("wallet_data", m("balance", o.walletBalance, "min_balance_alert", 10000),
                "sms_sugg", suggestions, "sms_trans", new ArrayList<>()));
    }

    private Map<String, Object> kinds() {
        List<Object> data = new ArrayList<>();
        for (String[] k : ref.transactionKinds) data.add(m("id", k[0], "name", k[1]));
        return m("ok", true, "data", data);
    }

    private Map<String, Object> transactionsOfKind(StandInServer.Account o, String kind) {
        if (kind.isEmpty() || kindName(kind).isEmpty()) return fail("نوع تراکنش نامعتبر است");
        List<Booking> bs = new ArrayList<>(o.bookings);
        bs.sort(Comparator.comparingLong((Booking b) -> RefData.millis(b.y, b.m, b.d, b.start)).reversed());
        return m("ok", true, "data", transactions(bs, kind));
    }

    private Map<String, Object> support(StandInServer.Account o, String text) {
        if (text.length() < 10) return fail("متن پیام باید حداقل ۱۰ حرف باشد");
        Ticket t = new Ticket();
        t.id = next();
        t.text = text;
        t.created = System.currentTimeMillis();
        o.tickets.add(t);
        return done("پیام شما برای پشتیبانی فرستاده شد");
    }

    private Map<String, Object> tickets(StandInServer.Account o) {
        List<Object> data = new ArrayList<>();
        for (int k = o.tickets.size() - 1; k >= 0; k--) {
            Ticket t = o.tickets.get(k);
            data.add(m("id", String.valueOf(t.id), "text", t.text, "create_time_fr", frTime(t.created), "support_name", "",
                    "answer_text", "false", "answer_time_fr", ""));
        }
        return m("ok", true, "data", data);
    }

    private Map<String, Object> systemMessages() {
        List<Object> data = new ArrayList<>();
        for (String[] sm : ref.systemMessages) data.add(m("id", sm[0], "title", sm[1], "content", sm[2],
                "icon", server.baseUrl() + "icon/" + sm[0] + ".png", "create_time_fr", sm[4], "status", 1));
        return m("ok", true, "data", data);
    }
}
