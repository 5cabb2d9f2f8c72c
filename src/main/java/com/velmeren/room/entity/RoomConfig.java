/*
 * Gson model of the getconfig reply. Server entries arrive in two lists of CourseAddress, new and
 * backup, and IpInfo nests the client's location. There are no setters, so values come only from
 * parsing. Both nested classes lack @SerializedName, so their JSON keys must equal their field
 * names.
 */
package com.velmeren.room.entity;

import com.google.gson.annotations.SerializedName;
import java.util.List;
import java.util.Objects;

/**
 * The getconfig reply: server entries (new and backup), document servers, cluster and the client's address.
 */
public class RoomConfig {

    @SerializedName("newcourseaddr")
    private List<CourseAddress> newCourseAddressList;
    @SerializedName("backcourseaddr")
    private List<CourseAddress> backCourseAddressList;
    @SerializedName("ClassDocServerAddr")
    private String classDocServerAddr;
    @SerializedName("ClassDocServerAddrBackup")
    private String classDocServerAddrBackup;
    @SerializedName("cluster")
    private String cluster;
    @SerializedName("ipinfo")
    private IpInfo ipInfo;
    /**
     * Primitive int: a missing iptype key reads as 0.
     */
    @SerializedName("iptype")
    private int ipType;
    @SerializedName("selfIp")
    private String selfIp;

    public List<CourseAddress> getNewCourseAddressList() {
        return newCourseAddressList;
    }

    public List<CourseAddress> getBackCourseAddressList() {
        return backCourseAddressList;
    }

    public String getClassDocServerAddr() {
        return classDocServerAddr;
    }

    public String getClassDocServerAddrBackup() {
        return classDocServerAddrBackup;
    }

    public String getCluster() {
        return cluster;
    }

    public IpInfo getIpInfo() {
        return ipInfo;
    }

    public int getIpType() {
        return ipType;
    }

    public String getSelfIp() {
        return selfIp;
    }

    /** One server entry: its name, signaling and web addresses and document servers. */
    public static class CourseAddress {
        /**
         * Identity for equals and hashCode; the other fields do not take part in comparison.
         */
        private String name;
        private String signalAddr;
        private int signalPort;
        private String webAddr;
        private String change;
        private List<String> docAddr;

        public String getName() {
            return name;
        }

        public String getSignalAddr() {
            return signalAddr;
        }

        public int getSignalPort() {
            return signalPort;
        }

        public String getWebAddr() {
            return webAddr;
        }

        public String getChange() {
            return change;
        }

        public List<String> getDocAddr() {
            return docAddr;
        }

        /** Entries are the same server when their names are (new and backup lists may both hold it). */
        @Override
        public boolean equals(Object o) {
            // Compares name only, so entries with different ports or addresses still match.
            // Example: a new-list entry named a on port 1 equals a backup-list entry named a on
            // port 2. Two entries whose names are both null are also equal, since
            // Objects.equals(null, null) is true.
            return o instanceof CourseAddress && Objects.equals(name, ((CourseAddress) o).name);
        }

        @Override
        public int hashCode() {
            // Must stay consistent with equals: it hashes name alone and gives 0 for a null name,
            // so a HashSet keeps one entry per name.
            return Objects.hashCode(name);
        }
    }

    /** Where the client's address lies: country, area, city and carrier. */
    public static class IpInfo {
        private String country;
        private String area;
        private String city;
        /**
         * The JSON key must be spelled perators exactly, as there is no annotation to map another
         * spelling.
         */
        private String perators;

        public String getCountry() {
            return country;
        }

        public String getArea() {
            return area;
        }

        public String getCity() {
            return city;
        }

        public String getPerators() {
            return perators;
        }
    }

}
