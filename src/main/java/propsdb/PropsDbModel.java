package propsdb;

/**
 * A prop (a PK punishment sticker, a camera effect) as the props store keeps it: its id, where its
 * package comes from, and where it lies once downloaded (the zip, and the folder it was unzipped to).
 */
public class PropsDbModel {
    private long propsId;
    private String url;
    private String iconUrl;
    /** The prop's name, as the server gives it (the props sheets' rows show it). */
    private String name;
    private String zipPath;
    private String localPath;
    private String unzipDir;
    private Boolean downloaded = false;
    /** The video SDK filter the prop needs (0: none), as the server gives it. */
    private int filterType;

    public int getFilterType() {
        return filterType;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public long getPropsId() {
        return propsId;
    }

    public void setPropsId(long propsId) {
        this.propsId = propsId;
    }

    /** The prop's model is the prop itself: the same id. */
    public long getModelId() {
        return propsId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getZipPath() {
        return zipPath;
    }

    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getUnzipDir() {
        return unzipDir;
    }

    public void setUnzipDir(String unzipDir) {
        this.unzipDir = unzipDir;
    }

    public Boolean getDownloaded() {
        return downloaded;
    }

    public void setDownloaded(Boolean downloaded) {
        this.downloaded = downloaded;
    }
}
