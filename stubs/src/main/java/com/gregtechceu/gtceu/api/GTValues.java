// Stand-in for GregTech CEu: GTValues.
package com.gregtechceu.gtceu.api;

public class GTValues {
}
