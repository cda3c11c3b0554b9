package com.galbefen.herorummyapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Runs a stand-in of stubs/ as the README starts it, keeps what it prints and writes lines to its
 * standard input; and waits for the app while its main looper runs.
 */
public class StandIn {

    private final List<String> output = new CopyOnWriteArrayList<>();
    private final Process process;
    private final PrintWriter input;

    public StandIn(String source) throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        process = new ProcessBuilder(java, source).redirectErrorStream(true).start();
        input = new PrintWriter(new OutputStreamWriter(process.getOutputStream(), "UTF-8"), true);
        Thread reader = new Thread(() -> {
            try (BufferedReader lines = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"))) {
                String line;
                while ((line = lines.readLine()) != null) {
                    output.add(line);
                }
            } catch (Exception ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();
        await(() -> printed("listening"), false);
    }

    public boolean printed(String text) {
        return count(text) > 0;
    }

    public long count(String text) {
        return output.stream().filter(line -> line.contains(text)).count();
    }

    /** Sends the stand-in a signal: STOP stalls it as a slow connection would, CONT lets it go on. */
    public void signal(String name) throws Exception {
        new ProcessBuilder("sh", "-c", "kill -" + name + " " + process.pid()).start().waitFor();
    }

    public void type(String line) {
        input.println(line);
    }

    public void stop() throws Exception {
        process.destroy();
        process.waitFor();
    }

    /** Runs the app's main looper until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        await(condition, true);
    }

    private static void await(BooleanSupplier condition, boolean runMainLooper) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            if (runMainLooper) {
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }
}
