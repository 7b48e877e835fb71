/*
 * Stand-in for the app's API server (stubs/server): the endpoints under /gold_finger/api.php/ and
 * the state they keep in memory (users, SMS codes, logins, feedback, collections, activations,
 * orders, view counts). Each endpoint reads the query parameters HttpManager sends and answers
 * data in the shape of the app's beans (torvivik.btten.com.httpbean): JSON keys equal bean fields.
 */
package apiserver;

import apiserver.Catalogue.Activity;
import apiserver.Catalogue.Chapter;
import apiserver.Catalogue.Circle;
import apiserver.Catalogue.Course;
import apiserver.Catalogue.Media;
import apiserver.Catalogue.Pack;
import apiserver.Catalogue.Product;
import apiserver.Catalogue.Semester;
import apiserver.Catalogue.Serial;
import apiserver.Catalogue.Store;

import com.google.gson.Gson;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Pattern;

final class Api {

    /** What an endpoint answers: status 1 with info and data, or status 0 with an error info. */
    record Reply(int status, String info, Object data) {
    }

    /** One request: its query parameters and the logged-in user its user_id names, if any. */
    final class Req {
        final Map<String, String> params;
        final int userId;
        final User user;

        Req(Map<String, String> params) {
            this.params = params;
            this.userId = num("user_id", 0);
            this.user = loggedIn.contains(userId) ? users.get(userId) : null;
        }

        /** The trimmed parameter, "" when absent (a null the client sent as text counts as absent). */
        String str(String name) {
            String v = params.get(name);
            return v == null || v.equals("null") ? "" : v.trim();
        }

