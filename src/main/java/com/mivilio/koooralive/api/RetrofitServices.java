/*
 * Every HTTP call of the three services is declared here as a Retrofit method. Retrofit builds an
 * implementation of the interface through create() on the matching client, and relative paths
 * resolve against that client's base URL. Backend calls return RxJava Observables, which need the
 * RxJava2 call adapter, while most football calls and the video call return Call objects. Form
 * posts send their map entries as url-encoded fields, and only login sends a JSON body.
 */
package com.mivilio.koooralive.api;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface RetrofitServices {

    // The app's own backend (RetrofitClient.getBackEnd()).

    @GET("transplayers")
    Observable<PlayerTranslationModel> gettransplayer();

    @GET("transclubs")
    Observable<LeagueTransbackend> gettransclub();

    @GET("transleagues")
    Observable<LeagueTranslationModel> gettransleague();

    @GET("leagues")
    Observable<Leaguebackend> getleagues();

    @FormUrlEncoded
    @POST("clubsofleague")
    Observable<ClubOfLeaguebackend> getclubsofleague(@FieldMap HashMap<String, Object> map);

    @POST("login")
    Observable<LoginModel> login(@Body Map<String, String> map);

    @FormUrlEncoded
    @POST("market")
    Observable<MarketModel> getMarket(@FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("myexpects")
    Observable<MyExpectedModel> getexpect(@FieldMap HashMap<String, Object> map);

    /**
     * favourite, addview, addcomment, interest and like all answer with FavMessagebackend, so one
     * answer type covers these five actions.
     */
    @FormUrlEncoded
    @POST("favourite")
    Observable<FavMessagebackend> favourite(@FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("favourites")
    Observable<FavNewsbackend> getfavourites(@FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("addview")
    Observable<FavMessagebackend> addView(@FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("addcomment")
    Observable<FavMessagebackend> addcomment(@FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("comments")
    Observable<Commentsbackend> getcomments(@FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("interest")
    Observable<FavMessagebackend> interest(@FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("like")
    Observable<FavMessagebackend> like(@FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("newsofclub")
    Observable<NewsOfClubbackend> getnewsofclub(@FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("newsofleague")
    Observable<NewsOfLeaguebackend> getnewsofleague(@FieldMap HashMap<String, Object> map);

    @GET("competitions")
    Observable<ComptitionModel> getcompetitions();

    /**
     * The page goes as a query parameter: page 2 requests latestnews?page=2. This is the only
     * backend GET here that takes a parameter.
     */
    @GET("latestnews")
    Observable<LastNewsbackend> getLatestNews(@Query("page") int page);

    @GET("fixednews")
    Observable<ChoiceModelbackend> getfixed();

    // The football data API, api-football v2 (RetrofitClient.getApiFootball()).

    @GET("fixtures/id/{id}")
    Call<StatisticsEventModel> getMatchStatisticsEevents(@Header("X-RapidAPI-Key") String key, @Path("id") String matchId, @Query("timezone") String timezone);

    /**
     * The X-RapidAPI-Key header comes from the caller on each call, and Retrofit omits a header
     * whose value is null.
     */
    @GET("statistics/fixture/{id}")
    Call<MatchStatisticsModel> getMatchStatics(@Header("X-RapidAPI-Key") String key, @Path("id") String fixtureId);

    /**
     * league and date are path segments that Retrofit URL-encodes, so the date must already be in
     * the form the API expects.
     */
    @GET("fixtures/league/{league}/{date}")
    Call<LiveScoreModel> getLiveScores(@Header("X-RapidAPI-Key") String key, @Path("league") String leagueId, @Path("date") String date);

    /**
     * This is the only api-football method that returns an Observable, so like the backend calls
     * it depends on RxJava2CallAdapterFactory.
     */
    @GET("fixtures/rounds/{league}")
    Observable<RoundsModel> getRound(@Header("X-RapidAPI-Key") String key, @Path("league") String leagueId);

    /**
     * This uses the same path template as getLiveScores, so which answer arrives depends only on
     * whether the second segment holds a date or a round name. A round with spaces is
     * percent-encoded.
     */
    @GET("fixtures/league/{league}/{round}")
    Call<GoalsModel> getGoals(@Header("X-RapidAPI-Key") String key, @Header("Content-Type") String contentType, @Header("Accept") String accept, @Header("Accept-Encoding") String acceptEncoding, @Path("league") String leagueId, @Path("round") String round);

    @GET("leagueTable/{league}")
    Call<TeamsDetailsModel> getTeamsDetails(@Header("X-RapidAPI-Key") String key, @Path("league") String leagueId);

    @GET("topscorers/{league}")
    Call<ScorersModel> getscores(@Header("X-RapidAPI-Key") String key, @Path("league") String leagueId);

    // A club's own URLs (api1, api2, api3 of SelectedTeams), split by the caller.

    @GET
    Observable<LeaguesMatchesModel> getTeamMatches(@Header("X-RapidAPI-Key") String key, @Url String subUrl);

    @GET
    Observable<Teamsbackend> getTeams(@Header("X-RapidAPI-Key") String key, @Url String subUrl);

    /**
     * Any answer is parsed as Playersbackend, so a URL that returns other keys still parses,
     * leaving the unmatched fields null.
     */
    @GET
    Observable<Playersbackend> getPlayers(@Header("X-RapidAPI-Key") String key, @Url String subUrl);

    // The video feed (RetrofitClient.getScorebat()).

    @GET("video-api/v1/")
    Call<List<VideoModel>> getVideos();
}
