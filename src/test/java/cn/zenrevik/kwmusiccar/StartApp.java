/*
 * Command-line entry point. It turns the arguments into the system properties start.action,
 * start.data, start.extras and start.decline, runs AppStart through JUnitCore, prints any failure
 * traces, and exits with 0 on success or 1 on failure. Arguments may arrive as one string, so each
 * one is split on whitespace first.
 */
package cn.zenrevik.kwmusiccar;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * The start command: boots the app under Robolectric (AppStart through JUnitCore).
 * Arguments: [ACTION] [URI] [key=value ...] [--decline]; ACTION is one of the launcher's intent
 * actions (cn.zenrevik.kwmusicauto.action.STARTAPP, PLAY_MUSIC, SEARCH_MUSIC, vip.PLAY_ALL_MUSIC,
 * PAGE_OPERATION), URI the intent's data (a page link such as
 * content://cn.zenrevik.kwmusiccar.relaxFragment), the pairs become the intent's extras (ints,
 * booleans and strings by their look), --decline declines the privacy policy.
 */
public final class StartApp {

    public static void main(String[] args) {
        // Sets false only when the property is unset, so a value given on the command line is
        // kept.
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        StringBuilder extras = new StringBuilder();
        // the pom hands -Dstart.args over as one argument (unset: the literal "${start.args}")
        java.util.List<String> words = new java.util.ArrayList<>();
        for (String arg : args) {
            // An unexpanded "${...}" placeholder means no start arguments were given, and it is
            // skipped.
            if (!arg.startsWith("${")) {
                // Splitting a string with leading spaces gives an empty first word, skipped below.
                words.addAll(java.util.Arrays.asList(arg.trim().split("\\s+")));
            }
        }
        for (String arg : words) {
            if (arg.isEmpty()) {
                continue;
            }
            // "--decline" is checked first, so it never counts as an action.
            if (arg.equals("--decline")) {
                System.setProperty("start.decline", "true");
            } else if (arg.contains("://")) {
                System.setProperty("start.data", arg);
            } else if (arg.contains("=")) {
                // Extras go out one "key=value" per line; AppStart reads them from start.extras.
                extras.append(arg).append('\n');
            } else {
                // Every other word is the action; if there are several, the last one wins.
                System.setProperty("start.action", arg);
            }
        }
        // Always set, empty when there are no extras.
        System.setProperty("start.extras", extras.toString());
        Result r = JUnitCore.runClasses(AppStart.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.out.println(r.wasSuccessful() ? "[start] done" : "[start] failed");
        // The exit code follows the result, so a calling script sees 1 when AppStart fails.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
