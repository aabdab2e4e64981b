/*
 * Decides whether the device looks rooted by running three checks in order and stopping at the
 * first hit. The checks are a marker in the build tags, the existence of any path in a list, and
 * whether a command prints any output. It returns false only when all three find nothing. The
 * private helper starts the command and collects its standard output line by line.
 */
package app.helpers;

import android.os.Build;

import decoder.StringDecoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class RootChecker {

    public static boolean isDeviceRooted() {
        String buildTags = Build.TAGS;
        // Build.TAGS can be null, so it is checked before searching it for the decoded marker.
        if (buildTags != null && buildTags.contains(StringDecoder.decode(new byte[]{}, ""))) {
            return true;
        }

        String[] paths = {StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, "")};
        // File.exists can throw SecurityException. Any exception stops the path scan and falls
        // through to the command check.
        try {
            for (String path : paths) {
                if ((new File(path)).exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The two decoded strings form one command line, a program followed by its argument. exec
        // receives them as an array, so no shell parses them.
        String[] commands = new String[]{StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")};
        ArrayList<String> results = execAndReadLines(commands);
        // Any line of output counts as rooted. A null result, meaning the command could not start,
        // counts as not rooted.
        if (results != null && results.size() > 0) {
            return true;
        }

        return false;
    }

    private static ArrayList<String> execAndReadLines(String[] commands) {
        ArrayList<String> lines = new ArrayList<String>();
        // run the command
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(commands);
        } catch (Exception e) {
            // Returning null separates a command that failed to start from one that ran and
            // printed nothing, which gives an empty list.
            return null;
        }
        // read stdout
        String s = null;
        // Only stdout is read. Output written only to stderr never reaches the result.
        BufferedReader inStream = new BufferedReader(new InputStreamReader(process.getInputStream()));
        try {
            while ((s = inStream.readLine()) != null) {
                lines.add(s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // destroy also closes the process's streams
            process.destroy();
        }
        return lines;
    }
}
