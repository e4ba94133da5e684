/*
 * Relative path strings for a root folder, its record subfolder, and that subfolder's name alone.
 */
package com.brameno.mdyjh.audio.manager;

public class Constant {
    public static class FilePath {
        public static final String ROOT_PATH = "wxr/";
        public static final String RECORD_PATH = "wxr/record/";
        public static final String RECORD_DIR = "record/";
    }
}
