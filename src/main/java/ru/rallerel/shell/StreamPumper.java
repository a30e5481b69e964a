/*
 * Copies an input stream to an output stream on its own thread in 1 KB chunks until end of stream,
 * recording when it last copied data.
 */
package ru.rallerel.shell;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class StreamPumper implements Runnable{

    private InputStream input;
    private OutputStream output;
    /**
     * Read by runCommands to tell when output has gone quiet; 0 until the first chunk arrives.
     */
    long lastActivity;

    public StreamPumper(InputStream is, OutputStream os){
        this.input=is;
        this.output=os;
    }

    public final void run() {
        int count = 0;
        byte[] chunk = new byte[1024];
        try{
            while(true){
                // the stream is locked so that it is not closed during a read
                synchronized (input){
                    count=input.read(chunk);
                }
                if (count < 0) break;
                synchronized (output){
                    output.write(chunk, 0, count);
                }
                lastActivity=System.currentTimeMillis();
            }
        }catch (IOException e) {
            try{
                output.write(("Interrupted by "+e).getBytes());
            }catch(IOException ioe){}
        }
    }
}
