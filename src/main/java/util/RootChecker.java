/*
 * Decides whether the device looks rooted using three checks in order, stopping at the first that
 * succeeds. It first looks for a decoded marker in Build.TAGS, then checks whether any of ten
 * decoded file paths exists. Last, it runs a decoded two-element command and treats any output as
 * a hit. runCommand is the only helper, and it returns null when the process cannot be started.
 */
package util;

import android.os.Build;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import codec.StringDecoder;

/**
 * 检测是否root
 */
public class RootChecker {

    public static boolean isRooted() {
        String buildTags = Build.TAGS;
        if (buildTags != null && buildTags.contains(StringDecoder.decode(new byte[]{},
                ""))) {
            return true;
        }
        String[] paths = {StringDecoder.decode(new byte[]{},
                ""), StringDecoder.decode(new byte[]{},
                ""),
                StringDecoder.decode(new byte[]{},
                        ""), StringDecoder.decode(new byte[]{},
                ""), StringDecoder.decode(new byte[]{},
                ""), StringDecoder.decode(new byte[]{},
                ""), StringDecoder.decode(new byte[]{},
                ""), StringDecoder.decode(new byte[]{},
                ""), StringDecoder.decode(new byte[]{},
                ""),
                StringDecoder.decode(new byte[]{},
                        "")};
        // An exception while probing paths is printed, and the check falls through to the command
        // instead of returning.
        try {
            for (String path : paths) {
                if (new File(path).exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // One output line is enough to report rooted, while a null result from a failed start
        // counts as not rooted.
        ArrayList<String> execResult = runCommand(new String[]{StringDecoder.decode(new byte[]{},
                ""), StringDecoder.decode(new byte[]{},
                "")});
        if (execResult != null && execResult.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Runs the array directly as program plus argument, with no shell, and collects stdout lines
     * until end of stream; then it destroys the process. If a read fails partway, the lines
     * gathered so far are still returned.
     */
    private static ArrayList<String> runCommand(String[] command) {
        String line = null;
        Process localProcess = null;
        ArrayList<String> commandResult = new ArrayList<String>();
        try {
            // Maps a failed exec, such as the program not being found, to null, so the caller can
            // tell "could not run" apart from empty output.
            localProcess = Runtime.getRuntime().exec(command);
        } catch (Exception e) {
            return null;
        }
        BufferedWriter os = new BufferedWriter(new OutputStreamWriter(localProcess.getOutputStream()));
        BufferedReader in = new BufferedReader(new InputStreamReader(localProcess.getInputStream()));
        try {
            while ((line = in.readLine()) != null) {
                commandResult.add(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        localProcess.destroy();
        return commandResult;
    }

}
