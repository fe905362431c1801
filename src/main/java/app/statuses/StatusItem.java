/*
 * Holds one listed media file: its absolute path, a selection flag, and a name that only a getter
 * exposes.
 */
package app.statuses;

public class StatusItem {
    private String name;
    private String path;
    /**
     * Public besides the getter and setter; VideoFragment sets it to Boolean.FALSE for each new
     * item.
     */
    public Boolean selected;

    public Boolean getSelected() {
        return this.selected;
    }

    public String getName() {
        return this.name;
    }

    public String getPath() {
        return this.path;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
