/*
 * Callback reporting a clicked item's view, its position, and whether the press was long.
 */
package com.elsatra.esiea.Utils;

import android.view.View;

public interface ItemClickListener {
    void onClick(View view,int position,boolean isLongClick);

}
