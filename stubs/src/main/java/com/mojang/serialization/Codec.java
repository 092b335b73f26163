// Stand-in for DataFixerUpper: Codec.
package com.mojang.serialization;

public interface Codec {
}
