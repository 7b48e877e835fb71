/*
 * Holds the user's order history as a list of DataBean rows inside the shared ResponeBean
 * envelope. getData returns that list itself, and it is null until set.
 */
package torvivik.btten.com.httpbean;

import java.util.List;

/**
 * Reply of My/consumption: the user's orders, newest first.
 */
public class PayRecoredBean extends ResponeBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * price is a string like the other prices. pay_status is 1 once the order is paid, 0 while it
     * waits for payment.
     */
    public static class DataBean {
        /**
         * order_sn is a String, so order numbers keep any leading zeros and can be any length.
         */
        private String order_sn;
        private String name;
        private String price;
        /**
         * create_time is kept as text; nothing here parses it.
         */
        private String create_time;
        /**
         * pay_status is an int left at 0 unless set, so a row whose status was never set reads the
         * same as one waiting for payment.
         */
        private int pay_status;

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public int getPay_status() {
            return pay_status;
        }

        public void setPay_status(int pay_status) {
            this.pay_status = pay_status;
        }
    }
}
