// Stand-in for Minecraft's ShaderInstance (net.minecraft.client.renderer): a named shader, nothing compiled.
package net.minecraft.client.renderer;

public class ShaderInstance {
    private final String name;

    public ShaderInstance(String name) { this.name = name; } // host-internal

    @Override
    public String toString() { return "Shader[" + name + "]"; }
}
