package app.utils.writer;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * An audio file decoded into 16-bit PCM, with one level per waveform frame. Units: lengthFrames
 * counts PCM frames (one sample per channel), as PcmPlayer plays them; levels, the waveform and the
 * startFrame / numFrames of the write methods count waveform frames of SAMPLES_PER_FRAME PCM
 * frames.
 */
public class RingtoneWriter {

    public interface ProgressCallback {
        /**
         * Reports the fraction loaded; returning false stops decoding and keeps what was read.
         */
        boolean onProgress(double fraction);
    }

    /**
     * At 44100 Hz one waveform frame is 1024 / 44100, about 23 ms of audio.
     */
    public static final int SAMPLES_PER_FRAME = 1024;

    /** Interleaved samples, channel after channel. */
    public ShortBuffer samples;
    public int sampleRate;
    public int channels;
    public int lengthFrames;
    /** Peak of each waveform frame, 0 to 32768. */
    public int[] levels;

    private RingtoneWriter() {
    }

    /**
     * Reads a 16-bit PCM .wav directly and decodes any other file with MediaExtractor and
     * MediaCodec. Throws when the file is neither.
     */
    public static RingtoneWriter load(String path, ProgressCallback callback) throws IOException {
        RingtoneWriter writer = new RingtoneWriter();
        if (!writer.readWav(new File(path))) {
            writer.decode(path, callback);
        }
        // Samples are interleaved, so dividing by channels gives PCM frames: 88200 stereo shorts
        // are 44100 frames.
        writer.lengthFrames = writer.samples.limit() / writer.channels;
        // Rounds up so a partial last waveform frame still gets a level: 2049 PCM frames give 3
        // levels.
        writer.levels = new int[(writer.lengthFrames + SAMPLES_PER_FRAME - 1) / SAMPLES_PER_FRAME];
        for (int i = 0; i < writer.samples.limit(); i++) {
            // In stereo, sample 2048 is PCM frame 1024 and so waveform frame 1.
            int frame = i / writer.channels / SAMPLES_PER_FRAME;
            // Cast to int before abs, so -32768 becomes 32768 instead of staying negative as a
            // short would.
            writer.levels[frame] = Math.max(writer.levels[frame], Math.abs((int) writer.samples.get(i)));
        }
        // Reported even when the callback stopped decoding early.
        callback.onProgress(1.0);
        return writer;
    }

