package com.solbeTro.backend;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stand-in's state: everything the seed file holds plus what the app adds while it runs
 * (tokens, codes, uploads, reports, contact messages). One instance per server; callers hold its
 * lock while they read or change it.
 */
final class Store {

    // ---- seed-backed records (field names follow the seed file) ----

    static class Category {
        int id;
        String title_en, title_ar, image;
        List<Category> children = new ArrayList<>();
        transient Category parent;

        String title(String lang) { return "ar".equals(lang) ? title_ar : title_en; }
    }

    static class City {
        int id;
        String name_en, name_ar;
        int shipping_cost;
    }

    static class Country {
        int id;
        String code, name_en, name_ar, flag_icon, state_key;
    }

    static class Cause {
        int id;
        String en, ar;
    }

    static class Subscription {
        int id;
        String name_en, name_ar, expire_at;
    }

    static class Social {
        String type, link, icon;
    }

    static class User {
        int id;
        String account_type, status, email, password, name, phone, image, address, details, postal_code;
        String provider_name, provider_id, created_at, device_token, device_guid, device_type;
        Double lat, lng;
        Integer city_id;
        boolean is_online, phone_verified;
        Subscription subscription;
        List<Social> social_media = new ArrayList<>();
        transient String passwordHash;

        boolean isProvider() { return "service_provider".equals(account_type); }
    }

    static class Attachment {
        int id;
        String url, type, size;
    }

    static class Service {
        int id, provider_id, category_id;
        String description, per_item, created_at;
        double base_price, discount_percetage, extra_fees;
        boolean is_active, price_null, deleted;
        List<Attachment> galary = new ArrayList<>();
    }

    static class Comment {
        int id, service_id, user_id;
        Integer parent_id;
        String content, created_at;
    }

    static class Request {
        int id, service_id, requester_id, rate;
        String status, payment, address, usr_details, sp_details, per_item, reject_cause, created_at;
        String start_at_date, start_at_time, old_start_at_date, old_start_at_time;
        double base_price, extra_fees, discount_percetage, price;
        boolean reschedulred;
        Boolean rescheduled_by_sp;
        List<Attachment> attachments = new ArrayList<>();
    }

    static class ServiceReport {
        int id, request_id, creator_id;
        String cause, created_at;
        boolean read;
    }

    static class Notification {
        int id, user_id, object_id;
        String type, title_en, title_ar, body_en, body_ar, image, created_at;
        @SerializedName("public")
        int is_public;
        boolean read;
    }

    static class Slot {
        String day, date, from, to;
    }

    static class Schedule {
        List<Slot> frequent = new ArrayList<>();
        List<Slot> work_specific = new ArrayList<>();
        List<Slot> holiday_specific = new ArrayList<>();
    }

    static class Seed {
        String timezone, currency;
        List<Category> categories;
        List<City> cities;
        Country country;
        List<Cause> report_causes;
        Map<String, String> pages;
        List<User> users;
        List<Service> services;
        List<Comment> comments;
        List<Request> requests;
        List<ServiceReport> service_reports;
        List<Notification> notifications;
        Map<String, Schedule> work_schedules;
    }

    // ---- records made while running ----

    static class UserReport {
        int id, reporter_id, target_id;
        String cause, created_at;
    }

    static class ContactMessage {
        int id;
        Integer user_id;
        String email, title, message, created_at;
        List<String> attachments = new ArrayList<>();
    }

    /** A code sent to an email (sign-up, reset) or a phone; printed on the console. */
    static class Code {
        String key, purpose, code;
        int userId;
        long expiresAt;
        boolean confirmed;
    }

    static final int PAGE_SIZE = 10;
    static final long CODE_TTL_MS = 30 * 60 * 1000L;
    private static final Pattern RELATIVE_DATE = Pattern.compile("^today(?:([+-])(\\d+))?(.*)$");

    final ZoneOffset offset;
    final String currency;
    final List<Category> categories;
    final Map<Integer, Category> categoryById = new HashMap<>();
    final List<City> cities;
    final Country country;
    final List<Cause> causes;
    final Map<String, String> pages;
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<Integer, Service> services = new LinkedHashMap<>();
    final Map<Integer, Comment> comments = new LinkedHashMap<>();
    final Map<Integer, Request> requests = new LinkedHashMap<>();
    final Map<Integer, ServiceReport> serviceReports = new LinkedHashMap<>();
    final Map<Integer, Notification> notifications = new LinkedHashMap<>();
    final Map<Integer, Schedule> schedules = new HashMap<>();
    final List<UserReport> userReports = new ArrayList<>();
    final List<ContactMessage> contactMessages = new ArrayList<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, Code> codes = new HashMap<>();
    final Map<String, String> lastCodes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1000;