        int num(String name, int def) {
            try {
                return Integer.parseInt(str(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    static final class User {
        int user_id;
        String mobile;
        String password;
        String nickname;
    }

    /** A serial's grant: courseType/courseId open from start to end. */
    record Grant(int userId, String name, int courseType, int courseId, LocalDateTime start, LocalDateTime end) {
    }

    record Order(int userId, String orderSn, String name, String price, String createTime) {
    }

    record Code(String code, LocalDateTime sent) {
    }

    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");
    private static final long CODE_MINUTES = 10;
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final String[] PERIOD = {"", "一年", "一季", "一月"};

    private final Catalogue cat;
    private final Map<String, Function<Req, Reply>> routes = new HashMap<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Set<Integer> loggedIn = new HashSet<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final List<String[]> feedbacks = new ArrayList<>();
    /** user id -> "type:id" -> collect_id, in the order collected. */
    private final Map<Integer, Map<String, Integer>> collections = new HashMap<>();
    /** serial number -> its grant; a serial is accepted once. */
    private final Map<String, Grant> activations = new LinkedHashMap<>();
    private final List<Order> orders = new ArrayList<>();
    /** circle id -> views counted here, added to the catalogue's count. */
    private final Map<Integer, Integer> views = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 1;
    private int nextCollectId = 1;
    private int nextOrder = 1;

    Api(Catalogue cat) {
        this.cat = cat;
        for (Catalogue.User u : cat.users) addUser(u.mobile, u.password, u.nickname);
        route("Login/send_code", this::sendCode);
        route("Login/register", this::register);
        route("Login/login", this::login);
        route("Login/forget_pwd", this::forgetPwd);
        route("Login/logout", this::logout);
        route("User/upd_user", this::updUser);
        route("User/upd_password", this::updPassword);
        route("Feedback/index", this::feedback);
        route("Index/index", this::homeIndex);
        route("index/recommend_list", this::recommendList);
        route("Index/is_renew", this::isRenew);
        route("index/search", this::search);
        route("index/search_all", this::searchAll);
        route("Semester/index", this::semesters);
        route("SystemCourse/index", this::systemCourses);
        route("SystemCourse/chapter_list", this::chapterList);
        route("SystemCourse/chapter_detail", this::chapterDetail);
        route("extended/extended_list", this::extendedList);
        route("teaching/teaching_list", this::teachingList);
        route("Package/index", this::packages);
        route("Order/order", this::order);
        route("My/consumption", this::consumption);
        route("My/course_status", this::courseStatus);
        route("serial/active", this::serialActive);
        route("serial/actived_list", this::activedList);
        route("Collection/collect", this::collect);
        route("Collection/cancel", this::cancel);
        route("Collection/my_collect", this::myCollect);
        route("Product/index", this::productList);
        route("Product/detail", this::productDetail);
        route("Product/product_type", this::productTypes);
        route("Circle/index", this::circleList);
        route("Circle/detail", this::circleDetail);
        route("circle/view_record", this::viewRecord);
        route("Activity/index", this::activityList);
        route("Activity/detail", this::activityDetail);
        route("dealer/map", this::dealerMap);
        route("dealer/store_detail", this::storeDetail);
    }

    private void route(String path, Function<Req, Reply> endpoint) {
        routes.put(path.toLowerCase(Locale.ROOT), endpoint);
    }

    /**
     * The envelope for one API path (matched without regard to case), or null for an unknown path.
     * A successful answer to a user_id that is not logged in here carries need_login 1.
     */
    synchronized Map<String, Object> answer(String path, Map<String, String> params) {
        Function<Req, Reply> endpoint = routes.get(path.toLowerCase(Locale.ROOT));
        if (endpoint == null) return null;
        Req r = new Req(params);
        Reply reply = endpoint.apply(r);
        Map<String, Object> envelope = m("status", reply.status(), "info", reply.info());
        if (reply.data() != null) envelope.put("data", reply.data());
        if (reply.status() == 1 && r.userId > 0 && r.user == null) envelope.put("need_login", 1);
        return envelope;
    }

    // ---------------------------------------------------------------- account

    private Reply sendCode(Req r) {
        String mobile = r.str("mobile");
        if (!MOBILE.matcher(mobile).matches()) return fail("请输入正确的手机号");
        int digits = 4 + random.nextInt(3);
        String code = String.valueOf((int) Math.pow(10, digits - 1) + random.nextInt(9 * (int) Math.pow(10, digits - 1)));
        codes.put(mobile, new Code(code, LocalDateTime.now()));
        // The SMS gateway's stand-in: the code goes to the server's log.
        System.out.println("SMS code for " + mobile + ": " + code);
        return ok("验证码已发送", null);
    }

    /** null when code is the valid code last sent to mobile, else the message to show. */
    private String checkCode(String mobile, String code) {
        Code sent = codes.get(mobile);
        if (sent == null) return "请先获取验证码";
        if (sent.sent().plusMinutes(CODE_MINUTES).isBefore(LocalDateTime.now())) return "验证码已过期，请重新获取";
        if (!sent.code().equals(code)) return "验证码错误";
        return null;
    }

    private Reply register(Req r) {
        String mobile = r.str("mobile");
        String pwd = r.params.getOrDefault("pwd", "");
        if (!MOBILE.matcher(mobile).matches()) return fail("请输入正确的手机号");
        if (userByMobile(mobile) != null) return fail("该手机号已注册，请直接登录");
        String error = checkCode(mobile, r.str("code"));
        if (error != null) return fail(error);
        if (pwd.length() < 6 || pwd.length() > 16) return fail("密码长度应为6-16位");
        codes.remove(mobile);
        User u = addUser(mobile, pwd, "学员" + mobile.substring(7));
        loggedIn.add(u.user_id);
        return ok("注册成功", List.of(m("user_id", u.user_id, "nickname", u.nickname)));
    }

    private Reply login(Req r) {
        User u = userByMobile(r.str("mobile"));
        if (u == null) return fail("该手机号尚未注册");
        if (!u.password.equals(r.params.getOrDefault("pwd", ""))) return fail("密码错误");
        loggedIn.add(u.user_id);
        return ok("登录成功", List.of(m("user_id", u.user_id, "nickname", u.nickname)));
    }

    private Reply forgetPwd(Req r) {
        String mobile = r.str("mobile");
        String pwd = r.params.getOrDefault("pwd", "");
        User u = userByMobile(mobile);
        if (u == null) return fail("该手机号尚未注册");
        String error = checkCode(mobile, r.str("code"));
        if (error != null) return fail(error);
        if (pwd.length() < 6 || pwd.length() > 16) return fail("密码长度应为6-16位");
        codes.remove(mobile);
        u.password = pwd;
        loggedIn.remove(u.user_id);
        return ok("密码已重置，请重新登录", null);
    }

    private Reply logout(Req r) {
        loggedIn.remove(r.userId);
        return ok("已退出登录", null);
    }

    private Reply updUser(Req r) {
        if (r.user == null) return fail("请先登录");
        String nickname = r.str("nickname");
        if (nickname.isEmpty()) return fail("昵称不能为空");
        if (nickname.length() > 16) return fail("昵称不能超过16个字");
        r.user.nickname = nickname;
        return ok("修改成功", null);
    }

    private Reply updPassword(Req r) {
        if (r.user == null) return fail("请先登录");
        String old = r.params.getOrDefault("old_password", "");
        String pwd = r.params.getOrDefault("new_password", "");
        if (!r.user.password.equals(old)) return fail("原密码错误");
        if (!pwd.equals(r.params.getOrDefault("con_password", ""))) return fail("两次输入的新密码不一致");
        if (pwd.length() < 6 || pwd.length() > 16) return fail("密码长度应为6-16位");
        if (pwd.equals(old)) return fail("新密码不能与原密码相同");
        r.user.password = pwd;
        return ok("密码修改成功", null);
    }

    private Reply feedback(Req r) {
        String content = r.str("content");
        if (content.isEmpty()) return fail("请输入反馈内容");
        if (content.length() > 500) return fail("反馈内容不能超过500字");
        feedbacks.add(new String[]{String.valueOf(r.userId), LocalDateTime.now().format(MINUTE), content});
        return ok("感谢您的反馈，我们会尽快处理", null);
    }

    // ---------------------------------------------------------------- home, search

    private Reply homeIndex(Req r) {
        List<Map<String, Object>> adverts = new ArrayList<>();
        for (Catalogue.Advert a : cat.adverts) {
            adverts.add(m("img_url", a.img_url, "is_inner", a.is_inner, "inner_type", a.inner_type, "jump_id", a.jump_id, "url", a.url));
        }
        return ok("请求成功", m("adverts", adverts));
    }

    private Reply recommendList(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Product p : cat.products) if (p.recommend == 1) list.add(productItem(p));
        return ok("请求成功", list);
    }

    /** Answers only when something is to renew (an error otherwise), since the app shows each answer. */
    private Reply isRenew(Req r) {
        if (r.user == null) return fail("请先登录");
        LocalDateTime now = LocalDateTime.now();
        List<String> lines = new ArrayList<>();
        for (Grant g : grants(r.user).values()) {
            if (g.end().isBefore(now)) lines.add("《" + g.name() + "》已于" + g.end().format(DAY) + "到期");
            else if (g.end().isBefore(now.plusDays(30))) lines.add("《" + g.name() + "》将于" + g.end().format(DAY) + "到期");
        }
        if (lines.isEmpty()) return fail("暂无需要续费的课程");
        return ok("以下课程即将到期，请及时续费", lines);
    }

    private Reply search(Req r) {
        String keyword = r.str("keyword");
        if (keyword.isEmpty()) return fail("请输入搜索内容");
        Map<String, Object> data = new LinkedHashMap<>();
        String[] keys = {"system_chapter", "extended_chapter", "teaching_chapter", "circle_list", "activity_list", "product_list"};
        for (int type = 1; type <= 6; type++) {
            List<Map<String, Object>> found = found(type, keyword);
            data.put(keys[type - 1], found.subList(0, Math.min(3, found.size())));
        }
        return ok("请求成功", data);
    }

    private Reply searchAll(Req r) {
        String keyword = r.str("keyword");
        int type = r.num("type", 0);
        if (keyword.isEmpty()) return fail("请输入搜索内容");
        if (type < 1 || type > 6) return fail("搜索类型不正确");
        return ok("请求成功", page(found(type, keyword), r));
    }

    /** Matches of keyword of one kind: 1 system, 2 extended, 3 teaching chapter, 4 circle, 5 campaign, 6 product. */
    private List<Map<String, Object>> found(int type, String keyword) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (type == 1 || type == 2) {
            for (Course c : cat.courses(type)) {
                for (Chapter ch : c.chapters) {
                    if (has(ch.name, keyword)) list.add(searchItem(ch.id, type, type, c.id, ch.name, c.cover));
                }
            }
        } else if (type == 3) {
            for (Course c : cat.teaching_courses) {
                if (has(c.name, keyword)) list.add(searchItem(c.id, 3, 3, c.id, c.name, c.cover));
            }
        } else if (type == 4) {
            for (Circle c : cat.circles) if (has(c.title, keyword)) list.add(searchItem(c.id, 4, 0, 0, c.title, c.cover));
        } else if (type == 5) {
            for (Activity a : cat.activities) if (has(a.title, keyword)) list.add(searchItem(a.id, 5, 0, 0, a.title, a.cover));
        } else if (type == 6) {
            for (Product p : cat.products) if (has(p.name, keyword)) list.add(searchItem(p.id, 6, 0, 0, p.name, p.cover));
        }
        return list;
    }

    private static Map<String, Object> searchItem(int id, int type, int courseType, int courseId, String name, String cover) {
        return m("id", id, "type", type, "course_type", courseType, "course_id", courseId, "name", name, "cover", cover);
    }

    // ---------------------------------------------------------------- courses

    private Reply semesters(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Semester s : cat.semesters) {
            list.add(m("id", s.id, "year", s.year, "is_permission", semesterOpen(r.user, s) ? 1 : 0, "is_discount", s.is_discount,
                    "original_year_price", s.original_year_price, "discount_year_price", s.discount_year_price, "rest", s.rest));
        }
        return ok("请求成功", list);
    }

    private Reply systemCourses(Req r) {
        int semesterId = r.num("semester_id", 0);
        String name = r.str("course_name");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Course c : cat.system_courses) {
            if ((semesterId == 0 || c.semester_id == semesterId) && has(c.name, name)) {
                list.add(m("id", c.id, "course_type", 1, "cover", c.cover));
            }
        }
        return ok("请求成功", page(list, r));
    }

