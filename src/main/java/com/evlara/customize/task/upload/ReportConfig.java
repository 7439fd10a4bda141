/*
 * Holds which event a report is for, as an id, group and event name, and adds fixed values for the
 * SDK version, caller and product.
 */
package com.evlara.customize.task.upload;

/**
 * Which event a request reports, and the SDK that sends it.
 */
public class ReportConfig {
    private int id;
    private String group;
    private String event;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getSdkVersion() {
        return "2.1.0";
    }

    public String getCaller() {
        return "sdk";
    }

    public String getProduct() {
        return "evlara";
    }

    /**
     * Joins group and event with an underscore, e.g. group "ad" and event "show" give "ad_show";
     * an unset part shows as "null".
     */
    public String getTag() {
        return group + "_" + event;
    }
}
