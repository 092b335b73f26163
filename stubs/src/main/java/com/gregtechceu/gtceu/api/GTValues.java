// Stand-in for GregTech CEu: GTValues.
package com.gregtechceu.gtceu.api;

public final class GTValues {
    /** EU per packet of each voltage tier: 8 at tier 0 (ULV), four times more each tier up. */
    public static final long[] V = new long[15];

    static {
        for (int tier = 0; tier < V.length; tier++) {
            V[tier] = 8L << (2 * tier);
        }
    }

    private GTValues() {
    }
}
