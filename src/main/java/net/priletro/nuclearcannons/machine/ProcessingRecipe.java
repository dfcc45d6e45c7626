package net.priletro.nuclearcannons.machine;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

/** A single input -> output processing recipe for the Smasher/Centrifuge. */
public record ProcessingRecipe(Ingredient input, ItemStack output, ItemStack failureOutput, int duration, float successChance) {
	/** Whether an item stack matches this recipe's input. */
	public boolean matches(final ItemStack stack) {
		// Empty stacks (m_41619_) never match, whatever the ingredient accepts.
		return !stack.m_41619_() && this.input.test(stack);
	}

	/** Deterministic single-output recipe (100% success). */
	public static ProcessingRecipe of(final Ingredient in, final ItemStack out, final int duration) {
		// A chance of 1 makes pickResult skip the roll, so this failure stack is never used.
		return new ProcessingRecipe(in, out, ItemStack.f_41583_, duration, 1f);
	}

	/** Chance-based recipe with a separate failure output on a miss. */
	public static ProcessingRecipe chance(final Ingredient in, final ItemStack success, final ItemStack failure, final int duration, final float chance) {
		// chance is compared with the level's random float: 1 or more always succeeds, and 0 or
		// less always fails.
		return new ProcessingRecipe(in, success, failure, duration, chance);
	}
}
