package app.text;

import java.util.List;

/** Joins a list into the one comma-separated value that a query parameter takes. */
public final class ListJoiner {
    private ListJoiner() {
    }

    /** Null entries are skipped; a null or empty list gives "". */
    public static String join(List<String> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (String item : list) {
                if (item == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(item);
            }
        }
        return sb.toString();
    }
}
