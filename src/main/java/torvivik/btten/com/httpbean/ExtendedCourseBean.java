/*
 * Holds a list of course entries. Each entry has an int id, cover and course name strings, month,
 * season and year prices in original and discounted form, int discount flags, a deadline string,
 * and int values for course type, collection state, rest and sample. Each member is a bare field
 * with a getter and setter; nothing validates or converts values, so an unset int reads 0 and an
 * unset string reads null.
 */
package torvivik.btten.com.httpbean;

import java.util.List;

/*拓展精修list*/
public class ExtendedCourseBean extends ResponeBean {

    /**
     * Null until setData is called, so callers must check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so entries can be created without an enclosing ExtendedCourseBean.
     */
    public static class DataBean {
        private int id;
        private String cover;
        /**
         * The name field here is course_name, not name as in the other course beans, so code
         * shared across them cannot use one getter.
         */
        private String course_name;
        /**
         * Prices are strings; a caller doing arithmetic parses them and handles null or
         * non-numeric text.
         */
        private String original_month_price;
        private String original_season_price;
        private String original_year_price;
        private String discount_season_price;
        private String discount_month_price;
        private String discount_year_price;
        /**
         * The discount flags are ints, and nothing here ties a flag to its discounted price.
         */
        private int is_season_discount;
        private int is_month_discount;
        /**
         * is_del is a string while the other is_ fields are ints, so it is compared as text and is
         * null when unset.
         */
        private String is_del;
        private int is_year_discount;
        /**
         * Kept as text; no date parsing happens here.
         */
        private String deadline_date;
        /**
         * course_type is an int with no checked range; this class gives its values no meaning.
         */
        private int course_type;
        /**
         * is_collect is an int, so an entry never marked reads 0.
         */
        private int is_collect;
        private int rest;
        //是否是试听
        private int is_sample;

        public int getIs_collect() {
            return is_collect;
        }

        public void setIs_collect(int is_collect) {
            this.is_collect = is_collect;
        }

        public int getCourse_type() {
            return course_type;
        }

        public void setCourse_type(int course_type) {
            this.course_type = course_type;
        }

        public int getIs_sample() {
            return is_sample;
        }

        public void setIs_sample(int is_sample) {
            this.is_sample = is_sample;
        }

        public int getId() {
            return id;
        }

        public String getCourse_name() {
            return course_name;
        }

        public void setCourse_name(String course_name) {
            this.course_name = course_name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getOriginal_season_price() {
            return original_season_price;
        }

        public void setOriginal_season_price(String original_season_price) {
            this.original_season_price = original_season_price;
        }

        public String getOriginal_month_price() {
            return original_month_price;
        }

        public void setOriginal_month_price(String original_month_price) {
            this.original_month_price = original_month_price;
        }

        public int getIs_season_discount() {
            return is_season_discount;
        }

        public void setIs_season_discount(int is_season_discount) {
            this.is_season_discount = is_season_discount;
        }

        public String getDiscount_season_price() {
            return discount_season_price;
        }

        public void setDiscount_season_price(String discount_season_price) {
            this.discount_season_price = discount_season_price;
        }

        public int getIs_month_discount() {
            return is_month_discount;
        }

        public void setIs_month_discount(int is_month_discount) {
            this.is_month_discount = is_month_discount;
        }

        public String getDiscount_month_price() {
            return discount_month_price;
        }

        public void setDiscount_month_price(String discount_month_price) {
            this.discount_month_price = discount_month_price;
        }

        public String getDeadline_date() {
            return deadline_date;
        }

        public void setDeadline_date(String deadline_date) {
            this.deadline_date = deadline_date;
        }

        public int getRest() {
            return rest;
        }

        public void setRest(int rest) {
            this.rest = rest;
        }

        public String getOriginal_year_price() {
            return original_year_price;
        }

        public void setOriginal_year_price(String original_year_price) {
            this.original_year_price = original_year_price;
        }

        public int getIs_year_discount() {
            return is_year_discount;
        }

        public void setIs_year_discount(int is_year_discount) {
            this.is_year_discount = is_year_discount;
        }

        public String getDiscount_year_price() {
            return discount_year_price;
        }

        public void setDiscount_year_price(String discount_year_price) {
            this.discount_year_price = discount_year_price;
        }

        public String getIs_del() {
            return is_del;
        }

        public void setIs_del(String is_del) {
            this.is_del = is_del;
        }
    }
}
