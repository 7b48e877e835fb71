/*
 * Wraps the home banner reply: ResponeBean supplies status and info, DataBean holds the adverts
 * list, and each AdvertsBean carries an image plus the target it leads to. Reading a banner goes
 * getData, then getAdverts, then one entry, and each of these steps may return null.
 */
package torvivik.btten.com.httpbean;

import java.util.List;

/**
 * Reply of Index/index: the home banner.
 */
public class HomePageShowDataBean extends ResponeBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Entries keep the order they are set in; nothing here sorts them or removes duplicates.
         */
        private List<AdvertsBean> adverts;

        public List<AdvertsBean> getAdverts() {
            return adverts;
        }

        public void setAdverts(List<AdvertsBean> adverts) {
            this.adverts = adverts;
        }

        /**
         * is_inner 1 opens a screen of the app chosen by inner_type (1 campaign, 2 circle, 3
         * product, 4 system course) with jump_id; is_inner 0 opens url outside the app.
         */
        public static class AdvertsBean {
            private String img_url;
            /**
             * is_inner and inner_type are ints that stay 0 until set, so an entry with neither
             * value set falls in the is_inner 0 case, which uses url.
             */
            private int is_inner;
            private int inner_type;
            /**
             * jump_id is read together with inner_type; the same id names different records under
             * different types.
             */
            private int jump_id;
            private String url;

            public String getImg_url() {
                return img_url;
            }

            public void setImg_url(String img_url) {
                this.img_url = img_url;
            }

            public int getIs_inner() {
                return is_inner;
            }

            public void setIs_inner(int is_inner) {
                this.is_inner = is_inner;
            }

            public int getInner_type() {
                return inner_type;
            }

            public void setInner_type(int inner_type) {
                this.inner_type = inner_type;
            }

            public int getJump_id() {
                return jump_id;
            }

            public void setJump_id(int jump_id) {
                this.jump_id = jump_id;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
