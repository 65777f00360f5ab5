package com.quasato.app.model;

/** A song's guide vocal to sing along with: its audio's link, the tone it is sung in and its version (a new version is a new file). */
public class Guide {
    private String url;
    private int tone;
    private long version;

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public int getTone() { return tone; }
    public void setTone(int tone) { this.tone = tone; }
    public long getVersion() { return version; }
    public void setVersion(long version) { this.version = version; }
}
