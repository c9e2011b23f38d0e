// Stand-in for com.mod.dlg, an outside dialog library called once as the main screen opens; it shows nothing.
package com.mod;

import android.app.Activity;

public class dlg {
    public static void Show(Activity activity) {
    }
}
