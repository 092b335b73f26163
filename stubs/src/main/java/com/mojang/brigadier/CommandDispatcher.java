// Stand-in for brigadier: CommandDispatcher, the command tree and its parsing and running.
package com.mojang.brigadier;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    /** Parses the line against the tree (literals before arguments, backtracking) and runs the command found. */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        // Brigadier's execute does not skip a leading slash; here /cmd and cmd parse alike.
        if (reader.canRead() && reader.peek() == '/') reader.skip();
        Match<S> match = parse(root, reader, source, new LinkedHashMap<>());
        return match.command.run(new CommandContext<>(source, input, match.arguments));
    }

    private record Match<S>(Command<S> command, Map<String, Object> arguments) {
    }

    private Match<S> parse(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        CommandSyntaxException error = null;
        int start = reader.getCursor();
        // Brigadier does not fall back like this: when a literal child matches the next word, only
        // that literal is tried and argument siblings are skipped.
        for (int pass = 0; pass < 2; pass++) {
            for (CommandNode<S> child : node.getChildren()) {
                if ((child instanceof LiteralCommandNode) != (pass == 0) || !child.canUse(source)) continue;
                reader.setCursor(start);
                Map<String, Object> args = new LinkedHashMap<>(arguments);
                try {
                    Object value = child.parse(reader);
                    if (!(child instanceof LiteralCommandNode)) args.put(child.getName(), value);
                    if (!reader.canRead()) {
                        if (child.getCommand() == null) {
                            throw new CommandSyntaxException("Unknown or incomplete command", reader.getString(), reader.getCursor());
                        }
                        return new Match<>(child.getCommand(), args);
                    }
                    if (reader.peek() != ' ') {
                        throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data", reader.getString(), reader.getCursor());
                    }
                    reader.skip();
                    return parse(child, reader, source, args);
                } catch (CommandSyntaxException e) {
                    if (error == null || e.getCursor() >= error.getCursor()) error = e;
                }
            }
        }
        reader.setCursor(start);
        throw error != null ? error : new CommandSyntaxException("Unknown or incomplete command", reader.getString(), start);
    }
}
