/*
 * Lists match videos fetched in one request from the Scorebat client. onViewCreated sets up a
 * vertical RecyclerView with dividers and loads once. It reloads each time the swipe-refresh
 * layout is pulled, in either direction. loadVideos turns the refresh spinner on, and the reply or
 * failure callback turns it off and chooses between the video list and the empty view.
 */
package com.mivilio.koooralive.fragments.videofragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.mivilio.koooralive.LoginCacllBack;
import com.mivilio.koooralive.R;
import com.mivilio.koooralive.adapter.AdaptervideoFragment2;
import com.mivilio.koooralive.api.RetrofitClient;
import com.mivilio.koooralive.api.RetrofitServices;
import com.mivilio.koooralive.api.VideoModel;

import java.net.HttpURLConnection;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoContent2Fragment extends Fragment {
    private RecyclerView mRecyclerView;
    private static final String TAG = "VideoContent2Fragment";
    private LinearLayout linearLayout;
    LoginCacllBack loginCacllBack;

    /**
     * Stores the callback handed to each video adapter; the no-argument constructor leaves it
     * null.
     */
    public VideoContent2Fragment(LoginCacllBack loginCacllBack) {
     this.loginCacllBack=loginCacllBack;
    }
    public VideoContent2Fragment() {

    }

    private SwipyRefreshLayout swipeToRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                          Bundle savedInstanceState){
        return inflater.inflate(R.layout.fragment_vidio_content2, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView = getView().findViewById(R.id.recyclerview);
        linearLayout = getView().findViewById(R.id.tv_empty);
        swipeToRefreshLayout = getView().findViewById(R.id.swipetorefreshlayout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // The divider follows the layout manager's orientation, which is vertical by default.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(), layoutManager.getOrientation());
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        // Runs after swipeToRefreshLayout is found, because loadVideos uses it at once.
        loadVideos();
        swipeToRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Each pull starts a new request and earlier ones are not cancelled, so replies
                // are applied in the order they arrive.
                loadVideos();

            }
        });
    }

    private void loadVideos() {
        swipeToRefreshLayout.setRefreshing(true);

        Log.d(TAG, "loadVideos: ");
        RetrofitClient.getScorebat()
                .create(RetrofitServices.class)
                .getVideos().enqueue(new Callback<List<VideoModel>>() {
            @Override
            public void onResponse(Call<List<VideoModel>> call, Response<List<VideoModel>> response) {
                // Any other status keeps the previous adapter, yet the lines below still hide the
                // empty view and stop the spinner.
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    mRecyclerView.setAdapter(new AdaptervideoFragment2(getContext(),response.body(),loginCacllBack));
                }
                linearLayout.setVisibility(View.GONE);
                swipeToRefreshLayout.setRefreshing(false);
                Log.d(TAG, "onResponse: " + response.code());
            }

            @Override
            public void onFailure(Call<List<VideoModel>> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                swipeToRefreshLayout.setRefreshing(false);
                // The previous adapter, if any, stays in place under the empty view.
                linearLayout.setVisibility(View.VISIBLE);
            }
        });
    }
}
