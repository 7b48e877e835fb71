/*
 * Lists the semesters, with the user's access and the price for each, inside the shared
 * ResponeBean envelope. getData returns the stored list, which is null until set.
 */
package torvivik.btten.com.httpbean;

import java.util.List;

/**
 * Reply of Semester/index: the semesters, in order.
 */
public class SchoolYearListBean extends ResponeBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * is_permission is 1 when the user may study the semester. When is_discount is 1 the
     * discounted price applies, for rest more days.
     */
    public static class DataBean {
        private int id;
        private String year;
        /**
         * is_permission and is_discount are int flags left at 0 unless set, so an unset value
         * reads as no access and no discount.
         */
        private int is_permission;
        private int is_discount;
        /**
         * Both prices are Strings. To pick one, read is_discount first, then parse the chosen
         * string with Double.parseDouble, which throws on null or malformed text.
         */
        private String original_year_price;
        private String discount_year_price;
        /**
         * rest is a plain count of days and is 0 unless set; nothing here checks it against
         * is_discount.
         */
        private int rest;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public int getIs_permission() {
            return is_permission;
        }

        public void setIs_permission(int is_permission) {
            this.is_permission = is_permission;
        }

        public int getIs_discount() {
            return is_discount;
        }

        public void setIs_discount(int is_discount) {
            this.is_discount = is_discount;
        }

        public String getOriginal_year_price() {
            return original_year_price;
        }

        public void setOriginal_year_price(String original_year_price) {
            this.original_year_price = original_year_price;
        }

        public String getDiscount_year_price() {
            return discount_year_price;
        }

        public void setDiscount_year_price(String discount_year_price) {
            this.discount_year_price = discount_year_price;
        }

        public int getRest() {
            return rest;
        }

        public void setRest(int rest) {
            this.rest = rest;
        }
    }
}
