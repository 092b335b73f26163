// Stand-in for brigadier: StringReader.
package com.mojang.brigadier;

public class StringReader {
}
