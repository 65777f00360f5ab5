/*
 * Holds the name of the record directory in a public static field.
 */
package li;

public class RecordConstants {
	public static String RECORD_DIR = "song_record";
}
