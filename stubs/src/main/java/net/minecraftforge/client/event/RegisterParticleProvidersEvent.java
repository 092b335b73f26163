// Stand-in for Forge: RegisterParticleProvidersEvent.
package net.minecraftforge.client.event;

public class RegisterParticleProvidersEvent {
}
