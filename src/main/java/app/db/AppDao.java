package app.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import app.freecall.model.InstalledApp;

/**
 * The split-tunnel choices, one row per package name.
 */
@Dao
public interface AppDao {

    @Query("SELECT * FROM InstalledApp")
    List<InstalledApp> getAll();

    /**
     * A row whose package name is already stored replaces the old row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<InstalledApp> installedApps);
}
