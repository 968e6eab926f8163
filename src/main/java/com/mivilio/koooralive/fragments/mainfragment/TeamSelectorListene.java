/*
 * Callback that reports a chosen team's section ID and list position.
 */
package com.mivilio.koooralive.fragments.mainfragment;

public interface TeamSelectorListene {void selectedTeam(int sectionID , int position);}
