/*
 * Declares the SQLite schema at version 6 over five entity classes, with no exported schema file,
 * and exposes its single DAO through Dao(); TransDB_Impl supplies the concrete code.
 */
package com.mivilio.koooralive.DB;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.mivilio.koooralive.api.LeaguebackendDatum;
import com.mivilio.koooralive.api.SelectedTeams;
import com.mivilio.koooralive.api.TrLgResult;
import com.mivilio.koooralive.api.TrPlResults;
import com.mivilio.koooralive.api.TrTmResult;

@Database(entities = {TrPlResults.class, TrTmResult.class, TrLgResult.class, SelectedTeams.class, LeaguebackendDatum.class}, version = 6, exportSchema = false)
public abstract class TransDB extends RoomDatabase {
    public abstract UserDao Dao();
}
