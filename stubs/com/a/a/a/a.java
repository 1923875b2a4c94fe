// Stand-in for the colour-picker dialog library the launcher calls under these names
// (the library is not served anywhere reachable): the positive button's listener.
package com.a.a.a;

import android.content.DialogInterface;

public interface a {
    void a(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
