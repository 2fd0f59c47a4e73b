/*
 * Reports a tapped item's view, its adapter position and whether it was a long press.
 */
package com.fentalix.datadesignstudio;

import android.view.View;

public interface ItemClickListener {
    void onClick(View view, int position, boolean isLongClick);
}
