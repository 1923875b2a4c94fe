/*
 * Persists the launcher's home tiles in a local SQLite table, one row per tile number holding an
 * app name and a package string. open must be called before updateTile or getTiles, since both use
 * the database it obtains, and close releases it. A fresh database is seeded with tiles 0 to 6,
 * and an upgrade drops the table and reseeds it.
 */
package ween.next.classic.launcher;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;

public class TileStore {

    // database
    private SQLiteDatabase database;
    private final Context context;
    private DbHelper dbHelper;

    public TileStore(Context context) {
        this.context = context;
    }

    /**
     * Creating the helper and requesting a writable database runs DbHelper.onCreate when the file
     * is new, or onUpgrade when its stored version is older.
     */
    public void open() {
        dbHelper = new DbHelper(context);
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Changes only rows whose TILE_NO equals tileNo. When no such row exists, nothing is inserted
     * and the call has no effect.
     */
    public void updateTile(int tileNo, String appName, String packageName) {

        ContentValues updateValues = new ContentValues();
        updateValues.put("APP_NAME", appName);
        updateValues.put("PACKAGE_NAME", packageName);

        database.update("TAB_TILE_INFO", updateValues, "TILE_NO=" + tileNo, null);
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * The version 10 is what SQLiteOpenHelper compares with the file's stored version to decide
     * whether onUpgrade runs.
     */
    private static class DbHelper extends SQLiteOpenHelper {

        public DbHelper(Context context) {
            super(context, "hightechLandscapelauncher.db", null, 10);
        }

        /**
         * Seeds seven tiles numbered 0 to 6. A multi-choice package string lists alternatives
         * separated by "|", each written as an activity class, then "##", then a package; tiles 2,
         * 3 and 6 hold a bare package name instead.
         */
        private void insertDefaultTiles(SQLiteDatabase sqLiteDatabase) {
            sqLiteDatabase.execSQL("insert into TAB_TILE_INFO(TILE_NO,APP_NAME,PACKAGE_NAME) "
                    + "values(0,'Phone','com.android.dialer.DialtactsActivity##com.samsung.android.phone"
                    + "|com.oneplus.contacts.activities.OPDialtactsActivity##com.android.contacts"
                    + "|com.android.contacts.activities.TwelveKeyDialer##com.android.contacts"
                    + "|com.android.dialer.DialtactsActivity##com.android.dialer"
                    + "|com.oneplus.contacts.activities.OPDialtactsActivity##com.android.dialer"
                    + "|com.android.dialer.TwelveKeyDialer##com.android.dialer"
                    + "|com.android.contacts.activities.DialtactsActivity##com.lewa.PIM"
                    + "|com.android.dialer.DialtactsActivity##com.android.contacts');");
            sqLiteDatabase.execSQL("insert into TAB_TILE_INFO(TILE_NO,APP_NAME,PACKAGE_NAME) "
                    + "values(1,'Messaging','com.android.mms.ui.ConversationComposer##com.samsung.android.messaging"
                    + "|com.android.mms.ui.MmsTabActivity##com.android.mms"
                    + "|com.android.messaging.ui.conversationlist.ConversationListActivity##com.android.messaging"
                    + "|com.android.mms.ui.ConversationList##com.android.mms"
                    + "|com.android.mms.ui.ConversationList##com.android.dialer"
                    + "|com.android.mms.ui.BootActivity##com.android.mms"
                    + "|com.android.contacts.activities.MessageActivity##com.lewa.PIM"
                    + "|com.android.mms.ui.ConversationComposer##com.android.mms');");
            sqLiteDatabase.execSQL("insert into TAB_TILE_INFO(TILE_NO,APP_NAME,PACKAGE_NAME) values(2,'Chrome','com.android.chrome');");
            sqLiteDatabase.execSQL("insert into TAB_TILE_INFO(TILE_NO,APP_NAME,PACKAGE_NAME) values(3,'Gmail','com.google.android.gm');");
            sqLiteDatabase.execSQL("insert into TAB_TILE_INFO(TILE_NO,APP_NAME,PACKAGE_NAME) "
                    + "values(4,'Music','com.android.music.activitymanagement.TopLevelActivity##com.google.android.music"
                    + "|com.miui.player.ui.MusicBrowserActivity##com.miui.player"
                    + "|com.android.music.activitymanagement.TopLevelActivity##com.google.android.music"
                    + "|net.oneplus.music.activity.MainActivity##net.oneplus.music"
                    + "|com.android.mediacenter.PageActivity##com.android.mediacenter"
                    + "|com.android.bbkmusic.WidgetToTrackActivity##com.android.bbkmusic"
                    + "|com.lewa.player.ui.outer.MusicMainEntryActivity##com.lewa.player"
                    + "|com.sec.android.mimage.sstudio.StudioActivity##com.sec.android.mimage.sstudio');");
            sqLiteDatabase.execSQL("insert into TAB_TILE_INFO(TILE_NO,APP_NAME,PACKAGE_NAME) "
                    + "values(5,'Camera','com.sec.android.app.camera.Camera##com.sec.android.app.camera"
                    + "|com.android.camera.Camera##com.android.camera"
                    + "|com.android.camera.CameraLauncher##com.cyngn.cameranext"
                    + "|com.oneplus.camera.OPCameraActivity##com.oneplus.camera"
                    + "|com.huawei.camera##com.huawei.camera"
                    + "|com.android.camera.CameraLauncher##com.android.gallery3d"
                    + "|com.android.camera.CameraActivity##com.android.camera"
                    + "|com.android.camera.CameraLauncher##com.lewa.gallery3d"
                    + "|com.motorola.camera.Camera##com.motorola.camera');");
            sqLiteDatabase.execSQL("insert into TAB_TILE_INFO(TILE_NO,APP_NAME,PACKAGE_NAME) values(6,'YouTube','com.google.android.youtube');");
            Log.i("create sql tables: ", "insert complete");
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Creation and seeding share one try block, so an error partway through is printed and
            // any rows inserted before it remain.
            try {
                Log.i("create sql tables: ", "create");
                // The table has no key or uniqueness constraint on TILE_NO; getTiles' DISTINCT
                // query collapses only rows identical in all three columns.
                db.execSQL("CREATE TABLE [TAB_TILE_INFO] ([TILE_NO] Integer,[APP_NAME] VARCHAR2(200), [PACKAGE_NAME] VARCHAR2(200));");
                insertDefaultTiles(db);
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            // Upgrading discards every stored tile, including ones the user changed, then
            // recreates the table and reseeds it.
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS TAB_TILE_INFO");
            onCreate(sqLiteDatabase);
        }
    }

    /**
     * Reads every distinct row, ordered by tile number, into a LinkedList; a freshly seeded
     * database gives seven entries, tiles 0 through 6. An empty table returns null rather than an
     * empty list, so callers must handle null.
     */
    public List<TileInfo> getTiles() {
        List<TileInfo> tiles = null;
        Cursor cursor = database.query(true, "TAB_TILE_INFO", new String[]{"TILE_NO", "APP_NAME", "PACKAGE_NAME"}, null, null,
                null, null, "TILE_NO ASC", null);

        if (cursor.getCount() != 0) {
            tiles = new LinkedList<>();
            // Walks the cursor from the first row until it is past the last, converting each row
            // by column position: 0 is the number, 1 the name, 2 the package.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                TileInfo tileInfo = new TileInfo();
                tileInfo.setTileNo(cursor.getInt(0));
                tileInfo.setAppName(cursor.getString(1));
                tileInfo.setPackageName(cursor.getString(2));
                tiles.add(tileInfo);
                cursor.moveToNext();
            }
        }
        // The cursor is closed on both the empty and the non-empty path before returning.
        cursor.close();
        return tiles;
    }
}
