/*
 * Callback for a list item click, giving the view, position and long-click flag.
 */
package com.raldario.securemore.utility;

import android.view.View;

public interface RecycleViewItemClickListener {
    void onClick(View view, int position, boolean isLongClick);
}
