package monitor;

/** Watches the app's health for the component; each provider call builds a fresh one. */
public class Monitor {
}
