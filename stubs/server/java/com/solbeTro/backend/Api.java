package com.solbeTro.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.solbeTro.backend.BackendStub.ApiError;
import com.solbeTro.backend.BackendStub.Call;
import com.solbeTro.backend.BackendStub.Reply;
import com.solbeTro.backend.BackendStub.Upload;
import com.solbeTro.backend.Store.Attachment;
import com.solbeTro.backend.Store.Category;
import com.solbeTro.backend.Store.Comment;
import com.solbeTro.backend.Store.Notification;
import com.solbeTro.backend.Store.Request;
import com.solbeTro.backend.Store.Schedule;
import com.solbeTro.backend.Store.Service;
import com.solbeTro.backend.Store.ServiceReport;
import com.solbeTro.backend.Store.Slot;
import com.solbeTro.backend.Store.User;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The endpoints. Each takes the parsed call and answers with data or throws an ApiError. Paths,
 * fields and the JSON shapes follow the app's callers and Gson models, including their spellings
 * (commnet_id, discount_percetage, galary, reschedulred, usr_details, cotent).
 */
final class Api {

    interface Handler {
        Reply run(Call c, int[] ids) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final boolean auth;
        final Handler handler;

        Route(String method, String path, boolean auth, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(path.replace("{id}", "(\\d+)"));
            this.auth = auth;
            this.handler = handler;
        }
    }

    static final List<String> STATUSES = Arrays.asList("pending", "in_progress", "completed", "pending_rescheduled", "cancelled");
    private static final List<String> DAYS = Arrays.asList("sat", "sun", "mon", "tue", "wed", "thu", "fri");
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final Pattern PHONE = Pattern.compile("^\\+?\\d{7,15}$");
    private static final Pattern TIME = Pattern.compile("^(\\d{1,2}):(\\d{2})(?::(\\d{2}))?(Z|[+-]\\d{2}:?\\d{2})?$");
    private static final Pattern PIC_ID = Pattern.compile("^pic_ids(?:\\[\\d*])?$");

    private static final Map<String, String[]> TEXT = new HashMap<>();

    private static void text(String key, String en, String ar) { TEXT.put(key, new String[]{en, ar}); }

    static {
        text("unauthenticated", "Unauthenticated. Please log in again.", "انتهت الجلسة، يرجى تسجيل الدخول مجدداً.");
        text("not_found", "Not found.", "غير موجود.");
        text("no_route", "No endpoint %s.", "لا يوجد مسار %s.");
        text("no_method", "The %s method is not supported for this endpoint.", "الطريقة %s غير مدعومة لهذا المسار.");
        text("forbidden", "You are not allowed to change this item.", "لا يمكنك تعديل هذا العنصر.");
        text("required", "The %s field is required.", "الحقل %s مطلوب.");
        text("bad_email", "The email must be a valid email address.", "يجب أن يكون البريد الإلكتروني صحيحاً.");
        text("short_password", "The password must be at least 6 characters.", "يجب ألا تقل كلمة المرور عن 6 أحرف.");
        text("bad_number", "The %s must be a number from %s to %s.", "يجب أن يكون %s رقماً من %s إلى %s.");
        text("bad_phone", "The phone number is not valid.", "رقم الهاتف غير صحيح.");
        text("bad_city", "The selected city is not valid.", "المدينة المختارة غير صحيحة.");
        text("bad_date", "The date %s is not valid.", "التاريخ %s غير صحيح.");
        text("bad_time", "The time %s is not valid.", "الوقت %s غير صحيح.");
        text("bad_credentials", "These credentials do not match our records.", "البريد الإلكتروني أو كلمة المرور غير صحيحة.");
        text("not_verified", "Your email is not verified yet. We sent a new code to %s.", "لم يتم تأكيد بريدك الإلكتروني بعد. أرسلنا رمزاً جديداً إلى %s.");
        text("pending", "Your account request is under review. We will let you know once it is approved.", "طلب إنشاء حسابك قيد المراجعة، سنبلغك عند الموافقة عليه.");
        text("not_provider", "This account is not a service provider account.", "هذا الحساب ليس حساب مزود خدمة.");
        text("email_taken", "The email has already been taken.", "البريد الإلكتروني مستخدم مسبقاً.");
        text("code_sent", "A verification code was sent to %s.", "تم إرسال رمز التحقق إلى %s.");
        text("bad_code", "The code is not valid or has expired.", "الرمز غير صحيح أو منتهي الصلاحية.");
        text("already_verified", "This email is already verified.", "تم تأكيد هذا البريد الإلكتروني مسبقاً.");
        text("welcome", "Welcome to the marketplace!", "أهلاً بك في السوق!");
        text("no_account", "We can't find an account with that email address.", "لا يوجد حساب بهذا البريد الإلكتروني.");
        text("password_reset", "Your password has been reset. You can log in now.", "تمت إعادة تعيين كلمة المرور، يمكنك تسجيل الدخول الآن.");
        text("old_password", "The old password is not correct.", "كلمة المرور القديمة غير صحيحة.");
        text("same_password", "The new password must be different from the old one.", "يجب أن تختلف كلمة المرور الجديدة عن القديمة.");
        text("social_password", "Accounts created with Facebook or Google have no password to change.", "الحسابات المسجلة عبر فيسبوك أو جوجل ليس لها كلمة مرور لتغييرها.");
        text("password_changed", "Your password has been changed.", "تم تغيير كلمة المرور.");
        text("phone_verified", "Your phone number is verified.", "تم تأكيد رقم هاتفك.");
        text("profile_saved", "Your profile has been updated.", "تم تحديث ملفك الشخصي.");
        text("image_removed", "Your picture has been removed.", "تم حذف صورتك.");
        text("schedule_saved", "Your working schedule has been saved.", "تم حفظ جدول العمل.");
        text("bad_day", "The day %s is not valid.", "اليوم %s غير صحيح.");
        text("twice", "%s appears twice in the schedule.", "%s مكرر في الجدول.");
        text("bad_range", "The start time must be before the end time (%s).", "يجب أن يسبق وقت البداية وقت النهاية (%s).");
        text("bad_status", "The status %s is not valid.", "الحالة %s غير صحيحة.");
        text("transition", "A request that is %s cannot be moved to %s.", "لا يمكن نقل طلب %s إلى %s.");
        text("need_price", "Set a price for this request before confirming it.", "حدد سعر هذا الطلب قبل تأكيده.");
        text("awaiting_payment", "This request is waiting for the customer's payment.", "هذا الطلب بانتظار دفع العميل.");
        text("no_customer_reschedule", "There is no new date from the customer to answer.", "لا يوجد موعد جديد من العميل للرد عليه.");
        text("past_date", "The date must be today or later.", "يجب أن يكون التاريخ اليوم أو بعده.");
        text("day_off", "%s is not one of your working days.", "%s ليس من أيام عملك.");
        text("outside_hours", "The time must be between %s and %s on %s.", "يجب أن يكون الوقت بين %s و %s يوم %s.");
        text("status_changed", "The request is now %s.", "أصبح الطلب %s.");
        text("price_set_already", "The price of this request has already been set.", "تم تحديد سعر هذا الطلب مسبقاً.");
        text("price_state", "The price can only be set while the request is pending.", "لا يمكن تحديد السعر إلا والطلب قيد الانتظار.");
        text("price_saved", "The price has been sent to the customer.", "تم إرسال السعر إلى العميل.");
        text("bad_category", "Choose a service type from the list.", "اختر نوع الخدمة من القائمة.");
        text("service_added", "Your service has been added.", "تمت إضافة خدمتك.");
        text("service_saved", "Your service has been updated.", "تم تحديث خدمتك.");
        text("service_removed", "Your service has been removed.", "تم حذف خدمتك.");
        text("service_busy", "This service has open requests and cannot be removed.", "لهذه الخدمة طلبات مفتوحة ولا يمكن حذفها.");
        text("own_comments", "You can only delete your own comments.", "يمكنك حذف تعليقاتك فقط.");
        text("comment_added", "Your comment has been added.", "تمت إضافة تعليقك.");
        text("comment_removed", "The comment has been removed.", "تم حذف التعليق.");
        text("too_long", "The %s may not be longer than %s characters.", "يجب ألا يزيد %s عن %s حرفاً.");
        text("self_report", "You cannot report yourself.", "لا يمكنك الإبلاغ عن نفسك.");
        text("report_sent", "Thank you, your report has been sent.", "شكراً لك، تم إرسال البلاغ.");
        text("message_sent", "Thank you, we received your message.", "شكراً لك، وصلتنا رسالتك.");
        text("status.pending", "Pending", "قيد الانتظار");
        text("status.in_progress", "In progress", "قيد التنفيذ");
        text("status.completed", "Completed", "مكتمل");
        text("status.pending_rescheduled", "Waiting for a new date", "بانتظار تأكيد الموعد الجديد");
        text("status.cancelled", "Cancelled", "ملغي");
        text("payment.wait", "Price to be set", "بانتظار تحديد السعر");
        text("payment.pay", "Waiting for payment", "بانتظار الدفع");
        text("payment.cash", "Cash", "نقداً");
        text("payment.paid", "Paid online", "مدفوع إلكترونياً");
    }

