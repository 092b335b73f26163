// Stand-in for brigadier: CommandSyntaxException.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException {
}
