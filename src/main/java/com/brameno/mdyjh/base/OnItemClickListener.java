/*
 * Callback for a tap on a list item, with the tapped view and its position.
 */
package com.brameno.mdyjh.base;

import android.view.View;

public interface OnItemClickListener {

    void onItemClick(View view, int position);

}