    private final BackendStub stub;
    private final Store store;
    private final List<Route> routes = new ArrayList<>();

    Api(BackendStub stub) {
        this.stub = stub;
        this.store = stub.store;
        on("GET", "api/category", false, this::categories);
        on("GET", "api/city", false, this::cities);
        on("GET", "api/report/cause", false, this::reportCauses);
        on("GET", "api/about-us", false, (c, ids) -> page(c, "about"));
        on("GET", "api/privacy", false, (c, ids) -> page(c, "privacy"));
        on("POST", "api/auth/login", false, this::login);
        on("POST", "api/auth/login/facebook", false, (c, ids) -> socialLogin(c, "facebook"));
        on("POST", "api/auth/login/google", false, (c, ids) -> socialLogin(c, "google"));
        on("POST", "api/auth/register", false, this::register);
        on("POST", "api/auth/email/confirm", false, this::confirmEmail);
        on("POST", "api/password/forgot/request", false, this::forgotRequest);
        on("POST", "api/password/forgot/confirm", false, this::forgotConfirm);
        on("POST", "api/password/forgot/reset", false, this::forgotReset);
        on("POST", "api/contact-us", false, this::contactUs);
        on("POST", "api/auth/logout", true, this::logout);
        on("POST", "api/auth/password/change", true, this::changePassword);
        on("POST", "api/user", true, this::completeSignUp);
        on("POST", "api/phone/verified", true, this::verifyPhone);
        on("GET", "api/user/account", true, this::account);
        on("GET", "api/user/profile", true, this::profile);
        on("POST", "api/user/profile", true, this::updateProfile);
        on("PUT", "api/user/profile", true, this::updateProfile);
        on("POST", "api/user/image/delete", true, this::deleteImage);
        on("GET", "api/work-schedule/mine", true, (c, ids) -> ok(c, scheduleJson(store.schedule(c.user.id)), null));
        on("PUT", "api/work-schedule/mine", true, this::saveSchedule);
        on("GET", "api/service-request/mine", true, this::myRequests);
        on("GET", "api/service-request/{id}", true, this::requestDetails);
        on("PUT", "api/service-request/{id}/status", true, this::changeStatus);
        on("PUT", "api/service-request/{id}/price", true, this::changePrice);
        on("GET", "api/service-report/mine", true, this::myReports);
        on("POST", "api/user-report", true, this::reportUser);
        on("GET", "api/notification", true, this::notifications);
        on("POST", "api/service", true, this::addService);
        on("GET", "api/service/{id}", true, this::serviceDetails);
        on("PUT", "api/service/{id}", true, this::editService);
        on("DELETE", "api/service/{id}", true, this::deleteService);
        on("GET", "api/service-comment", true, this::commentsOfService);
        on("POST", "api/service-comment", true, this::addComment);
        on("GET", "api/service-comment/{id}", true, this::commentThread);
        on("DELETE", "api/service-comment/{id}", true, this::deleteComment);
    }

    private void on(String method, String path, boolean auth, Handler h) {
        routes.add(new Route(method, path, auth, h));
    }

    Reply handle(Call c) throws Exception {
        boolean pathKnown = false;
        for (Route r : routes) {
            Matcher m = r.pattern.matcher(c.path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!r.method.equals(c.method)) continue;
            Integer userId = c.token == null ? null : store.tokens.get(c.token);
            c.user = userId == null ? null : store.users.get(userId);
            if (r.auth && c.user == null) throw error(c, 401, "unauthenticated", "unauthenticated");
            int[] ids = new int[m.groupCount()];
            for (int i = 0; i < ids.length; i++) ids[i] = Integer.parseInt(m.group(i + 1));
            return r.handler.run(c, ids);
        }
        if (pathKnown) throw error(c, 405, "method_not_allowed", "no_method", c.method);
        throw error(c, 404, "not_found", "no_route", "/" + c.path);
    }

    // ---- public data ----

    private Reply categories(Call c, int[] ids) {
        JsonArray out = new JsonArray();
        for (Category top : store.categories) {
            JsonArray children = new JsonArray();
            for (Category ch : top.children) children.add(obj("category", categoryJson(ch, c.lang), "children", new JsonArray()));
            out.add(obj("category", categoryJson(top, c.lang), "children", children));
        }
        return ok(c, out, null);
    }

    private Reply cities(Call c, int[] ids) {
        JsonArray out = new JsonArray();
        for (Store.City city : store.cities) out.add(cityJson(city, c.lang));
        return ok(c, out, null);
    }

    private Reply reportCauses(Call c, int[] ids) {
        JsonArray out = new JsonArray();
        for (Store.Cause cause : store.causes) out.add(obj("id", cause.id, "cotent", "ar".equals(c.lang) ? cause.ar : cause.en));
        return ok(c, out, null);
    }

    private Reply page(Call c, String key) {
        return ok(c, obj("key", key, "content", store.pages.get(key + "_" + c.lang)), null);
    }

    // ---- accounts ----

