/*
 * A mutable holder for one stored record, with no checks in any setter; fields left unset read as
 * null or 0. Title can be set but has no getter, so it can only be read from inside this class.
 */
package com.evlara.customize.cache;

/**
 * A clicked campaign as RecordStore keeps it, by its key.
 */
public class CacheRecord {
    private String key;
    private String packageName;
    private String versionName;
    private String title;
    /**
     * useTime, useCount and the two flags are plain ints; the setters take any value, negatives
     * included, and what each value means rests with the code that writes them.
     */
    private int useTime;
    private int useCount;
    private int validFlag;
    private int newInstallFlag;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUseTime() {
        return useTime;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }

    public int getUseCount() {
        return useCount;
    }

    public void setUseCount(int useCount) {
        this.useCount = useCount;
    }

    public int getValidFlag() {
        return validFlag;
    }

    public void setValidFlag(int validFlag) {
        this.validFlag = validFlag;
    }

    public int getNewInstallFlag() {
        return newInstallFlag;
    }

    public void setNewInstallFlag(int newInstallFlag) {
        this.newInstallFlag = newInstallFlag;
    }
}
