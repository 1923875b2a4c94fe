// Stand-in for the colour-picker dialog library the launcher calls under these names
// (the library is not served anywhere reachable): the wheel types the dialog builder takes.
package com.flask.colorpicker;

public class ColorPickerView {
    /**
     * The library's enum also has CIRCLE.
     */
    public enum WHEEL_TYPE { FLOWER }
}
