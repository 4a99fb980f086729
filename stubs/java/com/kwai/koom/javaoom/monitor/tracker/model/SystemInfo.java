// Stand-in for KOOM's SystemInfo: re-reads the system memory totals from /proc/meminfo.
package com.kwai.koom.javaoom.monitor.tracker.model;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public final class SystemInfo {

    /** Total and available system memory in KB, 0 until refresh() has read them. */
    public static long memTotalKb;
    public static long memAvailableKb;

    private SystemInfo() {
    }

    public static void refresh() {
        try (BufferedReader br = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = br.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    memTotalKb = parseKb(line);
                } else if (line.startsWith("MemAvailable:")) {
                    memAvailableKb = parseKb(line);
                }
            }
        } catch (IOException | RuntimeException ignored) {
        }
    }

    private static long parseKb(String line) {
        String digits = line.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