    private Reply login(Call c, int[] ids) {
        String email = required(c, "email");
        String password = required(c, "password");
        User u = store.userByEmail(email);
        if (u == null || u.passwordHash == null || !u.passwordHash.equals(Store.hash(password))) {
            throw error(c, 422, "invalid_credentials", "bad_credentials");
        }
        if (!u.isProvider()) throw error(c, 403, "not_provider", "not_provider");
        if ("unverified".equals(u.status)) {
            store.issueCode(u.email, "email", u.id);
            throw error(c, 402, "not_verified", "not_verified", u.email);
        }
        if ("pending".equals(u.status)) throw error(c, 403, "pending", "pending");
        rememberDevice(c, u);
        return ok(c, session(u, c.lang), null);
    }

    private Reply socialLogin(Call c, String provider) {
        String providerId = required(c, "provider_id");
        String email = blankToNull(c.field("email"));
        User u = null;
        for (User x : store.users.values()) {
            if (provider.equals(x.provider_name) && providerId.equals(x.provider_id)) u = x;
        }
        if (u == null && email != null) u = store.userByEmail(email);
        if (u == null) {
            u = new User();
            u.id = store.newId();
            u.account_type = "service_provider";
            u.status = "active";
            u.email = email;
            u.name = blankToNull(c.field("name")) == null ? provider + " user" : c.field("name");
            u.image = blankToNull(c.field("avatar"));
            u.provider_name = provider;
            u.provider_id = providerId;
            u.created_at = store.now();
            u.subscription = starterPlan();
            store.users.put(u.id, u);
            welcome(u);
        } else {
            if (!u.isProvider()) throw error(c, 403, "not_provider", "not_provider");
            if ("pending".equals(u.status)) throw error(c, 403, "pending", "pending");
            if ("unverified".equals(u.status)) u.status = "active";
        }
        rememberDevice(c, u);
        return ok(c, session(u, c.lang), null);
    }

    private Reply register(Call c, int[] ids) {
        String name = required(c, "name").trim();
        String email = validEmail(c, required(c, "email"));
        String password = validPassword(c, required(c, "password"));
        User u = store.userByEmail(email);
        if (u != null) {
            if ("pending".equals(u.status)) throw error(c, 402, "pending", "pending");
            if (!"unverified".equals(u.status)) throw error(c, 422, "validation", "email_taken");
        } else {
            u = new User();
            u.id = store.newId();
            u.account_type = "service_provider";
            u.status = "unverified";
            u.email = email;
            u.created_at = store.now();
            u.subscription = starterPlan();
            store.users.put(u.id, u);
        }
        u.name = name;
        u.passwordHash = Store.hash(password);
        store.issueCode(u.email, "email", u.id);
        return ok(c, obj("email", u.email, "user", userJson(u, c.lang)), t(c, "code_sent", u.email));
    }

    private Reply confirmEmail(Call c, int[] ids) {
        String email = required(c, "email");
        String code = required(c, "code");
        User u = store.userByEmail(email);
        if (u == null) throw error(c, 422, "validation", "no_account");
        if (!"unverified".equals(u.status)) throw error(c, 422, "validation", "already_verified");
        Store.Code found = store.checkCode(email, "email", code);
        if (found == null) throw error(c, 422, "invalid_code", "bad_code");
        store.dropCode(found);
        u.status = "active";
        welcome(u);
        return ok(c, session(u, c.lang), t(c, "welcome"));
    }

    private Reply forgotRequest(Call c, int[] ids) {
        String email = validEmail(c, required(c, "email"));
        User u = store.userByEmail(email);
        if (u == null || !u.isProvider()) throw error(c, 422, "validation", "no_account");
        if ("pending".equals(u.status)) throw error(c, 403, "pending", "pending");
        store.issueCode(u.email, "password", u.id);
        return ok(c, obj("email", u.email), t(c, "code_sent", u.email));
    }

    private Reply forgotConfirm(Call c, int[] ids) {
        String email = required(c, "email");
        Store.Code found = store.checkCode(email, "password", required(c, "code"));
        if (found == null) throw error(c, 422, "invalid_code", "bad_code");
        found.confirmed = true;
        User u = store.users.get(found.userId);
        if ("unverified".equals(u.status)) u.status = "active";
        return ok(c, session(u, c.lang), null);
    }

    private Reply forgotReset(Call c, int[] ids) {
        String email = required(c, "email");
        String code = required(c, "code");
        String password = validPassword(c, required(c, "password"));
        Store.Code found = store.checkCode(email, "password", code);
        if (found == null) throw error(c, 422, "invalid_code", "bad_code");
        store.dropCode(found);
        User u = store.users.get(found.userId);
        u.passwordHash = Store.hash(password);
        store.revokeTokens(u.id);
        return ok(c, obj("email", u.email), t(c, "password_reset"));
    }

    private Reply logout(Call c, int[] ids) {
        store.tokens.remove(c.token);
        return ok(c, new JsonObject(), null);
    }

    private Reply changePassword(Call c, int[] ids) {
        User u = c.user;
        if (u.passwordHash == null) throw error(c, 422, "validation", "social_password");
        String old = required(c, "old_password");
        String password = validPassword(c, required(c, "password"));
        if (!u.passwordHash.equals(Store.hash(old))) throw error(c, 422, "validation", "old_password");
        if (old.equals(password)) throw error(c, 422, "validation", "same_password");
        u.passwordHash = Store.hash(password);
        store.revokeTokens(u.id);
        return ok(c, session(u, c.lang), t(c, "password_changed"));
    }

    private Reply completeSignUp(Call c, int[] ids) {
        String address = required(c, "address").trim();
        String cityId = required(c, "city_id");
        String phone = validPhone(c, required(c, "phone"));
        Store.City city = null;
        try {
            city = store.city(Integer.parseInt(cityId.trim()));
        } catch (NumberFormatException ignored) {
            // reported below
        }
        if (city == null) throw error(c, 422, "validation", "bad_city");
        User u = c.user;
        u.address = address;
        u.city_id = city.id;
        setPhone(u, phone);
        return ok(c, userJson(u, c.lang), t(c, "profile_saved"));
    }

    private Reply verifyPhone(Call c, int[] ids) {
        String phone = validPhone(c, required(c, "phone"));
        Store.Code found = store.checkCode(phone, "phone", required(c, "code"));
        if (found == null || found.userId != c.user.id) throw error(c, 422, "invalid_code", "bad_code");
        store.dropCode(found);
        c.user.phone = phone;
        c.user.phone_verified = true;
        return ok(c, userJson(c.user, c.lang), t(c, "phone_verified"));
    }

    private Reply account(Call c, int[] ids) {
        User u = c.user;
        Store.Subscription s = u.subscription;
        JsonElement sub = s == null ? JsonNull.INSTANCE
                : obj("id", s.id, "name", "ar".equals(c.lang) ? s.name_ar : s.name_en, "expire_at", s.expire_at);
        return ok(c, obj("user", userJson(u, c.lang), "subscription", sub, "social_media", socialJson(u)), null);
    }

