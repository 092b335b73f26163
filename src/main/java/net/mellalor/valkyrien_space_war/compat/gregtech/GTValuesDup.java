package net.mellalor.valkyrien_space_war.compat.gregtech;

/**
 * Voltage tiers, kept here so they can be read without GregTech installed. Index 0 is ULV, 5 is IV
 * and 6 is LuV.
 */
public class GTValuesDup {
    /**
     * Tier names, same order as V.
     */
    public static final String[] VNF = {
            "ULV", "LV", "MV", "HV", "EV", "IV", "LuV", "ZPM", "UV",
            "UHV", "UEV", "UIV", "UXV", "OpV", "MAX"
    };

    /**
     * EU per tick of one amp at each tier: ULV is 8 and every tier is four times the one below,
     * so IV is 8192 and LuV 32768.
     */
    public static final long[] V = new long[VNF.length];

    static {
        long v = 8L;
        for (int i = 0; i < V.length; i++) {
            V[i] = v;
            v *= 4L;
        }
    }
}
