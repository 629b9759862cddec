/*
 * Part of the stand-in for the app's own server (see StandInServer): the reference data it ships in /server/data/
 * (provinces and cities, holidays, system SMS patterns, subscription plans, system messages, transaction kinds,
 * texts), and the Jalali calendar helpers over the PersianDate stand-in.
 */
package server;

import saman.zamani.persiandate.PersianDate;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class RefData {

    final List<String[]> provinces = rows("provinces.txt");
    final List<String[]> cities = rows("cities.txt");
    final List<String[]> holidays = rows("holidays.txt");
    final List<String[]> patterns = rows("patterns.txt");
    final List<String[]> plans = rows("plans.txt");
    final List<String[]> systemMessages = rows("system_messages.txt");
    final List<String[]> transactionKinds = rows("transaction_kinds.txt");
    final Map<String, String> texts = new HashMap<>();
    final String[] dayNames;

    RefData() {
        for (String line : lines("texts.txt")) {
            int eq = line.indexOf('=');
            texts.put(line.substring(0, eq), line.substring(eq + 1));
        }
        dayNames = texts.get("days").split(",");
    }

    private static List<String> lines(String name) {
        InputStream in = StandInServer.class.getResourceAsStream("/server/data/" + name);
        if (in == null) throw new IllegalStateException("missing data file /server/data/" + name);
        List<String> lines = new ArrayList<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                if (!line.isBlank() && !line.startsWith("#")) lines.add(line);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return lines;
    }

    private static List<String[]> rows(String name) {
        List<String[]> rows = new ArrayList<>();
        for (String line : lines(name)) rows.add(line.split("\\|", -1));
        return rows;
    }

    String holiday(int month, int day) {
        for (String[] h : holidays) {
            if (Integer.parseInt(h[0]) == month && Integer.parseInt(h[1]) == day) return h[2];
        }
        return null;
    }

    // ---------------------------------------------------------------- Jalali dates

    static String monthName(int month) {
        return PersianDate.fromJalali(1400, month, 1).getMonthName();
    }

    /** 1..12 for a month name or number, else 0. */
    static int monthNumber(String s) {
        if (s == null) return 0;
        s = s.trim();
        for (int m = 1; m <= 12; m++) {
            if (monthName(m).equals(s)) return m;
        }
        try {
            int m = Integer.parseInt(s);
            return m >= 1 && m <= 12 ? m : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean validDate(int y, int m, int d) {
        return y > 1300 && y < 1500 && m >= 1 && m <= 12 && d >= 1 && d <= PersianDate.getMonthLength(y, m);
    }

    /** Millis of minute `minutes` of the Jalali day. */
    static long millis(int y, int m, int d, int minutes) {
        return PersianDate.fromJalali(y, m, d).getTime() + minutes * 60_000L;
    }

    /** "1404/07/12" */
    static String date(int y, int m, int d) {
        return String.format("%d/%02d/%02d", y, m, d);
    }

    static String date(long millis) {
        PersianDate p = new PersianDate(millis);
        return date(p.getShYear(), p.getShMonth(), p.getShDay());
    }

    /** "HH:mm" of the moment. */
    static String time(long millis) {
        return hhmm(local(millis).getHour() * 60 + local(millis).getMinute());
    }

    static String hhmm(int minutes) {
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }

    /** Minutes of "H:mm" / "HH:mm", or -1. */
    static int minutes(String s) {
        if (s == null) return -1;
        String[] p = s.trim().split(":");
        try {
            if (p.length != 2) return -1;
            int h = Integer.parseInt(p[0]), min = Integer.parseInt(p[1]);
            return h >= 0 && h <= 24 && min >= 0 && min < 60 && h * 60 + min <= 24 * 60 ? h * 60 + min : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** "yyyy-MM-dd HH:mm:ss" (Gregorian) for create_time / updated_at. */
    static String stamp(long millis) {
        return local(millis).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** "1404/07/12 10:30" for the *_fr display times. */
    static String frTime(long millis) {
        return date(millis) + " " + time(millis);
    }

    private static LocalDateTime local(long millis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault());
    }

    /** {year, month, day} of "1404/07/12" or "1404/7/5", or null. */
    static int[] parseDate(String s) {
        if (s == null) return null;
        String[] p = s.trim().split("/");
        if (p.length != 3) return null;
        try {
            int[] ymd = {Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim()), Integer.parseInt(p[2].trim())};
            return validDate(ymd[0], ymd[1], ymd[2]) ? ymd : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
