/*
 * Downloads a song's audio data and two cover images over HTTP on its own thread, which the
 * constructor starts. run asks the DownloadProcessor for the song, opens one connection per URL
 * and checks its status, and adds up the content lengths of the ones that answered 200. It then
 * reads each accepted file in turn into memory, reporting one combined percent through
 * onDownloadProgress. onDownloadFinished receives three arrays, in audio, high-res and
 * very-high-res order, each null where its connection failed, was not 200, or its read threw.
 * Every callback runs on the download thread, not the UI thread.
 */
package com.caldeno.music.backend.tasks;

import android.app.Activity;

import com.caldeno.music.backend.database.models.Song;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * start() runs in the constructor, so the processor must be ready to answer getSong by the time
 * construction returns.
 */
public class DownloadSongTask extends Thread implements Runnable {

    private final DownloadProcessor downloadProcessor;
    /**
     * Set from the processor at the start of run and used only on the download thread.
     */
    private Song song;

    public interface DownloadProcessor {
        void onDownloadStarted();
        void onDownloadProgress(int percent);
        void onDownloadFinished(byte[] dataBytes, byte[] highResBytes, byte[] veryHighResBytes);
        Activity getActivity();
        Song getSong();
    }

    public DownloadSongTask(DownloadProcessor downloadProcessor) {
        this.downloadProcessor = downloadProcessor;
        start();
    }

    public void run() {

        downloadProcessor.onDownloadStarted();

        song = downloadProcessor.getSong();

        HttpURLConnection urlConnection = null;
        HttpURLConnection hiResUrlConnection = null;
        HttpURLConnection vhiResUrlConnection = null;

        URL url = null;
        URL hiResUrl = null;
        URL vhiResUrl = null;

        // Failures here are only printed; the status checks below decide, connection by
        // connection, whether it can be used.
        try {
            url = new URL(song.getDataUrl());
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            hiResUrl = new URL(song.getHighResCoverUrl());
            hiResUrlConnection = (HttpURLConnection) hiResUrl.openConnection();
            hiResUrlConnection.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            vhiResUrl = new URL(song.getVeryHighResCoverUrl());
            vhiResUrlConnection = (HttpURLConnection) vhiResUrl.openConnection();
            vhiResUrlConnection.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // getResponseCode waits for the server's status line; an IOException is treated the same
        // as a refused download.
        boolean testMain = false;
        try {
            testMain = testConnection(urlConnection);
        } catch (IOException e) {
            e.printStackTrace();
        }

        boolean testHighRes = false;
        try {
            testHighRes = testConnection(hiResUrlConnection);
        } catch (IOException e) {
            e.printStackTrace();
        }

        boolean testVHighRes = false;
        try {
            testVHighRes = testConnection(vhiResUrlConnection);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // This holds the combined byte count of the files that passed. For example, 9,000,000 +
        // 300,000 + 700,000 = 10,000,000, so 5,000,000 bytes read reports 50. A length the server
        // does not send is -1, so the percent is held within 0 to 100.
        int totalLength = 0;

        // Accepted connections stay open until their read finishes; rejected ones are closed now
        // and skipped below.
        if( urlConnection != null && testMain ) {
            totalLength += urlConnection.getContentLength();
        } else if( urlConnection != null ) {
            urlConnection.disconnect();
        }

        if( hiResUrlConnection != null && testHighRes ) {
            totalLength += hiResUrlConnection.getContentLength();
        } else if( hiResUrlConnection != null ) {
            hiResUrlConnection.disconnect();
        }

        if( vhiResUrlConnection != null && testVHighRes ) {
            totalLength += vhiResUrlConnection.getContentLength();
        } else if( vhiResUrlConnection != null ) {
            vhiResUrlConnection.disconnect();
        }

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        ByteArrayOutputStream hiResOutputStream = new ByteArrayOutputStream();
        ByteArrayOutputStream vhiResOutputStream = new ByteArrayOutputStream();

        byte[] mainData = null;
        byte[] hiResData = null;
        byte[] vhiResData = null;

        // progress counts the bytes of all three downloads together
        long total = 0;

        // The bytes come from a second connection that openStream opens on the same URL;
        // urlConnection supplies only the status and length, and finally closes it.
        if( testMain ) {
            // download the file
            try (InputStream input = new BufferedInputStream(url.openStream(), 8192)) {
                byte data[] = new byte[1024];
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // total runs across all three files, so with the example sizes above the audio
                    // file ends at 90 percent, not 100.
                    publishProgress("" + (totalLength > 0 ? (int) Math.min(100, total * 100 / totalLength) : 0));
                    outputStream.write(data, 0, count);
                }
                // cleaning up
                outputStream.flush();
                // Closing a ByteArrayOutputStream keeps its buffer, so toByteArray still returns
                // the bytes after close.
                outputStream.close();

                mainData = outputStream.toByteArray();

            } catch (Exception e) {
                // a failed download leaves its data null
            } finally {
                urlConnection.disconnect();
            }
        }

        // total is not reset, so progress carries on from where the audio read stopped.
        if( testHighRes ) {
            // download the file
            try (InputStream input = new BufferedInputStream(hiResUrl.openStream(), 8192)) {
                byte data[] = new byte[1024];
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    publishProgress("" + (totalLength > 0 ? (int) Math.min(100, total * 100 / totalLength) : 0));
                    hiResOutputStream.write(data, 0, count);
                }
                // cleaning up
                hiResOutputStream.flush();
                hiResOutputStream.close();

                hiResData = hiResOutputStream.toByteArray();

            } catch (Exception e) {
                // a failed download leaves its data null
            } finally {
                hiResUrlConnection.disconnect();
            }
        }

        if( testVHighRes ) {
            // download the file
            try (InputStream input = new BufferedInputStream(vhiResUrl.openStream(), 8192)) {
                byte data[] = new byte[1024];
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    publishProgress("" + (totalLength > 0 ? (int) Math.min(100, total * 100 / totalLength) : 0));
                    vhiResOutputStream.write(data, 0, count);
                }
                // cleaning up
                vhiResOutputStream.flush();
                vhiResOutputStream.close();

                vhiResData = vhiResOutputStream.toByteArray();

            } catch (Exception e) {
                // a failed download leaves its data null
            } finally {
                vhiResUrlConnection.disconnect();
            }
        }

