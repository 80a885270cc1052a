// Stand-in for the ad service's placement lookup: there is no ad network, so no placement (0).
package com.mivorio.dev623844.app737008;

import android.content.Context;

public final class AdPlacement {
    public static int get(Context context) {
        return 0;
    }
}
