package pj0;

/** The refresh header's row in a multi-type list: the padding above the header. */
public class HeaderData {
    public int paddingTop;
}
