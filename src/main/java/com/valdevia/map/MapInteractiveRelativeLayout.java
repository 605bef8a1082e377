/*
 * RelativeLayout that always carries one fixed view id from the common resources, so other code
 * can find this container by that id whichever constructor created it.
 */
package com.valdevia.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.autonavi.minimap.common.R;

/**
 * 地图交互容器
 */
public class MapInteractiveRelativeLayout extends RelativeLayout {

    public final void initId(){
        // Each constructor calls this after super, so the fixed id replaces any android:id that
        // came from XML attributes.
        this.setId(R.id.mapInteractiveRelativeLayout);
    }

    public MapInteractiveRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initId();
    }

    public MapInteractiveRelativeLayout(@NonNull Context context) {
        super(context);
        initId();
    }

    public MapInteractiveRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initId();
    }



}