        byte[][] output;

        // The order is fixed as audio, high-res cover, very-high-res cover, matching the
        // parameters of onDownloadFinished.
        output = new byte[][] { mainData, hiResData, vhiResData };

        if( output == null ) {
            downloadProcessor.onDownloadFinished(null, null, null);
        } else {
            downloadProcessor.onDownloadFinished(output[0], output[1], output[2]);
        }
    }

    protected void publishProgress(String... progress) {
        // The percent travels as text and is parsed back to int here; the strings built above are
        // plain decimal numbers, so parseInt accepts them.
        downloadProcessor.onDownloadProgress(Integer.parseInt(progress[0]));
    }

    /**
     * Only 200 counts as usable; 503, 504 and every other status, including other 2xx codes,
     * return false. A null connection returns false without any network call.
     */
    public boolean testConnection(HttpURLConnection urlConnection) throws IOException {

        if( urlConnection == null ) {
            return false;
        }

        switch(urlConnection.getResponseCode()) {
            case HttpURLConnection.HTTP_OK:
                System.out.println("DOWNLOAD RESPONSE: CONNECTED");
                return true;
            case HttpURLConnection.HTTP_UNAVAILABLE:
                System.out.println("DOWNLOAD RESPONSE: UNAVAILABLE");
                return false;
            case HttpURLConnection.HTTP_GATEWAY_TIMEOUT:
                System.out.println("DOWNLOAD RESPONSE: TIMEOUT");
                return false;
            default:
                System.out.println("DOWNLOAD RESPONSE: UNKNOWN");
                return false;
        }
    }

}
