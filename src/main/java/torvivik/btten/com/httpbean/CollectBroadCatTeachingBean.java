/*
 * Holds one collected course record: three separate int ids, a name and a cover string, a deadline
 * string, month, season and year prices in original and discounted form, and int flags, each with
 * a plain getter and setter. Nothing checks or converts values, so prices and dates stay as text,
 * and any field that is not filled keeps its default: 0 for ints and null for strings.
 */
package torvivik.btten.com.httpbean;

public class CollectBroadCatTeachingBean {

    /**
     * course_id, collect_id and id are separate fields; setting one never changes the others.
     */
    private int course_id;
    private int collect_id;
    /**
     * type is an int with no checked range; this class gives its values no meaning.
     */
    private int type;
    private String name;
    private String cover;
    /**
     * Kept as a string; no parsing into a date happens in this class.
     */
    private String deadline_date;
    /**
     * Every price is a string, so a caller that needs a number must parse it and handle null or
     * non-numeric text itself.
     */
    private String original_year_price;
    private String discount_month_price;
    private String discount_season_price;
    private String discount_year_price;
    /**
     * The discount flags, is_free and is_sample are ints rather than booleans, so callers compare
     * them against numbers; an unset flag reads as 0.
     */
    private int is_season_discount;
    private int is_month_discount;
    private int is_year_discount;
    private int is_free;
    private int is_sample;
    /**
     * rest is a plain int with no range check, so a negative value is stored as given.
     */
    private int rest;
    /**
     * Unlike the other is_ fields, is_del is a string, so it is null when unset and must be
     * compared as text.
     */
    private String is_del;
    private int id;
    private String original_month_price;
    private String original_season_price;

    public int getCourse_id() {
        return course_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public int getCollect_id() {
        return collect_id;
    }

    public void setCollect_id(int collect_id) {
        this.collect_id = collect_id;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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


    public String getOriginal_year_price() {
        return original_year_price;
    }

    public void setOriginal_year_price(String original_year_price) {
        this.original_year_price = original_year_price;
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

    public int getIs_year_discount() {
        return is_year_discount;
    }

    public void setIs_year_discount(int is_year_discount) {
        this.is_year_discount = is_year_discount;
    }

    public int getIs_free() {
        return is_free;
    }

    public void setIs_free(int is_free) {
        this.is_free = is_free;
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

    public String getIs_del() {
        return is_del;
    }

    public void setIs_del(String is_del) {
        this.is_del = is_del;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

}
