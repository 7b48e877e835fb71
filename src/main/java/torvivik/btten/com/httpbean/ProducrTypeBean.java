package torvivik.btten.com.httpbean;

import java.util.List;

/**
 * Reply of Product/product_type. The product list takes a type's id as t_id; id 0 stands for all
 * types.
 */
public class ProducrTypeBean extends ResponeBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int id;
        private String type_name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getType_name() {
            return type_name;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }
    }
}
