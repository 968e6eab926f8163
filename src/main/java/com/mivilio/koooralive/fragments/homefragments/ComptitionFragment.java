/*
 * Shows the list of competitions, fetched from the backend when the view is created, plus a link
 * that opens an explanatory dialog. The request runs on an io thread with results delivered on the
 * main thread, where the callbacks either fill the RecyclerView or reveal the empty-state layout.
 */
package com.mivilio.koooralive.fragments.homefragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivilio.koooralive.R;
import com.mivilio.koooralive.adapter.AdapterComptitons;
import com.mivilio.koooralive.api.ComptitionModel;
import com.mivilio.koooralive.api.RetrofitClient;
import com.mivilio.koooralive.api.RetrofitServices;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ComptitionFragment extends Fragment {

    private RecyclerView recyclerViewComptitions;
    private LinearLayout textViewEmpty;
    private static final String TAG = "ComptitionFragment";
    private TextView tv_how_to_subs;
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_comptition, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerViewComptitions = getView().findViewById(R.id.recyclerview_comptitions);
        recyclerViewComptitions.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewComptitions.setHasFixedSize(true);
        tv_how_to_subs =  getView().findViewById(R.id.tv_how_to_subs);
        // The dialog shows the inform_message string resource and has one positive button that
        // only dismisses it.
        tv_how_to_subs.setOnClickListener(v -> {
            new AlertDialog.Builder(getContext())
                    .setMessage(getResources().getString(R.string.inform_message))
                    .setPositiveButton("حسنا",(dialogInterface, which) ->{
                        dialogInterface.dismiss();
                    }).show();

        });
        textViewEmpty = getView().findViewById(R.id.tv_empty);
        // There is no paging or refresh here: this is the only request, and it is made each time
        // the view is created.
        RetrofitServices retrofitServices = RetrofitClient.getBackEnd().create(RetrofitServices.class);
        // The subscription is kept in mCompositeDisposable, which onDestroy disposes.
        mCompositeDisposable.add(retrofitServices.getcompetitions()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ComptitionModel>() {
                    @Override
                    public void accept(ComptitionModel comptitionModel) throws Exception {

                        // A non-empty result becomes the adapter's data and hides the empty
                        // layout; an empty one installs an adapter over null and shows the empty
                        // layout instead.
                        if (comptitionModel.getResult().size() > 0) {
                            recyclerViewComptitions.setAdapter(new AdapterComptitons(getContext(), comptitionModel.getResult()));
                            textViewEmpty.setVisibility(View.GONE);
                        } else {
                            recyclerViewComptitions.setAdapter(new AdapterComptitons(getContext(), null));
                            textViewEmpty.setVisibility(View.VISIBLE);

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request leaves the RecyclerView without an adapter, shows the
                        // empty layout and logs the message under TAG.
                        textViewEmpty.setVisibility(View.VISIBLE);
                        Log.e(TAG, "accept: " + throwable.getLocalizedMessage());
                    }
                }));

    }

    @Override
    public void onDestroy() {
        mCompositeDisposable.dispose();
        super.onDestroy();
    }
}
