/*
 * Maps attribute names to positions in one array of twelve attribute IDs, so each index constant
 * selects exactly one entry; indexes 0 through 11 are each used once.
 */
package androidx.recyclerview;

public  final class R$styleable {
    public static final int RecyclerView_android_clipToPadding = 1;
    public static final int RecyclerView_android_descendantFocusability = 2;
    /**
     * Orientation is index 0 even though it is declared after indexes 1 and 2, so declaration
     * order here does not follow array order.
     */
    public static final int RecyclerView_android_orientation = 0;
    public static final int RecyclerView_fastScrollEnabled = 3;
    public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
    public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
    public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;
    public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;
    public static final int RecyclerView_layoutManager = 8;
    public static final int RecyclerView_reverseLayout = 9;
    public static final int RecyclerView_spanCount = 10;
    public static final int RecyclerView_stackFromEnd = 11;
    /**
     * Entries must stay in index order: reordering or resizing this array shifts what every
     * constant above selects, e.g. spanCount (10) reads the eleventh element.
     */
    public static final int[] RecyclerView = {16842948, 16842987, 16842993, 2130968967, 2130968968, 2130968969, 2130968970, 2130968971, 2130969100, 2130969435, 2130969484, 2130969495};
}
