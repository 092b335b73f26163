// Stand-in for Minecraft: TextureSheetParticle, a square particle showing one atlas sprite.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public abstract class TextureSheetParticle extends SingleQuadParticle {
    protected TextureAtlasSprite sprite;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
    }

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);
    }

    protected void m_108337_(TextureAtlasSprite sprite) {
        this.sprite = sprite;
    }

    /** Shows the frame of the set that matches the particle's age within its lifetime. */
    public void m_108339_(SpriteSet sprites) {
        if (!f_107220_) {
            m_108337_(sprites.m_5819_(f_107224_, f_107225_));
        }
    }

    @Override
    protected float m_5952_() {
        return sprite.m_118367_(0.0);
    }

    @Override
    protected float m_5970_() {
        return sprite.m_118367_(16.0);
    }

    @Override
    protected float m_5951_() {
        return sprite.m_118393_(0.0);
    }

    @Override
    protected float m_5950_() {
        return sprite.m_118393_(16.0);
    }
}
