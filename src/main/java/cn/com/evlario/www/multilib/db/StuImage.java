/*
 * Holds one picture record of a student: its own id, the owning student's id, and the URLs of a
 * head picture and a background picture. It is plain getters and setters with no checks, and every
 * field starts null.
 */
package cn.com.evlario.www.multilib.db;

/**
 * The student's pictures (kept as JSON text in DbGetStudent).
 */
public class StuImage {
    private String id;
    private String studentId;
    private String headUrl;
    private String backgroundUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }
}
