/*
 * Holds one task's id, parent id, name, url, path, size, hash, creation time and tag; after
 * construction only the id can be changed.
 */
package app.core;

public class TaskEntity {
    private Long id;

    /**
     * All fields are reference types, so each is null after the no-arg constructor, and getSize or
     * getCreatedAt can then return null.
     */
    private Long parentId;
    private String name;
    private String url;
    private String path;
    private Long size;
    private String hash;
    private Long createdAt;
    private  String tag;

    public TaskEntity(){}

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Long getParentId() {
        return parentId;
    }

    public String getHash() {
        return hash;
    }

    public String getPath() {
        return path;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public String getUrl() {
        return url;
    }

    public Long getSize() {
        return size;
    }

    public String getTag() {
        return tag;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Sets all nine fields at once; this is the only way to set anything other than id.
     */
    public TaskEntity(Long id, Long parentId, String name, String url, String path, Long size, String hash, Long createdAt, String tag) {
        this.id = id;
        this.parentId = parentId;
        this.name = name;
        this.url = url;
        this.path = path;
        this.size = size;
        this.hash = hash;
        this.createdAt = createdAt;
        this.tag = tag;
    }
}
