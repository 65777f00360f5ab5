/*
 * Holds the data for one share request (title, content, image URL, link, the withApk flag and
 * linkInApp), filled by the constructor but left public and writable.
 */
package com.lorrenia.quasato.shared.web.bean;

public class JsShareModel {
    public String title;
    public String content;
    public String imageUrl;
    public String link;
    public boolean withApk;
    public String linkInApp;

    public JsShareModel(String title, String content, String imageUrl, String link, boolean withApk, String linkInApp) {
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
        this.link = link;
        this.withApk = withApk;
        this.linkInApp = linkInApp;
    }
}
