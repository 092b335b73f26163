// Stand-in for brigadier: StringArgumentType.
package com.mojang.brigadier.arguments;

public class StringArgumentType {
}
