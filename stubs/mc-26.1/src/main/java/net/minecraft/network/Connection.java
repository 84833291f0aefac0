// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.network;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.Identifier;

/** One player's link: the channels the remote side accepts and every packet sent down it, in order. */
public class Connection {
    private final Set<Identifier> remoteChannels = new HashSet<>();
    private final List<Packet<?>> sent = new ArrayList<>();

    public Set<Identifier> remoteChannels() { return remoteChannels; }
    public List<Packet<?>> sent() { return sent; }
    public void send(Packet<?> packet) { sent.add(packet); }
}
