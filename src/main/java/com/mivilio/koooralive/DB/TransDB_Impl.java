/*
 * Implements TransDB over SQLite. It creates, drops, checks and clears the five tables players,
 * Team, league, SelectedTeams and leaguessorted, and hands out one shared UserDao.
 * createOpenHelper plugs a RoomOpenHelper delegate into the configured helper factory. The
 * delegate builds the schema on first use and, after a migration, compares each table with its
 * expected layout. The same five table names recur in createAllTables, dropAllTables,
 * validateMigration, the invalidation tracker and clearAllTables, so a table change must be made
 * in all of them.
 */
package com.mivilio.koooralive.DB;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TransDB_Impl extends TransDB {
  // Volatile so that a thread reading it outside the lock in Dao() sees a fully built UserDao_Impl
  // and not a half-initialised one.
  private volatile UserDao _userDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 6 given to the delegate matches the version on TransDB. The two hash strings closing
    // this call are what RoomOpenHelper checks against room_master_table when the file is opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(6) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS makes a repeated call harmless. In these three tables id is declared
        // INTEGER and is the whole primary key, so SQLite treats it as the rowid: a row inserted
        // with a null id gets the next free rowid instead of being rejected.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `players` (`id` INTEGER, `arName` TEXT, `enName` TEXT, `image` TEXT, `type` TEXT, `createdAt` TEXT, `updatedAt` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Team` (`id` INTEGER, `arName` TEXT, `enName` TEXT, `image` TEXT, `type` TEXT, `createdAt` TEXT, `updatedAt` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `league` (`id` INTEGER, `arName` TEXT, `enName` TEXT, `image` TEXT, `type` TEXT, `createdAt` TEXT, `updatedAt` TEXT, PRIMARY KEY(`id`))");
        // Unlike the ids above, sectionID is NOT NULL. The column name iamge must match
        // validateMigration exactly.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SelectedTeams` (`sectionName` TEXT, `iamge` TEXT, `sectionID` INTEGER NOT NULL, `api1` TEXT, `api2` TEXT, `api3` TEXT, PRIMARY KEY(`sectionID`))");
        // The key is id alone. indexP is required but not part of the key, so rows may share an
        // indexP.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `leaguessorted` (`indexP` INTEGER NOT NULL, `id` INTEGER NOT NULL, `arName` TEXT, `enName` TEXT, `image` TEXT, `createdAt` TEXT, `updatedAt` TEXT, PRIMARY KEY(`id`))");
        // room_master_table is not an entity table. INSERT OR REPLACE keeps it to one row, whose
        // identity_hash is compared on later opens to detect a schema that no longer fits this
        // code.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"4726c423b9de71fd49461ed16054241d\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the entity tables are dropped. room_master_table survives, and its row is rewritten
        // when createAllTables runs again after a destructive rebuild.
        _db.execSQL("DROP TABLE IF EXISTS `players`");
        _db.execSQL("DROP TABLE IF EXISTS `Team`");
        _db.execSQL("DROP TABLE IF EXISTS `league`");
        _db.execSQL("DROP TABLE IF EXISTS `SelectedTeams`");
        _db.execSQL("DROP TABLE IF EXISTS `leaguessorted`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks can be null, so it is checked before looping. Callbacks run in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the invalidation tracker is initialised and before the callbacks
        // run, so both can already use the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each TableInfo.Column takes a name, a declared type, whether the column is NOT NULL, and
        // its position in the primary key, where 0 means not in the key. Here id is a nullable
        // INTEGER at key position 1. The expected layout is compared with what TableInfo.read
        // finds in the file. The first table that differs stops the check with an
        // IllegalStateException showing both layouts.
        final HashMap<String, TableInfo.Column> _columnsPlayers = new HashMap<String, TableInfo.Column>(7);
        _columnsPlayers.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsPlayers.put("arName", new TableInfo.Column("arName", "TEXT", false, 0));
        _columnsPlayers.put("enName", new TableInfo.Column("enName", "TEXT", false, 0));
        _columnsPlayers.put("image", new TableInfo.Column("image", "TEXT", false, 0));
        _columnsPlayers.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsPlayers.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0));
        _columnsPlayers.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlayers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlayers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlayers = new TableInfo("players", _columnsPlayers, _foreignKeysPlayers, _indicesPlayers);
        final TableInfo _existingPlayers = TableInfo.read(_db, "players");
        if (!_infoPlayers.equals(_existingPlayers)) {
          throw new IllegalStateException("Migration didn't properly handle players(com.mivilio.koooralive.api.TrPlResults).\n"
                  + " Expected:\n" + _infoPlayers + "\n"
                  + " Found:\n" + _existingPlayers);
        }
        final HashMap<String, TableInfo.Column> _columnsTeam = new HashMap<String, TableInfo.Column>(7);
        _columnsTeam.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsTeam.put("arName", new TableInfo.Column("arName", "TEXT", false, 0));
        _columnsTeam.put("enName", new TableInfo.Column("enName", "TEXT", false, 0));
        _columnsTeam.put("image", new TableInfo.Column("image", "TEXT", false, 0));
        _columnsTeam.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsTeam.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0));
        _columnsTeam.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTeam = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTeam = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTeam = new TableInfo("Team", _columnsTeam, _foreignKeysTeam, _indicesTeam);
        final TableInfo _existingTeam = TableInfo.read(_db, "Team");
        if (!_infoTeam.equals(_existingTeam)) {
          throw new IllegalStateException("Migration didn't properly handle Team(com.mivilio.koooralive.api.TrTmResult).\n"
                  + " Expected:\n" + _infoTeam + "\n"
                  + " Found:\n" + _existingTeam);
        }
        final HashMap<String, TableInfo.Column> _columnsLeague = new HashMap<String, TableInfo.Column>(7);
        _columnsLeague.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsLeague.put("arName", new TableInfo.Column("arName", "TEXT", false, 0));
        _columnsLeague.put("enName", new TableInfo.Column("enName", "TEXT", false, 0));
        _columnsLeague.put("image", new TableInfo.Column("image", "TEXT", false, 0));
        _columnsLeague.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsLeague.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0));
        _columnsLeague.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLeague = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLeague = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLeague = new TableInfo("league", _columnsLeague, _foreignKeysLeague, _indicesLeague);
        final TableInfo _existingLeague = TableInfo.read(_db, "league");
        if (!_infoLeague.equals(_existingLeague)) {
          throw new IllegalStateException("Migration didn't properly handle league(com.mivilio.koooralive.api.TrLgResult).\n"
                  + " Expected:\n" + _infoLeague + "\n"
                  + " Found:\n" + _existingLeague);
        }
        final HashMap<String, TableInfo.Column> _columnsSelectedTeams = new HashMap<String, TableInfo.Column>(6);
        _columnsSelectedTeams.put("sectionName", new TableInfo.Column("sectionName", "TEXT", false, 0));
        _columnsSelectedTeams.put("iamge", new TableInfo.Column("iamge", "TEXT", false, 0));
        // The true matches the NOT NULL in createAllTables. Both places must change together, or
        // every upgrade fails this check.
        _columnsSelectedTeams.put("sectionID", new TableInfo.Column("sectionID", "INTEGER", true, 1));
        _columnsSelectedTeams.put("api1", new TableInfo.Column("api1", "TEXT", false, 0));
        _columnsSelectedTeams.put("api2", new TableInfo.Column("api2", "TEXT", false, 0));
        _columnsSelectedTeams.put("api3", new TableInfo.Column("api3", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSelectedTeams = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSelectedTeams = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSelectedTeams = new TableInfo("SelectedTeams", _columnsSelectedTeams, _foreignKeysSelectedTeams, _indicesSelectedTeams);
        final TableInfo _existingSelectedTeams = TableInfo.read(_db, "SelectedTeams");
        if (!_infoSelectedTeams.equals(_existingSelectedTeams)) {
          throw new IllegalStateException("Migration didn't properly handle SelectedTeams(com.mivilio.koooralive.api.SelectedTeams).\n"
                  + " Expected:\n" + _infoSelectedTeams + "\n"
                  + " Found:\n" + _existingSelectedTeams);
        }
        final HashMap<String, TableInfo.Column> _columnsLeaguessorted = new HashMap<String, TableInfo.Column>(7);
        // indexP is NOT NULL with key position 0, and id holds position 1, so a file keyed on
        // indexP would not match.
        _columnsLeaguessorted.put("indexP", new TableInfo.Column("indexP", "INTEGER", true, 0));
        _columnsLeaguessorted.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsLeaguessorted.put("arName", new TableInfo.Column("arName", "TEXT", false, 0));
        _columnsLeaguessorted.put("enName", new TableInfo.Column("enName", "TEXT", false, 0));
        _columnsLeaguessorted.put("image", new TableInfo.Column("image", "TEXT", false, 0));
        _columnsLeaguessorted.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0));
        _columnsLeaguessorted.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLeaguessorted = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLeaguessorted = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLeaguessorted = new TableInfo("leaguessorted", _columnsLeaguessorted, _foreignKeysLeaguessorted, _indicesLeaguessorted);
        final TableInfo _existingLeaguessorted = TableInfo.read(_db, "leaguessorted");
        if (!_infoLeaguessorted.equals(_existingLeaguessorted)) {
          throw new IllegalStateException("Migration didn't properly handle leaguessorted(com.mivilio.koooralive.api.LeaguebackendDatum).\n"
                  + " Expected:\n" + _infoLeaguessorted + "\n"
                  + " Found:\n" + _existingLeaguessorted);
        }
      }
    }, "4726c423b9de71fd49461ed16054241d", "74caf8df7ddb3d0133de598918bcd633");
    // The file name comes from the configuration; a null name gives an in-memory database. The
    // configuration's factory chooses the SQLite implementation behind the helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The tracker watches writes to these tables so observers learn of changes. The names must be
    // spelled exactly as in the CREATE statements, including the capital T in Team.
    return new InvalidationTracker(this, "players","Team","league","SelectedTeams","leaguessorted");
  }

  @Override
  public void clearAllTables() {
    // Unless main-thread queries were allowed when the database was built, this throws on the main
    // thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All five deletes share one transaction. If one fails, setTransactionSuccessful is never
      // reached and every table keeps its rows.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `players`");
      _db.execSQL("DELETE FROM `Team`");
      _db.execSQL("DELETE FROM `league`");
      _db.execSQL("DELETE FROM `SelectedTeams`");
      _db.execSQL("DELETE FROM `leaguessorted`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint copies logged pages back into the main file, then VACUUM shrinks it.
      // SQLite refuses VACUUM inside a transaction, so it is skipped when this call runs within an
      // outer one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public UserDao Dao() {
    // Double-checked locking. The fast path skips the lock once the DAO exists. The second null
    // test inside synchronized stops two threads that both saw null from creating two instances.
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }
}
