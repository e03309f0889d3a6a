package transcoder;

import java.nio.ShortBuffer;

/**
 * Copies 16-bit PCM from one buffer to another, changing the channel count; copies as many
 * frames as both buffers allow.
 */
public enum ChannelMixer {
    // Stereo to mono: each pair becomes its average.
    DOWNMIX {
        @Override
        public void remix(ShortBuffer in, ShortBuffer out) {
            int frames = Math.min(in.remaining() / 2, out.remaining());
            for (int i = 0; i < frames; i++) {
                int left = in.get();
                int right = in.get();
                out.put((short) ((left + right) / 2));
            }
        }
    },
    // Mono to stereo: each sample goes to both channels.
    UPMIX {
        @Override
        public void remix(ShortBuffer in, ShortBuffer out) {
            int frames = Math.min(in.remaining(), out.remaining() / 2);
            for (int i = 0; i < frames; i++) {
                short sample = in.get();
                out.put(sample);
                out.put(sample);
            }
        }
    },
    // Same channel count: samples pass unchanged.
    NONE {
        @Override
        public void remix(ShortBuffer in, ShortBuffer out) {
            int count = Math.min(in.remaining(), out.remaining());
            int limit = in.limit();
            in.limit(in.position() + count);
            out.put(in);
            in.limit(limit);
        }
    };

    public abstract void remix(ShortBuffer in, ShortBuffer out);
}
