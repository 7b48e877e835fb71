/*
 * Item model for the home pager's function lists. It is filled by either constructor and read only
 * through getters; with no setters, its values are fixed once built.
 */
package torvivik.btten.com.customview.homepagerfunction;

/**
 * One item of HomePagerFunctionView. The two-argument form (horizontal lists) leaves content and
 * date null and the view count 0.
 */
public class HomePagerFunctionBean {
    private String name;
    private String cover;
    private String functionContent;
    private String create_time;
    /**
     * An int with default 0, so items built with the short form report zero views.
     */
    private int view_cnt;

    public HomePagerFunctionBean(String name, String cover) {
        this.name = name;
        this.cover = cover;
    }

    public HomePagerFunctionBean(String name, String cover, String functionContent, String create_time, int view_cnt) {
        // Chains to the short constructor, so name and cover are set in one place.
        this(name, cover);
        this.functionContent = functionContent;
        this.create_time = create_time;
        this.view_cnt = view_cnt;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getFunctionContent() {
        return functionContent;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getView_cnt() {
        return view_cnt;
    }
}
