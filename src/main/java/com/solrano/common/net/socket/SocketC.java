/*
 * Keeps one TCP connection to ip:port and runs two background threads over it. The constructor
 * opens the socket, which builds the shared BufferedReader in, then starts SocketThread and
 * recieveThread. SocketThread writes timestamped text through SendMsg_bak about once a second and
 * reopens the socket when it is missing. recieveThread reads one line per second from in and posts
 * it to the OnReceiverMessage listener on the main thread. Both loops run while isStop is false:
 * hangupThread sets it, and reSumeThread clears it and starts a new thread for any that has ended.
 */
package com.solrano.common.net.socket;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.solrano.common.bean.CResult;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Date;

public class SocketC {
    /**
     * Current sender and receiver threads; reSumeThread replaces each one only after it has
     * stopped running.
     */
    private SocketThread soThread;
    private recieveThread rethread;
    private SocketThread myThread;
    private final Context context;
    private String ip = "203.0.113.10";
    private int port = 8002;
    private Socket socket = null;
    private BufferedReader in;
    private DataInputStream din;
    private DataOutputStream dout;
    private String HeartbeatPackage = "HeartbeatPackage";
    private CResult cResult;
    public boolean isStopThread = false;
    /**
     * Advanced once per SocketThread pass and reset when it reaches 60, so it stays in 0..59.
     */
    private int timeClock = 0;

    /**
     * Filled by listenSocket; getRecieveMsg swaps it for an empty builder.
     */
    private StringBuilder recieveMsg;

    /**
     * Set from Socket.isConnected after a socket is created; a failed open throws before this is
     * reached and leaves the previous value.
     */
    public boolean isconnect = false;
    /**
     * Last line read by recieveThread; the posted Runnable reads this field when it runs, not a
     * copy taken at post time.
     */
    String inStr = "xxxxx";
    private OnReceiverMessage mOnReceiver;

    /**
     * Bound to the main Looper, so the constructing thread does not need one.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            dosomething(1);
        }

        private void dosomething(int arg1) {
        }
    };

    /**
     * Only sets the flag; each loop exits at its next check, and recieveThread may stay blocked in
     * readLine until a line or end of stream arrives.
     */
    public void hangupThread() {
        isStop = true;
    }

    public void reSumeThread() {
        isStop = false;
        // a started thread cannot be started again, so a new one is created
        if (soThread == null || !soThread.isAlive()) {
            soThread = new SocketThread();
            soThread.start();
        }
        if (rethread == null || !rethread.isAlive()) {
            rethread = new recieveThread();
            rethread.start();
        }
    }

    /**
     * Stop flag read at the top of both thread loops.
     */
    private boolean isStop = false;

    public SocketC(final Context _context, String ip, int port) {
        super();
        this.ip = ip;
        this.port = port;
        isStopThread = false;
        recieveMsg = new StringBuilder("");
        // Runs before the threads start, so on success recieveThread finds in already set; on
        // failure in stays null until SocketThread's sends reopen the connection.
        openSocket(ip, port);
        context = _context;
        isStop = false;
        soThread = new SocketThread();
        soThread.start();
        rethread = new SocketC.recieveThread();
        rethread.start();

    }

    private void openSocket(String ip, int port) {
        this.ip = ip;
        this.port = port;
        isStopThread = false;
        cResult = new CResult();
        openSocket();
    }

    public void setOnReceiverMessage(OnReceiverMessage l) {
        this.mOnReceiver = l;
    }

    public interface OnReceiverMessage {
        public void onReceiverMessage(String value);
    }

    public void checkSocket() {
        if (socket == null) {
        }
    }

    /**
     * Connect errors are only logged, so socket and in may stay null; on success in wraps the new
     * stream, replacing the reader that recieveThread and AcceptMsg share.
     */
    public void openSocket() {
        isStopThread = false;
        cResult = new CResult();
        try {
            socket = new Socket(ip, port);
            socket.setKeepAlive(true);// 设置长连接
            in = new BufferedReader(new InputStreamReader(
                    socket.getInputStream()));

            if (socket.isConnected()) {
                isconnect = true;
            } else {
                isconnect = false;
            }

            if (socket.isConnected()) {
                Log.d("openSocket", "okconnect");
            } else {
                Log.d("openSocket", "badconnect");
            }
        } catch (UnknownHostException e) {
            Log.d("openSocket", e.toString());
        } catch (IOException e) {
            Log.d("openSocket", e.toString());
        }

    }

