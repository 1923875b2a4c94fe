// Stand-in for the colour-picker dialog library the launcher calls under these names
// (the library is not served anywhere reachable): the wheel types the dialog builder takes.
package com.a.a;

public class c_2 {
    public enum a { FLOWER }
}
