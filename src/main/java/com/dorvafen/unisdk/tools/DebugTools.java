/*
 * Reads memory sizes from lines of /proc/meminfo and /proc/self/status, each value in kB. The
 * shared readKb helper returns -1 when a value can't be read.
 */
package com.dorvafen.unisdk.tools;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Memory figures in kB, read from the kernel's /proc files.
 */
public class DebugTools {

    /**
     * Finds the first line that starts with the field name plus ":" and drops every non-digit. For
     * example, "MemTotal:  3875644 kB" gives 3875644.
     */
    private static long readKb(String file, String field) {
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.startsWith(field + ":")) {
                    return Long.parseLong(line.replaceAll("\\D+", ""));
                }
            }
        } catch (IOException | NumberFormatException e) {
            e.printStackTrace();
        }
        // Returned when the line is missing, the file can't be read, or no digits remain to parse.
        return -1;
    }

    public static long getTotalMemory() {
        return readKb("/proc/meminfo", "MemTotal");
    }

    public static long getUsedMemory() {
        // Used is total minus available; if either read fails, its -1 enters the subtraction.
        return getTotalMemory() - readKb("/proc/meminfo", "MemAvailable");
    }

    /** Resident memory of this app's process. */
    public static long getCurrAppTotalMemory(Context context) {
        // VmRSS is the resident set size of the calling process; the context argument is not read.
        return readKb("/proc/self/status", "VmRSS");
    }
}
