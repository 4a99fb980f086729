/*
 * Stand-in backend (test support): the audio it serves is generated, never recorded: a short
 * 16-bit mono PCM WAV whose pitch follows the song or chapter id, so two songs sound different.
 */
package backend;

import java.io.ByteArrayOutputStream;

public final class Tone {

    public static final int SAMPLE_RATE = 8000;

    private Tone() {
    }

    /** seconds of a sine tone for the given id (pitch 220 Hz .. 880 Hz). */
    public static byte[] wav(long id, int seconds) {
        int samples = SAMPLE_RATE * Math.max(1, seconds);
        double freq = 220 + (Math.abs(id) % 37) * (660.0 / 36);
        ByteArrayOutputStream out = new ByteArrayOutputStream(44 + samples * 2);
        writeAscii(out, "RIFF");
        writeInt(out, 36 + samples * 2);
        writeAscii(out, "WAVE");
        writeAscii(out, "fmt ");
        writeInt(out, 16);
        writeShort(out, 1);
        writeShort(out, 1);
        writeInt(out, SAMPLE_RATE);
        writeInt(out, SAMPLE_RATE * 2);
        writeShort(out, 2);
        writeShort(out, 16);
        writeAscii(out, "data");
        writeInt(out, samples * 2);
        for (int i = 0; i < samples; i++) {
            double fade = Math.min(1.0, Math.min(i, samples - i) / (SAMPLE_RATE * 0.05));
            writeShort(out, (int) (Math.sin(2 * Math.PI * freq * i / SAMPLE_RATE) * 8000 * fade));
        }
        return out.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream out, String s) {
        for (int i = 0; i < s.length(); i++) {
            out.write(s.charAt(i));
        }
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v);
        out.write(v >> 8);
        out.write(v >> 16);
        out.write(v >> 24);
    }

    private static void writeShort(ByteArrayOutputStream out, int v) {
        out.write(v);
        out.write(v >> 8);
    }
}
