/*
 * Static helpers: a zip check for APK files, and blocking shell commands through run, which
 * reports success only on exit code 0 with no 'Failure' in the output.
 */
package com.teltatia.launcher.util;

import java.io.File;
import java.util.zip.ZipFile;

/**
 * APK checks, silent install and key injection through the device's shell commands.
 */
public class ApkChecker {

    /**
     * True when the file is a readable archive holding an AndroidManifest.xml.
     */
    public static boolean isValidApk(File file) {
        if (file == null || !file.isFile()) {
            return false;
        }
        // A file that is not a zip archive makes ZipFile throw, which the catch turns into false.
        try (ZipFile zip = new ZipFile(file)) {
            return zip.getEntry("AndroidManifest.xml") != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Installs silently with "pm install -r"; false where that fails (it needs a system or rooted device).
     */
    public static boolean installApk(File file) {
        return file != null && run("pm", "install", "-r", file.getAbsolutePath());
    }

    public static void sendKeyCode(final int keyCode) {
        // run blocks until the command exits, so key injection goes to a new thread and its result
        // is dropped.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApkChecker.run("input", "keyevent", String.valueOf(keyCode));
            }
        }).start();
    }

    private static boolean run(String... command) {
        try {
            // stderr is merged into stdout and read to the end before waitFor, so the process
            // cannot stall on a full pipe and error text is also checked for 'Failure'.
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            java.io.InputStream output = process.getInputStream();
            StringBuilder text = new StringBuilder();
            for (int c; (c = output.read()) != -1; ) {
                text.append((char) c);
            }
            return process.waitFor() == 0 && !text.toString().contains("Failure");
        } catch (Exception e) {
            Logger.info("command failed: " + e.getMessage());
            return false;
        }
    }
}
