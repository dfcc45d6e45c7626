// Stand-in for Minecraft's TextureSheetParticle (net.minecraft.client.particle): a sized quad particle with a sprite.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

/**
 * Unlike the game's, this stub builds no quad vertices; sprite and size are only stored.
 */
public abstract class TextureSheetParticle extends Particle {
    protected float f_107663_; // quadSize (SingleQuadParticle)
    protected TextureAtlasSprite f_108321_; // sprite

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
        this.f_107663_ = 0.1F * (f_107223_.m_188501_() * 0.5F + 0.5F) * 2.0F;
    }

    protected void m_108337_(TextureAtlasSprite sprite) { this.f_108321_ = sprite; } // setSprite

    public void m_108335_(SpriteSet sprites) { m_108337_(sprites.m_213979_(f_107223_)); } // pickSprite

    public void m_108339_(SpriteSet sprites) { // setSpriteFromAge
        if (!f_107220_) m_108337_(sprites.m_5819_(f_107224_, f_107225_));
    }

    // host-internal readers
    public TextureAtlasSprite sprite() { return f_108321_; }

    public float quadSize() { return f_107663_; }
}
