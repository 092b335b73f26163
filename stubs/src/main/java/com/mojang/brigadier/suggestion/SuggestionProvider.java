// Stand-in for brigadier: SuggestionProvider.
package com.mojang.brigadier.suggestion;

public interface SuggestionProvider {
}
