/*
 * Holds one store's detail, nested as data, then store_info, inside the shared ResponeBean
 * envelope. Reading any store field takes getData().getStore_info() first, and either step returns
 * null when that level was never set. store_info also gives dealer_id and store_cnt, which tie
 * this store to the other stores of its dealer.
 */
package torvivik.btten.com.httpbean;

/**
 * Reply of dealer/store_detail.
 */
public class ShopDetailBean extends ResponeBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The single store sits one level down, under store_info, rather than directly in data.
         */
        private StoreInfoBean store_info;

        public StoreInfoBean getStore_info() {
            return store_info;
        }

        public void setStore_info(StoreInfoBean store_info) {
            this.store_info = store_info;
        }

        /**
         * introduction is HTML. store_cnt counts all stores of the same dealer, dealer_id picks
         * them in dealer/map. is_v is 1 for a verified dealer.
         */
        public static class StoreInfoBean {
            /**
             * dealer_id is an int left at 0 unless set. It names the dealer, not this store, which
             * has no id field here.
             */
            private int dealer_id;
            private String store_name;
            private String cover;
            /**
             * is_v is an int flag, so any value other than 1, including the default 0, means not
             * verified.
             */
            private int is_v;
            /**
             * phone is text, which keeps a leading plus sign or zeros intact.
             */
            private String phone;
            private String address;
            private String introduction;
            private int store_cnt;
            /**
             * lat and lng are Strings, as in ParcelBean. Double.parseDouble on them throws
             * NumberFormatException for malformed text and NullPointerException for null.
             */
            private String lat;
            private String lng;

            public int getDealer_id() {
                return dealer_id;
            }

            public void setDealer_id(int dealer_id) {
                this.dealer_id = dealer_id;
            }

            public String getStore_name() {
                return store_name;
            }

            public void setStore_name(String store_name) {
                this.store_name = store_name;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public int getIs_v() {
                return is_v;
            }

            public void setIs_v(int is_v) {
                this.is_v = is_v;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getIntroduction() {
                return introduction;
            }

            public void setIntroduction(String introduction) {
                this.introduction = introduction;
            }

            public int getStore_cnt() {
                return store_cnt;
            }

            public void setStore_cnt(int store_cnt) {
                this.store_cnt = store_cnt;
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
