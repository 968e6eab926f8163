/*
 * Shows one Result item as a tappable image card. onViewCreated loads the item's image with
 * Picasso, sets a shortened title, and on tap starts WebViewActivity with the item as an extra.
 * The item is set only by the one-argument constructor, and each binding step has its own catch,
 * so a null item or field leaves that view as the layout defines it.
 */
package com.mivilio.koooralive.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mivilio.koooralive.R;
import com.mivilio.koooralive.activity.WebViewActivity;
import com.mivilio.koooralive.api.ChoiceModelbackend;
import com.squareup.picasso.Picasso;

public class ImageFragment extends Fragment {
    private ChoiceModelbackend.Result datum;
    private ImageView imageView;
    private TextView textView;
    public ImageFragment() {
    }

    public ImageFragment(ChoiceModelbackend.Result datum) {
        this.datum = datum;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageView = getView().findViewById(R.id.iv_icon);
        textView = getView().findViewById(R.id.tv_title);

        try{
            Picasso.get().load(datum.getNewImage()).placeholder(R.drawable.broke).into(imageView);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try{
            String title;
            // Titles over 30 characters keep their first 29, so a 40-character title shows 29
            // characters while a 30-character one is shown whole. A null title throws, and the
            // empty catch leaves the layout's text in place.
            if (datum.getNewTitle().length() > 30)
                title = datum.getNewTitle().substring(0, 29);
            else
                title = datum.getNewTitle();

            textView.setText(title);
        }catch (Exception ignore){

        }


        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(WebViewActivity.URL, datum);
                getContext().startActivity(intent);
            }
        });
    }
}
