package com.tallavo.RemoteIME;

import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Runs the stand-in TV box from stubs/ and reads the lines it prints. */
class Box {
    private final Process process;
    private final BlockingQueue<String> lines = new LinkedBlockingQueue<>();

    Box(int width, int height, int status) throws Exception {
        process = new ProcessBuilder("java", "stubs/TvBox.java", "" + width, "" + height, "" + status)
                .redirectErrorStream(true).start();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (Exception e) {
                lines.add("reader: " + e);
            }
        });
        reader.setDaemon(true);
        reader.start();
        next("ready");
    }

    /** The next line that starts with prefix; the main looper runs while it waits. */
    String next(String prefix) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            RemoteTest.idle();
            String line = lines.poll(20, TimeUnit.MILLISECONDS);
            if (line != null && line.startsWith(prefix)) return line;
        }
        fail("the box printed no line starting with " + prefix);
        return null;
    }

    /** The next packet the box decoded. */
    String packet() throws Exception {
        String line = next("");
        while (line.startsWith("probe") || line.startsWith("connected")) line = next("");
        return line;
    }

    /** Whether a line starting with prefix is among those the box printed that next() has not yet read. */
    boolean printed(String prefix) {
        return lines.stream().anyMatch(line -> line.startsWith(prefix));
    }

    /** A line on the box's input drops its connections. */
    void drop() throws Exception {
        process.getOutputStream().write('\n');
        process.getOutputStream().flush();
        next("disconnected");
    }

    void stop() throws Exception {
        process.destroy();
        process.waitFor();
    }
}