    private Reply profile(Call c, int[] ids) {
        User u = c.user;
        JsonArray services = new JsonArray();
        float sum = 0;
        int rated = 0;
        for (Service s : store.services.values()) {
            if (s.provider_id != u.id || s.deleted) continue;
            services.add(serviceModel(s, c.lang));
            float rate = store.serviceRate(s.id);
            if (rate > 0) {
                sum += rate;
                rated++;
            }
        }
        float total = rated == 0 ? 0f : Math.round(sum * 10 / rated) / 10f;
        return ok(c, obj("user", userJson(u, c.lang), "working_time", workingTimeToday(u.id),
                "services", services, "total_rate", total), null);
    }

    private Reply updateProfile(Call c, int[] ids) throws IOException {
        User u = c.user;
        String name = required(c, "name").trim();
        String phone = validPhone(c, required(c, "phone"));
        u.name = name;
        setPhone(u, phone);
        if (c.field("address") != null) u.address = c.field("address").trim();
        if (c.field("details") != null) u.details = c.field("details").trim();
        if (c.field("is_online") != null) u.is_online = isTrue(c.field("is_online"));
        Double lat = coordinate(c.field("lat"), 90), lng = coordinate(c.field("lng"), 180);
        if (lat != null && lng != null) {
            u.lat = lat;
            u.lng = lng;
        }
        for (Upload up : c.uploads) {
            if (up.field.equals("image")) u.image = stub.saveUpload(up);
        }
        return ok(c, userJson(u, c.lang), t(c, "profile_saved"));
    }

    private Reply deleteImage(Call c, int[] ids) {
        c.user.image = null;
        return ok(c, userJson(c.user, c.lang), t(c, "image_removed"));
    }

    // ---- working schedule ----

    private Reply saveSchedule(Call c, int[] ids) {
        JsonObject body = c.json == null ? new JsonObject() : c.json;
        Schedule s = new Schedule();
        Set<String> seen = new HashSet<>();
        for (Slot slot : slots(body, "frequent")) {
            if (slot.day == null || !DAYS.contains(slot.day.toLowerCase())) throw error(c, 422, "validation", "bad_day", slot.day);
            slot.day = slot.day.toLowerCase();
            if (!seen.add(slot.day)) throw error(c, 422, "validation", "twice", slot.day);
            checkRange(c, slot, slot.day);
            s.frequent.add(slot);
        }
        for (String list : new String[]{"work_specific", "holiday_specific"}) {
            seen.clear();
            for (Slot slot : slots(body, list)) {
                slot.day = null;
                slot.date = isoDate(c, slot.date).toString();
                if (!seen.add(slot.date)) throw error(c, 422, "validation", "twice", slot.date);
                if (list.equals("work_specific")) {
                    checkRange(c, slot, slot.date);
                    s.work_specific.add(slot);
                } else {
                    seconds(c, slot.from);
                    seconds(c, slot.to);
                    s.holiday_specific.add(slot);
                }
            }
        }
        store.schedules.put(c.user.id, s);
        return ok(c, scheduleJson(s), t(c, "schedule_saved"));
    }

    private List<Slot> slots(JsonObject body, String name) {
        List<Slot> out = new ArrayList<>();
        JsonElement el = body.get(name);
        if (el == null || !el.isJsonArray()) return out;
        for (JsonElement e : el.getAsJsonArray()) {
            if (!e.isJsonObject()) continue;
            JsonObject o = e.getAsJsonObject();
            Slot s = new Slot();
            s.day = str(o, "day");
            s.date = str(o, "date");
            s.from = str(o, "from");
            s.to = str(o, "to");
            out.add(s);
        }
        return out;
    }

    private void checkRange(Call c, Slot slot, String what) {
        if (seconds(c, slot.from) >= seconds(c, slot.to)) throw error(c, 422, "validation", "bad_range", what);
    }

