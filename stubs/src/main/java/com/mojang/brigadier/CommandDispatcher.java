// Stand-in for Brigadier's CommandDispatcher (com.mojang.brigadier): registers command trees and runs input through them.
package com.mojang.brigadier;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

public class CommandDispatcher<S> {
    /**
     * Brigadier's own unknown-command message reads "Unknown command", unlike the text used here.
     */
    private static final SimpleCommandExceptionType UNKNOWN = new SimpleCommandExceptionType(() -> "Unknown or incomplete command");
    private static final SimpleCommandExceptionType INCORRECT = new SimpleCommandExceptionType(() -> "Incorrect argument for command");

    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public RootCommandNode<S> getRoot() { return root; }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(new StringReader(input), source);
    }

    /**
     * Matches and runs in one pass and follows no redirects or forks, unlike Brigadier's execute,
     * which first parses the input into ParseResults and then runs the result, handling redirects
     * and forks.
     */
    public int execute(StringReader reader, S source) throws CommandSyntaxException {
        Map<String, Object> args = new LinkedHashMap<>();
        CommandNode<S>[] found = match(root, reader, source, args);
        Command<S> command = found[0].getCommand();
        if (command == null) throw UNKNOWN.createWithContext(reader);
        return command.run(new CommandContext<>(source, reader.getString(), args));
    }

    /** Walks the tree depth-first (literals before arguments) until all input is read at a node. */
    @SuppressWarnings("unchecked")
    private CommandNode<S>[] match(CommandNode<S> node, StringReader reader, S source, Map<String, Object> args)
            throws CommandSyntaxException {
        if (!reader.canRead()) return new CommandNode[] {node};
        if (node != root) {
            if (reader.peek() != ' ') throw INCORRECT.createWithContext(reader);
            reader.skip();
        }
        int start = reader.getCursor();
        CommandSyntaxException error = null;
        for (int pass = 0; pass < 2; pass++) {
            for (CommandNode<S> child : node.getChildren()) {
                if ((pass == 0) != (child instanceof LiteralCommandNode) || !child.canUse(source)) continue;
                reader.setCursor(start);
                Map<String, Object> tried = new LinkedHashMap<>(args);
                try {
                    if (child instanceof LiteralCommandNode<S> lit) {
                        String word = reader.getRemaining();
                        int end = word.indexOf(' ');
                        if (!(end < 0 ? word : word.substring(0, end)).equals(lit.getLiteral())) continue;
                        reader.setCursor(start + lit.getLiteral().length());
                    } else {
                        tried.put(child.getName(), ((ArgumentCommandNode<S, ?>) child).getType().parse(reader));
                        if (reader.canRead() && reader.peek() != ' ') throw INCORRECT.createWithContext(reader);
                    }
                    CommandNode<S>[] result = match(child, reader, source, tried);
                    args.clear();
                    args.putAll(tried);
                    return result;
                } catch (CommandSyntaxException e) {
                    if (error == null || e.getCursor() > error.getCursor()) error = e;
                }
            }
        }
        reader.setCursor(start);
        throw error != null ? error : (node == root ? UNKNOWN.createWithContext(reader) : INCORRECT.createWithContext(reader));
    }
}
