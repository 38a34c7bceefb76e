/*
 * Drives a TimerResponses listener at a fixed interval from a java.util.Timer on a daemon thread.
 * The first call comes one interval after start. Each tick is posted through an android.os.Handler
 * so the listener runs on the thread that called start. cancel ends the schedule.
 */
package com.valroto.android.foxlife.fsapp.core.GoogleDfpPlayerFOXSportsM3U8HLS;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Clase PlayerTimer enviara un callBack en el hilo del Handler cada "wait" milisegundos
 * (1000 por defecto)
 */
public class PlayerTimer {
	
    protected Timer timer;
    protected TimerResponses response;
    protected Handler handler;
    protected int wait;
    
    public PlayerTimer(TimerResponses response) {
        this.response = response;
        this.wait=1000;
    }
    
    public PlayerTimer(TimerResponses response, int time) {
        this.response = response;
        this.wait=time;
    }
    
    public void start() {
        System.out.println("Timer Init response "+response);
        // The no-argument Handler binds to the calling thread's Looper, so start must be called on
        // a thread that has one.
        handler = new Handler();

        TimerTask tarea = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        response.onTimerComplete();
                    }
                });
            }
        };
        timer = new Timer(true);
        // Both the first delay and the period equal wait.
        timer.schedule(tarea, wait, wait);
    }
    
    public void cancel(){
        if (timer!=null) {
            System.out.println("Timer Cancel response "+response);
            this.timer.cancel();
        }
    }

    public interface TimerResponses{
        public void onTimerComplete();
    }
    

    
}
