// Stand-in for the ad service's configuration: the banner has no position (-1).
package com.mivorio.dev623844.app737008;

public final class AdConfig {
    public static final class Banner {
        public static int position = -1;
    }
}
