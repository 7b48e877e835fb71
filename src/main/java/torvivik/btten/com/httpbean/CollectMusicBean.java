package torvivik.btten.com.httpbean;

/**
 * One collected chapter in the chapter_list of Collection/my_collect. id is the chapter id,
 * course_id its course and type the course type (1 system, 2 extended), the same type the cancel
 * request takes.
 */
public class CollectMusicBean {
    private int id;
    private int course_id;
    private int type;
    private String name;
    private String author;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCourse_id() {
        return course_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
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

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}
