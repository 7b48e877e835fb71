/*
 * Holds one product's detail page: name, cover, price, the detail markup and a list of attribute
 * rows, each an attr_key and attr_value pair. ResponeBean supplies status and info. Every nested
 * getter returns the stored object, or null when it was never set.
 */
package torvivik.btten.com.httpbean;

import java.util.List;

/**
 * Reply of Product/detail.
 */
public class ProductRingDetailBean extends ResponeBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * detail is HTML.
     */
    public static class DataBean {
        private String name;
        private String cover;
        /**
         * price is text, as in ProductRingBean, and needs parsing before any sum.
         */
        private String price;
        private String detail;
        /**
         * attr keeps the rows in the order they are set and allows repeated keys; nothing here
         * turns it into a map.
         */
        private List<AttrBean> attr;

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

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public List<AttrBean> getAttr() {
            return attr;
        }

        public void setAttr(List<AttrBean> attr) {
            this.attr = attr;
        }

        /**
         * Both parts are Strings, so a row shows any label and value text as given, numbers
         * included.
         */
        public static class AttrBean {
            private String attr_key;
            private String attr_value;

            public String getAttr_key() {
                return attr_key;
            }

            public void setAttr_key(String attr_key) {
                this.attr_key = attr_key;
            }

            public String getAttr_value() {
                return attr_value;
            }

            public void setAttr_value(String attr_value) {
                this.attr_value = attr_value;
            }
        }
    }
}
