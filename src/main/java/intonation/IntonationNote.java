package intonation;

/** One note of a song's pitch line: where it starts and how long it lasts (seconds), and its pitch in cents. */
public class IntonationNote {
    private double startTime;
    private double duration;
    private int cents;

    public double getStartTime() { return startTime; }
    public void setStartTime(double startTime) { this.startTime = startTime; }
    public double getDuration() { return duration; }
    public void setDuration(double duration) { this.duration = duration; }
    public int getCents() { return cents; }
    public void setCents(int cents) { this.cents = cents; }
}
