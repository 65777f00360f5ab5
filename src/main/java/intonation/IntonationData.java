package intonation;

import java.util.ArrayList;
import java.util.List;

/** A song's pitch line (IntonationView): its notes and the highest and lowest note, which bound the view's height. */
public class IntonationData {
    private int maxNote;
    private int minNote;
    private List<IntonationNote> notes = new ArrayList<>();

    public int getMaxNote() { return maxNote; }
    public void setMaxNote(int maxNote) { this.maxNote = maxNote; }
    public int getMinNote() { return minNote; }
    public void setMinNote(int minNote) { this.minNote = minNote; }
    public List<IntonationNote> getNotes() { return notes; }
    public void setNotes(List<IntonationNote> notes) { this.notes = notes; }
}
