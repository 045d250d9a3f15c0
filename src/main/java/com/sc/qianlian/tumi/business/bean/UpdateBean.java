/*
 * Read-only update info: a download url, update content, a version string and an int forced_update
 * that is 0 when unset.
 */
package com.sc.qianlian.tumi.business.bean;

public class UpdateBean {
    private String download_url;
    private int forced_update;
    private String update_content;
    private String version;

    public String getDownload_url() { return download_url; }
    public int getForced_update() { return forced_update; }
    public String getUpdate_content() { return update_content; }
    public String getVersion() { return version; }
}