    /** The hours of a day: a specific work day wins, then a holiday, then the weekly day; null = off. */
    private Slot hoursOn(int userId, LocalDate date) {
        Schedule s = store.schedule(userId);
        String iso = date.toString();
        for (Slot x : s.work_specific) if (iso.equals(x.date)) return x;
        for (Slot x : s.holiday_specific) if (iso.equals(x.date)) return null;
        String day = date.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH).toLowerCase();
        for (Slot x : s.frequent) if (day.equals(x.day)) return x;
        return null;
    }

    private JsonObject workingTimeToday(int userId) {
        LocalDate today = store.today();
        for (Slot x : store.schedule(userId).holiday_specific) {
            if (today.toString().equals(x.date) && hoursOn(userId, today) == null) return obj("from", x.from, "to", x.to, "date", x.date);
        }
        Slot h = hoursOn(userId, today);
        return obj("from", h == null ? null : h.from, "to", h == null ? null : h.to, "date", today.toString());
    }

    private JsonObject scheduleJson(Schedule s) {
        JsonArray frequent = new JsonArray(), work = new JsonArray(), holiday = new JsonArray();
        for (Slot x : s.frequent) frequent.add(obj("day", x.day, "from", x.from, "to", x.to));
        for (Slot x : s.work_specific) work.add(obj("date", x.date, "from", x.from, "to", x.to));
        for (Slot x : s.holiday_specific) holiday.add(obj("date", x.date, "from", x.from, "to", x.to));
        return obj("frequent", frequent, "work_specific", work, "holiday_specific", holiday);
    }

    // ---- service requests ----

    private Reply myRequests(Call c, int[] ids) {
        String status = blankToNull(c.field("status"));
        if ("all".equals(status)) status = null;
        if (status != null && !STATUSES.contains(status)) throw error(c, 422, "validation", "bad_status", status);
        String search = blankToNull(c.field("search"));
        List<Request> list = store.requestsOf(c.user.id);
        list.sort(Comparator.comparing((Request r) -> store.parseDateTime(r.created_at)).thenComparing(r -> r.id).reversed());
        List<JsonElement> items = new ArrayList<>();
        for (Request r : list) {
            if (status != null && !status.equals(r.status)) continue;
            if (search != null && !matches(r, search.toLowerCase())) continue;
            items.add(requestModel(r, c.lang));
        }
        return paged(c, items);
    }

    private boolean matches(Request r, String q) {
        User req = store.users.get(r.requester_id);
        Category cat = store.categoryById.get(store.services.get(r.service_id).category_id);
        String hay = String.join("\n", String.valueOf(r.id), nz(req == null ? null : req.name), nz(req == null ? null : req.phone),
                nz(r.address), nz(r.usr_details), nz(cat.title_en), nz(cat.title_ar),
                nz(cat.parent == null ? null : cat.parent.title_en), nz(cat.parent == null ? null : cat.parent.title_ar));
        return hay.toLowerCase().contains(q);
    }

    private Request ownRequest(Call c, int id) {
        Request r = store.requests.get(id);
        Service s = r == null ? null : store.services.get(r.service_id);
        if (s == null || s.provider_id != c.user.id) throw error(c, 404, "not_found", "not_found");
        return r;
    }

    private Reply requestDetails(Call c, int[] ids) {
        Request r = ownRequest(c, ids[0]);
        String reportId = blankToNull(c.field("report_id"));
        if (reportId != null) {
            try {
                ServiceReport rep = store.serviceReports.get(Integer.parseInt(reportId));
                if (rep != null && rep.request_id == r.id) rep.read = true;
            } catch (NumberFormatException ignored) {
                // an unknown report id leaves the reports as they are
            }
        }
        return ok(c, requestModel(r, c.lang), null);
    }

    /**
     * The provider's moves: pending -> in_progress (price known, not waiting for payment),
     * pending -> cancelled, pending(_rescheduled) -> pending_rescheduled (new date and time inside
     * the working schedule), pending_rescheduled (customer's new date) -> in_progress (accept) or
     * pending (decline, old date back), pending_rescheduled -> cancelled, in_progress -> completed.
     */
    private Reply changeStatus(Call c, int[] ids) {
        Request r = ownRequest(c, ids[0]);
        String to = required(c, "new_status");
        if (!STATUSES.contains(to)) throw error(c, 422, "validation", "bad_status", to);
        String from = r.status;
        boolean customerReschedule = "pending_rescheduled".equals(from) && Boolean.FALSE.equals(r.rescheduled_by_sp);
        switch (to) {
            case "in_progress":
                if ("pending".equals(from)) {
                    if ("wait".equals(r.payment)) throw error(c, 422, "invalid_state", "need_price");
                    if ("pay".equals(r.payment)) throw error(c, 422, "invalid_state", "awaiting_payment");
                } else if ("pending_rescheduled".equals(from)) {
                    if (!customerReschedule) throw error(c, 422, "invalid_state", "no_customer_reschedule");
                    r.reschedulred = false;
                } else {
                    throw transition(c, from, to);
                }
                break;
            case "pending":
                if (!customerReschedule) throw transition(c, from, to);
                if (r.old_start_at_date != null) {
                    r.start_at_date = r.old_start_at_date;
                    r.start_at_time = r.old_start_at_time;
                }
                r.old_start_at_date = null;
                r.old_start_at_time = null;
                r.reschedulred = false;
                r.rescheduled_by_sp = null;
                break;
            case "pending_rescheduled":
                if (!"pending".equals(from) && !"pending_rescheduled".equals(from)) throw transition(c, from, to);
                reschedule(c, r);
                break;
            case "cancelled":
                if (!"pending".equals(from) && !"pending_rescheduled".equals(from)) throw transition(c, from, to);
                r.reject_cause = blankToNull(c.field("cause"));
                break;
            case "completed":
                if (!"in_progress".equals(from)) throw transition(c, from, to);
                break;
            default:
                throw transition(c, from, to);
        }
        r.status = to;
        return ok(c, requestModel(r, c.lang), t(c, "status_changed", t(c, "status." + to)));
    }

    private void reschedule(Call c, Request r) {
        String dateText = required(c, "start_at_date");
        String timeText = required(c, "start_at_time");
        LocalDate date = isoDate(c, dateText);
        int secs = seconds(c, timeText);
        if (date.isBefore(store.today())) throw error(c, 422, "validation", "past_date");
        Slot hours = hoursOn(c.user.id, date);
        String dayName = date.getDayOfWeek().getDisplayName(TextStyle.FULL, "ar".equals(c.lang) ? new Locale("ar") : Locale.ENGLISH) + " " + date;
        if (hours == null) throw error(c, 422, "outside_schedule", "day_off", dayName);
        if (secs < seconds(c, hours.from) || secs >= seconds(c, hours.to)) {
            throw error(c, 422, "outside_schedule", "outside_hours", hours.from.substring(0, 5), hours.to.substring(0, 5), dayName);
        }
        if (!"pending_rescheduled".equals(r.status) || r.old_start_at_date == null) {
            r.old_start_at_date = r.start_at_date;
            r.old_start_at_time = r.start_at_time;
        }
        r.start_at_date = date.toString();
        r.start_at_time = normalizeTime(timeText);
        r.reschedulred = true;
        r.rescheduled_by_sp = true;
    }

    private Reply changePrice(Call c, int[] ids) {
        Request r = ownRequest(c, ids[0]);
        if (!"pending".equals(r.status)) throw error(c, 422, "invalid_state", "price_state");
        if (!"wait".equals(r.payment)) throw error(c, 422, "invalid_state", "price_set_already");
        double price = number(c, "price", 1, 9_999_999, null);
        double extra = number(c, "extra_fees", 0, 9_999_999, 0.0);
        double discount = number(c, "discount_percetage", 0, 100, 0.0);
        r.base_price = price;
        r.extra_fees = extra;
        r.discount_percetage = discount;
        r.per_item = blankToNull(c.field("per_item"));
        r.sp_details = blankToNull(c.field("sp_details"));
        r.price = Store.totalPrice(price, discount, extra);
        r.payment = "pay";
        return ok(c, requestModel(r, c.lang), t(c, "price_saved"));
    }

    // ---- reports and notifications ----

    private Reply myReports(Call c, int[] ids) {
        List<ServiceReport> list = new ArrayList<>();
        for (ServiceReport rep : store.serviceReports.values()) {
            Request r = store.requests.get(rep.request_id);
            Service s = r == null ? null : store.services.get(r.service_id);
            if (s != null && s.provider_id == c.user.id) list.add(rep);
        }
        list.sort(Comparator.comparing((ServiceReport x) -> store.parseDateTime(x.created_at)).thenComparing(x -> x.id).reversed());
        List<JsonElement> items = new ArrayList<>();
        for (ServiceReport rep : list) {
            Request r = store.requests.get(rep.request_id);
            items.add(obj("id", rep.id, "creator", personJson(store.users.get(rep.creator_id)), "request", requestBase(r, c.lang),
                    "service", serviceModel(store.services.get(r.service_id), c.lang), "cause", rep.cause,
                    "created_at", rep.created_at, "read", rep.read));
        }
        return paged(c, items);
    }

    private Reply reportUser(Call c, int[] ids) {
        String cause = maxLength(c, "cause", required(c, "cause").trim(), 1000);
        int target = (int) number(c, "target_id", 1, Integer.MAX_VALUE, null);
        if (!store.users.containsKey(target)) throw error(c, 404, "not_found", "not_found");
        if (target == c.user.id) throw error(c, 422, "validation", "self_report");
        Store.UserReport rep = new Store.UserReport();
        rep.id = store.newId();
        rep.reporter_id = c.user.id;
        rep.target_id = target;
        rep.cause = cause;
        rep.created_at = store.now();
        store.userReports.add(rep);
        return ok(c, obj("id", rep.id, "target_id", target, "cause", cause, "created_at", rep.created_at), t(c, "report_sent"));
    }

    /** Lists newest first; the items returned are marked read after they are shown. */
    private Reply notifications(Call c, int[] ids) {
        List<Notification> list = new ArrayList<>();
        for (Notification n : store.notifications.values()) if (n.user_id == c.user.id) list.add(n);
        list.sort(Comparator.comparing((Notification n) -> store.parseDateTime(n.created_at)).thenComparing(n -> n.id).reversed());
        List<JsonElement> items = new ArrayList<>();
        for (Notification n : list) {
            boolean ar = "ar".equals(c.lang);
            items.add(obj("id", String.valueOf(n.id), "title", ar ? n.title_ar : n.title_en, "body", ar ? n.body_ar : n.body_en,
                    "type", n.type, "image", stub.url(n.image), "public", n.is_public, "object_id", n.object_id,
                    "read", n.read, "created_at", n.created_at.substring(0, 16)));
        }
        Reply reply = paged(c, items);
        int from = (reply.page - 1) * Store.PAGE_SIZE;
        for (int i = from; i < Math.min(from + Store.PAGE_SIZE, list.size()); i++) list.get(i).read = true;
        reply.data.getAsJsonObject().addProperty("unread", store.unreadCount(c.user.id));
        return reply;
    }

    // ---- services ----

    private Reply addService(Call c, int[] ids) throws IOException {
        Service s = new Service();
        s.id = store.newId();
        s.provider_id = c.user.id;
        s.created_at = store.now();
        applyServiceFields(c, s, true);
        addPictures(c, s);
        store.services.put(s.id, s);
        return ok(c, serviceDetailsJson(s, c.lang, false), t(c, "service_added"));
    }

    private Service ownService(Call c, int id) {
        Service s = store.services.get(id);
        if (s == null || s.deleted) throw error(c, 404, "not_found", "not_found");
        if (s.provider_id != c.user.id) throw error(c, 403, "forbidden", "forbidden");
        return s;
    }

    private Reply serviceDetails(Call c, int[] ids) {
        Service s = store.services.get(ids[0]);
        if (s == null || s.deleted) throw error(c, 404, "not_found", "not_found");
        return ok(c, serviceDetailsJson(s, c.lang, "with-comments".equals(c.field("filter"))), null);
    }

    /** Fields come in the query (?_method=put&...); pic_ids[i] lists the pictures kept, -1 keeps none. */
    private Reply editService(Call c, int[] ids) throws IOException {
        Service s = ownService(c, ids[0]);
        applyServiceFields(c, s, false);
        boolean listed = false;
        Set<Integer> keep = new HashSet<>();
        for (Map.Entry<String, String> e : c.fields.entrySet()) {
            if (!PIC_ID.matcher(e.getKey()).matches()) continue;
            listed = true;
            for (String part : e.getValue().split(",")) {
                try {
                    keep.add(Integer.parseInt(part.trim()));
                } catch (NumberFormatException ignored) {
                    // not a picture id
                }
            }
        }
        if (listed) s.galary.removeIf(a -> !keep.contains(a.id));
        addPictures(c, s);
        return ok(c, serviceDetailsJson(s, c.lang, false), t(c, "service_saved"));
    }

    private Reply deleteService(Call c, int[] ids) {
        Service s = ownService(c, ids[0]);
        for (Request r : store.requests.values()) {
            if (r.service_id == s.id && !"completed".equals(r.status) && !"cancelled".equals(r.status)) {
                throw error(c, 422, "invalid_state", "service_busy");
            }
        }
        s.deleted = true;
        store.comments.values().removeIf(x -> x.service_id == s.id);
        return ok(c, obj("id", s.id), t(c, "service_removed"));
    }

    private void applyServiceFields(Call c, Service s, boolean adding) {
        if (adding || c.field("category_id") != null) {
            String raw = required(c, "category_id");
            Category cat = null;
            try {
                cat = store.categoryById.get(Integer.parseInt(raw.trim()));
            } catch (NumberFormatException ignored) {
                // reported below
            }
            if (cat == null || cat.parent == null) throw error(c, 422, "validation", "bad_category");
            s.category_id = cat.id;
        }
        if (adding || c.field("description") != null) s.description = maxLength(c, "description", required(c, "description").trim(), 3000);
        if (c.field("is_active") != null) s.is_active = isTrue(c.field("is_active"));
        if (blankToNull(c.field("price")) != null) {
            s.base_price = number(c, "price", 1, 9_999_999, null);
            s.extra_fees = number(c, "extra_fees", 0, 9_999_999, 0.0);
            s.discount_percetage = number(c, "discount_percetage", 0, 100, 0.0);
            s.per_item = blankToNull(c.field("per_item"));
            s.price_null = false;
        } else {
            s.base_price = 0;
            s.extra_fees = 0;
            s.discount_percetage = 0;
            s.per_item = null;
            s.price_null = true;
        }
    }

    private void addPictures(Call c, Service s) throws IOException {
        for (Upload up : c.uploads) {
            if (!up.field.startsWith("galary")) continue;
            Attachment a = new Attachment();
            a.id = store.newId();
            a.url = stub.saveUpload(up);
            String name = up.fileName.toLowerCase();
            a.type = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "jpg";
            a.size = (up.data.length + 1023) / 1024 + " KB";
            s.galary.add(a);
        }
    }

    // ---- comments ----

    private Reply commentsOfService(Call c, int[] ids) {
        String raw = required(c, "service_id");
        Service s;
        try {
            s = store.services.get(Integer.parseInt(raw.trim()));
        } catch (NumberFormatException e) {
            s = null;
        }
        if (s == null || s.deleted) throw error(c, 404, "not_found", "not_found");
        return ok(c, threads(s, c.lang), null);
    }

    private Reply commentThread(Call c, int[] ids) {
        Comment cm = store.comments.get(ids[0]);
        if (cm == null) throw error(c, 404, "not_found", "not_found");
        if (cm.parent_id != null) cm = store.comments.get(cm.parent_id);
        return ok(c, commentJson(cm, c.lang, true), null);
    }

    private Reply addComment(Call c, int[] ids) {
        String content = maxLength(c, "content", required(c, "content").trim(), 1000);
        Service s;
        try {
            s = store.services.get(Integer.parseInt(required(c, "service_id").trim()));
        } catch (NumberFormatException e) {
            s = null;
        }
        if (s == null || s.deleted) throw error(c, 404, "not_found", "not_found");
        Integer parentId = null;
        String parentRaw = blankToNull(c.field("commnet_id"));
        if (parentRaw != null) {
            Comment parent;
            try {
                parent = store.comments.get(Integer.parseInt(parentRaw.trim()));
            } catch (NumberFormatException e) {
                parent = null;
            }
            if (parent == null || parent.service_id != s.id) throw error(c, 404, "not_found", "not_found");
            parentId = parent.parent_id != null ? parent.parent_id : parent.id;
        }
        Comment cm = new Comment();
        cm.id = store.newId();
        cm.service_id = s.id;
        cm.user_id = c.user.id;
        cm.parent_id = parentId;
        cm.content = content;
        cm.created_at = store.now();
        store.comments.put(cm.id, cm);
        return ok(c, commentJson(cm, c.lang, true), t(c, "comment_added"));
    }

    private Reply deleteComment(Call c, int[] ids) {
        Comment cm = store.comments.get(ids[0]);
        if (cm == null) throw error(c, 404, "not_found", "not_found");
        if (cm.user_id != c.user.id) throw error(c, 403, "forbidden", "own_comments");
        store.comments.values().removeIf(x -> x.id == cm.id || Integer.valueOf(cm.id).equals(x.parent_id));
        return ok(c, obj("id", cm.id), t(c, "comment_removed"));
    }

    // ---- contact us ----

    private Reply contactUs(Call c, int[] ids) throws IOException {
        String email = validEmail(c, required(c, "email"));
        String title = maxLength(c, "title", required(c, "title").trim(), 200);
        String message = maxLength(c, "message", required(c, "message").trim(), 5000);
        Store.ContactMessage m = new Store.ContactMessage();
        m.id = store.newId();
        m.user_id = c.token == null ? null : store.tokens.get(c.token);
        m.email = email;
        m.title = title;
        m.message = message;
        m.created_at = store.now();
        JsonArray files = new JsonArray();
        for (Upload up : c.uploads) {
            if (!up.field.startsWith("attachments")) continue;
            String url = stub.saveUpload(up);
            m.attachments.add(url);
            files.add(stub.url(url));
        }
        store.contactMessages.add(m);
        System.out.println("[backend] contact message #" + m.id + " from " + email + ": " + title + " (" + files.size() + " attachment(s))");
        return ok(c, obj("id", m.id, "email", email, "title", title, "message", message, "attachments", files,
                "created_at", m.created_at), t(c, "message_sent"));
    }

    // ---- JSON shapes read by the app's models ----

    private JsonObject session(User u, String lang) {
        return obj("user", userJson(u, lang), "access_token", store.issueToken(u.id), "token_type", "Bearer");
    }

    private JsonObject userJson(User u, String lang) {
        int done = 0;
        for (Request r : store.requestsOf(u.id)) if ("completed".equals(r.status)) done++;
        boolean incomplete = u.phone == null || u.address == null || u.city_id == null;
        return obj("id", u.id, "name", u.name, "email", u.email, "image", stub.url(u.image), "phone", u.phone,
                "postal_code", u.postal_code, "address", u.address, "first_login", incomplete ? "1" : "0",
                "provider_name", u.provider_name, "order_count", done, "account_type", u.account_type,
                "main_currency", store.currency, "unread_notification", store.unreadCount(u.id), "cart_items", 0,
                "social_media", socialJson(u), "lng", u.lng, "lat", u.lat, "is_online", u.is_online,
                "is_online_update", u.is_online, "details", u.details, "city", cityJson(store.city(u.city_id), lang),
                "phone_verified", u.phone_verified, "status", u.status, "created_at", u.created_at);
    }

    private JsonObject personJson(User u) {
        if (u == null) return null;
        return obj("id", u.id, "name", u.name, "phone", u.phone, "email", u.email, "image", stub.url(u.image), "address", u.address);
    }

    private JsonArray socialJson(User u) {
        JsonArray out = new JsonArray();
        for (Store.Social s : u.social_media) out.add(obj("type", s.type, "link", s.link, "icon", stub.url(s.icon)));
        return out;
    }

    private JsonElement cityJson(Store.City city, String lang) {
        if (city == null) return JsonNull.INSTANCE;
        Store.Country k = store.country;
        JsonObject country = obj("id", k.id, "code", k.code, "name", "ar".equals(lang) ? k.name_ar : k.name_en,
                "flag_icon", stub.url(k.flag_icon), "state_key", k.state_key);
        return obj("id", city.id, "name", "ar".equals(lang) ? city.name_ar : city.name_en, "country", country,
                "shipping_cost", city.shipping_cost);
    }

    private JsonObject categoryJson(Category cat, String lang) {
        JsonElement parent = cat.parent == null ? JsonNull.INSTANCE
                : obj("base", obj("id", cat.parent.id, "title", cat.parent.title(lang), "image", stub.url(cat.parent.image)));
        return obj("id", cat.id, "title", cat.title(lang), "image", stub.url(cat.image), "parent", parent);
    }

    private JsonObject serviceModel(Service s, String lang) {
        return obj("id", s.id, "is_active", s.is_active, "category", categoryJson(store.categoryById.get(s.category_id), lang));
    }

    private JsonObject baseService(Service s) {
        return obj("id", s.id, "description", s.description, "base_price", s.base_price,
                "real_price", s.price_null ? 0 : Store.totalPrice(s.base_price, s.discount_percetage, s.extra_fees),
                "discount_percetage", s.discount_percetage, "per_item", s.per_item, "extra_fees", s.extra_fees,
                "is_active", s.is_active, "created_at", s.created_at, "rate", store.serviceRate(s.id), "price_null", s.price_null);
    }

    private JsonObject serviceDetailsJson(Service s, String lang, boolean withComments) {
        return obj("base", baseService(s), "category", categoryJson(store.categoryById.get(s.category_id), lang),
                "galary", attachments(s.galary), "comments", withComments ? threads(s, lang) : new JsonArray());
    }

    private JsonArray attachments(List<Attachment> list) {
        JsonArray out = new JsonArray();
        for (Attachment a : list) {
            boolean video = "mp4".equalsIgnoreCase(a.type);
            out.add(obj("id", a.id, "url", stub.url(a.url), "type", a.type, "size", a.size,
                    "typeAttachment", video ? 4 : 3, "imageType", "path", "isCLicked", false));
        }
        return out;
    }

    private JsonObject requestBase(Request r, String lang) {
        return obj("id", r.id, "address", r.address, "discount_percetage", r.discount_percetage, "extra_fees", r.extra_fees,
                "base_price", r.base_price, "price", r.price, "per_item", r.per_item, "payment", r.payment,
                "payment_name", t(lang, "payment." + r.payment), "status", r.status, "status_name", t(lang, "status." + r.status),
                "rate", r.rate, "reschedulred", r.reschedulred, "old_start_at_date", r.old_start_at_date,
                "old_start_at_time", r.old_start_at_time, "start_at_time", r.start_at_time, "start_at_date", r.start_at_date,
                "usr_details", r.usr_details, "sp_details", r.sp_details, "rescheduled_by_sp", r.rescheduled_by_sp,
                "attachments", attachments(r.attachments), "reject_cause", r.reject_cause, "created_at", r.created_at);
    }

    private JsonObject requestModel(Request r, String lang) {
        return obj("base", requestBase(r, lang), "requester", personJson(store.users.get(r.requester_id)),
                "service", serviceModel(store.services.get(r.service_id), lang));
    }

    /** Top-level comments of a service, newest first, each with its replies oldest first. */
    private JsonArray threads(Service s, String lang) {
        List<Comment> top = new ArrayList<>();
        for (Comment cm : store.comments.values()) if (cm.service_id == s.id && cm.parent_id == null) top.add(cm);
        top.sort(Comparator.comparing((Comment x) -> store.parseDateTime(x.created_at)).thenComparing(x -> x.id).reversed());
        JsonArray out = new JsonArray();
        for (Comment cm : top) out.add(commentJson(cm, lang, true));
        return out;
    }

    private JsonObject commentJson(Comment cm, String lang, boolean withChildren) {
        JsonArray children = new JsonArray();
        if (withChildren) {
            Map<Integer, Comment> replies = new TreeMap<>();
            for (Comment x : store.comments.values()) if (Integer.valueOf(cm.id).equals(x.parent_id)) replies.put(x.id, x);
            for (Comment x : replies.values()) children.add(commentJson(x, lang, false));
        }
        Comment parent = cm.parent_id == null ? null : store.comments.get(cm.parent_id);
        JsonElement parentJson = parent == null ? JsonNull.INSTANCE
                : obj("base", commentBase(parent), "user", personJson(store.users.get(parent.user_id)), "children", new JsonArray());
        return obj("base", commentBase(cm), "user", personJson(store.users.get(cm.user_id)),
                "service", baseService(store.services.get(cm.service_id)), "parent", parentJson, "children", children);
    }

    private static JsonObject commentBase(Comment cm) {
        return obj("id", cm.id, "content", cm.content, "created_at", cm.created_at, "service_id", cm.service_id, "commnet_id", cm.parent_id);
    }

    private Reply paged(Call c, List<JsonElement> all) {
        int page = 1;
        try {
            if (c.field("page") != null) page = Math.max(1, Integer.parseInt(c.field("page").trim()));
        } catch (NumberFormatException ignored) {
            // page 1
        }
        int total = (all.size() + Store.PAGE_SIZE - 1) / Store.PAGE_SIZE;
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * Store.PAGE_SIZE; i < Math.min(page * Store.PAGE_SIZE, all.size()); i++) items.add(all.get(i));
        Reply r = ok(c, obj("items", items, "total_pages", total, "current_page", page, "total", all.size(), "per_page", Store.PAGE_SIZE), null);
        r.page = page;
        r.totalPages = total;
        return r;
    }

    // ---- helpers ----

    private void rememberDevice(Call c, User u) {
        if (c.field("device_token") != null) u.device_token = c.field("device_token");
        if (c.field("device_guid") != null) u.device_guid = c.field("device_guid");
        if (c.field("device_type") != null) u.device_type = c.field("device_type");
    }

    private Store.Subscription starterPlan() {
        Store.Subscription s = new Store.Subscription();
        s.id = 1;
        s.name_en = "Basic plan";
        s.name_ar = "الباقة الأساسية";
        s.expire_at = store.today().plusDays(30).toString();
        return s;
    }

    private void welcome(User u) {
        Notification n = new Notification();
        n.id = store.newId();
        n.user_id = u.id;
        n.type = "account";
        n.object_id = u.id;
        n.title_en = "Welcome to the marketplace";
        n.title_ar = "أهلاً بك في السوق";
        n.body_en = "Add your services and working hours so customers can book you.";
        n.body_ar = "أضف خدماتك وساعات عملك ليتمكن العملاء من حجزك.";
        n.created_at = store.now();
        store.notifications.put(n.id, n);
    }

    private void setPhone(User u, String phone) {
        if (phone.equals(u.phone)) return;
        u.phone = phone;
        u.phone_verified = false;
        store.issueCode(phone, "phone", u.id);
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    private static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        return new JsonPrimitive(v.toString());
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String nz(String s) { return s == null ? "" : s; }

    private static String blankToNull(String s) { return s == null || s.trim().isEmpty() ? null : s; }

    private static boolean isTrue(String s) {
        String v = s.trim().toLowerCase();
        return v.equals("1") || v.equals("true") || v.equals("on") || v.equals("yes");
    }

    private static Reply ok(Call c, JsonElement data, String message) {
        Reply r = new Reply();
        r.data = data;
        r.message = message == null ? "" : message;
        return r;
    }

    private static String t(String lang, String key, Object... args) {
        String[] pair = TEXT.get(key);
        if (pair == null) return key;
        return String.format("ar".equals(lang) ? pair[1] : pair[0], args);
    }

    private static String t(Call c, String key, Object... args) { return t(c.lang, key, args); }

    private static ApiError error(Call c, int status, String reason, String key, Object... args) {
        return new ApiError(status, reason, t(c, key, args));
    }

    private static ApiError transition(Call c, String from, String to) {
        return error(c, 422, "invalid_state", "transition", t(c, "status." + from), t(c, "status." + to));
    }

    private static String required(Call c, String field) {
        String v = c.field(field);
        if (v == null || v.trim().isEmpty() || v.trim().equals("null")) throw error(c, 422, "validation", "required", field);
        return v;
    }

    private static String maxLength(Call c, String field, String v, int max) {
        if (v.length() > max) throw error(c, 422, "validation", "too_long", field, max);
        return v;
    }

    private static String validEmail(Call c, String email) {
        String e = email.trim();
        if (!EMAIL.matcher(e).matches()) throw error(c, 422, "validation", "bad_email");
        return e.toLowerCase();
    }

    private static String validPassword(Call c, String password) {
        if (password.length() < 6) throw error(c, 422, "validation", "short_password");
        return password;
    }

    private static String validPhone(Call c, String phone) {
        String p = phone.replaceAll("[\\s()-]", "");
        if (!PHONE.matcher(p).matches()) throw error(c, 422, "validation", "bad_phone");
        return p;
    }

    private static double number(Call c, String field, double min, double max, Double fallback) {
        String v = blankToNull(c.field(field));
        if (v == null) {
            if (fallback == null) throw error(c, 422, "validation", "required", field);
            return fallback;
        }
        double d;
        try {
            d = Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            d = Double.NaN;
        }
        if (Double.isNaN(d) || d < min || d > max) {
            throw error(c, 422, "validation", "bad_number", field, fmt(min), fmt(max));
        }
        return d;
    }

    private static String fmt(double d) { return d == Math.floor(d) && d < 1e12 ? String.valueOf((long) d) : String.valueOf(d); }

    /** lat/lng arrive as text; anything that is not a coordinate is left out. */
    private static Double coordinate(String v, double limit) {
        if (v == null) return null;
        try {
            double d = Double.parseDouble(v.trim());
            return Double.isNaN(d) || Math.abs(d) > limit ? null : d;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static LocalDate isoDate(Call c, String v) {
        try {
            return LocalDate.parse(v == null ? "" : v.trim());
        } catch (Exception e) {
            throw error(c, 422, "validation", "bad_date", v);
        }
    }

    /** Seconds since midnight of "HH:mm[:ss][offset]", read as wall-clock time like the app does. */
    private static int seconds(Call c, String v) {
        Matcher m = v == null ? null : TIME.matcher(v.trim());
        if (m == null || !m.matches()) throw error(c, 422, "validation", "bad_time", v);
        int h = Integer.parseInt(m.group(1)), min = Integer.parseInt(m.group(2));
        int s = m.group(3) == null ? 0 : Integer.parseInt(m.group(3));
        if (h > 23 || min > 59 || s > 59) throw error(c, 422, "validation", "bad_time", v);
        return h * 3600 + min * 60 + s;
    }

    private String normalizeTime(String v) {
        Matcher m = TIME.matcher(v.trim());
        if (!m.matches()) return v;
        String zone = m.group(4) == null ? store.offset.getId() : m.group(4);
        if (zone.equals("Z")) zone = "+00:00";
        if (zone.length() == 5) zone = zone.substring(0, 3) + ":" + zone.substring(3);
        return String.format("%02d:%s:%s%s", Integer.parseInt(m.group(1)), m.group(2), m.group(3) == null ? "00" : m.group(3), zone);
    }
}
