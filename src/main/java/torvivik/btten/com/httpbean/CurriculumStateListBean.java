/*
 * Describes one course entry: an int id and type, a name, start, end and valid time strings, an
 * int expired value and a nested price record. The nested CurriculumStatePrice carries the same
 * kinds of month, season and year prices and flags found in the other course beans. It also keeps
 * separate deadline and rest values per season and per month. Every member is a plain field with a
 * getter and setter, with no checks or conversion.
 */
package torvivik.btten.com.httpbean;

public class CurriculumStateListBean {

    /**
     * course_id is an int here, while the nested price record's id is a string, so comparing the
     * two needs a conversion.
     */
    private int course_id;
    private int course_type;
    /**
     * start_time, end_time and valid_time are strings; this class never parses them, so their
     * format is whatever was stored.
     */
    private String end_time;
    /**
     * expired is an int, not a boolean; it reads 0 when never set.
     */
    private int expired;
    private String name;
    /**
     * Null until set; callers reading prices go through this object and must handle the null case.
     */
    private CurriculumStatePrice price_info;
    private String start_time;
    /**
     * valid_time is a separate string from start_time and end_time; nothing here derives it from
     * them.
     */
    private String valid_time;

    public int getCourse_id() {
        return course_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public int getCourse_type() {
        return course_type;
    }

    public void setCourse_type(int course_type) {
        this.course_type = course_type;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public int getExpired() {
        return expired;
    }

    public void setExpired(int expired) {
        this.expired = expired;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getValid_time() {
        return valid_time;
    }

    public void setValid_time(String valid_time) {
        this.valid_time = valid_time;
    }

    public CurriculumStatePrice getPrice_info() {
        return price_info;
    }

    public void setPrice_info(CurriculumStatePrice price_info) {
        this.price_info = price_info;
    }

    /**
     * A non-static inner class, so constructing it with new needs an enclosing
     * CurriculumStateListBean instance.
     */
    public class CurriculumStatePrice {

        /**
         * id and is_del are strings, unlike the int ids and int is_ flags elsewhere in this file,
         * so an unset value is null instead of 0.
         */
        private String id;
        private String is_del;
        private String cover;
        private String name;
        /**
         * All prices are strings; a caller needing arithmetic parses them and handles null or
         * non-numeric text.
         */
        private String original_season_price;
        private String original_month_price;
        private String discount_season_price;
        private String discount_month_price;
        /**
         * The discount flags are ints, so an unset flag reads as 0.
         */
        private int is_season_discount;
        private int is_month_discount;
        /**
         * deadline_date and rest sit beside season_deadline/season_rest and
         * month_deadline/month_rest; all six are independent fields, and setting one pair leaves
         * the others unchanged.
         */
        private String deadline_date;
        private int is_sample;
        private int rest;
        private int is_year_discount;
        private String season_deadline;
        private int season_rest;
        private String month_deadline;
        private int month_rest;
        private String original_year_price;
        /**
         * Each discounted price is stored independently of its original price; nothing here
         * compares the two.
         */
        private String discount_year_price;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIs_del() {
            return is_del;
        }

        public void setIs_del(String is_del) {
            this.is_del = is_del;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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

        public String getDiscount_season_price() {
            return discount_season_price;
        }

        public void setDiscount_season_price(String discount_season_price) {
            this.discount_season_price = discount_season_price;
        }

        public String getDiscount_month_price() {
            return discount_month_price;
        }

        public void setDiscount_month_price(String discount_month_price) {
            this.discount_month_price = discount_month_price;
        }

        public int getIs_season_discount() {
            return is_season_discount;
        }

        public void setIs_season_discount(int is_season_discount) {
            this.is_season_discount = is_season_discount;
        }

        public int getIs_month_discount() {
            return is_month_discount;
        }

        public void setIs_month_discount(int is_month_discount) {
            this.is_month_discount = is_month_discount;
        }

        public String getDeadline_date() {
            return deadline_date;
        }

        public void setDeadline_date(String deadline_date) {
            this.deadline_date = deadline_date;
        }

        public int getIs_sample() {
            return is_sample;
        }

        public void setIs_sample(int is_sample) {
            this.is_sample = is_sample;
        }

        public int getRest() {
            return rest;
        }

        public void setRest(int rest) {
            this.rest = rest;
        }

        public int getIs_year_discount() {
            return is_year_discount;
        }

        public void setIs_year_discount(int is_year_discount) {
            this.is_year_discount = is_year_discount;
        }

        public String getSeason_deadline() {
            return season_deadline;
        }

        public void setSeason_deadline(String season_deadline) {
            this.season_deadline = season_deadline;
        }

        public int getSeason_rest() {
            return season_rest;
        }

        public void setSeason_rest(int season_rest) {
            this.season_rest = season_rest;
        }

        public String getMonth_deadline() {
            return month_deadline;
        }

        public void setMonth_deadline(String month_deadline) {
            this.month_deadline = month_deadline;
        }

        public int getMonth_rest() {
            return month_rest;
        }

        public void setMonth_rest(int month_rest) {
            this.month_rest = month_rest;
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

    }
}
