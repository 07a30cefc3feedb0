/*
 * Stand-in for the emulator's javax.microedition.media.Manager (it comes first on
 * the class path and shadows MicroEmulator's). The emulator's own Manager answers
 * null for "audio/X-wav" (it compares the type case-sensitively, phones don't),
 * its players have no VolumeControl, and it needs a sound card. This one parses
 * the WAV stream with Java Sound and gives a player standing in for the phone's
 * speaker: it keeps its state, loop count and volume level, and plays nothing.
 */
package javax.microedition.media;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.media.control.VolumeControl;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

public final class Manager {

    private Manager() {
    }

    /**
     * Creates a player for a WAV stream.
     *
     * @param stream the sound data
     * @param type the content type, audio/x-wav in any case
     * @return a player for the phone's speaker
     * @throws IOException if there is no stream or it can't be read
     * @throws MediaException if the type or the data is not WAV audio
     */
    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        if (stream == null) {
            throw new IOException("no sound stream");
        }
        if (!"audio/x-wav".equalsIgnoreCase(type)) {
            throw new MediaException("unsupported content type " + type);
        }
        try {
            AudioInputStream audio = AudioSystem.getAudioInputStream(new BufferedInputStream(stream));
            AudioFormat format = audio.getFormat();
            long duration = (long) (audio.getFrameLength() * 1000000L / format.getFrameRate());
            audio.close();
            return new SpeakerPlayer(type, duration);
        } catch (UnsupportedAudioFileException ex) {
            throw new MediaException(ex.getMessage());
        }
    }

    /** A player on the phone's speaker: it keeps its state but plays nothing. */
    private static final class SpeakerPlayer implements Player, VolumeControl {
        private final String type;
        private final long duration;
        private final Vector listeners = new Vector();
        private int state = UNREALIZED;
        private int loopCount = 1;
        private int level = 100;
        private boolean muted;
        private long startedAt;

        SpeakerPlayer(String type, long duration) {
            this.type = type;
            this.duration = duration;
        }

        public void realize() {
            checkNotClosed();
            if (state == UNREALIZED) {
                state = REALIZED;
            }
        }

        public void prefetch() {
            realize();
            if (state == REALIZED) {
                state = PREFETCHED;
            }
        }

        public void start() {
            prefetch();
            if (getState() != STARTED) {
                state = STARTED;
                startedAt = System.currentTimeMillis();
                post(PlayerListener.STARTED);
            }
        }

        public void stop() {
            checkNotClosed();
            if (state == STARTED) {
                state = PREFETCHED;
                post(PlayerListener.STOPPED);
            }
        }

        public void deallocate() {
            checkNotClosed();
            if (state >= PREFETCHED) {
                state = REALIZED;
            }
        }

        public void close() {
            state = CLOSED;
        }

        public long setMediaTime(long now) {
            checkNotClosed();
            return 0;
        }

        public long getMediaTime() {
            return 0;
        }

        /** A started sound ends by itself once it has played its loops, unless it loops forever. */
        public int getState() {
            if (state == STARTED && loopCount > 0
                    && (System.currentTimeMillis() - startedAt) * 1000L >= duration * loopCount) {
                state = PREFETCHED;
            }
            return state;
        }

        public long getDuration() {
            return duration;
        }

        public String getContentType() {
            return type;
        }

        public void setLoopCount(int count) {
            checkNotClosed();
            if (count == 0) {
                throw new IllegalArgumentException("loop count 0");
            }
            loopCount = count;
        }

        public void addPlayerListener(PlayerListener listener) {
            listeners.addElement(listener);
        }

        public void removePlayerListener(PlayerListener listener) {
            listeners.removeElement(listener);
        }

        private void post(String event) {
            for (int i = 0; i < listeners.size(); i++) {
                ((PlayerListener) listeners.elementAt(i)).playerUpdate(this, event, null);
            }
        }

        public Control[] getControls() {
            return new Control[] { this };
        }

        public Control getControl(String name) {
            return name.endsWith("VolumeControl") ? this : null;
        }

        public void setMute(boolean mute) {
            muted = mute;
        }

        public boolean isMuted() {
            return muted;
        }

        public int setLevel(int newLevel) {
            level = Math.max(0, Math.min(100, newLevel));
            return level;
        }

        public int getLevel() {
            return level;
        }

        private void checkNotClosed() {
            if (state == CLOSED) {
                throw new IllegalStateException("player is closed");
            }
        }
    }
}
