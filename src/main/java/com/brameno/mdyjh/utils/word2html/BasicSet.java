package com.brameno.mdyjh.utils.word2html;

import android.content.Context;

/**
 * What to convert and where to: the Word file, the output folder and the name of the page (and of
 * its picture folder) written there.
 */
public class BasicSet {
    public final Context context;
    public final String filePath;
    public final String outDir;
    public final String name;

    public BasicSet(Context context, String filePath, String outDir, String name) {
        this.context = context;
        this.filePath = filePath;
        this.outDir = outDir;
        this.name = name;
    }
}
