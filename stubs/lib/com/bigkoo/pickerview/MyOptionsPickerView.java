/*
 * Small replacement for com.bigkoo.pickerview.MyOptionsPickerView (a fork of bigkoo's
 * Android-PickerView), which no package registry serves. It keeps only what the app uses: a
 * one-column picker in a dialog.
 */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A dialog with a title, a wheel of options (their toString) and an OK ("تم") button that reports
 * the chosen index to the listener.
 */
public class MyOptionsPickerView<T> {

    /**
     * options1 is the chosen index; this picker has one column, so option2 and options3 are 0.
     */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final Dialog mDialog;
    private final TextView mTitle;
    private final NumberPicker mWheel;
    private ArrayList<T> mItems = new ArrayList<>();
    private int mSelected;
    private OnOptionsSelectListener mListener;

    public MyOptionsPickerView(Context context) {
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        root.addView(mTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mWheel = new NumberPicker(context);
        // Choose only by turning the wheel, never by typing.
        mWheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        LinearLayout.LayoutParams wheelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        wheelParams.gravity = Gravity.CENTER_HORIZONTAL;
        root.addView(mWheel, wheelParams);

        Button ok = new Button(context);
        ok.setText("تم");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSelected = mWheel.getValue();
                mDialog.dismiss();
                if (mListener != null && !mItems.isEmpty()) {
                    mListener.onOptionsSelect(mSelected, 0, 0);
                }
            }
        });
        root.addView(ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mDialog.setContentView(root);
    }

    /**
     * Replaces the options; the selection goes back to the first one.
     */
    public void setPicker(ArrayList<T> items) {
        mItems = items != null ? items : new ArrayList<T>();
        String[] labels = new String[mItems.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(mItems.get(i));
        }
        // NumberPicker checks the labels against the range, so the old labels go first.
        mWheel.setDisplayedValues(null);
        mWheel.setMinValue(0);
        mWheel.setMaxValue(Math.max(labels.length - 1, 0));
        mWheel.setDisplayedValues(labels.length > 0 ? labels : null);
        setSelectOptions(0);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * Whether the wheel runs on from the last option to the first.
     */
    public void setCyclic(boolean cyclic) {
        mWheel.setWrapSelectorWheel(cyclic);
    }

    /**
     * Moves the wheel to this option without telling the listener.
     */
    public void setSelectOptions(int option) {
        if (option >= 0 && option < mItems.size()) {
            mSelected = option;
            mWheel.setValue(option);
        }
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        mListener = listener;
    }

    /**
     * Opens on the last selected option, so a wheel turned and then cancelled does not stay moved.
     */
    public void show() {
        if (mSelected < mItems.size()) {
            mWheel.setValue(mSelected);
        }
        mDialog.show();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
