// Stand-in for brigadier: CommandNode, one node of the command tree.
package com.mojang.brigadier.tree;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public abstract class CommandNode<S> {
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private final Command<S> command;
    private final Predicate<S> requirement;

    protected CommandNode(Command<S> command, Predicate<S> requirement) {
        this.command = command;
        this.requirement = requirement;
    }

    public Command<S> getCommand() {
        return command;
    }

    public Collection<CommandNode<S>> getChildren() {
        return children.values();
    }

    public CommandNode<S> getChild(String name) {
        return children.get(name);
    }

    public boolean canUse(S source) {
        return requirement.test(source);
    }

    public abstract String getName();

    /** Reads this node's text at the reader's cursor; the parsed value (or null for a literal) goes to the caller. */
    public abstract Object parse(StringReader reader) throws CommandSyntaxException;

    /** Adds a child; a child of the same name merges its children into the existing one. */
    public void addChild(CommandNode<S> node) {
        CommandNode<S> existing = children.get(node.getName());
        if (existing == null) {
            children.put(node.getName(), node);
        } else {
            for (CommandNode<S> child : node.getChildren()) existing.addChild(child);
        }
    }
}
