package com.meltevel.remnants.mobs.event;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

/** Player-facing one-offs sent to a single player: a title card, a sound, an action-bar line. */
public final class Feedback {

    private Feedback() {}

    /** Title and subtitle, with fade-in, stay and fade-out in ticks. */
    public static void title(ServerPlayer p, Component title, Component subtitle, int fadeIn, int stay, int fadeOut) {
        // The timing goes first, so the title shows with it rather than with the previous one.
        p.connection.send(new ClientboundSetTitlesAnimationPacket(fadeIn, stay, fadeOut));
        p.connection.send(new ClientboundSetSubtitleTextPacket(subtitle));
        p.connection.send(new ClientboundSetTitleTextPacket(title));
    }

    /** A sound at the player that only this player hears. */
    public static void sound(ServerPlayer p, SoundEvent s, SoundSource src, float volume, float pitch) {
        p.playNotifySound(s, src, volume, pitch);
    }

    public static void actionBar(ServerPlayer p, Component msg) {
        p.sendOverlayMessage(msg);
    }
}
