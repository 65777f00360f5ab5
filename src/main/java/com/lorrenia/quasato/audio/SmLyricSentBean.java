package com.lorrenia.quasato.audio;

import java.util.List;

/** A lyric sentence for the audio engine: its start and end in ms, and its words' spans. */
public class SmLyricSentBean {
    private long start;
    private long end;
    private List<SmLyricWordBean> words;

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public List<SmLyricWordBean> getWords() {
        return words;
    }

    public void setWords(List<SmLyricWordBean> words) {
        this.words = words;
    }

    /** A word of a sentence: its start and end in ms. */
    public static class SmLyricWordBean {
        private long start;
        private long end;

        public long getStart() {
            return start;
        }

        public void setStart(long start) {
            this.start = start;
        }

        public long getEnd() {
            return end;
        }

        public void setEnd(long end) {
            this.end = end;
        }
    }
}
