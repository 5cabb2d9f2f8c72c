package com.zalnotra.ui.view.changenetline;

/** A server line of the network-line dialog: its server name and its shown label. */
public class ServiceBean {
    public String serviceName;
    public String stringRes;
}
