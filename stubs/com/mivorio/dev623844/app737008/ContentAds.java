// Stand-in for the ad service's content ads: there is no ad network, so there is nothing to update.
package com.mivorio.dev623844.app737008;

public final class ContentAds {
    public static void update() {
    }
}
