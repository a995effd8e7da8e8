package com.veldatia.food.update;

/**
 * The answer of the update check: whether a newer version is available, and if so its name,
 * what changed and where its APK is.
 */
public class UpdateInfo {
    public boolean update;
    public String version_name;
    public String description;
    public String download_url;
}
