/*
 * Console logger gated by one shared Config. d and i pass their level to log. log drops the
 * message when logging or console output is off or when the level is below the console filter.
 * Otherwise it can prefix the caller's stack frame and prints through android.util.Log under the
 * global tag. init returns that Config so setters can be chained on it.
 */
package com.velmedex.express.utils;

import android.content.Context;
import android.util.Log;

/**
 * 日志工具：按开关与过滤级别输出到控制台
 */
public final class ALog {

    /**
     * One Config for the whole process, so a setter changes logging for every caller at once.
     */
    private static final Config CONFIG = new Config();

    public static Config init(Context context) {
        return CONFIG;
    }

    public static void d(Object contents) {
        log(Log.DEBUG, contents);
    }

    public static void i(Object contents) {
        log(Log.INFO, contents);
    }

    private static void log(int level, Object contents) {
        // Levels follow the android.util.Log order (VERBOSE 2 up to ASSERT 7), so a consoleFilter
        // of DEBUG keeps both d and i, while WARN drops both.
        if (!CONFIG.logSwitch || !CONFIG.consoleSwitch || level < CONFIG.consoleFilter) {
            return;
        }
        // String.valueOf turns a null argument into the text null instead of throwing.
        String msg = String.valueOf(contents);
        if (CONFIG.logHeadSwitch) {
            StackTraceElement[] stack = new Throwable().getStackTrace();
            // Frame 0 is log, 1 is d or i, and 2 is their caller. stackOffset skips further
            // wrapper frames, and the min keeps the index inside the trace.
            int index = Math.min(2 + CONFIG.stackOffset, stack.length - 1);
            msg = stack[index] + "\n" + msg;
        }
        Log.println(level, CONFIG.globalTag, msg);
    }

    /**
     * Settings read by log and printed by toString; each setter returns this so calls can be
     * chained after init.
     */
    public static final class Config {
        private boolean logSwitch = true;
        private boolean consoleSwitch = true;
        private String globalTag = "ALog";
        private boolean logHeadSwitch = true;
        private boolean log2FileSwitch;
        private String dir;
        private String filePrefix;
        private boolean borderSwitch;
        private boolean singleTagSwitch;
        /**
         * This default lets every level through to the console.
         */
        private int consoleFilter = Log.VERBOSE;
        private int fileFilter = Log.VERBOSE;
        private int stackDeep = 1;
        private int stackOffset;
        private int saveDays = -1;

        public Config setLogSwitch(boolean logSwitch) {
            this.logSwitch = logSwitch;
            return this;
        }

        public Config setConsoleSwitch(boolean consoleSwitch) {
            this.consoleSwitch = consoleSwitch;
            return this;
        }

        public Config setGlobalTag(String globalTag) {
            this.globalTag = globalTag;
            return this;
        }

        public Config setLogHeadSwitch(boolean logHeadSwitch) {
            this.logHeadSwitch = logHeadSwitch;
            return this;
        }

        public Config setLog2FileSwitch(boolean log2FileSwitch) {
            this.log2FileSwitch = log2FileSwitch;
            return this;
        }

        public Config setDir(String dir) {
            this.dir = dir;
            return this;
        }

        public Config setFilePrefix(String filePrefix) {
            this.filePrefix = filePrefix;
            return this;
        }

        public Config setBorderSwitch(boolean borderSwitch) {
            this.borderSwitch = borderSwitch;
            return this;
        }

        public Config setSingleTagSwitch(boolean singleTagSwitch) {
            this.singleTagSwitch = singleTagSwitch;
            return this;
        }

        public Config setConsoleFilter(int consoleFilter) {
            this.consoleFilter = consoleFilter;
            return this;
        }

        public Config setFileFilter(int fileFilter) {
            this.fileFilter = fileFilter;
            return this;
        }

        public Config setStackDeep(int stackDeep) {
            this.stackDeep = stackDeep;
            return this;
        }

        public Config setStackOffset(int stackOffset) {
            this.stackOffset = stackOffset;
            return this;
        }

        public Config setSaveDays(int saveDays) {
            this.saveDays = saveDays;
            return this;
        }

        @Override
        public String toString() {
            // Lists every setting on its own line in the form name: value.
            return "switch: " + logSwitch + "\nconsole: " + consoleSwitch + "\ntag: " + globalTag
                    + "\nhead: " + logHeadSwitch + "\nfile: " + log2FileSwitch + "\ndir: " + dir
                    + "\nfilePrefix: " + filePrefix + "\nborder: " + borderSwitch
                    + "\nsingleTag: " + singleTagSwitch + "\nconsoleFilter: " + consoleFilter
                    + "\nfileFilter: " + fileFilter + "\nstackDeep: " + stackDeep
                    + "\nstackOffset: " + stackOffset + "\nsaveDays: " + saveDays;
        }
    }
}
