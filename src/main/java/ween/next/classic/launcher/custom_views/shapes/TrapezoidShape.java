/*
 * Keeps one reusable Path and rebuilds it in a w by h box: the top edge runs from w/4 to w, the
 * bottom edge from 0 to w - w/4.
 */
package ween.next.classic.launcher.custom_views.shapes;

import android.graphics.Path;

public class TrapezoidShape {
    private Path path;

    public Path getPath() { return path; }

    public TrapezoidShape() {
        path = new Path();
    }

    public void buildPath(int w, int h) {
        // The reset clears the previous outline, so repeated calls rebuild the path instead of
        // adding to it.
        path.reset();
        //bottom left
        path.moveTo(0, h);
        //top left
        path.lineTo(w/4, 0);
        //top right
        path.lineTo(w, 0);
        //bottom right
        path.lineTo(w-w/4, h);

        // For w = 100 and h = 40, the vertices are (0,40), (25,0), (100,0) and (75,40), using
        // integer division.
        path.close();
    }
}
