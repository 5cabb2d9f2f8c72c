package com.velmeren.room.entity;

/**
 * A server the user can switch to: its name and its display names.
 */
public class ServiceInfo {

    public String serviceName;
    public String chineseDesc;
    public String englishDesc;
    public boolean isDefault;

    public ServiceInfo(ServerAreaEntity entity) {
        serviceName = entity.getServerAreaName();
        chineseDesc = entity.getChineseDesc();
        englishDesc = entity.getEnglishDesc();
    }

    public String getServiceName() {
        return serviceName;
    }

    /** Marks the server in use. */
    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
