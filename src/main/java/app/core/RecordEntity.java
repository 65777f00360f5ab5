/*
 * A holder for one recording's id, title, path and duration, filled either by the four-argument
 * constructor or by the setters after the empty one.
 */
package app.core;

public class RecordEntity {
    /**
     * All four fields are reference types and start as null, so getId and getDuration can return
     * null rather than 0.
     */
    private  Long id;
    private  String title;
    private  String path;
    private  Long duration;

    public RecordEntity(){
    }

    public String getTitle() {
        return this.title;
    }

    public Long getDuration() {
        return this.duration;
    }

    public Long getId() {
        return this.id;
    }

    public String getPath() {
        return this.path;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;

    }

    public RecordEntity(Long id, String title, String path, Long duration) {
        this.id = id;
        this.title = title;
        this.path = path;
        this.duration = duration;
    }
}
