package app.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.freecall.model.InstalledApp;

/**
 * The app's one Room database. Queries are allowed on the main thread because the split-tunnel
 * screen reads and writes it there.
 */
@Database(entities = {InstalledApp.class}, version = 1, exportSchema = false)
public abstract class VPNDatabase extends RoomDatabase {

    private static volatile VPNDatabase instance;

    public abstract AppDao appDao();

    public static VPNDatabase getDatabase(Context context) {
        if (instance == null) {
            synchronized (VPNDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), VPNDatabase.class, "vpn_database")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }
}
