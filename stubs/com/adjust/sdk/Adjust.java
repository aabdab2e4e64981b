// Stand-in for the attribution SDK. Its id stays null until attribution sets it; nothing here
// attributes, so only a caller that has an id sets adid.
package com.adjust.sdk;

public class Adjust {
    public static String adid;

    public static String getAdid() {
        return adid;
    }
}
