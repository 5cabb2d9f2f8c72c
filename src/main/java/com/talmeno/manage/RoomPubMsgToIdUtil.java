package com.talmeno.manage;

/**
 * The room's toID targets for published messages.
 */
public class RoomPubMsgToIdUtil {
    private static volatile RoomPubMsgToIdUtil instance;

    public static RoomPubMsgToIdUtil getInstance() {
        if (instance == null) {
            synchronized (RoomPubMsgToIdUtil.class) {
                if (instance == null) {
                    instance = new RoomPubMsgToIdUtil();
                }
            }
        }
        return instance;
    }

    /** Every client, the sender included. */
    public String getToAll() {
        return "__all";
    }

    /** Every client but the sender. */
    public String getToExsender() {
        return "__allExceptSender";
    }

    /** Every client but the auditors (patrol users). */
    public String getToExauditor() {
        return "__allExceptAuditor";
    }

    /** Every client but the auditors and the sender. */
    public String getToExauditorAddSender() {
        return "__allExceptAuditorAndSender";
    }
}
