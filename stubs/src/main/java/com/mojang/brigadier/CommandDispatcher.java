// Stand-in for brigadier: CommandDispatcher.
package com.mojang.brigadier;

public class CommandDispatcher {
}