    private Reply chapterList(Req r) {
        int type = r.num("course_type", 0);
        Course c = type == 1 || type == 2 ? cat.course(type, r.num("course_id", 0)) : null;
        if (c == null) return fail("课程不存在");
        List<Map<String, Object>> free = new ArrayList<>();
        List<Map<String, Object>> paid = new ArrayList<>();
        for (Chapter ch : c.chapters) {
            (ch.is_free == 1 ? free : paid).add(m("id", ch.id, "course_id", c.id, "type", type, "name", ch.name,
                    "author", ch.author, "duration", ch.duration));
        }
        return ok("请求成功", m("free_list", free, "chapter_list", paid));
    }

    /**
     * One chapter and its media. A chapter_id that names a course instead (an extended course
     * collected as a whole) plays that course's first chapter; teaching courses are single lessons.
     */
    private Reply chapterDetail(Req r) {
        int type = r.num("course_type", 0);
        int chapterId = r.num("chapter_id", 0);
        String name;
        String author;
        List<Media> media;
        boolean open;
        if (type == 3) {
            Course c = cat.course(3, chapterId);
            if (c == null) c = cat.course(3, r.num("course_id", 0));
            if (c == null) return fail("课程不存在");
            name = c.name;
            author = c.author;
            media = c.media;
            open = courseOpen(r.user, 3, c);
        } else if (type == 1 || type == 2) {
            Course c = cat.courseOfChapter(type, chapterId);
            Chapter ch = c == null ? null : Catalogue.chapter(c, chapterId);
            if (c == null) {
                c = cat.course(type, chapterId);
                if (c == null) c = cat.course(type, r.num("course_id", 0));
                if (c == null || c.chapters.isEmpty()) return fail("章节不存在");
                ch = c.chapters.get(0);
            }
            name = ch.name;
            author = ch.author;
            media = ch.media;
            open = ch.is_free == 1 || courseOpen(r.user, type, c);
        } else {
            return fail("课程类型不正确");
        }
        if (!open) return fail(r.user == null ? "请先登录" : "您还没有该课程的学习权限，请先购买或激活");
        List<Map<String, Object>> playList = new ArrayList<>();
        for (Media md : media) playList.add(m("type", md.type == null ? "2" : md.type, "play_auth", "", "play_url", md.url, "name", md.name));
        return ok("请求成功", m("chapter_name", name, "author", author, "is_collect", collected(r.user, type, chapterId) ? 1 : 0,
                "play_list", playList));
    }

