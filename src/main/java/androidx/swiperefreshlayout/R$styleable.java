/*
 * Pairs a one-element attribute ID array with index 0 into it.
 */
package androidx.swiperefreshlayout;

public  final class R$styleable {
    public static final int SwipeRefreshLayout_swipeRefreshLayoutProgressSpinnerBackgroundColor = 0;
    public static final int[] SwipeRefreshLayout = {2130969528};
}
