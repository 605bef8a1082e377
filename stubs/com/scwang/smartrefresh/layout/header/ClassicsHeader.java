// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): the classic header, a line of
// text over the content while a refresh runs.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class ClassicsHeader extends TextView implements RefreshHeader {
    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // Fixed text; the library's header changes it with the pull state.
        setText("刷新中...");
    }

    @Override
    public View getView() {
        return this;
    }
}
