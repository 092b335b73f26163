// Stand-in for brigadier: CommandContext.
package com.mojang.brigadier.context;

public interface CommandContext {
}