    Store(InputStream seedJson) {
        Seed seed = new Gson().fromJson(new InputStreamReader(seedJson, StandardCharsets.UTF_8), Seed.class);
        offset = ZoneOffset.of(seed.timezone == null ? "+03:00" : seed.timezone);
        currency = seed.currency == null ? "IQD" : seed.currency;
        categories = seed.categories;
        for (Category top : categories) {
            categoryById.put(top.id, top);
            for (Category child : top.children) {
                child.parent = top;
                categoryById.put(child.id, child);
            }
        }
        cities = seed.cities;
        country = seed.country;
        causes = seed.report_causes;
        pages = seed.pages;
        for (User u : seed.users) {
            if (u.password != null) u.passwordHash = hash(u.password);
            u.password = null;
            u.created_at = dateTime(u.created_at);
            if (u.subscription != null) u.subscription.expire_at = date(u.subscription.expire_at);
            if (u.social_media == null) u.social_media = new ArrayList<>();
            users.put(u.id, u);
        }
        for (Service s : seed.services) {
            s.created_at = dateTime(s.created_at);
            services.put(s.id, s);
        }
        for (Comment c : seed.comments) {
            c.created_at = dateTime(c.created_at);
            comments.put(c.id, c);
        }
        for (Request r : seed.requests) {
            r.start_at_date = date(r.start_at_date);
            r.old_start_at_date = date(r.old_start_at_date);
            r.created_at = dateTime(r.created_at);
            if (r.attachments == null) r.attachments = new ArrayList<>();
            r.price = totalPrice(r.base_price, r.discount_percetage, r.extra_fees);
            requests.put(r.id, r);
        }
        for (ServiceReport sr : seed.service_reports) {
            sr.created_at = dateTime(sr.created_at);
            serviceReports.put(sr.id, sr);
        }
        for (Notification n : seed.notifications) {
            n.created_at = dateTime(n.created_at);
            notifications.put(n.id, n);
        }
        for (Map.Entry<String, Schedule> e : seed.work_schedules.entrySet()) {
            Schedule s = e.getValue();
            for (Slot slot : s.work_specific) slot.date = date(slot.date);
            for (Slot slot : s.holiday_specific) slot.date = date(slot.date);
            schedules.put(Integer.parseInt(e.getKey()), s);
        }
    }

    // ---- ids, tokens, codes, passwords ----

    int newId() { return ++nextId; }

    String issueToken(int userId) {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        tokens.put(sb.toString(), userId);
        return sb.toString();
    }

    void revokeTokens(int userId) {
        tokens.values().removeIf(id -> id == userId);
    }

    /** Issues a 4-digit code for an email or phone, prints it and remembers it for lastCode. */
    Code issueCode(String key, String purpose, int userId) {
        Code c = new Code();
        c.key = key.toLowerCase();
        c.purpose = purpose;
        c.userId = userId;
        c.code = String.format("%04d", random.nextInt(10000));
        c.expiresAt = System.currentTimeMillis() + CODE_TTL_MS;
        codes.put(purpose + ":" + c.key, c);
        lastCodes.put(c.key, c.code);
        System.out.println("[backend] " + purpose + " code for " + key + ": " + c.code);
        return c;
    }

    /** The live code of this purpose for the key when the given text matches it, else null. */
    Code checkCode(String key, String purpose, String given) {
        if (key == null || given == null) return null;
        Code c = codes.get(purpose + ":" + key.toLowerCase());
        if (c == null || System.currentTimeMillis() > c.expiresAt) return null;
        return c.code.equals(given.trim()) ? c : null;
    }

    void dropCode(Code c) { codes.remove(c.purpose + ":" + c.key); }

    static String hash(String password) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] d = md.digest(("solbeTro-stub:" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- look-ups ----

    User userByEmail(String email) {
        if (email == null) return null;
        for (User u : users.values()) {
            if (u.email != null && u.email.equalsIgnoreCase(email.trim())) return u;
        }
        return null;
    }

    City city(Integer id) {
        if (id == null) return null;
        for (City c : cities) if (c.id == id) return c;
        return null;
    }

    Schedule schedule(int userId) {
        return schedules.computeIfAbsent(userId, k -> new Schedule());
    }

    int unreadCount(int userId) {
        int n = 0;
        for (Notification x : notifications.values()) if (x.user_id == userId && !x.read) n++;
        return n;
    }

    List<Request> requestsOf(int providerId) {
        List<Request> out = new ArrayList<>();
        for (Request r : requests.values()) {
            Service s = services.get(r.service_id);
            if (s != null && s.provider_id == providerId) out.add(r);
        }
        return out;
    }

    /** Average of the customers' rates (1..5) given on the service's requests, 0 when none. */
    float serviceRate(int serviceId) {
        int sum = 0, n = 0;
        for (Request r : requests.values()) {
            if (r.service_id == serviceId && r.rate > 0) {
                sum += r.rate;
                n++;
            }
        }
        return n == 0 ? 0f : Math.round(sum * 10f / n) / 10f;
    }

    static double totalPrice(double base, double discount, double extra) {
        return Math.round((base * (100 - discount) / 100 + extra) * 100) / 100.0;
    }

    // ---- dates (the seed writes "today", "today+3", "today-2 10:30") ----

    LocalDate today() { return LocalDate.now(offset); }

    String now() { return OffsetDateTime.now(offset).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")) + offset.getId(); }

    String date(String s) {
        if (s == null) return null;
        Matcher m = RELATIVE_DATE.matcher(s);
        if (!m.matches()) return s;
        LocalDate d = today();
        if (m.group(1) != null) {
            long n = Long.parseLong(m.group(2));
            d = "+".equals(m.group(1)) ? d.plusDays(n) : d.minusDays(n);
        }
        return d + m.group(3);
    }

    /** "today-2 10:30" becomes "yyyy-MM-dd HH:mm+03:00", the form the app's normalizeDateTime reads. */
    String dateTime(String s) {
        if (s == null) return now();
        String v = date(s).trim();
        if (v.matches("\\d{4}-\\d{2}-\\d{2}")) v += " 00:00";
        if (v.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}")) v += offset.getId();
        return v;
    }

    LocalDateTime parseDateTime(String s) {
        try {
            return LocalDateTime.parse(s.substring(0, 16), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
        } catch (Exception e) {
            return LocalDateTime.MIN;
        }
    }
}
