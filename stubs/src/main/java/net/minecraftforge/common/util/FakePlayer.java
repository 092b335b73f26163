// Stand-in for Forge: FakePlayer.
package net.minecraftforge.common.util;

public class FakePlayer {
}
