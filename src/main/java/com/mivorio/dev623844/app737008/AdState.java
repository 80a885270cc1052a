/*
 * Codes for when showThen runs its action: before the show, after it, on close, or on close or
 * failure.
 */
package com.mivorio.dev623844.app737008;

/**
 * When InterstitialHelperBase.showThen runs its pending action.
 */
public final class AdState {
    public static final int RUN_BEFORE_SHOW = 0;
    public static final int RUN_AFTER_SHOW = 1;
    public static final int RUN_ON_CLOSE = 2;
    public static final int RUN_ON_CLOSE_OR_FAIL = 3;
}
