/*
 * Keeps a lazily created singleton of resource-id lists plus the static index of the template
 * being edited. fill scans the app's resources by name for templates, colours and patterns.
 */
package com.zallalin.aplication.template.helpers;

import android.content.Context;

import java.util.ArrayList;

/**
 * Item lists shared by the gallery and the editor, each holding the resource ids found by counting
 * names up until one is missing.
 */
public class Constants {

    private static Constants instance;

    public static int currentCollage;

    public ArrayList<Integer> collages = new ArrayList<>();
    public ArrayList<Integer> frames = new ArrayList<>();
    public ArrayList<Integer> filters = new ArrayList<>();
    public ArrayList<Integer> colors = new ArrayList<>();
    public ArrayList<Integer> patterns = new ArrayList<>();

    public static Constants getInstance() {
        if (instance == null) {
            instance = new Constants();
        }
        return instance;
    }

    public void fill(Context context) {
        count(context, collages, "template", 1, "drawable");
        // Suffixes differ by list: collages start at template1, while colours and patterns start
        // at color0 and pattern0.
        count(context, colors, "color", 0, "color");
        count(context, patterns, "pattern", 0, "drawable");
    }

    private static void count(Context context, ArrayList<Integer> list, String prefix, int first, String type) {
        // Clearing first means a repeated fill rebuilds each list instead of appending duplicates.
        list.clear();
        int resID;
        // The next suffix is first plus the current size, because each hit adds one id. The scan
        // stops at the first missing name, so a gap ends the list. For example, with template1 to
        // template13 present and template14 absent, collages ends with 13 ids.
        while ((resID = context.getResources().getIdentifier(prefix + (first + list.size()), type, context.getPackageName())) != 0) {
            list.add(resID);
        }
    }
}
