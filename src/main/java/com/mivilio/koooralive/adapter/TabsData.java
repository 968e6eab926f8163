/*
 * Fills lists of tabs with TabsModel entries, each built from a numeric string, an image file name
 * and an Arabic label. Both methods append to the caller's list without clearing it and return
 * that same list. Calling one twice on a list, or both, therefore duplicates entries, and a null
 * list throws NullPointerException.
 */
package com.mivilio.koooralive.adapter;

import com.mivilio.koooralive.fragments.matchesfragment.TabsModel;

import java.util.ArrayList;

public class TabsData {
    /**
     * Appends 16 entries in the order written here.
     */
    public ArrayList<TabsModel> initalizeTabsModel(ArrayList<TabsModel> list){
        list.add(new TabsModel("530","uefa.png",
                "دوري ابطال اوروبا"));
        list.add(new TabsModel("775","spin.png",
                "الدوي الاسباني"));
        list.add(new TabsModel("524","prim.png",
                "الدوري الانجليزي"));
        list.add(new TabsModel("891","italy.png",
                "الدوري الايطالي"));
        list.add(new TabsModel("525","france.png",
                "الدوري الفرنسي"));
        list.add(new TabsModel("972","egy.png",
                "الدوري المصري"));
        list.add(new TabsModel("514","eyro.png",
                "الدوري الاوربي"));
        list.add(new TabsModel("754","german.png",
                "الدوري الالماني"));
        list.add(new TabsModel("901","ksa.png",
                "الدوري السعودي"));
        list.add(new TabsModel("789","emart.png",
                "الدوري الاماراتي"));
        list.add(new TabsModel("897","Tunisian.png",
                "الدوري التونسي"));
        list.add(new TabsModel("925","moro.png",
                "الدوري المغربي"));
        list.add(new TabsModel("904","alg.png",
                "الدوري الجزائري"));
        list.add(new TabsModel("644","jordon.png",
                "الدوري الاردني"));
        list.add(new TabsModel("971","Lebanon.png",
                "الدوري البناني"));
        list.add(new TabsModel("195","asia.png",
                "كاس اسيا"));

        // The result is the argument itself, not a copy, so a caller may ignore the return value.
        return list;
    }
    /**
     * Appends 17 entries: the same 16 as initalizeTabsModel in a different order, preceded by an
     * extra entry that uses home.png.
     */
    public ArrayList<TabsModel> initalizeTabsModel2(ArrayList<TabsModel> list){
        list.add(new TabsModel("","home.png",
                "اخترنالك"));
        list.add(new TabsModel("972","egy.png",
                "الدوري المصري"));
        list.add(new TabsModel("525","france.png",
                "الدوري الفرنسي"));
        list.add(new TabsModel("524","prim.png",
                "الدوري الانجليزي"));
        list.add(new TabsModel("891","italy.png",
                "الدوري الايطالي"));
        list.add(new TabsModel("775","spin.png",
                "الدوي الاسباني"));
        list.add(new TabsModel("754","german.png",
                "الدوري الالماني"));
        list.add(new TabsModel("901","ksa.png",
                "الدوري السعودي"));
        list.add(new TabsModel("789","emart.png",
                "الدوري الاماراتي"));
        list.add(new TabsModel("897","Tunisian.png",
                "الدوري التونسي"));
        list.add(new TabsModel("925","moro.png",
                "الدوري المغربي"));
        list.add(new TabsModel("904","alg.png",
                "الدوري الجزائري"));
        list.add(new TabsModel("644","jordon.png",
                "الدوري الاردني"));
        list.add(new TabsModel("971","Lebanon.png",
                "الدوري البناني"));
        list.add(new TabsModel("195","asia.png",
                "كاس اسيا"));
        list.add(new TabsModel("530","uefa.png",
                "دوري ابطال اوروبا"));
        list.add(new TabsModel("514","eyro.png",
                "الدوري الاوربي"));

        // Returns the same list that was passed in, now holding the appended entries.
        return list;
    }

}
