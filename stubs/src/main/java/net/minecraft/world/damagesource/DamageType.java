// Stand-in for Minecraft's DamageType (net.minecraft.world.damagesource): a datapack damage type
// (message id and exhaustion, read from its JSON).
package net.minecraft.world.damagesource;

import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

public record DamageType(String f_268677_, float f_268679_) { // msgId, exhaustion
    public String msgId() { return f_268677_; }
    public float exhaustion() { return f_268679_; }

    /** Host-internal: builds a damage type from its JSON object. */
    public static DamageType fromJson(Map<?, ?> json) {
        Object ex = json.get("exhaustion");
        return new DamageType(String.valueOf(json.get("message_id")), ex instanceof Double d ? d.floatValue() : 0.0F);
    }

    /** Host-internal: the vanilla damage types the stand-in knows. */
    public static void declareVanilla(Registry<DamageType> registry) {
        String[][] v = {{"generic", "generic", "0"}, {"generic_kill", "genericKill", "0"}, {"magic", "magic", "0"},
                {"in_fire", "inFire", "0.1"}, {"on_fire", "onFire", "0"}, {"lava", "lava", "0.1"},
                {"explosion", "explosion", "0.1"}, {"player_explosion", "explosion.player", "0.1"},
                {"fall", "fall", "0"}, {"drown", "drown", "0"}, {"starve", "starve", "0"},
                {"out_of_world", "outOfWorld", "0"}, {"wither", "wither", "0"},
                {"player_attack", "player", "0.1"}, {"mob_attack", "mob", "0.1"}};
        for (String[] e : v) registry.register(new ResourceLocation(e[0]), new DamageType(e[1], Float.parseFloat(e[2])));
    }
}
