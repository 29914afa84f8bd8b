/*
 * Holds integer identifiers for card view style resources as static constants.
 */
package androidx.cardview;

public final class R$style {
    public static final int Base_CardView = 2131820558;
    public static final int CardView = 2131820770;
    public static final int CardView_Dark = 2131820771;
    public static final int CardView_Light = 2131820772;

    /**
     * Private constructor prevents instances; only the static fields are used.
     */
    private R$style() {
    }
}
