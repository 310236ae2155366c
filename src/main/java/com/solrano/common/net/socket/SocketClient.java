/*
 * Keeps a TCP connection to ip:port, collects incoming lines on a background thread and sends a
 * heartbeat text on a timer. The constructor's openSocket(ip, port) creates the socket and, only
 * if that succeeds, schedules MyTask to send HeartbeatPackage every two seconds. It then starts
 * SocketThread, which calls listenSocket every 100 ms to reconnect if needed, append lines to
 * recieveMsg and answer each line with the heartbeat. SendMsg, AcceptMsg and the listener
 * reconnect through the no-argument openSocket, which creates a socket only when the current one
 * is missing, closed or unconnected.
 */
package com.solrano.common.net.socket;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.solrano.common.bean.CResult;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Timer;
import java.util.TimerTask;

public class SocketClient {
        private SocketThread myThread;

        private  String ip = "203.0.113.10";
        private  int port = 8002;
        private  Socket socket = null;
        private CResult cResult;
        private final String recMsg = "";

        private String HeartbeatPackage = "HeartbeatPackage";
        public  boolean isStopThread=false;
        private final StringBuilder recieveMsg ;

        /**
         * One Timer thread per client; MyTask is scheduled on it only from the two-argument
         * openSocket, which only the constructor calls.
         */
        private final Timer timer = new Timer();
        public class SocketThread extends Thread {
                private Context context;
                private int table_number;

                public SocketThread () {


                }



                @Override
                public void run() {

                                // The try wraps the whole loop, so the first IOException or
                                // InterruptedException ends this thread for good, and nothing here
                                // starts another.
                                try {
                                        while(true){
                                                listenSocket();
                                                sleep(100);
                                        }
                                } catch (IOException e) {
                                        e.printStackTrace();
                                } catch (InterruptedException e) {
                                        e.printStackTrace();
                                }


                }

                protected  void listenSocket() throws IOException, InterruptedException {
                        // At end of stream the loop below closes the socket, so the next call sees
                        // isClosed and reconnects.
                        if(socket == null || socket.isClosed() || !socket.isConnected()){
                                openSocket();
                        }
                        // openSocket swallows connect errors, so a failed connect returns here and
                        // run retries after 100 ms.
                        if(socket == null || socket.isClosed()){
                                return;
                        }
                        BufferedReader in = new BufferedReader(new InputStreamReader(
                                        socket.getInputStream()));

                        while(true){
                                String inStr = in.readLine();
                                if(inStr == null){
                                        socket.close();
                                        break;
                                }
                                recieveMsg.append(inStr);
                                // Every received line, "end" included, is answered with the
                                // current heartbeat text before the stop checks.
                                SendMsg(HeartbeatPackage);
                                // isStopThread is checked only after a line arrives, and any
                                // openSocket clears it again.
                                if(inStr.equals("end")||isStopThread)
                                break;
                                sleep(2);
                        }
                }

                /**
                 * Posts arg1 = table_number to the main-thread handler; if that throws, a second
                 * message carries -1 instead.
                 */
                protected  void getNewsList(int table_number) {
                        try {
                                Message msg = handler.obtainMessage();
                                msg.arg1=table_number;
                                handler.sendMessage(msg);
                        } catch (Exception e) {
                                Message msg = handler.obtainMessage();
                                msg.arg1=-1;
                                handler.sendMessage(msg);
                                e.printStackTrace();
                        }
                }
        }

        public  SocketClient(String ip, int port) {
                super();
                this.ip = ip;
                this.port = port;
                isStopThread=false;
                recieveMsg = new StringBuilder("");
                openSocket(ip, port);
                SocketThread myThread = new SocketThread();
                myThread.start();


        }
        private void openSocket(String ip, int port) {
                this.ip = ip;
                this.port = port;
                isStopThread=false;
                cResult = new CResult ();
                    try {
                          socket = new Socket(ip, port);
                          // With a period this is fixed-delay scheduling: the first beat comes
                          // after 1000 ms, then each one 2000 ms after the previous run. It is
                          // reached only when new Socket succeeded.
                          timer.schedule(new MyTask(), 1000, 1000*2);
                } catch (UnknownHostException e) {
                        e.printStackTrace();
                } catch (IOException e) {
                        e.printStackTrace();
                }
        }
        public  void openSocket() {
                isStopThread=false;
                // Unlike the two-argument overload, this neither schedules the timer nor replaces
                // a socket that is open and connected.
                if (socket == null || socket.isClosed() || !socket.isConnected()) {
                        cResult = new CResult ();
                        try {
                                socket = new Socket(ip, port);
                                socket.setKeepAlive(true);
                        } catch (UnknownHostException e) {
                                e.printStackTrace();
                        } catch (IOException e) {
                                e.printStackTrace();
                        }
                }

        }
        /**
         * Only stores the text; the next timer beat or received line sends it.
         */
        public  void setHeartbeatPackage(String HeartbeatPackage) {
                this.HeartbeatPackage = HeartbeatPackage;
        }
        public  void SendMsg(String msg) throws IOException{


                if(socket == null || !socket.isConnected()){
                        openSocket();
                }
                if(socket == null){
                        throw new IOException("Socket not connected");
                }
                // A fresh writer per call, flushed at once because it is then dropped; msg is
                // written without a line terminator, so the heartbeat goes out as bare text.
                BufferedWriter writer = new BufferedWriter(
                                new OutputStreamWriter(socket.getOutputStream()));
                writer.write(msg);
                writer.flush();

        }
        public  String AcceptMsg() throws IOException {
                if(socket == null || !socket.isConnected()){
                        openSocket();
                }
                if(socket == null){
                        throw new IOException("Socket not connected");
                }
                // This reader pulls from the same socket stream as listenSocket, so lines read
                // here never reach SocketThread; end of stream before an "end" line throws instead
                // of returning null.
                BufferedReader in = new BufferedReader(new InputStreamReader(
                                socket.getInputStream()));
                String inStr;
                do {
                        inStr = in.readLine();
                        if (inStr == null) {
                                throw new IOException("Stream ended before end line");
                        }
                } while (!inStr.equals("end"));

                return inStr;
        }
        /**
         * Runs on the Timer's thread; catching the IOException keeps it from ending that thread,
         * which would cancel every later beat.
         */
        private class MyTask extends TimerTask {
                @Override
                public void run() {
                        try {
                                sendHeartbeatPackage();
                        } catch (IOException e) {
                                e.printStackTrace();
                        }

                }
        }
        public  void sendHeartbeatPackage() throws IOException {
                SendMsg(HeartbeatPackage);

        }
        public  void closeSocket() throws IOException {
                if(socket!=null){
                        socket.close();
                }

        }


        /**
         * Closing makes SocketThread's blocked readLine throw, which ends its run loop;
         * isStopThread is set only afterwards.
         */
        public void StopClientSocket() throws IOException
        {
                closeSocket();
                isStopThread=true;
        }


        /**
         * Bound to the main Looper, so getNewsList can post to it from SocketThread.
         */
        private final Handler handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                        dosomething(1);
                }


                private void dosomething(int arg1) {

                }

        };

}
