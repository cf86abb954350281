/*
 * Records mono 16-bit PCM from the microphone at 44100 Hz on a background thread into a raw file,
 * then encodes that file into an MP3 with the jump3r LAME encoder. Stopping clears the recording
 * flag, waits for the thread to close the raw file, releases the AudioRecord and only then
 * converts, so conversion blocks the caller. cleanFile deletes either output, and close releases
 * the recorder without converting.
 */
package com.galrabex.HotelSecretary.widget.mp3recorder;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.Log;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 录音: 麦克风的PCM数据先写入rawPath, 停止后用纯Java的LAME编码器(jump3r)转成mp3Path的MP3
 */
public class AudioRecorder2Mp3Util {

    private static final String TAG = "AudioRecorder2Mp3Util";

    // cleanFile 的参数
    public static final int RAW = 1;
    /**
     * These are bit flags, so RAW | MP3 (3) deletes both files.
     */
    public static final int MP3 = 2;

    private static final int SAMPLE_RATE = 44100;
    private static final int BIT_RATE = 64;

    private final String mRawPath;
    private final String mMp3Path;
    private AudioRecord mRecorder;
    private Thread mRecordThread;
    /**
     * Volatile because the caller's thread clears it while the recording thread reads it in its
     * loop.
     */
    private volatile boolean mRecording;

    public AudioRecorder2Mp3Util(Context context, String rawPath, String mp3Path) {
        mRawPath = rawPath;
        mMp3Path = mp3Path;
    }

    /**
     * 开始录音
     */
    public void startRecording() {
        // A second start while recording is ignored.
        if (mRecording) {
            return;
        }
        final int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        mRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2);
        final AudioRecord recorder = mRecorder;
        recorder.startRecording();
        mRecording = true;
        mRecordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[bufferSize];
                long start = SystemClock.elapsedRealtime();
                long written = 0;
                try (OutputStream out = new FileOutputStream(mRawPath)) {
                    while (mRecording) {
                        int read = recorder.read(buffer, 0, buffer.length);
                        // A negative read is an AudioRecord error code and ends recording.
                        if (read < 0) {
                            break;
                        }
                        out.write(buffer, 0, read);
                        written += read;
                        // 不超过实际录音时长的数据量(读取不阻塞的音源也按真实时间录制)
                        long ahead = written * 1000 / (SAMPLE_RATE * 2) - (SystemClock.elapsedRealtime() - start);
                        if (ahead > 0) {
                            Thread.sleep(ahead);
                        }
                    }
                } catch (IOException e) {
                    Log.e(TAG, "write " + mRawPath, e);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag; the try-with-resources has already closed the
                    // raw file by this point.
                    Thread.currentThread().interrupt();
                }
            }
        });
        mRecordThread.start();
    }

    /**
     * 停止录音, 返回前把录音转成MP3
     */
    public void stopRecordingAndConvertFile() {
        if (!mRecording) {
            return;
        }
        mRecording = false;
        // The interrupt wakes the thread from its pacing sleep, so join returns promptly.
        mRecordThread.interrupt();
        try {
            mRecordThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // The AudioRecord is stopped only after join, once no thread is reading from it.
        mRecorder.stop();
        mRecorder.release();
        mRecorder = null;
        try {
            convert();
        } catch (IOException e) {
            Log.e(TAG, "convert " + mRawPath, e);
        }
    }

    private void convert() throws IOException {
        // 16位单声道小端PCM
        LameEncoder encoder = new LameEncoder(new javax.sound.sampled.AudioFormat(SAMPLE_RATE, 16, 1, true, false),
                BIT_RATE, LameEncoder.CHANNEL_MODE_MONO, LameEncoder.QUALITY_MIDDLE, false);
        byte[] pcm = new byte[encoder.getPCMBufferSize()];
        byte[] mp3 = new byte[encoder.getMP3BufferSize()];
        try (InputStream in = new FileInputStream(mRawPath); OutputStream out = new FileOutputStream(mMp3Path)) {
            int length;
            // readFully yields full PCM chunks, then a shorter last one, then 0 at end of file,
            // which ends the loop.
            while ((length = readFully(in, pcm)) > 0) {
                out.write(mp3, 0, encoder.encodeBuffer(pcm, 0, length, mp3));
            }
            // encodeFinish flushes the frames the encoder still buffers; without it the end of the
            // recording would be lost.
            out.write(mp3, 0, encoder.encodeFinish(mp3));
        } finally {
            encoder.close();
        }
    }

    private static int readFully(InputStream in, byte[] buffer) throws IOException {
        int total = 0;
        int read;
        // Stops when the buffer is full or when read returns 0 or -1 at end of stream.
        while (total < buffer.length && (read = in.read(buffer, total, buffer.length - total)) > 0) {
            total += read;
        }
        return total;
    }

    /**
     * 删除文件: RAW 录音的原始数据, MP3 转换后的文件
     */
    public void cleanFile(int cleanFlag) {
        if ((cleanFlag & RAW) != 0) {
            // The delete result is ignored, so a missing file is not an error.
            new File(mRawPath).delete();
        }
        if ((cleanFlag & MP3) != 0) {
            new File(mMp3Path).delete();
        }
    }

    /**
     * 释放录音资源
     */
    public void close() {
        // Unlike stopRecordingAndConvertFile, this neither waits for the thread nor converts.
        mRecording = false;
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }
}