    private Reply extendedList(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Course c : cat.extended_courses) {
            Map<String, Object> item = m("id", c.id, "course_name", c.name, "cover", c.cover, "course_type", 2,
                    "is_sample", c.is_sample, "rest", c.rest, "is_del", "0", "deadline_date", deadline(r.user, 2, c.id),
                    "is_collect", collected(r.user, 2, c.id) ? 1 : 0);
            c.price.into(item);
            list.add(item);
        }
        return ok("请求成功", pageOrEnd(list, r));
    }

    private Reply teachingList(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Course c : cat.teaching_courses) {
            Map<String, Object> item = m("id", c.id, "course_id", c.id, "type", 3, "name", c.name, "cover", c.cover,
                    "is_sample", c.is_sample, "rest", c.rest, "is_del", "0", "deadline_date", deadline(r.user, 3, c.id),
                    "is_collect", collected(r.user, 3, c.id) ? 1 : 0);
            c.price.into(item);
            list.add(item);
        }
        return ok("请求成功", pageOrEnd(list, r));
    }

    private Reply packages(Req r) {
        if (r.user == null) return fail("请先登录");
        List<Map<String, Object>> packs = new ArrayList<>();
        for (Pack p : cat.packages) packs.add(m("id", p.id, "name", p.name, "price", p.price));
        List<Map<String, Object>> semesters = new ArrayList<>();
        for (Semester s : cat.semesters) {
            semesters.add(m("id", s.id, "year", s.year, "is_permission", semesterOpen(r.user, s) ? 1 : 0,
                    "original_year_price", Double.parseDouble(s.original_year_price)));
        }
        return ok("请求成功", m("data", packs, "semester", semesters));
    }

    private Reply courseStatus(Req r) {
        List<Map<String, Object>> system = new ArrayList<>();
        List<Map<String, Object>> extended = new ArrayList<>();
        List<Map<String, Object>> teaching = new ArrayList<>();
        if (r.user == null) return ok("请先登录", m("system_list", system, "extended_list", extended, "teaching_list", teaching));
        LocalDateTime now = LocalDateTime.now();
        for (Grant g : grants(r.user).values()) {
            Map<String, Object> item = m("course_id", g.courseId(), "course_type", g.courseType(), "name", g.name(),
                    "start_time", g.start().format(DAY), "end_time", g.end().format(DAY), "valid_time", g.end().format(DAY),
                    "expired", g.end().isBefore(now) ? 1 : 0);
            (g.courseType() == 1 ? system : g.courseType() == 2 ? extended : teaching).add(item);
        }
        return ok("请求成功", m("system_list", system, "extended_list", extended, "teaching_list", teaching));
    }

    // ---------------------------------------------------------------- orders, serials

    /**
     * Records an order and answers the order string for the pay SDK. course_type 1 renews the
     * semesters in course_id ("1,2,...") with package, whose position must match their count;
     * course_type 2 and 3 buy one course for buy_type 1 year, 2 season or 3 month.
     */
    private Reply order(Req r) {
        if (r.user == null) return fail("请先登录");
        if (r.num("pay_type", 0) != 1) return fail("暂不支持该支付方式");
        int type = r.num("course_type", 0);
        String name;
        String price;
        if (type == 1) {
            List<String> years = new ArrayList<>();
            for (String id : r.str("course_id").split(",")) {
                Semester s = id.isBlank() ? null : cat.semester(parseInt(id));
                if (s == null) return fail("请选择要续费的学期");
                if (!semesterOpen(r.user, s)) return fail("只能续费已开通的学期");
                years.add(s.year);
            }
            Pack pack = cat.pack(r.num("package", 0));
            if (pack == null || years.size() > cat.packages.size() || cat.packages.get(years.size() - 1) != pack) {
                return fail("续费套餐与所选学期不符");
            }
            name = "课程续费：" + String.join("、", years);
            price = pack.price;
        } else if (type == 2 || type == 3) {
            Course c = cat.course(type, r.num("course_id", 0));
            if (c == null) return fail("课程不存在");
            if (c.is_sample == 1) return fail("该课程目前免费，无需购买");
            int buyType = r.num("buy_type", 0);
            price = c.price.forBuyType(buyType);
            if (price == null) return fail("请选择购买方式");
            name = c.name + "（" + PERIOD[buyType] + "）";
        } else {
            return fail("课程类型不正确");
        }
        LocalDateTime now = LocalDateTime.now();
        String orderSn = now.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%04d", nextOrder++);
        orders.add(new Order(r.user.user_id, orderSn, name, price, now.format(MINUTE)));
        String biz = new Gson().toJson(m("out_trade_no", orderSn, "total_amount", price, "subject", name,
                "product_code", "QUICK_MSECURITY_PAY"));
        // The app_id and sign are fixed text here, whereas an Alipay app-pay order string carries
        // the merchant's app id and an RSA2 signature over the other fields, so the pay SDK has
        // nothing valid to pay against.
        String orderString = "app_id=stand-in&biz_content=" + enc(biz) + "&charset=utf-8&method=alipay.trade.app.pay"
                + "&sign_type=RSA2&timestamp=" + enc(now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")))
                + "&version=1.0&sign=stand-in";
        return ok("下单成功", orderString);
    }

    /** The user's orders, newest first. No payment reaches this server, so all wait for payment. */
    private Reply consumption(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (r.user == null) return ok("请先登录", list);
        for (Order o : orders) {
            if (o.userId() == r.user.user_id) {
                list.add(0, m("order_sn", o.orderSn(), "name", o.name(), "price", o.price(), "create_time", o.createTime(), "pay_status", 0));
            }
        }
        return ok("请求成功", list);
    }

    /** Grants the serial's course for its days, counted on from a running grant of the same course. */
    private Reply serialActive(Req r) {
        if (r.user == null) return fail("请先登录");
        String number = r.str("number");
        if (number.isEmpty()) return fail("请输入激活码");
        Serial s = cat.serial(number);
        if (s == null) return fail("激活码不存在");
        if (activations.containsKey(s.number)) return fail("该激活码已被使用");
        LocalDateTime now = LocalDateTime.now();
        Grant running = grants(r.user).get(s.course_type + ":" + s.course_id);
        LocalDateTime from = running != null && running.end().isAfter(now) ? running.end() : now;
        activations.put(s.number, new Grant(r.user.user_id, s.name, s.course_type, s.course_id, now, from.plusDays(s.days)));
        return ok("激活成功", null);
    }

    /** The user's activations, newest first, each with its grant's end as course_status gives valid_time. */
    private Reply activedList(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (r.user == null) return ok("请先登录", list);
        for (Grant g : activations.values()) {
            if (g.userId() == r.user.user_id) list.add(0, m("name", g.name(), "time", g.end().format(DAY)));
        }
        return ok("请求成功", list);
    }

    // ---------------------------------------------------------------- collections

    /** type is the course type: 1 system chapter, 2 extended chapter or course, 3 teaching course. */
    private Reply collect(Req r) {
        if (r.user == null) return fail("请先登录");
        int type = r.num("type", 0);
        List<Integer> ids = new ArrayList<>();
        for (String id : r.str("chapter_id").split(",")) {
            int n = id.isBlank() ? 0 : parseInt(id);
            boolean exists = type == 1 ? cat.courseOfChapter(1, n) != null
                    : type == 2 ? cat.courseOfChapter(2, n) != null || cat.course(2, n) != null
                    : type == 3 && cat.course(3, n) != null;
            if (!exists) return fail("收藏的内容不存在");
            ids.add(n);
        }
        Map<String, Integer> mine = collections.computeIfAbsent(r.user.user_id, k -> new LinkedHashMap<>());
        for (int id : ids) mine.putIfAbsent(type + ":" + id, nextCollectId++);
        return ok("收藏成功", null);
    }

    private Reply cancel(Req r) {
        if (r.user == null) return fail("请先登录");
        Map<String, Integer> mine = collections.getOrDefault(r.user.user_id, Map.of());
        if (mine.remove(r.num("type", 0) + ":" + r.num("chapter_id", 0)) == null) return fail("该内容尚未收藏");
        return ok("已取消收藏", null);
    }

    /**
     * type 1: the collected courses one buys (teaching courses and extended courses) as
     * teaching_list; type 2: the collected chapters as chapter_list. Newest first.
     */
    private Reply myCollect(Req r) {
        List<Map<String, Object>> courses = new ArrayList<>();
        List<Map<String, Object>> chapters = new ArrayList<>();
        int want = r.num("type", 0);
        Map<String, Integer> mine = r.user == null ? Map.of() : collections.getOrDefault(r.user.user_id, Map.of());
        for (Map.Entry<String, Integer> e : mine.entrySet()) {
            String[] key = e.getKey().split(":");
            int type = parseInt(key[0]);
            int id = parseInt(key[1]);
            Course course = cat.course(type, id);
            Course owner = cat.courseOfChapter(type, id);
            if (want == 1 && type != 1 && course != null) {
                Map<String, Object> item = m("id", id, "course_id", id, "collect_id", e.getValue(), "type", type,
                        "name", course.name, "cover", course.cover, "is_sample", course.is_sample, "rest", course.rest,
                        "is_del", "0", "deadline_date", deadline(r.user, type, id));
                course.price.into(item);
                courses.add(0, item);
            } else if (want == 2 && owner != null) {
                Chapter ch = Catalogue.chapter(owner, id);
                chapters.add(0, m("id", id, "course_id", owner.id, "type", type, "name", ch.name, "author", ch.author));
            }
        }
        return ok(r.user == null ? "请先登录" : "请求成功", m("teaching_list", courses, "chapter_list", chapters));
    }

    // ---------------------------------------------------------------- products, circles, campaigns

    private Reply productList(Req r) {
        int typeId = r.num("t_id", 0);
        String title = r.str("title");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Product p : cat.products) {
            if ((typeId == 0 || p.t_id == typeId) && has(p.name, title)) list.add(productItem(p));
        }
        return ok("请求成功", pageOrEnd(list, r));
    }

    private static Map<String, Object> productItem(Product p) {
        return m("id", p.id, "name", p.name, "cover", p.cover, "price", p.price);
    }

    private Reply productDetail(Req r) {
        Product p = cat.product(r.num("product_id", 0));
        if (p == null) return fail("商品不存在");
        List<Map<String, Object>> attr = new ArrayList<>();
        for (Catalogue.Attr a : p.attr) attr.add(m("attr_key", a.attr_key, "attr_value", a.attr_value));
        return ok("请求成功", m("name", p.name, "cover", p.cover, "price", p.price, "detail", p.detail, "attr", attr));
    }

    private Reply productTypes(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Catalogue.ProductType t : cat.product_types) list.add(m("id", t.id, "type_name", t.type_name));
        return ok("请求成功", list);
    }

    private Reply circleList(Req r) {
        String title = r.str("title");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Circle c : cat.circles) {
            if (has(c.title, title)) {
                list.add(m("id", c.id, "title", c.title, "cover", c.cover, "content", c.content,
                        "create_time", c.create_time, "view_cnt", viewCount(c)));
            }
        }
        return ok("请求成功", pageOrEnd(list, r));
    }

    private Reply circleDetail(Req r) {
        Circle c = cat.circle(r.num("circle_id", 0));
        if (c == null) return fail("内容不存在");
        return ok("请求成功", m("detail", "{base}/page/circle/" + c.id + ".html"));
    }

    private Reply viewRecord(Req r) {
        Circle c = cat.circle(r.num("circle_id", 0));
        if (c == null) return fail("内容不存在");
        views.merge(c.id, 1, Integer::sum);
        return ok("请求成功", null);
    }

    private int viewCount(Circle c) {
        return c.view_cnt + views.getOrDefault(c.id, 0);
    }

    private Reply activityList(Req r) {
        String title = r.str("title");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Activity a : cat.activities) {
            if (has(a.title, title)) {
                list.add(m("id", a.id, "cover", a.cover, "title", a.title, "start_time", day(a.start_days),
                        "activity_status", daysLeft(a)));
            }
        }
        return ok("请求成功", pageOrEnd(list, r));
    }

    private Reply activityDetail(Req r) {
        Activity a = cat.activity(r.num("activity_id", 0));
        if (a == null) return fail("活动不存在");
        return ok("请求成功", m("cover", a.cover, "title", a.title, "start_time", day(a.start_days),
                "activity_status", daysLeft(a), "content", a.content));
    }

    /** 0 once the campaign has ended, else the days left counting today. */
    private static int daysLeft(Activity a) {
        return a.end_days < 0 ? 0 : a.end_days + 1;
    }

    private static String day(int offset) {
        return LocalDate.now().plusDays(offset).format(DAY);
    }

    /** The page a circle post or a campaign links to, or null. */
    synchronized String page(String kind, int id) {
        String title;
        String note;
        String cover;
        String content;
        if (kind.equals("circle") && cat.circle(id) != null) {
            Circle c = cat.circle(id);
            title = c.title;
            note = c.create_time + " · 浏览 " + viewCount(c);
            cover = c.cover;
            content = c.content;
        } else if (kind.equals("activity") && cat.activity(id) != null) {
            Activity a = cat.activity(id);
            title = a.title;
            note = "活动时间：" + day(a.start_days) + " 至 " + day(a.end_days) + (daysLeft(a) == 0 ? "（已结束）" : "");
            cover = a.cover;
            content = a.content;
        } else {
            return null;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + title + "</title></head>"
                + "<body style=\"font-family:sans-serif;margin:16px\"><h2>" + title + "</h2>"
                + "<p style=\"color:#888\">" + note + "</p><img src=\"" + cover + "\" style=\"width:100%\">"
                + content + "</body></html>";
    }

    // ---------------------------------------------------------------- stores

    /**
     * Stores of dealer_id (0: all) matching keyword, nearest to lat/lng first when both are given; a
     * page past the end has no store_list.
     */
    private Reply dealerMap(Req r) {
        int dealerId = r.num("dealer_id", 0);
        String keyword = r.str("keyword");
        double lat = parseDouble(r.str("lat"));
        double lng = parseDouble(r.str("lng"));
        boolean located = !Double.isNaN(lat) && !Double.isNaN(lng);
        List<Store> stores = new ArrayList<>();
        for (Store s : cat.stores) {
            if ((dealerId == 0 || s.dealer_id == dealerId) && (has(s.store_name, keyword) || has(s.address, keyword))) stores.add(s);
        }
        if (located) stores.sort(Comparator.comparingDouble(s -> metres(lat, lng, s)));
        List<Store> shown = pageOrEnd(stores, r);
        if (shown == null) return ok("请求成功", m("store_list", null));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store s : shown) {
            String distance = "";
            if (located) {
                double d = metres(lat, lng, s);
                distance = d < 1000 ? Math.round(d) + "m" : String.format(Locale.ROOT, "%.1fkm", d / 1000);
            }
            list.add(m("id", s.id, "cover", s.cover, "store_name", s.store_name, "address", s.address,
                    "distance", distance, "lat", s.lat, "lng", s.lng));
        }
        return ok("请求成功", m("store_list", list));
    }

    private static double metres(double lat, double lng, Store s) {
        double la1 = Math.toRadians(lat);
        double la2 = Math.toRadians(Double.parseDouble(s.lat));
        double dLa = la2 - la1;
        double dLo = Math.toRadians(Double.parseDouble(s.lng) - lng);
        double h = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private Reply storeDetail(Req r) {
        Store s = cat.store(r.num("store_id", 0));
        if (s == null) return fail("门店不存在");
        int count = 0;
        for (Store other : cat.stores) if (other.dealer_id == s.dealer_id) count++;
        Catalogue.Dealer dealer = cat.dealer(s.dealer_id);
        return ok("请求成功", m("store_info", m("dealer_id", s.dealer_id, "store_name", s.store_name, "cover", s.cover,
                "is_v", dealer == null ? 0 : dealer.is_v, "phone", s.phone, "address", s.address,
                "introduction", s.introduction, "store_cnt", count, "lat", s.lat, "lng", s.lng)));
    }

    // ---------------------------------------------------------------- helpers

    private User addUser(String mobile, String password, String nickname) {
        User u = new User();
        u.user_id = nextUserId++;
        u.mobile = mobile;
        u.password = password;
        u.nickname = nickname;
        users.put(u.user_id, u);
        return u;
    }

    private User userByMobile(String mobile) {
        for (User u : users.values()) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    /** The user's grants by "type:id", merged: first start, last end. */
    private Map<String, Grant> grants(User u) {
        Map<String, Grant> merged = new LinkedHashMap<>();
        if (u == null) return merged;
        for (Grant g : activations.values()) {
            if (g.userId() != u.user_id) continue;
            merged.merge(g.courseType() + ":" + g.courseId(), g, (a, b) -> new Grant(a.userId(), a.name(), a.courseType(),
                    a.courseId(), a.start().isBefore(b.start()) ? a.start() : b.start(), a.end().isAfter(b.end()) ? a.end() : b.end()));
        }
        return merged;
    }

    private boolean granted(User u, int type, int id) {
        Grant g = grants(u).get(type + ":" + id);
        return g != null && g.end().isAfter(LocalDateTime.now());
    }

    private String deadline(User u, int type, int id) {
        Grant g = grants(u).get(type + ":" + id);
        return g == null ? "" : g.end().format(DAY);
    }

    private boolean semesterOpen(User u, Semester s) {
        return s != null && (s.is_permission == 1 || granted(u, 1, s.id));
    }

    /** System courses open with their semester; extended and teaching ones when free or granted. */
    private boolean courseOpen(User u, int type, Course c) {
        if (type == 1) return semesterOpen(u, cat.semester(c.semester_id));
        return c.is_sample == 1 || granted(u, type, c.id);
    }

    private boolean collected(User u, int type, int id) {
        return u != null && collections.getOrDefault(u.user_id, Map.of()).containsKey(type + ":" + id);
    }

    /** One page of list by page (from 1) and pagenum (default 10). */
    private static <T> List<T> page(List<T> list, Req r) {
        int page = Math.max(1, r.num("page", 1));
        int size = Math.max(1, Math.min(100, r.num("pagenum", 10)));
        long from = (long) (page - 1) * size;
        if (from >= list.size()) return new ArrayList<>();
        return new ArrayList<>(list.subList((int) from, (int) Math.min(list.size(), from + size)));
    }

    /**
     * One page of a list whose screens read a later page without data (null) as its end, and show
     * the no-more tip; the first page stays a list, empty or not, since Home's strips and nearest
     * branch card read it without a null check. index/search_all keeps [] past the end: its screen
     * reads the size.
     */
    private static <T> List<T> pageOrEnd(List<T> list, Req r) {
        List<T> page = page(list, r);
        return page.isEmpty() && r.num("page", 1) > 1 ? null : page;
    }

    private static boolean has(String text, String keyword) {
        return keyword.isEmpty() || (text != null && text.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT)));
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double parseDouble(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    static Map<String, Object> m(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    private static Reply ok(String info, Object data) {
        return new Reply(1, info, data);
    }

    private static Reply fail(String info) {
        return new Reply(0, info, null);
    }
}
