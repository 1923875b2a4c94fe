// Stand-in for the colour-picker dialog library the launcher calls under these names
// (the library is not served anywhere reachable): the positive button's listener.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
