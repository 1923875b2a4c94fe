/*
 * Plain holder for one tile row from TileStore: its tile number, app name and package string,
 * filled by TileStore.getTiles through the setters.
 */
package ween.next.classic.launcher;

public class TileInfo {

    private int tileNo;
    private String appName;
    private String packageName;

    public TileInfo() {}

    public int getTileNo() {
        return tileNo;
    }

    public void setTileNo(int tileNo) {
        this.tileNo = tileNo;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
