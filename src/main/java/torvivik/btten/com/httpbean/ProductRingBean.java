/*
 * Carries a list of product cards, each with id, name, cover and price, for both the product list
 * and the recommend list, under the shared ResponeBean envelope.
 */
package torvivik.btten.com.httpbean;

import java.util.List;

/**
 * Reply of Product/index and index/recommend_list.
 */
public class ProductRingBean extends ResponeBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int id;
        private String name;
        private String cover;
        /**
         * price is text, so any arithmetic on it needs Double.parseDouble, which throws on null or
         * malformed strings.
         */
        private String price;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
