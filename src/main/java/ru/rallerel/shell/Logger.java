/*
 * LogSink that writes to Android's Log under a tag when that class is usable, and otherwise prints
 * timestamped lines to standard output or error. The enabled flag gates only info; both error
 * forms write regardless of it.
 */
package ru.rallerel.shell;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class Logger implements LogSink {
    /**
     * Decided once per class load by a probe call to Log.i; a missing class, a linkage error or
     * any exception from the call leaves it false.
     */
    public static final boolean isAvailable;
    static{
        boolean status = false;
        try{
            Class.forName("android.util.Log");
            Log.i("","");
            status=true;
        }catch(Exception | LinkageError e){
        }
        isAvailable=status;
    }
    private boolean enabled;
    private String tag;
    private SimpleDateFormat formatter = new SimpleDateFormat("yy.MM.dd HH:mm:ss.SSS");

    public Logger(boolean loggingEnabled){
        enabled = loggingEnabled;
    }
    public Logger(boolean loggingEnabled, String logTag){
        enabled = loggingEnabled;
        tag = logTag==null? "" : logTag;
    }

    @Override
    public final void info(String message){
        if (enabled){
            if (isAvailable){
                Log.i(tag, message);
            }else
                System.out.println(formatter.format(new Date()) + " " + message);
        }
    }
    @Override
    public final void error(String message, Throwable e){
        if (isAvailable){
            Log.e(tag, message, e);
        }else{
            System.err.println(formatter.format(new Date()) + " " + message);
            e.printStackTrace();
        }
    }
    @Override
    public final void error(String message){
        if (isAvailable){
            Log.e(tag, message);
        }else
            System.err.println(formatter.format(new Date()) + " " + message);

    }
}
