// Stand-in for Forge's SimpleChannel (net.minecraftforge.network.simple): index-keyed messages, delivered in-process.
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

public class SimpleChannel {
    private record Message<M>(int index, NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
                              Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
    }

    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    /** Host-internal: the decoded copy of every message sent on any channel, oldest first. */
    public static final List<Object> SENT = Collections.synchronizedList(new ArrayList<>());

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int index, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, index, direction);
    }

    /** Encodes the message, decodes a copy from the buffer and hands it to the in-process client, if one runs. */
    @SuppressWarnings("unchecked")
    public <M> void sendTo(M message, Connection manager, NetworkDirection direction) {
        Message<M> msg = (Message<M>) byType.get(message.getClass());
        if (msg == null) throw new IllegalArgumentException("Unregistered message " + message.getClass() + " on " + name);
        if (msg.direction != null && msg.direction != direction) {
            throw new IllegalStateException("Message " + message.getClass() + " sent " + direction + " but registered " + msg.direction);
        }
        FriendlyByteBuf buf = new FriendlyByteBuf();
        msg.encoder.accept(message, buf);
        M copy = msg.decoder.apply(buf);
        SENT.add(copy);
        // Only the copy sent to the local player's own connection reaches the in-process client.
        if (direction != NetworkDirection.PLAY_TO_CLIENT
                || !Minecraft.getInstance().isLocal(manager == null ? null : manager.playerName)) return;
        // Server-bound messages are never handled, and a client-bound one runs its handler at
        // once, inside this call, before sendTo returns; Forge delivers both over the network to
        // the other side.
        NetworkEvent.Context context = new NetworkEvent.Context(null);
        msg.consumer.accept(copy, () -> context);
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int index;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(SimpleChannel channel, Class<M> type, int index, NetworkDirection direction) {
            this.channel = channel;
            this.type = type;
            this.index = index;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        /** The handler runs on the receiving main thread; the packet is then marked handled. */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
            this.consumer = (msg, ctx) -> {
                ctx.get().enqueueWork(() -> handler.accept(msg, ctx));
                ctx.get().setPacketHandled(true);
            };
            return this;
        }

        public void add() {
            if (encoder == null || decoder == null || consumer == null) {
                throw new IllegalStateException("Message " + type + " needs an encoder, a decoder and a consumer");
            }
            for (Message<?> m : channel.byType.values()) {
                if (m.index == index) throw new IllegalStateException("Duplicate message index " + index + " on " + channel.name);
            }
            channel.byType.put(type, new Message<>(index, direction, encoder, decoder, consumer));
        }
    }
}
