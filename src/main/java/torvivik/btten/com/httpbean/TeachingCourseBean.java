/*
 * Holds a teaching-course list response: the status fields inherited from ResponeBean plus a list
 * of DataBean entries, one per course. It has no logic; every member is a plain field with a
 * getter and setter. Because it extends ResponeBean, it can be the target class of JsonCallBack,
 * whose Gson parse fills fields by matching JSON keys to field names, so the snake_case names here
 * act as the wire format and renaming one breaks that mapping.
 */
package torvivik.btten.com.httpbean;

import java.util.List;

public class TeachingCourseBean extends ResponeBean {
    /**
     * Left null when the JSON has no data key or sends null there; an empty array gives an empty
     * list, so callers must check for null before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Being static, it needs no enclosing instance, which lets Gson build each list element by
     * itself; any key absent from the JSON leaves its field at the Java default, 0 for ints and
     * null for Strings.
     */
    public static class DataBean {
        /**
         * id and course_id are separate fields filled from separate keys; nothing in this class
         * ties one to the other.
         */
        private int id;
        private String name;
        private String cover;
        /**
         * This and the other int is_* fields hold the raw number from the JSON; no boolean
         * conversion happens here.
         */
        private int is_sample;
        private int rest;
        /**
         * Unlike the other is_* flags, is_del is a String, so a numeric JSON value arrives as its
         * text form and must be compared with equals, not ==.
         */
        private String is_del;
        private String deadline_date;
        private int type;
        /**
         * All six prices are Strings, kept exactly as sent; parse them before any arithmetic and
         * expect null when a key is missing.
         */
        private String discount_month_price;
        private String discount_season_price;
        private String discount_year_price;
        private String original_month_price;
        private String original_year_price;
        private String original_season_price;
        private int is_month_discount;
        private int is_season_discount;
        private int is_year_discount;
        private int is_collect;
        private int course_id;


        public int getCourse_id() {
            return course_id;
        }

        public void setCourse_id(int course_id) {
            this.course_id = course_id;
        }

        public int getIs_collect() {
            return is_collect;
        }

        public void setIs_collect(int is_collect) {
            this.is_collect = is_collect;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getDeadline_date() {
            return deadline_date;
        }

        public void setDeadline_date(String deadline_date) {
            this.deadline_date = deadline_date;
        }

        public String getDiscount_month_price() {
            return discount_month_price;
        }

        public void setDiscount_month_price(String discount_month_price) {
            this.discount_month_price = discount_month_price;
        }

        public String getDiscount_season_price() {
            return discount_season_price;
        }

        public void setDiscount_season_price(String discount_season_price) {
            this.discount_season_price = discount_season_price;
        }

        public String getDiscount_year_price() {
            return discount_year_price;
        }

        public void setDiscount_year_price(String discount_year_price) {
            this.discount_year_price = discount_year_price;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getIs_del() {
            return is_del;
        }

        public void setIs_del(String is_del) {
            this.is_del = is_del;
        }

        public int getIs_month_discount() {
            return is_month_discount;
        }

        public void setIs_month_discount(int is_month_discount) {
            this.is_month_discount = is_month_discount;
        }

        public int getIs_sample() {
            return is_sample;
        }

        public void setIs_sample(int is_sample) {
            this.is_sample = is_sample;
        }

        public int getIs_season_discount() {
            return is_season_discount;
        }

        public void setIs_season_discount(int is_season_discount) {
            this.is_season_discount = is_season_discount;
        }

        public int getIs_year_discount() {
            return is_year_discount;
        }

        public void setIs_year_discount(int is_year_discount) {
            this.is_year_discount = is_year_discount;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getOriginal_month_price() {
            return original_month_price;
        }

        public void setOriginal_month_price(String original_month_price) {
            this.original_month_price = original_month_price;
        }

        public String getOriginal_season_price() {
            return original_season_price;
        }

        public void setOriginal_season_price(String original_season_price) {
            this.original_season_price = original_season_price;
        }

        public String getOriginal_year_price() {
            return original_year_price;
        }

        public void setOriginal_year_price(String original_year_price) {
            this.original_year_price = original_year_price;
        }

        /**
         * Returns the stored value as is; no getter in this class converts, validates or defaults
         * anything.
         */
        public int getRest() {
            return rest;
        }

        public void setRest(int rest) {
            this.rest = rest;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

    }
}