    /**
     * Walks the RIFF chunks. Returns false when the file is not a 16-bit PCM .wav.
     */
    private boolean readWav(File file) throws IOException {
        byte[] bytes = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(bytes);
        }
        ByteBuffer data = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        // The 12-byte minimum covers both tags before either is read.
        if (bytes.length < 12 || !new String(bytes, 0, 4).equals("RIFF") || !new String(bytes, 8, 4).equals("WAVE")) {
            return false;
        }
        int format = 0, bits = 0;
        // Each chunk needs 8 header bytes: a 4-byte id, then a little-endian size.
        for (int pos = 12; pos + 8 <= bytes.length; ) {
            String id = new String(bytes, pos, 4);
            // A declared size past the end is cut to the bytes that remain, so a truncated file
            // still yields its data.
            int size = Math.min(data.getInt(pos + 4), bytes.length - pos - 8);
            if (id.equals("fmt ")) {
                // Offsets follow the WAV fmt layout: format tag +8, channels +10, rate +12, bits
                // per sample +22.
                format = data.getShort(pos + 8);
                channels = data.getShort(pos + 10);
                sampleRate = data.getInt(pos + 12);
                bits = data.getShort(pos + 22);
            } else if (id.equals("data") && format == 1 && bits == 16 && channels > 0) {
                data.position(pos + 8);
                // size / 2 * 2 drops an odd trailing byte, so the short view holds whole samples
                // only.
                data.limit(pos + 8 + size / 2 * 2);
                // slice starts the view at the data chunk; its byte order is not carried over, so
                // little-endian is set again.
                samples = data.slice().order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
                return true;
            }
            // RIFF pads chunks to even length: a 7-byte chunk is followed by one pad byte, so the
            // next begins 16 bytes on.
            pos += 8 + size + (size & 1);
        }
        return false;
    }

    private void decode(String path, ProgressCallback callback) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(path);
        MediaFormat format = null;
        // Takes the first audio track and ignores any later ones.
        for (int i = 0; i < extractor.getTrackCount() && format == null; i++) {
            if (extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                format = extractor.getTrackFormat(i);
                extractor.selectTrack(i);
            }
        }
        if (format == null) {
            extractor.release();
            throw new IOException("No audio track in " + path);
        }
        channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        // With no duration, progress is never reported during decoding and it cannot be stopped
        // early.
        long durationUs = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : 0;
        MediaCodec codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
        codec.configure(format, null, null, 0);
        codec.start();
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean inputDone = false;
        try {
            while ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0) {
                // 10000 microseconds is a 10 ms wait. Once input has ended, only output is
                // drained.
                int in = inputDone ? -1 : codec.dequeueInputBuffer(10000);
                if (in >= 0) {
                    int size = extractor.readSampleData(codec.getInputBuffer(in), 0);
                    // A false return ends input as if the file ended, so the codec flushes what it
                    // holds and the partial result is kept.
                    inputDone = size < 0
                            || (durationUs > 0 && !callback.onProgress((double) extractor.getSampleTime() / durationUs));
                    // At the end readSampleData returns a negative size and getSampleTime -1; both
                    // are clamped to 0 for the final empty buffer.
                    codec.queueInputBuffer(in, 0, Math.max(size, 0), Math.max(extractor.getSampleTime(), 0),
                            inputDone ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                    extractor.advance();
                }
                // Drained on every pass until an output buffer carries the end-of-stream flag that
                // the loop tests.
                int out = codec.dequeueOutputBuffer(info, 10000);
                if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // The decoder's own output format overrides the container's channel count and
                    // rate.
                    channels = codec.getOutputFormat().getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    sampleRate = codec.getOutputFormat().getInteger(MediaFormat.KEY_SAMPLE_RATE);
                } else if (out >= 0) {
                    // Copies info.size bytes from info.offset before the buffer goes back to the
                    // codec.
                    byte[] chunk = new byte[info.size];
                    ByteBuffer buffer = codec.getOutputBuffer(out);
                    buffer.position(info.offset);
                    buffer.get(chunk);
                    pcm.write(chunk);
                    codec.releaseOutputBuffer(out, false);
                }
            }
        } finally {
            codec.stop();
            codec.release();
            extractor.release();
        }
        // Decoded PCM is read in the device's native order, while the .wav path reads
        // little-endian.
        samples = ByteBuffer.wrap(pcm.toByteArray()).order(ByteOrder.nativeOrder()).asShortBuffer();
    }

    /**
     * The samples of numFrames waveform frames from startFrame, cut at the end of the file.
     */
    private ShortBuffer range(int startFrame, int numFrames) {
        // Stereo startFrame 10 starts at short 10 * 1024 * 2 = 20480. A start past the end gives
        // an empty range.
        int start = Math.min(startFrame * SAMPLES_PER_FRAME * channels, samples.limit());
        int end = Math.min(start + numFrames * SAMPLES_PER_FRAME * channels, samples.limit());
        // duplicate has its own position and limit, so samples itself is not moved.
        ShortBuffer range = samples.duplicate();
        range.limit(end);
        range.position(start);
        return range;
    }

    /**
     * Encodes the range as AAC in an .m4a. Throws when the device has no AAC encoder.
     */
    public void writeM4aFile(File outputFile, int startFrame, int numFrames) throws IOException {
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channels);
        // 64 kbit/s per channel, 128000 for stereo.
        format.setInteger(MediaFormat.KEY_BIT_RATE, 64000 * channels);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        String encoder = new MediaCodecList(MediaCodecList.REGULAR_CODECS).findEncoderForFormat(format);
        if (encoder == null) {
            throw new IOException("No AAC encoder");
        }
        ShortBuffer source = range(startFrame, numFrames);
        // Kept so timestamps count from the start of the range, not from the file.
        int first = source.position();
        MediaCodec codec = MediaCodec.createByCodecName(encoder);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();
        MediaMuxer muxer = new MediaMuxer(outputFile.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int track = -1;
        boolean inputDone = false;
        try {
            while ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0) {
                int in = inputDone ? -1 : codec.dequeueInputBuffer(10000);
                if (in >= 0) {
                    ShortBuffer input = codec.getInputBuffer(in).order(ByteOrder.nativeOrder()).asShortBuffer();
                    // Fills at most the input buffer's room.
                    int count = Math.min(input.remaining(), source.remaining());
                    // Shorts consumed over channels gives PCM frames; 44100 frames at 44100 Hz is
                    // 1000000 us. Multiplying by a long keeps the product out of int range.
                    long timeUs = (source.position() - first) / channels * 1000000L / sampleRate;
                    ShortBuffer part = source.duplicate();
                    part.limit(source.position() + count);
                    input.put(part);
                    source.position(source.position() + count);
                    // The pass that finds nothing left queues an empty buffer flagged end of
                    // stream.
                    inputDone = count == 0;
                    codec.queueInputBuffer(in, 0, count * 2, timeUs, inputDone ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                }
                int out = codec.dequeueOutputBuffer(info, 10000);
                if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // The muxer track must come from the codec's output format, and start must run
                    // before any sample is written.
                    track = muxer.addTrack(codec.getOutputFormat());
                    muxer.start();
                } else if (out >= 0) {
                    // Codec config data already travels in the track format, so it is not written
                    // as a sample.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
                        muxer.writeSampleData(track, codec.getOutputBuffer(out), info);
                    }
                    codec.releaseOutputBuffer(out, false);
                }
            }
        } finally {
            codec.stop();
            codec.release();
            // MediaMuxer.stop throws if start never ran; track >= 0 means it did.
            if (track >= 0) {
                muxer.stop();
            }
            muxer.release();
        }
    }

    /**
     * Writes the range as a 16-bit PCM .wav.
     */
    public void writeWavFile(File outputFile, int startFrame, int numFrames) throws IOException {
        ShortBuffer source = range(startFrame, numFrames);
        // Two bytes per 16-bit sample.
        int bytes = source.remaining() * 2;
        ByteBuffer wav = ByteBuffer.allocate(44 + bytes).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is 36 + data bytes, the file length minus 8. For one second of 44100 Hz
        // stereo: 176400 data bytes, byte rate 176400, block align 4.
        wav.put("RIFF".getBytes()).putInt(36 + bytes).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) channels).putInt(sampleRate)
                .putInt(sampleRate * channels * 2).putShort((short) (channels * 2)).putShort((short) 16)
                .put("data".getBytes()).putInt(bytes);
        // The short view starts after the 44 header bytes and keeps the little-endian order.
        wav.asShortBuffer().put(source);
        try (FileOutputStream out = new FileOutputStream(outputFile)) {
            out.write(wav.array());
        }
    }
}
