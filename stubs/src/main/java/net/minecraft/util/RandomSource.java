// Stand-in for Minecraft's RandomSource (net.minecraft.util): a seeded pseudo-random source
// (48-bit linear congruential generator, as java.util.Random).
package net.minecraft.util;

public interface RandomSource {
    static RandomSource m_216327_() { return new Lcg(System.nanoTime() ^ 0x5DEECE66DL * Thread.currentThread().getId()); } // create
    static RandomSource m_216335_(long seed) { return new Lcg(seed); } // create(seed)

    int m_188502_(); // nextInt
    int m_188503_(int bound); // nextInt(bound)
    long m_188505_(); // nextLong
    boolean m_188499_(); // nextBoolean
    float m_188501_(); // nextFloat
    double m_188500_(); // nextDouble
    double m_188583_(); // nextGaussian

    // The generator: java.util.Random's recurrence, kept behind a lock.
    final class Lcg implements RandomSource {
        private final java.util.Random random;

        Lcg(long seed) { random = new java.util.Random(seed); }

        @Override public synchronized int m_188502_() { return random.nextInt(); }
        @Override public synchronized int m_188503_(int bound) { return random.nextInt(bound); }
        @Override public synchronized long m_188505_() { return random.nextLong(); }
        @Override public synchronized boolean m_188499_() { return random.nextBoolean(); }
        @Override public synchronized float m_188501_() { return random.nextFloat(); }
        @Override public synchronized double m_188500_() { return random.nextDouble(); }
        @Override public synchronized double m_188583_() { return random.nextGaussian(); }
    }
}
