/*
 * Implements UserDao on a RoomDatabase using hand-written SQL for five tables. Three of them,
 * players, Team and league, share the same seven columns; the other two are SelectedTeams and
 * leaguessorted. The constructor builds one reusable statement object per write. Each write method
 * wraps its statement in a transaction that commits only if the statement returns without
 * throwing. Each read takes a pooled query, binds its argument, maps cursor columns found by name
 * onto a new entity, and releases the cursor and query in a finally block. Single-row lookups
 * return null when nothing matches, and list reads return an empty list.
 */
package com.mivilio.koooralive.DB;

import android.database.Cursor;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.mivilio.koooralive.api.LeaguebackendDatum;
import com.mivilio.koooralive.api.SelectedTeams;
import com.mivilio.koooralive.api.TrLgResult;
import com.mivilio.koooralive.api.TrPlResults;
import com.mivilio.koooralive.api.TrTmResult;
import java.lang.Long;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.List;

/**
 * UserDao written by hand in the shape room-compiler 2.2.5 generates (the project does not run
 * room-compiler: it would also generate a second TransDB_Impl). The SQL is the one of the
 * UserDao annotations; inserts replace a row with the same primary key.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDao_Impl implements UserDao {
  // Database that every statement and query here runs against. It supplies beginTransaction,
  // setTransactionSuccessful and endTransaction, and every adapter below is bound to it in the
  // constructor.
  private final RoomDatabase __db;

  // One insertion adapter per entity type. Each owns its INSERT text and binds an entity's fields
  // to the ? placeholders in the column order written in that text.
  private final EntityInsertionAdapter<TrPlResults> __insertionAdapterOfTrPlResults;
  private final EntityInsertionAdapter<TrTmResult> __insertionAdapterOfTrTmResult;
  private final EntityInsertionAdapter<TrLgResult> __insertionAdapterOfTrLgResult;
  private final EntityInsertionAdapter<SelectedTeams> __insertionAdapterOfSelectedTeams;
  private final EntityInsertionAdapter<LeaguebackendDatum> __insertionAdapterOfLeaguebackendDatum;

  // Deletes one SelectedTeams row by key. Only the sectionID of the passed object is bound, so its
  // other fields need not match the stored row.
  private final EntityDeletionOrUpdateAdapter<SelectedTeams> __deletionAdapterOfSelectedTeams;

  // Fixed DELETE statements with no arguments, one per table. They are kept so that each
  // delete-all call can reuse a compiled statement instead of compiling the SQL again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllPlayers;
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllTeams;
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllleagues;
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllSelectedTeams;
  private final SharedSQLiteStatement __preparedStmtOfDeleteleagues;

  // Only creates the adapter objects. SharedSQLiteStatement compiles its SQL when a statement is
  // first acquired, so building this object runs nothing against the tables.
  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTrPlResults = new EntityInsertionAdapter<TrPlResults>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes the bind positions 1 to 7 used below. Adding or reordering a
        // column means changing this list and the bind calls together; otherwise values are stored
        // in the wrong columns.
        return "INSERT OR REPLACE INTO `players` (`id`,`arName`,`enName`,`image`,`type`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrPlResults value) {
        // getId returns an Integer. A null is bound as SQL NULL instead of being unboxed, which
        // would throw. Any other value is widened to long for bindLong.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        // Every text field follows this pattern. A null field is stored as NULL, and getString in
        // the read methods turns that NULL back into null.
        if (value.getArName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getArName());
        }
        if (value.getEnName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEnName());
        }
        if (value.getImage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImage());
        }
        if (value.getType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getType());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCreatedAt());
        }
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUpdatedAt());
        }
      }
    };
    this.__insertionAdapterOfTrTmResult = new EntityInsertionAdapter<TrTmResult>(__db) {
      @Override
      public String createQuery() {
        // Same seven columns and the same binding as the players adapter, but for the Team table.
        // Keep the two in step if the shared column set changes.
        return "INSERT OR REPLACE INTO `Team` (`id`,`arName`,`enName`,`image`,`type`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrTmResult value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getArName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getArName());
        }
        if (value.getEnName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEnName());
        }
        if (value.getImage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImage());
        }
        if (value.getType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getType());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCreatedAt());
        }
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUpdatedAt());
        }
      }
    };
    this.__insertionAdapterOfTrLgResult = new EntityInsertionAdapter<TrLgResult>(__db) {
      @Override
      public String createQuery() {
        // Same seven columns and binding again, for the league table filled from TrLgResult.
        return "INSERT OR REPLACE INTO `league` (`id`,`arName`,`enName`,`image`,`type`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrLgResult value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getArName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getArName());
        }
        if (value.getEnName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEnName());
        }
        if (value.getImage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImage());
        }
        if (value.getType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getType());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCreatedAt());
        }
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUpdatedAt());
        }
      }
    };
    this.__insertionAdapterOfSelectedTeams = new EntityInsertionAdapter<SelectedTeams>(__db) {
      @Override
      public String createQuery() {
        // Six columns, with sectionID at position 3 between the text columns. The bind calls below
        // follow this order, so position 3 must stay the numeric key.
        return "INSERT OR REPLACE INTO `SelectedTeams` (`sectionName`,`iamge`,`sectionID`,`api1`,`api2`,`api3`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SelectedTeams value) {
        if (value.getSectionName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSectionName());
        }
        if (value.getIamge() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIamge());
        }
        // sectionID is bound with no null branch, so every row written here carries a numeric key.
        // Both the deletion adapter and getSelectedTeamById match on that key.
        stmt.bindLong(3, value.getSectionID());
        if (value.getApi1() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getApi1());
        }
        if (value.getApi2() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getApi2());
        }
        if (value.getApi3() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getApi3());
        }
      }
    };
    this.__insertionAdapterOfLeaguebackendDatum = new EntityInsertionAdapter<LeaguebackendDatum>(__db) {
      @Override
      public String createQuery() {
        // Unlike the three name tables, this one stores indexP first and has no type column.
        // Positions 1 and 2 are numbers, and the text columns shift to 3 through 7.
        return "INSERT OR REPLACE INTO `leaguessorted` (`indexP`,`id`,`arName`,`enName`,`image`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LeaguebackendDatum value) {
        // indexP and id are bound directly as numbers with no null branch. getleagues reads both
        // back with getInt, so these two columns always hold numbers for rows written here.
        stmt.bindLong(1, value.getIndexP());
        stmt.bindLong(2, value.getId());
        if (value.getArName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getArName());
        }
        if (value.getEnName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEnName());
        }
        if (value.getImage() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImage());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCreatedAt());
        }
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUpdatedAt());
        }
      }
    };
    this.__deletionAdapterOfSelectedTeams = new EntityDeletionOrUpdateAdapter<SelectedTeams>(__db) {
      @Override
      public String createQuery() {
        // Matches on sectionID alone. An object whose sectionID has no stored row deletes nothing
        // and raises no error.
        return "DELETE FROM `SelectedTeams` WHERE `sectionID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SelectedTeams value) {
        stmt.bindLong(1, value.getSectionID());
      }
    };
    this.__preparedStmtOfDeleteAllPlayers = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A DELETE without a WHERE clause removes every row of the table. The statement has no
        // placeholders, so nothing is bound before it runs.
        final String _query = "DELETE FROM players";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllTeams = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Team";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllleagues = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM league";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllSelectedTeams = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SelectedTeams";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteleagues = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This empties leaguessorted, not league. deleteAllleagues is the method that clears the
        // league table.
        final String _query = "DELETE FROM leaguessorted";
        return _query;
      }
    };
  }

  // Inserts the whole list in one transaction. If any insert throws, setTransactionSuccessful is
  // skipped and endTransaction rolls back the rows already written. For example, with three
  // players where the second fails, none is stored. The result has one row id per element in list
  // order, and an empty list gives an empty array.
  @Override
  public Long[] insertPlayers(final List<TrPlResults> player) {
    // Throws if a suspending Room transaction is active on this database. The blocking calls that
    // follow must not run inside one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      Long[] _result = __insertionAdapterOfTrPlResults.insertAndReturnIdsArrayBox(player);
      // Marking the transaction successful before returning is what makes endTransaction commit.
      // Without this line every insert in the list would be rolled back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction sits in finally so the transaction is closed on both the success path and
      // the exception path.
      __db.endTransaction();
    }
  }

  // Same all-or-nothing pattern for Team rows. If two entries in the list share a primary key,
  // both still get an id in the result, and the later one is the row left stored.
  @Override
  public Long[] insertTeams(final List<TrTmResult> team) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      Long[] _result = __insertionAdapterOfTrTmResult.insertAndReturnIdsArrayBox(team);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Same pattern for the league table, with one id returned per TrLgResult.
  @Override
  public Long[] insertLeagues(final List<TrLgResult> league) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      Long[] _result = __insertionAdapterOfTrLgResult.insertAndReturnIdsArrayBox(league);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts a single row. insertAndReturnId yields a primitive long that is boxed into the Long
  // return type, so this method never returns null.
  @Override
  public Long insertSelectedTeam(final SelectedTeams selected) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfSelectedTeams.insertAndReturnId(selected);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // List form of insertSelectedTeam. It runs in a single transaction, so either every row is
  // stored or none is.
  @Override
  public Long[] insertSelectedTeams(final List<SelectedTeams> selected) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      Long[] _result = __insertionAdapterOfSelectedTeams.insertAndReturnIdsArrayBox(selected);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Writes one row into leaguessorted through the LeaguebackendDatum adapter and returns its row
  // id.
  @Override
  public Long insertleagues(final LeaguebackendDatum selected) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfLeaguebackendDatum.insertAndReturnId(selected);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the deletion adapter inside a transaction. The count of deleted rows returned by handle
  // is discarded, so a caller cannot tell whether a row existed.
  @Override
  public void deleteSelectedTeam(final SelectedTeams league) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfSelectedTeams.handle(league);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The shared statement is acquired before the transaction starts. It is released in finally,
  // after endTransaction, so it goes back for reuse even when the delete throws.
  @Override
  public void deleteAllPlayers() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllPlayers.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns how many rows were removed, and that number is ignored. An
      // already empty table is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllPlayers.release(_stmt);
    }
  }

  // Same acquire, transaction and release order as deleteAllPlayers, applied to the Team table.
  @Override
  public void deleteAllTeams() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllTeams.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllTeams.release(_stmt);
    }
  }

  // Clears the league table, the one that translateLeague and getleague read.
  @Override
  public void deleteAllleagues() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllleagues.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllleagues.release(_stmt);
    }
  }

  // Removes every SelectedTeams row, whereas deleteSelectedTeam removes a single sectionID.
  @Override
  public void deleteAllSelectedTeams() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllSelectedTeams.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllSelectedTeams.release(_stmt);
    }
  }

  // Clears leaguessorted, the table that insertleagues writes and getleagues reads.
  @Override
  public void deleteleagues() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteleagues.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteleagues.release(_stmt);
    }
  }

  // Looks up one player by id. The pooled query taken by acquire must be released, which the
  // finally block does after closing the cursor.
  @Override
  public TrPlResults getPlayerById(final int id) {
    final String _sql = "SELECT * FROM players WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The 1 passed to acquire above is the number of ? placeholders. Argument indexes start at 1,
    // and the int id is widened to long for binding.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Columns are found by name because SELECT * returns them in table order. If a column is
      // missing, getColumnIndexOrThrow throws rather than letting the code read the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfArName = CursorUtil.getColumnIndexOrThrow(_cursor, "arName");
      final int _cursorIndexOfEnName = CursorUtil.getColumnIndexOrThrow(_cursor, "enName");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final TrPlResults _result;
      // An empty result makes moveToFirst return false, so the method returns null rather than an
      // empty object.
      if(_cursor.moveToFirst()) {
        _result = new TrPlResults();
        final Integer _tmpId;
        // isNull is checked first because getInt on a NULL column gives 0. Without the check, a
        // missing id could not be told apart from a real id of 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpArName;
        // getString returns null for a NULL column, so the text fields need no separate null
        // check.
        _tmpArName = _cursor.getString(_cursorIndexOfArName);
        _result.setArName(_tmpArName);
        final String _tmpEnName;
        _tmpEnName = _cursor.getString(_cursorIndexOfEnName);
        _result.setEnName(_tmpEnName);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _result.setImage(_tmpImage);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
        _result.setCreatedAt(_tmpCreatedAt);
        final String _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        _result.setUpdatedAt(_tmpUpdatedAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up a player by enName and maps only the first matching row onto a new TrPlResults.
  @Override
  public TrPlResults getPlayer(final String name) {
    final String _sql = "SELECT * FROM players WHERE enName=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds NULL. In SQL, enName = NULL is never true, so a null name always gives a
    // null result, even if some rows have a NULL enName.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfArName = CursorUtil.getColumnIndexOrThrow(_cursor, "arName");
      final int _cursorIndexOfEnName = CursorUtil.getColumnIndexOrThrow(_cursor, "enName");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final TrPlResults _result;
      // Several players may share an enName. Only the first row is mapped, and since the query has
      // no ORDER BY, SQL does not fix which row comes first.
      if(_cursor.moveToFirst()) {
        _result = new TrPlResults();
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpArName;
        _tmpArName = _cursor.getString(_cursorIndexOfArName);
        _result.setArName(_tmpArName);
        final String _tmpEnName;
        _tmpEnName = _cursor.getString(_cursorIndexOfEnName);
        _result.setEnName(_tmpEnName);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _result.setImage(_tmpImage);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
        _result.setCreatedAt(_tmpCreatedAt);
        final String _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        _result.setUpdatedAt(_tmpUpdatedAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Maps an arName to its stored enName. The result is null both when no row has that arName and
  // when the matching row's enName is NULL, and the two cases look the same to the caller.
  @Override
  public String translatePlayer(final String name) {
    final String _sql = "SELECT  enName FROM players WHERE arName=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        // Index 0 is correct because the query selects the enName column alone.
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same lookup and mapping as getPlayerById, reading the Team table into a TrTmResult.
  @Override
  public TrTmResult getTeamById(final int id) {
    final String _sql = "SELECT * FROM Team WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfArName = CursorUtil.getColumnIndexOrThrow(_cursor, "arName");
      final int _cursorIndexOfEnName = CursorUtil.getColumnIndexOrThrow(_cursor, "enName");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final TrTmResult _result;
      if(_cursor.moveToFirst()) {
        _result = new TrTmResult();
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpArName;
        _tmpArName = _cursor.getString(_cursorIndexOfArName);
        _result.setArName(_tmpArName);
        final String _tmpEnName;
        _tmpEnName = _cursor.getString(_cursorIndexOfEnName);
        _result.setEnName(_tmpEnName);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _result.setImage(_tmpImage);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
        _result.setCreatedAt(_tmpCreatedAt);
        final String _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        _result.setUpdatedAt(_tmpUpdatedAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same as getPlayer but for Team. A null name never matches, and with duplicate enNames the row
  // returned is not fixed.
  @Override
  public TrTmResult getTeam(final String name) {
    final String _sql = "SELECT * FROM Team WHERE enName=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfArName = CursorUtil.getColumnIndexOrThrow(_cursor, "arName");
      final int _cursorIndexOfEnName = CursorUtil.getColumnIndexOrThrow(_cursor, "enName");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final TrTmResult _result;
      if(_cursor.moveToFirst()) {
        _result = new TrTmResult();
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpArName;
        _tmpArName = _cursor.getString(_cursorIndexOfArName);
        _result.setArName(_tmpArName);
        final String _tmpEnName;
        _tmpEnName = _cursor.getString(_cursorIndexOfEnName);
        _result.setEnName(_tmpEnName);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _result.setImage(_tmpImage);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
        _result.setCreatedAt(_tmpCreatedAt);
        final String _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        _result.setUpdatedAt(_tmpUpdatedAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Team version of translatePlayer. It returns null for both a missing arName and a NULL enName.
  @Override
  public String translateTeam(final String name) {
    final String _sql = "SELECT  enName FROM Team WHERE arName=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same id lookup as getPlayerById, for the league table. The id column goes through the same
  // isNull check, so a NULL is kept as a null Integer rather than read as 0.
  @Override
  public TrLgResult getLeagueById(final int id) {
    final String _sql = "SELECT * FROM league WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfArName = CursorUtil.getColumnIndexOrThrow(_cursor, "arName");
      final int _cursorIndexOfEnName = CursorUtil.getColumnIndexOrThrow(_cursor, "enName");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final TrLgResult _result;
      if(_cursor.moveToFirst()) {
        _result = new TrLgResult();
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpArName;
        _tmpArName = _cursor.getString(_cursorIndexOfArName);
        _result.setArName(_tmpArName);
        final String _tmpEnName;
        _tmpEnName = _cursor.getString(_cursorIndexOfEnName);
        _result.setEnName(_tmpEnName);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _result.setImage(_tmpImage);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
        _result.setCreatedAt(_tmpCreatedAt);
        final String _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        _result.setUpdatedAt(_tmpUpdatedAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same enName lookup on the league table, with the same rules for null names and duplicate rows.
  @Override
  public TrLgResult getleague(final String name) {
    final String _sql = "SELECT * FROM league WHERE enName=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfArName = CursorUtil.getColumnIndexOrThrow(_cursor, "arName");
      final int _cursorIndexOfEnName = CursorUtil.getColumnIndexOrThrow(_cursor, "enName");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final TrLgResult _result;
      if(_cursor.moveToFirst()) {
        _result = new TrLgResult();
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpArName;
        _tmpArName = _cursor.getString(_cursorIndexOfArName);
        _result.setArName(_tmpArName);
        final String _tmpEnName;
        _tmpEnName = _cursor.getString(_cursorIndexOfEnName);
        _result.setEnName(_tmpEnName);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _result.setImage(_tmpImage);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
        _result.setCreatedAt(_tmpCreatedAt);
        final String _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        _result.setUpdatedAt(_tmpUpdatedAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // League version of translatePlayer. A null or unknown arName gives null.
  @Override
  public String translateLeague(final String name) {
    final String _sql = "SELECT  enName FROM league WHERE arName=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reads every SelectedTeams row. An empty table gives an empty list, never null.
  @Override
  public List<SelectedTeams> getSelectedTeam() {
    final String _sql = "SELECT * FROM SelectedTeams";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfSectionName = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionName");
      final int _cursorIndexOfIamge = CursorUtil.getColumnIndexOrThrow(_cursor, "iamge");
      final int _cursorIndexOfSectionID = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionID");
      final int _cursorIndexOfApi1 = CursorUtil.getColumnIndexOrThrow(_cursor, "api1");
      final int _cursorIndexOfApi2 = CursorUtil.getColumnIndexOrThrow(_cursor, "api2");
      final int _cursorIndexOfApi3 = CursorUtil.getColumnIndexOrThrow(_cursor, "api3");
      // The list is presized to the row count. The cursor starts before the first row, so
      // moveToNext visits each row exactly once and returns false after the last.
      final List<SelectedTeams> _result = new ArrayList<SelectedTeams>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SelectedTeams _item;
        _item = new SelectedTeams();
        final String _tmpSectionName;
        _tmpSectionName = _cursor.getString(_cursorIndexOfSectionName);
        _item.setSectionName(_tmpSectionName);
        final String _tmpIamge;
        _tmpIamge = _cursor.getString(_cursorIndexOfIamge);
        _item.setIamge(_tmpIamge);
        final int _tmpSectionID;
        // sectionID is read with getInt, which would give 0 for a NULL column. Rows written by
        // this class always have a number there.
        _tmpSectionID = _cursor.getInt(_cursorIndexOfSectionID);
        _item.setSectionID(_tmpSectionID);
        final String _tmpApi1;
        _tmpApi1 = _cursor.getString(_cursorIndexOfApi1);
        _item.setApi1(_tmpApi1);
        final String _tmpApi2;
        _tmpApi2 = _cursor.getString(_cursorIndexOfApi2);
        _item.setApi2(_tmpApi2);
        final String _tmpApi3;
        _tmpApi3 = _cursor.getString(_cursorIndexOfApi3);
        _item.setApi3(_tmpApi3);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up one row by sectionID, the same key the deletion adapter matches. It returns null when
  // no row has that key.
  @Override
  public SelectedTeams getSelectedTeamById(final int section) {
    final String _sql = "SELECT * FROM SelectedTeams WHERE sectionID=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, section);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfSectionName = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionName");
      final int _cursorIndexOfIamge = CursorUtil.getColumnIndexOrThrow(_cursor, "iamge");
      final int _cursorIndexOfSectionID = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionID");
      final int _cursorIndexOfApi1 = CursorUtil.getColumnIndexOrThrow(_cursor, "api1");
      final int _cursorIndexOfApi2 = CursorUtil.getColumnIndexOrThrow(_cursor, "api2");
      final int _cursorIndexOfApi3 = CursorUtil.getColumnIndexOrThrow(_cursor, "api3");
      final SelectedTeams _result;
      if(_cursor.moveToFirst()) {
        _result = new SelectedTeams();
        final String _tmpSectionName;
        _tmpSectionName = _cursor.getString(_cursorIndexOfSectionName);
        _result.setSectionName(_tmpSectionName);
        final String _tmpIamge;
        _tmpIamge = _cursor.getString(_cursorIndexOfIamge);
        _result.setIamge(_tmpIamge);
        final int _tmpSectionID;
        _tmpSectionID = _cursor.getInt(_cursorIndexOfSectionID);
        _result.setSectionID(_tmpSectionID);
        final String _tmpApi1;
        _tmpApi1 = _cursor.getString(_cursorIndexOfApi1);
        _result.setApi1(_tmpApi1);
        final String _tmpApi2;
        _tmpApi2 = _cursor.getString(_cursorIndexOfApi2);
        _result.setApi2(_tmpApi2);
        final String _tmpApi3;
        _tmpApi3 = _cursor.getString(_cursorIndexOfApi3);
        _result.setApi3(_tmpApi3);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LeaguebackendDatum> getleagues() {
    // The query has no ORDER BY, so rows come back in whatever order SQLite returns them. indexP
    // is loaded onto each item along with the other fields.
    final String _sql = "SELECT * FROM leaguessorted";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfIndexP = CursorUtil.getColumnIndexOrThrow(_cursor, "indexP");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfArName = CursorUtil.getColumnIndexOrThrow(_cursor, "arName");
      final int _cursorIndexOfEnName = CursorUtil.getColumnIndexOrThrow(_cursor, "enName");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final List<LeaguebackendDatum> _result = new ArrayList<LeaguebackendDatum>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LeaguebackendDatum _item;
        _item = new LeaguebackendDatum();
        final int _tmpIndexP;
        // indexP and id are read with getInt, matching the plain numeric binding in the
        // leaguessorted adapter. A NULL in either column would come back as 0.
        _tmpIndexP = _cursor.getInt(_cursorIndexOfIndexP);
        _item.setIndexP(_tmpIndexP);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpArName;
        _tmpArName = _cursor.getString(_cursorIndexOfArName);
        _item.setArName(_tmpArName);
        final String _tmpEnName;
        _tmpEnName = _cursor.getString(_cursorIndexOfEnName);
        _item.setEnName(_tmpEnName);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _item.setImage(_tmpImage);
        final String _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
        _item.setCreatedAt(_tmpCreatedAt);
        final String _tmpUpdatedAt;
        _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        _item.setUpdatedAt(_tmpUpdatedAt);
        _result.add(_item);
      }
      // The list is returned after the loop, and the finally block still closes the cursor and
      // releases the query before control leaves the method.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
