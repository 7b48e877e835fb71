/*
 * Holds one page of stores from dealer/map under the shared ResponeBean envelope, read as getData,
 * then getStore_list. The same class also travels as an empty event; in that case data is null and
 * only the type matters.
 */
package torvivik.btten.com.httpbean;

import java.util.List;

/**
 * Reply of dealer/map: one page of stores, nearest first.
 */
public class ParcelBean extends ResponeBean {
    /**
     * Left null by the no-argument constructor until setData runs.
     */
    private DataBean data;

    /**
     * Also posted on EventBus as an empty "location changed" signal, so it keeps a public
     * no-argument constructor.
     */
    public ParcelBean() {
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Kept in the order set; nothing here re-sorts it.
         */
        private List<StoreListBean> store_list;

        public List<StoreListBean> getStore_list() {
            return store_list;
        }

        public void setStore_list(List<StoreListBean> store_list) {
            this.store_list = store_list;
        }

        /**
         * distance is display text, such as "850m" or "3.2km". lat and lng are decimal strings.
         */
        public static class StoreListBean {
            private int id;
            private String cover;
            private String store_name;
            private String address;
            /**
             * distance is already formatted text with its unit, so sorting stores by it as a
             * String would order "3.2km" and "850m" by characters, not by length.
             */
            private String distance;
            /**
             * lat and lng stay Strings. Turning them into numbers with Double.parseDouble throws
             * NumberFormatException on malformed text and NullPointerException when the field is
             * null.
             */
            private String lat;
            private String lng;

            public int getId() {
                return id;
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

            public String getStore_name() {
                return store_name;
            }

            public void setStore_name(String store_name) {
                this.store_name = store_name;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public String getLat() {
                return lat;
            }

            public void setLat(String lat) {
                this.lat = lat;
            }

            public String getLng() {
                return lng;
            }

            public void setLng(String lng) {
                this.lng = lng;
            }
        }
    }
}
