// Stand-in for Brigadier's DoubleArgumentType (com.mojang.brigadier.arguments): a bounded double argument.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

public class DoubleArgumentType implements ArgumentType<Double> {
    private final double minimum, maximum;

    private DoubleArgumentType(double minimum, double maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public static DoubleArgumentType doubleArg() { return doubleArg(-Double.MAX_VALUE, Double.MAX_VALUE); }

    public static DoubleArgumentType doubleArg(double min) { return doubleArg(min, Double.MAX_VALUE); }

    public static DoubleArgumentType doubleArg(double min, double max) { return new DoubleArgumentType(min, max); }

    public static double getDouble(CommandContext<?> context, String name) { return context.getArgument(name, Double.class); }

    @Override
    public Double parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        double value = reader.readDouble();
        if (value < minimum || value > maximum) {
            reader.setCursor(start);
            String what = value < minimum ? "less than " + minimum : "more than " + maximum;
            // Brigadier throws its built-in doubleTooLow or doubleTooHigh exception type here;
            // this stub makes a new SimpleCommandExceptionType on each failure, with the same
            // message text.
            throw new SimpleCommandExceptionType(() -> "Double must not be " + what + ", found " + value).createWithContext(reader);
        }
        return value;
    }
}
