package com.android.zjctools.appupdate;

import java.io.Serializable;
import java.util.List;

/**
 * What the update screen needs: where to download the APK, where to save it (null for the
 * default folder), whether the update is forced, the logo, the change list and the new version.
 */
public class ZAppUpdateBean implements Serializable {

    private String downloadUrl;
    private String savePath;
    private boolean isForce;
    private int appLogoIcon;
    private List<String> updateContents;
    private String apkNewVersion;

    public ZAppUpdateBean(String downloadUrl, String savePath) {
        this.downloadUrl = downloadUrl;
        this.savePath = savePath;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getSavePath() {
        return savePath;
    }

    public boolean isForce() {
        return isForce;
    }

    public void setForce(boolean force) {
        isForce = force;
    }

    public int getAppLogoIcon() {
        return appLogoIcon;
    }

    public void setAppLogoIcon(int appLogoIcon) {
        this.appLogoIcon = appLogoIcon;
    }

    public List<String> getUpdateContents() {
        return updateContents;
    }

    public void setUpdateContents(List<String> updateContents) {
        this.updateContents = updateContents;
    }

    public String getApkNewVersion() {
        return apkNewVersion;
    }

    public void setApkNewVersion(String apkNewVersion) {
        this.apkNewVersion = apkNewVersion;
    }
}
