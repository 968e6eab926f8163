/*
 * Shows the teams the user already follows, read from the local database, in a three-column grid,
 * with the first team's name and image as the header. The grid adapter receives this fragment as
 * its UpdateTeamsListener. When the adapter calls gotoFragmentTwo, this fragment is replaced
 * inside intro_container by PlaceholderFragment2 in update mode. The back icon hands control to
 * the activity's own back handling.
 */
package com.mivilio.koooralive.activity.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivilio.koooralive.DB.DBClient;
import com.mivilio.koooralive.DB.UserDao;
import com.mivilio.koooralive.R;
import com.mivilio.koooralive.activity.UpdateTeamsListener;
import com.mivilio.koooralive.adapter.AdapterCurrentFollows;
import com.mivilio.koooralive.api.SelectedTeams;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PlaceholderFragment1 extends Fragment implements UpdateTeamsListener {

    private RecyclerView recyclerViewFollows;
    private ImageView imageView;
    private TextView textView;
    private ImageView iv_back;
    private UserDao userDao;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The DAO is fetched each time the view is created, and the selected teams are read
        // synchronously on the calling thread.
        View root = inflater.inflate(R.layout.fragment_fav_team, container, false);
        userDao = DBClient.getInstance(getContext()).
                getAppDatabase()
                .Dao();
        recyclerViewFollows = root.findViewById(R.id.recyclerview_follow);
        imageView = root.findViewById(R.id.iv_icon);
        textView = root.findViewById(R.id.tv_name);
        iv_back = root.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });


        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerViewFollows.setLayoutManager(layoutManager);
        recyclerViewFollows.setHasFixedSize(true);
        // The cast relies on the DAO returning an ArrayList.
        ArrayList<SelectedTeams> teams_temp = (ArrayList<SelectedTeams>) userDao.getSelectedTeam();
        recyclerViewFollows.setAdapter(new AdapterCurrentFollows(getContext(), teams_temp, this));


        // The header is filled only when at least one team is saved; otherwise it keeps what the
        // layout defines.
        if (teams_temp != null && teams_temp.size() > 0) {
            textView.setText(teams_temp.get(0).getSectionName());
            try {
                // The image URL is a fixed path prefix plus the stored file name, and fit() scales
                // the image to the ImageView's size. Any exception is swallowed so that a bad
                // image leaves the header without a picture.
                Picasso.get().load("http://images.example/public/" + teams_temp.get(0).getIamge()).fit().into(imageView);

            } catch (Exception e) {

            }
        }
        return root;
    }

    @Override
    public void gotoFragmentTwo() {
        // Passing true makes PlaceholderFragment2 save the edited selection and finish with a
        // result, instead of starting MainActivity.
        getActivity().getSupportFragmentManager()
                .
                        beginTransaction()
                .replace(R.id.intro_container, new PlaceholderFragment2(true), "")
                .commit();
    }
}
