/*
 * Declares the reads, inserts and deletes over the five tables of TransDB. The Dao() method in
 * TransDB_Impl returns one shared UserDao_Impl of it. Players, teams and leagues each offer a
 * lookup by id, a lookup by enName, and a query that returns enName for a given arName. Selected
 * teams and the sorted league list are read whole, cleared, and refilled through
 * insert-or-replace.
 */
package com.mivilio.koooralive.DB;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.mivilio.koooralive.api.LeaguebackendDatum;
import com.mivilio.koooralive.api.SelectedTeams;
import com.mivilio.koooralive.api.TrLgResult;
import com.mivilio.koooralive.api.TrPlResults;
import com.mivilio.koooralive.api.TrTmResult;

import java.util.List;

@Dao
public interface UserDao {

    /**
     * Returns null when no row has this id, as Room does for a single-entity result.
     */
    @Query("SELECT * FROM players WHERE id=:id")
    TrPlResults getPlayerById(int id);
    @Query("SELECT * FROM players WHERE enName=:name")
    TrPlResults getPlayer(String name);
    /**
     * Reads only the enName column of a row whose arName equals the argument, or null when none
     * matches. If several rows share that arName, the first row read is used.
     */
    @Query("SELECT  enName FROM players WHERE arName=:name")
    String translatePlayer(String name);


    @Query("SELECT * FROM Team WHERE id=:id")
    TrTmResult getTeamById(int id);
    @Query("SELECT * FROM Team WHERE enName=:name")
    TrTmResult getTeam(String name);
    @Query("SELECT  enName FROM Team WHERE arName=:name")
    String translateTeam(String name);



    @Query("SELECT * FROM league WHERE id=:id")
    TrLgResult getLeagueById(int id);
    @Query("SELECT * FROM league WHERE enName=:name")
    TrLgResult getleague(String name);
    @Query("SELECT  enName FROM league WHERE arName=:name")
    String translateLeague(String name);

    @Query("SELECT * FROM SelectedTeams")
    List<SelectedTeams> getSelectedTeam();
    @Query("SELECT * FROM SelectedTeams WHERE sectionID=:section")
    SelectedTeams getSelectedTeamById(int section);



    @Query("SELECT * FROM leaguessorted")
    List<LeaguebackendDatum> getleagues();



    @Query("DELETE FROM players")
    public void deleteAllPlayers();

    @Query("DELETE FROM Team")
    public void deleteAllTeams();

    @Query("DELETE FROM league")
    public void deleteAllleagues();

    @Query("DELETE FROM SelectedTeams")
    public void deleteAllSelectedTeams();

    @Query("DELETE FROM leaguessorted")
    public void deleteleagues();



    /**
     * REPLACE deletes any existing row with the same primary key before inserting, so reloading
     * does not fail on duplicates. The array holds one rowid per list element, in list order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long[] insertPlayers(List<TrPlResults> player);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long[] insertTeams(List<TrTmResult> team);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long[] insertLeagues(List<TrLgResult> league);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insertSelectedTeam(SelectedTeams selected);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long[] insertSelectedTeams(List<SelectedTeams> selected);


    /**
     * Matches the row by its primary key sectionID alone; the other fields of the argument play no
     * part.
     */
    @Delete
    void deleteSelectedTeam(SelectedTeams league);


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insertleagues(LeaguebackendDatum selected);


}
