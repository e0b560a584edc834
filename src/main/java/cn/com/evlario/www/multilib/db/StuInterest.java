/*
 * Holds one interest of a student: the record id, the owning student's id and the interest text.
 * The no-argument constructor leaves all three null for filling through the setters, and the other
 * sets them at once. The setters accept any value, null included.
 */
package cn.com.evlario.www.multilib.db;

/**
 * The student's interests (kept as JSON text in DbGetStudent).
 */
public class StuInterest {
    private String id;
    private String studentId;
    private String interest;

    public StuInterest() {
    }

    public StuInterest(String id, String studentId, String interest) {
        this.id = id;
        this.studentId = studentId;
        this.interest = interest;
    }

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

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }
}
