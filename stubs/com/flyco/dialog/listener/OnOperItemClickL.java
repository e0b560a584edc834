// Stand-in for FlycoDialog (com.flyco.dialog), not served by Maven Central:
// called with the item chosen in an action sheet.
package com.flyco.dialog.listener;

import android.view.View;
import android.widget.AdapterView;

public interface OnOperItemClickL {
    void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}
