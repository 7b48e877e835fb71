package torvivik.btten.com.httpbean;

import java.util.List;

/**
 * Reply of Package/index: the renewal packages (data.data) and the semesters they apply to
 * (data.semester). Both lists hold six entries, since the renewal screen fills six fixed slots.
 */
public class CourseContinuationBean extends ResponeBean {
    private DataBeanX data;

    /**
     * Also posted on EventBus as a plain signal after a paid renewal, so it keeps a public
     * no-argument constructor.
     */
    public CourseContinuationBean() {
    }

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public static class DataBeanX {
        private List<DataBean> data;
        private List<SemesterBean> semester;

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public List<SemesterBean> getSemester() {
            return semester;
        }

        public void setSemester(List<SemesterBean> semester) {
            this.semester = semester;
        }

        /**
         * Entry i is the package for i + 1 semesters. price is a string, parsed with
         * Double.parseDouble by the screen.
         */
        public static class DataBean {
            private int id;
            private String name;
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

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }
        }

        /**
         * Unlike the other beans, original_year_price is a number here: the screen adds the prices
         * up. slected is client state only, never sent by the server.
         */
        public static class SemesterBean {
            private int id;
            private String year;
            private int is_permission;
            private double original_year_price;
            private boolean slected;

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

            public double getOriginal_year_price() {
                return original_year_price;
            }

            public void setOriginal_year_price(double original_year_price) {
                this.original_year_price = original_year_price;
            }

            public boolean isSlected() {
                return slected;
            }

            public void setSlected(boolean slected) {
                this.slected = slected;
            }
        }
    }
}
