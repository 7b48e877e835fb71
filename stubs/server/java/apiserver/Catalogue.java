/*
 * Stand-in for the app's API server (stubs/server): the catalogue it serves. It is read once from
 * apiserver/catalogue.json on the class path. Strings in the file may hold "{base}", which the
 * server replaces with its own address when it answers.
 */
package apiserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

final class Catalogue {

    /** Course prices: strings like "298.00"; a discount flag of 1 makes the discount price apply. */
    static class Price {
        String original_year_price, original_season_price, original_month_price;
        String discount_year_price, discount_season_price, discount_month_price;
        int is_year_discount, is_season_discount, is_month_discount;

        void into(Map<String, Object> m) {
            m.put("original_year_price", original_year_price);
            m.put("original_season_price", original_season_price);
            m.put("original_month_price", original_month_price);
            m.put("discount_year_price", discount_year_price);
            m.put("discount_season_price", discount_season_price);
            m.put("discount_month_price", discount_month_price);
            m.put("is_year_discount", is_year_discount);
            m.put("is_season_discount", is_season_discount);
            m.put("is_month_discount", is_month_discount);
        }

        /** The price to pay for buy_type 1 (year), 2 (season) or 3 (month); null for any other. */
        String forBuyType(int buyType) {
            switch (buyType) {
                case 1: return is_year_discount == 1 ? discount_year_price : original_year_price;
                case 2: return is_season_discount == 1 ? discount_season_price : original_season_price;
                case 3: return is_month_discount == 1 ? discount_month_price : original_month_price;
                default: return null;
            }
        }
    }

    static class Media {
        String name;
        String url;
        /** "1" a video, otherwise (absent) audio. */
        String type;
    }

    static class Chapter {
        int id;
        String name;
        String author;
        String duration;
        int is_free;
        List<Media> media;
    }

    static class Semester {
        int id;
        String year;
        int is_permission;
        int is_discount;
        String original_year_price;
        String discount_year_price;
        int rest;
    }

    /** A system course (with semester_id and chapters), an extended course (price, chapters) or a
     *  teaching course, which is a single lesson with its own media. */
    static class Course {
        int id;
        int semester_id;
        String name;
        String author;
        String cover;
        int is_sample;
        int rest;
        Price price;
        List<Chapter> chapters;
        List<Media> media;
    }

    static class Pack {
        int id;
        String name;
        String price;
    }

    static class ProductType {
        int id;
        String type_name;
    }

    static class Attr {
        String attr_key;
        String attr_value;
    }

    static class Product {
        int id;
        int t_id;
        String name;
        String cover;
        String price;
        int recommend;
        List<Attr> attr;
        String detail;
    }

    static class Circle {
        int id;
        String title;
        String cover;
        String content;
        String create_time;
        int view_cnt;
    }

    /** start_days and end_days are offsets from today, so campaigns stay running or ended. */
    static class Activity {
        int id;
        String title;
        String cover;
        String content;
        int start_days;
        int end_days;
    }

    static class Dealer {
        int id;
        String name;
        int is_v;
    }

    static class Store {
        int id;
        int dealer_id;
        String store_name;
        String cover;
        String phone;
        String address;
        String lat;
        String lng;
        String introduction;
    }

    static class Advert {
        String img_url;
        int is_inner;
        int inner_type;
        int jump_id;
        String url;
    }

    /** A serial number grants course_type/course_id (1 semester, 2 extended, 3 teaching) for days. */
    static class Serial {
        String number;
        String name;
        int course_type;
        int course_id;
        int days;
    }

    static class User {
        String mobile;
        String password;
        String nickname;
    }

    List<Semester> semesters;
    List<Course> system_courses;
    List<Course> extended_courses;
    List<Course> teaching_courses;
    List<Pack> packages;
    List<ProductType> product_types;
    List<Product> products;
    List<Circle> circles;
    List<Activity> activities;
    List<Dealer> dealers;
    List<Store> stores;
    List<Advert> adverts;
    List<Serial> serials;
    /** Accounts present at start, besides those registered while the server runs. */
    List<User> users;

    static Catalogue load() {
        try (InputStream in = Catalogue.class.getResourceAsStream("catalogue.json")) {
            if (in == null) throw new IllegalStateException("apiserver/catalogue.json is not on the class path");
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new Gson().fromJson(reader, Catalogue.class);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    Semester semester(int id) {
        for (Semester s : semesters) if (s.id == id) return s;
        return null;
    }

    /** courseType 1 system, 2 extended, 3 teaching. */
    List<Course> courses(int courseType) {
        switch (courseType) {
            case 1: return system_courses;
            case 2: return extended_courses;
            case 3: return teaching_courses;
            default: return List.of();
        }
    }

    Course course(int courseType, int id) {
        for (Course c : courses(courseType)) if (c.id == id) return c;
        return null;
    }

    /** The course of the given type that holds chapter chapterId, or null. */
    Course courseOfChapter(int courseType, int chapterId) {
        for (Course c : courses(courseType)) {
            if (c.chapters != null && chapter(c, chapterId) != null) return c;
        }
        return null;
    }

    static Chapter chapter(Course c, int chapterId) {
        for (Chapter ch : c.chapters) if (ch.id == chapterId) return ch;
        return null;
    }

    Product product(int id) {
        for (Product p : products) if (p.id == id) return p;
        return null;
    }

    Circle circle(int id) {
        for (Circle c : circles) if (c.id == id) return c;
        return null;
    }

    Activity activity(int id) {
        for (Activity a : activities) if (a.id == id) return a;
        return null;
    }

    Dealer dealer(int id) {
        for (Dealer d : dealers) if (d.id == id) return d;
        return null;
    }

    Store store(int id) {
        for (Store s : stores) if (s.id == id) return s;
        return null;
    }

    Serial serial(String number) {
        for (Serial s : serials) if (s.number.equalsIgnoreCase(number)) return s;
        return null;
    }

    Pack pack(int id) {
        for (Pack p : packages) if (p.id == id) return p;
        return null;
    }
}
