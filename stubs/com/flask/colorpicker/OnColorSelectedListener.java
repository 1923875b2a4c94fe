// Stand-in for the colour-picker dialog library the launcher calls under these names
// (the library is not served anywhere reachable): told of each colour the user taps.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
