/*
 * Acts as the load callback: a successful load starts a background thread that parses the SRT file
 * into start-sorted items. The parse then publishes them by swapping the volatile list and setting
 * ready. getSubtitleByTime binary-searches whatever list is current, so it answers null until
 * items exist. A failed load or read only clears ready and leaves any earlier list in use.
 */
package com.oblelio.cvplayer.subtitle;

import android.support.annotation.Nullable;

import com.oblelio.cvplayer.util.PlayerLog;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads an SRT subtitle file once it has been loaded and answers the line shown at a play
 * position.
 */
public class SubtitleParser implements ILoadSubtitleCallback {
    private static final String TAG = "SubtitleParser";
    /**
     * Matches times such as 00:01:02,500 --> 00:01:04.5: hours of any digit count, a fraction of 1
     * to 3 digits, and either a comma or a dot before it.
     */
    private static final Pattern TIME_LINE = Pattern.compile(
            "(\\d+):(\\d{2}):(\\d{2})[,.](\\d{1,3})\\s*-->\\s*(\\d+):(\\d{2}):(\\d{2})[,.](\\d{1,3})");

    /**
     * items is written before ready, so a thread that sees ready true also sees the new list.
     */
    private volatile List<Item> items = Collections.emptyList();
    private volatile boolean ready = false;

    @Override
    public void onLoadSuccess(String videoId, String subtitlePath) {
        // Each success starts its own thread; videoId is not used.
        new Thread(new Runnable() {
            @Override
            public void run() {
                parse(subtitlePath);
            }
        }, TAG).start();
    }

    @Override
    public void onLoadFail() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * The text shown at the given position in milliseconds, or null between two lines.
     */
    @Nullable
    public String getSubtitleByTime(long position) {
        // Reads the field once so the whole search uses one list even if a parse replaces it
        // meanwhile.
        List<Item> list = items;
        int low = 0;
        int high = list.size() - 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            Item item = list.get(mid);
            // Intervals include the start and exclude the end: for an item from 1000 to 3500, 3499
            // returns its text and 3500 moves right. The search assumes sorted items do not
            // overlap; an empty list returns null at once.
            if (position < item.start) {
                high = mid - 1;
            } else if (position >= item.end) {
                low = mid + 1;
            } else {
                return item.text;
            }
        }
        return null;
    }

    void parse(String subtitlePath) {
        List<Item> result = new ArrayList<>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(subtitlePath), "UTF-8"));
            String line;
            Item current = null;
            StringBuilder text = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                // Strips a byte-order mark and surrounding spaces so the first line and padded
                // lines still match.
                line = line.replace("\uFEFF", "").trim();
                Matcher matcher = TIME_LINE.matcher(line);
                // A time line opens a new item and drops any text gathered so far; the cue number
                // before it is ignored because no item is open then.
                if (matcher.find()) {
                    current = new Item(toMillis(matcher, 1), toMillis(matcher, 5));
                    text.setLength(0);
                } else if (line.isEmpty()) {
                    if (current != null && text.length() > 0) {
                        current.text = text.toString();
                        result.add(current);
                    }
                    current = null;
                    text.setLength(0);
                } else if (current != null) {
                    if (text.length() > 0) {
                        text.append('\n');
                    }
                    text.append(line);
                }
            }
            // The last cue may end at end of file without a blank line, so it is closed here as
            // well.
            if (current != null && text.length() > 0) {
                current.text = text.toString();
                result.add(current);
            }
            // Sorting by start keeps the binary search valid even when the file lists cues out of
            // order.
            Collections.sort(result);
            items = result;
            ready = true;
        } catch (IOException e) {
            PlayerLog.e(TAG, e);
            ready = false;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    private static long toMillis(Matcher matcher, int group) {
        long hours = Long.parseLong(matcher.group(group));
        long minutes = Long.parseLong(matcher.group(group + 1));
        long seconds = Long.parseLong(matcher.group(group + 2));
        String msText = matcher.group(group + 3);
        long millis = Long.parseLong(msText);
        // The fraction is read as decimal digits: "5" becomes 500 ms, while "05" and "050" both
        // become 50 ms, so 00:01:02,5 gives 62500.
        if (msText.length() == 1) {
            millis *= 100;
        } else if (msText.length() == 2) {
            millis *= 10;
        }
        return ((hours * 60 + minutes) * 60 + seconds) * 1000 + millis;
    }

    private static class Item implements Comparable<Item> {
        final long start;
        final long end;
        String text;

        Item(long start, long end) {
            this.start = start;
            this.end = end;
        }

        @Override
        public int compareTo(Item o) {
            return start < o.start ? -1 : (start == o.start ? 0 : 1);
        }
    }
}
