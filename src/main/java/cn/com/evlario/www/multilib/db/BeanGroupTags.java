package cn.com.evlario.www.multilib.db;

/**
 * A tag of a chat group; checked marks it picked in the tag screens.
 */
public class BeanGroupTags {
    private String id;
    private String tagName;
    /**
     * Starts false, so a tag is unpicked until setChecked(true).
     */
    private boolean checked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
