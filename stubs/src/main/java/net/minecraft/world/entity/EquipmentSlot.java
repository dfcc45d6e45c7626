// Stand-in for Minecraft's EquipmentSlot (net.minecraft.world.entity): hand and armour slots.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND(Type.HAND, 0, "mainhand"), OFFHAND(Type.HAND, 1, "offhand"),
    FEET(Type.ARMOR, 0, "feet"), LEGS(Type.ARMOR, 1, "legs"), CHEST(Type.ARMOR, 2, "chest"), HEAD(Type.ARMOR, 3, "head");

    private final Type type;
    private final int index;

    /**
     * The name is dropped here; Minecraft keeps it for getName.
     */
    EquipmentSlot(Type type, int index, String name) {
        this.type = type;
        this.index = index;
    }

    public Type m_20743_() { return type; } // getType

    public int m_20749_() { return index; } // getIndex

    public enum Type { HAND, ARMOR }
}
