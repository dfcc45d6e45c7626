// Stand-in for Forge's Capability (net.minecraftforge.common.capabilities): a typed key for exposed interfaces.
package net.minecraftforge.common.capabilities;

public final class Capability<T> {
    private final String name;

    /** Host-internal: capabilities are compared by identity. */
    public Capability(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "Capability[" + name + "]";
    }
}
