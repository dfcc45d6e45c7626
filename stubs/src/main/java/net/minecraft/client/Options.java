// Stand-in for Minecraft's Options (net.minecraft.client): the client options the project reads, at their defaults.
package net.minecraft.client;

public class Options {
    private final OptionInstance<ParticleStatus> particles = new OptionInstance<>(ParticleStatus.ALL);
    private final OptionInstance<Boolean> hideLightningFlash = new OptionInstance<>(false);
    private final OptionInstance<Double> effectScale = new OptionInstance<>(1.0);
    private CameraType cameraType = CameraType.FIRST_PERSON;

    public OptionInstance<ParticleStatus> m_231929_() { return particles; } // particles

    public OptionInstance<Boolean> m_231935_() { return hideLightningFlash; } // hideLightningFlash

    public OptionInstance<Double> m_231924_() { return effectScale; } // screen/darkness effect scale (0..1)

    public CameraType m_92176_() { return cameraType; } // getCameraType

    public void m_92157_(CameraType type) { this.cameraType = type; } // setCameraType
}
