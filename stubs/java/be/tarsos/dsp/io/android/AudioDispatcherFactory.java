// Stand-in for TarsosDSP's Android input (be.tarsos.dsp.io.android.AudioDispatcherFactory), which
// the served TarsosDSP jar lacks: the default microphone read through android.media.AudioRecord
// (mono, 16-bit little-endian PCM) into an AudioDispatcher.
package be.tarsos.dsp.io.android;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import be.tarsos.dsp.AudioDispatcher;
import be.tarsos.dsp.io.TarsosDSPAudioFormat;
import be.tarsos.dsp.io.TarsosDSPAudioInputStream;

public class AudioDispatcherFactory {

    /**
     * Recording starts at once; the dispatcher reads buffers of audioBufferSize samples that
     * overlap by bufferOverlap samples.
     */
    public static AudioDispatcher fromDefaultMicrophone(int sampleRate, int audioBufferSize, int bufferOverlap) {
        int minBytes = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(minBytes, audioBufferSize * 2));
        record.startRecording();
        TarsosDSPAudioFormat format = new TarsosDSPAudioFormat(sampleRate, 16, 1, true, false);
        return new AudioDispatcher(new AudioRecordInputStream(record, format), audioBufferSize, bufferOverlap);
    }

    /** An endless stream of the recorder's bytes; closing it stops and releases the recorder. */
    private static class AudioRecordInputStream implements TarsosDSPAudioInputStream {
        private final AudioRecord record;
        private final TarsosDSPAudioFormat format;

        AudioRecordInputStream(AudioRecord record, TarsosDSPAudioFormat format) {
            this.record = record;
            this.format = format;
        }

        @Override
        public int read(byte[] b, int off, int len) {
            int n = record.read(b, off, len);
            return n < 0 ? -1 : n;
        }

        @Override
        public long skip(long n) {
            return Math.max(0, read(new byte[(int) n], 0, (int) n));
        }

        @Override
        public void close() {
            record.stop();
            record.release();
        }

        @Override
        public TarsosDSPAudioFormat getFormat() {
            return format;
        }

        @Override
        public long getFrameLength() {
            return -1;
        }
    }
}
