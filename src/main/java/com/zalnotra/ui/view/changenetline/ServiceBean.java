package com.zalnotra.ui.view.changenetline;

/** A network line of the room: the server's name and the line's label ("Line 1", ...). */
public class ServiceBean {
    public String serviceName;
    public String stringRes;
}
