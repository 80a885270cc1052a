/*
 * A ViewPager with the constructors used from code and from XML inflation, carrying one untyped
 * pageState field.
 */
package com.mivorio.dev623844.app737008;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class PhotoViewPager extends ViewPager {

    Object pageState;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