    /**
     * Stores the new heartbeat text and hands it straight to SendMsg; an IOException is printed,
     * not rethrown.
     */
    public void setHeartbeatPackage(String HeartbeatPackage) {
        this.HeartbeatPackage = HeartbeatPackage;
        try {
            SendMsg(HeartbeatPackage);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void SendHeartbeatPackage() {

        try {
            SendMsg(HeartbeatPackage);
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("threadtest", e.toString());
        }

    }

    public void SendMsg_bak(String msg) throws IOException {

        // Reopens only when no socket exists or it never connected; if that open fails, socket can
        // still be null, which the next check handles.
        if (socket == null || !socket.isConnected()) {
            openSocket();
        }
        if (socket == null) {
            Log.d("eroor", "socket == null");
        } else {
            if (!socket.isConnected()) {
                Log.d("eroor", "!socket.isConnected()");

            } else if (socket.isClosed()) {
                Log.d("eroor", "socket.issClosed()");
            } else {
                // A new writer is wrapped per call and flushed at once, since it is not kept; no
                // line terminator is added, so msg goes out as-is.
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(socket.getOutputStream()));
                writer.write(msg);
                writer.flush();

            }

        }

    }

    public void SendMsg(String msg) throws IOException {
        if (socket == null || !socket.isConnected()) {
            openSocket();
        }
        Log.d("threadtest", "SendMsg");
        Log.d("threadtest", "SendMsgok");
    }

    /**
     * Hands back everything appended since the previous call and starts a fresh builder, so each
     * piece of text is returned once; with nothing received it returns an empty string.
     */
    public String getRecieveMsg() {
        String tmpstr = recieveMsg.toString();
        recieveMsg = new StringBuilder("");
        return tmpstr;
    }

    /**
     * Blocks until a line equal to "end" arrives. The return value is "end", or null if the stream
     * ends first, and the lines before it are discarded.
     */
    public String AcceptMsg() throws IOException {
        if (socket == null || !socket.isConnected()) {
            openSocket();
        }
        // Uses the same reader as recieveThread, so lines consumed here are never seen by the
        // listener, and the other way round.
        BufferedReader in = SocketC.this.in;
        if (in == null) {
            throw new IOException("Socket not connected");
        }
        String inStr;
        do {
            inStr = in.readLine();
        } while (inStr != null && !inStr.equals("end"));

        return inStr;
    }

    public void closeSocket() throws IOException {
        if (socket != null) {
            socket.close();
        }

    }

    /**
     * Closing makes recieveThread's readLine throw; that IOException is logged and the loop
     * retries once a second until isStop is set.
     */
    public void StopClientSocket() throws IOException {
        closeSocket();
        isStopThread = true;
    }

    public class SocketThread extends Thread {

        @Override
        public void run() {
            // Both exceptions are swallowed inside the loop, so it ends only through isStop.
            while (!isStop) {
                try {
                    sleep(1000);
                    timeClock++;
                    if (timeClock == 60) {
                        timeClock = 0;
                    }
                    Date d = new Date();
                    // SendMsg_bak reopens a missing socket first, which is what lets recieveThread
                    // start reading after a failed first connect.
                    SendMsg_bak("aaaaa" + d.toString());
                } catch (IOException e) {
                } catch (InterruptedException e) {
                }

            }
        }

        protected void listenSocket() throws IOException, InterruptedException {
            if (socket == null && !socket.isConnected()) {
                openSocket();
                String message = din.readUTF();
                Log.d("recivemsg", message);
                recieveMsg.append(message);
            }
        }
    }

    public class recieveThread extends Thread {
        /**
         * Posts to the main Looper, so the listener runs on the UI thread whichever thread built
         * the client.
         */
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        @Override
        public void run() {
            while (!isStop) {
                try {
                    // The pause comes before every read, so even a steady stream is consumed at
                    // most one line per second.
                    sleep(1000);
                    // in stays null until an openSocket succeeds; the loop keeps polling rather
                    // than failing.
                    if (in == null) {
                        continue;
                    }
                    inStr = in.readLine();
                    if (inStr == null) {
                        // End of stream ends this thread; reSumeThread can later start a new one,
                        // which reads whatever in holds then.
                        break;
                    }
                    if (inStr != null) {
                        Log.d("recieve msg", inStr);
                    }
                    if (mOnReceiver != null) {
                        mHandler.post(new Runnable() {
							/* 运行在UI线程中 */
                            @Override
                            public void run() {
                                mOnReceiver.onReceiverMessage(inStr);

                            }
                        });

                    }
                } catch (IOException e) {
                    Log.d("error", e.toString());
                } catch (InterruptedException e) {
                    Log.d("error", e.toString());
                }

            }
        }


    }

}
