/*
 * Holds one Bitmap in a static field that any code in the process can read or replace.
 */
package ween.next.classic.launcher;

import android.graphics.Bitmap;

public class BitmapHolder {
    public static Bitmap bitmap;
}
