/*
 * Callback through which lists of league news or choice results are handed over to become search
 * suggestions.
 */
package com.mivilio.koooralive.fragments.homefragments;

import com.mivilio.koooralive.api.ChoiceModelbackend;
import com.mivilio.koooralive.api.NewsOfLeaguebackend;

import java.util.List;

public interface UpdateSearchData {

     void sendDataToSearch(List<NewsOfLeaguebackend.Datum> news);
     void sendDataToSearch(List<ChoiceModelbackend.Result> data,boolean add);
}
